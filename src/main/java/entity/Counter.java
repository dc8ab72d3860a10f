/*
 * Counter is the persisted record of a counter document in the "counter" table, keyed by
 * counterNo. It links a customer, supplier, site, area and preparing user, and owns lists of
 * payments and withdrawal summaries. Most setters publish old and new values through the inherited
 * changeSupport. The paid amount is always derived: setPaidAmount sums the payments, stores that
 * total and then calls reassignPayments, which spreads the total plus each summary's discount
 * across the withdrawals in list order. getBalance reports the stored amount minus that derived
 * paid total.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "counter")
public class Counter extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primary key of at most 20 characters. hashCode, equals, toString and getPrimarykey all rely
     * on this field alone.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "CounterNo", nullable = false, length = 20)
    private String counterNo;
    @Column(name = "DocumentNo")
    private String documentNo;
    @Basic(optional = false)
    @Column(name = "CounterDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date counterDate;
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
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    /**
     * The preparing user is joined on User's UserCode column and is filled in from the logged-in
     * user at construction.
     */
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @Column(name = "Amount")
    private double amount;
    @Column(name = "PaidAmount")
    private double paidAmount;
    @Column(name = "PrintCount")
    private int printCount;
    @Column(name = "Type", length = 4)
    private String type;
    /**
     * Payment and Withdrawalsummary each own the counterNo foreign key. The cascades cover
     * persist, merge and refresh but not remove, so removing a Counter does not cascade to these
     * children through this mapping.
     */
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "counterNo")
    private List<Withdrawalsummary> withdrawalsummaryList;
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "counterNo")
    private List<Payment> paymentList;
    /**
     * The column is not nullable, so the constructor always seeds a value ('A').
     */
    @Column(name="Status", nullable=false)
    private char status;
    public Counter() {
        create();
        // The preparing user and site are read from LoginInfo when the object is built, so a
        // Counter created outside a login context takes whatever LoginInfo returns at that moment.
        preparedBy = LoginInfo.getUser();
        counterDate = new Date();
        siteCode = LoginInfo.getSite();
        // The payment and withdrawal summary lists start empty so setPaidAmount and
        // reassignPayments can iterate them on a new Counter.
        paymentList = new ArrayList();
        withdrawalsummaryList = new ArrayList();
        printCount = 0;
        status = 'A';
    }
    public String getCounterNo() {
        return counterNo;
    }
    /**
     * The setters that fire events pass the previous and new values to changeSupport, so bound
     * listeners see each change as it happens.
     */
    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }
    public String getDocumentNo() {
        return documentNo;
    }   
    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);;
    }
    public Date getCounterDate() {
        return counterDate;
    }    
    public void setCounterDate(Date counterDate) {
         Date oldCounterDate = this.counterDate;
        this.counterDate = counterDate;
        changeSupport.firePropertyChange("counterDate", oldCounterDate, counterDate);
    }
    @Override
    public String getCreatedID() {
        return createdID;
    }   
    /**
     * The audit-field setters and setPreparedBy assign directly and fire no change event.
     */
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
    public Customer getCustomerCode() {
        return customerCode;
    }   
    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode );
    }
    public Supplier getSupplierCode() {
        return supplierCode;
    }    
    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode );
    }
    public Site getSiteCode() {
        return siteCode;
    }  
    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode );
    }
    public Area getAreaCode() {
        return areaCode;
    }    
    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode );
    }    
    public int getPrintCount() {
        return printCount;
    }
    public void setPrintCount(int printCount) {
        int oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount );
    }
    public User getPreparedBy() {
        return preparedBy;
    }   
    public void setPreparedBy(User preparedBy) {
        this.preparedBy = preparedBy;
    }    
    public double getAmount() {
        return amount;
    }   
    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount",oldAmount,amount);
    }    
    public double getPaidAmount() {
        return paidAmount;
    }
    // The argument is not stored; the paid amount is recomputed from the payments.
    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        // The total comes only from paymentList. For example, payments of 40 and 60 give 100
        // whatever argument was passed.
        double totalPaid = 0;
        java.lang.System.out.println(paymentList.size()+",,"+paidAmount);
        for(Payment payment: paymentList) {
           totalPaid += payment.getPaidAmount();
        }
        this.paidAmount = totalPaid;
        changeSupport.firePropertyChange("paidAmount",oldPaidAmount,this.paidAmount);
        // reassignPayments runs after paidAmount is stored, so the old balance it reads through
        // getBalance already reflects the new total.
        reassignPayments();
    }    
    public String getType() {
        return type;
    }   
    public void setType(String type) {
        String oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }     
    public char getStatus() {
        return status;
    }     
    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }
    /**
     * Both list getters return the live lists with no setter, so callers add or remove children
     * directly, and setPaidAmount sees those changes on its next run.
     */
    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }
    public List<Payment> getPaymentList() {
        return paymentList;
    }
    /**
     * The hash depends only on counterNo and is 0 while the key is null, so it changes once a key
     * is assigned.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (counterNo != null ? counterNo.hashCode() : 0);
        return hash;
    }
    @Override
    public boolean equals(Object object) {    
        if (!(object instanceof Counter)) {
            return false;
        }
        Counter other = (Counter) object;
        // Two Counters whose counterNo values are both null compare equal.
        if ((this.counterNo == null && other.counterNo != null) || (this.counterNo != null && !this.counterNo.equals(other.counterNo))) {
            return false;
        }
        return true;
    }
    @Override
    public String toString() {
        return counterNo;
    }
    @Override
    public Object getPrimarykey() {
        return counterNo;
    }  
    /**
     * A customer is only required when the type is "CR"; a null type needs no customer. An area
     * is required for every type, and it is reported under the label "Company".
     */
    @Override
     public String getSaveError() {
        // The checks run in order. A "CR" counter with neither customer nor area reports only the
        // Customer message.
        if(customerCode == null && "CR".equals(type)) {
            return msgValueRequired("Customer");
        } 
        else if(areaCode == null) {
            return msgValueRequired("Company");
        }
        else {
            return msgNoError();
        }
    }       
    public void recomputePayments() {
       // The value passed is ignored; this call just triggers the recomputation of the paid total
       // and the reallocation to withdrawals.
       double temp = 0;
       setPaidAmount(temp);
    }
    // Distributes the paid total plus discounts over the withdrawals in order.
    public void reassignPayments() {
       // This reads the Counter-level balance, meaning the amount field minus paidAmount, before
       // any withdrawal changes.
       Double oldBalance = this.getBalance();
       double balance = 0;
       // This local amount shadows the amount field. It is the pool of money still left to
       // allocate, while getBalance keeps using the field.
       double amount = 0;
       
       for(int i = 0; i < paymentList.size(); i++ ) {
           amount += paymentList.get(i).getPaidAmount();
       }

       for(Withdrawalsummary withdrawalsummary: withdrawalsummaryList) {
          // Each summary's discount adds to the pool, and any money left over carries into the
          // next summary.
          amount += withdrawalsummary.getDiscount();
          for(int i = 0; i < withdrawalsummary.getWithdrawalList().size(); i++) {
              // Each withdrawal is reset to zero first, so running the method again rebuilds every
              // allocation from scratch instead of adding to it.
              withdrawalsummary.getWithdrawalList().get(i).setPaidAmount(0);
              // Example: the payments total 100 and a summary with a discount of 10 holds
              // withdrawals of 60 and 80. The pool is 110; the first withdrawal gets 60, leaving
              // 50; the second takes the else branch, gets 50, and the pool drops to 0.
              if(amount >= withdrawalsummary.getWithdrawalList().get(i).getAmount() && amount > 0) {
                 withdrawalsummary.getWithdrawalList().get(i).setPaidAmount(withdrawalsummary.getWithdrawalList().get(i).getAmount());
                 amount = amount - withdrawalsummary.getWithdrawalList().get(i).getAmount();
              }
              else {
                 // Once the pool is 0 the remaining withdrawals receive 0.
                 withdrawalsummary.getWithdrawalList().get(i).setPaidAmount(amount);
                 amount = 0;
              }
              // The balance sums each withdrawal's own balance after its paid amount is set and
              // runs across all summaries.
              balance += withdrawalsummary.getWithdrawalList().get(i).getBalance();
           }
           // The event fires once per summary, carrying the running total so far, with the
           // Counter-level balance as the old value.
           changeSupport.firePropertyChange("balance",oldBalance, balance);
       }
    }
    /**
     * Example: an amount of 500 with 200 paid gives 300; the result is negative when the payments
     * exceed the amount.
     */
    public double getBalance() {
        return amount - paidAmount;
    }
}
