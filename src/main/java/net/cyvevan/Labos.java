/*
 * Maps one row of the labos table to a bean that reports each property change through
 * AbstractModel; Users refers to it through labo_id.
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
 * Entity for table labos: the laboratory a user works for.
 */
@Entity
@Table(name = "labos", catalog = "gsbadmin")
public class Labos extends AbstractModel implements Serializable {

    private Integer id;
    private String nom;

    public Labos() {
    }

    /**
     * The database assigns the id with an identity column, so it is null until the object is
     * inserted.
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
     * Holds up to 50 characters and may be null.
     */
    @Column(name = "nom", length = 50)
    public String getNom() {
        return this.nom;
    }

    public void setNom(String nom) {
        String old = this.nom;
        this.nom = nom;
        this.firePropertyChange("nom", old, nom);
    }

}
