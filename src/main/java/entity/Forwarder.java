/*
 * Persistent forwarder master record keyed by a forwarder code of up to 45 characters, with a
 * name, a print name, a contact person, contact details, a tax number, a status and audit stamps.
 * Most setters store the value and then publish the old and new value through the inherited
 * changeSupport, whose listeners are managed by the add and remove overrides at the end. Setting
 * the name also overwrites the print name. Saving is refused only when the name is null or empty,
 * and equality, hashing and the primary key use the code alone.
 */
package entity;

import converter.CustomerTypeConverter;

import java.beans.PropertyChangeListener;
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
import javax.persistence.Transient;

@Entity
@Table(name = "forwarder")
@NamedQueries({
    // Loads every forwarder row, with no filter or ordering.
    @NamedQuery(name = "Forwarder.findAll", query = "SELECT c FROM Forwarder c")})
public class Forwarder extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ForwarderCode", nullable = false, length = 45)
    private String forwarderCode;
    @Basic(optional = false)
    @Column(name = "ForwarderName", nullable = false, length = 100)
    private String forwarderName;
    // These two columns are declared not null, yet getSaveError checks only the name;
    // setForwarderName fills printName as well.
    @Column(name = "PrintName", nullable = false, length = 100)
    private String printName;
    @Column(name = "ContactPerson", nullable = false, length = 100)
    private String contactPerson;
    @Column(name = "Address", length = 255)
    private String address;
    @Column(name = "PhoneNo1", length = 45)
    private String phoneNo1;
    @Column(name = "Email", length = 45)
    private String email;
    @Column(name = "Tin", length = 45)
    private String tin;
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date updatedDate;

    @Transient
    private CustomerTypeConverter converter = new CustomerTypeConverter();

    // Only this constructor calls create() and gives the status the default 'A'.
    public Forwarder() {
        create();
        status = 'A';
    }

    // Sets only the code. It skips create() and leaves the name, the status and the audit fields
    // unset.
    public Forwarder(String forwarderCode) {
        this.forwarderCode = forwarderCode;
    }

    // Fills every column the mapping marks required, taking the audit stamps from the caller
    // instead of calling create().
    public Forwarder(String forwarderCode, String forwarderName, char status, String createdID, Date createdDate) {
        this.forwarderCode = forwarderCode;
        this.forwarderName = forwarderName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getForwarderCode() {
        return forwarderCode;
    }

    public void setForwarderCode(String forwarderCode) {
        String oldForwarderCode = this.forwarderCode;
        this.forwarderCode = forwarderCode;
        changeSupport.firePropertyChange("forwarderCode", oldForwarderCode, forwarderCode);
    }

    public String getForwarderName() {
        return forwarderName;
    }

    public void setForwarderName(String forwarderName) {
        String oldForwarderName = this.forwarderName;
        this.forwarderName = forwarderName;
        changeSupport.firePropertyChange("forwarderName", oldForwarderName, forwarderName);
        // The print name is replaced every time the name is set, so a print name that differs from
        // the name has to be set after it. For example, setForwarderName("Acme") makes printName
        // "Acme", and a printName event follows the forwarderName event.
        setPrintName(forwarderName);
    }

    public String getPrintName() {
        return printName;
    }

    public void setPrintName(String printName) {
        String oldPrintName = this.printName;
        this.printName = printName;
        changeSupport.firePropertyChange("printName", oldPrintName, printName);
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        // Phone and email are stored without firing change events.
        this.phoneNo1 = phoneNo1;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Depends only on forwarderCode, so it stays consistent with equals. A null code hashes to
        // 0.
        hash += (forwarderCode != null ? forwarderCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Forwarder)) {
            return false;
        }
        Forwarder other = (Forwarder) object;
        // Two forwarders are equal when their codes match, including the case where both codes are
        // null.
        if ((this.forwarderCode == null && other.forwarderCode != null) || (this.forwarderCode != null && !this.forwarderCode.equals(other.forwarderCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the display name rather than the code, so an instance built from a code alone
        // prints as null.
        return forwarderName;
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
    public Object getPrimarykey() {
        return forwarderCode;
    }

    @Override
    public String getSaveError() {
        // Both a null name and "" produce msgValueRequired("Name"). A name made only of spaces
        // passes this check.
        if (forwarderName == null || forwarderName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Registers on the same changeSupport that every setter here fires through.
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
