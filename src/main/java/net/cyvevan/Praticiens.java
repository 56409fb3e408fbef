/*
 * Maps one row of the praticiens table, with its type held as a TypesPraticiens reference joined
 * on type_praticien_id. Each setter keeps the old value, stores the new one and fires the change
 * through AbstractModel, so a table bound to this bean refreshes the edited cell. The created and
 * modified dates are plain fields set by the caller; nothing here fills them.
 */
package net.cyvevan;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity for table praticiens. The key comes from an identity column, so id is null until insert.
 */
@Entity
@Table(name = "praticiens", catalog = "gsbadmin")
public class Praticiens extends AbstractModel implements Serializable {

    private Integer id;
    private TypesPraticiens typesPraticiens;
    private String nom;
    private String prenom;
    private String adresse;
    private String cp;
    private String ville;
    private Float coefNotoriete;
    /**
     * archive is a primitive boolean, so a new object starts at false rather than null, and the
     * column always receives a value.
     */
    private boolean archive;
    private Date created;
    private Date modified;

    public Praticiens() {
    }

    /**
     * Sets the fields directly rather than through the setters, so no change is fired while the
     * object is built; the id is left null for the identity column.
     */
    public Praticiens(TypesPraticiens typesPraticiens, String nom, String prenom, String adresse, String cp, String ville, Float coefNotoriete, boolean archive, Date created, Date modified) {
        this.typesPraticiens = typesPraticiens;
        this.nom = nom;
        this.prenom = prenom;
        this.adresse = adresse;
        this.cp = cp;
        this.ville = ville;
        this.coefNotoriete = coefNotoriete;
        this.archive = archive;
        this.created = created;
        this.modified = modified;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        Integer old = this.id;
        this.id = id;
        this.firePropertyChange("id", old, id);
    }

    /**
     * Loaded lazily. AppController.load closes its session right after the query, so a praticien
     * taken from that list holds an uninitialized proxy for its type, and reading the type's
     * libelle after that point throws LazyInitializationException.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "type_praticien_id", nullable = false)
    public TypesPraticiens getTypesPraticiens() {
        return this.typesPraticiens;
    }

    public void setTypesPraticiens(TypesPraticiens typesPraticiens) {
        TypesPraticiens old = this.typesPraticiens;
        this.typesPraticiens = typesPraticiens;
        this.firePropertyChange("typesPraticiens", old, typesPraticiens);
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

    @Column(name = "adresse", length = 50)
    public String getAdresse() {
        return this.adresse;
    }

    public void setAdresse(String adresse) {
        String old = this.adresse;
        this.adresse = adresse;
        this.firePropertyChange("adresse", old, adresse);
    }

    /**
     * cp is a string of at most 5 characters, which keeps the leading zeros that a number would
     * drop: 01000 stays five characters.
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
     * A nullable Float, so a praticien may have no coefficient at all.
     */
    @Column(name = "coefNotoriete")
    public Float getCoefNotoriete() {
        return this.coefNotoriete;
    }

    public void setCoefNotoriete(Float coefNotoriete) {
        Float old = this.coefNotoriete;
        this.coefNotoriete = coefNotoriete;
        this.firePropertyChange("coefNotoriete", old, coefNotoriete);
    }

    /**
     * Uses isArchive, the bean naming for a primitive boolean, so both Hibernate and the JFace
     * bean observables find the property as archive.
     */
    @Column(name = "archive", nullable = false)
    public boolean isArchive() {
        return this.archive;
    }

    public void setArchive(boolean archive) {
        boolean old = this.archive;
        this.archive = archive;
        this.firePropertyChange("archive", old, archive);
    }

    /**
     * Stored with both date and time (TIMESTAMP), unlike Users.dateEmbauche, which keeps only the
     * date; the column is declared not null.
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
