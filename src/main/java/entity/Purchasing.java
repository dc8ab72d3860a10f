/*
 * Holds one order line of a purchase: a JPA entity with quantities, units, a unit price, seven
 * chained percentage discounts and a direct per-unit adjustment. Any change to price, quantity, a
 * percentage or the direct amount runs recomputeAmount, which stores the line amount and makes the
 * parent Purchasingsummary fire a "totalAmount" change, so a summary must be assigned before those
 * setters are used. The discount text is parsed by setDiscount into the percentage fields and
 * direct1, and getDiscount rebuilds a text from them. Most setters report changes through the
 * changeSupport inherited from BaseEntity.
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
@Table(name = "purchasing")
@NamedQueries({
    @NamedQuery(name = "Purchasing.findAll", query = "SELECT p FROM Purchasing p")})
public class Purchasing extends BaseEntity implements Serializable {
	@Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;
    @JoinColumn(name = "OrderUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure orderUnit;
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    @JoinColumn(name = "ReceiveUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure receiveUnit;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // The percentage fields hold fractions, not whole percents: setDiscount divides each parsed
    // number by 100 and getDiscount multiplies back, so 0.1 means 10%.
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
    // Per-unit amount added after all percentages are applied; setDiscount fills it from the token
    // containing "P".
    @Basic(optional = false)
    @Column(name = "Direct1", nullable = false)
    private double direct1;
    // Derived column written only through recomputeAmount or setAmount; it stays null from the
    // constructor until one of them runs.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo", nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // With cascade ALL, persisting or removing this line also does so for its receivings, and
    // recomputeReceivedQuantity sums them.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingID")
    private List<Receiving> receivingList;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "RequestID", referencedColumnName = "RequestID", nullable = false)
    @ManyToOne(optional = false)
    private Request requestID;
    // Keeps the raw text last passed to setDiscount; getDiscount ignores it and rebuilds the text
    // from the numeric fields.
    @Column(name = "Discount", length = 45)
    private String discount;
    @Column(name = "PrNo", length = 45)
    private String PrNo;
    
    // The defaults are assigned to the fields directly rather than through the setters, so no
    // amount recalculation runs here, which would need a purchasingNo that is not yet set.
    public Purchasing() {
    	create();

        receivedQuantity = 0D;
        orderQuantity = 0D;
        price = 0D;
        percentage1 = 0F;
        percentage2 = 0F;
        percentage3 = 0F;
        percentage4 = 0F;
        percentage5 = 0F;
        percentage6 = 0F;
        percentage7 = 0F;
        discount = "";
        
        // Starts empty so recomputeReceivedQuantity gives 0 on a new line.
        receivingList = new ArrayList<Receiving>();
    }
    
    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        Long oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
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

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        Purchasingsummary oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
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

    // Fires no "orderQuantity" event itself; listeners learn of the change through the "amount"
    // event fired during recomputation.
    public void setOrderQuantity(Double orderQuantity) {
        this.orderQuantity = orderQuantity;
        recomputeAmount();
    }

    public Unitofmeasure getOrderUnit() {
        return orderUnit;
    }

    public void setOrderUnit(Unitofmeasure orderUnit) {
        this.orderUnit = orderUnit;
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Unitofmeasure getReceiveUnit() {
        return receiveUnit;
    }

    public void setReceiveUnit(Unitofmeasure receiveUnit) {
        this.receiveUnit = receiveUnit;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
        recomputeAmount();
    }
    
    // Builds the text from the numbers, each non-zero percentage as "-" plus the percent and a
    // space, then the direct part; e.g. 0.1, 0.05 and direct1 = 3 give "-10 -5 +P3".
    public String getDiscount() {
		String temp = "";        
        DecimalFormat format = new DecimalFormat("0.##");

        if (percentage1 != 0) {
        	if (percentage1 > 0) temp += "-";
            temp += format.format(percentage1 * 100);
            temp += " ";
        }

        if (percentage2 != 0) {
        	if (percentage2 > 0) temp += "-";
            temp += format.format(percentage2 * 100);
            temp += " ";
        }

        if (percentage3 != 0) {
        	if (percentage3 > 0) temp += "-";
            temp += format.format(percentage3 * 100);
            temp += " ";
        }
        
        if (percentage4 != 0) {
        	if (percentage4 > 0) temp += "-";
            temp += format.format(percentage4 * 100);
            temp += " ";
        }

        if (percentage5 != 0) {
        	if (percentage5 > 0) temp += "-";
            temp += format.format(percentage5 * 100);
            temp += " ";
        }

        if (percentage6 != 0) {
        	if (percentage6 > 0) temp += "-";
            temp += format.format(percentage6 * 100);
            temp += " ";
        }

        if (percentage7 != 0) {
        	if (percentage7 > 0) temp += "-";
            temp += format.format(percentage7 * 100);
            temp += " ";
        }

        // A positive direct amount becomes "+P" plus the value, a negative one "-P" plus its
        // absolute value, so -2.5 shows as "-P2.5".
        if (direct1 != 0) {
        	if (direct1 > 0) {
        		temp += "+P";
        		temp += format.format(direct1);
        	} else {
        		temp += "-P";
        		temp += format.format(direct1 * -1);
        	}
        }
        
        // Trims the space left after the last percentage when there is no direct part; with all
        // values zero the result is empty.
        return temp.trim();
	}

	// Parses space-separated tokens: one containing "P" sets direct1, any other sets the
	// percentage at the token's own position. "10 5 P3" gives 0.1, 0.05 and 3, while "P3 10" puts
	// 0.1 into percentage2 because the index counts every token.
	public void setDiscount(String discount) {
		// Snapshot used by the catch block to restore every value if any token fails to parse.
		float[] oldPercentages = {percentage1, percentage2, percentage3, percentage4, percentage5, percentage6, percentage7};
		double oldDirect1 = direct1;
		String oldText = this.discount;
		try {
			// Blank or null input clears all values but returns before storing the text or firing
			// "discount", so the discount field keeps its previous text.
			if (discount == null || discount.trim().isEmpty()) {
				setPercentage1(0);
				setPercentage2(0);
				setPercentage3(0);
				setPercentage4(0);
				setPercentage5(0);
				setPercentage6(0);
				setPercentage7(0);
				setDirect1(0);
				return;
			}
			// Taken before the reset below so the "discount" event compares the rebuilt texts
			// before and after.
			String oldDiscount = getDiscount();
			this.discount = discount; 
			
			// Uppercasing lets a lowercase "p" mark the direct token too.
			discount = discount.toUpperCase();
			
			// Everything is zeroed first so positions not present in the new text do not keep old
			// values; each setter here recomputes the amount.
			setPercentage1(0);
			setPercentage2(0);
			setPercentage3(0);
			setPercentage4(0);
			setPercentage5(0);
			setPercentage6(0);
			setPercentage7(0);
			setDirect1(0);
			
			// Tokens containing "P" are a direct amount; the rest are percentages by position
			String[] split = discount.trim().split(" +");
			for (int i = 0; i < split.length; i++) {
				float percent;
				float peso;
				// When several tokens contain "P", the last one wins; a bare "P" leaves an empty
				// string and throws NumberFormatException.
				if (split[i].contains("P")) {
					// Only "P" and "+" are removed, so "-P3" parses as -3 and "+P3" or "P3" as 3.
					peso = Float.parseFloat(split[i].replace("P", "").replace("+", ""));
					setDirect1(peso);
				} else {
					// Every "-" is removed, so "-10" and "10" both mean a 10% reduction.
					percent = Float.parseFloat(split[i].replace("-", ""));
					// Tokens after the seventh position are parsed, so bad text still fails, but
					// their values are dropped.
					if (i == 0) setPercentage1(percent / 100);
					if (i == 1) setPercentage2(percent / 100);
					if (i == 2) setPercentage3(percent / 100);
					if (i == 3) setPercentage4(percent / 100);
					if (i == 4) setPercentage5(percent / 100);
					if (i == 5) setPercentage6(percent / 100);
					if (i == 6) setPercentage7(percent / 100);
				}
				
			}
			
			// Fires only when all tokens parsed; the text compared is rebuilt from the numbers,
			// not the raw input.
			changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
		} catch (NumberFormatException e) {
			// Prints the item code and the rejected text, then restores the snapshot; events fired
			// by the setters during the failed parse are not withdrawn, but the restoring setters
			// fire and recompute again.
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

    public float getPercentage1() {
        return percentage1;
    }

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
    
	public float getPercentage6() {
		return percentage6;
	}

	public void setPercentage6(float percentage6) {
		this.percentage6 = percentage6;
        recomputeAmount();
	}

	public float getPercentage7() {
		return percentage7;
	}

	public void setPercentage7(float percentage7) {
		this.percentage7 = percentage7;
        recomputeAmount();
	}

	public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }

    public double getDirect1() {
		return direct1;
	}

	// Fires "direct1" before recomputing, so listeners see the new direct value before the new
	// amount.
	public void setDirect1(double direct1) {
		double oldValue = this.direct1;
		this.direct1 = direct1;

        changeSupport.firePropertyChange("direct1", oldValue, direct1);
        recomputeAmount();
	}

	public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public String getPrNo() {
		return PrNo;
	}

	public void setPrNo(String prNo) {
        String oldPrNo = PrNo;
		PrNo = prNo;

        changeSupport.firePropertyChange("prNo", oldPrNo, prNo);
	}

	public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Request getRequestID() {
        return requestID;
    }

    public void setRequestID(Request requestID) {
        Request oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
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
        // Uses only the id, so every unsaved line hashes to 0; since equals also requires equal
        // ids, equal objects always share a hash.
        int hash = 0;
        hash += (purchasingID != null ? purchasingID.hashCode() : 0);
        return hash;
    }

    // Two lines are equal only if both their ids and their items match; two unsaved lines with
    // null ids and the same item compare equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
        	return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
        	return false;
        }
        return true;
    }

    @Override
    public String toString() {
    	// Delegates to the parent summary, so lines of the same summary print alike.
    	return purchasingNo.toString();
    }

	@Override
	public Object getPrimarykey() {
		return purchasingID;
	}

	// Checks run in this order and only the first failure is reported; e.g. order 5 with received
	// 6 passes the earlier checks and then fails the last one, since 5 - 6 = -1 is below zero.
	@Override
	public String getSaveError() {
		if (purchasingNo == null) {
			return msgValueRequired("PO No.");
		} else if (orderQuantity == null) {
			return msgValueRequired("Order Quantity");
		} else if (orderQuantity == 0) {
			return msgValueCannotBeZero("Order Quantity");
		} else if (orderQuantity < 0) {
			return msgValueCannotBeNegative("Order Quantity");
        } else if (price == null) {
        	return msgValueRequired("Price");
        } else if (price < 0) {
			return msgValueCannotBeNegative("Price");
		} else if (round2(getOrderQuantity() - getReceivedQuantity()) < 0) {
            return "Order quantity cannot be less than Received Quantity.";
        }
		return msgNoError();
	}
	
	// Applies the percentages one after another, then adds the direct amount
	private void recomputeAmount() {
		// Without a price the amount is 0 and the summary is not touched or notified.
		if (price == null) {
			setAmount(0D);
			return;
		}
		// Read before the amount changes so the summary's event can carry the before and after
		// totals.
		Double oldTotalAmount = purchasingNo.getTotalAmount();
		Double tempPrice = price;
		// Percentages compound rather than add: price 100 with 0.1 and 0.05 gives 100 × 0.9 × 0.95
		// = 85.5, then direct1 = 3 makes 88.5 per unit.
		tempPrice = (price * (1.0 - percentage1) * (1.0 - percentage2) * (1.0 - percentage3) * (1.0 - percentage4)
		* (1.0 - percentage5) * (1.0 - percentage6) * (1.0 - percentage7)) + direct1;
		
		if ((orderQuantity != null) && (price != null)) {
			// Continuing the example, order quantity 2 gives 2 × 88.5 = 177.0, passed through
			// round2 and stored with an "amount" event.
			setAmount(round2(orderQuantity * tempPrice));
		} else {
			setAmount(0D); 
		}
		// Lets listeners on the summary react to this line's change by comparing the total read
		// before and after the update.
		purchasingNo.firePropertyChange("totalAmount", oldTotalAmount, purchasingNo.getTotalAmount());
	}

	// Sums the received quantity of every receiving in the list and stores it through the setter,
	// which fires "receivedQuantity"; an empty list yields 0.
	public void recomputeReceivedQuantity() {
		Double total = 0D;
		for (int i = 0; i < receivingList.size(); i++) {
			total += receivingList.get(i).getReceivedQuantity();
		}
		setReceivedQuantity(total);
	}

	public List<Receiving> getReceivingList() {
		return receivingList;
	}

	// Replaces the list reference without recomputing the received quantity; call
	// recomputeReceivedQuantity afterwards if the stored total must match.
	public void setReceivingList(List<Receiving> receivingList) {
		this.receivingList = receivingList;
	}
	
}
