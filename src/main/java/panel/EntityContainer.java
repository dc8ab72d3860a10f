/*
 * Holds the current instance of each entity type as a bound JavaBean property, so Swing panels can
 * bind fields to paths such as ${customergroup.status} with the container as their source. Each
 * setter stores the new value and then fires a PropertyChangeEvent named after the property, which
 * makes bindings on that path read it again. Changes made inside an entity's own properties are
 * not announced by this class. Listeners, including those Beans Binding attaches, are managed
 * through the add and remove methods at the end. The properties are independent of one another and
 * all start as null.
 */
package panel;

import entity.Area;
import entity.Bank;
import entity.Brand;
import entity.Currency;
import entity.Customer;
import entity.Customerdiscount;
import entity.Customergroup;
import entity.Customeritem;
import entity.Discount;
import entity.Employee;
import entity.Forwarder;
import entity.Hold;
import entity.Image;
import entity.Item;
import entity.Itemgroup;
import entity.Itemgroupdiscount;
import entity.Itemsub;
import entity.Payrollhours;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Salesman;
import entity.Series;
import entity.Settings;
import entity.Shipper;
import entity.Site;
import entity.Supplier;
import entity.Suppliergroup;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class EntityContainer {

    /**
     * Keeps the listeners and delivers the events, with this container as their source.
     * PropertyChangeSupport fires nothing when the old and new values are equal and non-null, so
     * setting an equal instance again does not refresh bound fields.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * One slot per entity type; each is read and written only through its own getter and setter,
     * so every replacement is announced.
     */
    private Area area;
    private Bank bank;
    private Brand brand;
    private Currency currency;
    private Customer customer;
    private Customerdiscount customerdiscount;
    private Customeritem customeritem;
    private Customergroup customergroup;
    private Discount discount;
    private Employee employee;
    private Forwarder forwarder;
    private Hold hold;
    private Image image;
    private Item item;
    private Itemgroup itemgroup;
    private Itemgroupdiscount itemgroupdiscount;
    private Itemsub itemsub;
    private Payrollhours payrollhours;
    private Receiving receiving;
    private Receivingsummary receivingsummary;
    private Salesman salesman;
    private Series series;
    private Settings settings;
    private Shipper shipper;
    private Site site;
    private Supplier supplier;
    private Suppliergroup suppliergroup;
    private Unitofmeasure unitofmeasure;
    private User user;
    private Usergroup usergroup;
    private Terms terms;
    private Transactiontype transactiontype;
    private Withdrawal withdrawal;
    private Withdrawalsummary withdrawalsummary;

    /**
     * Returns the stored reference as is; a binding path such as ${area.x} reads through it and is
     * unreadable while it is null.
     */
    public Area getArea() {
        return area;
    }

    /**
     * The old value is captured before the assignment because the event carries both values.
     * Because the event fires after the assignment, a listener that calls getArea sees the new
     * value.
     */
    public void setArea(Area area) {
        Area oldArea = this.area;
        this.area = area;
        changeSupport.firePropertyChange("area", oldArea, area);
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        Bank oldBank = this.bank;
        this.bank = bank;
        changeSupport.firePropertyChange("bank", oldBank, bank);
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        Brand oldBrand = this.brand;
        this.brand = brand;
        changeSupport.firePropertyChange("brand", oldBrand, brand);
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        Currency oldCurrency = this.currency;
        this.currency = currency;
        changeSupport.firePropertyChange("currency", oldCurrency, currency);
    }

    public Customer getCustomer() {
        return customer;
    }

    /**
     * The equality check uses the entity's equals, so a different Customer instance that compares
     * equal to the stored one replaces it silently, with no event.
     */
    public void setCustomer(Customer customer) {
        Customer oldCustomer = this.customer;
        this.customer = customer;
        changeSupport.firePropertyChange("customer", oldCustomer, customer);
    }

    public Customerdiscount getCustomerdiscount() {
        return customerdiscount;
    }

    /**
     * Fires a change event, so fields bound to ${customerdiscount...} refresh when this is
     * replaced.
     */
    public void setCustomerdiscount(Customerdiscount customerdiscount) {
        Customerdiscount oldCustomerdiscount = this.customerdiscount;
        this.customerdiscount = customerdiscount;
        changeSupport.firePropertyChange("customerdiscount", oldCustomerdiscount, customerdiscount);
    }

    public Customeritem getCustomeritem() {
        return customeritem;
    }

    public void setCustomeritem(Customeritem customeritem) {
        Customeritem oldCustomeritem = this.customeritem;
        this.customeritem = customeritem;
        changeSupport.firePropertyChange("customeritem", oldCustomeritem, customeritem);
    }

    public Customergroup getCustomergroup() {
        return customergroup;
    }

    /**
     * CustomergroupPanel binds its description, code and status fields through this property;
     * replacing a group with null fires a change and makes those paths unreadable.
     */
    public void setCustomergroup(Customergroup customergroup) {
        Customergroup oldCustomergroup = this.customergroup;
        this.customergroup = customergroup;
        changeSupport.firePropertyChange("customergroup", oldCustomergroup, customergroup);
    }

    public Discount getDiscount() {
        return discount;
    }

    /**
     * Example: old null, new a Discount fires an event carrying null and that Discount; setting
     * the same Discount again fires nothing.
     */
    public void setDiscount(Discount discount) {
        Discount oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        Employee oldEmployee = this.employee;
        this.employee = employee;
        changeSupport.firePropertyChange("employee", oldEmployee, employee);
    }

    public Forwarder getForwarder() {
        return forwarder;
    }

    public void setForwarder(Forwarder forwarder) {
        Forwarder oldForwarder = this.forwarder;
        this.forwarder = forwarder;
        changeSupport.firePropertyChange("forwarder", oldForwarder, forwarder);
    }

    public Hold getHold() {
        return hold;
    }

    public void setHold(Hold hold) {
        Hold oldHold = this.hold;
        this.hold = hold;
        changeSupport.firePropertyChange("hold", oldHold, hold);
    }

    public Image getImage() {
        return image;
    }

    /**
     * Image here is entity.Image, as imported, not java.awt.Image.
     */
    public void setImage(Image image) {
        Image oldImage = this.image;
        this.image = image;
        changeSupport.firePropertyChange("image", oldImage, image);
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        Item oldItem = this.item;
        this.item = item;
        changeSupport.firePropertyChange("item", oldItem, item);
    }

    public Itemgroup getItemgroup() {
        return itemgroup;
    }

    public void setItemgroup(Itemgroup itemgroup) {
        Itemgroup oldItemgroup = this.itemgroup;
        this.itemgroup = itemgroup;
        changeSupport.firePropertyChange("itemgroup", oldItemgroup, itemgroup);
    }

    public Itemgroupdiscount getItemgroupdiscount() {
        return itemgroupdiscount;
    }

    /**
     * The event name is the property name that bindings follow, matching getItemgroupdiscount;
     * like every name in this class, it is all lowercase.
     */
    public void setItemgroupdiscount(Itemgroupdiscount itemgroupdiscount) {
        Itemgroupdiscount olditemgroupdiscount = this.itemgroupdiscount;
        this.itemgroupdiscount = itemgroupdiscount;
        changeSupport.firePropertyChange("itemgroupdiscount", olditemgroupdiscount, itemgroupdiscount);
    }

    public Itemsub getItemsub() {
        return itemsub;
    }

    /**
     * Null handling follows PropertyChangeSupport: a change from null to null still fires, because
     * only equal non-null pairs are suppressed.
     */
    public void setItemsub(Itemsub itemsub) {
        Itemsub oldItemSub = this.itemsub;
        this.itemsub = itemsub;
        changeSupport.firePropertyChange("itemsub", oldItemSub, itemsub);
    }

    public Payrollhours getPayrollhours() {
        return payrollhours;
    }

    public void setPayrollhours(Payrollhours payrollhours) {
        Payrollhours oldPayrollhours = this.payrollhours;
        this.payrollhours = payrollhours;
        changeSupport.firePropertyChange("payrollhours", oldPayrollhours, payrollhours);
    }

    public Receiving getReceiving() {
        return receiving;
    }

    public void setReceiving(Receiving receiving) {
        Receiving oldReceiving = this.receiving;
        this.receiving = receiving;
        changeSupport.firePropertyChange("receiving", oldReceiving, receiving);
    }

    public Receivingsummary getReceivingsummary() {
        return receivingsummary;
    }

    public void setReceivingsummary(Receivingsummary receivingsummary) {
        Receivingsummary oldReceivingsummary = this.receivingsummary;
        this.receivingsummary = receivingsummary;
        changeSupport.firePropertyChange("receivingsummary", oldReceivingsummary, receivingsummary);
    }

    public Salesman getSalesman() {
        return salesman;
    }

    public void setSalesman(Salesman salesman) {
        Salesman oldSalesman = this.salesman;
        this.salesman = salesman;
        changeSupport.firePropertyChange("salesman", oldSalesman, salesman);
    }

    public Series getSeries() {
        return series;
    }

    /**
     * Example: replacing one Series with another unequal one fires "series" once, with the old and
     * new instances.
     */
    public void setSeries(Series series) {
        Series oldSeries = this.series;
        this.series = series;
        changeSupport.firePropertyChange("series", oldSeries, series);
    }

    public Settings getSettings() 
    {
        return settings;
    }

    /**
     * Settings, like the others, is announced only when the instance is replaced, not when a field
     * is changed on the object that getSettings returns.
     */
    public void setSettings(Settings settings)
    {
        Settings oldSettings = this.settings;
        this.settings = settings;
        changeSupport.firePropertyChange("settings", oldSettings, settings);
            
    }

    public Shipper getShipper() {
        return shipper;
    }

    public void setShipper(Shipper shipper) {
        Shipper oldShipper = this.shipper;
        this.shipper = shipper;
        changeSupport.firePropertyChange("shipper", oldShipper, shipper);
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        Site oldSite = this.site;
        this.site = site;
        changeSupport.firePropertyChange("site", oldSite, site);
    }

    public Supplier getSupplier() {
        return supplier;
    }

    /**
     * Supplier and Suppliergroup are separate properties; setting one never fires the other's
     * event.
     */
    public void setSupplier(Supplier supplier) {
        Supplier oldSupplier = this.supplier;
        this.supplier = supplier;
        changeSupport.firePropertyChange("supplier", oldSupplier, supplier);
    }

    public Suppliergroup getSuppliergroup() {
        return suppliergroup;
    }

    public void setSuppliergroup(Suppliergroup suppliergroup) {
        Suppliergroup oldSuppliergroup = this.suppliergroup;
        this.suppliergroup = suppliergroup;
        changeSupport.firePropertyChange("suppliergroup", oldSuppliergroup, suppliergroup);
    }

    public Unitofmeasure getUnitofmeasure() {
        return unitofmeasure;
    }

    public void setUnitofmeasure(Unitofmeasure unitofmeasure) {
        Unitofmeasure oldUnitofmeasure = this.unitofmeasure;
        this.unitofmeasure = unitofmeasure;
        changeSupport.firePropertyChange("unitofmeasure", oldUnitofmeasure, unitofmeasure);
    }

    public User getUser() {
        return user;
    }

    /**
     * Each setter fires exactly one call to firePropertyChange, after assigning its field, and
     * touches no other property.
     */
    public void setUser(User user) {
        User oldUser = this.user;
        this.user = user;
        changeSupport.firePropertyChange("user", oldUser, user);
    }

    public Usergroup getUsergroup() {
        return usergroup;
    }

    public void setUsergroup(Usergroup usergroup) {
        Usergroup oldUsergroup = this.usergroup;
        this.usergroup = usergroup;
        changeSupport.firePropertyChange("usergroup", oldUsergroup, usergroup);
    }

    public Terms getTerms() {
        return terms;
    }

    /**
     * A binding on ${terms...} re-reads only when this setter replaces the Terms instance.
     */
    public void setTerms(Terms terms) {
        Terms oldTerms = this.terms;
        this.terms = terms;
        changeSupport.firePropertyChange("terms", oldTerms, terms);
    }

    public Transactiontype getTransactiontype() {
        return transactiontype;
    }

    public void setTransactiontype(Transactiontype transactiontype) {
        Transactiontype oldTransactiontype = this.transactiontype;
        this.transactiontype = transactiontype;
        changeSupport.firePropertyChange("transactiontype", oldTransactiontype, transactiontype);
    }

    public Withdrawal getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(Withdrawal withdrawal) {
        Withdrawal oldWithdrawal = this.withdrawal;
        this.withdrawal = withdrawal;
        changeSupport.firePropertyChange("withdrawal", oldWithdrawal, withdrawal);
    }

    public Withdrawalsummary getWithdrawalsummary() {
        return withdrawalsummary;
    }

    /**
     * Follows the same capture, assign, fire order as every setter above.
     */
    public void setWithdrawalsummary(Withdrawalsummary withdrawalsummary) {
        Withdrawalsummary oldWithdrawalsummary = this.withdrawalsummary;
        this.withdrawalsummary = withdrawalsummary;
        changeSupport.firePropertyChange("withdrawalsummary", oldWithdrawalsummary, withdrawalsummary);
    }

    /**
     * A listener added here receives events for every property. A listener added twice is notified
     * twice for each change.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes one registration of the listener; a listener that was never added, or null, is
     * ignored without an error.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
