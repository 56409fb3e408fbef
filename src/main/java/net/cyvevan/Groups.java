/*
 * Maps one row of the groups table to a bean that fires a property change from each setter; Users
 * refers to it through group_id.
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
 * Entity for table groups: the group a user belongs to.
 */
@Entity
@Table(name = "groups", catalog = "gsbadmin")
public class Groups extends AbstractModel implements Serializable {

    private Integer id;
    private String name;

    public Groups() {
    }

    /**
     * Filled by the identity column on insert, so the id is null on an object not yet saved.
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
     * Declared not null and at most 100 characters long.
     */
    @Column(name = "name", nullable = false, length = 100)
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        this.firePropertyChange("name", old, name);
    }

}
