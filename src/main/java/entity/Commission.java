/*
 * Maps the commission table to a JPA entity holding a number and date, a payment type, a Bank and
 * check details, a Salesman reference, a total amount and a print count. Most setters fire change
 * events through BaseEntity's changeSupport, but the four audit setters only assign, so listeners
 * never see createdID, createdDate, updatedID or updatedDate change. Identity rests on
 * commissionNo, and getSaveError accepts every record.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "commission")
public class Commission extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    
    @Id
    @Basic(optional = false)
    @Column(name = "CommissionNo", nullable = false, length = 20)
    private String commissionNo;

    /**
     * Mapped as a date-only column, unlike the audit timestamps, so the time of day set here is
     * not kept by the mapping.
     */
    @Basic(optional = false)
    @Column(name = "CommissionDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date commissionDate;
    
    /**
     * Primitive char that stays zero until setPaymentType is called.
     */
    @Column(name = "PaymentType", nullable = false)
    private char paymentType;
    
    /**
     * Many-to-one link through the BankCode column; optional = false marks the association as
     * required for persistence.
     */
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne(optional = false)
    private Bank bankCode;
    
    @Basic(optional = false)
    @Column(name = "CheckNo", nullable = false, length = 45)
    private String checkNo;
    
    @Basic(optional = false)
    @Column(name = "CheckDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date checkDate ;
    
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
    
    /**
     * Many-to-one link through the SalesmanCode column; unlike the bank link, it is not marked
     * required.
     */
    @JoinColumn(name = "SalesmanCode", referencedColumnName = "SalesmanCode")
    @ManyToOne
    private Salesman salesmanCode;
    
    /**
     * Primitive double, so an unset total reads as 0.0 rather than null.
     */
    @Column(name = "TotalCommission")
    private double totalCommission;
    
    @Column(name = "PrintCount")
    private int printCount;

    /**
     * Stamps creation from the logged-in user when there is one, dates the commission with the
     * current moment and starts the print count at zero. This is the only constructor, so every
     * new instance goes through these steps.
     */
    public Commission() {
        this.create();
        this.commissionDate = new Date();
        this.printCount = 0;
    }

    public String getCommissionNo() {
        return commissionNo;
    }

    public void setCommissionNo(String commissionNo) {
        String oldCommissionNo = this.commissionNo;
        this.commissionNo = commissionNo;
        changeSupport.firePropertyChange("commissionNo", oldCommissionNo, commissionNo);
    }

    public Date getCommissionDate() {
        return commissionDate;
    }

    public void setCommissionDate(Date commissionDate) {
        Date oldCommissionDate = this.commissionDate;
        this.commissionDate = commissionDate;
        changeSupport.firePropertyChange("commissionDate", oldCommissionDate, commissionDate);
    }

    public char getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(char paymentType) {
        char oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
    }

    public Date getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Date checkDate) {
        Date oldCheckDate = this.checkDate;
        this.checkDate = checkDate;
        changeSupport.firePropertyChange("checkDate", oldCheckDate, checkDate);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    /**
     * Assigns without firing a change event, so a listener added by addUpdateListener is not
     * triggered by audit stamping.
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

    public double getTotalCommission() {
        return totalCommission;
    }

    /**
     * The double is boxed for the event, and an equal total fires nothing.
     */
    public void setTotalCommission(double totalCommission) {
        double oldTotalCommission = this.totalCommission;
        this.totalCommission = totalCommission;
        changeSupport.firePropertyChange("totalCommission", oldTotalCommission, totalCommission);
    }

    public Salesman getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(Salesman salesmanCode) {
        Salesman oldSalesmanCode = this.salesmanCode;
        this.salesmanCode = salesmanCode;
        changeSupport.firePropertyChange("salesmanCode", oldSalesmanCode, salesmanCode);
    }

    public int getPrintCount() {
        return printCount;
    }

    /**
     * Stores whatever count is passed; nothing here increments it.
     */
    public void setPrintCount(int printCount) {
        int oldPrintCount = this.printCount;
        this.printCount = printCount;
        changeSupport.firePropertyChange("printCount", oldPrintCount, printCount);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (commissionNo != null ? commissionNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Commission)) {
            return false;
        }
        Commission other = (Commission) object;
        if ((this.commissionNo == null && other.commissionNo != null) || (this.commissionNo != null && !this.commissionNo.equals(other.commissionNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the number alone, or null before one is assigned.
        return commissionNo;
    }

    @Override
    public Object getPrimarykey() {
        return this.commissionNo;
    }

    @Override
    public String getSaveError() {
        return msgNoError();
    }
}
