/*
 * Shows the flat-rate expense entries (Fraisforfait) in a two-column table, with buttons to add,
 * edit and delete them. The constructor takes the list from AppController, builds the widgets, and
 * ends with initDataBindings. That method wraps the list in an observable and feeds the table
 * through a content provider and a bean-property label provider. Delete removes the entity through
 * a Hibernate session and then drops it from the observed list, so the row disappears without a
 * reload. The observed list sits in a static field that every instance shares.
 */
package net.prirarel;

import hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.PersistenceException;

import net.controller.AppController;
import net.brarezo.Fraisforfaitaires_edit;
import net.brarezo.MainWindow;
import net.cyvevan.Fraisforfait;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Fraisforfaitaires_index extends Composite {
	private DataBindingContext m_bindingContext;
	private Table table;
	/**
	 * Backing list of the table. The constructor reassigns it from AppController, so the empty
	 * ArrayList here only lasts until a first instance is built.
	 */
	public static List<Fraisforfait> listFraisForfait = new ArrayList<Fraisforfait>();
	private TableViewer tableViewer;
	/**
	 * Observable wrapper around listFraisForfait, set by initDataBindings. Because it is static,
	 * Delete and getListInput act on the list of whichever instance was initialised last.
	 */
	public static IObservableList selfList;

	public Fraisforfaitaires_index(Composite parent, int style) {
		super(parent, style);
		// Read before initDataBindings runs at the end of the constructor, which wraps whatever
		// list this field holds at that moment.
		listFraisForfait = AppController.getListFraisForfait();
		
		Group grpFraisForfaitaires = new Group(this, SWT.NONE);
		grpFraisForfaitaires.setText("Frais forfaitaires");
		grpFraisForfaitaires.setBounds(10, 10, 660, 203);
		
		tableViewer = new TableViewer(grpFraisForfaitaires, SWT.BORDER | SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		table.setBounds(10, 22, 640, 171);
		table.setHeaderVisible(true);
		
		// Columns match the label maps by position: column 0 shows libelle and column 1 shows
		// montant, following the order of the property array in initDataBindings.
		TableViewerColumn columnLibelle = new TableViewerColumn(tableViewer, SWT.NONE);
		TableViewerColumn columnMontant = new TableViewerColumn(tableViewer, SWT.NONE);
		columnLibelle.getColumn().setText("Libelle");
		columnMontant.getColumn().setText("Montant");
		columnLibelle.getColumn().setWidth(328);
		columnMontant.getColumn().setWidth(305);
		
		Group group = new Group(this, SWT.NONE);
		group.setBounds(10, 219, 660, 40);
		
		Button btnAjouter = new Button(group, SWT.NONE);
		btnAjouter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the edit dialog, but unlike Editer it puts no entity in
				// MainWindow.fraisForfaitEdit first.
				Fraisforfaitaires_edit ffe = new Fraisforfaitaires_edit();
				ffe.open();
			}
		});
		btnAjouter.setBounds(10, 10, 88, 26);
		btnAjouter.setText("Ajouter");
		
		Button btnDelete = new Button(group, SWT.NONE);
		btnDelete.setBounds(562, 10, 88, 26);
		btnDelete.addSelectionListener(new SelectionAdapter(){
			
			@Override
            public void widgetSelected(SelectionEvent e) {
                IStructuredSelection sel = (IStructuredSelection)tableViewer.getSelection();
                // An empty selection does nothing. Only the first selected element is deleted;
                // without SWT.MULTI the table allows one row at a time.
                if (sel != null && !sel.isEmpty()) {
                    Fraisforfait ff = (Fraisforfait) sel.getFirstElement();
                    
                    // Each delete gets its own session and transaction. The finally block closes
                    // the session after a commit and also on the rollback path, including the
                    // early return.
                    Session session = HibernateUtil.getSession();
                    Transaction tx = session.beginTransaction();
                    // When the database refuses the delete, as for a frais that lignes still cite,
                    // the transaction is rolled back, a message is shown and the row stays.
                    try {
                        session.delete(ff);
                        tx.commit();
                    } catch (PersistenceException ex) {
                        tx.rollback();
                        MessageBox mb = new MessageBox(getShell());
                        mb.setMessage("Ce frais forfaitaire n'a pas pu être supprimé");
                        mb.open();
                        return;
                    } finally {
                        session.close();
                    }
                    // Reached only after a successful commit. Removing the entity through the
                    // observable list lets the content provider drop its row from the table.
                    AppController.initListFraisForfait();
        			getListInput().remove(ff);
                }
            }
        });
		btnDelete.setText("Delete");
		
		Button btnEditer = new Button(group, SWT.NONE);
		btnEditer.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection sel = (IStructuredSelection)tableViewer.getSelection();
                if (sel != null) {
                    // The chosen entity goes to the dialog through the static MainWindow field,
                    // which is set before the dialog is created and opened.
                    MainWindow.fraisForfaitEdit = (Fraisforfait) sel.getFirstElement();
                    Fraisforfaitaires_edit ffe = new Fraisforfaitaires_edit();
    				ffe.open();
                }
			}
		});
		btnEditer.setBounds(290, 11, 75, 25);
		btnEditer.setText("Editer");

		m_bindingContext = initDataBindings();

	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	/**
	 * The content provider is built first because the label maps observe its known elements. Each
	 * element the viewer receives has its libelle and montant read through bean getters.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		IObservableMap[] observeMaps = BeansObservables.observeMaps(
				listContentProvider.getKnownElements(), Fraisforfait.class, new String[]{"libelle", "montant"});
		tableViewer.setLabelProvider(new ObservableMapLabelProvider(observeMaps));
		tableViewer.setContentProvider(listContentProvider);
		// Wraps the list itself as a self list, so adds and removes made through selfList reach
		// the table.
		selfList = Properties.<Fraisforfait>selfList(Fraisforfait.class).observe(listFraisForfait);
		tableViewer.setInput(selfList);
		return bindingContext;
	}

	/**
	 * Returns the static selfList, so the result is the list of the most recently initialised
	 * instance.
	 */
	public IObservableList getListInput(){
		return selfList;
	}
}
