/*
 * Holds one selling unit of an item as a persistent row: the unit, its conversion factor, a price,
 * up to seven percentage discounts and one direct amount, and the resulting net price. The
 * discount is kept twice, as the text last accepted by setDiscount and as parsed fields, and
 * getDiscount rebuilds a normalised text from the fields. setPrice and setDiscount each end by
 * calling recomputeNet, which writes net through setNet, so listeners see the price or discount
 * event followed by a net event. The generated ID alone defines identity, and getSaveError checks
 * unit, conversion and price in that order.
 */
package entity;

import java.io.Serializable;
import java.text.DecimalFormat;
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
 * Selling unit of an item with its price list entry: conversion from the buy unit, price, discount
 * and the net price derived from them.
 */
@Entity
@Table(name = "itemunit")
@NamedQueries({
    @NamedQuery(name = "Itemunit.findAll", query = "SELECT i FROM Itemunit i")})
public class Itemunit extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Filled by the database on insert, so it stays null on a new unit until saved; hashCode,
    // equals and getPrimarykey all depend on it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemUnitID", nullable = false)
    private Integer itemUnitID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "UnitOfMeasureCode", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure unitOfMeasureCode;
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private Double conversion;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // Each percentage is a fraction, 0.05 for 5, because setDiscount divides by 100 and
    // getDiscount multiplies back.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    @Basic(optional = false)
    @Column(name = "Percentage6", nullable = false)
    private float percentage6;
    @Basic(optional = false)
    @Column(name = "Percentage7", nullable = false)
    private float percentage7;
    // A per-unit amount added to the net after all percentages are applied; a negative value
    // lowers the net.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    // Raw discount text as last accepted, which can differ in spacing or case from what
    // getDiscount rebuilds.
    @Column(name = "Discount", length = 45)
    private String discount;
    @Basic(optional = false)
    @Column(name = "Net", nullable = false)
    private Double net;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    // Special rows are hidden from the price list unless the caller asks for them.
    @Column(name = "Special")
    private boolean special;
    @Column(name = "Seq")
    private Integer seq;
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

    // A new unit converts one to one, with zero price and no discount.
    public Itemunit() {
        create();
        conversion = 1d;
        price = 0d;
        net = 0d;
        discount = "";
        special = false;
    }

    // Only the key is set, so conversion, price, net and discount stay null and getSaveError
    // rejects the object until they are filled.
    public Itemunit(Integer itemUnitID) {
        this.itemUnitID = itemUnitID;
    }

    public Integer getItemUnitID() {
        return itemUnitID;
    }

    public void setItemUnitID(Integer itemUnitID) {
        Integer oldItemUnitID = this.itemUnitID;
        this.itemUnitID = itemUnitID;
        changeSupport.firePropertyChange("itemUnitID", oldItemUnitID, itemUnitID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Unitofmeasure getUnitOfMeasureCode() {
        return unitOfMeasureCode;
    }

    public void setUnitOfMeasureCode(Unitofmeasure unitOfMeasureCode) {
        Unitofmeasure oldUnitOfMeasureCode = this.unitOfMeasureCode;
        this.unitOfMeasureCode = unitOfMeasureCode;
        changeSupport.firePropertyChange("unitOfMeasureCode", oldUnitOfMeasureCode, unitOfMeasureCode);
    }

    public Double getConversion() {
        return conversion;
    }

    public void setConversion(Double conversion) {
        Double oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Double getPrice() {
        return price;
    }

    // Net follows every price change.
    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // Net is recomputed after the price event fires, so a listener on price still sees the old
        // net.
        recomputeNet();
    }

    // Returns the text exactly as last stored, not rebuilt from the percentages.
    public String getDiscountOriginal() {
        return discount;
    }

    // Rebuilds the text from the stored fractions: 0.05 and 0.03 print as "-5 -3", and a direct
    // amount follows as "+P2" or "-P2". All zero gives an empty string.
    public String getDiscount() {
        // The pattern prints at most two decimals and no trailing zeros, so 0.125 shows as 12.5
        // and 0.1 as 10, which also hides float error from the multiplication by 100.
        DecimalFormat format = new DecimalFormat("0.##");
        float[] percentages = {percentage1, percentage2, percentage3, percentage4,
            percentage5, percentage6, percentage7};
        String temp = "";
        for (int i = 0; i < percentages.length; i++) {
            // Zero slots are skipped, so percentage1 0.05 with percentage3 0.03 prints "-5 -3",
            // the same as two adjacent slots.
            if (percentages[i] != 0) {
                if (percentages[i] > 0) {
                    temp += "-";
                }
                temp += format.format(percentages[i] * 100) + " ";
            }
        }
        if (direct1 != 0) {
            temp += (direct1 > 0 ? "+P" : "-P") + format.format(Math.abs(direct1));
        }
        // Trim drops the space left after the last percentage when no direct amount follows.
        return temp.trim();
    }

    // Parses space-separated tokens as in Purchasing: "-5 -3" gives percentage1 0.05 and
    // percentage2 0.03, a token with "P" is the direct amount per unit. Every slot is cleared
    // first, so null or blank text removes the discount. Net is recomputed afterwards.
    public void setDiscount(String discount) {
        // The old value is the rebuilt text, not the raw field, so the event compares two
        // normalised forms.
        String oldDiscount = getDiscount();
        float[] percentages = new float[7];
        double direct = 0;
        if (discount != null && !discount.trim().isEmpty()) {
            // Tokens are parsed into locals first, so a failing token leaves every field
            // untouched.
            try {
                // Upper-casing lets "p2" count as a direct amount, and splitting on runs of spaces
                // ignores extra spacing.
                String[] split = discount.trim().toUpperCase().split(" +");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains("P")) {
                        // Only "P" and "+" are stripped, so "-P2" parses to -2 and "+P2" to 2; if
                        // several tokens contain P, the last one wins.
                        direct = Double.parseDouble(split[i].replace("P", "").replace("+", ""));
                    } else if (i < percentages.length) {
                        // Every minus sign is removed, so "5" and "-5" both mean a 5 percent
                        // discount.
                        percentages[i] = Float.parseFloat(split[i].replace("-", "")) / 100;
                    }
                }
            } catch (NumberFormatException e) {
                // Unreadable text leaves the discount as it was.
                return;
            }
        }
        // The text is stored exactly as given, null included, and only after parsing succeeded.
        this.discount = discount;
        percentage1 = percentages[0];
        percentage2 = percentages[1];
        percentage3 = percentages[2];
        percentage4 = percentages[3];
        percentage5 = percentages[4];
        percentage6 = percentages[5];
        percentage7 = percentages[6];
        direct1 = direct;
        // The new value is rebuilt too, so respacing the same discount gives equal old and new
        // values.
        changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
        recomputeNet();
    }

    public float getPercentage1() {
        return percentage1;
    }

    public float getPercentage2() {
        return percentage2;
    }

    public float getPercentage3() {
        return percentage3;
    }

    public float getPercentage4() {
        return percentage4;
    }

    public float getPercentage5() {
        return percentage5;
    }

    public float getPercentage6() {
        return percentage6;
    }

    public float getPercentage7() {
        return percentage7;
    }

    public double getDirect1() {
        return direct1;
    }

    public Double getNet() {
        return net;
    }

    // Net may also be set by hand, for example to keep a stored net after the discount was
    // re-parsed.
    public void setNet(Double net) {
        // Touches neither price nor discount, so the next setPrice or setDiscount overwrites a net
        // set here.
        Double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        boolean oldSpecial = this.special;
        this.special = special;
        changeSupport.firePropertyChange("special", oldSpecial, special);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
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

    // Net is price compounded by each percentage, plus the direct amount, rounded to two
    // decimals. For example, 100 with "-10 -5" gives 85.5, and "+P2" on top gives 87.5.
    private void recomputeNet() {
        // A missing price yields a net of 0 instead of a NullPointerException from unboxing in the
        // product below.
        if (price == null) {
            setNet(0d);
            return;
        }
        // The float percentages are widened to double before multiplying. The result is not
        // clamped, so a price of 1 with a direct amount of -2 gives -1.
        setNet(round2(price
                * (1.0 - percentage1)
                * (1.0 - percentage2)
                * (1.0 - percentage3)
                * (1.0 - percentage4)
                * (1.0 - percentage5)
                * (1.0 - percentage6)
                * (1.0 - percentage7)
                + direct1));
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Units without an ID, such as unsaved ones, all hash to 0.
        hash += (itemUnitID != null ? itemUnitID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemunit)) {
            return false;
        }
        Itemunit other = (Itemunit) object;
        if ((this.itemUnitID == null && other.itemUnitID != null) || (this.itemUnitID != null && !this.itemUnitID.equals(other.itemUnitID))) {
            return false;
        }
        return true;
    }

    // Shown by lookups, so it is the unit.
    @Override
    public String toString() {
        // Without a unit the text falls back to the class name and ID, and the ID is null for an
        // unsaved unit.
        return unitOfMeasureCode != null ? unitOfMeasureCode.toString() : "entity.Itemunit[ itemUnitID=" + itemUnitID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemUnitID;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure, so only one message comes back; net and the discount
        // fields are not checked here.
        if (unitOfMeasureCode == null) {
            return msgValueRequired("Unit");
        } else if (conversion == null) {
            return msgValueRequired("Conversion");
        } else if (conversion == 0) {
            return msgValueCannotBeZero("Conversion");
        } else if (price == null) {
            return msgValueRequired("Price");
        } else if (price < 0) {
            return msgValueCannotBeNegative("Price");
        }
        return msgNoError();
    }
}
