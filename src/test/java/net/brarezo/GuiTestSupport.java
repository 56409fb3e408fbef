package net.brarezo;

import static org.junit.Assert.assertTrue;

import hibernate.HibernateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.controller.AppController;
import net.controller.LoginController;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/**
 * Drives the program as MainWindow joins it, under Xvfb, against the gsbadmin database: each test
 * runs in the display's Realm, logged in as the seed user, with the lists loaded as MainWindow.open()
 * loads them.
 */
public abstract class GuiTestSupport {

	protected MainWindow window;

	@Rule
	public TestRule realm = (base, description) -> new Statement() {
		@Override
		public void evaluate() throws Throwable {
			Throwable[] failure = new Throwable[1];
			Realm.runWithDefault(SWTObservables.getRealm(Display.getDefault()), () -> {
				try {
					base.evaluate();
				} catch (Throwable t) {
					failure[0] = t;
				}
			});
			if (failure[0] != null) {
				throw failure[0];
			}
		}
	};

	/** Closes the main window and any dialog that a failed test left open. */
	@After
	public void closeShells() {
		for (Shell shell : Display.getDefault().getShells()) {
			shell.dispose();
		}
	}

	/** Logs in, loads every list, opens the main window and chooses the tab at index. */
	protected Composite openTab(int index) {
		if (AppController.getActiveUser() == null) {
			assertTrue(LoginController.login("admin", "admin"));
		}
		AppController.initListMedicaments();
		AppController.initListFamilles();
		AppController.initListFicheFrais();
		AppController.initListPraticiens();
		AppController.initListFraisForfait();
		AppController.initListEtats();
		AppController.initListUsers();
		AppController.initListTypesPraticiens();
		AppController.initListGroups();
		AppController.initListRapportsVisites();
		AppController.initListLabos();
		AppController.initListMotifs();
		window = new MainWindow();
		window.createContents();
		window.shlGsb.open();
		// Opening the window selects the Accueil tab: that event is handled before the chosen tab.
		while (Display.getDefault().readAndDispatch()) {
		}
		TabFolder tabs = find(window.shlGsb, TabFolder.class).get(0);
		tabs.setSelection(index);
		tabs.notifyListeners(SWT.Selection, new Event());
		return window.activeGroup;
	}

	/** Every control of the type under root, in creation order. */
	protected static <T extends Control> List<T> find(Composite root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : root.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

	/**
	 * Presses the last button of that text as a user would: its mouse-down or its selection
	 * listeners. (Praticiens_index holds an unused Ajouter button before the one in its group.)
	 */
	protected static void click(Composite root, String text) {
		Button pressed = null;
		for (Button button : find(root, Button.class)) {
			if (button.getText().equals(text)) {
				pressed = button;
			}
		}
		pressed.notifyListeners(pressed.isListening(SWT.MouseDown) ? SWT.MouseDown : SWT.Selection, new Event());
	}

	protected static void choose(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** The texts of the table's column in row order. */
	protected static List<String> column(Composite panel, int index) {
		List<String> texts = new ArrayList<String>();
		for (TableItem item : find(panel, Table.class).get(0).getItems()) {
			texts.add(item.getText(index));
		}
		return texts;
	}

	/** Selects the first row whose column reads text. */
	protected static void selectRow(Composite panel, int index, String text) {
		find(panel, Table.class).get(0).setSelection(column(panel, index).indexOf(text));
	}

	/**
	 * Runs steps in the next shell that the program opens. The call that opens it returns once
	 * steps have closed it.
	 */
	protected static void inNextShell(Consumer<Shell> steps) {
		Display display = Display.getDefault();
		display.asyncExec(() -> {
			Shell[] shells = display.getShells();
			steps.accept(shells[shells.length - 1]);
		});
	}

	/**
	 * Closes the native message boxes opened by the next action and returns how many there were.
	 */
	protected static int messageBoxes(Runnable action) {
		Set<Long> before = toplevels();
		int[] closed = new int[1];
		Display.getDefault().asyncExec(() -> {
			for (long handle : toplevels()) {
				if (!before.contains(handle) && GTK.gtk_widget_get_visible(handle)) {
					GTK3.gtk_widget_destroy(handle);
					closed[0]++;
				}
			}
		});
		action.run();
		return closed[0];
	}

	private static Set<Long> toplevels() {
		Set<Long> handles = new HashSet<Long>();
		long list = GTK.gtk_window_list_toplevels();
		for (long node = list; node != 0; node = OS.g_list_next(node)) {
			handles.add(OS.g_list_data(node));
		}
		OS.g_list_free(list);
		return handles;
	}

	protected static void save(Object... entities) {
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		for (Object entity : entities) {
			session.save(entity);
		}
		tx.commit();
		session.close();
	}

	protected static <T> T load(Class<T> type, Serializable id) {
		Session session = HibernateUtil.getSession();
		T entity = session.get(type, id);
		session.close();
		return entity;
	}

	protected static int count(String hql, Object id) {
		Session session = HibernateUtil.getSession();
		int count = session.createQuery(hql).setParameter("id", id).list().size();
		session.close();
		return count;
	}
}
