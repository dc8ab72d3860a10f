/*
 * Customergroup is the "customergroup" table record for a customer group, keyed by
 * customerGroupCode, with a required description, a status flag and audit fields. It owns a list
 * of group discounts and sees the customers that point to it through their customerGroupCode.
 * Scalar setters publish changes through the inherited changeSupport, while the list setters only
 * assign. Identity uses the code, but toString shows the description. getSaveError requires the
 * code and then a non-empty description before a save.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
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
@Table(name = "customergroup") 
@NamedQueries({
    @NamedQuery(name = "Customergroup.findAll", query = "SELECT c FROM Customergroup c")})
public class Customergroup extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerGroupCode", nullable = false, length = 30)
    private String customerGroupCode;
    @Basic(optional = false)
    @Column(name = "CustomerGroupDesc", nullable = false, length = 45)
    private String customerGroupDesc;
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
    // Status is a required single character; the no-argument constructor sets it to 'A'.
    @Basic(optional = false)
    @Column(name="Status", nullable=false)
    private char status;
    // CascadeType.ALL includes remove, so persisting, merging or removing a group carries through
    // to its discount rows. Each Customergroupdiscount owns the customerGroupCode foreign key.
    @OneToMany(cascade=CascadeType.ALL, mappedBy = "customerGroupCode")
    private List<Customergroupdiscount> customerGroupDiscountList;
    // The customers are only refreshed with the group; saving or deleting the group does not
    // cascade to them.
    @OneToMany(cascade=CascadeType.REFRESH, mappedBy = "customerGroupCode")
    private List<Customer> customerList;
    // The persistence provider also uses this constructor when it loads rows, so these defaults
    // apply until the stored values replace them.
    public Customergroup() {
        create();
        status = 'A';
        // The discount list starts empty here, so new groups can add discounts at once. The other
        // two constructors leave the list and status unset.
        customerGroupDiscountList = new ArrayList<Customergroupdiscount>();
    }
    // This builds a Customergroup that carries only its key; the description, status and lists
    // stay at their defaults.
    public Customergroup(String brandCode) {
        this.customerGroupCode = brandCode;
    }
    public Customergroup(String brandCode, String brandName, String createdID, Date createdDate) {
        this.customerGroupCode = brandCode;
        this.customerGroupDesc = brandName;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }
    public String getCustomerGroupCode() {
        return customerGroupCode;
    }
    
    public void setCustomerGroupCode(String customerGroupCode) {
        String oldCustomerGroupCode = this.customerGroupCode;
        this.customerGroupCode = customerGroupCode;
        changeSupport.firePropertyChange("customerGroupCode", oldCustomerGroupCode, customerGroupCode);
    }

    public String getCustomerGroupDesc() {
        return customerGroupDesc;
    }

    public void setCustomerGroupDesc(String customerGroupDesc) {
        String oldItemSubDesc = this.customerGroupDesc;
        this.customerGroupDesc = customerGroupDesc;
        changeSupport.firePropertyChange("customerGroupDesc", oldItemSubDesc, customerGroupDesc);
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

    public List<Customergroupdiscount> getCustomerGroupDiscountList() {
        return customerGroupDiscountList;
    }

    // Replacing either list fires no change event, and bound listeners are not told about the new
    // list.
    public void setCustomerGroupDiscountList(List<Customergroupdiscount> customerGroupDiscountList) {
        this.customerGroupDiscountList = customerGroupDiscountList;
    }

    // This returns null on a group built by hand until a list is set; on loaded rows the mapping
    // fills it.
    public List<Customer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<Customer> customerList) {
        this.customerList = customerList;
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
    public int hashCode() {
        int hash = 0;
        hash += (customerGroupCode != null ? customerGroupCode.hashCode() : 0);
        return hash;
    }
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customergroup)) {
            return false;
        }
        Customergroup other = (Customergroup) object;
        // Two instances are equal when both codes are null or both are equal strings, matching the
        // hash above.
        if ((this.customerGroupCode == null && other.customerGroupCode != null) || (this.customerGroupCode != null && !this.customerGroupCode.equals(other.customerGroupCode))) {
            return false;
        }
        return true;
    }
    @Override
    public String toString() {
        // Unlike the key-based equals, toString returns the description, and it returns null when
        // no description is set.
        return customerGroupDesc;
    }
    @Override
    public Object getPrimarykey() {
        return customerGroupCode;
    }
    @Override
    public String getSaveError() {
        // A missing code is reported before the description is checked, even when both are absent.
        if(customerGroupCode == null) {
            return msgValueRequired("Brand Code");
        }
        else if(customerGroupCode != null && customerGroupDesc != null && !customerGroupDesc.isEmpty()) {
            return msgNoError();
        }    
        else {
            return msgValueRequired("Brand Name");
        }
    }       
    
 }
