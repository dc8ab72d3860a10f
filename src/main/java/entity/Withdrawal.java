/*
 * Models one persisted line of a withdrawal: a quantity of an item released against a sales order
 * and grouped under a Withdrawalsummary, with its price, discount, net, amount and commission.
 * Each setter fires a property-change event through the inherited changeSupport, and several
 * setters cascade. Quantity changes flow through setReceivedQuantity into recomputeAmount, and
 * price and discount changes flow through recomputeNet and setNet into recomputeAmount, which ends
 * in recomputeCommissionAmount. The discount is held both as raw text and as seven fractional
 * percentages plus a flat adjustment direct1; setDiscount parses the text into these fields and
 * getDiscount renders them back. Amount and commission changes are also announced on the owning
 * summary as totalAmount and totalCommission, and released-quantity changes ask the sales order to
 * recompute its received quantity.
 */
package entity;

import java.io.Serializable;
import java.text.DecimalFormat;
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
import javax.persistence.Transient;

/**
 * Mapped to the withdrawal table; the named query Withdrawal.findAll selects every row.
 */
@Entity
@Table(name = "withdrawal")
@NamedQueries({
    @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")})
public class Withdrawal extends BaseEntity implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    // Identity-generated key, so it stays null until the row is inserted; equals, hashCode and
    // toString all read it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    @Column(name = "Seq")
    private Integer seq;
    // Quantity released; together with returnQuantity it derives receivedQuantity, and
    // recomputeAmount multiplies it by net and colorCharge.
    @Basic(optional = false)
    @Column(name = "ReleasedQuantity", nullable = false)
    private Double releasedQuantity;
    // Derived as releasedQuantity minus returnQuantity, with a null return counted as 0;
    // commission is computed on this quantity, not on the released one.
    @Column(name = "ReceivedQuantity", precision = 22)
    private Double receivedQuantity;
    @Column(name = "ReturnQuantity", precision = 22)
    private Double returnQuantity;
    @Column(name = "DeliveredQuantity")
    private Double deliveredQuantity;
    @Column(name = "VariancePercent")
    private Float variancePercent;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private Double conversion;
    // The seven percentage fields are fractions, so 0.1 means ten percent; recomputeNet applies
    // them in sequence, and setDiscount fills them from the discount tokens by position.
    @Basic(optional = false)
    @Column(name = "Percentage1")
    private Float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2")
    private Float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3")
    private Float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4")
    private Float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5")
    private Float percentage5;
    @Basic(optional = false)
    @Column(name = "Percentage6")
    private Float percentage6;
    @Basic(optional = false)
    @Column(name = "Percentage7")
    private Float percentage7;
    // Flat amount added after the percentages in recomputeNet; setDiscount fills it from a token
    // containing P, and getDiscount shows it as +P or -P.
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    // Commission text such as 5+P10; recomputeCommissionAmount overwrites this field with its
    // normalized form while parsing it.
    @Column(name = "Commission", nullable = false)
    private String commission;
    @Column(name = "CommissionAmt", nullable = false)
    private double commissionAmt;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    // Line total, kept by recomputeAmount from releasedQuantity, net and colorCharge.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "Remarks", length = 100)
    private String remarks;
    @Column(name = "Memo", length = 100)
    private String memo;
    // Owning summary; recomputeAmount and recomputeCommissionAmount fire its totalAmount and
    // totalCommission events. While it is null, commission is never recomputed, because the
    // resulting exception is swallowed.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "SalesOrderID", referencedColumnName = "SalesOrderID", nullable = false)
    @ManyToOne(optional = false)
    private Salesorder salesOrderID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @JoinColumn(name = "Unit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure unit;
    // Inverse side, owned by Withdrawalreturndetail.withdrawalID. Only merge and refresh cascade,
    // so persisting or removing this row does not persist or remove the details.
    // recomputeReturnQuantity sums their quantities.
    @OneToMany(cascade = {
        CascadeType.MERGE,
        CascadeType.REFRESH},
            mappedBy = "withdrawalID")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    // Raw discount text as typed. getDiscountOriginal returns it unchanged, while getDiscount
    // renders the parsed fields unless this text is a positive number.
    @Column(name = "Discount", length = 45)
    private String discount;
    // Unit price after discount, written by recomputeNet through setNet.
    @Column(name = "Net")
    private Double net;
    @JoinColumn(name = "SiteCodeDetail", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCodeDetail;
    @Column(name = "ShowDiscount")
    private boolean showDiscount;
    // Not persisted; it has only its getter and setter here.
    @Transient
    private Double available;
    @Column(name = "ColorCharge")
    private Double colorCharge;
    private Long tempID;
    @Column(name = "Free")
    private boolean free;
    @Column(name = "SONo")
    private String soNo;
    @Column(name = "UpdatePrice")
    private boolean updatePrice;
    @Column(name = "UpdateColorCharge")
    private boolean updateColorCharge;
    @Column(name = "UpdateDiscount")
    private boolean updateDiscount;
    @Column(name = "OriginalQuantity")
    private Double originalQuantity;

    // Sets defaults so the unboxing arithmetic in recomputeNet, recomputeAmount and getDiscount
    // has non-null operands; conversion starts at 1.0 and discount at empty text.
    public Withdrawal() {
        create();
        amount = 0.0;
        paidAmount = 0.0;
        price = 0.0;
        percentage1 = 0f;
        percentage2 = 0f;
        percentage3 = 0f;
        percentage4 = 0f;
        percentage5 = 0f;
        percentage6 = 0f;
        percentage7 = 0f;
        conversion = 1.0;
        releasedQuantity = 0.0;
        net = 0.0;
        deliveredQuantity = 0.0;
        discount = "";
        free = false;
        originalQuantity = 0.0;
    }

    // Unlike the no-arg constructor, neither this constructor nor the next calls create or sets
    // defaults, so the percentages, net and discount stay null.
    public Withdrawal(Long withdrawalID) {
        this.withdrawalID = withdrawalID;
    }

    public Withdrawal(Long withdrawalID, Double releasedQuantity, Double price,
            Double amount) {
        this.withdrawalID = withdrawalID;
        this.releasedQuantity = releasedQuantity;
        this.price = price;
        this.amount = amount;
    }

    public Long getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Long withdrawalID) {
        Long oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        this.changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        this.changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Double getAvailable() {
        return available;
    }

    public void setAvailable(Double available) {
        Double oldAvailable = this.available;
        this.available = available;
        this.changeSupport.firePropertyChange("available", oldAvailable, available);
    }

    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    // Received quantity, and through it amount and commission, is refreshed before the sales order
    // is asked to recompute. Example: released 10 with return 3 gives received 7. A null release
    // stores the null and changes nothing else.
    public void setReleasedQuantity(Double releasedQuantity) {
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        this.changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        if (releasedQuantity != null) {
            setReceivedQuantity(releasedQuantity - (returnQuantity == null ? 0 : returnQuantity));
            if (salesOrderID != null) {
                salesOrderID.recomputeReceivedQuantity();
            }
        }
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // Every change of received quantity reruns recomputeAmount, which in turn refreshes
    // commission.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        this.changeSupport.firePropertyChange("receivedQuantity",
                oldReceivedQuantity, receivedQuantity);
        recomputeAmount();
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    // Received quantity is recomputed only when released is set; unlike setReleasedQuantity, this
    // does not ask the sales order to recompute.
    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        this.changeSupport.firePropertyChange("returnQuantity",
                oldReturnQuantity, returnQuantity);
        if (releasedQuantity != null) {
            setReceivedQuantity(releasedQuantity - (returnQuantity == null ? 0 : returnQuantity));
        }
    }

    public Float getVariancePercent() {
        return variancePercent;
    }

    public void setVariancePercent(Float variancePercent) {
        Float oldVariancePercent = this.variancePercent;
        this.variancePercent = variancePercent;
        this.changeSupport.firePropertyChange("variancePercent",
                oldVariancePercent, variancePercent);
    }

    public Double getConversion() {
        return conversion;
    }

    public void setConversion(Double conversion) {
        Double oldConversion = this.conversion;
        this.conversion = conversion;
        this.changeSupport.firePropertyChange("conversion",
                oldConversion, conversion);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        // For item code M-0001 a positive price is negated before it is stored, so listeners see
        // the negated value; for example 50 becomes -50.
        if (itemCode != null) {
            if (itemCode.getItemCode().equals("M-0001") && price > 0) {
                price = price * -1;
            }
        }
        this.price = price;
        this.changeSupport.firePropertyChange("price", oldPrice, price);
        if (price != null) {
            // getDiscount never returns null, so this test passes and recomputeNet runs whenever
            // the price is non-null.
            if (getDiscount() != null || !getDiscount().isEmpty()) {
                recomputeNet();
            }
        }
    }

    public Float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(Float percentage1) {
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        this.changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
    }

    public Float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(Float percentage2) {
        Float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        this.changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
    }

    public Float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(Float percentage3) {
        Float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        this.changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
    }

    public Float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(Float percentage4) {
        Float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        this.changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
    }

    public Float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(Float percentage5) {
        Float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        this.changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
    }

    public Float getPercentage6() {
        return percentage6;
    }

    public void setPercentage6(Float percentage6) {
        Float oldPercentage6 = this.percentage6;
        this.percentage6 = percentage6;
        this.changeSupport.firePropertyChange("percentage6", oldPercentage6, percentage6);
    }

    public Float getPercentage7() {
        return percentage7;
    }

    public void setPercentage7(Float percentage7) {
        Float oldPercentage7 = this.percentage7;
        this.percentage7 = percentage7;
        this.changeSupport.firePropertyChange("percentage7", oldPercentage7, percentage7);
    }

    public double getDirect1() {
        return direct1;
    }

    public void setDirect1(double direct1) {
        double oldDirect1 = this.direct1;
        this.direct1 = direct1;
        this.changeSupport.firePropertyChange("direct1", oldDirect1, direct1);
    }

    // Raw stored text, as opposed to the rendered form that getDiscount returns.
    public String getDiscountOriginal() {
        return discount;
    }

    // Returns the raw text when it parses as a positive number, which recomputeNet then subtracts
    // as a flat amount. Otherwise, including null or unparseable text, the text is rebuilt from
    // the fields. Each nonzero percentage is printed times 100 in 0.## form, prefixed with - when
    // positive (a negative one keeps its own sign), followed by direct1 as +P or -P. Example: 0.1,
    // 0.05 and direct1 -3 give -10 -5 -P3.
    public String getDiscount() {
        String temp = "";
        DecimalFormat format = new DecimalFormat("0.##");
        try {
            if (Double.parseDouble(discount) > 0) {
                return discount;
            } else {
                // always throws, so the text is rebuilt from the percentages below
                Double.parseDouble("str");
                return "";
            }
        } catch (Exception e) {
            if (percentage1 != 0f) {
                if (percentage1 > 0) {
                    temp += "-";
                }
                temp += format.format(percentage1 * 100);
                temp += " ";
            }
            if (percentage2 != 0f) {
                if (percentage2 > 0) {
                    temp += "-";
                }
                temp += format.format(percentage2 * 100);
                temp += " ";
            }
            if (percentage3 != 0f) {
                if (percentage3 > 0) {
                    temp += "-";
                }
                temp += format.format(percentage3 * 100);
                temp += " ";
            }
            if (percentage4 != 0f) {
                if (percentage4 > 0) {
                    temp += "-";
                }
                temp += format.format(percentage4 * 100);
                temp += " ";
            }
            if (percentage5 != 0f) {
                if (percentage5 > 0) {
                    temp += "-";
                }
                temp += format.format(percentage5 * 100);
                temp += " ";
            }
            if (percentage6 != 0f) {
                if (percentage6 > 0) {
                    temp += "-";
                }
                temp += format.format(percentage6 * 100);
                temp += " ";
            }
            if (percentage7 != 0f) {
                if (percentage7 > 0) {
                    temp += "-";
                }
                temp += format.format(percentage7 * 100);
                temp += " ";
            }

            // direct1 gets no trailing space, and trim removes the space left by a final
            // percentage.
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


    }

    // Null or blank text zeroes every percentage and direct1, then recomputes net. The stored text
    // is replaced, and no "discount" event is fired.
    public void setDiscount(String discount) {
        // Snapshots the raw text, the percentages and direct1 so the NumberFormatException handler
        // can restore them when a token fails to parse.
        String oldText = this.discount;
        Float[] oldPercent = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7};
        double oldDirect1 = direct1;
        try {
            if (discount == null) {
                this.discount = discount;
                setPercentage1(0f);
                setPercentage2(0f);
                setPercentage3(0f);
                setPercentage4(0f);
                setPercentage5(0f);
                setPercentage6(0f);
                setPercentage7(0f);
                setDirect1(0);
                recomputeNet();
                return;
            } else if (discount.trim().isEmpty()) {
                this.discount = discount;
                setPercentage1(0f);
                setPercentage2(0f);
                setPercentage3(0f);
                setPercentage4(0f);
                setPercentage5(0f);
                setPercentage6(0f);
                setPercentage7(0f);
                setDirect1(0);
                recomputeNet();
                return;
            }
            // The rendered old discount is captured before the raw text is replaced, so it can
            // serve as the old value of the discount event.
            String oldDiscount = getDiscount();
            this.discount = discount;
            // Only the local copy is uppercased, so a lowercase p is recognised while the stored
            // text keeps its case.
            discount = discount.toUpperCase();
            // All fields are cleared first, so slots absent from the new text do not keep earlier
            // values.
            setPercentage1(0f);
            setPercentage2(0f);
            setPercentage3(0f);
            setPercentage4(0f);
            setPercentage5(0f);
            setPercentage6(0f);
            setPercentage7(0f);
            setDirect1(0);

            // Tokens are split on runs of spaces. A token containing "P" sets direct1, and the last
            // such token wins. For example, "-P3" leaves "-3", so direct1 becomes -3.
            String[] split = discount.trim().split(" +");
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("P")) {
                    float peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                    setDirect1(peso);
                } else {
                    // Every minus sign is removed, so -10 and 10 both give 0.1. The slot is chosen
                    // by the token's position, not by how many percentage tokens came before it,
                    // so in P5 10 the 10 goes to percentage2. Percentage tokens past the seventh
                    // position are ignored.
                    float percent = Float.parseFloat(split[i].replace("-", ""));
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
            // Net is refreshed only when a price exists. The new rendered text is the event's new
            // value.
            if (!discount.isEmpty()) {
                if (price != null) {
                    recomputeNet();
                }
            }
            this.changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
        } catch (NumberFormatException e) {
            java.lang.System.out.println(itemCode != null ? itemCode.getItemCode() : null);
            java.lang.System.out.println(this.discount);
            this.discount = oldText;
            setPercentage1(oldPercent[0]);
            setPercentage2(oldPercent[1]);
            setPercentage3(oldPercent[2]);
            setPercentage4(oldPercent[3]);
            setPercentage5(oldPercent[4]);
            setPercentage6(oldPercent[5]);
            setPercentage7(oldPercent[6]);
            setDirect1(oldDirect1);
        }
    }

    public Double getNet() {
        return net;
    }

    // Any change to net reruns recomputeAmount, so setting net directly also refreshes amount and
    // commission.
    public void setNet(Double net) {
        Double oldNet = this.net;
        this.net = net;
        this.changeSupport.firePropertyChange("net", oldNet, net);
        recomputeAmount();
    }

    public String getCommission() {
        return commission;
    }

    // Fires no event of its own; a change to the commission amount is announced by
    // setCommissionAmt if the recompute reaches it.
    public void setCommission(String commission) {
        this.commission = commission;
        recomputeCommissionAmount();
    }

    public double getCommissionAmt() {
        return commissionAmt;
    }

    public void setCommissionAmt(double commissionAmt) {
        double oldCommissionAmt = this.commissionAmt;
        this.commissionAmt = commissionAmt;
        this.changeSupport.firePropertyChange("commissionAmt", oldCommissionAmt, commissionAmt);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        this.changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    // Outstanding part of the amount, for example amount 845 with 300 paid gives 545; amount must
    // be non-null.
    public Double getBalance() {
        return amount - paidAmount;
    }

    public Double getAmount() {
        return amount;
    }

    // Fires only the amount event; the summary's totalAmount event comes from recomputeAmount.
    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        this.changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        this.changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        this.changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    // itemDesc is derived from the item, so its old value is read before the swap and a second
    // event announces the change.
    public void setItemCode(Item itemCode) {
        String oldItemDesc = getItemDesc();
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        this.changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        this.changeSupport.firePropertyChange("itemDesc", oldItemDesc, getItemDesc());
    }

    public Double getColorCharge() {
        return colorCharge;
    }

    // Charged per released unit in recomputeAmount, which this setter reruns.
    public void setColorCharge(Double colorCharge) {
        Double oldColorCharge = this.colorCharge;
        this.colorCharge = colorCharge;
        this.changeSupport.firePropertyChange("colorCharge", oldColorCharge, colorCharge);
        recomputeAmount();
    }

    public Double getDeliveredQuantity() {
        return deliveredQuantity;
    }

    // balanced depends on the delivered quantity, so it is sampled before and after the change and
    // announced as its own event; both quantities must be non-null.
    public void setDeliveredQuantity(Double deliveredQuantity) {
        Double oldDeliveredQuantity = this.deliveredQuantity;
        Double oldBalanced = getBalanced();
        this.deliveredQuantity = deliveredQuantity;
        this.changeSupport.firePropertyChange("deliveredQuantity", oldDeliveredQuantity, deliveredQuantity);
        this.changeSupport.firePropertyChange("balanced", oldBalanced, getBalanced());
    }

    // Example: released 10 and delivered 4 give 6.
    public Double getBalanced() {
        return releasedQuantity - deliveredQuantity;
    }

    public Site getSiteCodeDetail() {
        return siteCodeDetail;
    }

    public void setSiteCodeDetail(Site siteCodeDetail) {
        Site oldSiteCodeDetail = this.siteCodeDetail;
        this.siteCodeDetail = siteCodeDetail;
        this.changeSupport.firePropertyChange("siteCodeDetail", oldSiteCodeDetail, siteCodeDetail);
    }

    public boolean isShowDiscount() {
        return showDiscount;
    }

    public void setShowDiscount(boolean showDiscount) {
        boolean oldShowDiscount = this.showDiscount;
        this.showDiscount = showDiscount;
        this.changeSupport.firePropertyChange("showDiscount", oldShowDiscount, showDiscount);
    }

    public Unitofmeasure getUnit() {
        return unit;
    }

    public void setUnit(Unitofmeasure unit) {
        Unitofmeasure oldUnit = this.unit;
        this.unit = unit;
        this.changeSupport.firePropertyChange("unit", oldUnit, unit);
    }

    // For an item whose group code is MEMO, the line's remarks are returned instead of the item's
    // description; the item must have a group.
    public String getItemDesc() {
        if (itemCode != null) {
            if (itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO")) {
                return remarks;
            } else {
                return itemCode.getItemDesc();
            }
        } else {
            return null;
        }
    }

    public String getSoNo() {
        return soNo;
    }

    public void setSoNo(String soNo) {
        String oldSoNo = this.soNo;
        this.soNo = soNo;
        this.changeSupport.firePropertyChange("soNo", oldSoNo, soNo);
    }

    public Salesorder getSalesOrderID() {
        return salesOrderID;
    }

    // Only the previous sales order, if any, is told to recompute its received quantity, and only
    // after the field points elsewhere.
    public void setSalesOrderID(Salesorder salesOrderID) {
        Salesorder oldSalesOrderID = this.salesOrderID;
        this.salesOrderID = salesOrderID;
        this.changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesOrderID);
        if (oldSalesOrderID != null) {
            oldSalesOrderID.recomputeReceivedQuantity();
        }
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }

    // Always returns null for this type.
    public String getBinNo() {
        return null;
    }

    // The hash uses only withdrawalID, so rows that are equal under equals always share a hash;
    // every unsaved row hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
        return hash;
    }

    // Two rows are equal when both withdrawalID and itemCode match, with null matching null, so
    // two unsaved rows for the same item are equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        if ((this.withdrawalID == null && other.withdrawalID != null) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    // Shows the summary's text when one is attached, otherwise the id with F appended, for example
    // 42F, or nullF before insert.
    @Override
    public String toString() {
        if (withdrawalNo != null) {
            return withdrawalNo.toString();
        }
        return withdrawalID + "F";
    }

    // The summary total is sampled before amount changes so its totalAmount event carries the
    // prior value. Example: released 10, net 82.5 and colorCharge 2 give 10*82.5 + 10*2 = 845, and
    // a null released quantity or net gives 0. This method uses the released quantity, while
    // commission uses the received quantity.
    public void recomputeAmount() {
        Double oldTotalAmount = null;
        if (withdrawalNo != null) {
            oldTotalAmount = withdrawalNo.getTotalAmount();
        }
        if (releasedQuantity != null && net != null) {
            setAmount(releasedQuantity * net + (colorCharge != null ? releasedQuantity * colorCharge : 0));
        } else {
            setAmount(0d);
        }
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
        }
        recomputeCommissionAmount();
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalID;
    }

    // Checks run in this order. A null released quantity reports the quantity field, named Out Qty
    // when the summary's type code is ADJ, and this branch needs a summary with a type. A null
    // price comes next; otherwise there is no error.
    @Override
    public String getSaveError() {
        if (releasedQuantity == null) {
            if (withdrawalNo.getTypeCode().getTypeCode().equals("ADJ")) {
                return msgValueRequired("Out Qty");
            }
            return msgValueRequired("Quantity");
        } else if (price == null) {
            return msgValueRequired("Price");
        } else {
            return msgNoError();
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
        this.changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        this.changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        this.changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        this.changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        boolean oldFree = this.free;
        this.free = free;
        this.changeSupport.firePropertyChange("free", oldFree, free);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        this.changeSupport.firePropertyChange("memo", oldRemarks, remarks);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        this.changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    public Long getTempID() {
        return tempID;
    }

    // Fires no event, unlike most setters here.
    public void setTempID(Long tempID) {
        this.tempID = tempID;
    }

    // Sums the quantities of all return details into returnQuantity, which then flows on to
    // received quantity, amount and commission. Example: details of 2 and 3 with released 10 give
    // return 5 and received 5. The list must be non-null.
    public void recomputeReturnQuantity() {
        Double var = 0d;
        for (int i = 0; i < withdrawalreturndetailList.size(); i++) {
            var += withdrawalreturndetailList.get(i).getQuantity();
        }

        setReturnQuantity(var);
    }

    // Orders rows by seq; when either seq is null the rows compare as equal. The argument must be
    // a Withdrawal.
    @Override
    public int compareTo(Object t) {
        if (this.seq != null && ((Withdrawal) t).getSeq() != null) {
            return this.seq.compareTo(((Withdrawal) t).getSeq());
        } else {
            return 0;
        }
    }

    // Prints the price and the rendered discount to standard output. A rendered discount that is a
    // positive number is subtracted from price as a flat amount. Otherwise the price is multiplied
    // by (1 - p) for each of the seven fractions and direct1 is added. Text such as -10 -5 -P3
    // fails to parse and takes the catch branch, where direct1 is added after round2 instead of
    // before it. Example: price 100 with 0.1, 0.05 and -3 gives about 100*0.9*0.95 - 3 = 82.5.
    public void recomputeNet() {
        try {
            java.lang.System.out.println("Price:" + price);
            java.lang.System.out.println("Discount:" + getDiscount());

            if (Double.parseDouble(getDiscount()) > 0) {
                setNet(round2(price - Double.parseDouble(getDiscount())));
            } else {
                setNet((round2((price
                        * (1.0 - percentage1)
                        * (1.0 - percentage2)
                        * (1.0 - percentage3)
                        * (1.0 - percentage4)
                        * (1.0 - percentage5)
                        * (1.0 - percentage6)
                        * (1.0 - percentage7))
                        + direct1)));
            }
        } catch (Exception e) {
            setNet((round2((price
                    * (1.0 - percentage1)
                    * (1.0 - percentage2)
                    * (1.0 - percentage3)
                    * (1.0 - percentage4)
                    * (1.0 - percentage5)
                    * (1.0 - percentage6)
                    * (1.0 - percentage7)))
                    + direct1));
        }
    }

    // Parses the commission text and sets commissionAmt to (net * percent + flat) *
    // receivedQuantity. Any exception is swallowed and leaves commissionAmt unchanged, including
    // one from a null summary, a null net or received quantity, or an unparseable token.
    private void recomputeCommissionAmount() {
        try {
            double percentCommission = 0;
            double pesoCommission = 0;

            double oldTotalCommission = withdrawalNo.getTotalCommission();

            if (commission == null) {
                setCommissionAmt(0);
                return;
            }
            if (commission.trim().isEmpty()) {
                setCommissionAmt(0);
                return;
            }

            // Normalizes the text: uppercase, drop spaces, drop one trailing minus, collapse
            // doubled signs, then put a space before each sign so the split works. The field
            // itself is rewritten. Example: 5 + p10 becomes 5+P10, then 5 +P10, giving the tokens
            // 5 and +P10.
            commission = commission.toUpperCase();
            commission = commission.replace(" ", "");
            if (commission.endsWith("-")) {
                commission = commission.substring(0, commission.length() - 1);
            }
            commission = commission.replace("++", "+");
            commission = commission.replace("--", "-");
            commission = commission.replace("-", " -");
            commission = commission.replace("+", " +");

            commission = commission.trim();

            String[] split = commission.split(" ");

            // The last token of each kind wins, and a minus token stays negative, so -5 gives
            // -0.05. Example: tokens 5 and +P10 with net 82.5 and received 10 give about
            // (82.5*0.05 + 10)*10 = 141.25.
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("P")) {
                    pesoCommission = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
                } else {
                    percentCommission = Float.parseFloat(split[i].replace("+", "")) / 100;
                }
            }

            setCommissionAmt(((net * percentCommission + pesoCommission) * receivedQuantity));
            // Reached only after a successful parse, so a null or blank commission fires no
            // totalCommission event.
            withdrawalNo.firePropertyChange("totalCommission", oldTotalCommission, withdrawalNo.getTotalCommission());
        } catch (Exception e) {
        }
    }

    public boolean isUpdatePrice() {
        return updatePrice;
    }

    public void setUpdatePrice(boolean updatePrice) {
        boolean oldUpdatePrice = this.updatePrice;
        this.updatePrice = updatePrice;
        this.changeSupport.firePropertyChange("updatePrice", oldUpdatePrice, updatePrice);
    }

    public boolean isUpdateColorCharge() {
        return updateColorCharge;
    }

    public void setUpdateColorCharge(boolean updateColorCharge) {
        boolean oldUpdateColorCharge = this.updateColorCharge;
        this.updateColorCharge = updateColorCharge;
        this.changeSupport.firePropertyChange("updateColorCharge", oldUpdateColorCharge, updateColorCharge);
    }

    public boolean isUpdateDiscount() {
        return updateDiscount;
    }

    public void setUpdateDiscount(boolean updateDiscount) {
        boolean oldUpdateDiscount = this.updateDiscount;
        this.updateDiscount = updateDiscount;
        this.changeSupport.firePropertyChange("updateDiscount", oldUpdateDiscount, updateDiscount);
    }

    public Double getOriginalQuantity() {
        return originalQuantity;
    }

    // Fires no event, unlike most setters here.
    public void setOriginalQuantity(Double originalQuantity) {
        this.originalQuantity = originalQuantity;
    }
}
