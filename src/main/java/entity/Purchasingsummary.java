/*
 * JPA entity for one row of the purchasingsummary table: a purchase header keyed by PurchasingNo
 * that links a site, supplier, terms, area and preparing and approving users, and owns a list of
 * Purchasing line rows. A new instance is prefilled from LoginInfo's current user and site, dated
 * now, with status 'A'. Most setters fire property-change events through the inherited
 * changeSupport so bound listeners see edits, and choosing a supplier also copies that supplier's
 * terms. getSaveError checks the header fields in a fixed order before handing the line list to
 * the inherited check, and getTotalAmount sums the line amounts.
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
 * Identity for equals and hashCode is purchasingNo alone, so two unsaved headers whose numbers are
 * both null compare equal and share hash 0.
 */
@Entity
@Table(name = "purchasingsummary")
@NamedQueries({
        @NamedQuery(name = "Purchasingsummary.findAll", query = "SELECT p FROM Purchasingsummary p")})
public class Purchasingsummary extends BaseEntity implements
        Serializable {
    @Basic(optional = false)
    @Column(name = "PurchasingDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date purchasingDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "PurchasingNo", nullable = false, length = 45)
    private String purchasingNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // PERSIST cascade means persisting a new header also persists new lines in this list; the
    // Purchasing side's purchasingNo field holds the foreign key, so a line must point back to
    // this header to be stored against it.
    @OneToMany(cascade = CascadeType.PERSIST, mappedBy = "purchasingNo")
    private List<Purchasing> purchasingList;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @Column(name = "PrintCount")
    private int printCount;
    @Column(name = "Sent")
    private boolean sent;

    // The inherited create() runs before the defaults are filled in. These fields are assigned
    // directly rather than through setters, so no property-change events fire for them.
    public Purchasingsummary() {
        create();
        this.preparedBy = LoginInfo.getUser();
        this.purchasingDate = new Date();
        this.siteCode = LoginInfo.getSite();
        this.status = 'A';
        this.printCount = 0;
    }

    public String getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(String purchasingNo) {
        String oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        // PropertyChangeSupport skips the event when old and new values are equal and non-null, so
        // re-setting the same number notifies nobody.
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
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

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // Both chars are autoboxed to Character for the event, so listeners receive Character
        // values, not char.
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        int oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    // Unlike the other setters, this fires no event and stores the caller's list reference as
    // given.
    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);

        // A non-null supplier always overwrites termCode with the supplier's terms, discarding any
        // terms chosen earlier; terms picked after the supplier are kept. A null supplier leaves
        // termCode as it was.
        if (supplierCode != null) {
            this.setTermCode(supplierCode.getTermCode());

        }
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
    public int hashCode() {
        int hash = 0;
        hash += (purchasingNo != null ? purchasingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasingsummary)) {
            return false;
        }
        Purchasingsummary other = (Purchasingsummary) object;
        // Returns false when exactly one side's number is null or when both are non-null and
        // differ; the case where both are null falls through to true.
        if ((this.purchasingNo == null && other.purchasingNo != null) || (this.purchasingNo != null && !this.purchasingNo.equals(other.purchasingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return purchasingNo;
    }

    @Override
    public Object getPrimarykey() {
        return purchasingNo;
    }

    // Checks run in order and only the first failure is reported: with both supplier and terms
    // missing, only the Supplier message comes back. The date test uses strict after, so any
    // moment up to now passes but a date even slightly in the future fails. areaCode is reported
    // under the label Company. Only when every header check passes is the line list validated by
    // the inherited overload.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (supplierCode == null) {
            return msgValueRequired("Supplier");
        } else if (termCode == null) {
            return msgValueRequired("Terms");
        } else if (purchasingDate == null) {
            return msgValueRequired("PO Date");
        } else if (purchasingDate.after(new Date())) {
            return msgValueCannotBeLater("PO Date", "Today");
        } else if (areaCode == null) {
            return msgValueRequired("Company");
        }

        return this.getSaveError(purchasingList);
    }

    // A null list counts as zero items rather than throwing.
    public int getNumberOfItems() {
        if (purchasingList != null) {
            return purchasingList.size();
        }
        return 0;

    }

    // Lines with a null amount are skipped rather than failing. For amounts 10.5, null and 4.5 the
    // result is 15.0; a null or empty list gives 0.0, so the returned Double is never null.
    public Double getTotalAmount() {
        Double amount;
        Double totalAmount = 0D;
        if (purchasingList != null) {
            for (int i = 0; i < purchasingList.size(); i++) {
                amount = purchasingList.get(i).getAmount();
                if (amount != null) {
                    totalAmount = totalAmount + purchasingList.get(i).getAmount();
                }
            }
        }
        return totalAmount;
    }

    public Date getPurchasingDate() {
        return purchasingDate;
    }

    public void setPurchasingDate(Date purchasingDate) {
        Date oldPurchasingDate = this.purchasingDate;
        this.purchasingDate = purchasingDate;
        changeSupport.firePropertyChange("purchasingDate", oldPurchasingDate, purchasingDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // The created and updated date setters fire no property-change event, unlike the ID setters
    // above.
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

    // Registers the header's own listener first, then each line's. Lines added to the list after
    // this call get no listener unless it is called again.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        if (purchasingList != null) {
            for (int i = 0; i < purchasingList.size(); i++) {
                purchasingList.get(i).addUpdateListener();
            }
        }
    }

    public boolean isSent() {
        return sent;
    }

    // Fires no property-change event, so bound listeners are not told when the sent flag changes.
    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
