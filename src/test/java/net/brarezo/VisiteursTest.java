/*
 * Checks the visiteurs tab at index 5 and Visiteurs_edit: the table and groupe combo, deletion,
 * and filtering by groupe. It also checks that an added user's hashed password lets them log in,
 * and that a used matricule or a mismatched confirmation is refused. Users are saved directly
 * through Hibernate under test ids. Dialog steps are queued with inNextShell before the Ajouter
 * click that opens the dialog.
 */
package net.brarezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.controller.AppController;
import net.controller.LoginController;
import net.cyvevan.Groups;
import net.cyvevan.Labos;
import net.cyvevan.Users;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** Jobs 15 to 18: the Visiteurs tab and Visiteurs_edit. */
public class VisiteursTest extends GuiTestSupport {

	/**
	 * Saves a user with the given id in the groupe of groupId and labo 1, with prénom Eva and
	 * ville Metz.
	 */
	static Users createUser(String id, String nom, int groupId) {
		Date now = new Date();
		Users user = new Users(id, load(Groups.class, groupId), load(Labos.class, 1), nom, "Eva", "", "", "Metz", now, id, "", now, now);
		save(user);
		return user;
	}

	@Test
	public void listsEachVisiteurAndFillsTheGroupeCombo() {
		createUser("vi15", "Lambert", 2);
		Composite panel = openTab(5);
		int row = column(panel, 0).indexOf("Lambert");
		// Columns 1 and 2 of the nom's row hold the prénom and the ville.
		assertEquals(Arrays.asList("Eva", "Metz"), Arrays.asList(column(panel, 1).get(row), column(panel, 2).get(row)));
		assertTrue(Arrays.asList(find(panel, Combo.class).get(0).getItems()).contains("Visiteurs"));
	}

	@Test
	public void deleteRemovesTheVisiteur() {
		createUser("vi18", "Girard", 2);
		Composite panel = openTab(5);
		selectRow(panel, 0, "Girard");
		click(panel, "Delete");

		assertFalse(column(panel, 0).contains("Girard"));
		assertNull(load(Users.class, "vi18"));
	}

	@Test
	public void groupeComboKeepsOnlyThatGroupsVisiteurs() {
		// The first user goes in groupe 3 and the second in groupe 2. The test expects the combo
		// to name these groupes Délégués and Visiteurs.
		createUser("vi16", "Collin", 3);
		createUser("vi16b", "Morel", 2);
		Composite panel = openTab(5);
		choose(find(panel, Combo.class).get(0), "Délégués");
		assertTrue(column(panel, 0).contains("Collin"));
		assertFalse(column(panel, 0).contains("Morel"));
		// Another group shows its users, which the first choice had hidden.
		choose(find(panel, Combo.class).get(0), "Visiteurs");
		assertTrue(column(panel, 0).contains("Morel"));
		assertFalse(column(panel, 0).contains("Collin"));
	}

	/** Types a visiteur into Visiteurs_edit and presses Ajouter. */
	private static void fillAndAdd(Shell shell, String matricule, String confirmation) {
		List<Text> texts = find(shell, Text.class);
		// Nine text fields in creation order: matricule, nom, prénom, address, postcode, ville,
		// login, password and its confirmation.
		String[] values = { matricule, "Fabre", "Lina", "2 rue C", "13001", "Marseille", "lfabre", "s3cret", confirmation };
		for (int i = 0; i < values.length; i++) {
			texts.get(i).setText(values[i]);
		}
		// SWT DateTime months count from zero, so month 3 is April and the saved date reads
		// 2019-04-15.
		find(shell, DateTime.class).get(0).setDate(2019, 3, 15);
		List<Combo> combos = find(shell, Combo.class);
		// select fires no listener, so the labo and groupe count only because the dialog reads
		// both combos when Ajouter is pressed.
		combos.get(0).select(combos.get(0).indexOf("Swiss Bourdin"));
		combos.get(1).select(combos.get(1).indexOf("Visiteurs"));
		// This is the dialog's own Ajouter. click searches only under the shell and presses the
		// last button with that text.
		click(shell, "Ajouter");
	}

	@Test
	public void ajouterSavesTheVisiteurWhoShowsInTheTableAndCanLogIn() {
		Composite panel = openTab(5);
		inNextShell(shell -> fillAndAdd(shell, "vi17", "s3cret"));
		click(panel, "Ajouter");

		assertTrue(column(panel, 0).contains("Fabre"));
		Users saved = load(Users.class, "vi17");
		assertEquals(Arrays.asList("Swiss Bourdin", "Visiteurs", "2019-04-15"),
				Arrays.asList(saved.getLabos().getNom(), saved.getGroups().getName(), saved.getDateEmbauche().toString()));
		// The stored password must equal LoginController's hash of the typed one.
		assertEquals(LoginController.getHashedPassword("s3cret"), saved.getPassword());
		// Logging in with the new login must succeed and make vi17 the active user.
		assertTrue(LoginController.login("lfabre", "s3cret"));
		assertEquals("vi17", AppController.getActiveUser().getId());
	}

	@Test
	public void ajouterRefusesAMatriculeAlreadyUsedOrAWrongConfirmation() {
		createUser("vi17b", "Bailly", 2);
		Composite panel = openTab(5);
		inNextShell(shell -> {
			// vi17b is taken, so the first add must show one message and keep the dialog open for
			// the second add.
			assertEquals(1, messageBoxes(() -> fillAndAdd(shell, "vi17b", "s3cret")));
			// A free matricule whose confirmation differs from the password must be refused as
			// well.
			assertEquals(1, messageBoxes(() -> fillAndAdd(shell, "vi17c", "autre")));
			click(shell, "Annuler");
		});
		click(panel, "Ajouter");

		// The refused adds must leave the existing user unchanged and create no vi17c.
		assertEquals("Bailly", load(Users.class, "vi17b").getNom());
		assertNull(load(Users.class, "vi17c"));
	}
}
