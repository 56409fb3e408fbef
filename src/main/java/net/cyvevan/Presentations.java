/*
 * Maps one row of the presentations table, which links one RapportsVisites to one Medicaments
 * through rapports_visite_id and medicament_id. Both references are fetched lazily, so they have
 * to be read while the session that loaded the row is still open.
 */
package net.cyvevan;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Maps the presentations table: a medicine presented during a visit report.
 */
@Entity
@Table(name = "presentations", catalog = "gsbadmin")
public class Presentations extends AbstractModel implements Serializable {

    private Integer id;
    private RapportsVisites rapportsVisites;
    private Medicaments medicaments;

    public Presentations() {
    }

    /**
     * Leaves the id null for the identity column and sets both references directly, without firing
     * changes. Both join columns are declared not null.
     */
    public Presentations(RapportsVisites rapportsVisites, Medicaments medicaments) {
        this.rapportsVisites = rapportsVisites;
        this.medicaments = medicaments;
    }

    /**
     * Assigned by the database on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        Integer oldValue = this.id;
        this.id = id;
        firePropertyChange("id", oldValue, id);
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
     * Lazy like the report reference: this holds a proxy until the medicine is first read inside
     * an open session.
     */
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

}
