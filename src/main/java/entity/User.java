/*
 * Maps one user account row of the "user" table to a JPA entity, holding name, login fields, group
 * and site links, a status flag, and inverse lists of the documents that point back at this user
 * as preparer, approver or receiver. Each bound setter saves the old value, assigns the new one,
 * then fires a property change through the inherited changeSupport so listeners see every edit.
 * Equality and hashing rest only on userCode, the @Id. getSaveError checks required fields in a
 * fixed order, returns the first message, and normalises middleName when every check passes.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "user")
@XmlRootElement
public class User extends BaseEntity implements Serializable {

    /**
     * TemporalType.DATE keeps only the date part, so any time of day on createdDate and
     * updatedDate is dropped when saved.
     */
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.DATE)
    private Date updatedDate;
    /**
     * Each list below is the inverse side (mappedBy) of a foreign key owned by the other entity,
     * so editing these lists alone does not change the columns. MERGE cascade means merging a User
     * also merges the documents held in the list. No constructor here initialises these fields.
     */
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Memo> mPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Paymentdetails> pdApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Paymentsummary> pyPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Paymentsummary> pyApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Purchasingsummary> psPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Purchasingsummary> psApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Receivingreturn> rrPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Receivingreturn> rrApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "receivedBy")
    private List<Receivingsummary> rsReceivedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Receivingsummary> rsPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Receivingsummary> rsApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Salesordersummary> sosPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Salesordersummary> sosApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Transfersummary> tsPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Transfersummary> tsApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Withdrawalsummary> wsPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Withdrawalsummary> wsApprovedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "preparedBy")
    private List<Withdrawalreturn> wrPreparedByList;
    @OneToMany(cascade = CascadeType.MERGE, mappedBy = "approvedBy")
    private List<Withdrawalreturn> wrApprovedByList;
    /**
     * Non-null column; the no-arg constructor sets it to 'A'.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    private static final long serialVersionUID = 1L;
    /**
     * Primary key and the only input to equals and hashCode, so it must not change while the
     * entity sits in a hash-based collection.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "UserCode")
    private String userCode;
    @Basic(optional = false)
    @Column(name = "Password")
    private String password;
    @Basic(optional = false)
    @Column(name = "LastName")
    private String lastName;
    @Basic(optional = false)
    @Column(name = "FirstName")
    private String firstName;
    @Column(name = "MiddleName")
    private String middleName;
    @Basic(optional = false)
    @Column(name = "CreatedID")
    private String createdID;
    @Column(name = "UpdatedID")
    private String updatedID;
    /**
     * Required join (optional = false), yet neither the constructor nor getSaveError sets or
     * checks it, so callers must assign a group before persisting.
     */
    @JoinColumn(name = "GroupCode")
    @ManyToOne(optional = false)
    private Usergroup groupCode;
    /**
     * REFRESH cascade means refreshing this User also reloads its Site from the database.
     */
    @JoinColumn(name = "siteCode", referencedColumnName = "siteCode")
    @ManyToOne(cascade = CascadeType.REFRESH)
    private Site siteCode;
    @Column(name = "Special")
    private boolean special;

    /**
     * Calls the inherited create() first, then sets the defaults status 'A' and special false.
     * Name, code, password and group stay null until set.
     */
    public User() {
        create();
        this.status = 'A';
        this.special = false;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        String oldUserCode = this.userCode;
        this.userCode = userCode;
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        String oldLastName = this.lastName;
        this.lastName = lastName;
        changeSupport.firePropertyChange("lastName", oldLastName, lastName);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        String oldFirstName = this.firstName;
        this.firstName = firstName;
        changeSupport.firePropertyChange("firstName", oldFirstName, firstName);
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        String oldMiddleName = this.middleName;
        this.middleName = middleName;
        changeSupport.firePropertyChange("middleName", oldMiddleName, middleName);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        boolean oldSpecial = this.special;
        this.special = special;
        changeSupport.firePropertyChange("special", oldSpecial, special);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    /**
     * Each list getter returns the field itself, not a copy, so changes made by the caller go
     * straight into this entity's list. The result may be null on a User built here, because no
     * constructor fills these fields.
     */
    public List<Memo> getmPreparedByList() {
        return mPreparedByList;
    }

    public List<Paymentdetails> getPdApprovedByList() {
        return pdApprovedByList;
    }

    public List<Paymentsummary> getPyPreparedByList() {
        return pyPreparedByList;
    }

    public List<Paymentsummary> getPyApprovedByList() {
        return pyApprovedByList;
    }

    public List<Purchasingsummary> getPsPreparedByList() {
        return psPreparedByList;
    }

    public List<Purchasingsummary> getPsApprovedByList() {
        return psApprovedByList;
    }

    public List<Receivingreturn> getRrPreparedByList() {
        return rrPreparedByList;
    }

    public List<Receivingreturn> getRrApprovedByList() {
        return rrApprovedByList;
    }

    public List<Receivingsummary> getRsReceivedByList() {
        return rsReceivedByList;
    }

    public List<Receivingsummary> getRsPreparedByList() {
        return rsPreparedByList;
    }

    public List<Receivingsummary> getRsApprovedByList() {
        return rsApprovedByList;
    }

    public List<Salesordersummary> getSosPreparedByList() {
        return sosPreparedByList;
    }

    public List<Salesordersummary> getSosApprovedByList() {
        return sosApprovedByList;
    }

    public List<Transfersummary> getTsPreparedByList() {
        return tsPreparedByList;
    }

    public List<Transfersummary> getTsApprovedByList() {
        return tsApprovedByList;
    }

    public List<Withdrawalsummary> getWsPreparedByList() {
        return wsPreparedByList;
    }

    public List<Withdrawalsummary> getWsApprovedByList() {
        return wsApprovedByList;
    }

    public List<Withdrawalreturn> getWrPreparedByList() {
        return wrPreparedByList;
    }

    public List<Withdrawalreturn> getWrApprovedByList() {
        return wrApprovedByList;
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

    /**
     * The result is userCode's hash, or 0 when userCode is null, so every unsaved User without a
     * code lands in the same bucket.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userCode != null ? userCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        if ((this.userCode == null && other.userCode != null) || (this.userCode != null && !this.userCode.equals(other.userCode))) {
            return false;
        }
        return true;
    }

    /**
     * Plain concatenation, so a null middle name prints the word null, as in "Last, First null".
     * getSaveError turns null into "".
     */
    @Override
    public String toString() {
        return lastName + ", " + firstName + " " + middleName;
    }

    @Override
    public Object getPrimarykey() {
        return userCode;
    }

    /**
     * Checks run in order: code, password presence, password length, last name, first name. The
     * first failure's message is returned and the rest are skipped. A password of length 5 passes
     * the presence check and fails the length check with the "at least 6" message.
     */
    @Override
    public String getSaveError() {
        if(userCode == null || userCode.isEmpty()) {
            return msgValueRequired("User ID");
        }
        if(password == null || password.isEmpty()) {
            return msgValueRequired("Password");
        }
        if(password.length() <6) {
            return msgStringMustBeAtLeast("Password","6");
        }
        if(lastName==null || lastName.isEmpty()) {
            return msgValueRequired("Last Name");
        }
        if(firstName==null || firstName.isEmpty()) {
            return msgValueRequired("First Name");
        }
        // Reached only after every required check passes. Turning null into "" keeps the length
        // call on the next line from throwing.
        if(middleName==null)
            setMiddleName("");
        // A one-letter middle name gets a period, so "Q" becomes "Q.". This goes through the
        // setter and fires a change event, which makes validation a mutating call.
        if(middleName.length()==1)
            setMiddleName(middleName+".");
        return msgNoError();
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Unlike the other setters here, the createdDate and updatedDate setters assign directly and
     * fire no property change.
     */
    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }
}
