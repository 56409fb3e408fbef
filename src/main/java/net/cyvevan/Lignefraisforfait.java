/*
 * Maps a row of lignefraisforfait, a quantity for one flat-rate fee type on one expense sheet, as
 * a JPA entity keyed by the composite LignefraisforfaitId. The two foreign key columns appear both
 * in the embedded id and in the read-only Fraisforfait and Fichefrais links, so the id decides
 * what is stored and the links only load the matching rows. Setters report each change through the
 * inherited firePropertyChange.
 */
package net.cyvevan;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "lignefraisforfait",
         catalog = "gsbadmin"
)
public class Lignefraisforfait extends  AbstractModel implements Serializable {


     private LignefraisforfaitId id;
     private Fraisforfait fraisforfait;
     private Fichefrais fichefrais;
     private Integer quantite;

    public Lignefraisforfait() {
    }

    /**
     * Only id reaches the key columns, so passing a fraisforfait or fichefrais other than the rows
     * it names leaves the object out of step with what gets stored.
     */
    public Lignefraisforfait(LignefraisforfaitId id, Fraisforfait fraisforfait, Fichefrais fichefrais) {
       this.id = id;
       this.fraisforfait = fraisforfait;
       this.fichefrais = fichefrais;
    }
    public Lignefraisforfait(LignefraisforfaitId id, Fraisforfait fraisforfait, Fichefrais fichefrais, Integer quantite) {
       this.id = id;
       this.fraisforfait = fraisforfait;
       this.fichefrais = fichefrais;
       this.quantite = quantite;
    }
    
    /**
     * The overrides map each id field to its column, with idFraisForfait limited to 3 characters
     * like the Fraisforfait key.
     */
    @EmbeddedId 
    @AttributeOverrides( {
        @AttributeOverride(name="idFichefrais", column=@Column(name="idFichefrais", nullable=false) ), 
        @AttributeOverride(name="idFraisForfait", column=@Column(name="idFraisForfait", nullable=false, length=3) ) } )
    public LignefraisforfaitId getId() {
        return this.id;
    }
    
    public void setId(LignefraisforfaitId id) {
        LignefraisforfaitId old = this.id;
        this.id = id;
        this.firePropertyChange("id", old, id);
    }

/**
 * With insertable and updatable false this link never writes idFraisForfait; changing the fee type
 * takes a new id through setId.
 */
@ManyToOne(fetch=FetchType.LAZY)

    @JoinColumn(name="idFraisForfait", nullable=false, insertable=false, updatable=false)
    public Fraisforfait getFraisforfait() {
        return this.fraisforfait;
    }
    
    public void setFraisforfait(Fraisforfait fraisforfait) {
        Fraisforfait old = this.fraisforfait;
        this.fraisforfait = fraisforfait;
        this.firePropertyChange("fraisforfait", old, fraisforfait);
    }

/**
 * Same read-only mapping as the fee type link: idFichefrais is written only through the embedded
 * id.
 */
@ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="idFichefrais", nullable=false, insertable=false, updatable=false)
    public Fichefrais getFichefrais() {
        return this.fichefrais;
    }
    
    public void setFichefrais(Fichefrais fichefrais) {
        Fichefrais old = this.fichefrais;
        this.fichefrais = fichefrais;
        this.firePropertyChange("fichefrais", old, fichefrais);
    }

    @Column(name="quantite")
    public Integer getQuantite() {
        return this.quantite;
    }
    
    public void setQuantite(Integer quantite) {
        Integer old = this.quantite;
        this.quantite = quantite;
        this.firePropertyChange("quantite", old, quantite);
    }

}
