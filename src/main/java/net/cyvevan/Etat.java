/*
 * Maps a row of the etat table, a two-character key with an optional label of at most 30
 * characters, as a JPA entity whose setters report each change through the inherited
 * firePropertyChange.
 */
package net.cyvevan;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "etat", catalog = "gsbadmin")
public class Etat extends AbstractModel implements Serializable {

    private String id;
    private String libelle;

    public Etat() {
    }

    public Etat(String id) {
        this.id = id;
    }

    public Etat(String id, String libelle) {
        this.id = id;
        this.libelle = libelle;
    }

    @Id

    @Column(name = "id", unique = true, nullable = false, length = 2)
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        String old = this.id;
        this.id = id;
        this.firePropertyChange("id", old, id);
    }

    @Column(name = "libelle", length = 30)
    public String getLibelle() {
        return this.libelle;
    }

    public void setLibelle(String libelle) {
        String old = this.libelle;
        this.libelle = libelle;
        this.firePropertyChange("libelle", old, libelle);
    }

}
