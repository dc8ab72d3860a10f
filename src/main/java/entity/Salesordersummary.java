/*
 * Holds a quotation or sales order header with its customer, site, terms, dates, approval, print
 * counts and audit fields, plus the list of Salesorder lines that point back to it. The
 * no-argument constructor fills in a draft from the current login. Every setter except
 * setSalesorderList fires a property change for bound views. Number of items and total amount are
 * worked out from the lines on each call and are not stored, and addUpdateListener passes the
 * listener setup down to each line. getSaveError checks the header fields first and then hands the
 * lines to the inherited list check.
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

/**
 * Header of a quotation / sales order for one customer, with its lines in salesorderList. Status
 * 'N' draft, 'A' approved, 'C' cancelled; printQT and printSO count the printed copies.
 */
@Entity
@Table(name = "salesordersummary")
@NamedQueries({
    @NamedQuery(name = "Salesordersummary.findAll", query = "SELECT s FROM Salesordersummary s")})
public class Salesordersummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The order number is the key; only the key-only constructor sets it, so a new draft has a
    // null number until one is assigned.
    @Id
    @Basic(optional = false)
    @Column(name = "SalesOrderNo", nullable = false, length = 45)
    private String salesOrderNo;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // Terms is an optional join, so a header can be saved with termCode null.
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @Basic(optional = false)
    @Column(name = "OrderDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date orderDate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Approver and approval date are both nullable, and no constructor sets them.
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    // The print counters are primitives, and the no-argument constructor starts them at 0.
    @Column(name = "PrintQT")
    private int printQT;
    @Column(name = "PrintSO")
    private int printSO;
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
    // New lines are saved and merged with the header; removed lines are deleted by the form.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "salesOrderNo")
    private List<Salesorder> salesorderList;

    // A new quotation is a draft dated now, prepared by the logged-in user at the login site, not
    // yet printed, with no lines.
    public Salesordersummary() {
        create();
        status = 'N';
        // The user and site are read from LoginInfo once, at construction, so a later change of
        // login does not alter this header. If no site is available here, getSaveError reports
        // Site.
        preparedBy = LoginInfo.getUser();
        siteCode = LoginInfo.getSite();
        orderDate = new Date();
        printQT = 0;
        printSO = 0;
        // A fresh empty list, so getNumberOfItems and getTotalAmount start at 0 and lines can be
        // added at once.
        salesorderList = new ArrayList<Salesorder>();
    }

    // Key-only constructor: create() is not called, status is '\0', the counters are 0 and the
    // line list is null. The null guards in getNumberOfItems, getTotalAmount and addUpdateListener
    // allow for that null list.
    public Salesordersummary(String salesOrderNo) {
        this.salesOrderNo = salesOrderNo;
    }

    public String getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(String salesOrderNo) {
        String oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesOrderNo;
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesOrderNo);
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

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        Date oldOrderDate = this.orderDate;
        this.orderDate = orderDate;
        changeSupport.firePropertyChange("orderDate", oldOrderDate, orderDate);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public int getPrintQT() {
        return printQT;
    }

    public void setPrintQT(int printQT) {
        int oldPrintQT = this.printQT;
        this.printQT = printQT;
        changeSupport.firePropertyChange("printQT", oldPrintQT, printQT);
    }

    public int getPrintSO() {
        return printSO;
    }

    public void setPrintSO(int printSO) {
        int oldPrintSO = this.printSO;
        this.printSO = printSO;
        changeSupport.firePropertyChange("printSO", oldPrintSO, printSO);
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

    public List<Salesorder> getSalesorderList() {
        return salesorderList;
    }

    // Replacing the list fires no property change, so views bound to numberOfItems or totalAmount
    // are not told. The new lines also get no listeners until addUpdateListener runs again.
    public void setSalesorderList(List<Salesorder> salesorderList) {
        this.salesorderList = salesorderList;
    }

    // Callers fire "numberOfItems" themselves after adding or removing a line.
    public int getNumberOfItems() {
        // A null list counts as 0 items.
        return salesorderList != null ? salesorderList.size() : 0;
    }

    // Sum of the line amounts; lines without an amount count as 0. Salesorder fires "totalAmount"
    // when a line amount changes.
    public Double getTotalAmount() {
        // Always returns a non-null boxed double. With lines of 100.0, no amount and 50.5 the
        // total is 150.5, and a null or empty list gives 0.0.
        double totalAmount = 0;
        if (salesorderList != null) {
            for (Salesorder salesorder : salesorderList) {
                if (salesorder.getAmount() != null) {
                    totalAmount += salesorder.getAmount();
                }
            }
        }
        return totalAmount;
    }

    @Override
    public void addUpdateListener() {
        // The header's own listener is set up first, then each line in the list at this moment
        // gets its own; lines added later are covered only if this is called again.
        super.addUpdateListener();
        if (salesorderList != null) {
            for (int i = 0; i < salesorderList.size(); i++) {
                salesorderList.get(i).addUpdateListener();
            }
        }
    }

    @Override
    public int hashCode() {
        // Keyed on the order number only; every header with a null number hashes to 0.
        int hash = 0;
        hash += (salesOrderNo != null ? salesOrderNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Two headers are equal when their numbers match. Two unsaved headers whose numbers are
        // both null are equal as well, so they collide in a set or map.
        if (!(object instanceof Salesordersummary)) {
            return false;
        }
        Salesordersummary other = (Salesordersummary) object;
        if ((this.salesOrderNo == null && other.salesOrderNo != null) || (this.salesOrderNo != null && !this.salesOrderNo.equals(other.salesOrderNo))) {
            return false;
        }
        return true;
    }

    // The lines show their header through this, so it is the plain number.
    @Override
    public String toString() {
        return salesOrderNo;
    }

    @Override
    public Object getPrimarykey() {
        return salesOrderNo;
    }

    // Site and date feed the generated number; terms are only required on approval.
    @Override
    public String getSaveError() {
        // Only the first missing field is returned, checked in the order site, customer, order
        // date; the lines are validated only when all three are present.
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (customerCode == null) {
            return msgValueRequired("Customer");
        } else if (orderDate == null) {
            return msgValueRequired("Order Date");
        }
        // The inherited list check on the lines supplies the result, error or no error.
        return getSaveError(salesorderList);
    }
}
