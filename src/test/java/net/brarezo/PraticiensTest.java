/*
 * Covers the practitioners tab at index 4 and Praticiens_edit: the table and type combo, adding
 * with a chosen type, deleting, and refusing to delete a practitioner cited by a visit report.
 * Praticiens get their ids on save, so rows are found by nom and a saved record is fetched with an
 * HQL query on nom.
 */
package net.brarezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import hibernate.HibernateUtil;
import net.cyvevan.Praticiens;
import net.cyvevan.TypesPraticiens;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.hibernate.Session;
import org.junit.Test;

/** Jobs 12 to 14: the Praticiens tab and Praticiens_edit. */
public class PraticiensTest extends GuiTestSupport {

	/**
	 * Saves a praticien of type MV under the given nom, with prénom Marc and ville Brest. The id
	 * is assigned by the save.
	 */
	private static Praticiens createPraticien(String nom) {
		Date now = new Date();
		Praticiens praticien = new Praticiens(load(TypesPraticiens.class, "MV"), nom, "Marc", "", "", "Brest", null, false, now, now);
		save(praticien);
		return praticien;
	}

	@Test
	public void listsEachPraticienAndFillsTheTypeCombo() {
		createPraticien("Lemoine");
		Composite panel = openTab(4);
		int row = column(panel, 0).indexOf("Lemoine");
		// Columns 1 and 2 of the nom's row hold the prénom and the ville.
		assertEquals(Arrays.asList("Marc", "Brest"), Arrays.asList(column(panel, 1).get(row), column(panel, 2).get(row)));
		assertTrue(Arrays.asList(find(panel, Combo.class).get(0).getItems()).contains("PH"));
	}

	@Test
	public void ajouterSavesThePraticienWithItsType() {
		Composite panel = openTab(4);
		inNextShell(shell -> {
			List<Text> texts = find(shell, Text.class);
			texts.get(0).setText("Bernier");
			// Text 0 is the nom and text 4 the ville. The other fields stay empty.
			texts.get(4).setText("Caen");
			Combo type = find(shell, Combo.class).get(0);
			// select fires no listener, so the chosen type counts only because the dialog reads
			// the combo when Valider is pressed.
			type.select(type.indexOf("PH"));
			click(shell, "Valider");
		});
		click(panel, "Ajouter");

		assertTrue(column(panel, 0).contains("Bernier"));
		Session session = HibernateUtil.getSession();
		// uniqueResult throws if more than one row matches, so the nom typed in the dialog must be
		// unused in the database.
		Praticiens saved = session.createQuery("from Praticiens where nom = :nom", Praticiens.class).setParameter("nom", "Bernier").uniqueResult();
		assertEquals("PH", saved.getTypesPraticiens().getId());
		assertEquals("Caen", saved.getVille());
		session.close();
	}

	@Test
	public void deleteRemovesThePraticien() {
		Praticiens praticien = createPraticien("Vasseur");
		Composite panel = openTab(4);
		selectRow(panel, 0, "Vasseur");
		click(panel, "Delete");

		assertFalse(column(panel, 0).contains("Vasseur"));
		assertNull(load(Praticiens.class, praticien.getId()));
	}

	@Test
	public void deleteOfAPraticienThatAReportCitesIsRefusedWithAMessage() {
		// Builds a visit report on a new praticien of that nom, so other rows refer to the
		// praticien.
		Praticiens praticien = RapportsVisitesTest.createRapport("Renaud", "PR14").getPraticiens();
		Composite panel = openTab(4);
		selectRow(panel, 0, "Renaud");
		// Exactly one message box must appear, and both the table row and the database record must
		// survive.
		assertEquals(1, messageBoxes(() -> click(panel, "Delete")));

		assertTrue(column(panel, 0).contains("Renaud"));
		assertEquals("Renaud", load(Praticiens.class, praticien.getId()).getNom());
	}
}
