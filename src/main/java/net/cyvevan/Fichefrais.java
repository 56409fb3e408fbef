/*
 * Maps a row of fichefrais as a JPA entity tied to one Users row and optionally to one Etat row,
 * with a month code, a count of receipts, a validated amount and a modification date. Annotations
 * sit on the getters, so JPA reads and writes through the accessors, and each setter reports the
 * old and new value via the inherited firePropertyChange. The key is generated by the database, so
 * a new instance carries a null id until it is inserted.
 */
package net.cyvevan;

import java.io.Serializable;
import java.math.BigDecimal;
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

@Entity
@Table(name = "fichefrais", catalog = "gsbadmin")
public class Fichefrais extends AbstractModel implements Serializable {

    private Integer id;
    private Users users;
    private Etat etat;
    private String mois;
    private Integer nbJustificatifs;
    private BigDecimal montantValide;
    private Date dateModif;

    public Fichefrais() {
    }

    /**
     * Fills only the two columns declared not null besides the generated key; every other field
     * stays null until set.
     */
    public Fichefrais(Users users, String mois) {
        this.users = users;
        this.mois = mois;
    }

    public Fichefrais(Users users, Etat etat, String mois, Integer nbJustificatifs, BigDecimal montantValide, Date dateModif) {
        this.users = users;
        this.etat = etat;
        this.mois = mois;
        this.nbJustificatifs = nbJustificatifs;
        this.montantValide = montantValide;
        this.dateModif = dateModif;
    }

    /**
     * IDENTITY leaves key assignment to the database's auto-increment column, so getId returns
     * null before the row is inserted.
     */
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
     * EAGER loads the user together with each sheet, unlike the lazily fetched Etat, so getUsers
     * still returns a loaded object after the persistence context is closed.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "user_id", nullable = false)
    public Users getUsers() {
        return this.users;
    }

    public void setUsers(Users users) {
        Users old = this.users;
        this.users = users;
        this.firePropertyChange("users", old, users);
    }

    /**
     * No nullable flag is set here, so a sheet may be stored with no Etat and getEtat can then
     * return null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "idEtat")
    public Etat getEtat() {
        return this.etat;
    }

    public void setEtat(Etat etat) {
        Etat old = this.etat;
        this.etat = etat;
        this.firePropertyChange("etat", old, etat);
    }

    @Column(name = "mois", nullable = false, length = 6)
    public String getMois() {
        return this.mois;
    }

    public void setMois(String mois) {
        String old = this.mois;
        this.mois = mois;
        this.firePropertyChange("mois", old, mois);
    }

    @Column(name = "nbJustificatifs")
    public Integer getNbJustificatifs() {
        return this.nbJustificatifs;
    }

    public void setNbJustificatifs(Integer nbJustificatifs) {
        Integer old = this.nbJustificatifs;
        this.nbJustificatifs = nbJustificatifs;
        this.firePropertyChange("nbJustificatifs", old, nbJustificatifs);
    }

    @Column(name = "montantValide", precision = 10)
    public BigDecimal getMontantValide() {
        return this.montantValide;
    }

    public void setMontantValide(BigDecimal montantValide) {
        BigDecimal old = this.montantValide;
        this.montantValide = montantValide;
        this.firePropertyChange("montantValide", old, montantValide);
    }

    /**
     * DATE keeps only the calendar day, so any time of day in the Date given to setDateModif is
     * not stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "dateModif", length = 10)
    public Date getDateModif() {
        return this.dateModif;
    }

    public void setDateModif(Date dateModif) {
        Date old = this.dateModif;
        this.dateModif = dateModif;
        this.firePropertyChange("dateModif", old, dateModif);
    }

}
