package net.prirarel;

import hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.PersistenceException;

import net.controller.AppController;
import net.brarezo.Visiteurs_edit;
import net.cyvevan.Groups;
import net.cyvevan.Users;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Visiteurs_index extends Composite {
	private DataBindingContext m_bindingContext;
	private Table table;
	private List<Groups> listGroups = new ArrayList<>();
	private List<Users> listUsers = new ArrayList<Users>();
	private ComboViewer comboViewer;
	private TableViewer tableViewer;
	/**
	 * Static, and reassigned on every bind. It wraps listUsers, the table's input, so a user added
	 * to it shows in the table.
	 */
	public static IObservableList selfList;

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 * @param style
	 */
	public Visiteurs_index(Composite parent, int style) {
		super(parent, style);
		listGroups = AppController.getListGroups();
		// A copy, so that the group filter, which removes users from it, leaves the controller's
		// list whole.
		listUsers = new ArrayList<Users>(AppController.getListUsers());

		Group grpVisiteurs = new Group(this, SWT.NONE);
		grpVisiteurs.setText("Groupe");
		grpVisiteurs.setBounds(10, 10, 178, 54);

		Group grpListeDesVisiteurs = new Group(this, SWT.NONE);
		grpListeDesVisiteurs.setText("Visiteurs");
		grpListeDesVisiteurs.setBounds(194, 10, 466, 188);

		tableViewer = new TableViewer(grpListeDesVisiteurs, SWT.BORDER
				| SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		table.setBounds(10, 22, 446, 156);

		comboViewer = new ComboViewer(grpVisiteurs, SWT.READ_ONLY);
		Combo combo = comboViewer.getCombo();
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection sel = (IStructuredSelection) comboViewer
						.getSelection();
				Groups selectedGroup = (Groups) sel.getFirstElement();
				// Each choice filters all the users again, so that users an earlier choice hid
				// come back.
				listUsers.clear();
				listUsers.addAll(AppController.getListUsers());
				// Non-matching users are collected first and removed afterwards, because removing
				// from listUsers inside the for-each would throw ConcurrentModificationException.
				List<Users> elementsASuppr = new ArrayList<Users>();
				// Groups are compared by id, since the users and the combo's groups were loaded in
				// different sessions.
				for (Users users : listUsers) {
					if (!users.getGroups().getId().equals(selectedGroup.getId())) {
						elementsASuppr.add(users);
					}
				}
				// The removal changes listUsers, the table's list, and not the controller's.
				while (elementsASuppr.size() != 0) {
					listUsers.remove(elementsASuppr.get(0));
					elementsASuppr.remove(0);
				}

				// The list was changed directly rather than through the observable wrapper, which
				// sends no change event, so the viewer has to be refreshed by hand.
				tableViewer.refresh();
			}
		});
		combo.setBounds(10, 21, 158, 23);

		table.setHeaderVisible(true);

		TableViewerColumn columnNom = new TableViewerColumn(tableViewer,
				SWT.NONE);
		TableViewerColumn columnPrenom = new TableViewerColumn(tableViewer,
				SWT.NONE);
		TableViewerColumn columnVille = new TableViewerColumn(tableViewer,
				SWT.NONE);

		columnNom.getColumn().setText("Nom");
		columnPrenom.getColumn().setText("Prenom");
		columnVille.getColumn().setText("Ville");

		columnNom.getColumn().setWidth(164);
		columnPrenom.getColumn().setWidth(130);
		columnVille.getColumn().setWidth(127);

		Group group = new Group(this, SWT.NONE);
		group.setBounds(10, 203, 650, 47);

		Button btnAjouter = new Button(group, SWT.NONE);
		btnAjouter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Visiteurs_edit ve = new Visiteurs_edit();
				ve.open();
			}
		});
		btnAjouter.setBounds(10, 10, 85, 27);
		btnAjouter.setText("Ajouter");

		Button btnDelete = new Button(group, SWT.NONE);
		btnDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection sel = (IStructuredSelection) tableViewer
						.getSelection();
				// Nothing happens with an empty selection, and only the first selected user is
				// deleted.
				if (sel != null && !sel.isEmpty()) {
					Users user = (Users) sel.getFirstElement();
					Session session = HibernateUtil.getSession();
					Transaction tx = session.beginTransaction();
					// When the database refuses the delete, as for a visiteur who still has fiches or
					// reports, the transaction is rolled back, a message is shown and the row stays.
					try {
						session.delete(user);
						tx.commit();
					} catch (PersistenceException ex) {
						tx.rollback();
						MessageBox mb = new MessageBox(getShell());
						mb.setMessage("Ce visiteur n'a pas pu être supprimé");
						mb.open();
						return;
					} finally {
						session.close();
					}
					// The controller's list is reloaded before the row is removed from the table.
					AppController.initListUsers();
					// remove the user from the list shown in the table
					((IObservableList) tableViewer.getInput()).remove(user);
				}
			}
		});
		btnDelete.setBounds(555, 10, 85, 27);
		btnDelete.setText("Delete");
		m_bindingContext = initDataBindings();
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/**
	 * The combo shows each group's "name"; the table shows nom, prenom and ville in column
	 * creation order.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		IObservableMap observeMap = BeansObservables.observeMap(
				listContentProvider.getKnownElements(), Groups.class, "name");
		comboViewer.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		comboViewer.setContentProvider(listContentProvider);
		IObservableList groupsList = Properties.<Groups>selfList(Groups.class).observe(listGroups);
		comboViewer.setInput(groupsList);
		ObservableListContentProvider listContentProviderUsers = new ObservableListContentProvider();
		IObservableMap[] observeMapsUsers = BeansObservables.observeMaps(
				listContentProviderUsers.getKnownElements(), Users.class,
				new String[] { "nom", "prenom", "ville" });
		tableViewer.setLabelProvider(new ObservableMapLabelProvider(
				observeMapsUsers));
		tableViewer.setContentProvider(listContentProviderUsers);
		selfList = Properties.<Users>selfList(Users.class)
				.observe(listUsers);
		tableViewer.setInput(selfList);
		return bindingContext;
	}

	/**
	 * Returns the table's user list observable, the same one the delete handler reaches through
	 * tableViewer.getInput().
	 */
	public IObservableList getListInput() {
		return selfList;
	}
}
