/*
 * Keeps one static list per entity type and the logged-in user, shared by every panel and dialog
 * in the process. Each init method calls load with an HQL query that names the entity, and the
 * matching getter hands back whatever list was stored last. LoginController.login sets the active
 * user after a matching lookup.
 */
package net.controller;

import hibernate.HibernateUtil;

import java.util.List;

import net.cyvevan.Etat;
import net.cyvevan.Familles;
import net.cyvevan.Fichefrais;
import net.cyvevan.Fraisforfait;
import net.cyvevan.Groups;
import net.cyvevan.Labos;
import net.cyvevan.Medicaments;
import net.cyvevan.Motifs;
import net.cyvevan.Praticiens;
import net.cyvevan.RapportsVisites;
import net.cyvevan.TypesPraticiens;
import net.cyvevan.Users;

import org.hibernate.Session;

/**
 * Holds the lists that the panels and dialogs read, each loaded through Hibernate, and the user
 * logged in. An init replaces its list with a new list object, so a panel keeps the list it was
 * built with.
 */
public class AppController {

	/**
	 * Each list stays null until its init method has run, so a getter called earlier returns null
	 * rather than an empty list.
	 */
	private static List<Medicaments> listMedicaments;
	private static List<Familles> listFamilles;
	private static List<Fichefrais> listFicheFrais;
	private static List<Praticiens> listPraticiens;
	private static List<Fraisforfait> listFraisForfait;
	private static List<Etat> listEtats;
	private static List<Users> listUsers;
	private static List<TypesPraticiens> listTypesPraticiens;
	private static List<Groups> listGroups;
	private static List<RapportsVisites> listRapportsVisites;
	private static List<Labos> listLabos;
	private static List<Motifs> listMotifs;
	private static Users activeUser;

	/**
	 * Opens a fresh session, runs the query typed to the given entity class and closes the session
	 * before returning, so the entities come back detached. A lazy association not yet loaded,
	 * such as Praticiens.typesPraticiens, then throws LazyInitializationException when read. An
	 * empty table gives an empty list.
	 */
	private static <T> List<T> load(String hql, Class<T> type) {
		Session session = HibernateUtil.getSession();
		List<T> list = session.createQuery(hql, type).list();
		session.close();
		return list;
	}

	public static void initListMedicaments() {
		listMedicaments = load("from Medicaments", Medicaments.class);
	}

	public static List<Medicaments> getListMedicaments() {
		return listMedicaments;
	}

	public static void initListFamilles() {
		listFamilles = load("from Familles", Familles.class);
	}

	public static List<Familles> getListFamilles() {
		return listFamilles;
	}

	public static void initListFicheFrais() {
		listFicheFrais = load("from Fichefrais", Fichefrais.class);
	}

	public static List<Fichefrais> getListFicheFrais() {
		return listFicheFrais;
	}

	public static void initListPraticiens() {
		listPraticiens = load("from Praticiens", Praticiens.class);
	}

	public static List<Praticiens> getListPraticiens() {
		return listPraticiens;
	}

	/**
	 * Fraisforfaitaires_edit calls this after a successful save, so the stored list becomes a new
	 * object read back from the database, and it includes the row just saved.
	 */
	public static void initListFraisForfait() {
		listFraisForfait = load("from Fraisforfait", Fraisforfait.class);
	}

	public static List<Fraisforfait> getListFraisForfait() {
		return listFraisForfait;
	}

	public static void initListEtats() {
		listEtats = load("from Etat", Etat.class);
	}

	public static List<Etat> getListEtats() {
		return listEtats;
	}

	public static void initListUsers() {
		listUsers = load("from Users", Users.class);
	}

	public static List<Users> getListUsers() {
		return listUsers;
	}

	public static void initListTypesPraticiens() {
		listTypesPraticiens = load("from TypesPraticiens", TypesPraticiens.class);
	}

	public static List<TypesPraticiens> getListTypesPraticiens() {
		return listTypesPraticiens;
	}

	public static void initListGroups() {
		listGroups = load("from Groups", Groups.class);
	}

	public static List<Groups> getListGroups() {
		return listGroups;
	}

	public static void initListRapportsVisites() {
		listRapportsVisites = load("from RapportsVisites", RapportsVisites.class);
	}

	public static List<RapportsVisites> getListRapportsVisites() {
		return listRapportsVisites;
	}

	public static void initListLabos() {
		listLabos = load("from Labos", Labos.class);
	}

	public static List<Labos> getListLabos() {
		return listLabos;
	}

	public static void initListMotifs() {
		listMotifs = load("from Motifs", Motifs.class);
	}

	public static List<Motifs> getListMotifs() {
		return listMotifs;
	}

	/**
	 * Null until LoginController.login finds a matching user; a failed login does not clear it.
	 */
	public static Users getActiveUser() {
		return activeUser;
	}

	public static void setActiveUser(Users user) {
		activeUser = user;
	}
}
