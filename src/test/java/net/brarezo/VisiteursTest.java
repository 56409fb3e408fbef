package net.brarezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;

import net.cyvevan.Groups;
import net.cyvevan.Labos;
import net.cyvevan.Users;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.junit.Test;

/** Jobs 15 and 18: the Visiteurs tab. */
public class VisiteursTest extends GuiTestSupport {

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
}
