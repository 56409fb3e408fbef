/*
 * Holds the two-column composite key of lignefraisforfait, the expense sheet number and the fee
 * type code, as an embeddable value whose equality and hash depend on both fields. JPA compares
 * and caches entities by such keys, so equals and hashCode must stay consistent with each other.
 */
package net.cyvevan;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LignefraisforfaitId extends AbstractModel implements Serializable {


     private int idFichefrais;
     private String idFraisForfait;

    public LignefraisforfaitId() {
    }

    public LignefraisforfaitId(int idFichefrais, String idFraisForfait) {
       this.idFichefrais = idFichefrais;
       this.idFraisForfait = idFraisForfait;
    }
   


    @Column(name="idFichefrais", nullable=false)
    public int getIdFichefrais() {
        return this.idFichefrais;
    }
    
    public void setIdFichefrais(int idFichefrais) {
        int old = this.idFichefrais;
        this.idFichefrais = idFichefrais;
        this.firePropertyChange("idFichefrais", old, idFichefrais);
     }


    @Column(name="idFraisForfait", nullable=false, length=3)
    public String getIdFraisForfait() {
        return this.idFraisForfait;
    }
    
    public void setIdFraisForfait(String idFraisForfait) {
        String old = this.idFraisForfait;
        this.idFraisForfait = idFraisForfait;
        this.firePropertyChange("idFraisForfait", old, idFraisForfait);
     }
    
    /**
     * Both fields are mutable and feed equals and hashCode, so changing a key while it sits in a
     * hash-based collection leaves it unfindable there.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (!(other instanceof LignefraisforfaitId) ) return false;
        LignefraisforfaitId castOther = (LignefraisforfaitId) other;
        
        // Matches when the sheet numbers are equal and the codes are both null, the same
        // reference, or equal strings.
        return (this.getIdFichefrais()==castOther.getIdFichefrais()) && ( (this.getIdFraisForfait()==castOther.getIdFraisForfait()) || ( this.getIdFraisForfait()!=null && castOther.getIdFraisForfait()!=null && this.getIdFraisForfait().equals(castOther.getIdFraisForfait()) ) );
   }
    
    @Override
    public int hashCode() {
        // Example: sheet 5 with a null code gives 37 * 17 + 5 = 634, then 37 * 634 + 0 = 23458.
        int result = 17;
        
        result = 37 * result + this.getIdFichefrais();
        result = 37 * result + (getIdFraisForfait() == null ? 0 : this.getIdFraisForfait().hashCode());
        return result;
   }


}
