/*
 * Maps one row of the withdrawalsummary table to a header record, with links to lookup entities
 * and two child lists: Withdrawal detail lines and Payment rows. Most setters save the old value,
 * assign the new one and fire a change event through the inherited changeSupport. Setters whose
 * field feeds a derived figure also fire an event for that figure ("balance" or "totalAmount").
 * Totals, balances and payment allocation are worked out on demand by walking the child lists.
 * getSaveError checks the header in a fixed order, picks the discount items from the lines, and
 * then hands the line list to the inherited getSaveError(List).
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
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
 * Entity for table withdrawalsummary, with one named query that selects every row. Identity,
 * hashing, toString and getPrimarykey all rest on withdrawalNo alone.
 */
@Entity
@Table(name = "withdrawalsummary")
@NamedQueries({
    @NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")
})
public class Withdrawalsummary extends BaseEntity implements Serializable {
   

	private static final long serialVersionUID = 1L;
    // Primary key with no generation strategy, so the caller must assign it before the row is
    // persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false)
    private String withdrawalNo;
    // Required site link. The no-argument constructor fills it from LoginInfo, and setSiteCode
    // passes it down to the detail lines.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @Column(name = "DocumentNo")
    private String documentNo;
    @Column(name = "PONo")
    private String poNo;
    // Required column. The no-argument constructor sets it to the creation time, and getSaveError
    // rejects a null value.
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    // Also defaulted to the creation time. getSaveError requires it unless the type code is "AS".
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    // getSaveError rejects an approval date later than the current time.
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // setSiteCode and getSaveError call typeCode.getTypeCode() directly, so a type must be set
    // before those calls run on a non-null line list.
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    // Header-level amount that getBalance subtracts from the summed line balances and that
    // reassignPayments adds to the pool of paid money.
    @Column(name = "Discount")
    private float discount;
    // Flat amount that getTotalAmount subtracts from the total. Only the no-argument constructor
    // sets it (to 0.0); the other two constructors leave it null until setCustomerDiscount is
    // called.
    @Column(name = "CustomerDiscount")
    private Double customerDiscount;
    @Basic(optional = false)
    @Column(name = "EWT", nullable = false)
    private boolean ewt;
    @Column(name = "StatementNo")
    private String statementNo;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "StatementDate")
    @Temporal(TemporalType.DATE)
    private Date statementDate;
    @JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo", nullable = false)
    @ManyToOne
    private Counter counterNo;
    @Column(name = "CommissionNo")
    private String commissionNo;
    // Single-character status that the no-argument constructor starts at 'N'. The five-argument
    // constructor unboxes a Character into it.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // Audit fields, reached through the overriding accessors further down.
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
    // The Withdrawal side owns the foreign key (mappedBy withdrawalNo). Persist, merge and refresh
    // cascade from the header to the lines, but remove does not.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")
    private List<Withdrawal> withdrawalList;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    // These two items are recalculated on each getSaveError call from the DISCOUNT-group lines.
    // getDiscountID1 and getDiscountID2 look them up.
    @JoinColumn(name = "DiscountCode1", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item discountCode1;
    @JoinColumn(name = "DiscountCode2", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item discountCode2;
    // Payments recorded against this header. getTotalPaid and reassignPayments sum their paid
    // amounts.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")
    private List<Payment> paymentList;
    @Column(name = "ShipDate")
    @Temporal(TemporalType.DATE)
    private Date shipDate;
    @Column(name = "Vessel")
    private String vessel;
    @Column(name = "VoyageNo")
    private String voyageNo;
    @Column(name = "BillOfLading")
    private String billOfLading;
    // Freight and handling are added into getTotalAmount. Their setters fire a totalAmount event.
    @Column(name = "Freight")
    private double freight;
    @Column(name = "Handling")
    private double handling;
    @Column(name = "ReturnedCopy")
    private boolean returnedCopy;
    // Print counters. The no-argument constructor sets them to zero.
    @Column(name = "SalesPrint")
    private int salesPrint;
    @Column(name = "RetailPrint")
    private int retailPrint;
    @Column(name = "DeliveryPrint")
    private int deliveryPrint;
    @Column(name = "Thru")
    private String thru;
    @Column(name = "BLNo")
    private String blNo;
    @Column(name = "VanNo")
    private String vanNo;
    @Column(name = "Arrastre")
    private String arrastre;
    @Column(name = "Bale1")
    private String bale1;
    @Column(name = "Forwarder")
    private String forwarder;
    @Column(name = "WaybillNo")
    private String waybillNo;
    @Column(name = "Bale2")
    private String bale2;
    // getSaveError requires this value when the type code is "DRT".
    @Column(name = "Area")
    private Character area;
    @Column(name = "ForwardNo")
    private String forwardNo;
    // setSent does not fire a change event, unlike most other setters.
    @Column(name = "Sent")
    private boolean sent;



    // Runs the inherited create() first, then applies the defaults for a new entry. preparedBy and
    // siteCode come from the current LoginInfo; both dates are set to now; both lists start empty
    // so the aggregate methods have something to iterate.
    public Withdrawalsummary() {
    	create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        documentDate = new Date();
        ewt = false;
        discount = 0;
        siteCode = LoginInfo.getSite();
        deliveryDate = new Date();
        withdrawalList = new ArrayList<Withdrawal>();
        paymentList = new ArrayList<Payment>();
        returnedCopy = false;
        freight = 0;
        handling = 0;
        salesPrint = 0;
        retailPrint = 0;
        deliveryPrint = 0;
        customerDiscount = 0.0;
    }

    // Sets only the key, so both lists stay null. The aggregates with a null guard then return 0,
    // but getBalance, isPaid, setEwt, reassignPayments and getSaveError need a list set first.
    public Withdrawalsummary(String withdrawalNo) {
        this.withdrawalNo = withdrawalNo;
    }

    // The status argument is unboxed into the char field, so a null Character throws
    // NullPointerException.
    public Withdrawalsummary(String withdrawalNo, Date documentDate, Character status, String createdID, Date createdDate) {
        this.withdrawalNo = withdrawalNo;
        this.documentDate = documentDate;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(String withdrawalNo) {
        // The old value is read before the assignment so that listeners receive both the previous
        // and the new value.
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        this.changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        this.changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);

        // The && short-circuits: typeCode is read only when the list exists. Lines of an "ADJ"
        // type keep their own site. Every other type copies the header site onto each line.
        if (withdrawalList != null && !typeCode.getTypeCode().equals("ADJ")) {
            for (Withdrawal w : withdrawalList) {
                w.setSiteCodeDetail(this.siteCode);
            }
        }
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        this.changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public String getPoNo() {
        return poNo;
    }

    public void setPoNo(String poNo) {
        String oldPONo = this.poNo;
        this.poNo = poNo;
        this.changeSupport.firePropertyChange("poNo", oldPONo, poNo);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        this.changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        this.changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        this.changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        this.changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public float getDiscount() {
        return discount;
    }


    public void setDiscount(float discount) {
        // Balance is read before the discount changes so that a second event can carry it.
        // Example: line balances of 500 and a discount moving from 0 to 50 give a balance event
        // from 500 to 450.
        double oldBalance = getBalance();
        float oldDiscount = this.discount;
        this.discount = discount;
        this.changeSupport.firePropertyChange("discount", oldDiscount, discount);
        this.changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }


    public boolean isEwt() {
        return ewt;
    }

    public void setEwt(boolean ewt) {
        boolean oldEwt = this.ewt;
        this.ewt = ewt;
        this.changeSupport.firePropertyChange("ewt", oldEwt, ewt);
        // Each line recalculates its amount after the flag changes. No totalAmount event is fired
        // here.
        for (int i = 0; i < withdrawalList.size(); i++) {
            withdrawalList.get(i).recomputeAmount();
        }
    }

    public String getStatementNo() {
        return statementNo;
    }
    
    public void setStatementNo(String statementNo) {
        String oldStatementNo = this.statementNo;
        this.statementNo = statementNo;
        this.changeSupport.firePropertyChange("statementNo", oldStatementNo, statementNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        this.changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Date getStatementDate() {
        return statementDate;
    }

    public void setStatementDate(Date statementDate) {
        Date oldStatementDate = this.statementDate;
        this.statementDate = statementDate;
        this.changeSupport.firePropertyChange("statementDate", oldStatementDate, statementDate);
    }

    public Counter getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(Counter counterNo) {
        Counter oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        this.changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }
    
    public String getCommissionNo() {
        return commissionNo;
    }

    public void setCommissionNo(String commissionNo) {
        String oldCommissionNo = this.commissionNo;
        this.commissionNo = commissionNo;
        this.changeSupport.firePropertyChange("commissionNo", oldCommissionNo, commissionNo);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        this.changeSupport.firePropertyChange("status", oldStatus, status);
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        this.changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // Replaces the list without firing an event and without attaching listeners to the new lines.
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public int getNumberOfItems() {
        if (withdrawalList != null) {
            return withdrawalList.size();
        }
        return 0;
    }

    // Gross value of the released goods: each line's released quantity times its price, skipping
    // lines where either is null. Freight, handling and discounts are not included. Example: 3 ×
    // 10.0 plus 2 × 5.0 gives 40.0.
    public Double getOriginalAmount() {
        Double totalAmount = 0.0;
        if (withdrawalList != null) {
            for (Withdrawal detail : withdrawalList) {
                if (detail.getReleasedQuantity() != null && detail.getPrice() != null) {
                    totalAmount += detail.getReleasedQuantity() * detail.getPrice();
                }
            }
        }
        return totalAmount;
    }

    public Double getTotalAmount() {
        // The total starts from freight plus handling. Each non-null line amount is added, and
        // customerDiscount is subtracted once at the end. Example: freight 100, handling 20, line
        // amounts 500 and 300, customer discount 50 give 870.
        Double totalAmount = freight + handling;
        if (withdrawalList != null) {
            for (Withdrawal detail : withdrawalList) {
                if (detail.getAmount() != null) {
                    totalAmount += detail.getAmount();
                }
            }
        }
        
        return  (totalAmount - customerDiscount);
        
    }
    

    
    //Applies each of the customer's space-separated discount percentages to the given amount
    public Double recomputeTotalAmount(Double totalAmount){
       

        Double computedAmount= totalAmount;
        
        // The guard tests getDiscount(), but the percentages are parsed from
        // getOriginalDiscount(). customerCode must be non-null.
        if(customerCode.getDiscount() != null)
         {
             //get the discount of the customer
             String[] discount = customerCode.getOriginalDiscount().trim().split(" +");

             for (int i = 0; i < discount.length; i++)
             {
                 // Minus signs are stripped, so "-10" and "10" both mean a 10% cut. The cuts
                 // compound: with "10 5", 1000 becomes 900, then 855.
                 float num = Float.parseFloat(discount[i].replace("-", "")) / 100;
                 computedAmount = computedAmount * (1.0f - num);
             }
             
               return computedAmount;
         }
                
      else
        return totalAmount;
    
        
      
    }
    

    // Each payment's paid amount is unboxed while it is added.
    public Double getTotalPaid() {
        Double totalPaid = 0.0;
        if (paymentList != null) {
            for (Payment payment : paymentList) {
                totalPaid += payment.getPaidAmount();
            }
        }
        return totalPaid;
    }
    
    // Adds every line's commission amount with no null filtering, unlike the amount sums above.
    public Double getTotalCommission(){
    	Double totalAmount=0.0;
    	if(withdrawalList != null){
    		for(Withdrawal detail: withdrawalList){
    			totalAmount += detail.getCommissionAmt();
    		}
    	}
    	return totalAmount;
    }
    
    public Double getDiscountedAmount(){
    	Double discountedAmount=0.0;
    	if(withdrawalList != null){
    		for(Withdrawal detail: withdrawalList){
    			if(detail.getReleasedQuantity() != null && detail.getPrice() != null){
        			// Each percentage is a fraction added to 1, so negative values reduce the
        			// price. Example: quantity 10, price 20.0, percentage1 -0.1 and the rest 0
        			// give 200 × 0.9 = 180.
        			discountedAmount += detail.getReleasedQuantity()  * detail.getPrice() * 
        					(1+ detail.getPercentage1()) * (1+ detail.getPercentage2()) * (1+ detail.getPercentage3()) *
        					(1+ detail.getPercentage4()) * (1+ detail.getPercentage5()) ;
        		}
    		}
    	}
    	return discountedAmount;
    }
    
    // Sums only lines whose item code equals the string "M-0001". The item's own code string is
    // compared through equals.
    public Double getMemoAmount(){
    	Double memoAmount = 0.0;
    	if(withdrawalList != null){
    		for(Withdrawal detail: withdrawalList){
    			// The null check on the item runs first, so lines without an item are skipped
    			// before its code is read.
    			if(detail.getItemCode() !=null && "M-0001".equals(detail.getItemCode().getItemCode()) ){
    			memoAmount += detail.getAmount();
    			}
    		}
    	}
    	return memoAmount;
    }

    public Double getCustomerDiscount() {
        return customerDiscount;
    }

    public void setCustomerDiscount(Double customerDiscount) {
        // The total is read before the change so the totalAmount event carries both values.
        // Example: a total of 870 with the discount moving from 50 to 80 fires 870 to 840.
        double oldTotalAmount = getTotalAmount();
        Double oldCustomerDiscount = this.customerDiscount;
        this.customerDiscount = customerDiscount;
        this.changeSupport.firePropertyChange("customerDiscount", oldCustomerDiscount, customerDiscount);
        this.changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        this.changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        this.changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        this.changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        this.changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        setDiscountAndEWT();
        // A non-null customer pushes its salesman and terms through their setters, so those events
        // fire as well. Clearing the customer leaves the salesman and terms as they were.
        if (customerCode != null) {
            setSalesManCode(customerCode.getSalesManCode());
            setTermCode(customerCode.getTermCode());
        }
    }
    
    // Remaining credit is the customer's credit limit minus the customer's balance. Example: limit
    // 10000 and balance 2500 give 7500. It is 0 when there is no customer or no limit.
    public double getCredit() {
        double credit = 0.0;
        
        if(customerCode != null && customerCode.getCreditLimit() != null)
           credit = customerCode.getCreditLimit() - customerCode.getBalance();  
        return credit;
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        this.changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        this.changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Item getDiscountCode1() {
        return discountCode1;
    }

    public void setDiscountCode1(Item discountCode) {
        Item oldDiscountCode1 = this.discountCode1;
        this.discountCode1 = discountCode;
        this.changeSupport.firePropertyChange("discountCode1", oldDiscountCode1, discountCode);
    }

    // Returns the first line whose item equals discountCode1, or null when the code is unset or no
    // line matches. Each line must have a non-null item, because equals is called on it.
    public Withdrawal getDiscountID1() {
        if (discountCode1 != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                if (withdrawalList.get(i).getItemCode().equals(discountCode1)) {
                    return withdrawalList.get(i);
                }
            }
        }
        return null;
    }

    public Item getDiscountCode2() {
        return discountCode2;
    }

    public void setDiscountCode2(Item discountCode) {
        Item oldDiscountCode2 = this.discountCode2;
        this.discountCode2 = discountCode;
        this.changeSupport.firePropertyChange("discountCode2", oldDiscountCode2, discountCode);
    }

    // Same lookup as getDiscountID1, using discountCode2.
    public Withdrawal getDiscountID2() {
        if (discountCode2 != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                if (withdrawalList.get(i).getItemCode().equals(discountCode2)) {
                    return withdrawalList.get(i);
                }
            }
        }
        return null;
    }

    public Date getShipDate() {
        return shipDate;
    }

    public void setShipDate(Date shipDate) {
        Date oldShipDate = this.shipDate;
        this.shipDate = shipDate;
        this.changeSupport.firePropertyChange("shipDate", oldShipDate, shipDate);
    }

    public String getVessel() {
        return vessel;
    }

    public void setVessel(String vessel) {
        String oldVessel = this.vessel;
        this.vessel = vessel;
        this.changeSupport.firePropertyChange("vessel", oldVessel, vessel);
    }

    public String getVoyageNo() {
        return voyageNo;
    }

    public void setVoyageNo(String voyageNo) {
        String oldVoyageNo = this.voyageNo;
        this.voyageNo = voyageNo;
        this.changeSupport.firePropertyChange("voyageNo", oldVoyageNo, voyageNo);
    }

    public String getBillOfLading() {
        return billOfLading;
    }

    public void setBillOfLading(String billOfLading) {
        String oldBillOfLading = this.billOfLading;
        this.billOfLading = billOfLading;
        this.changeSupport.firePropertyChange("billOfLading", oldBillOfLading, billOfLading);
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        // Same pattern as setCustomerDiscount: total before, assign, then fire both the freight
        // and totalAmount events.
        double oldTotalAmount = getTotalAmount();
        double oldFreight = this.freight;
        this.freight = freight;

        this.changeSupport.firePropertyChange("freight", oldFreight, freight);
        this.changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
    }

    public double getHandling() {
        return handling;
    }

    public void setHandling(double handling) {
        // Handling feeds getTotalAmount the same way freight does.
        double oldTotalAmount = getTotalAmount();
        double oldHandling = this.handling;
        this.handling = handling;
        this.changeSupport.firePropertyChange("handling", oldHandling, handling);
        this.changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
    }

    public boolean isReturnedCopy() {
        return returnedCopy;
    }

    // These remaining shipping and print setters follow the plain pattern and fire one event each.
    public void setReturnedCopy(boolean returnedCopy) {
        boolean oldReturnedCopy = this.returnedCopy;
        this.returnedCopy = returnedCopy;
        this.changeSupport.firePropertyChange("returnedCopy", oldReturnedCopy, returnedCopy);
    }

    public int getSalesPrint() {
        return salesPrint;
    }

    public void setSalesPrint(int salesPrint) {
        int oldSalesPrint = this.salesPrint;
        this.salesPrint = salesPrint;
        this.changeSupport.firePropertyChange("salesPrint", oldSalesPrint, salesPrint);
    }

    public int getDeliveryPrint() {
        return deliveryPrint;
    }

    public void setDeliveryPrint(int deliveryPrint) {
        int oldDeliveryPrint = this.deliveryPrint;
        this.deliveryPrint = deliveryPrint;
        this.changeSupport.firePropertyChange("deliveryPrint", oldDeliveryPrint, deliveryPrint);
    }

    public int getRetailPrint() {
        return retailPrint;
    }

    public void setRetailPrint(int retailPrint) {
        int oldRetailPrint = this.retailPrint;
        this.retailPrint = retailPrint;
        this.changeSupport.firePropertyChange("retailPrint", oldRetailPrint, retailPrint);
    }

    public String getThru() {
        return thru;
    }

    public void setThru(String thru) {
        String oldThru = this.thru;
        this.thru = thru;

        this.changeSupport.firePropertyChange("thru", oldThru, thru);
    }

    public String getBlNo() {
        return blNo;
    }

    public void setBlNo(String blNo) {
        String oldBlNO = this.blNo;
        this.blNo = blNo;

        this.changeSupport.firePropertyChange("blNo", oldBlNO, blNo);
    }

    public String getVanNo() {
        return vanNo;
    }

    public void setVanNo(String vanNo) {
        String oldVanNo = this.vanNo;
        this.vanNo = vanNo;

        this.changeSupport.firePropertyChange("vanNo", oldVanNo, vanNo);
    }

    public String getArrastre() {
        return arrastre;
    }

    public void setArrastre(String arrastre) {
        String oldArrastre = this.arrastre;
        this.arrastre = arrastre;

        this.changeSupport.firePropertyChange("arrastre", oldArrastre, arrastre);
    }

    public String getBale1() {
        return bale1;
    }

    public void setBale1(String bale1) {
        String oldBale1 = this.bale1;
        this.bale1 = bale1;

        this.changeSupport.firePropertyChange("bale1", oldBale1, bale1);
    }

    public String getForwarder() {
        return forwarder;
    }

    public void setForwarder(String forwarder) {
        String oldForwarder = this.forwarder;
        this.forwarder = forwarder;
        this.changeSupport.firePropertyChange("forwarder", oldForwarder, forwarder);
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        String oldWayBillNo = this.waybillNo;
        this.waybillNo = waybillNo;
        this.changeSupport.firePropertyChange("waybillNo", oldWayBillNo, waybillNo);
    }

    public String getBale2() {
        return bale2;
    }

    public void setBale2(String bale2) {
        String oldBale2 = this.bale2;
        this.bale2 = bale2;

        this.changeSupport.firePropertyChange("bale2", oldBale2, bale2);
    }

    public Character getArea() {
        return area;
    }

    public void setArea(Character area) {
        Character oldArea = this.area;
        this.area = area;

        this.changeSupport.firePropertyChange("area", oldArea, area);
    }

    public String getForwardNo() {
        return forwardNo;
    }

    public void setForwardNo(String forwardNo) {
        String oldForwardNo = this.forwardNo;
        this.forwardNo = forwardNo;
        this.changeSupport.firePropertyChange("forwardNo", oldForwardNo, forwardNo);
    }
    


    // Hash comes from the key only, with 0 for a null key, which matches equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    // Uses instanceof, so a null argument returns false and subclass instances can be equal. Two
    // instances whose keys are both null compare equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    // Returns the key as is, which can be null before one is assigned.
    @Override
    public String toString() {
        return withdrawalNo;
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalNo;
    }

    // Runs the checks in order and returns the first message found. The later steps have side
    // effects: both discount codes are cleared and recalculated, firing their events, before the
    // line list goes to the inherited check.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Site Code");
        }

        if (documentDate == null) {
            return msgValueRequired("DR Date");
        }

        // The delivery-date check is skipped when the type code is "AS". typeCode must be non-null
        // here.
        if (!typeCode.getTypeCode().equals("AS") && deliveryDate == null) {
            return msgValueRequired("Document Date");
        }

        if (approvedDate != null && approvedDate.after(new Date())) {
            return msgValueCannotBeLater("Approved Date", "Today");
        }

        // area is tested first, so the type code is compared only when area is missing.
        if (area == null && typeCode.getTypeCode().equals("DRT")) {
            return msgValueRequired("Area Code");
        }

        setDiscountCode1(null);
        setDiscountCode2(null);

        // Only DISCOUNT-group items with a positive conversion count. The first one becomes
        // discountCode1, and each later one overwrites discountCode2, so with three such lines the
        // third ends up in code 2. Every line needs an item with an item group.
        for (int i = 0; i < withdrawalList.size(); i++) {
            if (withdrawalList.get(i).getItemCode().getItemGroupCode().getItemGroupCode().equals("DISCOUNT")) {
                if (withdrawalList.get(i).getItemCode().getConversion() != null && withdrawalList.get(i).getItemCode().getConversion() > 0) {
                    if (discountCode1 == null) {
                        setDiscountCode1(withdrawalList.get(i).getItemCode());
                    } else {
                        setDiscountCode2(withdrawalList.get(i).getItemCode());
                    }
                }
            }
        }

        recomputeDiscount();

        return getSaveError(withdrawalList);
    }

    private void setDiscountAndEWT() {
      
    }

    // Registers the inherited listener and then repeats the registration on each current line. A
    // null list is skipped.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        if (withdrawalList != null) {
            for (int i = 0; i < withdrawalList.size(); i++) {
                withdrawalList.get(i).addUpdateListener();
            }
        }
    }

    public void recomputeDiscount() {
    }

    // Pools all paid amounts plus the header discount and walks the lines in list order. A line is
    // paid in full when the pool covers it; otherwise it gets whatever is left and the pool drops
    // to zero. Example: a pool of 500 over amounts 400, 250 and 100 pays 400, 100 and 0.
    public void reassignPayments() {
        Double oldBalance = getBalance();
        double balance = 0;

        double amount = 0;
        for (int i = 0; i < paymentList.size(); i++) {
            amount += paymentList.get(i).getPaidAmount();
        }
        amount += discount;
        for (int i = 0; i < withdrawalList.size(); i++) {
            withdrawalList.get(i).setPaidAmount(0.0);

            // The amount > 0 test sends an empty pool to the else branch, which writes 0 to the
            // line.
            if (amount >= withdrawalList.get(i).getAmount() && amount > 0) {
                withdrawalList.get(i).setPaidAmount(withdrawalList.get(i).getAmount());
                amount -= withdrawalList.get(i).getAmount();
            } else {
                withdrawalList.get(i).setPaidAmount(amount);
                amount = 0;
            }

            balance += withdrawalList.get(i).getBalance();
        }
        this.changeSupport.firePropertyChange("balance", oldBalance, balance);
    }

    // Sum of the line balances minus the header discount. Example: balances of 300 and 200 with a
    // discount of 50 give 450.
    public double getBalance() {
        double amount = 0;
        for (Withdrawal detail : withdrawalList) {
            amount += detail.getBalance();
        }
        amount -= discount;
        return amount;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    // Replaces the list without firing an event.
    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    // Sums the line balances only, without subtracting the header discount. Anything under 0.01,
    // including negative totals, counts as paid, so a residue such as 0.004 passes.
    public boolean isPaid() {
        double balance = 0;
        for (Withdrawal detail : withdrawalList) {
            balance += detail.getBalance();
        }
        return balance < 0.01;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

   
    
    
}
