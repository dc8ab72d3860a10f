/*
 * Maps one row of the supplier table to a JPA entity and exposes it as a bean whose setters report
 * edits through the changeSupport inherited from BaseEntity. The primary key is the supplier code.
 * The group, area, bank and terms links are many-to-one references held by this entity, while the
 * item, purchasing, receiving, payment and memo lists are inverse sides keyed by those entities'
 * supplierCode field. Some setters upper-case text before storing it, and the type setter also
 * reports a derived type word produced by a converter. getSaveError checks the code and name
 * before a save, and equals and hashCode rely on the code alone.
 */
package entity;

import converter.SupplierTypeConverter;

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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "supplier")
@NamedQueries(
@NamedQuery(name = "Supplier.findAll", query = "SELECT s FROM Supplier s"))
public class Supplier extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierCode", nullable = false, length = 45)
    private String supplierCode;
    /**
     * Holds the whole Suppliergroup object, not just its code; this side owns the
     * SupplierGroupCode column, and Suppliergroup.supplierList mirrors it through mappedBy.
     */
    @JoinColumn(name = "SupplierGroupCode", referencedColumnName = "SupplierGroupCode", nullable = true)
    @ManyToOne(optional = false)
    private Suppliergroup supplierGroupCode;
    /**
     * Single-character code: the no-argument constructor sets 'L', and getTypeWord turns it into a
     * word through the converter.
     */
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    @Basic(optional = false)
    @Column(name = "SupplierName", nullable = false, length = 100)
    private String supplierName;
    @Column(name = "ContactPerson", nullable = false, length = 100)
    private String contactPerson;
    @Column(name = "Position", nullable = false, length = 75)
    private String position;
    @Column(name = "Address", length = 255)
    private String address;
    @Column(name = "PhoneNo1", length = 45)
    private String phoneNo1;
    @Column(name = "PhoneNo2", length = 45)
    private String phoneNo2;
    @Column(name = "PhoneNo3", length = 45)
    private String phoneNo3;
    @Column(name = "PhoneNo4", length = 45)
    private String phoneNo4;
    @Column(name = "CellNo", length = 45)
    private String cellNo;
    @Column(name = "Email", length = 45)
    private String email;
    @Column(name = "FaxNo", length = 45)
    private String faxNo;
    @Column(name = "VATNo", length = 45)
    private String vatNo;
    @Column(name = "Tin", length = 45)
    private String tin;
    @Column(name = "BusinessCode", length = 45)
    private String businessCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @Basic(optional = false)
    @Column(name = "SupplierRemarks", nullable = false)
    private String supplierRemarks;
    @Column(name = "AccountNo", length = 45)
    private String accountNo;
    @Column(name = "AccountName", length = 45)
    private String accountName;
    @Column(name = "Branch", length = 45)
    private String branch;
    /**
     * Single-character status; the no-argument constructor starts it at 'A'.
     */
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
    /**
     * Inverse side for this list and the four below: JPA stores the link from each child's own
     * supplierCode field, so adding to a list here alone writes nothing. Only refresh cascades to
     * these rows; persist, merge and remove do not.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Itemsupplier> itemsupplierList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Purchasingsummary> purchasingsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Receivingsummary> receivingsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Paymentsummary> paymentsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Memo> memoList;
    /**
     * Marked required in the mapping, but getSaveError does not check it, so set it before saving.
     */
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    /**
     * Not persisted; it is set only through setSupplierGroupDesc, while the getter derives its
     * value from the linked group.
     */
    @Transient
    private String supplierGroupDesc;
    /**
     * Not persisted; the field initializer runs for every constructor, including the one JPA uses
     * when loading, so each instance has its own converter and getTypeWord never finds it null.
     */
    @Transient
    private SupplierTypeConverter converter = new SupplierTypeConverter();

    /**
     * Used for new records: it runs BaseEntity's create() first, then defaults status to 'A' and
     * type to 'L'. JPA also calls it when loading a row and then overwrites these defaults with
     * the stored values.
     */
    public Supplier() {
        create();
        status = 'A';
        type = 'L';
    }

    /**
     * Key-only instance for lookups and equality checks; create() is not called, and status and
     * type stay at the char zero value, so getTypeWord passes that zero to the converter instead
     * of returning null.
     */
    public Supplier(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     * Fills the key, name, status and creation audit fields; it skips create(), leaves type at the
     * char zero value, and leaves remarks and the terms link null.
     */
    public Supplier(String supplierCode, String supplierName, char status, String createdID, Date createdDate) {
        this.supplierCode = supplierCode;
        this.supplierName = supplierName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     * Changing the key changes equals and hashCode, so do it before the entity is placed in a
     * hash-based set or map.
     */
    public void setSupplierCode(String supplierCode) {
        String oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public char getType() {
        return type;
    }

    /**
     * Captures the old type word before assigning, so the second event carries the words for both
     * values. For example, moving from 'L' to another code fires "type" with the two chars, then
     * "typeWord" with the converter's word for each.
     */
    public void setType(char type) {
        String oldTypeWord = getTypeWord();
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
        changeSupport.firePropertyChange("typeWord", oldTypeWord, getTypeWord());
    }

    /**
     * Returns null only for a space; any other char, including the zero value left by the key-only
     * constructor, goes to the converter, and its result is converted to a string.
     */
    public String getTypeWord() {
        if (type != ' ') {
            return converter.convertForward(type).toString();
        }
        return null;
    }

    public String getSupplierName() {
        return supplierName;
    }

    /**
     * Upper-cases the argument before reading the old value, so the field and listeners both see
     * the upper-case form, e.g. "abc" is stored and reported as "ABC". A null argument throws
     * NullPointerException before the field changes.
     */
    public void setSupplierName(String supplierName) {
        supplierName = supplierName.toUpperCase();
        String oldSupplierName = this.supplierName;
        this.supplierName = supplierName;
        changeSupport.firePropertyChange("supplierName", oldSupplierName, supplierName);
    }

    public String getContactPerson() {
        return contactPerson;
    }

    /**
     * Same upper-casing as setSupplierName; a null argument throws NullPointerException before any
     * change.
     */
    public void setContactPerson(String contactPerson) {
        contactPerson = contactPerson.toUpperCase();
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        String oldPosition = this.position;
        this.position = position;
        changeSupport.firePropertyChange("position", oldPosition, position);
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        String oldPhoneNo1 = this.phoneNo1;
        this.phoneNo1 = phoneNo1;
        changeSupport.firePropertyChange("phoneNo1", oldPhoneNo1, phoneNo1);
    }

    public String getPhoneNo2() {
        return phoneNo2;
    }

    public void setPhoneNo2(String phoneNo2) {
        String oldPhoneNo2 = this.phoneNo2;
        this.phoneNo2 = phoneNo2;
        changeSupport.firePropertyChange("phoneNo2", oldPhoneNo2, phoneNo2);
    }

    public String getPhoneNo3() {
        return phoneNo3;
    }

    public void setPhoneNo3(String phoneNo3) {
        String oldPhoneNo3 = this.phoneNo3;
        this.phoneNo3 = phoneNo3;
        changeSupport.firePropertyChange("phoneNo3", oldPhoneNo3, phoneNo3);
    }

    public String getPhoneNo4() {
        return phoneNo4;
    }

    public void setPhoneNo4(String phoneNo4) {
        String oldPhoneNo4 = this.phoneNo4;
        this.phoneNo4 = phoneNo4;
        changeSupport.firePropertyChange("phoneNo4", oldPhoneNo4, phoneNo4);
    }

    public String getCellNo() {
        return cellNo;
    }

    public void setCellNo(String cellNo) {
        this.cellNo = cellNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String oldEmail = this.email;
        this.email = email;
        changeSupport.firePropertyChange("email", oldEmail, email);
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        String oldFaxNo = this.faxNo;
        this.faxNo = faxNo;
        changeSupport.firePropertyChange("faxNo", oldFaxNo, faxNo);
    }

    public String getAddress() {
        return address;
    }

    /**
     * Same upper-casing as setSupplierName; a null argument throws NullPointerException before any
     * change.
     */
    public void setAddress(String address) {
        address = address.toUpperCase();
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getVatNo() {
        return vatNo;
    }

    public void setVatNo(String vatNo) {
        String oldVatNo = this.vatNo;
        this.vatNo = vatNo;
        changeSupport.firePropertyChange("vatNo", oldVatNo, vatNo);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        String oldBusinessCode = this.businessCode;
        this.businessCode = businessCode;
        changeSupport.firePropertyChange("businessCode", oldBusinessCode, businessCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getSupplierRemarks() {
        return supplierRemarks;
    }

    public void setSupplierRemarks(String supplierRemarks) {
        String oldSupplierRemarks = this.supplierRemarks;
        this.supplierRemarks = supplierRemarks;
        changeSupport.firePropertyChange("supplierRemarks", oldSupplierRemarks, supplierRemarks);
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        String oldAccountNo = this.accountNo;
        this.accountNo = accountNo;
        changeSupport.firePropertyChange("accountNo", oldAccountNo, accountNo);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        String oldBranch = this.branch;
        this.branch = branch;
        changeSupport.firePropertyChange("branch", oldBranch, branch);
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
     * These overrides point BaseEntity's audit accessors at this entity's mapped CreatedID and
     * UpdatedID columns.
     */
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

    public Suppliergroup getSupplierGroupCode() {
        return supplierGroupCode;
    }

    public void setSupplierGroupCode(Suppliergroup supplierGroupCode) {
        Suppliergroup oldSupplierGroupCode = this.supplierGroupCode;
        this.supplierGroupCode = supplierGroupCode;
        changeSupport.firePropertyChange("supplierGroupCode", oldSupplierGroupCode, supplierGroupCode);
    }

    /**
     * Reads the description from the linked group rather than from the transient field; returns
     * null when no group is linked.
     */
    public String getSupplierGroupDesc() {
        if (supplierGroupCode != null) {
            return supplierGroupCode.getSupplierGroupDesc();
        }
        return null;
    }

    public void setSupplierGroupDesc(String supplierGroupDesc) {
        String oldSupplierGroupDesc = this.supplierGroupDesc;
        this.supplierGroupDesc = supplierGroupDesc;
        changeSupport.firePropertyChange("supplierGroupDesc", oldSupplierGroupDesc, supplierGroupDesc);
    }

    /**
     * Hashes the key only, to match equals: a null code hashes to 0, and two suppliers with the
     * same code hash alike whatever their other fields hold.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (supplierCode != null ? supplierCode.hashCode() : 0);
        return hash;
    }

    /**
     * Compares only supplierCode, so two instances with code "S1" are equal even if their names
     * differ, and two instances whose codes are both null also compare equal because neither false
     * branch is taken.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        if ((this.supplierCode == null && other.supplierCode != null) || (this.supplierCode != null && !this.supplierCode.equals(other.supplierCode))) {
            return false;
        }
        return true;
    }

    /**
     * Returns the name, so an instance built with only a code prints as null.
     */
    @Override
    public String toString() {
        return supplierName;
    }

    @Override
    public Object getPrimarykey() {
        return supplierCode;
    }

    /**
     * Checks the code first, then the name, and returns the msgValueRequired message for the first
     * one missing; otherwise it returns msgNoError(). An empty string fails, but a blank one such
     * as " " passes, because only isEmpty is tested.
     */
    @Override
    public String getSaveError() {

        if (supplierCode == null || supplierCode.isEmpty()) {
            return msgValueRequired("Supplier Code");
        }
        if (supplierName == null || supplierName.isEmpty()) {
            return msgValueRequired("Supplier Name");
        }

        return msgNoError();
    }

    /**
     * Returns the list the provider filled in; on a new instance the field has no initializer, so
     * it is null until set.
     */
    public List<Itemsupplier> getItemsupplierList() {
        return itemsupplierList;
    }

    /**
     * Replaces only the in-memory list; the stored link comes from each Itemsupplier's own
     * supplierCode.
     */
    public void setItemsupplierList(List<Itemsupplier> itemsupplierList) {
        this.itemsupplierList = itemsupplierList;
    }

    public List<Purchasingsummary> getPurchasingsummaryList() {
        return purchasingsummaryList;
    }

    public void setPurchasingsummaryList(List<Purchasingsummary> purchasingsummaryList) {
        this.purchasingsummaryList = purchasingsummaryList;
    }

    public List<Receivingsummary> getReceivingsummaryList() {
        return receivingsummaryList;
    }

    public void setReceivingsummaryList(List<Receivingsummary> receivingsummaryList) {
        this.receivingsummaryList = receivingsummaryList;
    }

    public List<Paymentsummary> getPaymentsummaryList() {
        return paymentsummaryList;
    }

    public void setPaymentsummaryList(List<Paymentsummary> paymentsummaryList) {
        this.paymentsummaryList = paymentsummaryList;
    }

    public List<Memo> getMemoList() {
        return memoList;
    }

    public void setMemoList(List<Memo> memoList) {
        this.memoList = memoList;
    }

    /**
     * Returns the required terms link, which is null on any instance until it is set or loaded.
     */
    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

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
