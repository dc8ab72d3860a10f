/*
 * Represents one line of a sales order as a JPA entity on the salesorder table, tied to its order
 * summary and to an item, and keeps its money fields in step with each other. A discount text such
 * as "10 5 -P2" is parsed into up to seven fractional percentages and one signed direct amount.
 * recomputeNet turns price and those parts into net. recomputeAmount turns order quantity and net
 * into amount, then tells the summary that its total changed. Most setters fire property-change
 * events through the inherited changeSupport, and the summary must be set before any setter that
 * reaches recomputeAmount, since that method reads it directly.
 */
package entity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "salesorder")
@NamedQueries({
    // Loads every line of every order, with no filter or ordering.
    @NamedQuery(name = "Salesorder.findAll", query = "SELECT s FROM Salesorder s")
})
public class Salesorder extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so it stays null for a new line until it is persisted;
    // equals and hashCode both read it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SalesOrderID", nullable = false)
    private Long salesOrderID;
    // Many lines join to one summary through the SalesOrderNo column; recomputeAmount and toString
    // both dereference this reference.
    @JoinColumn(name = "SalesOrderNo", referencedColumnName = "SalesOrderNo", nullable = false)
    @ManyToOne(optional = false)
    private Salesordersummary salesOrderNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;
    // Sum of released quantities from the withdrawals, see recomputeReceivedQuantity; getSaveError
    // rejects a line whose order quantity is below it.
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // Discount text kept as typed, not upper-cased; the percentage and direct fields hold its
    // parsed form, and getDiscount rebuilds text from those fields rather than from this one.
    @Column(name = "Discount", length = 45)
    private String discount;
    @Column(name = "ColorCharge")
    private Double colorCharge;
    @Column(name = "Seq")
    private Integer seq;
    // Unit price after discounts, written by recomputeNet; amount is order quantity times this
    // value.
    @Column(name = "Net")
    private Double net;
    // Each percentage is a fraction, so 0.1 means ten percent; recomputeNet applies the seven one
    // after another by multiplying, not by adding them.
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
    // Signed flat amount added to net after all percentages, so -2 lowers a net of 85.5 to 83.5.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic(optional = false)
    @Column(name = "ItemPrint", nullable = false)
    private String itemPrint;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Inverse side of Withdrawal.salesOrderID; only refresh cascades, so persisting or removing
    // this line does not persist or remove its withdrawals.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "salesOrderID")
    private List<Withdrawal> withdrawalList;
    @Column(name = "Remarks", length = 100)
    private String remarks;

    // Fields are set directly rather than through setters, so no events fire and recomputeAmount,
    // which needs the summary, is not reached while the summary is still null. The empty
    // withdrawal list lets recomputeReceivedQuantity run on a new line and give zero.
    public Salesorder() {
        create();
        this.receivedQuantity = 0.0;
        this.orderQuantity = 0.0;
        this.price = 0.0;
        this.withdrawalList = new ArrayList<>();
        this.discount = "";
    }

    public Long getSalesOrderID() {
        return salesOrderID;
    }

    public void setSalesOrderID(Long salesorderID) {
        Long oldSalesOrderID = this.salesOrderID;
        this.salesOrderID = salesorderID;
        changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesorderID);
    }

    public Salesordersummary getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(Salesordersummary salesorderNo) {
        Salesordersummary oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesorderNo;
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesorderNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);

    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    // Recomputes amount from the new quantity and the current net, which also fires the amount
    // event and the summary's totalAmount event.
    public void setOrderQuantity(Double orderQuantity) {
        this.orderQuantity = orderQuantity;
        recomputeAmount();
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // Net is rebuilt from the new price and the current discount parts, and setNet in turn
        // recomputes amount.
        recomputeNet();
    }

    // Returns the stored text as typed, which can differ from getDiscount: stored "10 5" is shown
    // by getDiscount as "-10 -5".
    public String getDiscountOriginal() {
        return this.discount;
    }

    public String getDiscount() {
        // Each nonzero percentage becomes its value times 100, prefixed by a minus when positive,
        // and direct1 becomes +P or -P followed by its absolute value. For 0.1, 0.05 and -2 the
        // result is "-10 -5 -P2". Zero slots are skipped and the trailing space is trimmed, so a
        // line with no discount gives an empty string.
        String temp = "";
        // The pattern drops trailing zeros and keeps at most two decimals, so 10.0 prints as 10
        // and 7.5 as 7.5.
        DecimalFormat format = new DecimalFormat("0.##");
        if (percentage1 != 0) {
            if (percentage1 > 0) {
                temp += "-";
            }
            temp += format.format(percentage1 * 100);
            temp += " ";
        }
        if (percentage2 != 0) {
            if (percentage2 > 0) {
                temp += "-";
            }
            temp += format.format(percentage2 * 100);
            temp += " ";
        }
        if (percentage3 != 0) {
            if (percentage3 > 0) {
                temp += "-";
            }
            temp += format.format(percentage3 * 100);
            temp += " ";
        }
        if (percentage4 != 0) {
            if (percentage4 > 0) {
                temp += "-";
            }
            temp += format.format(percentage4 * 100);
            temp += " ";
        }
        if (percentage5 != 0) {
            if (percentage5 > 0) {
                temp += "-";
            }
            temp += format.format(percentage5 * 100);
            temp += " ";
        }
        if (percentage6 != 0) {
            if (percentage6 > 0) {
                temp += "-";
            }
            temp += format.format(percentage6 * 100);
            temp += " ";
        }
        if (percentage7 != 0) {
            if (percentage7 > 0) {
                temp += "-";
            }
            temp += format.format(percentage7 * 100);
            temp += " ";
        }
        // direct1 is written last and gets no trailing space.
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

    // Parses discount text into the percentage slots and direct1. A token holding P is the direct
    // amount, with P and + removed, so "-P2" gives -2. Any other token has its minus signs
    // removed, is divided by 100, and goes into the slot that matches its token position. So "P5
    // 10" puts ten percent into percentage2, and non-P tokens past the seventh are parsed but not
    // stored.
    public void setDiscount(String discount) {
        // Old parts and text are captured first so the catch block can restore them if a token
        // fails to parse.
        float[] oldPercentages = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7};
        double oldDirect1 = direct1;
        String oldText = this.discount;
        try {
            //discount mao ni ang gi save sa database
            if (discount == null || discount.trim().isEmpty()) {
                this.setPercentage1(0);
                this.setPercentage2(0);
                this.setPercentage3(0);
                this.setPercentage4(0);
                this.setPercentage5(0);
                this.setPercentage6(0);
                this.setPercentage7(0);
                this.setDirect1(0);
                this.recomputeNet();
                return;
            }
            // Formatted before the reset, so the discount event carries the old display text.
            String oldDiscount = getDiscount();
            this.discount = discount;
            // Upper-casing lets a lowercase p mark the direct amount too, while the stored text
            // keeps its original case.
            discount = discount.toUpperCase();

            // All parts are reset before parsing so that slots missing from the new text do not
            // keep values from the old one. If a token fails to parse, the catch block below puts
            // the old text and parts back.
            this.setPercentage1(0);
            this.setPercentage2(0);
            this.setPercentage3(0);
            this.setPercentage4(0);
            this.setPercentage5(0);
            this.setPercentage6(0);
            this.setPercentage7(0);
            this.setDirect1(0);

            // A run of spaces separates two tokens like a single space.
            String[] split = discount.trim().split(" +");
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("P")) {
                    // Float.parseFloat accepts a leading minus, so the sign of the direct amount
                    // survives the replacements.
                    float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                    this.setDirect1(peso);
                } else {
                    // Removing every minus makes each percentage a positive fraction, whether it
                    // was typed as 10 or as -10, so both forms reduce the price.
                    float percent = Float.parseFloat(split[i].replace("-", ""));
                    if (i == 0) {
                        this.setPercentage1(percent / 100);
                    }
                    if (i == 1) {
                        this.setPercentage2(percent / 100);
                    }
                    if (i == 2) {
                        this.setPercentage3(percent / 100);
                    }
                    if (i == 3) {
                        this.setPercentage4(percent / 100);
                    }
                    if (i == 4) {
                        this.setPercentage5(percent / 100);
                    }
                    if (i == 5) {
                        this.setPercentage6(percent / 100);
                    }
                    if (i == 6) {
                        this.setPercentage7(percent / 100);
                    }
                }
            }
            // Net is recomputed once, after every token is parsed, and only when a price exists,
            // because recomputeNet multiplies the price.
            if (!discount.isEmpty()) {
                if (price != null) {
                    recomputeNet();
                }
            }
            // Listeners receive the old and new display text from getDiscount, not the raw input.
            changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
        } catch (NumberFormatException ex) {
            java.lang.System.out.println(itemCode != null ? itemCode.getItemCode() : null);
            java.lang.System.out.println(this.discount);
            this.discount = oldText;
            setPercentage1(oldPercentages[0]);
            setPercentage2(oldPercentages[1]);
            setPercentage3(oldPercentages[2]);
            setPercentage4(oldPercentages[3]);
            setPercentage5(oldPercentages[4]);
            setPercentage6(oldPercentages[5]);
            setPercentage7(oldPercentages[6]);
            setDirect1(oldDirect1);
        }
    }

    public Double getColorCharge() {
        return colorCharge;
    }

    public void setColorCharge(double colorCharge) {
        Double oldColorCharge = this.colorCharge;
        this.colorCharge = colorCharge;
        changeSupport.firePropertyChange("colorCharge", oldColorCharge, colorCharge);
        recomputeAmount();
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Double getNet() {
        return net;
    }

    // Fires the net event and then recomputes amount; this is the path by which every price or
    // discount change reaches amount and the summary total.
    public void setNet(double net) {
        Double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);
        recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    // Recomputes amount from the existing net only; net itself changes only when recomputeNet
    // runs, which setDiscount does after all slots are set.
    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }

    public float getPercentage6() {
        return percentage6;
    }

    public void setPercentage6(float percentage6) {
        this.percentage6 = percentage6;
    }

    public float getPercentage7() {
        return percentage7;
    }

    public void setPercentage7(float percentage7) {
        this.percentage7 = percentage7;
    }

    public double getDirect1() {
        return direct1;
    }

    // Only fires an event; net picks up the new value on the next recomputeNet.
    public void setDirect1(double direct1) {
        double oldDirect1 = this.direct1;
        this.direct1 = direct1;
        changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public String getItemPrint() {
        return itemPrint;
    }

    public void setItemPrint(String itemPrint) {
        String oldItemPrint = this.itemPrint;
        this.itemPrint = itemPrint;
        changeSupport.firePropertyChange("itemPrint", oldItemPrint, itemPrint);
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
        hash += (salesOrderID != null ? salesOrderID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Salesorder)) {
            return false;
        }
        Salesorder other = (Salesorder) object;
        if ((this.salesOrderID == null && other.salesOrderID != null)
                || (this.salesOrderID != null && !this.salesOrderID.equals(other.salesOrderID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null)
                || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the line as its order summary, so the summary must be set.
        return this.salesOrderNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return this.salesOrderID;
    }

    // Checks run in a fixed order and the message of the first failure is returned, so a line
    // missing both summary and price reports only the summary. With order 10 and received 12, the
    // difference is -2 and the quantity message is returned.
    @Override
    public String getSaveError() {
        if (this.salesOrderNo == null) {
            return msgValueRequired("PO No.");
        } else if (this.orderQuantity == null) {
            return msgValueRequired("Order Quantity");
        } else if (this.orderQuantity == 0) {
            return msgValueCannotBeZero("Order Quantity");
        } else if (this.orderQuantity < 0) {
            return msgValueCannotBeNegative("Order Quantity");
        } else if (this.price == null) {
            return msgValueRequired("Price");
        } else if (price < 0) {
            return msgValueCannotBeNegative("Price");
        } else if (round2((this.getOrderQuantity() - this.getReceivedQuantity())) < 0) {
            return "Order quantity cannot be less than Received Quantity.";
        }
        return msgNoError();
    }

    // Reads the summary's total before changing amount, so the totalAmount event carries the
    // before and after values. A null quantity or net gives an amount of 0, as for a new line that
    // has no net yet. With quantity 3 and net 83.5 the amount is 250.5.
    private void recomputeAmount() {
        Double oldTotalAmount = this.salesOrderNo.getTotalAmount();
        if (this.orderQuantity != null && this.net != null) {
            setAmount(this.orderQuantity * this.net);
        } else {
            setAmount(0D);
        }
        this.salesOrderNo.firePropertyChange("totalAmount", oldTotalAmount, this.salesOrderNo.getTotalAmount());
    }

    // Sums the released quantity over every withdrawal in the list, so an empty list gives 0 and
    // withdrawals of 4 and 6 give 10. The result goes through setReceivedQuantity so that its
    // event fires.
    public void recomputeReceivedQuantity() {
        Double var = 0d;
        for (int i = 0; i < this.withdrawalList.size(); i++) {
            var += this.withdrawalList.get(i).getReleasedQuantity();
        }
        this.setReceivedQuantity(var);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // Replaces the list without an event; received quantity follows the new list only when
    // recomputeReceivedQuantity runs.
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    // Applies each percentage in turn and then adds direct1: price 100 with 0.1, 0.05 and -2 gives
    // 100 × 0.9 × 0.95 − 2 = 83.5 before round2. The percentages are floats, so the product
    // carries small binary errors before round2 is applied. A non-null price is required.
    public void recomputeNet() {
        this.setNet(round2(this.price * (1.0 - this.percentage1) * (1.0 - this.percentage2) * (1.0 - this.percentage3) * (1.0 - this.percentage4) * (1.0 - this.percentage5) * (1.0 - this.percentage6) * (1.0 - this.percentage7) + this.direct1));
    }

    /**
     * @return the remarks
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * @param remarks the remarks to set
     */
    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }
}
