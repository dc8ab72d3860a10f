/*
 * Maps one transfersummary row: a caller-numbered transfer between two sites, with status,
 * approval, sync flag and audit columns, plus the Transfer lines that point back at it through
 * their transferNo field. The no-argument constructor seeds a draft from the current login, and
 * most setters pass old and new values to changeSupport. addUpdateListener and getSaveError both
 * go from the header into the line list, so that list must be non-null before either runs.
 * Equality, hash, toString and getPrimarykey all rest on transferNo alone.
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
 * Header of a stock transfer from siteCode1 to siteCode2. Stock moves once the status is 'A'
 * (posted); the sent flag tells DataSync whether the document still has to be copied.
 */
@Entity
@Table(name = "transfersummary")
@NamedQueries({
    @NamedQuery(name = "Transfersummary.findAll", query = "SELECT t FROM Transfersummary t")})
public class Transfersummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key is assigned by the caller, since nothing generates it. It holds at most 45
    // characters and stays null after the no-argument constructor until setTransferNo runs.
    @Id
    @Basic(optional = false)
    @Column(name = "TransferNo", nullable = false, length = 45)
    private String transferNo;
    @Basic(optional = false)
    @Column(name = "TransferDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date transferDate;
    // The no-argument constructor fills the source site from the login, while siteCode2 starts
    // null and must be chosen before saving.
    @JoinColumn(name = "SiteCode1", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode1;
    @JoinColumn(name = "SiteCode2", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode2;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    // A primitive char, so it is never null. New drafts get 'N', and other codes come only through
    // setStatus.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // Unlike preparedBy, both approval fields are optional and stay null until they are set.
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Primitive, so every new header starts with false.
    @Column(name = "Sent")
    private boolean sent;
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
    // Persisting the header persists its lines, which DataSync relies on when copying a transfer.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "transferNo")
    private List<Transfer> transferList;

    // A new transfer is a draft ('N') dated now, prepared by the logged-in user and sent from the
    // logged-in site.
    public Transfersummary() {
        create();
        status = 'N';
        transferDate = new Date();
        // The user and site are read once, when the object is built, so a later change of login
        // leaves this header as it was.
        preparedBy = LoginInfo.getUser();
        siteCode1 = LoginInfo.getSite();
        // An empty list lets addUpdateListener and getSaveError loop over the lines of a fresh
        // draft.
        transferList = new ArrayList<Transfer>();
    }

    // Key-only constructor: create() is not called and transferList stays null, so a list must be
    // set before addUpdateListener is used.
    public Transfersummary(String transferNo) {
        this.transferNo = transferNo;
    }

    public String getTransferNo() {
        return transferNo;
    }

    // The number is the identity, so changing it changes equals and hashCode. A header held in a
    // hash-based collection must be taken out before it is renumbered.
    public void setTransferNo(String transferNo) {
        String oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Date getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(Date transferDate) {
        Date oldTransferDate = this.transferDate;
        this.transferDate = transferDate;
        changeSupport.firePropertyChange("transferDate", oldTransferDate, transferDate);
    }

    public Site getSiteCode1() {
        return siteCode1;
    }

    public void setSiteCode1(Site siteCode1) {
        Site oldSiteCode1 = this.siteCode1;
        this.siteCode1 = siteCode1;
        changeSupport.firePropertyChange("siteCode1", oldSiteCode1, siteCode1);
    }

    public Site getSiteCode2() {
        return siteCode2;
    }

    public void setSiteCode2(Site siteCode2) {
        Site oldSiteCode2 = this.siteCode2;
        this.siteCode2 = siteCode2;
        changeSupport.firePropertyChange("siteCode2", oldSiteCode2, siteCode2);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public boolean isSent() {
        return sent;
    }

    // Unlike the other scalar setters, this one fires no property event.
    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public List<Transfer> getTransferList() {
        return transferList;
    }

    // Only the reference is replaced. addUpdateListener reaches just the lines that are in the
    // list at the time it runs.
    public void setTransferList(List<Transfer> transferList) {
        this.transferList = transferList;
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

    // The header listener is attached first, then one per line currently in the list.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        for (Transfer transfer : transferList) {
            transfer.addUpdateListener();
        }
    }

    @Override
    public int hashCode() {
        // Zero while the number is null, otherwise the number's own hash, which keeps it in step
        // with equals.
        int hash = 0;
        hash += (transferNo != null ? transferNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument fails instanceof and gives false. Two headers that both have a null
        // number compare equal, since neither branch below returns false for them.
        if (!(object instanceof Transfersummary)) {
            return false;
        }
        Transfersummary other = (Transfersummary) object;
        if ((this.transferNo == null && other.transferNo != null) || (this.transferNo != null && !this.transferNo.equals(other.transferNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null for a draft that has not been numbered yet.
        return transferNo;
    }

    @Override
    public Object getPrimarykey() {
        return transferNo;
    }

    // Both sites are required and must differ; the lines are checked last.
    @Override
    public String getSaveError() {
        // The first failing check wins, so with both sites empty only the From Site message comes
        // back. The sites are compared with Site.equals, and transferNo is not checked here.
        if (siteCode1 == null) {
            return msgValueRequired("From Site");
        } else if (siteCode2 == null) {
            return msgValueRequired("To Site");
        } else if (siteCode1.equals(siteCode2)) {
            return "From Site and To Site must be different.";
        } else if (transferDate == null) {
            return msgValueRequired("Transfer Date");
        }
        // The lines are checked only once every header check has passed, and their result is
        // returned as it is.
        return getSaveError(transferList);
    }
}
