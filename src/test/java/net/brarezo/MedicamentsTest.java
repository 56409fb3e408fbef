/*
 * Exercises the medicines tab at index 3 and Medicaments_edit: listing, adding, refusing a used id
 * or a price that is not a number, deleting, and filtering by famille with the combo. Medicines
 * are saved through Hibernate before openTab loads the lists. Dialog steps are queued with
 * inNextShell before the Ajouter click that opens the dialog, since that click returns only once
 * the dialog is closed.
 */
package net.brarezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.cyvevan.Familles;
import net.cyvevan.Medicaments;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** Jobs 8 to 11: the Médicaments tab and Medicaments_edit. */
public class MedicamentsTest extends GuiTestSupport {

	/**
	 * Saves a medicine with the given id in the famille of that id, named "Nom " + id, with empty
	 * text fields and a price of 2. Both date fields take the current time.
	 */
	static Medicaments createMedicament(String id, int familleId) {
		Date now = new Date();
		Medicaments medicament = new Medicaments(id, load(Familles.class, familleId), "Nom " + id, "", "", "", 2f, now, now);
		save(medicament);
		return medicament;
	}

	/** Types the id, nom and prix into Medicaments_edit and presses Valider. */
	static void fillAndValidate(Shell shell, String id, String nom) {
		// Text fields are addressed in creation order: 0 is the id, 1 the nom and 5 the prix. The
		// other fields keep their text.
		List<Text> texts = find(shell, Text.class);
		texts.get(0).setText(id);
		texts.get(1).setText(nom);
		texts.get(5).setText("4.5");
		click(shell, "Valider");
	}

	@Test
	public void listsEachMedicamentAndFillsTheFamilleCombo() {
		createMedicament("ME8", 1);
		Composite panel = openTab(3);
		assertEquals("Nom ME8", column(panel, 1).get(column(panel, 0).indexOf("ME8")));
		// Combo 0 is the famille filter and must hold the famille names loaded by openTab.
		assertTrue(Arrays.asList(find(panel, Combo.class).get(0).getItems()).contains("Antalgique"));
	}

	@Test
	public void ajouterSavesTheMedicamentAndShowsIt() {
		Composite panel = openTab(3);
		inNextShell(shell -> fillAndValidate(shell, "ME10", "Validol"));
		click(panel, "Ajouter");

		assertTrue(column(panel, 0).contains("ME10"));
		assertEquals("Validol", load(Medicaments.class, "ME10").getNomCommercial());
	}

	@Test
	public void ajouterRefusesAnIdAlreadyUsedOrAPriceThatIsNoNumber() {
		createMedicament("ME10B", 1);
		Composite panel = openTab(3);
		inNextShell(shell -> {
			// ME10B already exists, so the first Valider must show one message and keep the dialog
			// open.
			assertEquals(1, messageBoxes(() -> fillAndValidate(shell, "ME10B", "Autre")));
			assertFalse(shell.isDisposed());
			find(shell, Text.class).get(0).setText("ME10C");
			// With a free id, a price written with a comma must still be refused, which gives the
			// second message.
			find(shell, Text.class).get(5).setText("4,5");
			assertEquals(1, messageBoxes(() -> click(shell, "Valider")));
			assertFalse(shell.isDisposed());
			// Annuler closes the dialog without saving, which lets the Ajouter click return.
			click(shell, "Annuler");
		});
		click(panel, "Ajouter");

		assertEquals("Nom ME10B", load(Medicaments.class, "ME10B").getNomCommercial());
		// The refused add must not have added a second ME10B row to the table.
		assertEquals(1, column(panel, 0).stream().filter("ME10B"::equals).count());
		assertNull(load(Medicaments.class, "ME10C"));
	}

	@Test
	public void deleteRemovesTheMedicament() {
		createMedicament("ME11", 1);
		Composite panel = openTab(3);
		selectRow(panel, 0, "ME11");
		click(panel, "Delete");

		assertFalse(column(panel, 0).contains("ME11"));
		assertNull(load(Medicaments.class, "ME11"));
	}

	@Test
	public void familleComboShowsOnlyThatFamilleAndDeleteAndAjouterWorkOnIt() {
		createMedicament("ME9A", 1);
		// ME9B and ME9C share famille 2, which the test expects the combo to list as Antibiotique,
		// while ME9A stays in famille 1.
		createMedicament("ME9B", 2);
		createMedicament("ME9C", 2);
		Composite panel = openTab(3);
		choose(find(panel, Combo.class).get(0), "Antibiotique");
		assertTrue(column(panel, 0).containsAll(List.of("ME9B", "ME9C")));
		assertFalse(column(panel, 0).contains("ME9A"));

		// Delete and Ajouter run here while the famille filter is active. The added ME9D must
		// appear next to ME9C in the filtered table.
		selectRow(panel, 0, "ME9B");
		click(panel, "Delete");
		assertFalse(column(panel, 0).contains("ME9B"));
		assertNull(load(Medicaments.class, "ME9B"));

		inNextShell(shell -> fillAndValidate(shell, "ME9D", "Ajoutol"));
		click(panel, "Ajouter");
		assertTrue(column(panel, 0).containsAll(List.of("ME9C", "ME9D")));
	}
}
