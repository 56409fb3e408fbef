/*
 * Dialog for entering a new visitor user and saving it through Hibernate. open() binds a default
 * data-binding realm to the SWT display and copies the lab and group lists from AppController. It
 * then builds the widgets, wires the two combos to those lists and runs the event loop until the
 * shell is disposed. On Ajouter, the handler looks up an existing Users row with the typed
 * matricule and checks that both password fields match. Only then does it build a Users with a
 * hashed password and save it in a transaction. After a successful commit it reloads
 * AppController's user list, appends the user to Visiteurs_index.selfList and closes the dialog.
 */
package net.brarezo;

import hibernate.HibernateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.persistence.PersistenceException;

import net.controller.AppController;
import net.controller.LoginController;
import net.cyvevan.Groups;
import net.cyvevan.Labos;
import net.cyvevan.Users;
import net.prirarel.Visiteurs_index;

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
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class Visiteurs_edit {

	/**
	 * Holds the context returned by initDataBindings(); it is assigned once, at the end of
	 * createContents().
	 */
	private DataBindingContext m_bindingContext;

	protected Shell shlPopup;
	private Text textMatricule;
	private Text textNom;
	private Text textPrenom;
	private Text textAdresse;
	private Text textCodePostal;
	private Text textVille;
	private Text textLogin;
	private Text textPwd;
	private Text textPwdConfirm;
	/**
	 * The empty list is replaced in open() before createContents() runs, and initDataBindings()
	 * observes whichever instance the field holds at that moment.
	 */
	private List<Labos> listLabos = new ArrayList<Labos>();
	private List<Groups> listGroups = new ArrayList<Groups>();
	private ComboViewer comboViewerLabo;
	private ComboViewer comboViewerGroup;

	/**
	 * Launch the application.
	 * @param args
	 */
	public static void main(String[] args) {
		Display display = Display.getDefault();
		// JFace data binding needs a default Realm; the one bound to the SWT display makes
		// observables run on the UI thread.
		Realm.runWithDefault(SWTObservables.getRealm(display), new Runnable() {
			public void run() {
				try {
					// Launched alone, the dialog loads the lists it reads, as MainWindow.open() does.
					AppController.initListLabos();
					AppController.initListGroups();
					Visiteurs_edit window = new Visiteurs_edit();
					window.open();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Open the window.
	 */
	public void open() {
		// open() sets the realm itself as well, so a caller other than main() does not need to
		// establish one first.
		Realm.runWithDefault(SWTObservables.getRealm(Display.getDefault()), new Runnable() {
			public void run() {
				// Both lists must be fetched before createContents(), because initDataBindings()
				// reads them when the combos are wired.
				listLabos = AppController.getListLabos();
				listGroups = AppController.getListGroups();
				Display display = Display.getDefault();
				createContents();
				shlPopup.open();
				shlPopup.layout();
				while (!shlPopup.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
		});
	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		shlPopup = new Shell(Display.getDefault(), SWT.CLOSE | SWT.APPLICATION_MODAL);
		shlPopup.setSize(471, 389);
		shlPopup.setText("Visiteur");
		// With no layout, each direct child of the shell is placed only by its setBounds call.
		shlPopup.setLayout(null);
		
		Group group = new Group(shlPopup, SWT.NONE);
		group.setBounds(10, 10, 430, 81);
		group.setLayout(new FormLayout());
		
		Label lblAjouterUn = new Label(group, SWT.NONE);
		lblAjouterUn.setText("Ajouter un Utilisateur :");
		lblAjouterUn.setForeground(SWTResourceManager.getColor(SWT.COLOR_LIST_SELECTION_TEXT));
		lblAjouterUn.setFont(SWTResourceManager.getFont("Lucida Grande", 12, SWT.BOLD | SWT.ITALIC));
		FormData fd_lblAjouterUn = new FormData();
		fd_lblAjouterUn.top = new FormAttachment(0, 5);
		lblAjouterUn.setLayoutData(fd_lblAjouterUn);
		
		Label lblNewLabel = new Label(group, SWT.NONE);
		// The title is aligned to the left edge of the description label, so its FormData can only
		// be completed once that label exists.
		fd_lblAjouterUn.left = new FormAttachment(lblNewLabel, 0, SWT.LEFT);
		lblNewLabel.setText("Entrez les informations nécessaire à l'ajout d'un \nutilisateur.");
		FormData fd_lblNewLabel = new FormData();
		// FormAttachment(0, 52) means 0% of the group's height plus 52 pixels; with the top at 25,
		// the label gets 27 pixels, room for its two text lines.
		fd_lblNewLabel.bottom = new FormAttachment(0, 52);
		fd_lblNewLabel.top = new FormAttachment(0, 25);
		fd_lblNewLabel.left = new FormAttachment(0, 5);
		lblNewLabel.setLayoutData(fd_lblNewLabel);
		
		Composite composite = new Composite(group, SWT.NONE);
		composite.setBackgroundImage(SWTResourceManager.getImage(Visiteurs_edit.class, "/img/comptes_utilisateurs.png"));
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_composite = new FormData();
		fd_composite.top = new FormAttachment(0);
		// The right edge sits 10 pixels in from the group's right side and the left edge 69 pixels
		// in, so the image box is 59 pixels wide and stretches from the top to 7 pixels above the
		// bottom.
		fd_composite.right = new FormAttachment(100, -10);
		fd_composite.bottom = new FormAttachment(100, -7);
		fd_composite.left = new FormAttachment(100, -69);
		composite.setLayoutData(fd_composite);
		
		Group group_1 = new Group(shlPopup, SWT.NONE);
		group_1.setBounds(10, 97, 430, 181);
		
		Label lblNewLabel_1 = new Label(group_1, SWT.NONE);
		lblNewLabel_1.setText("Matricule");
		lblNewLabel_1.setBounds(10, 24, 59, 14);
		
		Label lblNom = new Label(group_1, SWT.NONE);
		lblNom.setText("Nom");
		lblNom.setBounds(10, 44, 59, 14);
		
		Label lblPrnom = new Label(group_1, SWT.NONE);
		lblPrnom.setText("Prénom");
		lblPrnom.setBounds(10, 64, 59, 14);
		
		Label lblAdresse = new Label(group_1, SWT.NONE);
		lblAdresse.setText("Adresse");
		lblAdresse.setBounds(10, 84, 59, 14);
		
		Label lblCodePostal = new Label(group_1, SWT.NONE);
		lblCodePostal.setText("Code Postal");
		lblCodePostal.setBounds(10, 104, 72, 14);
		
		Label lblVille = new Label(group_1, SWT.NONE);
		lblVille.setText("Ville");
		lblVille.setBounds(10, 124, 59, 14);
		
		Label lblDateDembauche = new Label(group_1, SWT.NONE);
		lblDateDembauche.setText("Date d'embauche");
		lblDateDembauche.setBounds(10, 157, 97, 14);
		
		Label lblLaboratoire = new Label(group_1, SWT.NONE);
		lblLaboratoire.setText("Laboratoire");
		lblLaboratoire.setBounds(219, 44, 72, 14);
		
		Label lblLogin = new Label(group_1, SWT.NONE);
		lblLogin.setText("Login");
		lblLogin.setBounds(219, 84, 59, 14);
		
		Label lblMotDePasse = new Label(group_1, SWT.NONE);
		lblMotDePasse.setText("Mot de passe");
		lblMotDePasse.setBounds(219, 104, 82, 14);
		
		Label lblConfirmer = new Label(group_1, SWT.NONE);
		lblConfirmer.setText("Confirmer");
		lblConfirmer.setBounds(219, 124, 82, 14);
		
		textMatricule = new Text(group_1, SWT.BORDER);
		
		textMatricule.setBounds(115, 19, 64, 19);
		
		textNom = new Text(group_1, SWT.BORDER);
		textNom.setBounds(115, 39, 64, 19);
		
		textPrenom = new Text(group_1, SWT.BORDER);
		textPrenom.setBounds(115, 59, 64, 19);
		
		textAdresse = new Text(group_1, SWT.BORDER);
		textAdresse.setBounds(115, 79, 64, 19);
		
		textCodePostal = new Text(group_1, SWT.BORDER);
		textCodePostal.setBounds(115, 99, 64, 19);
		
		textVille = new Text(group_1, SWT.BORDER);
		textVille.setBounds(115, 121, 64, 19);
		
		DateTime dateTime = new DateTime(group_1, SWT.BORDER);
		dateTime.setBounds(113, 144, 92, 27);
		
		textLogin = new Text(group_1, SWT.BORDER);
		textLogin.setBounds(329, 81, 91, 19);
		
		textPwd = new Text(group_1, SWT.BORDER | SWT.PASSWORD);
		textPwd.setBounds(329, 101, 91, 19);
		
		textPwdConfirm = new Text(group_1, SWT.BORDER | SWT.PASSWORD);
		textPwdConfirm.setBounds(329, 121, 91, 19);
		
		Label lblGroup = new Label(group_1, SWT.NONE);
		lblGroup.setText("Groupe");
		lblGroup.setBounds(219, 157, 59, 14);
		
		// READ_ONLY lets the user pick only one of the listed labs, never type free text.
		comboViewerLabo = new ComboViewer(group_1, SWT.READ_ONLY);
		Combo comboLabo = comboViewerLabo.getCombo();
		comboLabo.setBounds(329, 35, 91, 23);
		
		comboViewerGroup = new ComboViewer(group_1, SWT.READ_ONLY);
		Combo comboGroup = comboViewerGroup.getCombo();
		comboGroup.setBounds(329, 148, 91, 23);
		
		Group group_2 = new Group(shlPopup, SWT.NONE);
		group_2.setBounds(10, 284, 430, 57);
		
		Button btnNewButton_1 = new Button(group_2, SWT.NONE);
		btnNewButton_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// The matricule is used twice: as the id searched for here and as the id of the
				// new Users.
				String matricule = textMatricule.getText();
				Session session = HibernateUtil.getSession();
				Query query = session.createQuery("from Users where id=:id").setParameter("id", matricule);
				// list() has already loaded the rows into memory, so the iterator still works
				// after the session is closed on the next line.
				Iterator<Users> it = query.list().iterator();
				session.close();
				Users result = null;
				// The loop leaves result holding the last row found, or null when no Users has
				// this id.
				while(it.hasNext()) {
					result = it.next();
				}
				if(result==null) {
					// The comparison is exact text equality, so two empty fields also count as
					// matching.
					if (textPwd.getText().equals(textPwdConfirm.getText())) {
						String nom = textNom.getText();
						String prenom = textPrenom.getText();
						String adresse = textAdresse.getText();
						String cp = textCodePostal.getText();
						String ville = textVille.getText();

						// DateTime.getMonth() is zero-based, as is the month argument of
						// GregorianCalendar. For example, a third-month pick gives 2 and maps back
						// to that same month, at midnight in the default time zone.
						Date dateEmbauche = new GregorianCalendar(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay()).getTime();

						/*Labo choisi dans la liste*/
						IStructuredSelection selLabo = (IStructuredSelection) comboViewerLabo.getSelection();
				        // getFirstElement() returns null when nothing is selected;
				        // initDataBindings() preselects the first lab whenever the list is not
				        // empty.
				        Labos lab = (Labos)selLabo.getFirstElement();

				        /*Groupe choisi dans la liste*/
				        IStructuredSelection selGroup = (IStructuredSelection) comboViewerGroup.getSelection();
				        Groups group = (Groups)selGroup.getFirstElement();

				        String username = textLogin.getText();
						String password = textPwd.getText();
						// Only the output of LoginController.getHashedPassword reaches the Users
						// object, never the typed password.
						password = LoginController.getHashedPassword(password);
						
						Date created = new Date();
						Date modified = new Date();

						Session session1 = HibernateUtil.getSession();

						// A fresh session is opened because the lookup session was already closed.
						Transaction tx = session1.beginTransaction();

						Users user= new Users(matricule, group, lab, nom, prenom, adresse, cp, ville, dateEmbauche, username, password, created, modified);
						// When the database refuses the row, the transaction is rolled back, a
						// message is shown and the dialog stays open.
						try {
							session1.save(user);

							// When commit() succeeds, the code after the try block runs: the user
							// list is reloaded and the dialog closes.
							tx.commit();
						} catch (PersistenceException ex) {
							tx.rollback();
							MessageBox mb = new MessageBox(shlPopup);
							mb.setMessage("Le visiteur n'a pas pu être enregistré");
							mb.open();
							return;
						} finally {
							// The finally block closes the session on both the success path and
							// the rollback path, including after the early return.
							session1.close();
						}
						// The user list is reloaded only after a successful commit, so it includes
						// the new row.
						AppController.initListUsers();

						
				        /*Refresh the table*/
						Visiteurs_index.selfList.add(user);

						// The dialog is closed only on the success path; every failure branch
						// shows a message and leaves it open.
						shlPopup.close();
					}
					else {
						// When the passwords differ, nothing is saved and the form keeps its
						// values for correction.
						MessageBox mb = new MessageBox(shlPopup);
						mb.setMessage("La confirmation du mot de passe est erron\ufffde");
						mb.open();
					}
				}
				else {
					// Reached when a Users with the typed matricule already exists; the save path
					// is skipped.
					MessageBox mb = new MessageBox(shlPopup);
					mb.setMessage("Un visiteur poss\ufffdde d\ufffdj\ufffd cet id");
					mb.open();
				}

			}
		});
		btnNewButton_1.setText("Ajouter");
		btnNewButton_1.setBounds(10, 10, 94, 33);
		
		Button btnNewButton = new Button(group_2, SWT.NONE);
		btnNewButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// Annuler closes the dialog without saving anything.
				shlPopup.close();
			}
		});
		btnNewButton.setBounds(315, 10, 101, 33);
		btnNewButton.setText("Annuler");
		// The bindings can only be set up here, after both ComboViewer fields have been created.
		m_bindingContext = initDataBindings();

	}
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		// The label provider watches the nom property of each element the content provider knows,
		// so each lab is shown by its nom value.
		IObservableMap observeMap = BeansObservables.observeMap(listContentProvider.getKnownElements(), Labos.class, "nom");
		comboViewerLabo.setLabelProvider(new ObservableMapLabelProvider(observeMap));
		comboViewerLabo.setContentProvider(listContentProvider);
		// The combo's items come from the listLabos instance assigned in open().
		IObservableList selfList = Properties.<Labos>selfList(Labos.class).observe(listLabos);
		comboViewerLabo.setInput(selfList);
		ObservableListContentProvider listContentProvider_1 = new ObservableListContentProvider();
		// Groups are labelled by their name property rather than nom.
		IObservableMap observeMap_1 = BeansObservables.observeMap(listContentProvider_1.getKnownElements(), Groups.class, "name");
		comboViewerGroup.setLabelProvider(new ObservableMapLabelProvider(observeMap_1));
		comboViewerGroup.setContentProvider(listContentProvider_1);
		IObservableList selfList_1 = Properties.<Groups>selfList(Groups.class).observe(listGroups);
		comboViewerGroup.setInput(selfList_1);
		// Preselecting the first entry means a non-empty list always yields a selection; with an
		// empty list, the combo starts with nothing selected.
		if (!listLabos.isEmpty()) comboViewerLabo.setSelection(new StructuredSelection(listLabos.get(0)));
		if (!listGroups.isEmpty()) comboViewerGroup.setSelection(new StructuredSelection(listGroups.get(0)));
		return bindingContext;
	}
}
