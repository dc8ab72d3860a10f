/*
 * Persistent record of a forward, keyed by a forward number of up to 20 characters, that links a
 * preparing user, a site, a customer and a forwarder with an amount, remarks, an address, a phone
 * number and dates. The constructor pre-fills a new instance from LoginInfo's current user and
 * site, with the present moment as both forward date and delivery date. Most setters publish the
 * old and new value through the inherited changeSupport so that bound views can react. Choosing a
 * customer also pulls in that customer's forwarder. Equality, hashing and the primary key rest on
 * forwardNo alone, and the save check never reports an error.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "forward")
public class Forward extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ForwardNo", nullable = false, length = 20)
    private String forwardNo;

    /**
     * Mapped as DATE, so only the calendar day is persisted and the time of day set in the
     * constructor is dropped on save.
     */
    @Basic(optional = false)
    @Column(name = "ForwardDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date forwardDate;

    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;

    /**
     * The created pair is required by the column mapping, while the updated pair may stay null.
     * None of these four setters fires a change event.
     */
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    @Column(name = "UpdatedDate")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date updatedDate;

    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;

    /**
     * A primitive double, so an amount that was never set reads as 0.0 rather than null.
     */
    @Column(name = "Amount")
    private double amount;

    @Column(name = "Remarks")
    private String remarks;

    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;

    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    @JoinColumn(name = "ForwarderCode", referencedColumnName = "ForwarderCode")
    @ManyToOne
    private Forwarder forwarderCode;

    @Column(name = "Address", length = 255)
    private String address;

    @Column(name = "PhoneNo1", length = 45)
    private String phoneNo1;

    /**
     * Unlike forwardDate, this is mapped as TIMESTAMP, so the time of day from the constructor is
     * kept.
     */
    @Column(name = "DeliveryDate", nullable = false)
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date deliveryDate;

    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    /**
     * create() from the base class runs before any field default is assigned. The user and site
     * references are copied from LoginInfo at construction, so a later switch of LoginInfo's user
     * or site does not reach an existing instance.
     */
    public Forward() {
        create();
        this.preparedBy = LoginInfo.getUser();
        this.forwardDate = new Date();
        this.siteCode = LoginInfo.getSite();
        this.deliveryDate = new Date();
        this.status = 'A';
    }

    public String getForwardNo() {
        return forwardNo;
    }

    public void setForwardNo(String forwardNo) {
        String oldCounterNo = this.forwardNo;
        this.forwardNo = forwardNo;
        changeSupport.firePropertyChange("forwardNo", oldCounterNo, forwardNo);
    }

    public Date getForwardDate() {
        return forwardDate;
    }

    public void setForwardDate(Date forwardDate) {
        Date oldCounterDate = this.forwardDate;
        this.forwardDate = forwardDate;
        changeSupport.firePropertyChange("forwardDate", oldCounterDate, forwardDate);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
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
        // Plain assignment with no change event, unlike the neighbouring setters.
        this.preparedBy = preparedBy;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        // A null customer clears only customerCode and leaves the current forwarder in place.
        // Otherwise, listeners see the customerCode event first and then a forwarderCode event
        // from the nested setter.
        if (customerCode != null) {
            setForwarderCode(customerCode.getForwarderCode());
        }
    }

    public Forwarder getForwarderCode() {
        return forwarderCode;
    }

    public void setForwarderCode(Forwarder forwarderCode) {
        Forwarder oldForwarderCode = this.forwarderCode;
        this.forwarderCode = forwarderCode;
        changeSupport.firePropertyChange("forwarderCode", oldForwarderCode, forwarderCode);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        // Stores the phone number without firing a change event.
        this.phoneNo1 = phoneNo1;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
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
    public int hashCode() {
        // Hashes only the key, matching equals. For example, two instances with forwardNo "F1"
        // hash alike whatever their other fields hold, and a null key gives 0.
        int hash = 0;
        hash += (forwardNo != null ? forwardNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Forward)) {
            return false;
        }
        Forward other = (Forward) object;
        // Any two Forward instances compare equal when both keys are null or both keys are equal
        // strings.
        if ((this.forwardNo == null && other.forwardNo != null) || (this.forwardNo != null && !this.forwardNo.equals(other.forwardNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the raw key, so a forward not yet numbered prints as null.
        return forwardNo;
    }

    @Override
    public Object getPrimarykey() {
        return forwardNo;
    }

    @Override
    public String getSaveError() {
        // No field is checked, so every state passes the save check.
        return msgNoError();
    }

}
