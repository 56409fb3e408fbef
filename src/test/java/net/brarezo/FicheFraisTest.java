/*
 * Checks the expense-sheet tab at index 1. The first test checks that the table pairs each sheet
 * with its visiteur's name and that the combos list states and users. The second checks that
 * Delete removes a sheet together with its forfait and hors-forfait lines from the database.
 * Sheets are saved through Hibernate before openTab loads the lists, so the tab picks them up.
 */
package net.brarezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.cyvevan.Etat;
import net.cyvevan.Fichefrais;
import net.cyvevan.Fraisforfait;
import net.cyvevan.Lignefraisforfait;
import net.cyvevan.LignefraisforfaitId;
import net.cyvevan.Lignefraishorsforfait;
import net.cyvevan.Users;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.junit.Test;

/** Jobs 3 and 4: the Fiche de Frais tab. */
public class FicheFraisTest extends GuiTestSupport {

	/**
	 * Saves a sheet for user a001 in state CR for the given month. Each test uses its own month,
	 * so its row can be found by month in column 1.
	 */
	private Fichefrais createFiche(String mois) {
		Fichefrais fiche = new Fichefrais(load(Users.class, "a001"), load(Etat.class, "CR"), mois, 1, BigDecimal.TEN, new Date());
		save(fiche);
		return fiche;
	}

	@Test
	public void listsEachFicheWithItsVisiteurAndFillsTheCombos() {
		createFiche("201901");
		Composite panel = openTab(1);
		// Finds the row by month in column 1, then reads the visiteur name in column 0 of that
		// same row.
		assertEquals("Martin", column(panel, 0).get(column(panel, 1).indexOf("201901")));
		List<Combo> combos = find(panel, Combo.class);
		// Combos are indexed in creation order as find returns them: index 4 holds the state
		// labels and index 3 the visiteur names.
		assertTrue(Arrays.asList(combos.get(4).getItems()).contains("Fiche créée"));
		assertTrue(Arrays.asList(combos.get(3).getItems()).contains("Martin"));
	}

	@Test
	public void deleteRemovesTheFicheAndItsLignes() {
		Fichefrais fiche = createFiche("201902");
		save(new Fraisforfait("TF4", "Etape", BigDecimal.ONE));
		// The line key uses the sheet's id, which is only set once createFiche has saved the
		// sheet.
		LignefraisforfaitId ligneId = new LignefraisforfaitId(fiche.getId(), "TF4");
		Lignefraishorsforfait horsForfait = new Lignefraishorsforfait(fiche, "Taxi", new Date(), BigDecimal.ONE);
		// The forfait type TF4 is saved in its own transaction before this line that refers to it.
		save(new Lignefraisforfait(ligneId, null, null, 2), horsForfait);

		Composite panel = openTab(1);
		selectRow(panel, 1, "201902");
		click(panel, "Delete");

		assertFalse(column(panel, 1).contains("201902"));
		// Each load opens a fresh session, so null shows the row is gone from the database and not
		// only from the table.
		assertNull(load(Fichefrais.class, fiche.getId()));
		assertNull(load(Lignefraisforfait.class, ligneId));
		assertNull(load(Lignefraishorsforfait.class, horsForfait.getId()));
	}
}
