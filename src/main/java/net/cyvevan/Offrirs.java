/*
 * JPA entity for one row of the offrirs table in the gsbadmin catalog. Each row ties a user, a
 * medicament and a visit report together, with an optional quantity and two timestamps. The
 * mapping annotations sit on the getters. Every setter keeps the previous value, stores the new
 * one, then passes the property name with old and new values to the inherited firePropertyChange,
 * so anything listening to the bean sees each change.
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

@Entity
@Table(name = "offrirs", catalog = "gsbadmin")
public class Offrirs extends AbstractModel implements Serializable {

    /**
     * Stays null until the database assigns the identity value on insert.
     */
    private Integer id;
    private Users users;
    private Medicaments medicaments;
    private RapportsVisites rapportsVisites;
    private Integer offQte;
    private Date created;
    private Date modified;

    public Offrirs() {
    }

    /**
     * Leaves offQte null. The offQte column is the only mapped column here without nullable =
     * false.
     */
    public Offrirs(Users users, Medicaments medicaments, RapportsVisites rapportsVisites, Date created, Date modified) {
        this.users = users;
        this.medicaments = medicaments;
        this.rapportsVisites = rapportsVisites;
        this.created = created;
        this.modified = modified;
    }

    public Offrirs(Users users, Medicaments medicaments, RapportsVisites rapportsVisites, Integer offQte, Date created, Date modified) {
        this.users = users;
        this.medicaments = medicaments;
        this.rapportsVisites = rapportsVisites;
        this.offQte = offQte;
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
        // The old value is captured before assignment so the event carries both values. The
        // inherited method receives the same name, old value and new value on every setter.
        Integer oldValue = this.id;
        this.id = id;
        firePropertyChange("id", oldValue, id);
    }

    /**
     * A lazy many-to-one may hand back a proxy that loads on first use, so reading the user's
     * fields after the session closes can fail; the same holds for medicaments and
     * rapportsVisites.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id", nullable = false)
    public Users getUsers() {
        return this.users;
    }

    public void setUsers(Users users) {
        Users oldValue = this.users;
        this.users = users;
        firePropertyChange("users", oldValue, users);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "medicament_id", nullable = false)
    public Medicaments getMedicaments() {
        return this.medicaments;
    }

    public void setMedicaments(Medicaments medicaments) {
        Medicaments oldValue = this.medicaments;
        this.medicaments = medicaments;
        firePropertyChange("medicaments", oldValue, medicaments);
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "rapports_visite_id", nullable = false)
    public RapportsVisites getRapportsVisites() {
        return this.rapportsVisites;
    }

    public void setRapportsVisites(RapportsVisites rapportsVisites) {
        RapportsVisites oldValue = this.rapportsVisites;
        this.rapportsVisites = rapportsVisites;
        firePropertyChange("rapportsVisites", oldValue, rapportsVisites);
    }

    /**
     * No nullable = false here, so a null quantity can be persisted.
     */
    @Column(name = "offQte")
    public Integer getOffQte() {
        return this.offQte;
    }

    public void setOffQte(Integer offQte) {
        Integer oldValue = this.offQte;
        this.offQte = offQte;
        firePropertyChange("offQte", oldValue, offQte);
    }

    /**
     * This class never fills created or modified itself, so callers must set both before a
     * persist, because both columns are declared non-null.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "created", nullable = false, length = 19)
    public Date getCreated() {
        return this.created;
    }

    public void setCreated(Date created) {
        Date oldValue = this.created;
        this.created = created;
        firePropertyChange("created", oldValue, created);
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "modified", nullable = false, length = 19)
    public Date getModified() {
        return this.modified;
    }

    public void setModified(Date modified) {
        Date oldValue = this.modified;
        this.modified = modified;
        firePropertyChange("modified", oldValue, modified);
    }

}
