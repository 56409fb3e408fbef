/*
 * Maps one row of the users table, with the group and the labo joined on group_id and labo_id.
 * LoginController.login finds a row by username and hashed password and stores it as
 * AppController's active user. Every setter records the old value and fires the change through
 * AbstractModel.
 */
package net.cyvevan;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity for table users: the visitors, who also log in to this program. The key is the matricule,
 * typed by the caller. password holds the hash given by LoginController.getHashedPassword.
 */
@Entity
@Table(name = "users", catalog = "gsbadmin")
public class Users extends AbstractModel implements Serializable {

    private String id;
    private Groups groups;
    private Labos labos;
    private String nom;
    private String prenom;
    private String adresse;
    private String cp;
    private String ville;
    private Date dateEmbauche;
    /**
     * username is the name typed in the login dialog; when several rows match,
     * LoginController.login takes the first one.
     */
    private String username;
    /**
     * The login query compares this field exactly as stored against a freshly hashed input, so it
     * has to hold the 64-character hex string. A plain password saved here never matches.
     */
    private String password;
    private Date created;
    private Date modified;

    public Users() {
    }

    /**
     * Sets every field directly, without firing changes. The password argument is stored as given,
     * so a user who is to log in gets LoginController.getHashedPassword(plain) here.
     */
    public Users(String id, Groups groups, Labos labos, String nom, String prenom, String adresse, String cp, String ville, Date dateEmbauche, String username, String password, Date created, Date modified) {
        this.id = id;
        this.groups = groups;
        this.labos = labos;
        this.nom = nom;
        this.prenom = prenom;
        this.adresse = adresse;
        this.cp = cp;
        this.ville = ville;
        this.dateEmbauche = dateEmbauche;
        this.username = username;
        this.password = password;
        this.created = created;
        this.modified = modified;
    }

    /**
     * There is no generator: the caller sets the matricule before saving, and it holds at most 10
     * characters.
     */
    @Id
    @Column(name = "id", unique = true, nullable = false, length = 10)
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        String old = this.id;
        this.id = id;
        this.firePropertyChange("id", old, id);
    }

    /**
     * The group and the labo are fetched eagerly, since they are read after the session has
     * closed.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "group_id", nullable = false)
    public Groups getGroups() {
        return this.groups;
    }

    public void setGroups(Groups groups) {
        Groups old = this.groups;
        this.groups = groups;
        this.firePropertyChange("groups", old, groups);
    }

    /**
     * Eager like the group, and its join column is declared not null.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "labo_id", nullable = false)
    public Labos getLabos() {
        return this.labos;
    }

    public void setLabos(Labos labos) {
        Labos old = this.labos;
        this.labos = labos;
        this.firePropertyChange("labos", old, labos);
    }

    @Column(name = "nom", length = 30)
    public String getNom() {
        return this.nom;
    }

    public void setNom(String nom) {
        String old = this.nom;
        this.nom = nom;
        this.firePropertyChange("nom", old, nom);
    }

    @Column(name = "prenom", length = 30)
    public String getPrenom() {
        return this.prenom;
    }

    public void setPrenom(String prenom) {
        String old = this.prenom;
        this.prenom = prenom;
        this.firePropertyChange("prenom", old, prenom);
    }

    @Column(name = "adresse", length = 30)
    public String getAdresse() {
        return this.adresse;
    }

    public void setAdresse(String adresse) {
        String old = this.adresse;
        this.adresse = adresse;
        this.firePropertyChange("adresse", old, adresse);
    }

    /**
     * Kept as a string of at most 5 characters so that leading zeros survive.
     */
    @Column(name = "cp", length = 5)
    public String getCp() {
        return this.cp;
    }

    public void setCp(String cp) {
        String old = this.cp;
        this.cp = cp;
        this.firePropertyChange("cp", old, cp);
    }

    @Column(name = "ville", length = 30)
    public String getVille() {
        return this.ville;
    }

    public void setVille(String ville) {
        String old = this.ville;
        this.ville = ville;
        this.firePropertyChange("ville", old, ville);
    }

    /**
     * Kept as a date without a time (TemporalType.DATE), while created and modified keep the time
     * as well; this one may be null.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "dateEmbauche", length = 10)
    public Date getDateEmbauche() {
        return this.dateEmbauche;
    }

    public void setDateEmbauche(Date dateEmbauche) {
        Date old = this.dateEmbauche;
        this.dateEmbauche = dateEmbauche;
        this.firePropertyChange("dateEmbauche", old, dateEmbauche);
    }

    @Column(name = "username", nullable = false, length = 50)
    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        String old = this.username;
        this.username = username;
        this.firePropertyChange("username", old, username);
    }

    /**
     * A length of 64 fits a SHA-256 hex digest exactly: 32 bytes, each written as 2 hex
     * characters.
     */
    @Column(name = "password", nullable = false, length = 64)
    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        String old = this.password;
        this.password = password;
        this.firePropertyChange("password", old, password);
    }

    /**
     * created and modified are declared not null, and nothing in this class fills them, so the
     * caller sets both before a save.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "created", nullable = false, length = 19)
    public Date getCreated() {
        return this.created;
    }

    public void setCreated(Date created) {
        Date old = this.created;
        this.created = created;
        this.firePropertyChange("created", old, created);
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "modified", nullable = false, length = 19)
    public Date getModified() {
        return this.modified;
    }

    public void setModified(Date modified) {
        Date old = this.modified;
        this.modified = modified;
        this.firePropertyChange("modified", old, modified);
    }

}
