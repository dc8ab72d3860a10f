/*
 * Maps one withdrawalreturndetail row: a database-generated id, the returned quantity, audit
 * columns, and links to the Withdrawal line returned against and to the Withdrawalreturn it
 * belongs to. Setting the withdrawal adds this line to that withdrawal's list. Changing the
 * quantity fires quantity and amount events, then asks the withdrawal and the return to recompute
 * their totals. getAmount derives the line value from the withdrawal's price and five percentages.
 * getSaveError also joins the line to the withdrawal's list before comparing returned and released
 * totals.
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

/**
 * Line of a customer return: the quantity given back against one withdrawal line. Quantity
 * changes update the withdrawal's returned quantity and the return's amount.
 */
@Entity
@Table(name = "withdrawalreturndetail")
@NamedQueries({
    @NamedQuery(name = "Withdrawalreturndetail.findAll", query = "SELECT w FROM Withdrawalreturndetail w")})
public class Withdrawalreturndetail extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Generated by the database through an identity column, so it is null until the row is
    // inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalReturnDetailID", nullable = false)
    private Long withdrawalReturnDetailID;
    // Primitive, so a new line starts at 0, which getSaveError rejects until a positive quantity
    // is set.
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private double quantity;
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
    // Required link to the Withdrawal line. getAmount, setQuantity and getSaveError all read
    // through it.
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawal withdrawalID;
    // Required link to the parent return. Of the shown methods, only setQuantity reaches back into
    // it.
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalreturn returnNo;

    public Withdrawalreturndetail() {
        create();
    }

    // Key-only constructor; create() is not called.
    public Withdrawalreturndetail(Long withdrawalReturnDetailID) {
        this.withdrawalReturnDetailID = withdrawalReturnDetailID;
    }

    public Long getWithdrawalReturnDetailID() {
        return withdrawalReturnDetailID;
    }

    public void setWithdrawalReturnDetailID(Long withdrawalReturnDetailID) {
        Long oldWithdrawalReturnDetailID = this.withdrawalReturnDetailID;
        this.withdrawalReturnDetailID = withdrawalReturnDetailID;
        changeSupport.firePropertyChange("withdrawalReturnDetailID", oldWithdrawalReturnDetailID, withdrawalReturnDetailID);
    }

    public double getQuantity() {
        return quantity;
    }

    // Changing the quantity updates the returned quantity on the withdrawal line and the amount
    // on the parent return, whichever of them is already set.
    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        // The amount is read before the quantity changes, so the amount event carries the values
        // before and after.
        Double oldAmount = getAmount();
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        changeSupport.firePropertyChange("amount", oldAmount, getAmount());
        // The withdrawal total is recomputed only when its list exists. This is the same list that
        // setWithdrawalID and getSaveError add this line to.
        if (withdrawalID != null && withdrawalID.getWithdrawalreturndetailList() != null) {
            withdrawalID.recomputeReturnQuantity();
        }
        // Both recomputes run after the two events have fired.
        if (returnNo != null) {
            returnNo.recomputeAmount();
        }
    }

    // Value of the returned quantity at the withdrawal's price less its first five discounts, the
    // same figure Withdrawalreturn.recomputeAmount adds up. For example, 2 x 100 x 0.9 x 0.95 =
    // 171. Null while no withdrawal line is set.
    public Double getAmount() {
        if (withdrawalID == null) {
            return null;
        }
        // The percentages act as fractions of the price. With quantity 3, price 50 and only the
        // first percentage at 0.1, the result is 3 x 50 x 0.9 = 135.
        return quantity * withdrawalID.getPrice()
                * (1 - withdrawalID.getPercentage1()) * (1 - withdrawalID.getPercentage2())
                * (1 - withdrawalID.getPercentage3()) * (1 - withdrawalID.getPercentage4())
                * (1 - withdrawalID.getPercentage5());
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    // The link is two-way: this line joins the withdrawal's own list once, so the returned
    // quantity summed there includes it before it is saved.
    public void setWithdrawalID(Withdrawal withdrawalID) {
        Withdrawal oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
        // contains goes through equals below, so an unsaved line is found only as the same object.
        // Setting the same withdrawal twice adds the line once, but two different unsaved lines
        // are both added.
        if (withdrawalID != null && withdrawalID.getWithdrawalreturndetailList() != null
                && !withdrawalID.getWithdrawalreturndetailList().contains(this)) {
            withdrawalID.getWithdrawalreturndetailList().add(this);
        }
    }

    public Withdrawalreturn getReturnNo() {
        return returnNo;
    }

    // Unlike setWithdrawalID, this neither adds the line to the return nor recomputes the return's
    // amount.
    public void setReturnNo(Withdrawalreturn returnNo) {
        Withdrawalreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Zero while the id is null. Once the database assigns the id on insert, the hash becomes
        // the id's hash.
        hash += (withdrawalReturnDetailID != null ? withdrawalReturnDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - objects whose id fields are not set are equal only to themselves
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        // Several new lines can therefore sit in one withdrawal's list without one hiding another
        // from contains.
        if (this.withdrawalReturnDetailID == null && other.withdrawalReturnDetailID == null) {
            return this == other;
        }
        if ((this.withdrawalReturnDetailID == null && other.withdrawalReturnDetailID != null) || (this.withdrawalReturnDetailID != null && !this.withdrawalReturnDetailID.equals(other.withdrawalReturnDetailID))) {
            return false;
        }
        // When the ids match, the withdrawal link must match too.
        if ((this.withdrawalID == null && other.withdrawalID != null) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the id, which reads null before insert.
        return "entity.Withdrawalreturndetail[ withdrawalReturnDetailID=" + withdrawalReturnDetailID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalReturnDetailID;
    }

    // The withdrawal's returned quantity is summed again with this line included, and may not
    // exceed what was released. For example, 10 released with returns of 6 and 5 is rejected.
    @Override
    public String getSaveError() {
        // Checks run in order and the first failure wins: the withdrawal must be set, then the
        // quantity must be neither zero nor negative.
        if (withdrawalID == null) {
            return msgValueRequired("Withdrawal");
        } else if (quantity == 0) {
            return msgValueCannotBeZero("Quantity");
        } else if (quantity < 0) {
            return msgValueCannotBeNegative("Quantity");
        }
        // Validation itself adds this line to the withdrawal's list, and the line stays there
        // whether or not the check below passes. When the list is null, the over-return check is
        // skipped.
        if (withdrawalID.getWithdrawalreturndetailList() != null) {
            if (!withdrawalID.getWithdrawalreturndetailList().contains(this)) {
                withdrawalID.getWithdrawalreturndetailList().add(this);
            }
            withdrawalID.recomputeReturnQuantity();
            // Only a strictly larger total fails. Returns of 6 and 4 against 10 released give 10
            // and pass.
            if (withdrawalID.getReturnQuantity() > withdrawalID.getReleasedQuantity()) {
                return msgValueCannotBeMoreThan("Return", "Released");
            }
        }
        return msgNoError();
    }
}
