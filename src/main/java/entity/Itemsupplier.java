/*
 * Holds one supplier's price for one item in the itemsupplier table, along with a chain of up to
 * seven percentage adjustments and a flat amount, from which a net price is derived. Discount text
 * entered by a user flows through setDiscount, which parses it into the percentage fields and
 * direct1. recomputeNet then multiplies the price by each (1 + percentage), adds direct1, stores
 * the truncated result in net and notifies the linked Item. getDiscount turns the fields back into
 * normalized text. Setters report changes through the inherited changeSupport, and instances order
 * by price date.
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

@Entity
@Table(name = "itemsupplier")
@NamedQueries({
    @NamedQuery(name = "Itemsupplier.findAll", query = "SELECT i FROM Itemsupplier i")})
public class Itemsupplier extends BaseEntity implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    // Null until the row is inserted. equals, hashCode and getPrimarykey all rest on it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemSupplierID", nullable = false)
    private Integer itemSupplierID;
    @Basic(optional = false)
    @Column(name = "Seq", nullable = false)
    private short seq;
    @Basic(optional = false)
    @Column(name = "PriceDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date priceDate;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    // percentage1 to percentage7 hold signed fractions, so -0.1 means a 10 percent reduction.
    // recomputeNet applies them one after another as factors (1 + p), and setDiscount fills them
    // by token position.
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
    // A flat amount added after all percentage factors are applied. In discount text it is written
    // with a "P" marker.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    // The raw text last accepted by setDiscount, kept as typed. The numeric fields, not this text,
    // drive net and getDiscount.
    @Column(name = "Discount", nullable = false)
    private String discount;
    // Derived by recomputeNet from price, the percentages and direct1. A value set through setNet
    // is replaced at the next price or parsed discount change.
    @Column(name = "Net", nullable = false)
    private double net;
    @Column(name = "Remarks", nullable = false)
    private String remarks;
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
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;

    // priceDate defaults to the moment of construction, which compareTo then uses for ordering.
    // The percentages and discount start empty, so getDiscount returns "" until a discount is set.
    public Itemsupplier() {
        create();
        this.priceDate = new Date();
        this.percentage1 = 0;
        this.percentage2 = 0;
        this.percentage3 = 0;
        this.percentage4 = 0;
        this.percentage5 = 0;
        this.percentage6 = 0;
        this.percentage7 = 0;
        this.discount = "";
    }

    public Integer getItemSupplierID() {
        return itemSupplierID;
    }

    public void setItemSupplierID(Integer itemSupplierID) {
        Integer oldItemSupplierID = this.itemSupplierID;
        this.itemSupplierID = itemSupplierID;
        changeSupport.firePropertyChange("itemSupplierID", oldItemSupplierID, itemSupplierID);
    }

    public short getSeq() {
        return seq;
    }

    public void setSeq(short seq) {
        short oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Date getPriceDate() {
        return priceDate;
    }

    public void setPriceDate(Date priceDate) {
        Date oldPriceDate = this.priceDate;
        this.priceDate = priceDate;
        changeSupport.firePropertyChange("priceDate", oldPriceDate, priceDate);
    }

    public double getPrice() {
        return price;
    }

    // Recomputes net after the price event, so itemCode must already be set. The percentage and
    // direct setters below do not recompute, which leaves net unchanged until setPrice or
    // setDiscount runs.
    public void setPrice(double price) {
        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeNet();
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
    }

    public float getPercentage6() {
        return percentage6;
    }

    public void setPercentage6(float percentage6) {
        float oldPercentage6 = this.percentage6;
        this.percentage6 = percentage6;
        changeSupport.firePropertyChange("percentage6", oldPercentage6, percentage6);
    }

    public float getPercentage7() {
        return percentage7;
    }

    public void setPercentage7(float percentage7) {
        float oldPercentage7 = this.percentage7;
        this.percentage7 = percentage7;
        changeSupport.firePropertyChange("percentage7", oldPercentage7, percentage7);
    }

    public double getDirect1() {
        return direct1;
    }

    public void setDirect1(double direct1) {
        double oldDirect1 = this.direct1;
        this.direct1 = direct1;
        changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
    }

    // Returns the stored input exactly as given, with its original case and spacing, or "" for a
    // new instance. getDiscount instead rebuilds the text from the fields.
    public String getDiscountOriginal() {
        return discount;
    }

    // Rebuilds the text from the current fields, which gives the normalized form that setDiscount
    // parses back. For example, percentage1 -0.1, percentage2 0.05 and direct1 -3.5 give "-10 +5
    // -P3.5". All zero gives an empty string.
    public String getDiscount() {
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");

        // Zero terms are skipped. Positive terms get an explicit "+", negative ones carry the "-"
        // from DecimalFormat, and each term ends in a space that the final trim removes.
        if (percentage1 != 0) {
            if (percentage1 > 0) {
                temp += "+";
            }
            temp += format.format(percentage1 * 100);
            temp += " ";
        }

        if (percentage2 != 0) {
            if (percentage2 > 0) {
                temp += "+";
            }
            temp += format.format(percentage2 * 100);
            temp += " ";
        }

        if (percentage3 != 0) {
            if (percentage3 > 0) {
                temp += "+";
            }
            temp += format.format(percentage3 * 100);
            temp += " ";
        }

        if (percentage4 != 0) {
            if (percentage4 > 0) {
                temp += "+";
            }
            temp += format.format(percentage4 * 100);
            temp += " ";
        }

        if (percentage5 != 0) {
            if (percentage5 > 0) {
                temp += "+";
            }
            temp += format.format(percentage5 * 100);
            temp += " ";
        }

        if (percentage6 != 0) {
            if (percentage6 > 0) {
                temp += "+";
            }
            temp += format.format(percentage6 * 100);
            temp += " ";
        }

        if (percentage7 != 0) {
            if (percentage7 > 0) {
                temp += "+";
            }
            temp += format.format(percentage7 * 100);
            temp += " ";
        }

        // The sign is written by hand and the magnitude is formatted positive, so a negative
        // amount reads "-P3.5" rather than "P-3.5", which is the form setDiscount expects.
        if (direct1 != 0) {
            if (direct1 > 0) {
                temp += "+P";
                temp += format.format(direct1);
            } else {
                temp += "-P";
                temp += format.format(direct1 * -1);
            }
        }

        return temp.trim();
    }

    // Parses discount text into percentage1 to percentage7 and direct1, then recomputes net. The
    // current values are copied first so that a parse failure can restore them. Null or blank
    // input clears every percentage and direct1 and recomputes net, but it leaves the stored raw
    // text as it was and fires no discount event.
    public void setDiscount(String discount) {
        String oldDiscountText = this.discount;
        float[] oldPercentages = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7};
        double oldDirect1 = direct1;
        try {
            if (discount == null || discount.trim().isEmpty()) {
                setPercentage1(0);
                setPercentage2(0);
                setPercentage3(0);
                setPercentage4(0);
                setPercentage5(0);
                setPercentage6(0);
                setPercentage7(0);

                setDirect1(0);
                recomputeNet();
                return;
            }

            // Captured before the fields are reset, so the final event carries the previous
            // normalized text.
            String oldDiscount = getDiscount();
            // The raw text is stored before parsing. The catch block puts the earlier text back if
            // parsing fails.
            this.discount = discount;

            // Upper-casing lets a lowercase "p" mark a direct amount too.
            discount = discount.toUpperCase();
            // Every position is reset first, so positions the new text leaves out fall to zero.
            // For example, changing "10 5" to "10" clears percentage2.
            setPercentage1(0);
            setPercentage2(0);
            setPercentage3(0);
            setPercentage4(0);
            setPercentage5(0);
            setPercentage6(0);
            setPercentage7(0);

            setDirect1(0);

            // Space-separated tokens: percentages by position, or a direct amount marked with "P"
            String[] split = discount.trim().split("\\s+");
            // Index i counts every token, including "P" tokens, so "P5 10" puts 10 percent into
            // percentage2, not percentage1. Non-"P" tokens at index 7 or later are parsed but not
            // stored.
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("P")) {
                    // Only "P" and "+" are stripped, so the sign survives: "-P5" gives -5 and
                    // "+P5" gives 5. If several tokens carry "P", the last one wins.
                    float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                    setDirect1(peso);
                } else {
                    // A token such as "+12.5" becomes 12.5 and is stored as 0.125. "-5" is stored
                    // as -0.05.
                    float percent = Float.parseFloat(split[i].replace("+", ""));
                    if (i == 0) {
                        setPercentage1(percent / 100);
                    }
                    if (i == 1) {
                        setPercentage2(percent / 100);
                    }
                    if (i == 2) {
                        setPercentage3(percent / 100);
                    }
                    if (i == 3) {
                        setPercentage4(percent / 100);
                    }
                    if (i == 4) {
                        setPercentage5(percent / 100);
                    }
                    if (i == 5) {
                        setPercentage6(percent / 100);
                    }
                    if (i == 6) {
                        setPercentage7(percent / 100);
                    }
                }
            }

            // Net is recomputed once, after every token is applied. The event then reports the
            // normalized text, so input "10 -5" is announced as "+10 -5".
            recomputeNet();
            changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
        } catch (NumberFormatException e) {
            // Writes the item code (or null) and the upper-cased input to standard output.
            java.lang.System.out.println(itemCode != null ? itemCode.getItemCode() : null);
            java.lang.System.out.println(discount);
            this.discount = oldDiscountText;
            setPercentage1(oldPercentages[0]);
            setPercentage2(oldPercentages[1]);
            setPercentage3(oldPercentages[2]);
            setPercentage4(oldPercentages[3]);
            setPercentage5(oldPercentages[4]);
            setPercentage6(oldPercentages[5]);
            setPercentage7(oldPercentages[6]);
            setDirect1(oldDirect1);
            recomputeNet();
            // The event carries null as its old value and the restored normalized text as its new
            // value.
            changeSupport.firePropertyChange("discount", null, getDiscount());
        }
    }

    public double getNet() {
        return net;
    }

    public void setNet(double net) {
        double oldNet = this.net;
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

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    // Uses only the generated id. Every unsaved instance therefore hashes to 0, and an instance's
    // hash changes once its id is assigned.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemSupplierID != null ? itemSupplierID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemsupplier)) {
            return false;
        }
        Itemsupplier other = (Itemsupplier) object;
        // Price, supplier and discount play no part in equality; only the id is compared.
        if ((this.itemSupplierID == null && other.itemSupplierID != null) || (this.itemSupplierID != null && !this.itemSupplierID.equals(other.itemSupplierID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Itemitem[ itemItemID=" + itemSupplierID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.itemSupplierID;
    }

    // Performs no checks, so every state is accepted for saving.
    @Override
    public String getSaveError() {
        return msgNoError();
    }

    // Called by setPrice and by setDiscount on every path, including rollback.
    private void recomputeNet() {
        String oldItemDiscount = null;
        Double oldItemNetPrice = null;
        // For example, price 200 with percentage1 -0.1, percentage2 -0.05 and direct1 -3 gives 200
        // × 0.9 × 0.95 − 3 = 168. A result of 85.57 is stored as 85.5. Zero percentages contribute
        // a factor of 1, so with no discount net is the price truncated to one decimal.
        double tempNet = price
                * (1 + percentage1)
                * (1 + percentage2)
                * (1 + percentage3)
                * (1 + percentage4)
                * (1 + percentage5)
                * (1 + percentage6)
                * (1 + percentage7)
                + direct1;
        double tempNetRound = ceil(tempNet, 1);

        if (tempNetRound - tempNet > .05) {
            tempNetRound = tempNetRound - .05;
        }

        // Net is truncated to one decimal place, after rounding to two so that float noise (85.4999
        // for 85.5) does not cut a tenth off
        setNet(Math.floor(round2(tempNet) * 10) / 10);

        // Tells the linked Item, with null old values, that its discount and cost properties may
        // have changed now that net has moved. itemCode is dereferenced directly, so the item must
        // be set before setPrice or a parsed setDiscount runs.
        itemCode.firePropertyChange("discount", oldItemDiscount, itemCode.getDiscount());
        itemCode.firePropertyChange("cost", oldItemNetPrice, itemCode.getCost());
    }

    // Orders by price date, earliest first under a natural sort. If either date is null, the two
    // count as equal (0). The argument is cast without a check, so an argument that is not an
    // Itemsupplier throws ClassCastException.
    @Override
    public int compareTo(Object o) {
        if (priceDate != null && ((Itemsupplier) o).getPriceDate() != null) {
            return priceDate.compareTo(((Itemsupplier) o).getPriceDate());
        } else {
            return 0;
        }
    }
}
