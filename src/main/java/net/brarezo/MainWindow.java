/*
 * Runs the application's main window: after a login, it loads the shared lists through
 * AppController inside a JFace data-binding realm, builds a shell holding a seven-tab folder, an
 * information label and a content group, and runs the SWT event loop until the shell is disposed.
 * Selecting a tab builds a new panel inside group_1, rewrites the information label and hands the
 * panel to setActiveGroup, which disposes the previous panel and sizes the new one to fill the
 * group. The event loop runs inside the realm runnable, so that realm stays the default for the
 * window's whole life.
 */
package net.brarezo;

import net.controller.AppController;
import net.cyvevan.Fraisforfait;
import net.prirarel.Accueil_index;
import net.prirarel.FicheFrais_index;
import net.prirarel.Fraisforfaitaires_index;
import net.prirarel.Medicaments_index;
import net.prirarel.Praticiens_index;
import net.prirarel.RapportsVisites_index;
import net.prirarel.Visiteurs_index;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class MainWindow {

	protected Shell shlGsb;
	
	/**
	 * The panel now shown in group_1, or null before the first tab selection; setActiveGroup
	 * disposes it when another panel replaces it.
	 */
	protected Composite activeGroup;
	/**
	 * Parent of every tab panel; its current size is the size given to each new panel.
	 */
	protected Group group_1;
	
	/**
	 * Public and static, so one value is shared program-wide; it starts null.
	 */
	public static Fraisforfait fraisForfaitEdit = null;

	/**
	 * Replaces the displayed panel with the given composite
	 * @param composite
	 */
	public void setActiveGroup(Composite composite) {
		// A panel equal to the current one is kept as it is; any other panel replaces it,
		// including the first one, when nothing is shown yet.
		if (activeGroup == null || !(composite.equals(activeGroup))) {
			if (activeGroup != null){
				// Disposing removes the old panel and its widgets from group_1, so panels do not
				// pile up as tabs are switched.
				activeGroup.dispose();
			}
			this.activeGroup = composite;
			// The panel is placed at the group's origin with the group's full width and height;
			// with the form data in createContents that is 714 by 266 pixels (724 minus 10, 398
			// minus 132).
			activeGroup.setBounds(0, 0, group_1.getBounds().width, group_1.getBounds().height);
		}
		
	}
	
	public static void main(String[] args) {
		try {
			// The main window opens only once a user has logged in; closing the login dialog
			// ends the program.
			new Login().open();
			if (AppController.getActiveUser() != null) {
				MainWindow window = new MainWindow();
				window.open();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Open the window
	 */
	public void open() {
		// JFace data binding needs a default realm; running the whole body, event loop included,
		// inside runWithDefault keeps the display's realm as the default until the shell is
		// disposed.
		Realm.runWithDefault(SWTObservables.getRealm(Display.getDefault()), new Runnable(){

			@Override
			public void run() {
				
				
				
				// All of these lists are loaded before the shell is built, so they are filled
				// before any tab can be selected.
				AppController.initListMedicaments();
				AppController.initListFamilles();
				AppController.initListFicheFrais();
				AppController.initListPraticiens();
				AppController.initListFraisForfait();
				AppController.initListEtats();
				AppController.initListUsers();
		
				AppController.initListTypesPraticiens();
				AppController.initListGroups();
				AppController.initListRapportsVisites();
				AppController.initListLabos();
				AppController.initListMotifs();
				
				final Display display = Display.getDefault();
				createContents();
				shlGsb.open();
				shlGsb.layout();
				// The usual SWT loop: dispatch pending events, sleep when there are none, and stop
				// once the shell is closed, after which run and open return.
				while (!shlGsb.isDisposed()) {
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
		// Shell without a parent, 752 by 445 pixels, laid out with FormLayout so each child is
		// placed by its own FormData.
		shlGsb = new Shell();
		shlGsb.setText("GSB");
		shlGsb.setSize(752, 445);
		shlGsb.setLayout(new FormLayout());
		
		final Group grpInformations = new Group(shlGsb, SWT.NONE);
		grpInformations.setText("Informations");
		FormData fd_grpInformations = new FormData();
		// FormAttachment(0, n) fixes an edge n pixels from the shell's top or left, so this group
		// spans y 61 to 126.
		fd_grpInformations.bottom = new FormAttachment(0, 126);
		fd_grpInformations.top = new FormAttachment(0, 61);
		fd_grpInformations.left = new FormAttachment(0, 10);
		grpInformations.setLayoutData(fd_grpInformations);
		
		final Label lblInfos = new Label(grpInformations, SWT.NONE);
		lblInfos.setBounds(10, 14, 656, 41);
		lblInfos.setText("Bienvenue dans l'application d'administration des fiches de frais et des comptes rendus des visisteurs médicaux de la\nsociété GSB.");
		
		group_1 = new Group(shlGsb, SWT.NONE);
		// Set only after group_1 exists because it refers to it: the information group's right
		// edge lines up with group_1's right edge at x 724.
		fd_grpInformations.right = new FormAttachment(group_1, 0, SWT.RIGHT);
		group_1.setLayout(new FillLayout(SWT.HORIZONTAL));
		FormData fd_group_1 = new FormData();
		fd_group_1.bottom = new FormAttachment(0, 398);
		fd_group_1.right = new FormAttachment(0, 724);
		fd_group_1.top = new FormAttachment(0, 132);
		fd_group_1.left = new FormAttachment(0, 10);
		group_1.setLayoutData(fd_group_1);
		
		final TabFolder tabFolder = new TabFolder(shlGsb, SWT.NONE);
		tabFolder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Indices follow the order in which the TabItems are created below, 0 for Accueil
				// to 6 for Frais forfaitaires; an index with no case, such as -1 with no tab
				// selected, changes nothing.
				switch(tabFolder.getSelectionIndex()){
				case 0:
					// Each case builds a new panel with group_1 as parent and then passes it to
					// setActiveGroup, which replaces the panel shown.
					Accueil_index ai = new Accueil_index(group_1, SWT.NONE);
					// Reads the first and last name of the logged-in user, which main checks is
					// non-null before this window is opened.
					lblInfos.setText("Bienvenue " + AppController.getActiveUser().getPrenom() + " " + AppController.getActiveUser().getNom() + ". Vous êtes sur l'application de gestion administrative des laboratoires GSB." );
					setActiveGroup(ai);
					break;
					
				case 1:
					FicheFrais_index ffi = new FicheFrais_index(group_1, SWT.NONE);
					lblInfos.setText("Vous pouvez ici visualiser la liste des fiches de frais enregistrées, les modifier, les supprimer ou en ajouter.");
					setActiveGroup(ffi);
					break;
					
				case 2:
					RapportsVisites_index rvi = new RapportsVisites_index(group_1, SWT.NONE);
					lblInfos.setText("Vous pouvez ici visualiser la liste des comptes rendus enregistrés, les modifier, les supprimer ou en ajouter.");
					setActiveGroup(rvi);
					break;
					
				case 3:
					Medicaments_index mi = new Medicaments_index(group_1, SWT.NONE);
					lblInfos.setText("Vous pouvez ici visualiser la liste des médicaments présents dans la base, les modifier, les supprimer ou en ajouter.");
					setActiveGroup(mi);
					break;
					
				case 4:
					Praticiens_index pi = new Praticiens_index(group_1, SWT.NONE);
					lblInfos.setText("Vous pouvez ici visualiser la liste des praticiens enregistrés dans la base de données, les modifier, les supprimer ou en ajouter.");
					setActiveGroup(pi);
					break;
					
				case 5:
					Visiteurs_index vi = new Visiteurs_index(group_1, SWT.NONE);
					lblInfos.setText("Vous pouvez ici visualiser la liste des visiteurs médicaux des laboratoires GSB, les modifier, les supprimer ou en ajouter.");
					setActiveGroup(vi);
					break;
					
				case 6:
					Fraisforfaitaires_index fffi = new Fraisforfaitaires_index(group_1, SWT.NONE);
					lblInfos.setText("Vous pouvez ici visualiser la liste des frais forfaitaires pris en charges pour les déplacement des visiteurs médicaux \ndes laboratoires gsb, vous pouvez aussi les modifier, les supprimer ou en ajouter.");
					setActiveGroup(fffi);
					break;
					
				}
			}
		});
		FormData fd_tabFolder = new FormData();
		// The offset of -10 from the 100 percent point keeps the tab folder 10 pixels from the
		// shell's right edge when the shell is resized; the folder is 45 pixels tall, from y 10 to
		// 55.
		fd_tabFolder.right = new FormAttachment(100, -10);
		fd_tabFolder.left = new FormAttachment(0, 10);
		fd_tabFolder.top = new FormAttachment(0, 10);
		fd_tabFolder.bottom = new FormAttachment(0, 55);
		tabFolder.setLayoutData(fd_tabFolder);
		
		// Creation order sets each tab's index, which the switch above relies on; adding or moving
		// a tab means renumbering its cases.
		final TabItem tbtmAccueil = new TabItem(tabFolder, SWT.NONE);
		tbtmAccueil.setText("Accueil");
		
		final TabItem tbtmFicheDeFrais = new TabItem(tabFolder, SWT.NONE);
		tbtmFicheDeFrais.setText("Fiche de Frais");
		
		final TabItem tbtmCompteRendus = new TabItem(tabFolder, SWT.NONE);
		tbtmCompteRendus.setText("Compte Rendus");
		
		final TabItem tbtmMdicaments = new TabItem(tabFolder, SWT.NONE);
		tbtmMdicaments.setText("Médicaments");
		
		final TabItem tbtmPraticiens = new TabItem(tabFolder, SWT.NONE);
		tbtmPraticiens.setText("Praticiens");
		
		final TabItem tbtmVisiteurs = new TabItem(tabFolder, SWT.NONE);
		tbtmVisiteurs.setText("Visiteurs");
		
		final TabItem tbtmFraisForfaitaires = new TabItem(tabFolder, SWT.NONE);
		tbtmFraisForfaitaires.setText("Frais forfaitaires");

	}
	
	
	
	

}
