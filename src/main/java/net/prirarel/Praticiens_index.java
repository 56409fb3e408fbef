/*
 * Shows praticiens in a three-column table (nom, prenom, ville) beside a read-only combo of
 * praticien types, with buttons to add and delete praticiens. The constructor loads both lists
 * from AppController, builds the widgets, and ends with initDataBindings. That method binds the
 * table and the combo to observable wrappers of those lists. Delete removes the selected praticien
 * through Hibernate and, after the commit, from the static selfList, so the row leaves the table.
 * No listener is attached to the combo, so choosing a type does not change the table.
 */
package net.prirarel;

import hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.PersistenceException;

import net.controller.AppController;
import net.brarezo.Praticiens_edit;
import net.cyvevan.Praticiens;
import net.cyvevan.TypesPraticiens;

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
import org.eclipse.wb.swt.SWTResourceManager;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Praticiens_index extends Composite {
	private DataBindingContext m_bindingContext;
	private Table table;
	/**
	 * Instance field, replaced in the constructor by the list AppController returns before
	 * initDataBindings wraps it.
	 */
	private List<Praticiens> listPraticiens = new ArrayList<Praticiens>();
	/**
	 * Source of the combo entries, also replaced from AppController in the constructor.
	 */
	private List<TypesPraticiens> listTypesPraticiens = new ArrayList<TypesPraticiens>();

	private TableViewer tableViewer;
	private ComboViewer comboViewer;
	/**
	 * Static observable over listPraticiens. Every instance overwrites it in initDataBindings, so
	 * Delete acts on the latest one.
	 */
	public static IObservableList selfList;



	public Praticiens_index(Composite parent, int style) {
		super(parent, style);
		listPraticiens = AppController.getListPraticiens();
		listTypesPraticiens = AppController.getListTypesPraticiens();
		
		Group grpType = new Group(this, SWT.NONE);
		grpType.setText("Type :");
		grpType.setBounds(6, 10, 178, 54);
		
		// Read-only, so the user can only pick from the types supplied by initDataBindings.
		comboViewer = new ComboViewer(grpType, SWT.READ_ONLY);
		Combo combo = comboViewer.getCombo();
		combo.setBounds(10, 21, 158, 23);
		
		Group grpListeDesPraticiens = new Group(this, SWT.NONE);
		grpListeDesPraticiens.setText("Praticiens");
		grpListeDesPraticiens.setBounds(193, 10, 462, 194);
		
		tableViewer = new TableViewer(grpListeDesPraticiens, SWT.BORDER | SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		table.setBounds(10, 23, 442, 161);
		table.setHeaderVisible(true);
		
		// Columns match the label maps by position: column 0 shows nom, column 1 prenom and column
		// 2 ville.
		TableViewerColumn columnNom = new TableViewerColumn(tableViewer, SWT.NONE);
		TableViewerColumn columnPrenom = new TableViewerColumn(tableViewer, SWT.NONE);
		TableViewerColumn columnVille = new TableViewerColumn(tableViewer, SWT.NONE);
		columnNom.getColumn().setText("Nom");
		columnPrenom.getColumn().setText("Prenom");
		columnVille.getColumn().setText("Ville");
		columnNom.getColumn().setWidth(173);
		columnPrenom.getColumn().setWidth(138);
		columnVille.getColumn().setWidth(110);
		
		Composite composite = new Composite(this, SWT.BORDER);
		composite.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		composite.setBounds(6, 492, 387, 49);
		
		Button button = new Button(composite, SWT.NONE);
		button.setText("Ajouter");
		button.setBounds(194, 10, 179, 25);
		
		Group group = new Group(this, SWT.NONE);
		group.setBounds(6, 210, 649, 50);
		
		Button btnAjouter = new Button(group, SWT.NONE);
		btnAjouter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the edit dialog with no praticien chosen beforehand.
				Praticiens_edit pe = new Praticiens_edit();
    			pe.open();
			}
		});
		btnAjouter.setBounds(10, 10, 85, 25);
		btnAjouter.setText("Ajouter");
		
		Button btnDelete = new Button(group, SWT.NONE);
		btnDelete.addSelectionListener(new SelectionAdapter(){
			
			@Override
            public void widgetSelected(SelectionEvent e) {
                IStructuredSelection sel = (IStructuredSelection)tableViewer.getSelection();
                // An empty selection does nothing. The table lacks SWT.MULTI, so at most one
                // praticien is selected and deleted.
                if (sel != null && !sel.isEmpty()) {
                    Praticiens pra = (Praticiens) sel.getFirstElement();
                    
                    // Each delete gets its own session and transaction. The finally block closes
                    // the session whether the commit succeeds or the rollback path returns early.
                    Session session = HibernateUtil.getSession();
                    Transaction tx = session.beginTransaction();
                    // When the database refuses the delete, as for a praticien that reports still
                    // cite, the transaction is rolled back, a message is shown and the row stays.
                    try {
                        session.delete(pra);
                        tx.commit();
                    } catch (PersistenceException ex) {
                        tx.rollback();
                        MessageBox mb = new MessageBox(getShell());
                        mb.setMessage("Ce praticien n'a pas pu être supprimé");
                        mb.open();
                        return;
                    } finally {
                        session.close();
                    }
                    // Runs only after a commit. Removing through the observable list lets the
                    // content provider drop the row.
                    AppController.initListPraticiens();
        			getListInput().remove(pra);
                }
            }
        });
		btnDelete.setBounds(554, 10, 85, 25);
		btnDelete.setText("Delete");
		

		m_bindingContext = initDataBindings();

	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		IObservableMap[] observeMaps = BeansObservables.observeMaps(
				listContentProvider.getKnownElements(), Praticiens.class, new String[]{"nom", "prenom", "ville"});
		tableViewer.setLabelProvider(new ObservableMapLabelProvider(observeMaps));
		tableViewer.setContentProvider(listContentProvider);
		// The table shows every praticien; nothing here filters by type.
		selfList = Properties.<Praticiens>selfList(Praticiens.class).observe(listPraticiens);
		tableViewer.setInput(selfList);
		
		//Binding SWT
		ObservableListContentProvider typeContentProvider = new ObservableListContentProvider();
		// Labels each type by its id property, so the combo lists type ids. A separate content
		// provider is used because each label map observes its own provider's known elements.
		IObservableMap typeLabelMap = BeansObservables.observeMap(typeContentProvider.getKnownElements(), TypesPraticiens.class, "id");
		comboViewer.setLabelProvider(new ObservableMapLabelProvider(typeLabelMap));
		comboViewer.setContentProvider(typeContentProvider);
		// The types list is wrapped once; the combo contents change only through this observable.
		IObservableList  typesList = Properties.<TypesPraticiens>selfList(TypesPraticiens.class).observe(listTypesPraticiens);
		comboViewer.setInput(typesList);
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
