/*
 * Item is a JPA entity for the item table, keyed by its item code, with required links to a group,
 * class, brand, buy and use units and two currencies, plus lazily loaded lists of details and of
 * purchasing, receiving, sales, withdrawal and transfer rows. Most setters of scalar and reference
 * properties record the old value, assign, then fire a property change through the inherited
 * changeSupport so bound listeners see both values; list setters and the date and balance setters
 * fire nothing. The constructor calls create() and then fills defaults. Cost, cost date, discount
 * and mileage are derived from receivingList rather than read straight from columns. getSaveError
 * checks required values in a fixed order and returns the first message.
 */
package entity;

import converter.ItemTypeConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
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

@Entity
@Table(name = "item")
@NamedQueries({
    // The named query Item.findAll selects every Item row with no filter or ordering.
    @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {
    
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Conversion is a required column; the constructor sets it to 1 so a new item satisfies the
    // not-null mapping without further input.
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private Float conversion;
    @Column(name = "SellingPrice")
    private Double sellingPrice;
    @Column(name = "Cost")
    private Double cost;
    
    // Currency and currency2 both reference CurrencyCode, through the separate columns Currency1
    // and Currency2, and both are required by the mapping; nothing in this class assigns them, so
    // callers must set both before persisting.
    @JoinColumn(name = "Currency1", referencedColumnName = "CurrencyCode", nullable = false)
    @ManyToOne(optional = false)
    private Currency currency;
    @JoinColumn(name = "Currency2", referencedColumnName = "CurrencyCode", nullable = false)
    @ManyToOne(optional = false)
    private Currency currency2;

    
    // Only REFRESH and MERGE cascade here, so persisting or removing an item does not persist or
    // remove purchasing rows; the Purchasing side's itemCode field owns the foreign key.
    @OneToMany(cascade = {CascadeType.REFRESH, CascadeType.MERGE}, mappedBy = "itemCode", fetch = FetchType.LAZY)
    private List<Purchasing> purchasingList;

    
    // The cost, cost date, discount and mileage getters all iterate this list, so calling them on
    // a loaded item triggers the lazy load and may need an open persistence context.
    @OneToMany(cascade = {CascadeType.REFRESH, CascadeType.MERGE}, mappedBy = "itemCode", fetch = FetchType.LAZY)
    private List<Receiving> receivingList;        
    
    // REMOVE does not cascade to sales orders, so removing an item leaves its sales orders. The item
    // detail lists below use CascadeType.ALL, so removing an item also removes them.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.MERGE}, mappedBy = "itemCode", fetch = FetchType.LAZY)
    private List<Salesorder> salesorderList;
    
    // Same cascade and ownership rules as purchasingList: withdrawals are neither persisted nor
    // removed with the item.
    @OneToMany(cascade = {CascadeType.REFRESH, CascadeType.MERGE}, mappedBy = "itemCode", fetch = FetchType.LAZY)  
    private List<Withdrawal> withdrawalList;

    @OneToMany(cascade = {CascadeType.REFRESH, CascadeType.MERGE}, mappedBy = "itemCode", fetch = FetchType.LAZY)
    private List<Transfer> transferList;
    
    private static final long serialVersionUID = 1L;
    // The item code is the primary key and the only field used by equals and hashCode.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    @Basic(optional = false)
    @Column(name = "ItemDesc", nullable = false, length = 100)
    private String itemDesc;
    @Basic
    @Column(name = "ItemSpecs", length = 100)
    private String itemSpecs;
    @Basic
    @Column(name = "ColorCharge")
    private Double colorCharge;
    // The constructor defaults type to 'G'; a value of ' ' makes getTypeWord return null instead
    // of calling the converter.
    @Basic(optional = false)
    @Column(name = "type")
    private char type;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // The use unit is overwritten whenever setBuyUnit is called.
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure useUnit;
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure buyUnit;
    @JoinColumn(name = "BrandCode", referencedColumnName = "BrandCode", nullable = false)
    @ManyToOne(optional = false)
    private Brand brandCode;    
    @JoinColumn(name = "ItemsubCode", referencedColumnName = "ItemsubCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemsub itemSubCode;
    // Unlike the other detail lists, this one is mapped by Itemitem's item1 field rather than
    // itemCode.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "item1", fetch = FetchType.LAZY)
    private List<Itemitem> itemitemList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode", fetch = FetchType.LAZY)
    private List<Itemunit> itemunitList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode", fetch = FetchType.LAZY)
    private List<Itemsite> itemsiteList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode", fetch = FetchType.LAZY)
    private List<Itemsupplier> itemsupplierList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode", fetch = FetchType.LAZY)
    private List<Itemprice> itempriceList;

        
    // create() runs before the defaults below, so any field it sets and that is also assigned here
    // ends with the value given here.
    public Item() {
        create();
        conversion = 1f;
        status = 'A';
        
        // Only these five lists start empty; itemsiteList, purchasingList, salesorderList,
        // withdrawalList and transferList stay null on a new item until set or loaded, so callers
        // must check for null.
        itemitemList = new ArrayList<Itemitem>();
        itempriceList = new ArrayList<Itemprice>();
        itemunitList = new ArrayList<Itemunit>();
        itemsupplierList = new ArrayList<Itemsupplier>();
        // With an empty receiving list the derived getters loop zero times: getCost returns the
        // stored cost of 0, getCostDate returns null and getDiscount returns an empty string.
        receivingList = new ArrayList<Receiving>();
        
        type = 'G';
        sellingPrice = 0d;
        cost = 0d;
        colorCharge = 0d;
        itemSpecs = "";
    }

    public String getItemCode() {
        return itemCode;
    }

    // The old value is captured before assignment so the event carries both the previous and the
    // new code.
    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;        
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);           
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;        
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);    
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;        
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);         
    }

    public char getType() {
        return type;
    }

    // getTypeWord is read before the assignment so the second event carries the word for the
    // previous type; two events fire, one for the raw char and one for the derived typeWord.
    public void setType(char type) {
        String oldTypeWord = getTypeWord();
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);          
        changeSupport.firePropertyChange("typeWord", oldTypeWord, getTypeWord());        
    }
    
    // The word is derived on each call by converting the current char through ItemTypeConverter,
    // so it is never stored and always follows type.
    public String getTypeWord() {        
        if (type != ' ') 
            return new ItemTypeConverter ().convertForward(type).toString();
        return null;
    }    

    public Double getColorCharge() {
        return colorCharge;
    }

    public void setColorCharge(Double colorCharge) {
        Double oldColorCharge = this.colorCharge;
        this.colorCharge = colorCharge;        
        changeSupport.firePropertyChange("colorCharge", oldColorCharge, colorCharge);      
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;        
        changeSupport.firePropertyChange("status", oldStatus, status);         
    }

    public String getCreatedID() {
        return createdID;
    }

    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;        
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);          
    }

    public String getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;        
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);         
    }

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;        
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);          
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;        
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);      
    }

    public Brand getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(Brand brandCode) {
        Brand oldBrandCode = this.brandCode;
        this.brandCode = brandCode;        
        changeSupport.firePropertyChange("brandCode", oldBrandCode, brandCode);       
    }

    public Itemsub getItemSubCode() {
        return itemSubCode;
    }

    public void setItemSubCode(Itemsub itemSubCode) {
        Itemsub oldItemsubCode = this.itemSubCode;
        this.itemSubCode = itemSubCode;        
        changeSupport.firePropertyChange("itemSubCode", oldItemsubCode, itemSubCode);        
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;        
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);   
        // Setting the buy unit also sets the use unit to the same value and fires a useUnit event,
        // so a different use unit must be set after this call, not before.
        this.setUseUnit(buyUnit);
    }

    public List<Itemitem> getItemitemList() {
        return itemitemList;
    }

    // List setters replace the whole list and fire no change event.
    public void setItemitemList(List<Itemitem> itemitemList) {
        this.itemitemList = itemitemList;
    }

    public List<Itemunit> getItemunitList() {
        return itemunitList;
    }

    public void setItemunitList(List<Itemunit> itemunitList) {
        this.itemunitList = itemunitList;
    }

    public List<Itemsite> getItemsiteList() {
        return itemsiteList;
    }

    public void setItemsiteList(List<Itemsite> itemsiteList) {
        this.itemsiteList = itemsiteList;
    }

    // Hash depends only on the code, so every item with a null code hashes to 0; changing the code
    // of an item held in a hash-based collection leaves it in the wrong bucket.
    public int hashCode() {
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        // Two items are equal when both codes are null or the codes are equal strings; a non-Item
        // or null argument already returned false above.
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    // The text form is the specs string, which the constructor defaults to empty, not the code or
    // description.
    public String toString() {
        return itemSpecs;
    }

    // Returns the same value as getItemCode.
    public Object getPrimarykey()  {
        return itemCode;
    }

    // Checks run in order and the first failure wins: a code of 16 characters fails at once, while
    // a null code passes this check and moves on to the group check.
    public String getSaveError() {
        if (itemCode!= null && itemCode.length() > 15)
            return msgStringMustBeLessThan("Item Code",  "16");
        if (itemGroupCode == null)
            return msgValueRequired("Group Code");
        if (itemSubCode == null)
            return msgValueRequired("Item Class");
        if (buyUnit == null)
            return msgValueRequired("Buy Unit");
        if (useUnit == null)
            return msgValueRequired("Use Unit");
        // checkEffectivity runs only after every reference check has passed, and before the price
        // check.
        checkEffectivity();
        // The constructor sets sellingPrice to 0, so a new item fails here only if the price was
        // later set to null.
        if (sellingPrice == null) 
            return msgValueRequired("Price");
        return msgNoError();  
    }  
    
    public void checkEffectivity() {        
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }
    
    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public List<Transfer> getTransferList() {
        return transferList;
    }

    public void setTransferList(List<Transfer> transferList) {
        this.transferList = transferList;
    }       

    public List<Salesorder> getSalesorderList() {
        return salesorderList;
    }

    public void setSalesorderList(List<Salesorder> salesorderList) {
        this.salesorderList = salesorderList;
    }

    public Float getConversion() {
        return conversion;
    }

    public void setConversion(Float conversion) {
        Float oldConversion = this.conversion;
        this.conversion = conversion;        
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);           
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;        
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);             
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        Currency oldCurrency = this.currency;
        this.currency = currency;        
        changeSupport.firePropertyChange("currency", oldCurrency, currency);                 
    }

    public Currency getCurrency2() {
        return currency2;
    }

    public void setCurrency2(Currency currency2) {
        Currency oldCurrency2 = this.currency2;
        this.currency2 = currency2;    
        changeSupport.firePropertyChange("currency2", oldCurrency2, currency2);         
    }    
    
    // Keeps the receiving with the latest document date; because before() is strict, on ties the
    // first such receiving in list order wins. Example: dates on day 5, day 60 and day 60 return
    // the second receiving's date. Returns null when the list is empty.
    public Date getCostDate() {
        Date temp = null;
        Date latest = null;
        for (Receiving receiving: receivingList) {
            if (latest == null) {
                latest = receiving.getReceivingNo().getDocumentDate();
                temp = receiving.getReceivingNo().getDocumentDate();
            } else if (latest.before(receiving.getReceivingNo().getDocumentDate())) {
                latest = receiving.getReceivingNo().getDocumentDate();
                temp = receiving.getReceivingNo().getDocumentDate();
            }
        }
        return temp;
    }   
    
    // Starts from the stored cost and replaces it with the net of the latest-dated receiving, so
    // the stored value is returned only when there are no receivings. Example: stored cost 10,
    // receivings with net 8 on day 3 and net 9 on day 7 give 9.
    public Double getCost() {
        Double temp = cost;
        Date latest = null;
        for (Receiving receiving: receivingList) {
            if (latest == null) {
                latest = receiving.getReceivingNo().getDocumentDate();
                temp = receiving.getNet();
            } else if (latest.before(receiving.getReceivingNo().getDocumentDate())) {
                latest = receiving.getReceivingNo().getDocumentDate();
                temp = receiving.getNet();
            }
        }
        return temp;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        // The event reports the stored field, which can differ from what getCost returns when
        // receivings exist.
        this.cost = cost;        
        changeSupport.firePropertyChange("cost", oldCost, cost);   
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }       

    public List<Itemsupplier> getItemsupplierList() {
        return itemsupplierList;
    }

    public void setItemsupplierList(List<Itemsupplier> itemsupplierList) {
        this.itemsupplierList = itemsupplierList;
    }

    public List<Itemprice> getItempriceList() {
        return itempriceList;
    }

    public void setItempriceList(List<Itemprice> itempriceList) {
        this.itempriceList = itempriceList;
    }
    
    // Minimum order quantity column; not set by the constructor, so it is null on a new item.
    @Column(name = "Moq")
    private Double moq;

    public Double getMoq() {
        return moq;
    }

    public void setMoq(Double moq) {
        Double oldMoq = this.moq;
        this.moq = moq;        
        changeSupport.firePropertyChange("moq", oldMoq, moq);           
    }    

    // Optional control number column with no default and no check in getSaveError.
    @Column(name = "ControlNo")
    private String controlNo;

    public String getControlNo() {
        return controlNo;
    }

    public void setControlNo(String controlNo) {                
        String oldControlNo = this.controlNo;
        this.controlNo = controlNo;        
        changeSupport.firePropertyChange("controlNo", oldControlNo, controlNo);          
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    // Neither date setter fires a change event.
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }  
    
    // Returns the highest current mileage across all receivings, starting from 0, so an empty list
    // or only non-positive values give 0. Example: mileages 120, 300 and 250 give 300.
    public Double getLastMileage() {
        Double mileage = 0d;
        for (int i = 0; i < receivingList.size(); i++) {            
            if (receivingList.get(i).getCurrentMileage() > mileage)                 
                mileage = receivingList.get(i).getCurrentMileage();
        }
        return mileage;
    }
    
    // Uses the same latest-document-date rule as getCost and returns that receiving's discount; an
    // empty list gives an empty string.
    public String getDiscount() {
        String discount = "";
        Date latest = null;
        for (Receiving receiving: receivingList) {
            if (latest == null) {
                latest = receiving.getReceivingNo().getDocumentDate();
                discount = receiving.getDiscount();
            } else if (latest.before(receiving.getReceivingNo().getDocumentDate())) {
                latest = receiving.getReceivingNo().getDocumentDate();
                discount = receiving.getDiscount();
            }
        }
        return discount;
    }
    
    // Not persisted; the getter ignores this field and reads the description from the linked item
    // group, so setItemGroupDesc only stores a value and fires an event without changing what the
    // getter returns.
    @Transient
    private String itemGroupDesc;
    
    public String getItemGroupDesc() {
        if (itemGroupCode != null)
            return itemGroupCode.getItemGroupDesc();
        return null;
    }  

    public void setItemGroupDesc(String itemGroupDesc) {
        String oldItemGroupDesc = this.itemGroupDesc;
        this.itemGroupDesc = itemGroupDesc;        
        changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);         
    }

    // Not persisted; as with itemGroupDesc, the getter reads from the linked brand and ignores
    // this stored value.
    @Transient
    private String brandName;
    
    public String getBrandName() {
        if (brandCode != null)
            return brandCode.getBrandName();
        return null;
    }  

    public void setBrandName(String brandName) {
        String oldBrandName = this.brandName;
        this.brandName = brandName;        
        changeSupport.firePropertyChange("brandName", oldBrandName, brandName);         
    }
    
    // Not persisted and not set by the constructor, so it is null until setBalance is called; its
    // setter fires no event.
    @Transient
    private Double balance;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }
}
