/*
 * Maps a withdrawal return document header, tied to a customer and site, whose
 * Withdrawalreturndetail lines link back through their returnNo field. The no-arg constructor
 * prepares a new document from the logged-in session: current date, status 'A', an empty detail
 * list, and the preparer and site from LoginInfo. recomputeAmount rebuilds the amount from the
 * lines, applying five percentage discounts one after another. getSaveError validates the header,
 * rejects lines drawn from another customer's withdrawal, then defers to the inherited detail-list
 * check. addUpdateListener registers the header and then every line, so edits to lines are tracked
 * too.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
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
@Table(name = "withdrawalreturn")
@NamedQueries({
    // Returns every return row with no ordering or filter.
    @NamedQuery(name = "Withdrawalreturn.findAll", query = "SELECT r FROM Withdrawalreturn r")})
public class Withdrawalreturn extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key of up to 15 characters and the only input to equals and hashCode. The no-arg
    // constructor leaves it null, so it must be assigned before persisting.
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 15)
    private String returnNo;
    // Required customer. getSaveError checks it first, and its detail loop compares against it.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne(optional = false)
    private Site siteCode;
    @Basic(optional = false)
    @Column(name = "ReturnDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    @Column(name = "DocumentNo")
    private String documentNo;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @Column(name = "PreparedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Stored total, normally produced by recomputeAmount, but setAmount can also set it directly.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Column(name = "Remarks", length = 45)
    private String remarks;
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
    // Inverse side owned by the detail's returnNo field. PERSIST, MERGE and REFRESH cascade to the
    // lines, so saving a new header also saves its new lines. REMOVE is not cascaded.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH, CascadeType.PERSIST}, mappedBy = "returnNo")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    @Column(name = "CounterNo")
    private String counterNo;
    
    @Column(name = "PrintCount")
    private int printCount;
    
    // Calls create() first, then stamps returnDate and preparedDate with the same moment, and
    // reads the current user and site from the static LoginInfo. This gives the only non-null
    // detail list among the three constructors.
    public Withdrawalreturn() {
        create();
        returnDate = new Date();
        status = 'A';
        withdrawalreturndetailList = new ArrayList<Withdrawalreturndetail>();
        preparedBy = LoginInfo.getUser();
        preparedDate = new Date();
        siteCode = LoginInfo.getSite();
        printCount = 0;
    }

    // Leaves the detail list null, so a list must be set before calling recomputeAmount,
    // getSaveError or addUpdateListener, which each iterate it.
    public Withdrawalreturn(String returnNo) {
        this.returnNo = returnNo;
    }

    // Does not call create() and leaves the detail list, preparer and site null.
    public Withdrawalreturn(String returnNo, Customer customerCode, Date returnDate, double amount, char status, String createdID, Date createdDate) {
        this.returnNo = returnNo;
        this.customerCode = customerCode;
        this.returnDate = returnDate;
        this.amount = amount;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date oldReturnDate = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", oldReturnDate, returnDate);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        int oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }
    
    public User getPreparedBy() {
        return preparedBy;
    }

    // The preparedBy and preparedDate setters assign without firing a property change, unlike most
    // setters here.
    public void setPreparedBy(User preparedBy) {
        this.preparedBy = preparedBy;
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        this.preparedDate = preparedDate;
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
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

    // Sums quantity × price × (1−p1)…(1−p5) over the lines, with the percentages read as
    // fractions. For example, quantity 2, price 100, p1 0.10, p2 0.05 and the rest 0 gives
    // 2×100×0.9×0.95 = 171.0. An empty list yields 0.0, and a line whose withdrawalID is null
    // throws.
    public void recomputeAmount() {
        Double totalAmount = 0.0;

        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            totalAmount += detail.getQuantity() * detail.getWithdrawalID().getPrice() *
                    (1-detail.getWithdrawalID().getPercentage1()) * (1-detail.getWithdrawalID().getPercentage2()) * 
                    (1-detail.getWithdrawalID().getPercentage3()) * (1-detail.getWithdrawalID().getPercentage4()) * 
                    (1-detail.getWithdrawalID().getPercentage5());
        }

        // The boxed total is unboxed here, and setAmount fires an "amount" change so bound views
        // refresh.
        setAmount(totalAmount);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    // Replaces the list reference without firing a change event or registering listeners on the
    // new lines. Call addUpdateListener afterwards if tracking is needed.
    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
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
    
    // The result is returnNo's hash, or 0 when returnNo is null.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (returnNo != null ? returnNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Withdrawalreturn)) {
            return false;
        }
        Withdrawalreturn other = (Withdrawalreturn) object;
        if ((this.returnNo == null && other.returnNo != null) || (this.returnNo != null && !this.returnNo.equals(other.returnNo))) {
            return false;
        }
        return true;
    }

    // For example, "entity.Withdrawalreturn[ returnNo=R001 ]".
    @Override
    public String toString() {
        return "entity.Withdrawalreturn[ returnNo=" + returnNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    // Customer comes first, then site, then each line's source customer, and finally the inherited
    // list validation. Only the first failing message is returned. For example, with header
    // customer C1 and a line from withdrawal W5 of customer C2, the result names W5 and asks for
    // its removal.
    @Override
    public String getSaveError() {
        if(customerCode==null) {
            return msgValueRequired("Customer Code");
        }
        if(siteCode==null){
            return msgValueRequired("Site Code");
        }
        
        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            // Lines whose withdrawal has no header are skipped. The comparison uses
            // Customer.equals with the header's customer as receiver, which is non-null here
            // because of the earlier check.
            if(detail.getWithdrawalID().getWithdrawalNo()!=null && !customerCode.equals(detail.getWithdrawalID().getWithdrawalNo().getCustomerCode())){
                return detail.getWithdrawalID().getWithdrawalNo().getWithdrawalNo()+" belongs to a different customer. Please remove.";
            }
        }
        return getSaveError(withdrawalreturndetailList);
    }
    
    // The header registers first through super, then each line registers its own listener. The
    // detail list must be non-null.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            detail.addUpdateListener();
        }
    }
}
