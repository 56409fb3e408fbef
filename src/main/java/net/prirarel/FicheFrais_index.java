/*
 * SWT screen that lists expense sheets (Fichefrais) in a table and offers criteria combos plus a
 * delete button. The constructor first takes the sheet, etat and user lists from AppController,
 * then builds the widgets, then calls initDataBindings. That method wraps the lists in observable
 * lists and feeds them to the table viewer and to the etat and visiteur combos. Deleting removes
 * the selected sheet and its forfait and hors-forfait lines in one Hibernate transaction. It then
 * asks AppController to rebuild its list and removes the sheet from the shared observable list,
 * and the table drops the row.
 */
package net.prirarel;

import hibernate.HibernateUtil;

import java.util.List;

import javax.persistence.PersistenceException;

import net.controller.AppController;
import net.cyvevan.Etat;
import net.cyvevan.Fichefrais;
import net.cyvevan.Lignefraisforfait;
import net.cyvevan.Lignefraishorsforfait;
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
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class FicheFrais_index extends Composite {
	private DataBindingContext m_bindingContext;
	private Table table;
	/**
	 * Read once at construction and observed by initDataBindings; the sheet list is the backing
	 * list of the table.
	 */
	private List<Fichefrais> listFicheFrais;
	private List<Etat> listEtats;
	private List<Users> listUsers;

	public FicheFrais_index(Composite parent, int style) {
		super(parent, style);
		setLayout(new FormLayout());
		
		// These must be loaded before initDataBindings runs, since it observes whatever lists
		// these fields hold at that moment.
		listFicheFrais = AppController.getListFicheFrais();
		listEtats = AppController.getListEtats();
		listUsers = AppController.getListUsers();
		
		Group grpCritres = new Group(this, SWT.NONE);
		FormData fd_grpCritres = new FormData();
		// FormAttachment(0, n) is a fixed pixel offset from the top or left, so the criteria group
		// occupies x 10 to 267 and y 10 to 139.
		fd_grpCritres.bottom = new FormAttachment(0, 139);
		fd_grpCritres.right = new FormAttachment(0, 267);
		fd_grpCritres.top = new FormAttachment(0, 10);
		fd_grpCritres.left = new FormAttachment(0, 10);
		grpCritres.setLayoutData(fd_grpCritres);
		grpCritres.setText("Critères");
		
		Label lblNewLabel = new Label(grpCritres, SWT.NONE);
		lblNewLabel.setBounds(10, 20, 59, 14);
		lblNewLabel.setText("Etat");
		
		Label lblVisiteur = new Label(grpCritres, SWT.NONE);
		lblVisiteur.setBounds(10, 40, 59, 14);
		lblVisiteur.setText("Visiteur");
		
		Label lblMontantMin = new Label(grpCritres, SWT.NONE);
		lblMontantMin.setBounds(10, 60, 72, 14);
		lblMontantMin.setText("Montant Min");
		
		Label lblMontantMax = new Label(grpCritres, SWT.NONE);
		lblMontantMax.setBounds(10, 80, 79, 14);
		lblMontantMax.setText("Montant Max");
		
		Label lblMois = new Label(grpCritres, SWT.NONE);
		lblMois.setBounds(10, 100, 59, 14);
		lblMois.setText("Mois");
		
		ComboViewer comboViewerMontantMax = new ComboViewer(grpCritres, SWT.READ_ONLY);
		Combo comboMontantMax = comboViewerMontantMax.getCombo();
		comboMontantMax.setBounds(156, 77, 91, 23);
		
		ComboViewer comboViewerMois = new ComboViewer(grpCritres, SWT.READ_ONLY);
		Combo comboMois = comboViewerMois.getCombo();
		comboMois.setBounds(156, 97, 91, 23);
		
		ComboViewer comboViewerMontantMin = new ComboViewer(grpCritres, SWT.READ_ONLY);
		Combo comboMontantMin = comboViewerMontantMin.getCombo();
		comboMontantMin.setBounds(156, 57, 91, 23);
		
		// Unlike the other combos, this viewer and the etat viewer are stored in fields because
		// initDataBindings reads them.
		comboViewerVisiteur = new ComboViewer(grpCritres, SWT.READ_ONLY);
		Combo comboVisiteur = comboViewerVisiteur.getCombo();
		comboVisiteur.setBounds(156, 37, 91, 23);
		
		comboViewerEtat = new ComboViewer(grpCritres, SWT.READ_ONLY);
		Combo comboEtat = comboViewerEtat.getCombo();
		comboEtat.setBounds(156, 17, 91, 23);
		
		Group grpFicheDeFrais = new Group(this, SWT.NONE);
		FormData fd_grpFicheDeFrais = new FormData();
		fd_grpFicheDeFrais.top = new FormAttachment(0, 10);
		fd_grpFicheDeFrais.left = new FormAttachment(0, 273);
		grpFicheDeFrais.setLayoutData(fd_grpFicheDeFrais);
		grpFicheDeFrais.setText("Fiche de frais");
		grpFicheDeFrais.setLayout(new FormLayout());
		
		// The viewer is kept in a field for initDataBindings and the delete handler.
		// FULL_SELECTION highlights the whole row.
		tableViewer = new TableViewer(grpFicheDeFrais, SWT.BORDER | SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		table.setHeaderVisible(true);
		FormData fd_table = new FormData();
		fd_table.bottom = new FormAttachment(0, 164);
		fd_table.top = new FormAttachment(0, 10);
		// The right edge follows the group's width with a 10 pixel margin, while the height is
		// fixed between 10 and 164.
		fd_table.right = new FormAttachment(100, -10);
		fd_table.left = new FormAttachment(0, 7);
		table.setLayoutData(fd_table);
		
		// Columns are added before binding, so the rows are labelled in every column. Column 0
		// shows users.nom and column 1 shows mois, following the order of the observeMaps
		// property names.
		TableViewerColumn columnUser = new TableViewerColumn(tableViewer, SWT.NONE);
		TableViewerColumn columnMois = new TableViewerColumn(tableViewer, SWT.NONE);
		
		columnUser.getColumn().setText("Visiteur");
		columnMois.getColumn().setText("Mois");
		columnUser.getColumn().setWidth(150);
		columnMois.getColumn().setWidth(123);
		// Must come after the combos, the table viewer and its columns exist, since
		// initDataBindings dereferences those fields.
		m_bindingContext = initDataBindings();
		
		Group group = new Group(this, SWT.NONE);
		// The sheet group's right edge lines up with the bottom group's right edge, and its bottom
		// sits 5 pixels above that group. The bottom group itself starts at y 204 and stretches to
		// 10 pixels from the window's bottom.
		fd_grpFicheDeFrais.right = new FormAttachment(group, 0, SWT.RIGHT);
		fd_grpFicheDeFrais.bottom = new FormAttachment(group, -5);
		FormData fd_group = new FormData();
		fd_group.bottom = new FormAttachment(100, -10);
		fd_group.top = new FormAttachment(0, 204);
		fd_group.left = new FormAttachment(0, 10);
		fd_group.right = new FormAttachment(100, -10);
		group.setLayoutData(fd_group);
		
		Button btnDelete = new Button(group, SWT.NONE);
		btnDelete.setBounds(569, 21, 81, 25);
		btnDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The table is not created with SWT.MULTI, so the selection holds at most one
				// sheet; only the first element is used.
				IStructuredSelection sel = (IStructuredSelection) tableViewer.getSelection();
				if(sel != null && !sel.isEmpty()){
					Fichefrais ff = (Fichefrais) sel.getFirstElement();
					
					// A fresh session is opened for each delete and closed in the finally block on
					// every path, including the early return.
					Session session = HibernateUtil.getSession();
					Transaction tx = session.beginTransaction();
					
					// When the database refuses the deletes, the transaction is rolled back, a message
					// is shown and the row stays.
					try {
						// Delete the expense lines before the sheet itself
						Query query = session.createQuery("from Lignefraisforfait where fichefrais.id="+ff.getId());
						// The lines refer to the sheet through fichefrais, so they are removed in
						// the same transaction before the sheet row goes.
						List<Lignefraisforfait> listLFF = query.list();
						for (Lignefraisforfait lignefraisforfait : listLFF) {
							session.delete(lignefraisforfait);
						}
					
						query = session.createQuery("from Lignefraishorsforfait where fichefrais.id="+ff.getId());
						List<Lignefraishorsforfait> listLFHF = query.list();
						for (Lignefraishorsforfait lignefraishorsforfait : listLFHF) {
							session.delete(lignefraishorsforfait);
						}
					
						session.delete(ff);
					
						tx.commit();
					} catch (PersistenceException ex) {
						// Rolling back undoes the line deletes too, so a failed attempt never
						// leaves a sheet stripped of its lines.
						tx.rollback();
						MessageBox mb = new MessageBox(getShell());
						mb.setMessage("Cette fiche n'a pas pu être supprimée");
						mb.open();
						return;
					} finally {
						session.close();
					}
					
					// Runs only after a successful commit, because the catch block returns before
					// reaching it.
					AppController.initListFicheFrais();
					
					// Removing from the observable list fires a change that the content provider
					// uses to drop the row. The same instance taken from the selection is removed,
					// so it matches.
					getListInput().remove(ff);
				}
			}
		});
		btnDelete.setText("Delete");

	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	/**
	 * Binds the table and two combos to the lists loaded in the constructor. Each viewer gets an
	 * ObservableListContentProvider, a label provider fed by bean property maps over the
	 * provider's known elements, and an observable wrapper of a list as input.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		// The nested path users.nom reads getUsers().getNom() of each sheet. Map i supplies the
		// text of column i, so nom lands in the Visiteur column and mois in the Mois column.
		IObservableMap[] observeMaps = BeansObservables.observeMaps(listContentProvider.getKnownElements(), Fichefrais.class, new String[]{"users.nom", "mois"});
		tableViewer.setLabelProvider(new ObservableMapLabelProvider(observeMaps));
		tableViewer.setContentProvider(listContentProvider);
		// Assigned to a static field, so every instance of this screen shares it and the most
		// recent call replaces the list seen by getListInput.
		selfList = Properties.<Fichefrais>selfList(Fichefrais.class).observe(listFicheFrais);
		tableViewer.setInput(selfList);
		ObservableListContentProvider listContentProvider_1 = new ObservableListContentProvider();
		// Each etat is shown by its libelle property.
		IObservableMap observeMap = BeansObservables.observeMap(listContentProvider_1.getKnownElements(), Etat.class, "libelle");
		comboViewerEtat.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		comboViewerEtat.setContentProvider(listContentProvider_1);
		IObservableList selfList_1 = Properties.<Etat>selfList(Etat.class).observe(listEtats);
		comboViewerEtat.setInput(selfList_1);
		ObservableListContentProvider listContentProvider_2 = new ObservableListContentProvider();
		// For a combo the label provider's text is the value from the first map, so each entry
		// reads the user's nom.
		IObservableMap[] observeMaps_1 = BeansObservables.observeMaps(listContentProvider_2.getKnownElements(), Users.class, new String[]{"nom", "prenom"});
		comboViewerVisiteur.setLabelProvider(new ObservableMapLabelProvider(observeMaps_1));
		comboViewerVisiteur.setContentProvider(listContentProvider_2);
		IObservableList selfList_2 = Properties.<Users>selfList(Users.class).observe(listUsers);
		comboViewerVisiteur.setInput(selfList_2);
		return bindingContext;
	}
	private ComboViewer comboViewerEtat;
	private ComboViewer comboViewerVisiteur;
	private TableViewer tableViewer;
	/**
	 * Static and written in initDataBindings; the delete handler reaches it through getListInput.
	 */
	public static IObservableList selfList;
	
	public IObservableList getListInput(){
		return selfList;
	}
}
