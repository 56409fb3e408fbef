/*
 * Maps a row of medicaments as a JPA entity: a caller-assigned code of up to 10 characters, a
 * mandatory link to Familles, descriptive texts, a sample price, and creation and modification
 * timestamps. Annotations sit on the getters, so JPA uses property access and loading an entity
 * goes through the setters, each of which reports old and new values through the inherited
 * firePropertyChange. Nothing here fills created or modified, so the caller sets both before
 * persisting, as both columns are declared not null.
 */
package net.cyvevan;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "medicaments", catalog = "gsbadmin")
public class Medicaments extends AbstractModel implements Serializable {

    private String id;
    private Familles familles;
    private String nomCommercial;
    private String composition;
    private String effets;
    private String contreIndications;
    private Float prixEchantillon;
    private Date created;
    private Date modified;

    public Medicaments() {
    }

    /**
     * Takes the key, the family and the two timestamps, exactly the fields whose columns are not
     * null, leaving the texts and price null.
     */
    public Medicaments(String id, Familles familles, Date created, Date modified) {
        this.id = id;
        this.familles = familles;
        this.created = created;
        this.modified = modified;
    }

    public Medicaments(String id, Familles familles, String nomCommercial, String composition, String effets, String contreIndications, Float prixEchantillon, Date created, Date modified) {
        this.id = id;
        this.familles = familles;
        this.nomCommercial = nomCommercial;
        this.composition = composition;
        this.effets = effets;
        this.contreIndications = contreIndications;
        this.prixEchantillon = prixEchantillon;
        this.created = created;
        this.modified = modified;
    }

    /**
     * No generator is declared, so the id passed in is the stored key and must be unique and
     * non-null.
     */
    @Id

    @Column(name = "id", unique = true, nullable = false, length = 10)
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        String old = this.id;
        this.id = id;
        this.firePropertyChange("id", old, id);
    }

    /**
     * The family is required by the join column and loaded lazily, so reading it from a detached
     * instance may fail if it was never accessed while attached.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "famille_id", nullable = false)
    public Familles getFamilles() {
        return this.familles;
    }

    public void setFamilles(Familles familles) {
        Familles old = this.familles;
        this.familles = familles;
        this.firePropertyChange("familles", old, familles);
    }

    @Column(name = "nomCommercial", length = 25)
    public String getNomCommercial() {
        return this.nomCommercial;
    }

    public void setNomCommercial(String nomCommercial) {
        String old = this.nomCommercial;
        this.nomCommercial = nomCommercial;
        this.firePropertyChange("nomCommercial", old, nomCommercial);
    }

    /**
     * No length is given, so JPA's default of 255 characters applies here, as it does to effets
     * and contreIndications.
     */
    @Column(name = "composition")
    public String getComposition() {
        return this.composition;
    }

    public void setComposition(String composition) {
        String old = this.composition;
        this.composition = composition;
        this.firePropertyChange("composition", old, composition);
    }

    @Column(name = "effets")
    public String getEffets() {
        return this.effets;
    }

    public void setEffets(String effets) {
        String old = this.effets;
        this.effets = effets;
        this.firePropertyChange("effets", old, effets);
    }

    @Column(name = "contreIndications")
    public String getContreIndications() {
        return this.contreIndications;
    }

    public void setContreIndications(String contreIndications) {
        String old = this.contreIndications;
        this.contreIndications = contreIndications;
        this.firePropertyChange("contreIndications", old, contreIndications);
    }

    /**
     * Stored as a Float, so the price is a binary floating value that may not hold decimal amounts
     * exactly, unlike the BigDecimal amounts in the expense entities.
     */
    @Column(name = "prixEchantillon", precision = 12, scale = 0)
    public Float getPrixEchantillon() {
        return this.prixEchantillon;
    }

    public void setPrixEchantillon(Float prixEchantillon) {
        Float old = this.prixEchantillon;
        this.prixEchantillon = prixEchantillon;
        this.firePropertyChange("prixEchantillon", old, prixEchantillon);
    }

    /**
     * TIMESTAMP keeps both date and time of day, unlike the DATE columns of the expense entities.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "created", nullable = false, length = 19)
    public Date getCreated() {
        return this.created;
    }

    public void setCreated(Date created) {
        Date old = this.created;
        this.created = created;
        this.firePropertyChange("created", old, created);
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "modified", nullable = false, length = 19)
    public Date getModified() {
        return this.modified;
    }

    public void setModified(Date modified) {
        Date old = this.modified;
        this.modified = modified;
        this.firePropertyChange("modified", old, modified);
    }

}
