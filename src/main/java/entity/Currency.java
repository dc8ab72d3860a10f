/*
 * Currency is a lookup record in the "currency" table, keyed by currencyCode and holding a
 * required description plus creation and update audit fields. Every setter, including the audit
 * ones, publishes the old and new values through the inherited changeSupport. Identity, hashing,
 * toString and getPrimarykey all use the code alone. getSaveError gates saving by requiring the
 * code and then a non-empty description, reported under the labels "Brand Code" and "Brand Name".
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
@Table(name = "currency") 
@NamedQueries({
    // Currency.findAll loads every currency row with no filter or ordering.
    @NamedQuery(name = "Currency.findAll", query = "SELECT c FROM Currency c")})
public class Currency extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CurrencyCode", nullable = false, length = 30)
    private String currencyCode;
    @Basic(optional = false)
    @Column(name = "CurrencyDesc", nullable = false, length = 45)
    private String currencyDesc;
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
    // Only this no-argument constructor calls create(). The two constructors below set fields
    // directly without it.
    public Currency() {
        create();
    }
    // This builds a Currency that carries only its key; the description and audit fields stay
    // null.
    public Currency(String brandCode) {
        this.currencyCode = brandCode;
    }
    public Currency(String brandCode, String brandName, String createdID, Date createdDate) {
        this.currencyCode = brandCode;
        this.currencyDesc = brandName;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }
    public String getCurrencyCode() {
        return currencyCode;
    }
    
    public void setCurrencyCode(String currencyCode) {
        String oldCurrencyCode = this.currencyCode;
        this.currencyCode = currencyCode;
        // The event is fired after the field is assigned, so listeners that read the object see
        // the new code.
        changeSupport.firePropertyChange("currencyCode", oldCurrencyCode, currencyCode);
    }

    public String getCurrencyDesc() {
        return currencyDesc;
    }

    public void setCurrencyDesc(String currencyDesc) {
        String oldItemSubDesc = this.currencyDesc;
        this.currencyDesc = currencyDesc;
        changeSupport.firePropertyChange("currencyDesc", oldItemSubDesc, currencyDesc);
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
        // The hash is 0 while the code is null and is otherwise the code's string hash, which
        // keeps it consistent with equals.
        hash += (currencyCode != null ? currencyCode.hashCode() : 0);
        return hash;
    }
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Currency)) {
            return false;
        }
        Currency other = (Currency) object;
        // Two instances are equal when both codes are null or both are equal strings.
        if ((this.currencyCode == null && other.currencyCode != null) || (this.currencyCode != null && !this.currencyCode.equals(other.currencyCode))) {
            return false;
        }
        return true;
    }
    @Override
    public String toString() {
        // toString returns the code, which is null for a currency that has no key yet.
        return currencyCode;
    }
    @Override
    public Object getPrimarykey() {
        return currencyCode;
    }
    @Override
    public String getSaveError() {
        // A missing code is reported first, before the description is checked.
        if(currencyCode == null) {
            return msgValueRequired("Brand Code");
        }
        else if(currencyCode != null && currencyDesc != null && !currencyDesc.isEmpty()) {
            return msgNoError();
        }    
        else {
            return msgValueRequired("Brand Name");
        }
    }      
 }
