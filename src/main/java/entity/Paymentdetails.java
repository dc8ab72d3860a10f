/*
 * A JPA entity for one payment line that belongs to a Paymentsummary, with bank, check and deposit
 * details plus an approval state. Every setter fires a property change through the inherited
 * changeSupport, so bound views see each field change. Changing the payment type clears fields
 * that no longer apply. Changing the amount or adjustment also fires the parent summary's total
 * events and calls its reallocatePayments. The paid flag maps onto the status character and stamps
 * the approver, and getSaveError checks the fields required for the chosen type.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "paymentdetails")
public class Paymentdetails extends BaseEntity implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentDetailsID", nullable = false)
    private Long paymentDetailsID;
    /**
     * Left at the char default 0 until set; getSaveError treats 0 as missing.
     */
    @Column(name = "PaymentType", nullable = false)
    private char paymentType;
    @JoinColumn(name = "BankCode", referencedColumnName = "bankCode")
    @ManyToOne(optional = false)
    private Bank bankCode;
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Basic(optional = false)
    @Column(name = "Adjustment", nullable = false)
    private double adjustment;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status; //(N) - New, (A) - Approved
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
     * The owning summary; setAmount and setAdjustment only notify and reallocate it when it is
     * non-null.
     */
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Paymentsummary paymentNo;

    /**
     * create() from BaseEntity runs first, then status is forced to 'N', so a new row reports
     * getPaid() as false until approved.
     */
    public Paymentdetails() {
        create();
        status = 'N';
    }

    public Long getPaymentDetailsID() {
        return paymentDetailsID;
    }

    public void setPaymentDetailsID(Long paymentDetailsID) {
        Long oldPaymentDetailsID = this.paymentDetailsID;
        this.paymentDetailsID = paymentDetailsID;
        changeSupport.firePropertyChange("paymentDetailsID", oldPaymentDetailsID, paymentDetailsID);
    }

    public char getPaymentType() {
        return paymentType;
    }

    /**
     * The paymentType event fires before any clearing, and each clear goes through its setter, so
     * listeners also see the nulls. For example, switching 'C' to 'O' keeps bank and deposit date
     * but drops the check number, while switching to 'M' clears all three.
     */
    public void setPaymentType(char paymentType) {
        char oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);
        if (paymentType != 'C' && paymentType != 'O') {
            setBankCode(null);
            setDepositDate(null);
        }
        if (paymentType != 'C') {
            setCheckNo(null);
        }
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
    }

    public double getAmount() {
        return amount;
    }

    /**
     * The parent's totals are read before the amount changes so the events carry real before and
     * after values. Call setPaymentNo first if the summary should be notified; with no summary
     * only the amount event fires.
     */
    public void setAmount(double amount) {
        Double oldTotalPaid = null;
        Double oldActualPaid = null;
        if (paymentNo != null) {
            oldTotalPaid = paymentNo.getTotalPayment();
            oldActualPaid = paymentNo.getActualPaid();
        }
        
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        if (paymentNo != null) {

            paymentNo.firePropertyChange("totalPayment", oldTotalPaid, paymentNo.getTotalPayment());
            paymentNo.firePropertyChange("actualPaid", oldActualPaid, paymentNo.getActualPaid());
            // Runs after both events, so reallocation sees the new amount.
            paymentNo.reallocatePayments();
        }
    }

    public double getAdjustment() {
        return adjustment;
    }

    /**
     * Same pattern as setAmount, but only totalPayment is re-fired, so an adjustment is not
     * expected to change actualPaid.
     */
    public void setAdjustment(double adjustment) {
        Double oldTotalPaid = null;
        if (paymentNo != null) {
            oldTotalPaid = paymentNo.getTotalPayment();
        }
        double oldAdjustment = this.adjustment;
        this.adjustment = adjustment;
        changeSupport.firePropertyChange("adjustment", oldAdjustment, adjustment);
        if (paymentNo != null) {
            paymentNo.firePropertyChange("totalPayment", oldTotalPaid, paymentNo.getTotalPayment());
            paymentNo.reallocatePayments();
        }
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

    public Paymentsummary getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(Paymentsummary paymentNo) {
        Paymentsummary oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    /**
     * 'N' gives false and 'A' gives true; any other status yields null rather than a boolean.
     */
    public Boolean getPaid() {
        if (status == 'N') {
            return false;
        } else if (status == 'A') {
            return true;
        }
        return null;
    }

    /**
     * The old value is captured before the null check, but a null argument returns early with no
     * change and no event.
     */
    public void setPaid(Boolean paid) {
        Boolean oldPaid = this.getPaid();
        if (paid == null) {
            return;
        }
        if (paid) {
            setStatus('A');
            // Approval records the user held by LoginInfo at call time and the current clock time;
            // un-approving clears both.
            setApprovedBy(LoginInfo.getUser());
            setApprovedDate(new Date());
        } else {
            setStatus('N');
            setApprovedBy(null);
            setApprovedDate(null);
        }
        // Fired last, with getPaid() recomputed from the status just set.
        changeSupport.firePropertyChange("paid", oldPaid, getPaid());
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

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    /**
     * Only paymentNo feeds the hash, so all lines of one summary share a bucket. Reassigning
     * paymentNo changes the hash of an object already held in a hashed collection.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Paymentdetails)) {
            return false;
        }
        Paymentdetails other = (Paymentdetails) object;
        // Both ids null counts as a match, so two unsaved lines under the same summary with the
        // same amount are equal. For example, two new 100.0 lines under one summary compare equal.
        if ((this.paymentDetailsID == null && other.paymentDetailsID != null) || (this.paymentDetailsID != null && !this.paymentDetailsID.equals(other.paymentDetailsID))) {
            return false;
        }
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        // Exact double comparison: 100.0 and 100.00000001 differ.
        if (this.amount != other.amount) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the parent summary, not this line's id, so lines of one summary print alike.
        return "entity.Paymentsummary[ paymentNo=" + paymentNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Returns the parent summary as the key, the same value hashCode uses.
        return paymentNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first missing field wins. Types '1', 'M' and '5' need
        // nothing beyond the type. Any other type needs a bank, then a check number for 'C' only,
        // then a deposit date. For example, type 'O' with a bank but no deposit date returns the
        // "Deposit Date" message.
        if (paymentType == 0) {
            return msgValueRequired("Payment Type");
        } else if (paymentType != '1' && paymentType != 'M' && paymentType != '5') {
            if (bankCode == null) {
                return msgValueRequired("Bank");
            } else if (paymentType == 'C' && (checkNo == null || checkNo.isEmpty())) {
                return msgValueRequired("Check No.");
            } else if (depositDate == null) {
                return msgValueRequired("Deposit Date");
            }
        }

        return msgNoError();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Registering here receives every event fired by the setters above, including the cleared
        // fields from setPaymentType.
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
    
}
