/*
 * Maps one usergroup row keyed by a caller-assigned group code, with a description, audit columns
 * and the list of right strings kept in a separate collection table. Most setters pass old and new
 * values to changeSupport. Equality, hash and getPrimarykey use the code, and toString returns the
 * description. getSaveError checks only the code and the description.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Access group of users. Its rights are strings of the form "<menu caption> - <action>", kept in
 * table usergroupright; the ADMIN group has every right (see common.LoginInfo).
 */
@Entity
@Table(name = "usergroup")
@NamedQueries({
    @NamedQuery(name = "Usergroup.findAll", query = "SELECT u FROM Usergroup u")})
public class Usergroup extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    // Assigned by the caller, up to 15 characters. It is also the GroupCode join column of every
    // usergroupright row.
    @Id
    @Basic(optional = false)
    @Column(name = "GroupCode", nullable = false, length = 15)
    private String groupCode;

    @Basic(optional = false)
    @Column(name = "Description", nullable = false, length = 45)
    private String description;

    // One row per right in usergroupright (GroupCode, Rights); saved and removed with the group.
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "usergroupright", joinColumns = @JoinColumn(name = "GroupCode"))
    @Column(name = "Rights")
    private List<String> rights;

    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // A new group starts with no rights.
    public Usergroup() {
        create();
        this.rights = new ArrayList<String>();
    }

    // Key-only constructor; create() is not called and the rights list stays null.
    public Usergroup(String groupCode) {
        this.groupCode = groupCode;
    }

    // Sets the four non-null columns without create(). rights stays null here as well.
    public Usergroup(String groupCode, String description, String createdID, Date createdDate) {
        this.groupCode = groupCode;
        this.description = description;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getGroupCode() {
        return groupCode;
    }

    // Changing the code changes equality and hash, so a group held in a hash-based collection must
    // be taken out first.
    public void setGroupCode(String groupCode) {
        String oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        changeSupport.firePropertyChange("description", oldDescription, description);
    }

    // Returns the field itself, so strings added to or removed from it change what the group
    // saves.
    public List<String> getRights() {
        return rights;
    }

    // Like the other list setters, this fires no property event.
    public void setRights(List<String> rights) {
        this.rights = rights;
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Zero for a null code, otherwise the code's hash, in step with equals.
        hash += (groupCode != null ? groupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usergroup)) {
            return false;
        }
        Usergroup other = (Usergroup) object;
        // Groups whose codes are both null compare equal; a null argument fails instanceof above.
        if ((this.groupCode == null && other.groupCode != null) || (this.groupCode != null && !this.groupCode.equals(other.groupCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Null while no description is set.
        return description;
    }

    @Override
    public Object getPrimarykey() {
        return groupCode;
    }

    @Override
    public String getSaveError() {
        // A code of one space passes, since isEmpty tests only for length zero. An empty rights
        // list is accepted, because the rights are not checked.
        if (groupCode == null || groupCode.isEmpty()) {
            return msgValueRequired("Group Code");
        }
        if (description == null || description.isEmpty()) {
            // Reached only once the code passes, so with both empty only the Group Code message is
            // returned.
            return msgValueRequired("Description");
        }
        return msgNoError();
    }
}
