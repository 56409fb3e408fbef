/*
 * Maps one row of the motifs table to a bean. Each setter keeps the old value first, so the change
 * it fires carries both the old and the new value.
 */
package net.cyvevan;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entity for table motifs: the reason for a visit.
 */
@Entity
@Table(name = "motifs", catalog = "gsbadmin")
public class Motifs extends AbstractModel implements Serializable {

    private Integer id;
    private String libelle;

    public Motifs() {
    }

    /**
     * Assigned by the database's identity column on insert, so the id is null before the first
     * save.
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
     * Holds up to 80 characters and may be null.
     */
    @Column(name = "libelle", length = 80)
    public String getLibelle() {
        return this.libelle;
    }

    public void setLibelle(String libelle) {
        String old = this.libelle;
        this.libelle = libelle;
        this.firePropertyChange("libelle", old, libelle);
    }

}
