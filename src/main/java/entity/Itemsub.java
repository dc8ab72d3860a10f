/*
 * Maps a row of the itemsub table, keyed by a string code the caller supplies, with a description,
 * a one-character status and created/updated audit fields. Each setter stores the value and then
 * reports the old and new values through the inherited changeSupport under the field's own name,
 * so bound views see edits. getPrimarykey, equals and hashCode all rest on the code. getSaveError
 * checks the code and description before a save and labels them Brand Code and Brand Name in its
 * messages.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "itemsub")
@NamedQueries({
    @NamedQuery(name = "Itemsub.findAll", query = "SELECT i FROM Itemsub i")})
public class Itemsub extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Assigned by the caller rather than generated. It is the identity used by equals, hashCode
    // and getPrimarykey.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemsubCode", nullable = false, length = 30)
    private String itemSubCode;
    @Basic(optional = false)
    @Column(name = "ItemsubDesc", nullable = false, length = 45)
    private String itemSubDesc;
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
    // Set to 'A' by the no-argument constructor. The single-argument constructor leaves it at the
    // char default.
    @Column(name = "Status", nullable = false)
    private char status;

    // Runs the inherited create() before setting status. The other two constructors skip create()
    // and fill the fields directly, and the single-argument one sets only the code.
    public Itemsub() {
        create();
        this.status = 'A';
    }

    public Itemsub(String brandCode) {
        this.itemSubCode = brandCode;
    }

    // The brand-named parameters map onto the code and description fields; updatedID and
    // updatedDate stay null.
    public Itemsub(String brandCode, String brandName, char status, String createdID, Date createdDate) {
        this.itemSubCode = brandCode;
        this.itemSubDesc = brandName;
        this.createdID = createdID;
        this.createdDate = createdDate;
        this.status = status;
    }

    public String getItemSubCode() {
        return itemSubCode;
    }

    public void setItemSubCode(String itemSubCode) {
        String oldItemSubCode = this.itemSubCode;
        this.itemSubCode = itemSubCode;
        changeSupport.firePropertyChange("itemSubCode", oldItemSubCode, itemSubCode);
    }

    public String getItemSubDesc() {
        return itemSubDesc;
    }

    public void setItemSubDesc(String itemSubDesc) {
        String oldItemSubDesc = this.itemSubDesc;
        this.itemSubDesc = itemSubDesc;
        changeSupport.firePropertyChange("itemSubDesc", oldItemSubDesc, itemSubDesc);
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

    public char getStatus() {
        return status;
    }

    // The char values are boxed to Character for the change event.
    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // Hashes only the code, matching equals. Two instances with the same code are therefore equal
    // whatever their description or status, and a null code hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemSubCode != null ? itemSubCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemsub)) {
            return false;
        }
        Itemsub other = (Itemsub) object;
        if ((this.itemSubCode == null && other.itemSubCode != null) || (this.itemSubCode != null && !this.itemSubCode.equals(other.itemSubCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return itemSubDesc;
    }

    @Override
    public Object getPrimarykey() {
        return this.itemSubCode;
    }

    // Checks in order. A null code fails first, then a non-empty description passes, and a null or
    // empty description fails. Only null counts as a missing code, so an empty code string with
    // description "Gloss" still returns msgNoError().
    @Override
    public String getSaveError() {
        if (this.itemSubCode == null) {
            return msgValueRequired("Brand Code");
        } else if (this.itemSubDesc != null && !this.itemSubDesc.isEmpty()) {
           return msgNoError();
        } else {
            return msgValueRequired("Brand Name");
        }
    }
}
