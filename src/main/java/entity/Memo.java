/*
 * Maps one row of the memo table to a JPA entity keyed by a memo number the caller assigns. Each
 * memo carries a date, an amount, a paid figure, remarks and audit stamps, plus many-to-one links
 * to site, area, customer, supplier and the preparing user, and two cascaded child lists of
 * withdrawals and receivings. Each scalar and link setter stores the value and then reports old
 * and new values through the inherited changeSupport, so bound views see every edit.
 * Payment.setPaidAmount writes a linked payment's amount into paid through setPaid, and Payment
 * reads amount minus paid as the memo's balance.
 */
package entity;

import common.LoginInfo;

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

/**
 * The named query Memo.findAll returns every memo row with no filter or ordering.
 */
@Entity
@Table(name = "memo")
@NamedQueries({
    @NamedQuery(name = "Memo.findAll", query = "SELECT m FROM Memo m")})
public class Memo extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The primary key has no generator, so it must be set before persisting; equals, hashCode,
    // toString and getPrimarykey all rely on it alone.
    @Id
    @Basic(optional = false)
    @Column(name = "MemoNo", nullable = false, length = 20)
    private String memoNo;
    // Defaults to the moment the object is built, and the DATE mapping keeps only the calendar day
    // when stored.
    @Basic(optional = false)
    @Column(name = "MemoDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date memoDate = new Date();
    // Payment.getOriginalAmount reports this figure negated and Payment.getBalance uses amount
    // minus paid, so an amount of 500 with 200 paid shows an original of -500 and a balance of
    // 300.
    @Column(name = "Amount")
    private double amount;
    // Holds the paid amount of the linked payment, which Payment.setPaidAmount overwrites with its
    // own value rather than adding to it.
    @Column(name = "Paid")
    private double paid;
    @Column(name = "Remarks")
    private String remarks;
    // The created stamp columns are non-null, so these must be filled before insert; the updated
    // pair may stay null.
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
    // Filled from LoginInfo by the constructor when a user is logged in, and may be replaced later
    // through setSiteCode.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    // A plain string column here, whereas Payment links to a Counter entity through a column of
    // the same name.
    @Column(name = "CounterNo")
    private String counterNo;
    // Both child lists are owned by the memoNo field of the child entities, and CascadeType.ALL
    // carries persist, merge, remove and refresh from the memo to them.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "memoNo")
    private List<Withdrawal> withdrawalList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "memoNo")
    private List<Receiving> receivingList;
    @Column(name = "PrintCount")
    private int printCount;

    // create() runs first, then the preparer and site are copied from LoginInfo only when getUser
    // returns a user; without a login both stay null and must be set before the memo is saved.
    public Memo() {
        create();
        if (LoginInfo.getUser() != null) {
            preparedBy = LoginInfo.getUser();
            siteCode = LoginInfo.getSite();
        }
        printCount = 0;
    }

    public String getMemoNo() {
        return memoNo;
    }

    // Every scalar and link setter follows this pattern: keep the old value, assign, then fire a
    // change under the field's own name so bound UI components refresh.
    public void setMemoNo(String memoNo) {
        String oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Date getMemoDate() {
        return memoDate;
    }

    public void setMemoDate(Date memoDate) {
        Date oldMemoDate = this.memoDate;
        this.memoDate = memoDate;
        changeSupport.firePropertyChange("memoDate", oldMemoDate, memoDate);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        int oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    public double getPaid() {
        return paid;
    }

    // Called by Payment.setPaidAmount with that payment's amount, so a payment of 150 sets paid to
    // 150 whatever it held before.
    public void setPaid(double paid) {
        double oldPaid = this.paid;
        this.paid = paid;
        changeSupport.firePropertyChange("paid", oldPaid, paid);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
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

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // The two list setters assign directly and fire no change event, so listeners are not told
    // when a child list is replaced.
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    // Built only from memoNo to stay consistent with equals; a memo with no number hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (memoNo != null ? memoNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Memo)) {
            return false;
        }
        Memo other = (Memo) object;
        // Two memos are equal when both numbers are null or both are equal strings; any object
        // that is not a Memo is unequal.
        if ((this.memoNo == null && other.memoNo != null) || (this.memoNo != null && !this.memoNo.equals(other.memoNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the memo number itself, which is null until one is assigned.
        return memoNo;
    }

    @Override
    public Object getPrimarykey() {
        return memoNo;
    }

    @Override
    public String getSaveError() {
        // Performs no checks of its own and always returns whatever msgNoError() yields, so a save
        // is not blocked at this level.
        return msgNoError();
    }

}
