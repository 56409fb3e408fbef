/*
 * Maps a row of fichefraisarchive as a JPA entity holding a sheet's data in primitive int columns,
 * each declared not null, with lazy links to Users and Etat. Unlike Fichefrais, the key is not
 * generated, so the caller supplies it, for instance through the full constructor, before
 * persisting. Setters report old and new values through the inherited firePropertyChange.
 */
package net.cyvevan;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "fichefraisarchive", catalog = "gsbadmin")
public class Fichefraisarchive extends AbstractModel implements Serializable {

    /**
     * Primitive fields default to 0, so an instance built with the no-argument constructor holds 0
     * in every numeric column rather than null.
     */
    private int id;
    private Users users;
    private Etat etat;
    private int mois;
    private int nbJustificatifs;
    private int montantValide;
    private int dateModif;

    public Fichefraisarchive() {
    }

    /**
     * Takes every column, key included, since nothing else in this class assigns the id.
     */
    public Fichefraisarchive(int id, Users users, Etat etat, int mois, int nbJustificatifs, int montantValide, int dateModif) {
        this.id = id;
        this.users = users;
        this.etat = etat;
        this.mois = mois;
        this.nbJustificatifs = nbJustificatifs;
        this.montantValide = montantValide;
        this.dateModif = dateModif;
    }

    @Id

    @Column(name = "id", unique = true, nullable = false)
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        int old = this.id;
        this.id = id;
        this.firePropertyChange("id", old, id);
    }

    /**
     * Both links are LAZY, so reading Users or Etat on a loaded archive may query the database on
     * first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    public Users getUsers() {
        return this.users;
    }

    public void setUsers(Users users) {
        Users old = this.users;
        this.users = users;
        this.firePropertyChange("users", old, users);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "idEtat", nullable = false)
    public Etat getEtat() {
        return this.etat;
    }

    public void setEtat(Etat etat) {
        Etat old = this.etat;
        this.etat = etat;
        this.firePropertyChange("etat", old, etat);
    }

    @Column(name = "mois", nullable = false)
    public int getMois() {
        return this.mois;
    }

    public void setMois(int mois) {
        int old = this.mois;
        this.mois = mois;
        this.firePropertyChange("mois", old, mois);
    }

    @Column(name = "nbJustificatifs", nullable = false)
    public int getNbJustificatifs() {
        return this.nbJustificatifs;
    }

    public void setNbJustificatifs(int nbJustificatifs) {
        int old = this.nbJustificatifs;
        this.nbJustificatifs = nbJustificatifs;
        this.firePropertyChange("nbJustificatifs", old, nbJustificatifs);
    }

    @Column(name = "montantValide", nullable = false)
    public int getMontantValide() {
        return this.montantValide;
    }

    public void setMontantValide(int montantValide) {
        int old = this.montantValide;
        this.montantValide = montantValide;
        this.firePropertyChange("montantValide", old, montantValide);
    }

    @Column(name = "dateModif", nullable = false)
    public int getDateModif() {
        return this.dateModif;
    }

    public void setDateModif(int dateModif) {
        int old = this.dateModif;
        this.dateModif = dateModif;
        this.firePropertyChange("dateModif", old, dateModif);
    }

}
