/*
 * Maps one receiving document header to the receivingsummary table, keyed by its receiving number,
 * with links to site, type, supplier, terms and users, and it owns a list of receiving lines and a
 * list of payments. Most setters record the old value and fire a property-change event through the
 * inherited changeSupport so bound listeners see each edit. Some setters cascade: a new site is
 * pushed onto the lines, and a new supplier copies its terms. Amounts and balances are summed from
 * lines that have no memo number, and reassignPayments spreads the payments over those lines.
 * getSaveError checks the header in a fixed order before saving and returns the first failing
 * message.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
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
@Table(name = "receivingsummary")
@NamedQueries({
        // The only named query returns every document with no filter or ordering.
        @NamedQuery(name = "Receivingsummary.findAll", query = "SELECT r FROM Receivingsummary r")})
public class Receivingsummary extends BaseEntity implements Serializable {
    // Required column that getSaveError checks again, labelled "Document Date" for ADJ documents
    // and "Invoice Date" otherwise.
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(value = TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "ContainerNo")
    private String containerNo;
    
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "CounterNo")
    private String counterNo;
    @Column(name = "WithVat")
    private boolean withVat;
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    
    private static final long serialVersionUID = 1L;
    // The receiving number is the primary key and also the sole input to equals, hashCode and
    // toString, so it must not change while the object sits in a hash-based collection.
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;
    // Site, terms and preparedBy are non-optional joins, so saving with any of them null fails at
    // the database even though getSaveError does not check them.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    // A single-character status code; the constructor starts every new document at 'N'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "ReceiptNo", length = 45)
    private String receiptNo;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "ReceivedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User receivedBy;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "ShipperCode", referencedColumnName = "ShipperCode")
    @ManyToOne
    private Shipper shipperCode;
    // Lines get persist, merge and refresh cascades but not remove, so removing a document does
    // not remove its lines through JPA; payments use ALL and are removed with it.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH},
               mappedBy = "receivingNo")
    private List<Receiving> receivingList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "receivingNo")
    private List<Payment> paymentList;
    
    @Column(name = "ShipDate")
    @Temporal(TemporalType.DATE)
    private Date shipDate;
    @Column(name = "Vessel")
    private String vessel;
    @Column(name = "VoyageNo")
    private String voyageNo;
    @Column(name = "BillOfLading")
    private String billOfLading;
    // Print counters start at zero in the constructor and change only through their setters.
    @Column(name = "PrintCount")
    private int printCount;
    
    @Column(name = "PrintAdjustment")
    private int printAdjustment;
    
    @Column(name = "Sent")
    private boolean sent;
    
    // Fills defaults from the current login: the logged-in user as preparer, the logged-in site,
    // today as delivery date, status 'N', and empty mutable lists so the totals work before any
    // line is added. create() runs first, before these fields are set.
    public Receivingsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        deliveryDate = new Date();
        siteCode = LoginInfo.getSite();
        receivingList = new ArrayList<Receiving>();
        paymentList = new ArrayList<Payment>();
        printCount = 0;
        printAdjustment = 0;
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(String receivingNo) {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
        // Pushes the new site down to every line as its receiving site, except on "ADJ" documents.
        // A document with no type yet is treated as a non-"ADJ" document.
        if (receivingList != null && (this.typeCode == null || !this.typeCode.getTypeCode().equals("ADJ"))) {
            for (Receiving receiving : receivingList) {
                receiving.setReceivingSite(this.siteCode);
            }
        }   
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    // Only stores the type and fires its event; the lines keep whatever receiving site they
    // already have.
    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        int oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    public int getPrintAdjustment() {
        return printAdjustment;
    }

    public void setPrintAdjustment(int printAdjustment) {
        int oldPrintAdjustment = this.printAdjustment;
        this.printAdjustment = printAdjustment;
        changeSupport.firePropertyChange("printAdjustment", oldPrintAdjustment, printAdjustment);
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

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
        // A null supplier leaves the current terms unchanged instead of clearing them; any other
        // supplier overwrites the terms through setTermCode, which fires a second "termCode"
        // event.
        if(supplierCode != null) {
            setTermCode(supplierCode.getTermCode());
        }
    }

    public Shipper getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(Shipper shipperCode) {
        Shipper oldShipperCode = this.shipperCode;
        this.shipperCode = shipperCode;
        changeSupport.firePropertyChange("shipperCode", oldShipperCode, shipperCode);
    }

    public User getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(User receivedBy) {
        User oldReceivedBy = this.receivedBy;
        this.receivedBy = receivedBy;
        changeSupport.firePropertyChange("receivedBy", oldReceivedBy, receivedBy);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Replaces the list reference without firing an event and without pushing the site onto the
    // new lines.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }
    
    // A null list counts as zero items; lines with memo numbers are counted too, unlike in the
    // amount totals.
    public int getNumberOfItems() {
        if(receivingList != null) 
            return receivingList.size();
        else
            return 0;
    }
    
    public Double getOriginalAmount() {
        Double totalAmount = 0d;
        if(receivingList != null) {
            for(Receiving receiving : receivingList) {
                if(receiving.getAmount() != null && receiving.getMemoNo() == null) {
                    totalAmount += receiving.getAmount();
                }
            }
        } 
        return totalAmount;    
    }
    
    // Applies the same filter as getOriginalAmount, using indexed access, so both return the same
    // figure for the same list.
    public Double getTotalAmount() {
        Double totalAmount = 0d;
        if(receivingList != null) {
            for(int i = 0; i < receivingList.size(); i++) {
                if (receivingList.get(i).getAmount() != null && receivingList.get(i).getMemoNo() == null) {
                    totalAmount += receivingList.get(i).getAmount();
                }
            }
        } 
        return totalAmount;
    }

    // Adds every payment's paid amount with no memo filter; a null payment list gives 0.
    public Double getTotalPaid() {
        Double totalPaid = 0d;
        if(paymentList != null)
            for(Payment payment : paymentList)
                totalPaid += payment.getPaidAmount();
        return totalPaid;
    }
    
    // Derived only from the receiving number, which matches equals; all documents with a null
    // number hash to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingNo != null ? receivingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        // Two documents with null receiving numbers count as equal, so two unsaved new documents
        // are equal to each other.
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null for a document that has no number yet.
        return receivingNo;
    }
    
    @Override
    public Object getPrimarykey() {
        return receivingNo;
    }

    @Override
    public String getSaveError() {
        // For ADJ, TRANS and STI the empty branch skips the supplier check; any other type needs a
        // supplier. typeCode is dereferenced here, so the type must be set before validation.
        if(typeCode.getTypeCode().equals("ADJ") || typeCode.getTypeCode().equals("TRANS") || typeCode.getTypeCode().equals("STI")) ; //supplierCode not required
        else if(supplierCode == null)
            return msgValueRequired("Supplier");
        // The same missing date gets a different label by type: "Document Date" for ADJ, "Invoice
        // Date" for all other types.
        if(documentDate == null && typeCode.getTypeCode().equals("ADJ"))
             return msgValueRequired("Document Date");
        if(documentDate == null && !typeCode.getTypeCode().equals("ADJ"))
            return msgValueRequired("Invoice Date");
        // Each date is compared with the current moment, so a time later today is rejected.
        if(documentDate.after(new Date()))
            return msgValueCannotBeLater("Invoice Date", "Today");
        if(actualReceivedDate == null)
            return msgValueRequired("Received Date");
        if(actualReceivedDate.after(new Date()))
            return msgValueCannotBeLater("Received Date", "Today");
        if(deliveryDate == null)
            return msgValueRequired("Delivery Date");
        if(deliveryDate.after(new Date()))
            return msgValueCannotBeLater("Delivery Date", "Today");
        // The approved date is optional, but when it is set it cannot be in the future.
        if(approvedDate != null && approvedDate.after(new Date()))
            return msgValueCannotBeLater("Approved Date", "Today");
        // A null or empty receipt number stops validation with "Invoice #" required; this check
        // comes after all the date checks.
        if(receiptNo != null && !receiptNo.equals(""))
            if((typeCode != null) && (typeCode.getTypeCode().equals("ADJ") || typeCode.getTypeCode().equals("TRANS")) ) //receiving and supplier not required
                return msgNoError();
            else 
                return getSaveError(receivingList);
        else
            return msgValueRequired("Invoice #");
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    // Unlike most setters this fires no property-change event, so bound listeners do not see
    // delivery date edits.
    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        String oldContainerNo = this.containerNo;
        this.containerNo = containerNo;
        changeSupport.firePropertyChange("containerNo", oldContainerNo, containerNo);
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

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isWithVat() {
        return withVat;
    }

    public void setWithVat(boolean withVat) {
        this.withVat = withVat;
    }

    public Date getShipDate() {
        return shipDate;
    }

    public void setShipDate(Date shipDate) {
        this.shipDate = shipDate;
    }

    public String getVessel() {
        return vessel;
    }

    public void setVessel(String vessel) {
        this.vessel = vessel;
    }

    public String getVoyageNo() {
        return voyageNo;
    }

    public void setVoyageNo(String voyageNo) {
        this.voyageNo = voyageNo;
    }

    public String getBillOfLading() {
        return billOfLading;
    }

    public void setBillOfLading(String billOfLading) {
        this.billOfLading = billOfLading;
    }

    // Registers the inherited listener on this header and then on each receiving line; a null line
    // list registers the header only.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        
        if(receivingList != null) {
            for(int i = 0; i < receivingList.size(); i++) {
                receivingList.get(i).addUpdateListener();
            }
        }
    }
    
    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
    
    // Spreads the combined paid amount of every payment over the receiving lines without a memo
    // number, in list order.
    // Each line is paid up to its own amount until the money runs out. Example: payments 150
    // against lines of 100 and 100 gives paid 100 and 50. This needs both lists non-null and every
    // line amount non-null.
    public void reassignPayments() {        
        // Captured first, as the old value in the "balance" events fired below.
        double oldBalance = getBalance();
        double balance = 0d;
        double amount = 0;
        for(int i = 0; i < paymentList.size(); i++) {
            amount += paymentList.get(i).getPaidAmount();
            // Fires one event per payment, with that payment's own balance as the new value and
            // the old document balance as the old value.
            changeSupport.firePropertyChange("balance", oldBalance, paymentList.get(i).getBalance());
        }

        Receiving lastRegular = null;
        for(int i = 0; i < receivingList.size(); i++) {
            // Every line, memo lines included, is reset to zero paid before the money is handed
            // out, so no earlier allocation is left on a line.
            receivingList.get(i).setPaidAmount(0d);
            if(receivingList.get(i).getMemoNo() != null) {
                continue;
            }
            lastRegular = receivingList.get(i);
            // When the money covers the whole line it pays it in full; otherwise the line gets
            // what is left, which may be 0. Example: remaining 50 against a line of 100 pays 50
            // and leaves 0 for the lines after it.
            if(amount >= receivingList.get(i).getAmount() && amount > 0) {
                receivingList.get(i).setPaidAmount(receivingList.get(i).getAmount());
                amount = amount - receivingList.get(i).getAmount();
            } else {
                receivingList.get(i).setPaidAmount(amount);
                amount = 0;
            }
            // Reads the line balance after its paid amount is set, so the total reflects the new
            // allocation.
            balance += receivingList.get(i).getBalance();
        }

        // any overpayment goes to the last receiving line without a memo number
        if(amount > 0 && lastRegular != null) {
            Receiving receiving = lastRegular;
            receiving.setPaidAmount(receiving.getPaidAmount()+amount);
            
            balance = balance - amount;
        }
        
        // This event carries the total recomputed over the non-memo lines; without any such line
        // it reports 0.
        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }
    
    // Sums line balances under the same filter as the amount totals, but unlike them it needs a
    // non-null line list.
    public double getBalance() {
        double amount = 0;
        for(int i = 0; i < receivingList.size(); i++) {
            if(receivingList.get(i).getAmount() != null && receivingList.get(i).getMemoNo() == null) {
                amount += receivingList.get(i).getBalance();
            }
        }
        return amount;
    }
    
      // Lists bank, check number and deposit date for each detail of the payment summary of the
      // first payment only. One detail per line, in the format "bank check - MM/dd/yyyy". Null
      // parts appear as empty text, and no payments give an empty string.
      public String getPaymentDetails() {
        StringBuilder paymentDetails = new StringBuilder();
        Paymentsummary paymentsummary = null;
        if (paymentList != null && !paymentList.isEmpty()) {
            paymentsummary = paymentList.get(0).getPaymentNo();
        }
        if (paymentsummary != null) {
            for (Paymentdetails pd : paymentsummary.getPaymentdetailsList()) {
                // A new formatter is built for each detail, so the date always prints in
                // month/day/year order.
                paymentDetails.append(pd.getBankCode() == null ? "" : pd.getBankCode().toString())
                        .append(" ")
                        .append(pd.getCheckNo() == null ? "" : pd.getCheckNo())
                        .append(" - ")
                        .append(pd.getDepositDate() == null ? "" : new SimpleDateFormat("MM/dd/yyyy").format(pd.getDepositDate()) );
                paymentDetails.append("\n");
            }
        }
        // drop the trailing line break
        return paymentDetails.length() > 1 ? paymentDetails.toString().substring(0, paymentDetails.toString().length() - 1) : "";
    }
}
