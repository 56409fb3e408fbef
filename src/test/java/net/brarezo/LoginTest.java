/*
 * Runs the program's real entry point, MainWindow.main, which shows a login shell first and the
 * main window only after a good login. Each test logs out beforehand so main starts at the login
 * shell. It queues its steps with inNextShell before calling main, and main returns once those
 * steps have closed its shells.
 */
package net.brarezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.controller.AppController;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

/** Jobs 1 and 2: MainWindow.main asks for a login, then the Accueil tab greets the user. */
public class LoginTest extends GuiTestSupport {

	@Before
	public void logOut() {
		// openTab in other tests can leave a user logged in. Clearing it makes main ask for a
		// login again.
		AppController.setActiveUser(null);
	}

	/**
	 * The login shell's first text field takes the username and the second the password.
	 */
	private static void typeLogin(Shell login, String username, String password) {
		List<Text> texts = find(login, Text.class);
		texts.get(0).setText(username);
		texts.get(1).setText(password);
	}

	private static void chooseTab(Shell main, int index) {
		TabFolder tabs = find(main, TabFolder.class).get(0);
		tabs.setSelection(index);
		tabs.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void goodLoginOpensTheMainWindowAndAccueilGreetsTheUser() {
		String[] greeting = new String[1];
		// The main-window steps are queued from inside the login steps, so they run on the shell
		// opened after Valider succeeds.
		inNextShell(login -> {
			typeLogin(login, "admin", "admin");
			click(login, "Valider");
			inNextShell(main -> {
				// Leaves Accueil and selects it again, so its selection handler runs while the
				// test can read the greeting label.
				chooseTab(main, 3);
				chooseTab(main, 0);
				greeting[0] = find(main, Label.class).get(0).getText();
				main.close();
			});
		});
		MainWindow.main(new String[0]);

		assertEquals("a001", AppController.getActiveUser().getId());
		assertTrue(greeting[0], greeting[0].startsWith("Bienvenue Claire Martin. "));
	}

	@Test
	public void wrongPasswordIsRefusedAndAnnulerEndsWithoutAWindow() {
		inNextShell(login -> {
			typeLogin(login, "admin", "nimda");
			// A wrong password must give one message box and keep the login shell open. Annuler
			// then ends main with no shell left.
			assertEquals(1, messageBoxes(() -> click(login, "Valider")));
			assertFalse(login.isDisposed());
			click(login, "Annuler");
		});
		MainWindow.main(new String[0]);

		assertNull(AppController.getActiveUser());
		assertEquals(0, Display.getDefault().getShells().length);
	}
}
