package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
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
 * Header of a payment: type 'R' (received from a customer) or 'P' (paid to a supplier). The
 * payment lines (paymentList) say which documents are settled, and the tender rows
 * (paymentdetailsList) say how the money came in: cash, checks, withholding tax. The tendered
 * total is spread over the lines by reallocatePayments.
 */
@Entity
@Table(name = "paymentsummary")
@NamedQueries({
    @NamedQuery(name = "Paymentsummary.findAll", query = "SELECT p FROM Paymentsummary p")})
public class Paymentsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 45)
    private String paymentNo;
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "PaymentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @Basic(optional = false)
    @Column(name = "Advance", nullable = false)
    private Double advance;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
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
    // New lines and tender rows are saved with the header; PaymentEntry removes deleted ones
    // itself, so REMOVE does not cascade (a deleted payment is kept with status 'C').
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "paymentNo")
    private List<Payment> paymentList;
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "paymentNo")
    private List<Paymentdetails> paymentdetailsList;

    // A new payment is posted on save ('A'), dated now, prepared by the logged-in user at the
    // login site, with no advance and empty lists. The form sets the type.
    public Paymentsummary() {
        create();
        status = 'A';
        // The preparer and site are those logged in when the object is built, not when it is
        // saved.
        preparedBy = LoginInfo.getUser();
        siteCode = LoginInfo.getSite();
        paymentDate = new Date();
        // Advance starts at zero, matching the non-null Advance column.
        advance = 0.0;
        paymentList = new ArrayList<Payment>();
        paymentdetailsList = new ArrayList<Paymentdetails>();
    }

    // Key-only constructor: create() is not called, and status, dates, site, preparer and both
    // lists stay unset.
    public Paymentsummary(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        String oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    // What is left of the tendered total after every document line is settled; set by
    // reallocatePayments. PaymentEntry.customSave books it as an advance document.
    public Double getAdvance() {
        return advance;
    }

    public void setAdvance(Double advance) {
        Double oldAdvance = this.advance;
        this.advance = advance;
        changeSupport.firePropertyChange("advance", oldAdvance, advance);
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

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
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

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    // Replacing either list fires no change event, unlike the other setters.
    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        this.paymentdetailsList = paymentdetailsList;
    }

    // The tendered total: every tender row's amount plus its adjustment. For example, a check of
    // 9,990 with an adjustment of 10 settles 10,000 of documents.
    public Double getTotalPayment() {
        double total = 0;
        // Reads the list without a null check; the key-only constructor leaves both lists null.
        for (Paymentdetails paymentdetails : paymentdetailsList) {
            total += paymentdetails.getAmount() + paymentdetails.getAdjustment();
        }
        return round2(total);
    }

    // The money actually handed over: the tender amounts without adjustments.
    public Double getActualPaid() {
        // Differs from getTotalPayment by exactly the sum of adjustments: 9,990 here against
        // 10,000 there in the check example.
        double total = 0;
        for (Paymentdetails paymentdetails : paymentdetailsList) {
            total += paymentdetails.getAmount();
        }
        return round2(total);
    }

    // What the listed documents ask for: each document line's open amount, less the credits
    // (returns, memos) taken in full. The advance line is left out. PaymentEntry computes the
    // withholding tax from it.
    public Double getTotalAmount() {
        double total = 0;
        for (Payment payment : paymentList) {
            // Skipping the advance line keeps the surplus booked as an advance document from being
            // counted as something the payer owes.
            if (isAdvance(payment)) {
                continue;
            }
            if (isCredit(payment)) {
                total -= payment.getPaidAmount();
            } else {
                total += getAmountDue(payment);
            }
        }
        return round2(total);
    }

    // What the lines have been given: the paid amounts of the document lines less the credits, the
    // advance line left out. Once everything is allocated it equals total payment minus advance.
    public Double getInvoicePaid() {
        double total = 0;
        for (Payment payment : paymentList) {
            if (isAdvance(payment)) {
                continue;
            }
            // Credits count negatively here just as in getTotalAmount, so the two totals compare
            // directly.
            total += isCredit(payment) ? -payment.getPaidAmount() : payment.getPaidAmount();
        }
        return round2(total);
    }

    // Spreads the tendered total over the document lines, oldest transaction first, each up to its
    // open amount. Credits keep their amount and add to what is spread. Whatever is left becomes
    // the advance. For example, a total payment of 1,000 with a return of 100 over invoices of 600
    // and 300 pays 600 and 300, and leaves an advance of 200.
    public void reallocatePayments() {
        // Sorting a copy leaves paymentList in its own order; the order comes from Payment's own
        // comparison.
        List<Payment> payments = new ArrayList<Payment>(paymentList);
        Collections.sort(payments);

        // Credit lines keep their paid amount and add it to what is spread, since the totals count
        // them against the documents. A check of 700 with a return of 100 spreads 800.
        double amount = getTotalPayment();
        for (Payment payment : payments) {
            if (!isAdvance(payment) && isCredit(payment)) {
                amount += payment.getPaidAmount();
            }
        }
        for (Payment payment : payments) {
            if (isAdvance(payment) || isCredit(payment)) {
                continue;
            }
            double due = getAmountDue(payment);
            double paid = amount >= due ? due : amount;
            // A document whose open amount is negative, or a remainder that has gone negative,
            // gets nothing here rather than giving money back, and the remainder stays unchanged.
            if (paid < 0) {
                paid = 0;
            }
            payment.setPaidAmount(paid);
            // Rounding after each line keeps float residue from the subtraction from carrying into
            // the advance.
            amount = round2(amount - paid);
        }
        // A remainder of zero or less leaves an advance of zero, never a negative one. The advance
        // line's own paid amount is not touched here.
        setAdvance(amount > 0 ? amount : 0d);
    }

    // Open amount of a document before this line's share: the document's balance plus what this
    // line already pays on it.
    private double getAmountDue(Payment payment) {
        // Adding this line's current paid amount back keeps reallocation from counting its own
        // share twice: a balance of 400 with 100 already on this line gives 500.
        return round2(payment.getBalance() + payment.getPaidAmount());
    }

    // Returns and memos carry a negative original amount (see Payment.getOriginalAmount);
    // invoices and receivings never do. A counter is the document being paid: a supplier voucher
    // shows negative too, but it is what a payable settles, not a credit.
    private boolean isCredit(Payment payment) {
        return payment.getWithdrawalNo() == null && payment.getReceivingNo() == null
                && payment.getCounterNo() == null && payment.getOriginalAmount() < 0;
    }

    // The advance document that customSave creates carries this payment's own number.
    private boolean isAdvance(Payment payment) {
        // An unsaved payment has no number and so no advance line. Only the withdrawal and
        // receiving numbers are matched, never the counter.
        return paymentNo != null
                && ((payment.getWithdrawalNo() != null && paymentNo.equals(payment.getWithdrawalNo().getWithdrawalNo()))
                || (payment.getReceivingNo() != null && paymentNo.equals(payment.getReceivingNo().getReceivingNo())));
    }

    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        // Registers only on the lines and tender rows present at the time of the call; rows added
        // afterwards are not covered by it.
        for (int i = 0; i < paymentList.size(); i++) {
            paymentList.get(i).addUpdateListener();
        }
        for (int i = 0; i < paymentdetailsList.size(); i++) {
            paymentdetailsList.get(i).addUpdateListener();
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash and equality use only paymentNo, which is null until a number is assigned, so all
        // unnumbered payments are equal to one another.
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return paymentNo;
    }

    @Override
    public Object getPrimarykey() {
        return paymentNo;
    }

    // The site and date feed the payment number; a receipt needs a customer and a voucher a
    // supplier. The tender rows are checked last.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (paymentDate == null) {
            return msgValueRequired("Payment Date");
        } else if (type == 'R' && customerCode == null) {
            return msgValueRequired("Customer");
        } else if (type == 'P' && supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        return getSaveError(paymentdetailsList);
    }
}
