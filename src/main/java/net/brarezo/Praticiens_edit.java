/*
 * Shows a modal dialog that creates one practitioner from five text fields and a type chosen in a
 * combo. Valider builds a Praticiens stamped with the current time and saves it in a Hibernate
 * transaction. On success it reloads the controller's practitioner list, appends the record to
 * Praticiens_index.selfList and closes; a PersistenceException rolls back and shows a message. The
 * type combo lists AppController.getListTypesPraticiens() through JFace data binding, so open()
 * must run in a realm, and the combo must exist before initDataBindings() runs at the end of
 * createContents().
 */
package net.brarezo;

import hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.PersistenceException;

import net.controller.AppController;
import net.cyvevan.Praticiens;
import net.cyvevan.TypesPraticiens;
import net.prirarel.Praticiens_index;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Praticiens_edit {
	private DataBindingContext m_bindingContext;

	protected Shell shlPraticien;
	/**
	 * Types offered in the combo; open() replaces this list with the controller's list before the
	 * widgets exist.
	 */
	private List<TypesPraticiens> listTypesPraticiens = new ArrayList<TypesPraticiens>();
	
	private Text textNom;
	private Text textPrenom;
	private Text textAdresse;
	private Text textCP;
	private Text textVille;
	private ComboViewer comboViewerType;


	/**
	 * Launch the application
	 * @param args
	 */
	public static void main(String[] args) {
		Display display = Display.getDefault();
		Realm.runWithDefault(SWTObservables.getRealm(display), new Runnable(){
			@Override
			public void run() {
				try {
					// Launched alone, the dialog loads the lists it reads, as MainWindow.open() does.
					AppController.initListTypesPraticiens();
					Praticiens_edit window = new Praticiens_edit();
					window.open();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Open the window
	 */
	public void open() {
		Realm.runWithDefault(SWTObservables.getRealm(Display.getDefault()), new Runnable(){
			@Override
			public void run() {
				// Loaded first, because initDataBindings, at the end of createContents, observes
				// this list as the combo's input.
				listTypesPraticiens = AppController.getListTypesPraticiens();
				
				final Display display = Display.getDefault();
				createContents();
				shlPraticien.open();
				shlPraticien.layout();
				while (!shlPraticien.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}	
				}	
			}			
		});
	}
	

	/**
	 * Create contents of the window
	 */
	protected void createContents() {
		// Modal shell without a parent shell; open() stays in its own event loop until this shell
		// is disposed.
		shlPraticien = new Shell(Display.getDefault(), SWT.CLOSE | SWT.APPLICATION_MODAL);
		shlPraticien.setSize(276, 262);
		shlPraticien.setText("Praticien");
		
		Group group = new Group(shlPraticien, SWT.NONE);
		group.setText("Praticiens");
		group.setBounds(10, 10, 244, 156);
		
		textNom = new Text(group, SWT.BORDER);
		textNom.setBounds(118, 28, 116, 21);
		
		textPrenom = new Text(group, SWT.BORDER);
		textPrenom.setBounds(118, 49, 116, 21);
		
		textAdresse = new Text(group, SWT.BORDER);
		textAdresse.setBounds(118, 71, 116, 21);
		
		textCP = new Text(group, SWT.BORDER);
		textCP.setBounds(118, 88, 116, 21);
		
		textVille = new Text(group, SWT.BORDER);
		textVille.setBounds(118, 109, 116, 21);
		
		Label label = new Label(group, SWT.NONE);
		label.setText("Nom : ");
		label.setBounds(10, 31, 55, 15);
		
		Label label_1 = new Label(group, SWT.NONE);
		label_1.setText("Prénom : ");
		label_1.setBounds(10, 52, 55, 15);
		
		Label label_2 = new Label(group, SWT.NONE);
		label_2.setText("Adresse : ");
		label_2.setBounds(10, 74, 55, 15);
		
		Label label_3 = new Label(group, SWT.NONE);
		label_3.setText("CP : ");
		label_3.setBounds(10, 91, 55, 15);
		
		Label label_4 = new Label(group, SWT.NONE);
		label_4.setText("Ville : ");
		label_4.setBounds(10, 112, 55, 15);
		
		Label label_5 = new Label(group, SWT.NONE);
		label_5.setText("Type : ");
		label_5.setBounds(10, 131, 55, 15);
		
		// Read-only, so the type can only be picked from the list.
		comboViewerType = new ComboViewer(group, SWT.READ_ONLY);
		Combo combo = comboViewerType.getCombo();
		combo.setBounds(118, 128, 116, 23);
		
		Group group_1 = new Group(shlPraticien, SWT.NONE);
		group_1.setBounds(10, 172, 244, 44);
		
		Button button = new Button(group_1, SWT.NONE);
		// A selection listener, so Valider runs on a mouse click and on keyboard activation alike.
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Values go into the new object exactly as typed; no field is parsed here, and the
				// dialog has no id field to check against existing rows.
				String nom = textNom.getText();
				String prenom = textPrenom.getText();
				String adresse = textAdresse.getText();
				String cp = textCP.getText();
				String ville = textVille.getText();
				IStructuredSelection sel = (IStructuredSelection)comboViewerType.getSelection();
				// Null when the type list is empty, because no item is preselected in that case.
				TypesPraticiens typePra = (TypesPraticiens)sel.getFirstElement();
				
				Session session1 = HibernateUtil.getSession();
	            Transaction tx = session1.beginTransaction();
	            
	            Date now = new Date();
	            // The current time is passed twice; null and false fill two arguments that this
	            // dialog has no field for.
	            Praticiens pra = new Praticiens(typePra, nom, prenom, adresse, cp, ville, null, false, now, now);
	            
	            // When the database refuses the row, as without a type, the transaction is rolled
	            // back, a message is shown and the dialog stays open.
	            try {
	            	session1.save(pra);
	            	tx.commit();
	            } catch (PersistenceException ex) {
	            	tx.rollback();
	            	MessageBox mb = new MessageBox(shlPraticien);
	            	mb.setMessage("Le praticien n'a pas pu être enregistré");
	            	mb.open();
	            	return;
	            } finally {
	            	session1.close();
	            }
	            
	            // Reached only after a commit: the controller's list is reloaded, and the new
	            // object is appended to the index panel's list before the dialog closes.
	            AppController.initListPraticiens();
	            Praticiens_index.selfList.add(pra);
	            shlPraticien.close();
	            
			}
		});
		button.setText("Valider");
		button.setBounds(10, 10, 75, 25);
		
		Button button_1 = new Button(group_1, SWT.NONE);
		// Annuler reacts only to a mouse press, and it closes the dialog without saving.
		button_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				shlPraticien.close();
			}
		});
		button_1.setText("Annuler");
		button_1.setBounds(155, 10, 75, 25);
		m_bindingContext = initDataBindings();

	}
	/**
	 * Fills the type combo: the content provider tracks the elements shown, each type's label is
	 * its id property read through the observed map, and the observed list becomes the input. The
	 * returned context holds no bindings.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		IObservableMap observeMap = BeansObservables.observeMap(
				listContentProvider.getKnownElements(), TypesPraticiens.class, "id");
		comboViewerType.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		comboViewerType.setContentProvider(listContentProvider);
		IObservableList selfList = Properties.<TypesPraticiens>selfList(TypesPraticiens.class)
				.observe(listTypesPraticiens);
		comboViewerType.setInput(selfList);
		// Preselecting the first type makes getFirstElement in Valider return a type whenever the
		// list is not empty.
		if(!listTypesPraticiens.isEmpty()) {
			comboViewerType.setSelection(new StructuredSelection(listTypesPraticiens.get(0)));
		}
		return bindingContext;
	}
}
