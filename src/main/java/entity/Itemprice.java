/*
 * Maps a row of itemprice: a price for one Item under one Discount, effective from a calendar
 * date, with a status character and audit columns under a generated identity key. The price can be
 * derived: setDiscountID stores the discount and then calls recomputePrice, which takes the item's
 * selling price and raises it in turn by each of the discount's five percentages. Only setItemCode
 * and setDiscountID fire change events; the other setters assign without one. equals matches on
 * both id and effectivity date, while hashCode uses the id alone.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "itemprice")
public class Itemprice extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database assigns this value on insert, so it is null on a new instance until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemPriceID", nullable = false)
    private Integer itemPriceID;
    /**
     * TemporalType.DATE keeps only the calendar date in the column, so the time of day held in
     * this Date is not stored.
     */
    @Basic(optional = false)
    @Column(name = "EffectivityDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date effectivityDate;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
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
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    /**
     * This link is required. recomputePrice reads its five percentages, so it must be non-null
     * whenever the item has a selling price.
     */
    @JoinColumn(name = "discountID", referencedColumnName = "discountID", nullable = false)
    @ManyToOne(optional = false)
    private Discount discountID;

    /**
     * Calls create(), then defaults a new price to status 'N' and an effective date of the current
     * moment.
     */
    public Itemprice() {
        this.create();
        status = 'N';
        effectivityDate = new Date();
    }

    /**
     * This constructor skips create() and the defaults, leaving status and effectivityDate null.
     */
    public Itemprice(Integer itemPriceID) {
        this.itemPriceID = itemPriceID;
    }

    public Itemprice(Integer itemPriceID, Date effectivityDate, double price, Character status, String createdID, Date createdDate) {
        this.itemPriceID = itemPriceID;
        this.effectivityDate = effectivityDate;
        this.price = price;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public Integer getItemPriceID() {
        return itemPriceID;
    }

    public void setItemPriceID(Integer itemPriceID) {
        this.itemPriceID = itemPriceID;
    }

    public Date getEffectivityDate() {
        return effectivityDate;
    }

    public void setEffectivityDate(Date effectivityDate) {
        this.effectivityDate = effectivityDate;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        this.status = status;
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

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Discount getDiscountID() {
        return discountID;
    }

    /**
     * Set the item first, because recomputePrice reads itemCode right after the discount is
     * stored. The recomputed value overwrites any price set earlier, and setPrice fires no event.
     */
    public void setDiscountID(Discount discountID) {
        Discount oldDiscountID = this.discountID;
        this.discountID = discountID;
        changeSupport.firePropertyChange("discountID", oldDiscountID, discountID);
        recomputePrice();
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses the id alone, which fits equals: objects that are equal share an id, so they also
        // share a hash.
        hash += (itemPriceID != null ? itemPriceID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemprice)) {
            return false;
        }
        Itemprice other = (Itemprice) object;
        if ((this.itemPriceID == null && other.itemPriceID != null) || (this.itemPriceID != null && !this.itemPriceID.equals(other.itemPriceID))) {
            return false;
        }
        // Dates compare to the millisecond, so two rows with the same id whose dates differ only
        // in time of day are not equal.
        if ((this.effectivityDate == null && other.effectivityDate != null) || (this.effectivityDate != null && !this.effectivityDate.equals(other.effectivityDate))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Itemprice[ itemPriceID=" + itemPriceID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemPriceID;
    }

    /**
     * Each step adds a percentage of the running total, so the rates compound rather than add. For
     * example, a selling price of 100 with percentages 0.10 and 0.05 and the rest 0 gives 110,
     * then 115.5, not 115. A value of 0.10 therefore means ten percent. A null selling price
     * leaves the price unchanged.
     */
    public void recomputePrice() {
        if (itemCode.getSellingPrice() != null) {
            double tmpPrice = itemCode.getSellingPrice();
            //markup           
            tmpPrice += (tmpPrice * discountID.getPercentage1());
            tmpPrice += (tmpPrice * discountID.getPercentage2());
            tmpPrice += (tmpPrice * discountID.getPercentage3());
            tmpPrice += (tmpPrice * discountID.getPercentage4());
            tmpPrice += (tmpPrice * discountID.getPercentage5());
            setPrice(tmpPrice);
        }
    }

    @Override
    public String getSaveError() {  
        // Always reports no error; price, date and status are not checked here.
        return msgNoError();
    }
}
