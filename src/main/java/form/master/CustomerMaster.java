/*
 * Swing master form for customers: a table bound to a JPA query of Customer rows, a CustomerPanel
 * bound to the selected row, and filter, add, edit, save, cancel and delete controls handed to
 * BaseMaster through its setters. performAdd builds the next local and imported customer codes
 * from two Series rows and keeps them in fields. A listener on the panel's type field then
 * switches the new customer's code between them, and customSave advances the matching series
 * counter. A Supplier sharing the customer's code is kept in step with the Supplier checkbox,
 * which rowSelectionChanged fills from that supplier's status. customDelete moves the customer's
 * dependent records to another customer picked in a dialog.
 */
package form.master;

import entity.Area;
import entity.Counter;
import entity.Customer;
import entity.Memo;
import entity.Paymentsummary;
import entity.Salesordersummary;
import entity.Series;
import entity.Supplier;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.CustomerDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.CustomerPanel;

import renderer.SupplierTypeRenderer;

public class CustomerMaster extends BaseMaster
{
    /**
     * Renderer given to the table's Type column (index 2) in initComponents.
     */
    SupplierTypeRenderer supplierRenderer = new SupplierTypeRenderer();
    
    /**
     * Next codes for the two series, built in performAdd and read by the type-field listener; they
     * stay empty strings until the first add.
     */
    private String localCode = "";
    private String importedCode = "";
    /**
     * Customer being added; each performAdd call replaces it, and the type-field listener rewrites
     * its code.
     */
    Customer customer = new Customer();
    /**
     * Loaded in performAdd and incremented in customSave, so customSave reads them only after an
     * add has set them.
     */
    Series localSeries;
    Series importedSeries;
    
    private JButton addButton;
    private JButton cancelButton;
    private List<Customer> customerList;
    private CustomerPanel customerPanel;
    private Query customerQuery;
    private JTable customerTable;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JCheckBox isSupplierField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private BindingGroup bindingGroup;

    public CustomerMaster()
    {
        // initComponents must run first: every setter below passes a component, list or entity
        // manager created there, and each would still be null otherwise.
        initComponents();
        
      /*Setting all the corresponding components to the base class*/
      setBaseFilterCombo(filterComboBox);
      setBaseFilterField(filterField);
      setBaseFilterButton(filterButton);
      setBaseTable(customerTable);
      setBaseList(customerList);
      setBaseClass(Customer.class);
      setBaseEntityManager(entityManager);
      setBaseAddButton(addButton);
      setBaseSaveButton(saveButton);
      setBaseCancelButton(cancelButton);
      setBaseDeleteButton(deleteButton);
      setBaseEditButton(editButton);
      // The panel reports which of its own fields belong to each editable group; the form adds
      // none of its own components to them.
      addBaseEditableOnAdd(customerPanel.getBaseEditableOnAdd());
      addBaseEditableAlways(customerPanel.getBaseEditableAlways());
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        bindingGroup = new BindingGroup();

        // At design time in a GUI builder no persistence unit is opened, so the query is null and
        // the list empty. At runtime one entity manager from unit "PU" serves the query, the
        // panel, and every find, persist and merge in this form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The row with code C-0000 is excluded, so it never appears in the table; the rest are
        // sorted by customer name.
        customerQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customer c WHERE c.customerCode <> 'C-0000' ORDER BY c.customerName");
        // Wrapping the result in an observable list lets the table binding react when rows are
        // added to or removed from the list.
        customerList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customerQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        customerTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        isSupplierField = new JCheckBox();
        deleteButton = new JButton();
        customerPanel = new CustomerPanel(entityManager);

        setResizable(true);
        setPreferredSize(new Dimension(1000, 640));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // With the row sorter, clicking a header re-sorts the view, so view row indices can differ
        // from list indices.
        customerTable.setAutoCreateRowSorter(true);
        customerTable.setName("customerTable");

        // Every column is set non-editable, so values change through the panel rather than the
        // table; READ_WRITE keeps the table rows in step with the list.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerList, customerTable, "customerTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${type}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        // This column follows the customer's salesman reference to show that salesman's name.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesManCode.salesManName}"));
        columnBinding.setColumnName("Salesman");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${vatable}"));
        columnBinding.setColumnName("Vatable");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerTable);
        // Widths are set only if the binding has created columns. Index 2 is Type, which also gets
        // the supplier-type renderer, and index 4 is Vatable.
        if (customerTable.getColumnModel().getColumnCount() > 0)
        {
            customerTable.getColumnModel().getColumn(0).setPreferredWidth(200);
            customerTable.getColumnModel().getColumn(2).setPreferredWidth(20);
            customerTable.getColumnModel().getColumn(2).setCellRenderer(supplierRenderer);
            customerTable.getColumnModel().getColumn(3).setPreferredWidth(50);
            customerTable.getColumnModel().getColumn(4).setPreferredWidth(5);
        }

        filterField.setName("filterField");

        filterComboBox.setName("filterComboBox");

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton");

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        isSupplierField.setText("Supplier");
        isSupplierField.setName("isSupplierField");

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        customerPanel.setName("customerPanel");

        // The panel edits whichever row the table has selected; with no selection, or a selection
        // the binding cannot read, the panel gets null.
        Binding binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerTable, ELProperty.create("${selectedElement}"), customerPanel, BeanProperty.create("entity"), "customerPanelEntity");
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding15);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(120, 120, 120)
                        .addComponent(isSupplierField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addGap(3, 3, 3)))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerPanel, GroupLayout.DEFAULT_SIZE, 969, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(isSupplierField)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        bindingGroup.bind();

        pack();
    }

    /**
     * No precondition here: every delete request is allowed, and customDelete deals with rows that
     * still have dependents.
     */
    @Override
    protected boolean canDelete()
    {
        return true;
    }

    /**
     * No field checks here; every save request is allowed.
     */
    @Override
    protected boolean canSave()
    {
        return true;
    }

    @Override
    protected void customSave()
    {
        customerPanel.clear();
        
        // The supplier sync and the series increment run only when saving a new customer; saving
        // an edit leaves both untouched.
        if(formState == BaseForm.FormState.ADD){
            Customer customer = (Customer)fetchEntityFromList();
            
            // A Supplier's key is the customer's code, so a find by that code detects a supplier
            // created for the same code earlier.
            if(customer != null && customer.getCustomerCode() != null){
                //check if previous supplier
                Supplier supplier = entityManager.find(Supplier.class, customer.getCustomerCode());
                if (supplier == null && isSupplierField.isSelected()){
                    supplier = new Supplier();
                    supplier.setSupplierCode(customer.getCustomerCode());
                    supplier.setSupplierName(customer.getCustomerName());
                    supplier.setAddress(customer.getAddress());
                    supplier.setContactPerson(customer.getContactPerson());
                    supplier.setPhoneNo1(customer.getPhoneNo1());
                    supplier.setPhoneNo2(customer.getPhoneNo2());
                    supplier.setPhoneNo3(customer.getPhoneNo3());
                    supplier.setPhoneNo4(customer.getPhoneNo4());
                    supplier.setCellNo(customer.getCellNo());
                    supplier.setEmail(customer.getEmail());
                    supplier.setFaxNo(customer.getFaxNo());
                    supplier.setBusinessCode(customer.getBusinessCode());
                    supplier.setTin(customer.getTin());
                    supplier.setVatNo(customer.getVatNo());
                    supplier.setTermCode(customer.getTermCode());
                    supplier.setBankCode(customer.getBankCode());
                    supplier.setAccountNo(customer.getAccountNo());
                    supplier.setAccountName(customer.getAccountName());
                    supplier.setBranch(customer.getBranch());
                    supplier.setSupplierRemarks(customer.getCustomerRemarks());
                    supplier.setStatus('A');
                    entityManager.persist(supplier);
                } else if(supplier != null && !isSupplierField.isSelected()){
                    // merge returns the managed instance, so the status is set on that copy rather
                    // than on the found one.
                    supplier = entityManager.merge(supplier);
                    supplier.setStatus('I');
                } else if(supplier != null && isSupplierField.isSelected() && supplier.getStatus() == 'I'){
                    supplier = entityManager.merge(supplier);
                    supplier.setStatus('A');
                }
                
                // Advances the counter of the series the code came from: type L uses the local
                // series, any other type the imported one. The counter moves only on save, so an
                // add that is cancelled uses up no number.
                if (customer.getType() == 'L'){
                    localSeries.setLastSeries(localSeries.getLastSeries() + 1L);
                    entityManager.merge(localSeries);
                } else {
                    importedSeries.setLastSeries(importedSeries.getLastSeries() + 1L);
                    entityManager.merge(importedSeries);
                }
            }
        }
    }

    @Override
    protected void customDelete()
    {
        // Dependents are read through the customer's six relation lists. If all six are empty,
        // nothing is moved.
        Customer customer = (Customer) fetchEntityFromList();       
        //check child relationship if not empty then relocate records to new customer
        if (customer.getSalesordersummaryList().size() > 0 || 
                customer.getWithdrawalsummaryList().size() > 0 || 
                customer.getWithdrawalreturnList().size() > 0 ||
                customer.getCounterList().size() > 0 ||
                customer.getPaymentsummaryList().size() > 0 ||
                customer.getMemoList().size() > 0){
            
            
            // The extra condition keeps the customer being deleted out of the lookup. Single
            // quotes in its code are doubled so the quoted literal in the condition stays well
            // formed.
            CustomerDialog dialog = new CustomerDialog(null, " AND customer.CustomerCode <> '" + String.valueOf(customer.getCustomerCode()).replace("'", "''") + "' ", entityManager);
            dialog.loadData();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
            
            // A null key means the dialog closed without a choice; then no records are moved.
            if(dialog.getPrimaryKey() != null){
                Customer newCustomer = entityManager.find(Customer.class, dialog.getPrimaryKey());
                // Each dependent is merged to get a managed copy, which is then pointed at the
                // chosen customer. The old customer's lists themselves are not edited here.
                for (int i=0; i < customer.getSalesordersummaryList().size(); i++){
                    Salesordersummary sos = entityManager.merge(customer.getSalesordersummaryList().get(i));
                    sos.setCustomerCode(newCustomer);
                }
                for (int i=0; i < customer.getWithdrawalsummaryList().size(); i++){
                    Withdrawalsummary withdrawalsummary = entityManager.merge(customer.getWithdrawalsummaryList().get(i));
                    withdrawalsummary.setCustomerCode(newCustomer);
                }
                for (int i=0; i < customer.getWithdrawalreturnList().size(); i++){
                    Withdrawalreturn withdrawalreturn = entityManager.merge(customer.getWithdrawalreturnList().get(i));
                    withdrawalreturn.setCustomerCode(newCustomer);
                }
                for (int i=0; i < customer.getCounterList().size(); i++){
                    Counter counter = entityManager.merge(customer.getCounterList().get(i));
                    counter.setCustomerCode(newCustomer);
                }
                for (int i=0; i < customer.getPaymentsummaryList().size(); i++){
                    Paymentsummary paymentsummary = entityManager.merge(customer.getPaymentsummaryList().get(i));
                    paymentsummary.setCustomerCode(newCustomer);
                }
                for (int i=0; i < customer.getMemoList().size(); i++){
                    Memo memo = entityManager.merge(customer.getMemoList().get(i));
                    memo.setCustomerCode(newCustomer);
                }
            }
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt)
    {
        // The base class supplies the new entity; it gets the Area with key 01 as its default.
        customer = (Customer)super.performAdd(evt);
        customer.setAreaCode(entityManager.find(Area.class, "01"));

        localSeries = entityManager.find(Series.class, "LC-");
        importedSeries = entityManager.find(Series.class, "IC-");
        // Code is the series prefix plus the last number plus one, zero-padded to fill
        // seriesLength. For prefix LC- (3 chars), length 8 and last 41, the format is %05d, giving
        // LC-00042. A number wider than the pad prints in full, so the code then runs longer than
        // seriesLength.
        localCode = localSeries.getSeriesCode() +
                             String.format("%0" + Integer.toString(localSeries.getSeriesLength() - localSeries.getSeriesCode().length()) + "d", 
                             localSeries.getLastSeries() + 1L);
        importedCode = importedSeries.getSeriesCode() +
                             String.format("%0" + Integer.toString(importedSeries.getSeriesLength() - importedSeries.getSeriesCode().length()) + "d", 
                             importedSeries.getLastSeries() + 1L);
        
        //set default customer code based on series
        customer.setCustomerCode(localCode);
        
        // Acts only in ADD state. Index 0 gives the new customer the local code and any other
        // index the imported code, both computed above.
        customerPanel.getTypeField().addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent ae) {
                if (formState == BaseForm.FormState.ADD){
                    if (customerPanel.getTypeField().getSelectedIndex() == 0)
                        customer.setCustomerCode(localCode);
                    else
                        customer.setCustomerCode(importedCode);
                }
            }
        });
        
        return customer;
    }

    @Override
    protected void rowSelectionChanged()
    {
        // Cleared before the base handling, so the box shows unticked when no row is selected or
        // the row has no active supplier.
        isSupplierField.setSelected(false);
        super.rowSelectionChanged();
        Customer temp = (Customer)fetchEntityFromList();
        
        if(temp != null && temp.getCustomerCode() != null){
            //check if previous supplier
            Supplier supplier = entityManager.find(Supplier.class, temp.getCustomerCode());
            if (supplier != null && supplier.getStatus() == 'A'){
                isSupplierField.setSelected(true);
            }
        }
    }

}
