/*
 * Shows a modal dialog that creates one medicine record. Valider runs a Hibernate query to check
 * that no medicine has the typed id, then parses the price and saves a new Medicaments in a
 * transaction. It then reloads the controller's medicine list, appends the record to
 * Medicaments_index.selfList and closes the dialog; a taken id, a bad price or a refused row shows
 * a message and keeps the dialog open. The family combo is filled from
 * AppController.getListFamilles() through JFace data binding, so open() must run inside a realm,
 * and createContents() must build the combo before initDataBindings() wires it.
 */
package net.brarezo;

import hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.PersistenceException;

import net.controller.AppController;
import net.cyvevan.Familles;
import net.cyvevan.Medicaments;
import net.prirarel.Medicaments_index;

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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Medicaments_edit {
	private DataBindingContext m_bindingContext;

	protected Shell shell;
	
	private Text textId;
	private Text textNom;
	private Text textComposition;
	private Text textEffets;
	private Text textContreIndications;
	private Text textPrix;
	/**
	 * Families offered in the combo; open() replaces this empty list with the controller's list
	 * before any widget is built.
	 */
	private List<Familles> listFamilles = new ArrayList<Familles>();
	private ComboViewer comboViewer;
	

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
					AppController.initListFamilles();
					Medicaments_edit window = new Medicaments_edit();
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
				// Read before createContents, because initDataBindings, which runs at the end of
				// createContents, hands this list to the combo.
				listFamilles = AppController.getListFamilles();
				
				final Display display = Display.getDefault();
				createContents();
				shell.open();
				shell.layout();
				while (!shell.isDisposed()) {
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
		// APPLICATION_MODAL blocks input to the other windows while this dialog is open, and the
		// nested event loop below keeps open() from returning until the dialog closes.
		shell = new Shell(Display.getDefault(), SWT.CLOSE | SWT.APPLICATION_MODAL);
		shell.setSize(485, 446);
		shell.setText("Médicament");
		
		Group group = new Group(shell, SWT.NONE);
		group.setText("Medicaments");
		group.setBounds(10, 10, 459, 317);
		
		Label label = new Label(group, SWT.NONE);
		label.setText("Id :");
		label.setBounds(10, 24, 55, 15);
		
		Label label_1 = new Label(group, SWT.NONE);
		label_1.setText("Nom :");
		label_1.setBounds(10, 45, 55, 15);
		
		Label label_2 = new Label(group, SWT.NONE);
		label_2.setText("Famille :");
		label_2.setBounds(10, 66, 55, 15);
		
		Label label_3 = new Label(group, SWT.NONE);
		label_3.setText("Composition :");
		label_3.setBounds(10, 99, 87, 15);
		
		Label label_4 = new Label(group, SWT.NONE);
		label_4.setText("Effets :");
		label_4.setBounds(10, 167, 55, 15);
		
		Label label_5 = new Label(group, SWT.NONE);
		label_5.setText("Contre indications :");
		label_5.setBounds(10, 237, 130, 15);
		
		Label label_6 = new Label(group, SWT.NONE);
		label_6.setText("Prix :");
		label_6.setBounds(10, 292, 55, 15);
		
		// READ_ONLY restricts the family to an item of the list; typed text is not accepted.
		comboViewer = new ComboViewer(group, SWT.READ_ONLY);
		Combo combo = comboViewer.getCombo();
		combo.setBounds(134, 63, 91, 23);
		
		textId = new Text(group, SWT.BORDER);
		textId.setBounds(149, 18, 76, 21);
		
		textNom = new Text(group, SWT.BORDER);
		textNom.setBounds(149, 39, 76, 21);
		
		textComposition = new Text(group, SWT.BORDER);
		textComposition.setBounds(149, 99, 300, 48);
		
		textEffets = new Text(group, SWT.BORDER);
		textEffets.setBounds(149, 164, 300, 48);
		
		textContreIndications = new Text(group, SWT.BORDER);
		textContreIndications.setBounds(149, 231, 300, 48);
		
		textPrix = new Text(group, SWT.BORDER);
		textPrix.setBounds(149, 286, 76, 21);
		
		Group group_1 = new Group(shell, SWT.NONE);
		group_1.setBounds(10, 333, 459, 75);
		
		Button button = new Button(group_1, SWT.NONE);
		// Only a mouse press runs this handler; activating the button from the keyboard does not.
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				String id = textId.getText();
				Session session = HibernateUtil.getSession();
				// The id is bound as a named parameter rather than being joined into the query
				// text.
				Query query = session.createQuery("from Medicaments where id = :id");
				query.setParameter("id", id);
				// list() loads all matching rows before the session is closed, so the iterator can
				// still be used afterwards.
				Iterator<Medicaments> it = query.list().iterator();
				session.close();
				Medicaments result = null;
				// Only whether some row matched matters: the loop keeps the last one, and any
				// match means the id is taken.
				while (it.hasNext()){
					result = it.next();
				}
				if(result == null) {
					String nom = textNom.getText();
					// The first selected element, or null when the family list is empty, because
					// no item is preselected in that case.
					IStructuredSelection sel = (IStructuredSelection)comboViewer.getSelection();
					Familles fam = (Familles)sel.getFirstElement();
					String composition = textComposition.getText();
					String effets = textEffets.getText();
					String contreIndic = textContreIndications.getText();
					// Float.valueOf throws NumberFormatException on an empty or non-numeric price.
					// For example, "12.5" parses but "12,5" does not: a message is then shown
					// before any session is opened, so nothing is written.
					float prix;
					try {
						prix = Float.valueOf(textPrix.getText());
					} catch (NumberFormatException ex) {
						MessageBox mb = new MessageBox(shell);
						mb.setMessage("Le prix doit être un nombre, tel que 12.5");
						mb.open();
						return;
					}
					
					Session session1 = HibernateUtil.getSession();
		            Transaction tx = session1.beginTransaction();
		            
		            Date now = new Date();
		            // The same timestamp is passed twice, as the two date arguments after the
		            // price.
		            Medicaments med = new Medicaments(id, fam, nom, composition, effets, contreIndic, prix, now, now);
		            
		            // When the database refuses the row, the transaction is rolled back, a message
		            // is shown and the dialog stays open.
		            try {
		            	session1.save(med);
		            	tx.commit();
		            } catch (PersistenceException ex) {
		            	tx.rollback();
		            	MessageBox mb = new MessageBox(shell);
		            	mb.setMessage("Le médicament n'a pas pu être enregistré");
		            	mb.open();
		            	return;
		            } finally {
		            	session1.close();
		            }
		            
		            // Reached only after a commit: the controller's list is reloaded from the
		            // database, the new object is also appended to the index panel's list, and the
		            // dialog then closes.
		            AppController.initListMedicaments();
		            Medicaments_index.selfList.add(med);
		            shell.close();
				}
				else {
				   MessageBox mb = new MessageBox(shell);
				   mb.setMessage("Un médicament possède déjà cet id");
				   mb.open();
				}
					
				
			}
		});
		button.setText("Valider");
		button.setBounds(10, 26, 87, 39);
		
		Button button_1 = new Button(group_1, SWT.NONE);
		button_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// Closing disposes the shell, which ends the loop in open() without saving
				// anything.
				shell.close();
			}
		});
		button_1.setText("Annuler");
		button_1.setBounds(358, 26, 91, 39);
		m_bindingContext = initDataBindings();

	}
	/**
	 * Wires the family combo: the content provider tracks the elements shown, the observed map
	 * reads each family's libelle property as its label, and the observed list becomes the
	 * viewer's input. The returned context holds no bindings.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		IObservableMap observeMap = BeansObservables.observeMap(
				listContentProvider.getKnownElements(), Familles.class, "libelle");
		comboViewer.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		comboViewer.setContentProvider(listContentProvider);
		IObservableList selfList = Properties.<Familles>selfList(Familles.class).observe(listFamilles);
		comboViewer.setInput(selfList);
		// Preselecting the first family makes getFirstElement in Valider return a family; on an
		// empty list, no selection is set.
		if(!listFamilles.isEmpty()) {
			comboViewer.setSelection(new StructuredSelection(listFamilles.get(0)));
		}
		return bindingContext;
	}
}
