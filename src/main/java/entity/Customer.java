/*
 * Maps one row of the customer table to a JPA entity keyed by customerCode, linked many-to-one to
 * its area, group, salesman, terms, bank and forwarder, and one-to-many to the documents that
 * point back to it. Scalar setters fire a property change after storing the value; the derived
 * typeWord and formatted discount are fired alongside their raw fields so bound views stay in
 * step. getBalance walks the delivery, memo and counter lists to total what is still open. A
 * transient converter turns the type character into a word, and getSaveError demands a code, a
 * name and terms.
 */
package entity;

import converter.CustomerTypeConverter;

import java.io.Serializable;
import java.text.DecimalFormat;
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
import javax.persistence.Transient;

/**
 * A customer, keyed by customerCode (series "LC-" local / "IC-" imported, "C-0000" is the retail
 * default). Holds its terms, salesman, credit limit and discount, and the documents issued to it;
 * getBalance gives what it still owes.
 */
@Entity
@Table(name = "customer")
@NamedQueries({
    // Returns every customer with no status filter and no ordering; callers narrow or sort the
    // result themselves.
    @NamedQuery(name = "Customer.findAll", query = "SELECT c FROM Customer c")})
public class Customer extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    // The code is the customer's only identity: equals, hashCode and getPrimarykey read this field
    // alone, up to 45 characters.
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 45)
    private String customerCode;
    @Basic(optional = false)
    @Column(name = "CustomerName", nullable = false, length = 100)
    private String customerName;
    @Column(name = "PrintName", length = 100)
    private String printName;
    @Column(name = "Address", length = 255)
    private String address;
    @Column(name = "ContactPerson", length = 100)
    private String contactPerson;
    @Column(name = "PhoneNo1", length = 45)
    private String phoneNo1;
    @Column(name = "PhoneNo2", length = 45)
    private String phoneNo2;
    @Column(name = "PhoneNo3", length = 45)
    private String phoneNo3;
    @Column(name = "PhoneNo4", length = 45)
    private String phoneNo4;
    @Column(name = "CellNo", length = 45)
    private String cellNo;
    @Column(name = "Email", length = 45)
    private String email;
    @Column(name = "FaxNo", length = 45)
    private String faxNo;
    @Column(name = "BusinessCode", length = 45)
    private String businessCode;
    @Column(name = "Tin", length = 45)
    private String tin;
    @Column(name = "VATNo", length = 45)
    private String vatNo;
    @Column(name = "AccountNo", length = 45)
    private String accountNo;
    @Column(name = "AccountName", length = 45)
    private String accountName;
    @Column(name = "Branch", length = 45)
    private String branch;
    @Column(name = "CustomerRemarks", length = 255)
    private String customerRemarks;
    // 'L' local, 'I' imported, 'W' walk-in (RetailEntry posts its sales as "WR").
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // A primitive int, so a customer built by any constructor here starts at price level 0 until
    // it is set.
    @Basic(optional = false)
    @Column(name = "PriceLevel", nullable = false)
    private int priceLevel;
    @Basic(optional = false)
    @Column(name = "Vatable", nullable = false)
    private boolean vatable;
    // Nullable in the table; only the no-arg constructor sets 0.0, so a customer from the other
    // constructors has a null limit.
    @Column(name = "CreditLimit")
    private Double creditLimit;
    // Space-separated percentages as entered, e.g. "5 3"; see getDiscount.
    @Column(name = "Discount", length = 45)
    private String discount;
    // These fields hold the related entity, not its code; each joins this table's column to the
    // same-named column of the other table, and only termCode is required by getSaveError.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @JoinColumn(name = "CustomerGroupCode", referencedColumnName = "CustomerGroupCode")
    @ManyToOne
    private Customergroup customerGroupCode;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @JoinColumn(name = "ForwarderCode", referencedColumnName = "ForwarderCode")
    @ManyToOne
    private Forwarder forwarderCode;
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
    // REFRESH is the only cascade on the document lists, so saving, merging (DataSync) or removing
    // a customer never writes or deletes its documents.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Salesordersummary> salesordersummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Withdrawalsummary> withdrawalsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Withdrawalreturn> withdrawalreturnList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Counter> counterList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Paymentsummary> paymentsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "customerCode")
    private List<Memo> memoList;
    // Not persisted; the field initializer runs for every constructor, including the one JPA uses
    // on load, so getTypeWord always has a converter to call.
    @Transient
    private CustomerTypeConverter converter = new CustomerTypeConverter();

    // New customers start active, local, not vatable, with no credit and no discount.
    public Customer() {
        // create() runs before the defaults below, so these assignments take effect over anything
        // it leaves in the same fields.
        create();
        status = 'A';
        type = 'L';
        vatable = false;
        creditLimit = 0.0;
        discount = "";
        // CustomerMaster copies these into a new Supplier, whose setters upper-case them and so
        // reject null.
        address = "";
        contactPerson = "";
        // The document lists start empty so a new customer can take documents straight away;
        // getBalance also copes with the null lists the other constructors leave.
        salesordersummaryList = new ArrayList<Salesordersummary>();
        withdrawalsummaryList = new ArrayList<Withdrawalsummary>();
        withdrawalreturnList = new ArrayList<Withdrawalreturn>();
        counterList = new ArrayList<Counter>();
        paymentsummaryList = new ArrayList<Paymentsummary>();
        memoList = new ArrayList<Memo>();
    }

    // Key-only constructor; create() is not called and the lists stay null.
    public Customer(String customerCode) {
        this.customerCode = customerCode;
    }

    // Sets only the required columns; the lists, creditLimit and discount stay null, so
    // getDiscount returns null and getBalance counts nothing.
    public Customer(String customerCode, String customerName, char type, char status, String createdID, Date createdDate) {
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.type = type;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

    public String getPrintName() {
        return printName;
    }

    public void setPrintName(String printName) {
        String oldPrintName = this.printName;
        this.printName = printName;
        changeSupport.firePropertyChange("printName", oldPrintName, printName);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        String oldPhoneNo1 = this.phoneNo1;
        this.phoneNo1 = phoneNo1;
        changeSupport.firePropertyChange("phoneNo1", oldPhoneNo1, phoneNo1);
    }

    public String getPhoneNo2() {
        return phoneNo2;
    }

    public void setPhoneNo2(String phoneNo2) {
        String oldPhoneNo2 = this.phoneNo2;
        this.phoneNo2 = phoneNo2;
        changeSupport.firePropertyChange("phoneNo2", oldPhoneNo2, phoneNo2);
    }

    public String getPhoneNo3() {
        return phoneNo3;
    }

    public void setPhoneNo3(String phoneNo3) {
        String oldPhoneNo3 = this.phoneNo3;
        this.phoneNo3 = phoneNo3;
        changeSupport.firePropertyChange("phoneNo3", oldPhoneNo3, phoneNo3);
    }

    public String getPhoneNo4() {
        return phoneNo4;
    }

    public void setPhoneNo4(String phoneNo4) {
        String oldPhoneNo4 = this.phoneNo4;
        this.phoneNo4 = phoneNo4;
        changeSupport.firePropertyChange("phoneNo4", oldPhoneNo4, phoneNo4);
    }

    public String getCellNo() {
        return cellNo;
    }

    public void setCellNo(String cellNo) {
        String oldCellNo = this.cellNo;
        this.cellNo = cellNo;
        changeSupport.firePropertyChange("cellNo", oldCellNo, cellNo);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String oldEmail = this.email;
        this.email = email;
        changeSupport.firePropertyChange("email", oldEmail, email);
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        String oldFaxNo = this.faxNo;
        this.faxNo = faxNo;
        changeSupport.firePropertyChange("faxNo", oldFaxNo, faxNo);
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        String oldBusinessCode = this.businessCode;
        this.businessCode = businessCode;
        changeSupport.firePropertyChange("businessCode", oldBusinessCode, businessCode);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public String getVatNo() {
        return vatNo;
    }

    public void setVatNo(String vatNo) {
        String oldVatNo = this.vatNo;
        this.vatNo = vatNo;
        changeSupport.firePropertyChange("vatNo", oldVatNo, vatNo);
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        String oldAccountNo = this.accountNo;
        this.accountNo = accountNo;
        changeSupport.firePropertyChange("accountNo", oldAccountNo, accountNo);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        String oldBranch = this.branch;
        this.branch = branch;
        changeSupport.firePropertyChange("branch", oldBranch, branch);
    }

    public String getCustomerRemarks() {
        return customerRemarks;
    }

    public void setCustomerRemarks(String customerRemarks) {
        String oldCustomerRemarks = this.customerRemarks;
        this.customerRemarks = customerRemarks;
        changeSupport.firePropertyChange("customerRemarks", oldCustomerRemarks, customerRemarks);
    }

    public char getType() {
        return type;
    }

    // The old typeWord is read first so views bound to the word get a correct old and new pair.
    public void setType(char type) {
        String oldTypeWord = getTypeWord();
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
        changeSupport.firePropertyChange("typeWord", oldTypeWord, getTypeWord());
    }

    // The type as a word through CustomerTypeConverter; used as the item lookup's brand filter.
    public String getTypeWord() {
        // Only a space counts as "no type"; the '\0' left by the key-only constructor is not a
        // space and is still passed to the converter.
        if (type != ' ') {
            return converter.convertForward(type).toString();
        }
        return null;
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public int getPriceLevel() {
        return priceLevel;
    }

    public void setPriceLevel(int priceLevel) {
        int oldPriceLevel = this.priceLevel;
        this.priceLevel = priceLevel;
        changeSupport.firePropertyChange("priceLevel", oldPriceLevel, priceLevel);
    }

    public boolean isVatable() {
        return vatable;
    }

    public void setVatable(boolean vatable) {
        boolean oldVatable = this.vatable;
        this.vatable = vatable;
        changeSupport.firePropertyChange("vatable", oldVatable, vatable);
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        Double oldCreditLimit = this.creditLimit;
        this.creditLimit = creditLimit;
        changeSupport.firePropertyChange("creditLimit", oldCreditLimit, creditLimit);
    }

    // What the customer still owes, counted like the receivables list (ReceivableItemsDialog):
    // the unpaid lines of posted DRT, MN and SI deliveries not yet gathered into a counter receipt
    // (the M-0001 memo lines left out), plus unpaid memos and unpaid counter receipts. Payments are
    // already spread over those as paid amounts. Only amounts above 0.01 count, e.g. an open
    // delivery line of 1,000 and a counter of 500 with 200 paid give 1,300.
    public Double getBalance() {
        // Summed as a primitive double, starting at 0, so a customer with no lists at all gets a
        // balance of 0.
        double balance = 0;
        if (withdrawalsummaryList != null) {
            for (Withdrawalsummary withdrawalsummary : withdrawalsummaryList) {
                // Skips deliveries whose status is not 'A', those already gathered into a counter
                // receipt, and those with no type or no lines, so the null checks here keep the
                // type lookups below from failing.
                if (withdrawalsummary.getStatus() != 'A' || withdrawalsummary.getCounterNo() != null
                        || withdrawalsummary.getTypeCode() == null || withdrawalsummary.getWithdrawalList() == null) {
                    continue;
                }
                String typeCode = withdrawalsummary.getTypeCode().getTypeCode();
                if (!(typeCode.equals("DRT") || typeCode.equals("MN") || typeCode.equals("SI"))) {
                    continue;
                }
                for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                    // The constant is compared first so a line whose item has a null code is
                    // simply kept rather than throwing.
                    if (withdrawal.getItemCode() != null && "M-0001".equals(withdrawal.getItemCode().getItemCode())) {
                        continue;
                    }
                    // Lines with a null amount are passed over, and lines whose open balance is
                    // 0.01 or less count as settled.
                    if (withdrawal.getAmount() != null && withdrawal.getBalance() > 0.01) {
                        balance += withdrawal.getBalance();
                    }
                }
            }
        }
        if (memoList != null) {
            for (Memo memo : memoList) {
                // A memo paid beyond its amount gives a negative difference, which is dropped
                // rather than subtracted, so overpayments never lower the total.
                if (memo.getAmount() - memo.getPaid() > 0.01) {
                    balance += memo.getAmount() - memo.getPaid();
                }
            }
        }
        if (counterList != null) {
            for (Counter counter : counterList) {
                // Counters follow the memo rule: an amount of 500 with 200 paid adds 300, and an
                // overpaid counter adds nothing.
                if (counter.getAmount() - counter.getPaidAmount() > 0.01) {
                    balance += counter.getAmount() - counter.getPaidAmount();
                }
            }
        }
        // Only the final sum is rounded; the 0.01 test above runs on each unrounded amount.
        return round2(balance);
    }

    // Returns the text exactly as stored; Withdrawalsummary splits it on spaces and reads each
    // token, minus any "-", as a percentage.
    public String getOriginalDiscount() {
        return discount;
    }

    // Each nonzero percentage shown with a leading "-", as on delivery lines, e.g. "5 3" gives
    // "-5 -3". Null when no discount is set, which Withdrawalsummary reads as "no discount".
    public String getDiscount() {
        // Null, empty or all-whitespace text gives null.
        if (discount == null || discount.trim().isEmpty()) {
            return null;
        }
        DecimalFormat format = new DecimalFormat("0.##");
        String temp = "";
        // Splitting on runs of whitespace after trimming means "5  3" yields the two tokens "5"
        // and "3" with no empty token between them.
        String[] split = discount.trim().split("\\s+");
        for (int i = 0; i < split.length; i++) {
            // Every "-" and "+" is stripped, so "-5", "+5" and "5" all read as 5. A token that is
            // still not a number makes parseFloat throw NumberFormatException.
            float percent = Float.parseFloat(split[i].replace("-", "").replace("+", ""));
            // Zero percentages are dropped, so "0 5" gives "-5", while "0 0" gives an empty string
            // rather than null.
            if (percent != 0) {
                // The "0.##" pattern shows at most two decimals with no trailing zeros: 5 becomes
                // "-5", 2.5 becomes "-2.5" and 1.234 becomes "-1.23".
                temp += "-" + format.format(percent) + " ";
            }
        }
        return temp.trim();
    }

    public void setDiscount(String discount) {
        // Both the old and the new value are taken through getDiscount, so the event carries the
        // formatted form, not the raw text stored in the field.
        String oldDiscount = getDiscount();
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, getDiscount());
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Customergroup getCustomerGroupCode() {
        return customerGroupCode;
    }

    public void setCustomerGroupCode(Customergroup customerGroupCode) {
        Customergroup oldCustomerGroupCode = this.customerGroupCode;
        this.customerGroupCode = customerGroupCode;
        changeSupport.firePropertyChange("customerGroupCode", oldCustomerGroupCode, customerGroupCode);
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public Forwarder getForwarderCode() {
        return forwarderCode;
    }

    public void setForwarderCode(Forwarder forwarderCode) {
        Forwarder oldForwarderCode = this.forwarderCode;
        this.forwarderCode = forwarderCode;
        changeSupport.firePropertyChange("forwarderCode", oldForwarderCode, forwarderCode);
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

    public List<Salesordersummary> getSalesordersummaryList() {
        return salesordersummaryList;
    }

    public void setSalesordersummaryList(List<Salesordersummary> salesordersummaryList) {
        // The list setters replace the list without firing a property change, unlike the scalar
        // setters above.
        this.salesordersummaryList = salesordersummaryList;
    }

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    public void setWithdrawalsummaryList(List<Withdrawalsummary> withdrawalsummaryList) {
        this.withdrawalsummaryList = withdrawalsummaryList;
    }

    public List<Withdrawalreturn> getWithdrawalreturnList() {
        return withdrawalreturnList;
    }

    public void setWithdrawalreturnList(List<Withdrawalreturn> withdrawalreturnList) {
        this.withdrawalreturnList = withdrawalreturnList;
    }

    public List<Counter> getCounterList() {
        return counterList;
    }

    public void setCounterList(List<Counter> counterList) {
        this.counterList = counterList;
    }

    public List<Paymentsummary> getPaymentsummaryList() {
        return paymentsummaryList;
    }

    public void setPaymentsummaryList(List<Paymentsummary> paymentsummaryList) {
        this.paymentsummaryList = paymentsummaryList;
    }

    public List<Memo> getMemoList() {
        return memoList;
    }

    public void setMemoList(List<Memo> memoList) {
        this.memoList = memoList;
    }

    // Equality is by code only; Withdrawalreturn relies on it to match a return's customer with the
    // customer of the delivery being returned.
    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes from the code alone, with 0 for a null code, so it agrees with equals;
        // changing the code of a customer held in a hashed collection strands it under the old
        // hash.
        hash += (customerCode != null ? customerCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        // Two customers with null codes compare equal, and a null or non-Customer argument gives
        // false.
        if ((this.customerCode == null && other.customerCode != null) || (this.customerCode != null && !this.customerCode.equals(other.customerCode))) {
            return false;
        }
        return true;
    }

    // Lookups, combo boxes and Customer table columns show the name.
    @Override
    public String toString() {
        // Returns null for a customer made by the key-only constructor until a name is set.
        return customerName;
    }

    @Override
    public Object getPrimarykey() {
        return customerCode;
    }

    @Override
    public String getSaveError() {
        // Code and name are tested with isEmpty, not trimmed, so values made only of spaces pass.
        if (customerCode == null || customerCode.isEmpty()) {
            return msgValueRequired("Customer Code");
        }
        if (customerName == null || customerName.isEmpty()) {
            return msgValueRequired("Customer Name");
        }
        // Deliveries copy the customer's terms into their own required terms.
        if (termCode == null) {
            return msgValueRequired("Terms");
        }
        return msgNoError();
    }
}
