/*
 * Maps a row of lignefraishorsforfait, one off-tariff expense with its label, date and amount, as
 * a JPA entity optionally attached to a Fichefrais. The key is generated by the database, and the
 * setters report each change through the inherited firePropertyChange.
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
@Table(name = "lignefraishorsforfait",
         catalog = "gsbadmin"
)
public class Lignefraishorsforfait extends  AbstractModel implements Serializable {


     private Integer id;
     private Fichefrais fichefrais;
     private String libelle;
     private Date dateHf;
     private BigDecimal montant;

    public Lignefraishorsforfait() {
    }

	
    /**
     * Sets only the date because dateHF is the one column declared not null apart from the
     * generated key.
     */
    public Lignefraishorsforfait(Date dateHf) {
        this.dateHf = dateHf;
    }
    public Lignefraishorsforfait(Fichefrais fichefrais, String libelle, Date dateHf, BigDecimal montant) {
       this.fichefrais = fichefrais;
       this.libelle = libelle;
       this.dateHf = dateHf;
       this.montant = montant;
    }
   
     /**
      * IDENTITY lets the database assign the key on insert, so getId is null on a new instance
      * until then.
      */
     @Id 
    @GeneratedValue(strategy=GenerationType.IDENTITY)

    
    @Column(name="id", unique=true, nullable=false)
    public Integer getId() {
        return this.id;
    }
    
    public void setId(Integer id) {
        Integer old = this.id;
        this.id = id;
        this.firePropertyChange("id", old, id);
    }

/**
 * The join column has no nullable flag, so a line can be stored without a sheet; the LAZY fetch
 * loads the sheet only on first access.
 */
@ManyToOne(fetch=FetchType.LAZY)

    @JoinColumn(name="idFichefrais")
    public Fichefrais getFichefrais() {
        return this.fichefrais;
    }
    
    public void setFichefrais(Fichefrais fichefrais) {
        Fichefrais old = this.fichefrais;
        this.fichefrais = fichefrais;
        this.firePropertyChange("fichefrais", old, fichefrais);
    }

    @Column(name="libelle", length=100)
    public String getLibelle() {
        return this.libelle;
    }
    
    public void setLibelle(String libelle) {
        String old = this.libelle;
        this.libelle = libelle;
        this.firePropertyChange("libelle", old, libelle);
    }

    /**
     * DATE stores the day only, so the time of day in dateHf is dropped when persisted.
     */
    @Temporal(TemporalType.DATE)
    @Column(name="dateHF", nullable=false, length=10)
    public Date getDateHf() {
        return this.dateHf;
    }
    
    public void setDateHf(Date dateHf) {
        Date old = this.dateHf;
        this.dateHf = dateHf;
        this.firePropertyChange("dateHf", old, dateHf);
    }

    /**
     * BigDecimal keeps amounts exact; precision 10 declares the column's total digit count.
     */
    @Column(name="montant", precision=10)
    public BigDecimal getMontant() {
        return this.montant;
    }
    
    public void setMontant(BigDecimal montant) {
        BigDecimal old = this.montant;
        this.montant = montant;
        this.firePropertyChange("montant", old, montant);
    }




}
