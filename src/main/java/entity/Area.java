/*
 * Maps the area table to a JPA entity with a code, name, contact details, an optional logo image,
 * a status and audit stamps, and exposes each column as a bound bean property. Each setter saves
 * the old value, assigns the new one, then reports the change through the changeSupport inherited
 * from BaseEntity, so listeners registered there see edits as they happen. Identity rests on
 * areaCode alone, which getPrimarykey also returns, and getSaveError applies the checks a record
 * must pass before saving.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.swing.ImageIcon;

@Entity
@Table(name = "area")
@NamedQueries({
    // Loads every area row with no filter or ordering.
    @NamedQuery(name = "Area.findAll", query = "SELECT a FROM Area a")})
public class Area extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    
    // Key column. equals, hashCode and getPrimarykey all read this field, so changing it on a
    // hashed instance changes its identity.
    @Id
    @Basic(optional = false)
    @Column(name = "AreaCode", nullable = false, length = 4)
    private String areaCode;
    
    @Basic(optional = false)
    @Column(name = "AreaName", nullable = false, length = 45)
    private String areaName;

    @Column(name = "Address", nullable = false, length = 45)
    private String address;
    
    @Column(name = "Telephone", nullable = false, length = 45)
    private String telephone;
    
    // Raw image bytes stored as a large object; null means no logo, which getImageIcon turns into
    // a null icon.
    @Lob
    @Column(name = "Logo")
    private byte[] logo;
    
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    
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
    
    @Column(name = "Tin", length = 45)
    private String tin;

    // Stamps creator and creation time from the logged-in user when there is one, then starts new
    // areas with status 'A'. BaseEntity's field initializer has already built changeSupport, so
    // the setters that create() calls can fire; no listener is attached yet.
    public Area() {
        this.create();
        this.status = 'A';
    }

    // Fills in only the key. There is no audit stamp, and status keeps the char default of zero.
    public Area(String areaCode) {
        this.areaCode = areaCode;
    }

    // Assigns the required columns straight to the fields, so no change events fire and create()
    // is not called.
    public Area(String areaCode, String areaName, char status, String createdID, Date createdDate) {
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        String oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        String oldAreaName = this.areaName;
        this.areaName = areaName;
        changeSupport.firePropertyChange("areaName", oldAreaName, areaName);
    }

    public char getStatus() {
        return status;
    }

    // The char is boxed to Character for the event, and setting the same status again fires
    // nothing because PropertyChangeSupport skips equal non-null old and new values.
    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public byte[] getLogo() {
        return logo;
    }

    // Arrays compare by reference here, so passing the same array object fires no event, while a
    // new array with identical bytes does.
    public void setLogo(byte[] logo) {
        byte[] oldLogo = this.logo;
        this.logo = logo;
        changeSupport.firePropertyChange("logo", oldLogo, logo);
    }

    public String getAddress() {
        return address;
    }

    public ImageIcon getImageIcon() {
        if (logo != null) 
            return new ImageIcon(logo);
        else
            return null;
    }
    
    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        String oldTelephone = this.telephone;
        this.telephone = telephone;
        changeSupport.firePropertyChange("telephone", oldTelephone, telephone);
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

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (areaCode != null ? areaCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Area)) {
            return false;
        }
        Area other = (Area) object;
        if ((this.areaCode == null && other.areaCode != null) || (this.areaCode != null && !this.areaCode.equals(other.areaCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Joins code and name with " - ", so code "01" and name "North" give "01 - North"; an
        // unset name shows as null.
        return areaCode + " - " + areaName;
    }

    @Override
    public Object getPrimarykey() {
        return this.areaCode;
    }

    @Override
    public String getSaveError() {
        if (this.areaCode == null) 
            return msgValueRequired("Code");
        
        if (this.areaCode != null && this.areaCode.length() != 2) 
            return msgStringMustBeExactly("Code", "two");
        
        if (this.areaName == null) 
            return msgValueRequired("Name");
        
        return msgNoError();
    }
}
