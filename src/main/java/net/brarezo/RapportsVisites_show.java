/*
 * Shows one visit report read-only in a modal window and blocks the caller until that window is
 * closed. open() first has createContents() build every widget, then runs the SWT event loop until
 * the shell is disposed. When a report was passed to the constructor, createContents() also fills
 * the six text fields from it. It then runs two queries keyed on the report's id in one Hibernate
 * session, adding one row per sample to the first table and one row per presented medicine to the
 * second.
 */
package net.brarezo;

import hibernate.HibernateUtil;

import java.util.Objects;

import net.cyvevan.Offrirs;
import net.cyvevan.Presentations;
import net.cyvevan.RapportsVisites;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.hibernate.Session;

/**
 * Modal window laying out a visit report: six header fields, a samples table, a presentations
 * table and a close button, all placed with fixed pixel bounds. Opened with a report, it shows
 * that report's data; opened without one, it stays empty.
 */
public class RapportsVisites_show {

	/**
	 * Stays null until createContents() runs; disposing it (through the Fermer button or the
	 * title-bar close) ends the loop in open().
	 */
	protected Shell shlRapportDeVisite;
	private Text textDate;
	private Text textVisiteur;
	private Text textPraticien;
	private Text textRemplacant;
	private Text textMotif;
	private Text textBilan;
	private Table tableEchantillons;
	private Table tablePresentations;
	/**
	 * Null when the no-argument constructor was used, which is what main() does, so that window
	 * opens with every field and table empty.
	 */
	private RapportsVisites rapportsVisites;

	public RapportsVisites_show() {
	}

	public RapportsVisites_show(RapportsVisites rapportsVisites) {
		this.rapportsVisites = rapportsVisites;
	}

	/**
	 * Launch the application.
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			RapportsVisites_show window = new RapportsVisites_show();
			window.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open the window.
	 */
	public void open() {
		// Display.getDefault() returns the default display, creating it on first use, so open()
		// must run on that display's thread.
		Display display = Display.getDefault();
		// The widgets must exist before the shell can be opened, because shlRapportDeVisite is
		// only assigned inside createContents().
		createContents();
		shlRapportDeVisite.open();
		shlRapportDeVisite.layout();
		// The loop keeps processing events and sleeps when none are queued, so open() returns only
		// after the shell has been disposed.
		while (!shlRapportDeVisite.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		// SWT.CLOSE gives the window only a close box, and APPLICATION_MODAL blocks input to the
		// application's other shells while it is open.
		shlRapportDeVisite = new Shell(Display.getDefault(), SWT.CLOSE | SWT.APPLICATION_MODAL);
		shlRapportDeVisite.setSize(718, 509);
		shlRapportDeVisite.setText("Rapport de visite");
		
		Group group = new Group(shlRapportDeVisite, SWT.NONE);
		group.setText("Rapport de visite");
		group.setBounds(10, 10, 340, 221);
		
		Label lblDate = new Label(group, SWT.NONE);
		lblDate.setText("Date");
		lblDate.setBounds(10, 27, 59, 14);
		
		Label lblVisiteur = new Label(group, SWT.NONE);
		lblVisiteur.setText("Visiteur");
		lblVisiteur.setBounds(10, 47, 59, 14);
		
		Label lblPraticien = new Label(group, SWT.NONE);
		lblPraticien.setText("Praticien");
		lblPraticien.setBounds(10, 67, 59, 14);
		
		Label lblMotif = new Label(group, SWT.NONE);
		lblMotif.setText("Motif");
		lblMotif.setBounds(10, 107, 59, 14);
		
		Label lblBilan = new Label(group, SWT.NONE);
		lblBilan.setText("Bilan");
		lblBilan.setBounds(10, 127, 59, 14);
		
		Label lblRemplacant = new Label(group, SWT.NONE);
		lblRemplacant.setText("Remplacant");
		lblRemplacant.setBounds(10, 87, 67, 14);
		
		textDate = new Text(group, SWT.BORDER);
		textDate.setBounds(117, 24, 209, 19);
		
		textVisiteur = new Text(group, SWT.BORDER);
		textVisiteur.setBounds(117, 44, 209, 19);
		
		textPraticien = new Text(group, SWT.BORDER);
		textPraticien.setBounds(117, 64, 209, 19);
		
		textRemplacant = new Text(group, SWT.BORDER);
		textRemplacant.setBounds(117, 84, 209, 19);
		
		textMotif = new Text(group, SWT.BORDER);
		textMotif.setBounds(117, 104, 209, 19);
		
		textBilan = new Text(group, SWT.BORDER);
		textBilan.setBounds(117, 124, 209, 87);
		
		Group grpEchantillons = new Group(shlRapportDeVisite, SWT.NONE);
		grpEchantillons.setText("Echantillons");
		grpEchantillons.setBounds(10, 237, 340, 183);
		
		// FULL_SELECTION highlights the whole row rather than only the first cell.
		tableEchantillons = new Table(grpEchantillons, SWT.BORDER | SWT.FULL_SELECTION);
		tableEchantillons.setLinesVisible(true);
		tableEchantillons.setHeaderVisible(true);
		tableEchantillons.setBounds(10, 27, 316, 146);
		
		TableColumn columnMedicament = new TableColumn(tableEchantillons, SWT.NONE);
		columnMedicament.setText("Médicament");
		// The two column widths add up to 300 pixels, which fits inside the 316-pixel-wide table.
		columnMedicament.setWidth(210);
		
		TableColumn columnQuantite = new TableColumn(tableEchantillons, SWT.NONE);
		columnQuantite.setText("Quantité");
		columnQuantite.setWidth(90);
		
		Group grpPrsentations = new Group(shlRapportDeVisite, SWT.NONE);
		grpPrsentations.setText("Présentations");
		// x = 350 puts this group directly right of the samples group, which spans 10 to 350.
		grpPrsentations.setBounds(350, 237, 340, 183);
		
		tablePresentations = new Table(grpPrsentations, SWT.BORDER | SWT.FULL_SELECTION);
		tablePresentations.setLinesVisible(true);
		tablePresentations.setHeaderVisible(true);
		tablePresentations.setBounds(10, 27, 316, 146);
		
		TableColumn columnMedicamentPresente = new TableColumn(tablePresentations, SWT.NONE);
		columnMedicamentPresente.setText("Médicament");
		columnMedicamentPresente.setWidth(300);
		
		Group group_1 = new Group(shlRapportDeVisite, SWT.NONE);
		group_1.setBounds(10, 426, 680, 43);
		
		Button btnNewButton = new Button(group_1, SWT.NONE);
		// A MouseListener reacts to mouse presses only, so activating the button from the keyboard
		// does not reach this handler.
		btnNewButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// close() disposes the shell, which ends the event loop in open().
				shlRapportDeVisite.close();
			}
		});
		btnNewButton.setText("Fermer");
		btnNewButton.setBounds(291, 10, 94, 28);
		
		if (rapportsVisites != null) {
			// The report's users, praticiens and motifs were fetched eagerly with it.
			textDate.setText(String.valueOf(rapportsVisites.getDate()));
			textVisiteur.setText(rapportsVisites.getUsers().getNom() + " " + rapportsVisites.getUsers().getPrenom());
			textPraticien.setText(rapportsVisites.getPraticiens().getNom() + " " + rapportsVisites.getPraticiens().getPrenom());
			textRemplacant.setText(rapportsVisites.getRemplacant());
			textMotif.setText(rapportsVisites.getMotifs().getLibelle());
			// Text.setText rejects null in SWT, so Objects.toString turns a missing bilan into an
			// empty field.
			textBilan.setText(Objects.toString(rapportsVisites.getBilan(), ""));
			
			// The medicines are lazy, so their names are read before the session closes.
			Session session = HibernateUtil.getSession();
			// The HQL compares the report's id, bound as a named parameter, and no ordering is
			// requested, so rows appear in the order the database returns them.
			for (Offrirs offrirs : session.createQuery("from Offrirs where rapportsVisites.id = :id", Offrirs.class)
					.setParameter("id", rapportsVisites.getId()).list()) {
				// The two strings fill the Médicament and Quantité columns in that order, and a
				// null quantity is shown as an empty cell.
				new TableItem(tableEchantillons, SWT.NONE).setText(new String[] { offrirs.getMedicaments().getNomCommercial(), Objects.toString(offrirs.getOffQte(), "") });
			}
			for (Presentations presentations : session.createQuery("from Presentations where rapportsVisites.id = :id", Presentations.class)
					.setParameter("id", rapportsVisites.getId()).list()) {
				// This table has a single column, so the single-string setText is enough.
				new TableItem(tablePresentations, SWT.NONE).setText(presentations.getMedicaments().getNomCommercial());
			}
			session.close();
		}
	}
}
