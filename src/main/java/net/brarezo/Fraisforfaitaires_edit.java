package net.brarezo;

import hibernate.HibernateUtil;

import java.math.BigDecimal;

import javax.persistence.PersistenceException;

import net.controller.AppController;
import net.cyvevan.Fraisforfait;
import net.prirarel.Fraisforfaitaires_index;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Modal dialog that creates a Fraisforfait row from a user-typed id, or changes the row handed
 * over in MainWindow.fraisForfaitEdit. A new row whose id already exists is not saved.
 */
public class Fraisforfaitaires_edit {

	protected Shell shell;

	private Text textId;
	private Text textLibelle;
	private Text textMontant;
	private Fraisforfait fraisForfait;

	/**
	 * Open the window
	 */
	public void open() {
		Realm.runWithDefault(SWTObservables.getRealm(Display.getDefault()), new Runnable(){
			@Override
			public void run() {
				// Editer sets the row to change before opening the dialog; Ajouter leaves it null.
				fraisForfait = MainWindow.fraisForfaitEdit;
				
				final Display display = Display.getDefault();
				createContents();
				shell.open();
				shell.layout();
				while (!shell.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
				// The next Ajouter starts empty.
				MainWindow.fraisForfaitEdit = null;
			}
		});
	}

	/**
	 * Create contents of the window
	 */
	protected void createContents() {
		shell = new Shell(Display.getDefault(), SWT.CLOSE | SWT.APPLICATION_MODAL);
		shell.setSize(276, 250);
		shell.setText("Frais forfaitaire");
		
		Group group = new Group(shell, SWT.NONE);
		group.setText("Frais forfaitaires");
		group.setBounds(10, 10, 244, 146);
		
		Label label = new Label(group, SWT.NONE);
		label.setText("Id :");
		label.setBounds(10, 14, 100, 20);
		
		Label label_1 = new Label(group, SWT.NONE);
		label_1.setText("Libellé :");
		label_1.setBounds(10, 50, 100, 20);
		
		Label label_2 = new Label(group, SWT.NONE);
		label_2.setText("Montant :");
		label_2.setBounds(10, 86, 100, 20);
		
		textId = new Text(group, SWT.BORDER);
		textId.setBounds(118, 8, 116, 30);
		
		textLibelle = new Text(group, SWT.BORDER);
		textLibelle.setBounds(118, 44, 116, 30);
		
		textMontant = new Text(group, SWT.BORDER);
		textMontant.setBounds(118, 80, 116, 30);
		
		if (fraisForfait != null) {
			// The id is the key of the row being changed, so it is shown but not editable.
			textId.setText(fraisForfait.getId());
			textId.setEnabled(false);
			textLibelle.setText(fraisForfait.getLibelle() == null ? "" : fraisForfait.getLibelle());
			textMontant.setText(fraisForfait.getMontant() == null ? "" : fraisForfait.getMontant().toString());
		}
		
		Group group_1 = new Group(shell, SWT.NONE);
		group_1.setBounds(10, 162, 244, 50);
		
		Button button = new Button(group_1, SWT.NONE);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String id = textId.getText();
				// BigDecimal throws NumberFormatException on an empty or non-numeric amount, such
				// as "12,5": a message is then shown before any session is opened, so nothing is
				// written.
				BigDecimal montant;
				try {
					montant = new BigDecimal(textMontant.getText());
				} catch (NumberFormatException ex) {
					MessageBox mb = new MessageBox(shell);
					mb.setMessage("Le montant doit être un nombre, tel que 12.5");
					mb.open();
					return;
				}
				
				Session session = HibernateUtil.getSession();
				if (fraisForfait == null && session.get(Fraisforfait.class, id) != null) {
					session.close();
					MessageBox mb = new MessageBox(shell);
					mb.setMessage("Un frais forfaitaire possède déjà cet id");
					mb.open();
					return;
				}
				boolean ajout = fraisForfait == null;
				if (ajout) {
					fraisForfait = new Fraisforfait(id);
				}
				String ancienLibelle = fraisForfait.getLibelle();
				BigDecimal ancienMontant = fraisForfait.getMontant();
				// The setters fire their change, so an edited row updates in the table.
				fraisForfait.setLibelle(textLibelle.getText());
				fraisForfait.setMontant(montant);
				
				Transaction tx = session.beginTransaction();
				// When the database refuses the row, the transaction is rolled back, a message is
				// shown and the dialog stays open; a refused new row is not kept, and a refused
				// change is taken back from the table's row.
				try {
					session.saveOrUpdate(fraisForfait);
					tx.commit();
				} catch (PersistenceException ex) {
					tx.rollback();
					if (ajout) {
						fraisForfait = null;
					} else {
						fraisForfait.setLibelle(ancienLibelle);
						fraisForfait.setMontant(ancienMontant);
					}
					MessageBox mb = new MessageBox(shell);
					mb.setMessage("Le frais forfaitaire n'a pas pu être enregistré");
					mb.open();
					return;
				} finally {
					session.close();
				}
				
				// The controller list is reloaded from the database, while the index panel's
				// static list gets a new row directly.
				AppController.initListFraisForfait();
				if (ajout) {
					Fraisforfaitaires_index.selfList.add(fraisForfait);
				}
				shell.close();
			}
		});
		button.setText("Valider");
		button.setBounds(10, 10, 75, 25);
		
		Button button_1 = new Button(group_1, SWT.NONE);
		button_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// Closes without saving, and only on mouse press.
				shell.close();
			}
		});
		button_1.setText("Annuler");
		button_1.setBounds(155, 10, 75, 25);
	}
}
