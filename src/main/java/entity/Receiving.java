/*
 * JPA entity for one line of a receiving document, holding the item, the received, returned and
 * issued quantities, a price with up to seven stacked percentage discounts plus one direct amount,
 * and the paid amount. Each setter fires a property-change event through the inherited
 * changeSupport. Derived values such as net, balance and the discount text are computed on each
 * read instead of being stored. The return quantity is rebuilt from the return-detail list by
 * recomputeReturnQuantity. getSaveError checks the item, then the quantity, then the price, and
 * reports only the first problem it finds.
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

/**
 * Persisted line of a receiving document. Quantity, price or discount changes recompute the amount
 * and tell the parent summary that its totals changed.
 */
@Entity
@Table(name = "receiving")
@NamedQueries({
    @NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database assigns the identity on insert, so the id is null until the line is saved, and
    // hashCode and equals treat such lines differently from saved ones.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;
    // The owning document is required. Setting it also supplies a default site to the line.
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // Optional link to the purchase order line this receipt fills.
    @JoinColumn(name = "PurchasingID", referencedColumnName = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "ReceivingSite", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site receivingSite;
    @JoinColumn(name = "ReceivingUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure receivingUnit;
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    // Kept equal to the sum of the return-detail quantities by recomputeReturnQuantity. It does
    // not feed into the amount.
    @Basic(optional = false)
    @Column(name = "ReturnQuantity", nullable = false)
    private Double returnQuantity;
    // Only read by the stock queries, which take ReceivedQuantity - IssuedQuantity as available.
    @Basic(optional = false)
    @Column(name = "IssuedQuantity", nullable = false)
    private Double issuedQuantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // Percentages 1 to 7 hold fractions, not whole percents: 0.05 means 5 percent. Only
    // setDiscount assigns them, and it never stores a negative value because it strips the minus
    // sign.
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
    // Signed money amount per unit. It is added to the net after all percentages are applied, so
    // the percentages never reduce it.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    // Holds the raw text last passed to setDiscount. getDiscount never reads this field, so what
    // is stored here and what is shown can differ, for example "-5  -3" is stored while "-5 -3" is
    // shown.
    @Column(name = "Discount", length = 45)
    private String discount;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // Primitive type, so it is never null. This is why getBalance only needs to test the amount
    // for null.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Column(name = "CurrentMileage")
    private Double currentMileage;
    @Column(name = "BatchNo", length = 45)
    private String batchNo;
    // Set by DataSync to the line's own ReceivingNo on downloaded lines that were detached from
    // their purchasing line, so they can be deleted later.
    @Column(name = "Temp", length = 45)
    private String temp;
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
    // Cascades only merge and refresh, so a new return detail must be persisted on its own. The
    // list is mapped by the detail's receivingID field.
    @OneToMany(cascade = {
        CascadeType.MERGE,
        CascadeType.REFRESH},
            mappedBy = "receivingID")
    private List<Receivingreturndetail> receivingreturndetailList;

    // Quantities and money start at zero so the arithmetic can unbox them. The fields are set
    // directly, because the setters would recompute against a summary that is not set yet.
    public Receiving() {
        create();
        receivedQuantity = 0d;
        returnQuantity = 0d;
        issuedQuantity = 0d;
        price = 0d;
        amount = 0d;
        paidAmount = 0d;
        currentMileage = 0d;
        discount = "";
        receivingreturndetailList = new ArrayList<Receivingreturndetail>();
    }

    // Skips create() and the zero defaults, so the quantities, price, amount and return list all
    // stay null. getNet and getBalance return null, and the return list must be set before
    // recomputeReturnQuantity is called.
    public Receiving(Long receivingID) {
        this.receivingID = receivingID;
    }

    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    // A line without a site takes the summary's site, since lines added to a document are not
    // otherwise given one.
    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
        // Fills the site only when none is set, so a site chosen earlier survives a change of
        // parent document.
        if (receivingNo != null && receivingSite == null) {
            setReceivingSite(receivingNo.getSiteCode());
        }
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Site getReceivingSite() {
        return receivingSite;
    }

    public void setReceivingSite(Site receivingSite) {
        Site oldReceivingSite = this.receivingSite;
        this.receivingSite = receivingSite;
        changeSupport.firePropertyChange("receivingSite", oldReceivingSite, receivingSite);
    }

    public Unitofmeasure getReceivingUnit() {
        return receivingUnit;
    }

    public void setReceivingUnit(Unitofmeasure receivingUnit) {
        Unitofmeasure oldReceivingUnit = this.receivingUnit;
        this.receivingUnit = receivingUnit;
        changeSupport.firePropertyChange("receivingUnit", oldReceivingUnit, receivingUnit);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        // Recomputes after the quantity event, so listeners see quantity, then amount and balance,
        // then the summary totals.
        recomputeAmount();
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        // No recompute here, because the amount depends only on received quantity and net.
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
    }

    public Double getIssuedQuantity() {
        return issuedQuantity;
    }

    public void setIssuedQuantity(Double issuedQuantity) {
        Double oldIssuedQuantity = this.issuedQuantity;
        this.issuedQuantity = issuedQuantity;
        changeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        // The old net is captured before the price changes. Net is derived, so reading it
        // afterwards would give the new value twice and PropertyChangeSupport would not fire an
        // event for equal values.
        Double oldNet = getNet();
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        changeSupport.firePropertyChange("net", oldNet, getNet());
        recomputeAmount();
    }

    // Rebuilds the text from the stored fractions, as Purchasing does: 0.05 and 0.03 print as
    // "-5 -3", and a direct amount follows as "+P2" or "-P2". All zero gives an empty string.
    public String getDiscount() {
        DecimalFormat format = new DecimalFormat("0.##");
        float[] percentages = {percentage1, percentage2, percentage3, percentage4,
            percentage5, percentage6, percentage7};
        String temp = "";
        for (int i = 0; i < percentages.length; i++) {
            // Empty slots are skipped, so "-5 0 -3" stored by setDiscount prints back as "-5 -3".
            if (percentages[i] != 0) {
                if (percentages[i] > 0) {
                    temp += "-";
                }
                // Multiplies back to a percent. The "0.##" pattern keeps up to two decimals, so
                // 0.125 prints as 12.5.
                temp += format.format(percentages[i] * 100) + " ";
            }
        }
        if (direct1 != 0) {
            // 2.5 prints as "+P2.5" and -2 as "-P2". The sign is written out, and the formatted
            // value is the absolute value.
            temp += (direct1 > 0 ? "+P" : "-P") + format.format(Math.abs(direct1));
        }
        // Removes the space left after the last percentage when there is no direct amount.
        return temp.trim();
    }

    // Tokens are split on spaces: "-5 -3" gives percentage1 0.05 and percentage2 0.03 (the sign
    // is dropped, every percentage is a markdown), a token with "P" is the direct amount per
    // unit. Every slot is cleared first, so null or blank text removes the discount. Unreadable
    // text leaves everything as it was.
    public void setDiscount(String discount) {
        // Old discount text and old net are read before any field changes, so both events carry
        // real old values.
        String oldDiscount = getDiscount();
        Double oldNet = getNet();
        float[] percentages = new float[7];
        double direct = 0;
        if (discount != null && !discount.trim().isEmpty()) {
            try {
                // Upper-casing lets "p2" work. Splitting on " +" treats runs of spaces as a single
                // separator.
                String[] split = discount.trim().toUpperCase().split(" +");
                for (int i = 0; i < split.length; i++) {
                    if (split[i].contains("P")) {
                        // Only "P" and "+" are removed, so "-P2" becomes "-2" and parses to -2,
                        // while "+P2" becomes 2.
                        direct = Double.parseDouble(split[i].replace("P", "").replace("+", ""));
                    } else if (i < percentages.length) {
                        // "-12.5" loses its minus sign and becomes 12.5 / 100 = 0.125.
                        percentages[i] = Float.parseFloat(split[i].replace("-", "")) / 100;
                    }
                }
            } catch (NumberFormatException e) {
                // Returns before any field is assigned, so a bad token such as "abc" also discards
                // the tokens that did parse, and no events fire.
                return;
            }
        }
        // The raw text is stored exactly as given, including null.
        this.discount = discount;
        percentage1 = percentages[0];
        percentage2 = percentages[1];
        percentage3 = percentages[2];
        percentage4 = percentages[3];
        percentage5 = percentages[4];
        percentage6 = percentages[5];
        percentage7 = percentages[6];
        direct1 = direct;
        changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
        changeSupport.firePropertyChange("net", oldNet, getNet());
        recomputeAmount();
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

    // Unit cost after discount, not stored: price compounded by each percentage, plus the direct
    // amount, rounded to two decimals. For example, 100 with "-10 -5" gives 85.5. Null while the
    // price is null.
    public Double getNet() {
        if (price == null) {
            return null;
        }
        // The direct amount can be negative: 100 with "-10 P-5" gives 100 x 0.9 - 5 = 85. Float
        // fractions such as 0.1 are not exact in binary, and the final rounding hides that error.
        return round2(price
                * (1.0 - percentage1)
                * (1.0 - percentage2)
                * (1.0 - percentage3)
                * (1.0 - percentage4)
                * (1.0 - percentage5)
                * (1.0 - percentage6)
                * (1.0 - percentage7)
                + direct1);
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        // Balance is derived from the amount, so its old value must be read before the amount is
        // replaced.
        Double oldBalance = getBalance();
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        Double oldBalance = getBalance();
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    // Amount still unpaid, for example 338 minus 100 is 238. Null while the amount is null.
    public Double getBalance() {
        // A line with amount 0 and paid 50 gives -50. The balance is not kept at or above zero.
        return amount == null ? null : amount - paidAmount;
    }

    public Double getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(Double currentMileage) {
        Double oldCurrentMileage = this.currentMileage;
        this.currentMileage = currentMileage;
        changeSupport.firePropertyChange("currentMileage", oldCurrentMileage, currentMileage);
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        String oldBatchNo = this.batchNo;
        this.batchNo = batchNo;
        changeSupport.firePropertyChange("batchNo", oldBatchNo, batchNo);
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        String oldTemp = this.temp;
        this.temp = temp;
        changeSupport.firePropertyChange("temp", oldTemp, temp);
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    public void setReceivingreturndetailList(List<Receivingreturndetail> receivingreturndetailList) {
        this.receivingreturndetailList = receivingreturndetailList;
    }

    // The returned quantity is the sum of the return lines' quantities. The list must be loaded
    // and include unsaved lines, which Receivingreturndetail adds itself.
    public void recomputeReturnQuantity() {
        // An empty list gives 0. Each detail quantity is unboxed, so every detail needs a non-null
        // quantity.
        Double total = 0d;
        for (int i = 0; i < receivingreturndetailList.size(); i++) {
            total += receivingreturndetailList.get(i).getQuantity();
        }
        // Goes through the setter so the returnQuantity event fires.
        setReturnQuantity(total);
    }

    // Amount is received quantity times net, for example 4 x 85.5 = 342. The summary's totals are
    // read before the change so its events carry old and new values.
    public void recomputeAmount() {
        Double oldTotalAmount = null;
        Double oldOriginalAmount = null;
        // A line not yet attached to a document skips both the read and the events. This happens
        // while a line is built before setReceivingNo.
        if (receivingNo != null) {
            oldTotalAmount = receivingNo.getTotalAmount();
            oldOriginalAmount = receivingNo.getOriginalAmount();
        }
        // A non-null price guarantees a non-null net, so the multiplication cannot unbox null.
        if (receivedQuantity != null && price != null) {
            setAmount(round2(receivedQuantity * getNet()));
        } else {
            // A missing quantity or price gives 0 rather than null, so the non-null Amount column
            // and the summary totals still have a value.
            setAmount(0d);
        }
        if (receivingNo != null) {
            // The totals are read again after setAmount, so each event pairs the document's totals
            // from before and after this line changed.
            receivingNo.firePropertyChange("totalAmount", oldTotalAmount, receivingNo.getTotalAmount());
            receivingNo.firePropertyChange("originalAmount", oldOriginalAmount, receivingNo.getOriginalAmount());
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

    @Override
    public int hashCode() {
        // Only the id feeds the hash, so every unsaved line hashes to 0 and equals separates them
        // by item. A line placed in a hash set before saving lands in a different bucket once its
        // id is assigned.
        int hash = 0;
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    // As in Purchasing, unsaved lines (null id) are told apart by their item.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        // Two null ids pass on to the item check. Differing ids return false at once.
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        // Two unsaved lines for the same item are equal, so list remove or contains matches the
        // first one. Saved lines need both the same id and the same item.
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    // Shows the summary's number when attached.
    @Override
    public String toString() {
        if (receivingNo != null) {
            return receivingNo.toString();
        }
        // Used only for a line with no document yet.
        return "entity.Receiving[ receivingID=" + receivingID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return receivingID;
    }

    @Override
    public String getSaveError() {
        // Checks run in this order and the first failure is returned. A quantity of 0 and a price
        // of 0 are both accepted.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (receivedQuantity == null) {
            return msgValueRequired("Quantity");
        } else if (receivedQuantity < 0) {
            return msgValueCannotBeNegative("Quantity");
        } else if (price == null) {
            return msgValueRequired("Price");
        } else if (price < 0) {
            return msgValueCannotBeNegative("Price");
        }
        return msgNoError();
    }
}
