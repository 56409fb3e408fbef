/*
 * Tests the visit reports tab at index 2 and the RapportsVisites_show dialog opened on a row. Each
 * test builds its own report with createRapport, which saves a praticien, a medicine, the report
 * and its sample and presentation rows in one transaction. The tests then check the table and
 * combos, that Delete also removes the report's dependent rows, and what the dialog shows in its
 * fields and tables.
 */
package net.brarezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.cyvevan.Familles;
import net.cyvevan.Medicaments;
import net.cyvevan.Motifs;
import net.cyvevan.Offrirs;
import net.cyvevan.Praticiens;
import net.cyvevan.Presentations;
import net.cyvevan.RapportsVisites;
import net.cyvevan.TypesPraticiens;
import net.cyvevan.Users;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** Jobs 5 to 7: the Compte Rendus tab and RapportsVisites_show. */
public class RapportsVisitesTest extends GuiTestSupport {

	/** A report on a new praticien of that nom, with one sample given and one medicine presented. */
	static RapportsVisites createRapport(String nom, String medicamentId) {
		Date now = new Date();
		Users user = load(Users.class, "a001");
		Praticiens praticien = new Praticiens(load(TypesPraticiens.class, "MV"), nom, "Jeanne", "", "", "Rouen", null, false, now, now);
		Medicaments medicament = new Medicaments(medicamentId, load(Familles.class, 1), "Nom " + medicamentId, "", "", "", 1f, now, now);
		// The visit date is fixed so it reads back as 2019-03-04 in the table and the dialog.
		// Motif 1 and user a001 come from the database's existing rows.
		RapportsVisites rapport = new RapportsVisites(user, load(Motifs.class, 1), praticien, 1, java.sql.Date.valueOf("2019-03-04"), "Bon accueil", "", "Paul Roy", now, now);
		// The praticien and medicine are saved ahead of the report that points to them. The report
		// is saved ahead of the sample row (quantity 3) and the presentation row that point to it.
		save(praticien, medicament, rapport, new Offrirs(user, medicament, rapport, 3, now, now), new Presentations(rapport, medicament));
		return rapport;
	}

	@Test
	public void listsEachRapportAndFillsTheCombos() {
		createRapport("Rapin", "RV5");
		Composite panel = openTab(2);
		// Column 1 holds the praticien's nom. The row's four columns read user, praticien, motif
		// and date.
		int row = column(panel, 1).indexOf("Rapin");
		assertEquals(Arrays.asList("Martin", "Rapin", "Périodicité", "2019-03-04"),
				Arrays.asList(column(panel, 0).get(row), column(panel, 1).get(row), column(panel, 2).get(row), column(panel, 3).get(row)));
		// Combos in creation order: 0 lists motifs, 1 visiteurs and 2 praticiens.
		List<Combo> combos = find(panel, Combo.class);
		assertTrue(Arrays.asList(combos.get(0).getItems()).contains("Périodicité"));
		assertTrue(Arrays.asList(combos.get(1).getItems()).contains("Martin"));
		assertTrue(Arrays.asList(combos.get(2).getItems()).contains("Rapin"));
	}

	@Test
	public void deleteRemovesTheRapportWithItsPresentationsAndOffrirs() {
		RapportsVisites rapport = createRapport("Delarue", "RV6");
		Composite panel = openTab(2);
		selectRow(panel, 1, "Delarue");
		click(panel, "Delete");

		assertFalse(column(panel, 1).contains("Delarue"));
		assertNull(load(RapportsVisites.class, rapport.getId()));
		// count runs the HQL with the report's id, and both dependent tables must return no rows
		// for it.
		assertEquals(0, count("from Offrirs where rapportsVisites.id = :id", rapport.getId()));
		assertEquals(0, count("from Presentations where rapportsVisites.id = :id", rapport.getId()));
	}

	@Test
	public void doubleClickShowsTheRapportWithItsSamplesAndPresentations() {
		createRapport("Fournier", "RV7");
		Composite panel = openTab(2);
		selectRow(panel, 1, "Fournier");
		List<String> shown = new ArrayList<String>();
		inNextShell(shell -> {
			for (Text text : find(shell, Text.class)) {
				shown.add(text.getText());
			}
			for (Table table : find(shell, Table.class)) {
				for (TableItem item : table.getItems()) {
					// Each table row is flattened as "col0|col1". The sample row shows quantity 3,
					// and the presentation row has an empty second column.
					shown.add(item.getText(0) + "|" + item.getText(1));
				}
			}
			shell.close();
		});
		// SWT sends DefaultSelection to a table for a double-click or Enter on a row. Here it
		// opens the dialog and returns once the queued steps have closed it.
		find(panel, Table.class).get(0).notifyListeners(SWT.DefaultSelection, new Event());

		// The text fields come first in creation order, followed by each table's rows.
		assertEquals(Arrays.asList("2019-03-04", "Martin Claire", "Fournier Jeanne", "Paul Roy", "Périodicité", "Bon accueil",
				"Nom RV7|3", "Nom RV7|"), shown);
	}
}
