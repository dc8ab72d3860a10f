/*
 * Maps one row of the suppliergroup table to a JPA entity whose key is the group code and whose
 * description is what Supplier.getSupplierGroupDesc returns. Setters for the code, description,
 * status and audit fields report each change through the changeSupport inherited from BaseEntity.
 * supplierList is the inverse side of Supplier.supplierGroupCode, and getSaveError requires a
 * non-empty code and description before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "suppliergroup")
@NamedQueries(
@NamedQuery(name = "Suppliergroup.findAll", query = "SELECT s FROM Suppliergroup s"))
public class Suppliergroup extends BaseEntity implements Serializable {

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierGroupCode", nullable = false, length = 15)
    private String supplierGroupCode;
    @Basic(optional = false)
    @Column(name = "SupplierGroupDesc", nullable = false, length = 45)
    private String supplierGroupDesc;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    /**
     * Inverse side of Supplier.supplierGroupCode: the stored link comes from each Supplier, so
     * adding to this list alone writes nothing, and only refresh cascades.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierGroupCode")
    private List<Supplier> supplierList;

    /**
     * JPA calls this when loading and then overwrites status with the stored value; for a new
     * group it runs create() and defaults status to 'A'.
     */
    public Suppliergroup() {
        create();
        status = 'A';
    }

    /**
     * Key-only instance for lookups and equality; create() is not called and status stays at the
     * char zero value.
     */
    public Suppliergroup(String supplierGroupCode) {
        this.supplierGroupCode = supplierGroupCode;
    }

    public Suppliergroup(String supplierGroupCode, String supplierGroupDesc, char status, String createdID, Date createdDate) {
        this.createdDate = createdDate;
        this.supplierGroupCode = supplierGroupCode;
        this.supplierGroupDesc = supplierGroupDesc;
        this.status = status;
        this.createdID = createdID;
    }

    public String getSupplierGroupCode() {
        return supplierGroupCode;
    }

    /**
     * Changing the key changes equals and hashCode, so do it before the group is placed in a
     * hash-based set or map.
     */
    public void setSupplierGroupCode(String supplierGroupCode) {
        String oldSupplierGroupCode = this.supplierGroupCode;
        this.supplierGroupCode = supplierGroupCode;
        changeSupport.firePropertyChange("supplierGroupCode", oldSupplierGroupCode, supplierGroupCode);
    }

    public String getSupplierGroupDesc() {
        return supplierGroupDesc;
    }

    public void setSupplierGroupDesc(String supplierGroupDesc) {
        String oldSupplierGroupDesc = this.supplierGroupDesc;
        this.supplierGroupDesc = supplierGroupDesc;
        changeSupport.firePropertyChange("supplierGroupDesc", oldSupplierGroupDesc, supplierGroupDesc);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public List<Supplier> getSupplierList() {
        return supplierList;
    }

    public void setSupplierList(List<Supplier> supplierList) {
        this.supplierList = supplierList;
    }

    /**
     * Hashes the key only, to match equals; a null code hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (supplierGroupCode != null ? supplierGroupCode.hashCode() : 0);
        return hash;
    }

    /**
     * Compares only supplierGroupCode, so groups with the same code are equal whatever their
     * descriptions, and two groups whose codes are both null also compare equal.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Suppliergroup)) {
            return false;
        }
        Suppliergroup other = (Suppliergroup) object;
        if ((this.supplierGroupCode == null && other.supplierGroupCode != null) || (this.supplierGroupCode != null && !this.supplierGroupCode.equals(other.supplierGroupCode))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the description, so a key-only instance prints as null.
     */
    @Override
    public String toString() {
        return supplierGroupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return supplierGroupCode;
    }

    /**
     * Checks the code, then the description, and returns the message for the first one missing; a
     * blank string such as " " passes, because only isEmpty is tested.
     */
    @Override
    public String getSaveError() {
        if (supplierGroupCode == null || supplierGroupCode.isEmpty()) {
            return msgValueRequired("SupplierGroup Code");
        }
        if (supplierGroupDesc == null || supplierGroupDesc.isEmpty()) {
            return msgValueRequired("SupplierGroup Description");
        }

        return msgNoError();
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Reports the change with the old and new dates, so listeners see audit updates as well.
     */
    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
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
}
