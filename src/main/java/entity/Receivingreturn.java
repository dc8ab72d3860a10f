/*
 * Models a supplier return as a persisted header row keyed by a return number, with its dates,
 * amounts, status, audit fields and links to site, area, supplier and the preparing and approving
 * users, plus its list of Receivingreturndetail lines. Most setters fire a property change through
 * the inherited changeSupport, so bound listeners see each edit. The amount is derived by
 * recomputeAmount from the lines, and each line's quantity setter triggers that. Before saving,
 * getSaveError checks the required links and that every line comes from a receiving of the same
 * supplier, then hands the line list to the inherited list check.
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

@Entity
@Table(name = "receivingreturn")
@NamedQueries({
    @NamedQuery(name = "Receivingreturn.findAll", query = "SELECT r FROM Receivingreturn r")})
public class Receivingreturn extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key supplied by the caller, not generated; hashCode, equals and getPrimarykey all
    // depend on this field alone.
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 20)
    private String returnNo;
    @Basic(optional = false)
    @Column(name = "ReturnDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    @Column(name = "PreparedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Primitive, so it reads 0.0 until set; recomputeAmount overwrites it with the total of the
    // lines.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @Column(name = "CounterNo")
    private String counterNo;
    // The constructor sets it to 'A'; no other value is assigned to it within this class.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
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
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    // Required link; getSaveError rejects a null supplier before any line is checked, because the
    // line check calls equals on it.
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    // Inverse side of the relation: each line's returnNo field holds the foreign key, so adding a
    // line to this list alone does not set that column. Persist, merge and refresh cascade to the
    // lines, but removal does not.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH, CascadeType.PERSIST}, mappedBy = "returnNo")
    private List<Receivingreturndetail> receivingreturndetailList;
    // The constructor starts it at 0.
    @Column(name = "PrintCount")
    private int printCount;

    // create() from the base class runs first, so the defaults below win over anything it sets for
    // the same fields. They are assigned straight to the fields, not through the setters, so no
    // property change events fire while the object is built. Site and preparer come from the
    // current login and are read once, here.
    public Receivingreturn() {
        create();
        this.siteCode = LoginInfo.getSite();
        this.status = 'A';
        this.printCount = 0;
        this.preparedBy = LoginInfo.getUser();
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        // Each bound setter captures the old value before assigning, so listeners receive both the
        // old and the new value.
        String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date oldReturnDate = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", oldReturnDate, returnDate);
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        Date oldPreparedDate = this.preparedDate;
        this.preparedDate = preparedDate;
        changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        int oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        // The audit setters assign without firing a change event, unlike the business setters
        // above.
        this.createdID = createdID;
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    public void setReceivingreturndetailList(List<Receivingreturndetail> receivingreturndetailList) {
        // Replaces the list reference without an event and without pointing each line's returnNo
        // back at this return.
        this.receivingreturndetailList = receivingreturndetailList;
    }

    @Override
    public int hashCode() {
        // Depends only on returnNo, as equals does, so two returns with the same number hash
        // alike; a null number hashes to 0.
        int hash = 0;
        hash += (returnNo != null ? returnNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Receivingreturn)) {
            return false;
        }
        Receivingreturn other = (Receivingreturn) object;
        // When both numbers are null, neither test matches, so two unnumbered returns compare
        // equal.
        if ((this.returnNo == null && other.returnNo != null) || (this.returnNo != null && !this.returnNo.equals(other.returnNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Receivingreturn[ returnNo=" + returnNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the same field that hashCode and equals use.
        return returnNo;
    }

    @Override
    public String getSaveError() {

        // The checks run in a fixed order and the first failure's message is returned. The
        // supplier check must come before the loop, because the loop calls equals on supplierCode.
        if (supplierCode == null) {
            return msgValueRequired("Supplier Code");
        }
        if (siteCode == null) {
            return msgValueRequired("Site Code");
        }

        // Each line reaches a supplier through its receiving and that receiving's header. For
        // example, a line whose receiving header belongs to another supplier stops the save, and
        // the message names that header's receiving number. The list must be non-null here because
        // it is iterated directly.
        for (Receivingreturndetail detail : receivingreturndetailList) {
            if (!supplierCode.equals(detail.getReceivingID().getReceivingNo().getSupplierCode())) {
                return detail.getReceivingID().getReceivingNo().getReceivingNo() + " belongs to a different customer. Please remove.";
            }
        }
        // Once every line matches the supplier, the inherited list overload decides the final
        // result for the lines.
        return getSaveError(receivingreturndetailList);
    }

    public void recomputeAmount() {
        // Sums quantity times the receiving's getNet value over all lines. For example, lines of 3
        // at 10.0 and 1 at 5.5 give 30.0 + 5.5 = 35.5. An empty list gives 0.0.
        Double totalAmount = 0.0;
        for (Receivingreturndetail detail : receivingreturndetailList) {
            totalAmount += (detail.getQuantity() * detail.getReceivingID().getNet());
        }
        // Goes through setAmount so listeners on amount see the new total; each line's setQuantity
        // calls this method.
        setAmount(totalAmount);
    }
}
