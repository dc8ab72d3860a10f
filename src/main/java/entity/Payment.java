/*
 * Maps one payment line of the payment table, keyed by a database-generated ID and belonging to a
 * required Paymentsummary, to the document it settles: a withdrawal or receiving summary, a
 * withdrawal or receiving return, a memo or a counter. Changing paidAmount or adjustment pushes
 * the change to the linked documents, either by asking a summary to reassign its payments or by
 * writing the amount straight into a return, memo or counter, and then fires change events on this
 * payment and on the parent summary. The derived getters for transaction number, invoice, PO,
 * amounts, balance and date each check the links in a fixed priority order and answer from the
 * first one set. compareTo sorts payments by that transaction date.
 */
package entity;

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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "payment")
@NamedQueries({
    // The named query Payment.findAll returns every payment row with no filter or ordering.
    @NamedQuery(name = "Payment.findAll", query = "SELECT p FROM Payment p")})
public class Payment extends BaseEntity  implements Serializable, Comparable   {

    @Transient
    private static final long serialVersionUID = 1L;
    // The database assigns this on insert, so it is null on new payments; equals then falls back
    // on the document links.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentID", nullable = false)
    private Long paymentID;
    @Column(name = "PaidAmount", precision = 22)
    private double paidAmount;
    @Column(name = "Adjustment", precision = 22)
    private double adjustment;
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
    // The required parent summary; optional=false and nullable=false mean a payment cannot be
    // stored without one, and several setters fire the parent's totalAmount event through it.
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Paymentsummary paymentNo;
    // The document links below are all optional; the derived getters further down test them in a
    // fixed order, so when more than one is set the earlier one wins.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo")
    @ManyToOne
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ReceivingReturn", referencedColumnName = "ReturnNo")
    @ManyToOne
    private Receivingreturn receivingReturn;
    @JoinColumn(name = "WithdrawalReturn", referencedColumnName = "ReturnNo")
    @ManyToOne
    private Withdrawalreturn withdrawalReturn;
    @JoinColumn(name = "Memo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memo;
    @JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo")
    @ManyToOne
    private Counter counterNo;

    // Only runs create(); unlike Memo it does not read LoginInfo.
    public Payment() {
        create();
    }

    public Long getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(Long paymentID) {
        Long oldPaymentID = this.paymentID;
        this.paymentID = paymentID;
        changeSupport.firePropertyChange("paymentID", oldPaymentID, paymentID);

    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    // Reads the parent's total before and after swapping the link so the summary can fire a
    // totalAmount change with both values; with no parent only the withdrawalNo event fires.
    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Double oldTotalAmount = null;
        if (paymentNo != null) {
            oldTotalAmount = paymentNo.getTotalAmount();
        }
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
        if (paymentNo != null) {
            paymentNo.firePropertyChange("totalAmount", oldTotalAmount, paymentNo.getTotalAmount());
        }

    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        // The event goes out under the name "receiving", so listeners must subscribe to that name,
        // not "receivingNo".
        changeSupport.firePropertyChange("receiving", oldReceivingNo, receivingNo);

    }

    public Receivingreturn getReceivingReturn() {
        return receivingReturn;
    }

    public void setReceivingReturn(Receivingreturn receivingReturn) {
        Receivingreturn oldReceivingreturn = this.receivingReturn;
        this.receivingReturn = receivingReturn;
        changeSupport.firePropertyChange("receivingReturn", oldReceivingreturn, receivingReturn);
    }

    public Withdrawalreturn getWithdrawalReturn() {
        return withdrawalReturn;
    }

    public void setWithdrawalReturn(Withdrawalreturn withdrawalReturn) {
        Withdrawalreturn oldWithdrawalReturn = this.withdrawalReturn;
        this.withdrawalReturn = withdrawalReturn;
        changeSupport.firePropertyChange("withdrawalReturn", oldWithdrawalReturn, withdrawalReturn);
    }

    public Memo getMemo() {
        return memo;
    }

    public void setMemo(Memo memo) {
        Memo oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    // Order matters: the new amount is stored first so that every linked document reads it, then
    // the documents are updated, then this payment's own event fires, and the parent's totals fire
    // last, after all links have changed.
    public void setPaidAmount(double paidAmount) {
        Double oldTotalAmount = null;
        Double oldInvoicePaid = null;
        double oldPaidAmount = this.paidAmount;
        if (paymentNo != null) {
            // Both old values remain null on every path, so the two parent events at the end carry
            // null as their old value.
            oldTotalAmount = null;
            oldInvoicePaid = null;
        }
        this.paidAmount = paidAmount;
        if (withdrawalNo != null) {
            // The balance is read before reassignPayments because getBal reads the withdrawal
            // summary's balance, which the reassignment may change; the before and after values
            // form the bal event.
            double oldBal = getBal();
            withdrawalNo.reassignPayments();
            changeSupport.firePropertyChange("bal", oldBal, getBal());

        }
        if (receivingNo != null) {
            receivingNo.reassignPayments();
        }
        // Returns, the memo and the counter get the amount written into their paid field directly,
        // replacing whatever they held.
        if (withdrawalReturn != null) {
            withdrawalReturn.setPaidAmount(paidAmount);
        }
        if (receivingReturn != null) {
            receivingReturn.setPaidAmount(paidAmount);
        }
        if (memo != null) {
            memo.setPaid(paidAmount);
        }
        if (counterNo != null) {
            // Same before-and-after capture as above, here around the counter's paid amount, which
            // feeds counterNo.getBalance through getBal.
            double oldBal = getBal();
            counterNo.setPaidAmount(paidAmount);
            changeSupport.firePropertyChange("bal", oldBal, getBal());
        }
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        if (paymentNo != null) {
            paymentNo.firePropertyChange("totalAmount", oldTotalAmount, paymentNo.getTotalAmount());
            paymentNo.firePropertyChange("invoicePaid", oldInvoicePaid, paymentNo.getInvoicePaid());
        }
    }

    public double getAdjustment() {
        return adjustment;
    }

    // The adjustment's own event fires before the summaries reassign payments, and unlike
    // setPaidAmount no balance or parent total events are sent.
    public void setAdjustment(double adjustment) {
        double oldAdjustment = this.adjustment;
        this.adjustment = adjustment;
        changeSupport.firePropertyChange("adjustment", oldAdjustment, adjustment);
        if (withdrawalNo != null) {
            withdrawalNo.reassignPayments();
        }
        if (receivingNo != null) {
            receivingNo.reassignPayments();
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

    public Counter getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(Counter counterNo) {
        Counter oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    @Override
    public int hashCode() {
        // Uses only the ID, so every unsaved payment hashes to 0 and they are told apart by equals
        // alone.
        int hash = 0;
        hash += (paymentID != null ? paymentID.hashCode() : 0);
        return hash;
    }

    // Unsaved payments with null ids are equal when they also point at the same receiving and
    // withdrawal summaries, returns, memo and counter.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Payment)) {
            return false;
        }
        Payment other = (Payment) object;
        if ((this.paymentID == null && other.paymentID != null) || (this.paymentID != null && !this.paymentID.equals(other.paymentID))) {
            return false;
        }
        // The receiving and withdrawal summary links are compared even when the IDs match, so two
        // copies with the same ID but different summaries are unequal.
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        if (this.paymentID == null) {
            if ((this.receivingReturn == null && other.receivingReturn != null) || (this.receivingReturn != null && !this.receivingReturn.equals(other.receivingReturn))) {
                return false;
            }
            if ((this.withdrawalReturn == null && other.withdrawalReturn != null) || (this.withdrawalReturn != null && !this.withdrawalReturn.equals(other.withdrawalReturn))) {
                return false;
            }
            if ((this.memo == null && other.memo != null) || (this.memo != null && !this.memo.equals(other.memo))) {
                return false;
            }
            if ((this.counterNo == null && other.counterNo != null) || (this.counterNo != null && !this.counterNo.equals(other.counterNo))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Payment[ paymentID=" + paymentID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return paymentID;
    }

    @Override
    public String getSaveError() {
        // Before a save the linked summaries reassign their payments, so the stored figures follow
        // the latest amounts; the result is always msgNoError().
        if (withdrawalNo != null) {
            withdrawalNo.reassignPayments();
        }
        if (receivingNo != null) {
            receivingNo.reassignPayments();
        }

        return msgNoError();
    }

    // Priority is withdrawal summary, withdrawal return, receiving summary, receiving return,
    // memo, then counter; with no link it returns an empty string, not null.
    public String getTransactionNo() {
        if (withdrawalNo != null) {
            return withdrawalNo.getWithdrawalNo();
        } else if (withdrawalReturn != null) {
            return withdrawalReturn.getReturnNo();
        } else if (receivingNo != null) {
            return receivingNo.getReceivingNo();
        } else if (receivingReturn != null) {
            return receivingReturn.getReturnNo();
        } else if (memo != null) {
            return memo.getMemoNo();
        } else if (counterNo != null) {
            return counterNo.getCounterNo();
        }
        return "";
    }

    // The order differs from getTransactionNo (receiving summary is checked before withdrawal
    // return), and a memo-only payment yields an empty string.
    public String getInvoiceNo() {
        if (withdrawalNo != null) {
            return withdrawalNo.getDocumentNo();
        } else if (receivingNo != null) {
            return receivingNo.getReceiptNo();
        } else if (withdrawalReturn != null) {
            return "";
        } else if (receivingReturn != null) {
            return "";
        } else if (counterNo != null) {
            return counterNo.getDocumentNo();
        }
        return "";
    }

    // Only a withdrawal summary yields a PO number; every other case returns an empty string.
    public String getPoNo() {
        if (withdrawalNo != null) {
            return withdrawalNo.getPoNo();
        } else if (receivingNo != null) {
            return "";
        } else if (withdrawalReturn != null) {
            return "";
        } else if (receivingReturn != null) {
            return "";
        }
        return "";
    }

    // Returns, memos and supplier-side counters come back negated, so a counter of 200 with a
    // customer gives 200 and one without gives -200; with no link the result is 0.
    public Double getOriginalAmount() {
        if (withdrawalNo != null) {
            return withdrawalNo.getTotalAmount();
        } else if (withdrawalReturn != null) {
            return withdrawalReturn.getAmount() * -1;
        } else if (receivingNo != null) {
            return receivingNo.getTotalAmount();
        } else if (receivingReturn != null) {
            return receivingReturn.getAmount() * -1;
        } else if (memo != null) {
            return memo.getAmount() * -1;
        } else if (counterNo != null) {
            if (counterNo.getCustomerCode() != null) {
                return counterNo.getAmount();
            } else {
                return counterNo.getAmount() * -1;
            }
        }
        return 0d;
    }

    // For returns, memo and counter the balance is amount minus paid and is not negated, so a
    // return of 300 with 100 paid gives 200; summaries supply their own balance.
    public Double getBalance() {
        if (withdrawalNo != null) {
            return withdrawalNo.getBalance();
        } else if (withdrawalReturn != null) {
            return withdrawalReturn.getAmount() - withdrawalReturn.getPaidAmount();
        } else if (receivingNo != null) {
            return receivingNo.getBalance();
        } else if (receivingReturn != null) {
            return receivingReturn.getAmount() - receivingReturn.getPaidAmount();
        } else if (memo != null) {
            return memo.getAmount() - memo.getPaid();
        } else if (counterNo != null) {
            return counterNo.getAmount() - counterNo.getPaidAmount();
        }
        return 0d;
    }

    // Returns null when no document is linked, which compareTo treats as a tie.
    public Date getTransactionDate() {
        if (withdrawalNo != null) {
            return withdrawalNo.getDeliveryDate();
        } else if (withdrawalReturn != null) {
            return withdrawalReturn.getReturnDate();
        } else if (receivingNo != null) {
            return receivingNo.getActualReceivedDate();
        } else if (receivingReturn != null) {
            return receivingReturn.getReturnDate();
        } else if (memo != null) {
            return memo.getMemoDate();
        } else if (counterNo != null) {
            return counterNo.getCounterDate();
        }
        return null;
    }

    @Override
    public int compareTo(Object p) {
        if (this.getTransactionDate() != null && ((Payment) p).getTransactionDate() != null) {
            return this.getTransactionDate().compareTo(((Payment) p).getTransactionDate());
        }
        return 0;
    }

    // Only a withdrawal summary or counter has a balance here, checked in that order; all other
    // payments report 0, and setPaidAmount uses this value for its bal events.
    public double getBal() {
        if (withdrawalNo != null) {
            return withdrawalNo.getBalance();
        } else if (counterNo != null) {
            return counterNo.getBalance();
        } else {
            return 0;
        }
    }

}
