/*
 * Lists médicaments in a table filtered by a famille combo, with buttons to add and delete
 * entries. The constructor loads médicaments and familles from AppController. initDataBindings
 * then binds the table to the full médicament list and the combo to the familles, labelled by
 * libelle. Choosing a famille builds a new list of matching médicaments and rebinds the table to
 * it, which replaces the static selfList that Delete removes from. Delete runs a Hibernate delete
 * in its own transaction and only touches the table after a successful commit.
 */
package net.prirarel;

import hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.PersistenceException;

import net.controller.AppController;
import net.brarezo.Medicaments_edit;
import net.cyvevan.Familles;
import net.cyvevan.Medicaments;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Medicaments_index extends Composite {
	private DataBindingContext m_bindingContext;
	/**
	 * Holds the full list after construction and the filtered list once a famille is chosen. Being
	 * static, it is shared by all instances.
	 */
	public static List<Medicaments> listMedicaments = new ArrayList<Medicaments>();
	/**
	 * Source of the combo entries, read from AppController in the constructor.
	 */
	public static List<Familles> listFamilles = new ArrayList<Familles>();
    
	private ComboViewer comboViewer;
	private Table table;
	private TableViewer tableViewer;
	/**
	 * Static observable over listMedicaments. initDataBindings first points it at the full list,
	 * and the combo listener then points it at each filtered list.
	 */
	public static IObservableList selfList;


	public Medicaments_index(Composite parent, int style) {
		super(parent, style);
		listMedicaments = AppController.getListMedicaments();
		listFamilles = AppController.getListFamilles();
		
		Group grpMedicamentsIndex = new Group(this, SWT.NONE);
		grpMedicamentsIndex.setText("Famille");
		grpMedicamentsIndex.setBounds(10, 10, 144, 54);

		Label lblNewLabel = new Label(grpMedicamentsIndex, SWT.NONE);
		lblNewLabel.setText("Famille :");

		comboViewer = new ComboViewer(grpMedicamentsIndex, SWT.READ_ONLY);
		Combo combo = comboViewer.getCombo();
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A fresh list is built on every selection, so filtering never adds to the list
				// AppController returns. Example: if three of ten médicaments have the chosen
				// famille's id, the table shows three rows.
				listMedicaments = new ArrayList<Medicaments>();

				Familles famille = (Familles) ((IStructuredSelection) comboViewer.getSelection()).getFirstElement();
				
				// The famille is a lazy proxy: its id is read without a session.
				for (Medicaments med : AppController.getListMedicaments()) {
					// Ids are compared with equals, so matching is by value, not object identity.
					// A famille with no médicaments gives an empty table.
					if (med.getFamilles().getId().equals(famille.getId())) {
						listMedicaments.add(med);
					}
				}
				// The table shows the filtered list, and Delete and Ajouter work on it through
				// selfList.
				selfList = Properties.<Medicaments>selfList(Medicaments.class).observe(listMedicaments);
				// Setting a new input makes the content provider drop the previous list's rows and
				// show only the filtered ones.
				tableViewer.setInput(selfList);
			}
		});
		combo.setBounds(10, 21, 124, 23);

		Group grpListeDesMdicaments = new Group(this, SWT.NONE);
		grpListeDesMdicaments.setText("Liste des Médicaments");
		grpListeDesMdicaments.setBounds(160, 10, 506, 192);
		
		tableViewer = new TableViewer(grpListeDesMdicaments, SWT.BORDER | SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		table.setBounds(10, 21, 486, 161);
		table.setHeaderVisible(true);
		
		// Columns match the label maps by position: column 0 shows id and column 1 shows
		// nomCommercial.
		TableViewerColumn columnId = new TableViewerColumn(tableViewer, SWT.NONE);
		TableViewerColumn columnNomMedoc = new TableViewerColumn(tableViewer, SWT.NONE);
		columnId.getColumn().setText("Identifiant");
		columnNomMedoc.getColumn().setText("Nom Commercial");
		columnId.getColumn().setWidth(248);
		columnNomMedoc.getColumn().setWidth(215);

		Group group = new Group(this, SWT.NONE);
		group.setBounds(10, 208, 656, 51);

		Button button = new Button(group, SWT.NONE);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the edit dialog with no médicament chosen beforehand.
				Medicaments_edit me = new Medicaments_edit();
				me.open();
			}
		});
		button.setText("Ajouter");
		button.setBounds(10, 10, 85, 25);
		
		Button btnDelete = new Button(group, SWT.NONE);
		btnDelete.addSelectionListener(new SelectionAdapter(){
			
			@Override
            public void widgetSelected(SelectionEvent e) {
                IStructuredSelection sel = (IStructuredSelection)tableViewer.getSelection();
                // An empty selection does nothing. Without SWT.MULTI only one row can be selected,
                // and that one is deleted.
                if (sel != null && !sel.isEmpty()) {
                    Medicaments med = (Medicaments) sel.getFirstElement();
                    
                    // Each delete gets its own session and transaction. The finally block closes
                    // the session both after a commit and on the rollback path's early return.
                    Session session = HibernateUtil.getSession();
                    Transaction tx = session.beginTransaction();
                    // When the database refuses the delete, as for a médicament that reports still
                    // cite, the transaction is rolled back, a message is shown and the row stays.
                    try {
                        session.delete(med);
                        tx.commit();
                    } catch (PersistenceException ex) {
                        tx.rollback();
                        MessageBox mb = new MessageBox(getShell());
                        mb.setMessage("Ce médicament n'a pas pu être supprimé");
                        mb.open();
                        return;
                    } finally {
                        session.close();
                    }
                    // Runs only after a commit. The removal goes through getListInput, so it
                    // applies to whichever list, full or filtered, the table currently shows.
                    AppController.initListMedicaments();
        			getListInput().remove(med);
                }
            }
        });
		btnDelete.setBounds(561, 12, 85, 25);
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
		IObservableMap[] observeMap = BeansObservables.observeMaps(
				listContentProvider.getKnownElements(), Medicaments.class, new String[]{"id", "nomCommercial"});
		tableViewer.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		tableViewer.setContentProvider(listContentProvider);
		// The table starts with every médicament; the combo listener later swaps this for a
		// filtered list.
		selfList = Properties.<Medicaments>selfList(Medicaments.class).observe(listMedicaments);
		tableViewer.setInput(selfList);
		
		//Binding SWT
		ObservableListContentProvider familleContentProvider = new ObservableListContentProvider();
		// A second content provider is needed because each viewer's label map observes the known
		// elements of its own provider.
		IObservableMap familleLabelMap = BeansObservables.observeMap(familleContentProvider.getKnownElements(), Familles.class, "libelle");
		comboViewer.setLabelProvider(new ObservableMapLabelProvider(familleLabelMap));
		comboViewer.setContentProvider(familleContentProvider);
		// The familles list is wrapped once here; the combo listener never rebinds it.
		IObservableList  famillesList = Properties.<Familles>selfList(Familles.class).observe(listFamilles);
		comboViewer.setInput(famillesList);
		return bindingContext;
	}
	
	
	/**
	 * Returns the static selfList, so after a famille is chosen the result is the filtered list.
	 */
	public IObservableList getListInput(){
		return selfList;
	}
}
