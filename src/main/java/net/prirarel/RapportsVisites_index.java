/*
 * Builds an SWT panel that lists visit reports in a table, beside a criteria group with two date
 * pickers and three read-only combos for praticien, visiteur and motif. The constructor loads the
 * four lists from AppController, lays out the widgets, and then calls initDataBindings, which
 * binds each combo and the table to observable wrappers of those lists. Delete removes the
 * selected report, together with the Presentations and Offrirs rows that point at it, in one
 * Hibernate transaction. It then reloads the controller's report list and removes the row through
 * the static selfList, which the table observes.
 */
package net.prirarel;

import hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.PersistenceException;

import net.brarezo.RapportsVisites_show;
import net.controller.AppController;
import net.cyvevan.Motifs;
import net.cyvevan.Offrirs;
import net.cyvevan.Praticiens;
import net.cyvevan.Presentations;
import net.cyvevan.RapportsVisites;
import net.cyvevan.Users;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class RapportsVisites_index extends Composite {
	private DataBindingContext m_bindingContext;
	private Table table;
	private List<Praticiens> listPraticiens = new ArrayList<>();
	private List<Users> listUsers = new ArrayList<>();
	private List<Motifs> listMotifs = new ArrayList<>();
	/**
	 * The constructor replaces these initial empty lists with the ones AppController returns, and
	 * initDataBindings wraps those very list objects.
	 */
	private List<RapportsVisites> listRapportsVisites = new ArrayList<>();
	private ComboViewer comboViewerMotif;
	private ComboViewer comboViewerVisiteur;
	private ComboViewer comboViewerPraticien;
	private TableViewer tableViewer;
	/**
	 * Static, and reassigned on every bind. It wraps listRapportsVisites, the table's input, so
	 * the most recently constructed panel's list is the one getListInput returns.
	 */
	public static IObservableList selfList;

	/**
	 * Create the composite.
	 * 
	 * @param parent
	 * @param style
	 */
	public RapportsVisites_index(Composite parent, int style) {
		super(parent, style);
		// The lists must be assigned before initDataBindings runs at the end of the constructor,
		// because the viewers observe whichever list objects these fields hold at that moment.
		listPraticiens = AppController.getListPraticiens();
		listUsers = AppController.getListUsers();
		listMotifs = AppController.getListMotifs();
		listRapportsVisites = AppController.getListRapportsVisites();

		Group grpCritres = new Group(this, SWT.NONE);
		grpCritres.setText("Critères");
		grpCritres.setBounds(10, 10, 237, 130);

		Label lblDateDbut = new Label(grpCritres, SWT.NONE);
		lblDateDbut.setBounds(10, 21, 65, 14);
		lblDateDbut.setText("Date Min");

		Label lblDateFin = new Label(grpCritres, SWT.NONE);
		lblDateFin.setBounds(10, 41, 59, 14);
		lblDateFin.setText("Date Max");

		final DateTime dateTimeMin = new DateTime(grpCritres, SWT.BORDER);
		dateTimeMin.setBounds(137, 18, 91, 17);

		final DateTime dateTimeMax = new DateTime(grpCritres, SWT.BORDER);
		dateTimeMax.setBounds(137, 38, 91, 17);

		Label lblPraticien = new Label(grpCritres, SWT.NONE);
		lblPraticien.setBounds(10, 61, 59, 14);
		lblPraticien.setText("Praticien");

		Label lblVisiteur = new Label(grpCritres, SWT.NONE);
		lblVisiteur.setBounds(10, 81, 59, 14);
		lblVisiteur.setText("Visiteur");

		Label lblMotif = new Label(grpCritres, SWT.NONE);
		lblMotif.setBounds(10, 101, 59, 14);
		lblMotif.setText("Motif");

		comboViewerMotif = new ComboViewer(grpCritres, SWT.READ_ONLY);
		Combo comboMotif = comboViewerMotif.getCombo();
		comboMotif.setBounds(137, 92, 91, 23);

		comboViewerVisiteur = new ComboViewer(grpCritres, SWT.READ_ONLY);
		Combo comboVisiteur = comboViewerVisiteur.getCombo();
		comboVisiteur.setBounds(137, 72, 91, 23);

		comboViewerPraticien = new ComboViewer(grpCritres, SWT.READ_ONLY);
		Combo comboPraticien = comboViewerPraticien.getCombo();

		comboPraticien.setBounds(137, 52, 91, 23);

		Group grpRapportsDeVisites = new Group(this, SWT.NONE);
		grpRapportsDeVisites.setText("Rapports de visites");
		grpRapportsDeVisites.setBounds(253, 10, 450, 197);

		tableViewer = new TableViewer(grpRapportsDeVisites, SWT.BORDER
				| SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		table.setBounds(10, 22, 430, 162);
		table.setHeaderVisible(true);
		// Double-clicking a report opens it in RapportsVisites_show.
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection sel = (IStructuredSelection) event.getSelection();
				if (!sel.isEmpty()) {
					new RapportsVisites_show((RapportsVisites) sel.getFirstElement()).open();
				}
			}
		});

		// The columns are created in the same order as the four property names in
		// initDataBindings. ObservableMapLabelProvider gives column i the text of the i-th
		// observed map, so reordering one side without the other mislabels the columns.
		TableViewerColumn columnUser = new TableViewerColumn(tableViewer,
				SWT.NONE);
		TableViewerColumn columnPraticien = new TableViewerColumn(tableViewer,
				SWT.NONE);
		TableViewerColumn columnMotif = new TableViewerColumn(tableViewer,
				SWT.NONE);
		TableViewerColumn columnDate = new TableViewerColumn(tableViewer,
				SWT.NONE);

		columnUser.getColumn().setText("Visiteur");
		columnPraticien.getColumn().setText("Praticien");
		columnMotif.getColumn().setText("Motif");
		columnDate.getColumn().setText("Date");

		columnUser.getColumn().setWidth(117);
		columnPraticien.getColumn().setWidth(121);
		columnMotif.getColumn().setWidth(104);
		columnDate.getColumn().setWidth(84);

		Group group = new Group(this, SWT.NONE);
		group.setBounds(10, 213, 693, 47);

		Button btnDelete = new Button(group, SWT.NONE);
		btnDelete.setBounds(598, 12, 85, 25);
		btnDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection sel = (IStructuredSelection) tableViewer
						.getSelection();
				// Only the first selected element is deleted; the table lacks SWT.MULTI, so the
				// selection holds at most one report.
				if (sel != null && !sel.isEmpty()) {
					RapportsVisites rv = (RapportsVisites) sel
							.getFirstElement();
					Session session = HibernateUtil.getSession();
					Transaction tx = session.beginTransaction();
					// When the database refuses the deletes, the transaction is rolled back, a message
					// is shown and the row stays.
					try {
						// Child rows go first. Presentations and then Offrirs whose
						// rapportsVisites is this report are loaded and deleted before the report
						// itself, all inside tx, so either all are removed or none. For a report
						// with id 42, the query reads "from Presentations where
						// rapportsVisites.id=42".
						Query query = session
								.createQuery("from Presentations where rapportsVisites.id="
										+ rv.getId());
						List<Presentations> listPres = query.list();
						for (Presentations presentations : listPres) {
							session.delete(presentations);
						}
						query = session
								.createQuery("from Offrirs where rapportsVisites.id="
										+ rv.getId());
						List<Offrirs> listOffrirs = query.list();
						for (Offrirs offrirs : listOffrirs) {
							session.delete(offrirs);
						}
						session.delete(rv);
						tx.commit();
					} catch (PersistenceException ex) {
						tx.rollback();
						MessageBox mb = new MessageBox(getShell());
						mb.setMessage("Ce compte rendu n'a pas pu être supprimé");
						mb.open();
						// Returning here skips the list reload and the row removal below, so the
						// table keeps showing the report that was not deleted.
						return;
					} finally {
						// Runs on success, on failure, and after the return in the catch, so the
						// session is closed on every path.
						session.close();
					}
					// Reached only after a successful commit. Removing through the observable, not
					// the plain list, fires a change event that ObservableListContentProvider
					// turns into the removal of the table row.
					AppController.initListRapportsVisites();
					getListInput().remove(rv);
				}
			}
		});
		btnDelete.setText("Delete");
		m_bindingContext = initDataBindings();
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	/**
	 * For each viewer, the content provider's known elements feed the bean maps behind the label
	 * provider, so the shown text follows property changes on the displayed beans. The input is a
	 * selfList observable over the matching Java list, so adds and removes made through that
	 * observable reach the viewer.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		// The motif combo shows each Motifs bean's libelle property.
		IObservableMap observeMap = BeansObservables.observeMap(
				listContentProvider.getKnownElements(), Motifs.class,
				"libelle");
		comboViewerMotif.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		comboViewerMotif.setContentProvider(listContentProvider);
		IObservableList selfListMotifs = Properties.<Motifs>selfList(Motifs.class).observe(
				listMotifs);
		comboViewerMotif.setInput(selfListMotifs);

		ObservableListContentProvider listContentProviderUsers = new ObservableListContentProvider();
		// Visiteurs are observed through their nom and prenom properties.
		IObservableMap[] observeMapsUsers = BeansObservables.observeMaps(
				listContentProviderUsers.getKnownElements(), Users.class,
				new String[] { "nom", "prenom" });
		comboViewerVisiteur.setLabelProvider(new ObservableMapLabelProvider(
				observeMapsUsers));
		comboViewerVisiteur.setContentProvider(listContentProviderUsers);
		IObservableList selfListUsers = Properties.<Users>selfList(Users.class)
				.observe(listUsers);
		comboViewerVisiteur.setInput(selfListUsers);

		// ------------------ PRATICIENS --------------

		ObservableListContentProvider listContentProviderPraticiens = new ObservableListContentProvider();
		IObservableMap[] observeMapsPraticiens = BeansObservables
				.observeMaps(
						listContentProviderPraticiens.getKnownElements(),
						Praticiens.class, new String[] { "nom", "prenom" });
		comboViewerPraticien
				.setLabelProvider(new ObservableMapLabelProvider(
						observeMapsPraticiens));
		comboViewerPraticien
				.setContentProvider(listContentProviderPraticiens);
		IObservableList selfListPraticiens = Properties.<Praticiens>selfList(
				Praticiens.class).observe(listPraticiens);
		comboViewerPraticien.setInput(selfListPraticiens);

		// --------------- RAPPORT VISITE -------------

		ObservableListContentProvider listContentProviderRapportsVisites = new ObservableListContentProvider();
		// Four maps, one per column in the order Visiteur, Praticien, Motif, Date. The first three
		// follow the report's related users, praticiens and motifs beans to a single property
		// each.
		IObservableMap[] observeMapsRapportsVisites = BeansObservables.observeMaps(
				listContentProviderRapportsVisites.getKnownElements(),
				RapportsVisites.class, new String[] { "users.nom","praticiens.nom",
						"motifs.libelle", "date" });
		tableViewer.setLabelProvider(new ObservableMapLabelProvider(
				observeMapsRapportsVisites));
		tableViewer.setContentProvider(listContentProviderRapportsVisites);
		// Overwrites the static field, so constructing a second panel redirects getListInput on
		// every instance to the newer table's list.
		selfList = Properties.<RapportsVisites>selfList(RapportsVisites.class)
				.observe(listRapportsVisites);
		tableViewer.setInput(selfList);
		return bindingContext;
	}

	/**
	 * Used by the delete handler to remove a report, so that the change reaches the table through
	 * the observable list.
	 */
	public IObservableList getListInput() {
		return selfList;
	}
}
