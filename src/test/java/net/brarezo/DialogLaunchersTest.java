/*
 * Starts each of the four dialogs through its own main method and checks, in launch order, the
 * title each opened shell carries.
 */
package net.brarezo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 23: each dialog's own main() opens its window. */
public class DialogLaunchersTest extends GuiTestSupport {

	@Test
	public void eachMainOpensItsWindow() {
		List<String> titles = new ArrayList<String>();
		// The order of these launchers fixes the order of the expected titles in the assertion
		// below.
		Runnable[] launchers = {
				() -> Medicaments_edit.main(new String[0]),
				() -> Praticiens_edit.main(new String[0]),
				() -> Visiteurs_edit.main(new String[0]),
				() -> RapportsVisites_show.main(new String[0]) };
		for (Runnable launcher : launchers) {
			// Queued before run(), because main blocks in the dialog's event loop; closing the
			// shell here lets run() return so the next launcher can start.
			inNextShell(shell -> {
				titles.add(shell.getText());
				shell.close();
			});
			launcher.run();
		}
		assertEquals(List.of("Médicament", "Praticien", "Visiteur", "Rapport de visite"), titles);
	}
}
