/*
 * Maps a row of fraisforfait as a JPA entity: a three-character key, a label of at most 20
 * characters and a unit amount, with each setter reporting its change through the inherited
 * firePropertyChange.
 */
package net.cyvevan;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "fraisforfait", catalog = "gsbadmin")
public class Fraisforfait extends AbstractModel implements Serializable {

    private String id;
    private String libelle;
    private BigDecimal montant;

    public Fraisforfait() {
    }

    public Fraisforfait(String id) {
        this.id = id;
    }

    public Fraisforfait(String id, String libelle, BigDecimal montant) {
        this.id = id;
        this.libelle = libelle;
        this.montant = montant;
    }

    /**
     * The key is set by the caller, not generated, and its length of 3 matches the idFraisForfait
     * column that LignefraisforfaitId uses to point at this table.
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

    @Column(name = "libelle", length = 20)
    public String getLibelle() {
        return this.libelle;
    }

    public void setLibelle(String libelle) {
        String old = this.libelle;
        this.libelle = libelle;
        this.firePropertyChange("libelle", old, libelle);
    }

    /**
     * BigDecimal keeps the amount exact, and precision 5 declares at most five digits for the
     * column.
     */
    @Column(name = "montant", precision = 5)
    public BigDecimal getMontant() {
        return this.montant;
    }

    public void setMontant(BigDecimal montant) {
        BigDecimal old = this.montant;
        this.montant = montant;
        this.firePropertyChange("montant", old, montant);
    }
    
}
