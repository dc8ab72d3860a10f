/*
 * Maps the brand table to a JPA entity holding a code, a display name and the four audit columns.
 * Each column is a bound bean property whose setter fires a change event through BaseEntity's
 * changeSupport after assigning. The brand code is the key for equals, hashCode and getPrimarykey,
 * and getSaveError returns the first missing-value message or "OK".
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
@Table(name = "brand")
@NamedQueries({
    // Loads every brand row with no filter or ordering.
    @NamedQuery(name = "Brand.findAll", query = "SELECT b FROM Brand b")})
public class Brand extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    
    // Key of up to 30 characters; the identity methods read only this field.
    @Id
    @Basic(optional = false)
    @Column(name = "BrandCode", nullable = false, length = 30)
    private String brandCode;
    
    @Basic(optional = false)
    @Column(name = "BrandName", nullable = false, length = 45)
    private String brandName;
    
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

    // Stamps creator and creation time when a user is logged in. The other two constructors skip
    // this and fire no events.
    public Brand() {
        this.create();
    }

    public Brand(String brandCode) {
        this.brandCode = brandCode;
    }

    // Assigns the non-null columns straight to the fields, so the caller must supply the audit
    // values.
    public Brand(String brandCode, String brandName, String createdID, Date createdDate) {
        this.brandCode = brandCode;
        this.brandName = brandName;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        String oldBrandCode = this.brandCode;
        this.brandCode = brandCode;
        changeSupport.firePropertyChange("brandCode", oldBrandCode, brandCode);
    }

    public String getBrandName() {
        return brandName;
    }

    // Listeners receive the old and new name; assigning an equal non-null name fires nothing.
    public void setBrandName(String brandName) {
        String oldBrandName = this.brandName;
        this.brandName = brandName;
        changeSupport.firePropertyChange("brandName", oldBrandName, brandName);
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
        hash += (brandCode != null ? brandCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Brand)) {
            return false;
        }
        Brand other = (Brand) object;
        if ((this.brandCode == null && other.brandCode != null) || (this.brandCode != null && !this.brandCode.equals(other.brandCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns only the name, so two different brands with the same name print alike, and a
        // brand with no name returns null.
        return brandName;
    }

    @Override
    public Object getPrimarykey() {
        return this.brandCode;
    }

    @Override
    public String getSaveError() {
        if (this.brandCode == null) 
            return msgValueRequired("Brand Code");
        
        if (this.brandName == null || this.brandName.isEmpty()) 
            return msgValueRequired("Brand Name");
        return msgNoError();       
    }
}
