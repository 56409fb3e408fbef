/*
 * Drives the flat-rate expenses tab at index 6 and its add/edit dialog: listing with amounts,
 * adding with a refusal of a used id, editing a selected row, and deleting. Dialog steps are
 * queued with inNextShell before the panel click that opens the dialog, because that click returns
 * only once the dialog is closed. Refusals are counted with messageBoxes while the dialog stays
 * open for another attempt.
 */
package net.brarezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import net.cyvevan.Fraisforfait;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** Jobs 19 to 22: the Frais forfaitaires tab and Fraisforfaitaires_edit. */
public class FraisforfaitairesTest extends GuiTestSupport {

	/**
	 * Fills the dialog's text fields in creation order (id, libellé, montant), starting with the
	 * first value. Fields past values.length keep their text.
	 */
	private static void fill(Shell shell, String... values) {
		List<Text> texts = find(shell, Text.class);
		for (int i = 0; i < values.length; i++) {
			texts.get(i).setText(values[i]);
		}
	}

	@Test
	public void listsEachFraisWithItsMontant() {
		save(new Fraisforfait("F19", "Repas", new BigDecimal("25.00")));
		Composite panel = openTab(6);
		// Finds the row by libellé in column 0 and reads the amount in column 1 of that row.
		assertEquals("25.00", column(panel, 1).get(column(panel, 0).indexOf("Repas")));
	}

	@Test
	public void ajouterSavesANewFraisAndRefusesAnIdAlreadyUsed() {
		save(new Fraisforfait("F20", "Etape", BigDecimal.ONE));
		Composite panel = openTab(6);
		inNextShell(shell -> {
			fill(shell, "F20", "Autre", "3");
			// F20 already exists, so Valider must raise exactly one message box and leave the
			// dialog open for the next attempt.
			assertEquals(1, messageBoxes(() -> click(shell, "Valider")));
			// Overwrites all three fields with an unused id. This Valider closes the dialog, which
			// lets click(panel, "Ajouter") return.
			fill(shell, "F2B", "Nuitee", "80.50");
			click(shell, "Valider");
		});
		click(panel, "Ajouter");

		assertEquals("80.50", column(panel, 1).get(column(panel, 0).indexOf("Nuitee")));
		assertEquals(new BigDecimal("80.50"), load(Fraisforfait.class, "F2B").getMontant());
		// The refused attempt must have left the existing F20 untouched.
		assertEquals("Etape", load(Fraisforfait.class, "F20").getLibelle());
	}

	@Test
	public void editerShowsTheRowAndSavesItsChanges() {
		save(new Fraisforfait("F21", "Kilometre", new BigDecimal("0.62")));
		Composite panel = openTab(6);
		selectRow(panel, 0, "Kilometre");
		inNextShell(shell -> {
			List<Text> texts = find(shell, Text.class);
			// The dialog must open pre-filled with the selected row's id, libellé and montant.
			assertEquals(Arrays.asList("F21", "Kilometre", "0.62"), Arrays.asList(texts.get(0).getText(), texts.get(1).getText(), texts.get(2).getText()));
			fill(shell, "F21", "Kilometre", "0.70");
			click(shell, "Valider");
		});
		click(panel, "Editer");

		assertEquals("0.70", column(panel, 1).get(column(panel, 0).indexOf("Kilometre")));
		assertEquals(new BigDecimal("0.70"), load(Fraisforfait.class, "F21").getMontant());
		// The next Ajouter starts empty.
		inNextShell(shell -> {
			assertEquals("", find(shell, Text.class).get(0).getText());
			shell.close();
		});
		// Closing the shell without Valider saves nothing and ends the Ajouter click.
		click(panel, "Ajouter");
	}

	@Test
	public void deleteRemovesTheFrais() {
		save(new Fraisforfait("F22", "Parking", BigDecimal.ONE));
		Composite panel = openTab(6);
		selectRow(panel, 0, "Parking");
		click(panel, "Delete");

		assertFalse(column(panel, 0).contains("Parking"));
		assertNull(load(Fraisforfait.class, "F22"));
	}
}
