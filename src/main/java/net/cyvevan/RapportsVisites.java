/*
 * JPA entity for one visit report row in rapports_visites. A report links a user, a motif and a
 * praticien, and also holds a report number, a visit date, free-text fields and created/modified
 * timestamps. As in the other entities, the annotations sit on the getters. Each setter stores the
 * value and then reports the name, old value and new value through the inherited
 * firePropertyChange, which lets bound widgets follow edits.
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
@Table(name = "rapports_visites", catalog = "gsbadmin")
public class RapportsVisites extends AbstractModel  implements Serializable {

    private Integer id;
    private Users users;
    private Motifs motifs;
    private Praticiens praticiens;
    /**
     * Declared as a primitive int, so it is 0 until set and can never be null, unlike the Integer
     * id.
     */
    private int num;
    private Date date;
    private String bilan;
    private String autreMotif;
    private String remplacant;
    private Date created;
    private Date modified;

    public RapportsVisites() {
    }

    /**
     * Sets every field except bilan, which stays null; bilan is the only string column that is not
     * declared non-null.
     */
    public RapportsVisites(Users users, Motifs motifs, Praticiens praticiens, int num, Date date,
            String autreMotif, String remplacant, Date created, Date modified) {
        this.users = users;
        this.motifs = motifs;
        this.praticiens = praticiens;
        this.num = num;
        this.date = date;
        this.autreMotif = autreMotif;
        this.remplacant = remplacant;
        this.created = created;
        this.modified = modified;
    }

    public RapportsVisites(Users users, Motifs motifs, Praticiens praticiens, int num, Date date,
            String bilan, String autreMotif, String remplacant, Date created, Date modified) {
        this.users = users;
        this.motifs = motifs;
        this.praticiens = praticiens;
        this.num = num;
        this.date = date;
        this.bilan = bilan;
        this.autreMotif = autreMotif;
        this.remplacant = remplacant;
        this.created = created;
        this.modified = modified;
    }

    /**
     * Identity generation means id stays null on a new instance until the insert runs.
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

    /**
     * All three associations are EAGER, unlike the lazy ones in Offrirs. The user, motif and
     * praticien are loaded together with the report and stay readable after the session closes.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "user_id", nullable = false)
    public Users getUsers() {
        return this.users;
    }

    public void setUsers(Users users) {
        Users oldValue = this.users;
        this.users = users;
        firePropertyChange("users", oldValue, users);
    }

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "motif_id", nullable = false)
    public Motifs getMotifs() {
        return this.motifs;
    }

    public void setMotifs(Motifs motifs) {
        Motifs oldValue = this.motifs;
        this.motifs = motifs;
        firePropertyChange("motifs", oldValue, motifs);
    }

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "praticien_id", nullable = false)
    public Praticiens getPraticiens() {
        return this.praticiens;
    }

    public void setPraticiens(Praticiens praticiens) {
        Praticiens oldValue = this.praticiens;
        this.praticiens = praticiens;
        firePropertyChange("praticiens", oldValue, praticiens);
    }

    @Column(name = "num", nullable = false)
    public int getNum() {
        return this.num;
    }

    public void setNum(int num) {
        // The int old and new values are autoboxed when passed to firePropertyChange.
        int oldValue = this.num;
        this.num = num;
        firePropertyChange("num", oldValue, num);
    }

    /**
     * TemporalType.DATE maps only the calendar day, so any time of day in the Date is not kept in
     * the column.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "date", nullable = false, length = 10)
    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        Date oldValue = this.date;
        this.date = date;
        firePropertyChange("date", oldValue, date);
    }

    @Column(name = "bilan")
    public String getBilan() {
        return this.bilan;
    }

    public void setBilan(String bilan) {
        String oldValue = this.bilan;
        this.bilan = bilan;
        firePropertyChange("bilan", oldValue, bilan);
    }

    /**
     * Declared non-null with a length of 30, like remplacant. Both constructors take it as an
     * argument, while the no-argument constructor leaves it null.
     */
    @Column(name = "autreMotif", nullable = false, length = 30)
    public String getAutreMotif() {
        return this.autreMotif;
    }

    public void setAutreMotif(String autreMotif) {
        String oldValue = this.autreMotif;
        this.autreMotif = autreMotif;
        firePropertyChange("autreMotif", oldValue, autreMotif);
    }

    @Column(name = "remplacant", nullable = false, length = 30)
    public String getRemplacant() {
        return this.remplacant;
    }

    public void setRemplacant(String remplacant) {
        String oldValue = this.remplacant;
        this.remplacant = remplacant;
        firePropertyChange("remplacant", oldValue, remplacant);
    }

    /**
     * Nothing in this class sets created or modified automatically; callers supply both through
     * the constructors or setters.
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

    /**
     * TIMESTAMP keeps date and time, unlike the DATE mapping on the visit date.
     */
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
