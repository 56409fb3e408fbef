/*
 * Maps one row of the types_praticiens table; Praticiens points to it through type_praticien_id.
 */
package net.cyvevan;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Entity for table types_praticiens. The key is a short caller-assigned code, which the combos
 * show.
 */
@Entity
@Table(name = "types_praticiens", catalog = "gsbadmin")
public class TypesPraticiens extends AbstractModel implements Serializable {

    private String id;
    private String libelle;

    public TypesPraticiens() {
    }

    /**
     * There is no generator, so the id has to be set with setId before saving; it holds at most 3
     * characters.
     */
    @Id
    @Column(name = "id", unique = true, nullable = false, length = 3)
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        String old = this.id;
        this.id = id;
        this.firePropertyChange("id", old, id);
    }

    /**
     * Holds up to 50 characters and may be null.
     */
    @Column(name = "libelle", length = 50)
    public String getLibelle() {
        return this.libelle;
    }

    public void setLibelle(String libelle) {
        String old = this.libelle;
        this.libelle = libelle;
        this.firePropertyChange("libelle", old, libelle);
    }

}
