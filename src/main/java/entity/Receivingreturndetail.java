/*
 * Models one line of a supplier return: a quantity taken back from a single Receiving, attached to
 * its Receivingreturn header. Changing the quantity makes both linked parents recompute, the
 * receiving its returned total and the header its amount, so the three objects stay in step in
 * memory. Setting the receiving also adds this line to that receiving's own list. Before saving,
 * getSaveError makes sure the line is in that list, refreshes the returned total and rejects a
 * return larger than what was received.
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

@Entity
@Table(name = "receivingreturndetail")
@NamedQueries({
    @NamedQuery(name = "Receivingreturndetail.findAll", query = "SELECT r FROM Receivingreturndetail r")})
public class Receivingreturndetail extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database assigns this value on insert under the identity strategy, so it stays null for
    // a new line until the line is persisted; equals and hashCode depend on that.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingReturnDetailID", nullable = false)
    private Long receivingReturnDetailID;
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
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    // Owning side of the header's line list; setReturnNo does not add this line to the header's
    // list.
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne
    private Receivingreturn returnNo;

    // Only the base class's create() runs here; the links and the quantity are set afterwards.
    public Receivingreturndetail() {
        create();
    }

    public Long getReceivingReturnDetailID() {
        return receivingReturnDetailID;
    }

    public void setReceivingReturnDetailID(Long receivingReturnDetailID) {
        this.receivingReturnDetailID = receivingReturnDetailID;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        // The event fires before the totals are refreshed, so quantity listeners run while the
        // parent totals still reflect the old quantity.
        if (receivingID != null) {
            receivingID.recomputeReturnQuantity();
        }
        // Either link may still be null at this point; a total whose link is missing is skipped.
        if (returnNo != null) {
            returnNo.recomputeAmount();
        }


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

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        this.receivingID = receivingID;

        if (receivingID != null) {
            // Keeps the receiving's own in-memory list in step with this link, without waiting for
            // a save.
            receivingID.getReceivingreturndetailList().add(this);
        }
    }

    public Receivingreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Receivingreturn returnNo) {
        this.returnNo = returnNo;
    }

    @Override
    public int hashCode() {
        // Every unsaved line hashes to 0, while equals tells unsaved lines apart by identity, so
        // they stay distinct in hash sets even though they share a bucket.
        int hash = 0;
        hash += (receivingReturnDetailID != null ? receivingReturnDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Receivingreturndetail)) {
            return false;
        }
        Receivingreturndetail other = (Receivingreturndetail) object;
        // Before either line is persisted there is no id to compare, so only the same object
        // matches.
        if (this.receivingReturnDetailID == null && other.receivingReturnDetailID == null) {
            return this == other;
        }
        if ((this.receivingReturnDetailID == null && other.receivingReturnDetailID != null) || (this.receivingReturnDetailID != null && !this.receivingReturnDetailID.equals(other.receivingReturnDetailID))) {
            return false;
        }
        // When the ids are equal, the lines must also point at equal receivings to match.
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "entity.Receivingreturndetail[ receivingReturnDetailID=" + receivingReturnDetailID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return receivingReturnDetailID;
    }

    @Override
    public String getSaveError() {


        if (receivingID == null) {
            return msgValueRequired("Receiving");
        }

        // contains relies on equals above, so an unsaved line is found only as this very object.
        // Adding it here ensures the list holds this line before the totals are refreshed.
        if (!receivingID.getReceivingreturndetailList().contains(this)) {
            receivingID.getReceivingreturndetailList().add(this);
        }

        receivingID.recomputeReturnQuantity();
        // The cap applies only when something was received. For example, received 10 and returned
        // 12 fails, received 10 and returned 10 passes, and received 0 skips the check whatever
        // was returned.
        if (receivingID.getReceivedQuantity() > 0) {
            if (receivingID.getReturnQuantity() > receivingID.getReceivedQuantity()) {
                return msgValueCannotBeMoreThan("Return", "Received");
            }
        }


        // Returns the base class's no-error value when every check passes.
        return msgNoError();
    }
}
