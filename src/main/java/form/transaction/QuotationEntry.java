/*
 * Maintains quotations as Salesordersummary headers with Salesorder lines in a Swing window. A
 * left list filters headers by customer, item, text, date range and status, and a right panel
 * edits the selected header and its lines. Selecting a header reloads the line list from that
 * header. Every line add or remove also updates the header's own list and fires a numberOfItems
 * change, so bound fields refresh. One EntityManager, created in initComponents and also handed to
 * the base form, serves lookups, saves and the commit or rollback of each approve, delete and
 * print-count update, while the inherited form drives new, edit, save, cancel and filter through
 * the controls registered in the constructor.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;
import common.SendToEmail;

import converter.TransactionStatusConverter;

import editor.DiscountEditor;
import editor.DoubleEditor;

import entity.Customer;
import entity.Customerdiscount;
import entity.Item;
import entity.Itemunit;
import entity.Salesorder;
import entity.Salesordersummary;
import entity.Settings;
import entity.Transactiontype;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.ItemUnitDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import panel.EntityContainer;

/**
 * Quotation entry form built on BaseTransaction. The status checks below use 'N' for a header not
 * yet approved, 'A' for one set by approveButtonActionPerformed and 'C' for one set by
 * performDelete; the lines of the selected header live in salesorderList while it stays selected.
 */
public class QuotationEntry extends BaseTransaction {
    
    /**
     * Single persistence context for the form, created in initComponents from the "PU" unit. It is
     * also registered with the base form, so both sides work on the same managed entities and the
     * same transaction.
     */
    private EntityManager entityManager;
    /**
     * Holds the customer of the selected header. printNameField is bound to its
     * customer.printName, and customSave re-points it at the merged customer, so the print name
     * stays tied to a managed instance.
     */
    private EntityContainer entityContainer;
    /**
     * Observable list of headers shown in summaryTable and handed to the base form as its list.
     * performFilter clears and refills it in place, because the table binding and the base form
     * both hold this same list object.
     */
    private List<Salesordersummary> salesordersummaryList;
    /**
     * Starts as a query with WHERE 0 = 1, which returns nothing and only seeds the list.
     * performFilter replaces it with the query it builds from the filters.
     */
    private Query salesordersummaryQuery;
    /**
     * Lines of the currently selected header, bound to the detail table. rowSelectionChanged
     * rebuilds it from the header's own salesorder list, and each detail action changes both lists
     * together so they stay in agreement.
     */
    private List<Salesorder> salesorderList;
    /**
     * Empty seed query, used once to create salesorderList.
     */
    private Query salesorderQuery;
    
    /**
     * Transaction type looked up under the fixed key "QT" once initComponents has created the
     * EntityManager. customSave reads its series code when numbering a new quotation.
     */
    private final Transactiontype typeCode;
    
    /** Creates new form QuotationEntry */
    public QuotationEntry() {
        // Must run first: it creates entityManager, both lists and every component that the
        // registrations below pass to the base form.
        initComponents();
        
        typeCode = entityManager.find(Transactiontype.class, "QT");
        
        // Hands the base form the filter, add, save, cancel, edit and delete buttons, the header
        // table and list, the entity class, the EntityManager and the binding group that it
        // drives.
        super.setBaseFilterButton(filterButton);
        super.setBaseTable(summaryTable);
        super.setBaseList(salesordersummaryList);
        super.setBaseClass(Salesordersummary.class);
        super.setBaseEntityManager(entityManager);
        super.setBaseBindingGroup(bindingGroup);
        super.setBaseAddButton(addButton);
        super.setBaseSaveButton(saveButton);
        super.setBaseCancelButton(cancelButton);
        super.setBaseEditButton(editButton);
        super.setBaseDeleteButton(deleteButton);
        
        // The site is registered apart from the fields below. customSave reads the site code to
        // number a new record, so the site must be set before the first save.
        super.addBaseEditableOnAdd(siteCodeField);
        super.addBaseEditableAlways(customerCodeField);
        super.addBaseEditableAlways(termCodeField);
        super.addBaseEditableAlways(addDetailButton);
        super.addBaseEditableAlways(deleteDetailButton);
        super.addBaseEditableAlways(changeItemButton);
        super.addBaseEditableAlways(addOtherItemButton);
        super.addBaseEditableAlways(preparedByField);
        super.addBaseEditableAlways(remarksField);
        super.addBaseEditableAlways(printNameField);
        super.addBaseEditableAlways(pricesButton);
        
        // Applies the shared date-field setup to both range filters that performFilter reads.
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        
        // Appends "All" after the statuses supplied by the converter model; performFilter adds no
        // status clause when it is chosen.
        statusFilter.addItem("All");
        statusFilter.setSelectedItem("New");
        
        // jPanel3 starts visible, so this toggle hides the list panel and moves the divider to 0,
        // and the button keeps reading "Show List".
        showListButtonActionPerformed(null);
        
        // Hide these buttons.
        addOtherItemButton.setVisible(false);
        changeItemButton.setVisible(false);
        printSOButton.setVisible(false);
        
        // Gives the customer lookup's select button the S mnemonic.
        customerCodeField.getSelectButton().setMnemonic('S');
    }
    
    /**
     * Builds the persistence objects, the components, their bindings and the layouts. At design
     * time the EntityManager and queries stay null and the lists are empty, so the form can be
     * laid out without a database.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The JOIN FETCH loads each header's customer together with it, but the WHERE 0 = 1
        // condition makes this first run return no rows.
        salesordersummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Salesordersummary w JOIN FETCH w.customerCode WHERE 0 = 1");
        // Wrapped as an observable list so that later add, remove and clear calls are pushed to
        // the bound JTable.
        salesordersummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesordersummaryQuery.getResultList());
        salesorderQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Salesorder w Where 0 = 1");
        salesorderList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesorderQuery.getResultList());
        entityContainer = new EntityContainer();
        jSplitPane1 = new JSplitPane();
        rightPanel = new JPanel();
        saveButton = new JButton();
        addDetailButton = new JButton();
        editButton = new JButton();
        addButton = new JButton();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        deleteDetailButton = new JButton();
        approveButton = new JButton();
        jSeparator1 = new JSeparator();
        printButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        changeItemButton = new JButton();
        customerCodeField = new BaseLookup();
        jLabel21 = new JLabel();
        approvedByField = new BaseLookup();
        jLabel4 = new JLabel();
        jLabel22 = new JLabel();
        withdrawalNoLabel = new JLabel();
        amountField = new JFormattedTextField();
        remarksField = new JTextField();
        jLabel20 = new JLabel();
        jLabel5 = new JLabel();
        preparedByField = new BaseLookup();
        salesOrderNoField = new JTextField();
        orderDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        jLabel19 = new JLabel();
        termCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel13 = new JLabel();
        numberOfItemsField = new JFormattedTextField();
        jLabel12 = new JLabel();
        jLabel2 = new JLabel();
        showListButton = new JButton();
        pricesButton = new JButton();
        sendToEmailButton = new JButton();
        printSOButton = new JButton();
        printNameField = new JTextField();
        withdrawalNoLabel1 = new JLabel();
        addOtherItemButton = new JButton();
        jLabel23 = new JLabel();
        printCountField = new JTextField();
        printCountField1 = new JTextField();
        jLabel25 = new JLabel();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        jLabel16 = new JLabel();
        jLabel10 = new JLabel();
        jLabel15 = new JLabel();
        itemCodeFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        jLabel6 = new JLabel();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        jLabel18 = new JLabel();
        statusFilter = new JComboBox<>();
        printListButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();

        // Keeps entityContainer.customer in step with the customer of the row selected in
        // summaryTable; the print name field reads from it.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), entityContainer, org.jdesktop.beansbinding.BeanProperty.create("customer"));
        bindingGroup.addBinding(binding);

        // Same position that showListButtonActionPerformed restores when the list is shown again.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setPreferredSize(new Dimension(450, 500));

        saveButton.setMnemonic('o');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        addDetailButton.setMnemonic('t');
        addDetailButton.setText("Add Item");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The detail table sorts itself. Code that maps a selected row back to salesorderList
        // therefore goes through convertRowIndexToModel.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // Columns follow the order added below: 0 Item Name, 1 Quantity, 2 Price, 3 Discount, 4
        // Net Price, 5 Amount. The index-based editors and renderers after bind(), and the
        // setColumnSelectionInterval calls in the detail actions, all depend on this order.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, salesorderList, withdrawalTable, "withdrawalTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Item Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${net}"));
        columnBinding.setColumnName("Net Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        // The index-based setup below runs only when the binding has produced columns.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            // Column 1 is Quantity: it gets a whole-number editor and the shared amount renderer.
            withdrawalTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
            // Column 2 is Price, edited with decimals.
            withdrawalTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##00.00"));
            withdrawalTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
            // Column 3 holds the discount as text, so it gets a discount editor rather than a
            // number one and no amount renderer.
            withdrawalTable.getColumnModel().getColumn(3).setCellEditor(new DiscountEditor());
            withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            // Column 5 is Amount; column 4, Net Price, gets only the renderer.
            withdrawalTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print QT");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        changeItemButton.setText("Change Item");
        changeItemButton.setName("changeItemButton"); // NOI18N
        changeItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeItemButtonActionPerformed(evt);
            }
        });

        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N
        // Bound to the selected header's customer. A null source leaves the lookup empty, so
        // clearing the selection blanks the field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel21.setText("Amount:");
        jLabel21.setName("jLabel21"); // NOI18N

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Approved By:");
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel22.setText("No of Items:");
        jLabel22.setName("jLabel22"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Quotation No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        // Shows totals with grouping and two decimals; for example 12345.5 is shown as 12,345.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        // Null or unreadable remarks, as when no row is selected, show as an empty field instead
        // of keeping the previous text.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel20.setText("Remarks:");
        jLabel20.setName("jLabel20"); // NOI18N

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        salesOrderNoField.setEnabled(false);
        salesOrderNoField.setName("salesOrderNoField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.salesOrderNo}"), salesOrderNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "salesOrderNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Both date fields use the shared date format string.
        orderDateField.setDateFormatString(dateFormat);
        orderDateField.setEnabled(false);
        orderDateField.setName("orderDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.orderDate}"), orderDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "orderDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel19.setText("Quotation Date:");
        jLabel19.setName("jLabel19"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("Terms:");
        jLabel7.setName("jLabel7"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Whole-number count with grouping, so 1234 shows as 1,234. The value follows the
        // numberOfItems change events fired by the detail actions.
        numberOfItemsField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, org.jdesktop.beansbinding.BeanProperty.create("value"), "numberOfItemsFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Site:");
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        pricesButton.setMnemonic('t');
        pricesButton.setText("Prices");
        pricesButton.setName("pricesButton"); // NOI18N
        pricesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pricesButtonActionPerformed(evt);
            }
        });

        sendToEmailButton.setText("Send");
        sendToEmailButton.setName("sendToEmailButton"); // NOI18N
        sendToEmailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendToEmailButtonActionPerformed(evt);
            }
        });

        printSOButton.setMnemonic('P');
        printSOButton.setText("Print SO");
        printSOButton.setName("printSOButton"); // NOI18N
        printSOButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printSOButtonActionPerformed(evt);
            }
        });

        printNameField.setEnabled(false);
        printNameField.setName("printNameField"); // NOI18N
        // Reads through entityContainer rather than the table, so it follows whichever customer
        // instance customSave last placed there.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.printName}"), printNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "printNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        withdrawalNoLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Print Name:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

        addOtherItemButton.setText("Add Other");
        addOtherItemButton.setName("addOtherItemButton"); // NOI18N
        addOtherItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addOtherItemButtonActionPerformed(evt);
            }
        });

        jLabel23.setText("Print QT Count:");
        jLabel23.setName("jLabel23"); // NOI18N

        printCountField.setEnabled(false);
        printCountField.setName("printCountField"); // NOI18N
        // Print counters are shown as plain text; print() raises them on the selected header.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.printQT}"), printCountField, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        printCountField1.setEnabled(false);
        printCountField1.setName("printCountField1"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.printSO}"), printCountField1, org.jdesktop.beansbinding.BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        jLabel25.setText("Print SO Count:");
        jLabel25.setName("jLabel25"); // NOI18N

        // Right panel: header fields in two label and field column pairs, then the action button
        // row, a separator, the detail table and the detail button row.
        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(pricesButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(changeItemButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(addOtherItemButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(addDetailButton)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(deleteDetailButton))
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(jLabel20, Alignment.TRAILING)
                                    .addComponent(jLabel7, Alignment.TRAILING)
                                    .addComponent(jLabel2, Alignment.TRAILING)
                                    .addComponent(withdrawalNoLabel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(withdrawalNoLabel1, Alignment.TRAILING)
                                    .addComponent(jLabel13, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel4, Alignment.TRAILING))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(salesOrderNoField)
                                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(printNameField, Alignment.TRAILING)
                                    .addComponent(remarksField))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel19)
                                    .addComponent(jLabel21)
                                    .addComponent(jLabel12)
                                    .addComponent(jLabel22)
                                    .addComponent(jLabel23)
                                    .addComponent(jLabel25))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(siteCodeField, Alignment.TRAILING,  GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(numberOfItemsField, Alignment.TRAILING)
                                    .addComponent(approvedDateField, Alignment.TRAILING,  GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(orderDateField, Alignment.TRAILING,  GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(amountField, Alignment.TRAILING)
                                    .addComponent(printCountField)
                                    .addComponent(printCountField1)))))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jSeparator1))
                    .addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(showListButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printSOButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(sendToEmailButton))
                    .addComponent(jScrollPane2))
                .addGap(0, 0, 0))
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(salesOrderNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel)
                            .addComponent(jLabel12))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                                    .addComponent(printNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(withdrawalNoLabel1))))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel13)
                            .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel19)
                            .addComponent(orderDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(numberOfItemsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel22))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel21))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(Alignment.TRAILING, rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel23, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(printCountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel20)
                    .addComponent(printCountField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel25, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(deleteButton)
                    .addComponent(cancelButton)
                    .addComponent(printButton)
                    .addComponent(showListButton)
                    .addComponent(sendToEmailButton)
                    .addComponent(printSOButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton)
                    .addComponent(changeItemButton)
                    .addComponent(pricesButton)
                    .addComponent(addOtherItemButton))
                .addContainerGap())
        );

        // Each linkSize call gives one row of labels and fields a common height, so the two column
        // pairs line up.
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, salesOrderNoField, siteCodeField, withdrawalNoLabel});

        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel19, jLabel2, orderDateField});

        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel22, jLabel7, numberOfItemsField, termCodeField});

        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel13, jLabel5, preparedByField});

        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {amountField, approvedByField, jLabel21, jLabel4});

        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel20, remarksField});

        jSplitPane1.setRightComponent(rightPanel);

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        jLabel6.setText("Customer:");
        jLabel6.setName("jLabel6"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Status:");
        jLabel18.setName("jLabel18"); // NOI18N

        // Status choices come from TransactionStatusConverter. performFilter compares the selected
        // text with "All", "Draft" and "Posted", and treats any other choice as status 'C'.
        statusFilter.setModel(new TransactionStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        printListButton.setText("Print");
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printListButtonActionPerformed(evt);
            }
        });

        // Filter panel: labels and the customer, item and search fields, then the date range and
        // status, with the Print and Load buttons under them.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel10)
                    .addComponent(jLabel17))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(customerCodeFilter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
                    .addComponent(itemCodeFilter, Alignment.LEADING,GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(documentNoFilter, Alignment.LEADING))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jLabel16, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                    .addComponent(jLabel15, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 50, Short.MAX_VALUE)
                    .addComponent(jLabel18, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(printListButton, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(filterButton))
                    .addComponent(statusFilter, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fromDateFilter, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(toDateFilter, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLabel15, jLabel16});

        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                            .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(printListButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeFilter, jLabel18, jLabel6, statusFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeFilter, jLabel10});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sortable header list bound to salesordersummaryList; its selection feeds every header
        // field bound to selectedElement.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Header columns are 0 number, 1 customer name, 2 date, 3 total and 4 status. The width
        // and renderer settings below address them by these indices.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, salesordersummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${salesOrderNo}"));
        columnBinding.setColumnName("Quotation No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${orderDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(1);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(20);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        // Left side: the filter panel on top and the header list filling the rest.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane1, Alignment.TRAILING)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 461, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1324, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Binds every binding added to the group, once all components exist.
        bindingGroup.bind();

        pack();
    }
    
    /**
     * Lets the user pick items and appends one new line per picked item to the selected header.
     * Each line is prefilled with the customer's last price for that item and the customer's
     * discount for the item group.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        // Accept edit on the order table.
        withdrawalTable.editingStopped(null);
        
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();

        // A customer is required, because both default-value queries below filter by it. Without
        // one the user is sent back to the customer field.
        if (salesordersummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
            customerCodeField.requestFocusInWindow();
        }
        else {
            // The extra clause is appended to the dialog's item query and limits the choice to
            // item codes starting with 0.
            ItemDialog itemDialog = new ItemDialog(null, "AND item.ItemCode LIKE '0%' ", getBaseEntityManager());
            // Set the position of the dialog relative to the button
            Point p = addDetailButton.getLocationOnScreen();
            // Places the dialog's right edge on the button's right edge and its bottom 5 px above
            // the button. For example, a button at x 900 with width 100 and a dialog width of 600
            // gives x 400. setBounds on the next line then replaces both location and size with
            // the screen's usable area.
            p.move(p.x - itemDialog.getWidth() + addDetailButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            itemDialog.loadData();
            itemDialog.setVisible(true);

            // One pass per selected key. A failure on one item is handled in the catch, and the
            // loop goes on with the next key.
            for (int i = 0; i < itemDialog.getPrimaryKeyList().size(); i++) {
                try {
                    Item item =
                            entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(i));

                    // Retrieve this customer's last sales order of this item for default values.
                    Query query = entityManager.createQuery(
                            "SELECT w " +
                            "FROM Salesorder w " +
                            "JOIN w.salesOrderNo s " +
                            "WHERE w.itemCode = :item " +
                            "AND s.customerCode = :customer " +
                            "ORDER BY s.orderDate DESC");
                    // Ordering by orderDate descending makes element 0 the customer's most recent
                    // line for this item. The query does not filter by transaction type.
                    query.setParameter("customer", salesordersummary.getCustomerCode());
                    query.setParameter("item", item);

                    Salesorder latest = null;
                    if (!query.getResultList().isEmpty()) {
                        latest = (Salesorder) query.getResultList().get(0);
                    }

                    Salesorder salesorder = new Salesorder();
                    salesorder.setSalesOrderNo(salesordersummary);
                    // The old count is read before the line is added to the header's list, so the
                    // change event carries both values, for example 2 and then 3, and the bound
                    // numberOfItemsField updates.
                    int oldNumberOfItems = salesordersummary.getNumberOfItems();
                    salesordersummary.getSalesorderList().add(salesorder);
                    salesordersummary.firePropertyChange(
                            "numberOfItems",
                            oldNumberOfItems,
                            salesordersummary.getNumberOfItems());
                    salesorder.setItemCode(item);

                    // Determine if the customer has custom discount for the given item group.
                    query = entityManager.createQuery(
                            "SELECT c " +
                            "FROM Customerdiscount c " +
                            "WHERE c.customerCode = :customerCode " +
                            "AND c.itemGroupCode = :itemGroupCode");
                    // If several discount rows match, only the first returned is used.
                    query.setParameter("customerCode", salesordersummary.getCustomerCode());
                    query.setParameter("itemGroupCode", item.getItemGroupCode());
                    Customerdiscount customerDiscount = null;
                    if (!query.getResultList().isEmpty()) {
                        customerDiscount = (Customerdiscount) query.getResultList().get(0);
                    }

                    // Received quantity starts at 0 rather than null, because
                    // approveButtonActionPerformed refuses approval while any line has a null
                    // received quantity.
                    salesorder.setReceivedQuantity(0d);
                    // Price falls back to the item's selling price when the customer has no
                    // earlier line for it; the discount falls back to an empty string.
                    salesorder.setPrice(latest != null ? latest.getPrice() : item.getSellingPrice());
                    salesorder.setDiscount(customerDiscount != null ? customerDiscount.getOriginalDiscount() : "");
                    // Adding to salesorderList shows the line in the table. The header's list,
                    // updated above, is the one rowSelectionChanged reloads from.
                    salesorderList.add(salesorder);

                    // Selects the new last row and puts the cursor on column 1, Quantity, so the
                    // user can type the ordered amount next.
                    selectRow(withdrawalTable, salesorderList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(1, 1);
                }
                catch (Exception e) {
                    // Recovery path: rolls back the current transaction and begins a new one. It
                    // then merges the header and every line, and the returned managed instances
                    // replace the entries in both lists, so later edits act on managed objects.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    salesordersummaryList.set(salesordersummaryList.indexOf(fetchEntityFromList()),
                            entityManager.merge(fetchEntityFromList()));
                    for (int j = 0; j < salesorderList.size(); j++) {
                        salesorderList.set(j, entityManager.merge(salesorderList.get(j)));
                    }
                }
            }
        }
    }
    
    /**
     * Moves a header from 'N' to 'A' inside the edit started by performEdit, committing on success
     * and rolling back on each refusal.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        // Continues only when performEdit returns true. Every branch below ends in commit or
        // rollback, which requires the transaction that call left active.
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary w = (Salesordersummary) fetchEntityFromList();
            // Starts true, so an empty line list counts as blank and blocks approval.
            boolean isEmptyRRQty = true;
            
            if (!salesorderList.isEmpty()) {
                // check if qty is not blank.
                for (int i = 0; i < salesorderList.size(); i++) {
                    if (salesorderList.get(i).getReceivedQuantity() == null) {
                        isEmptyRRQty = true;
                        break;
                    }
                    else {
                        isEmptyRRQty = false;
                    }
                }
            }
            
            // All three conditions are needed. A missing term shows the required-value message;
            // any other failure, whether status not 'N', an empty list or a null received
            // quantity, shows the already-approved text.
            if (w.getStatus() == 'N' && !isEmptyRRQty && w.getTermCode() != null) {
                w.setStatus('A');
                // merge ties the logged-in user to this EntityManager before it is stored as the
                // approver.
                w.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                w.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, w.getSalesOrderNo() + " has been approved.");
                     
            }
            else {
                if (w.getTermCode() == null) {
                    JOptionPane.showMessageDialog(this, w.msgValueRequired("Terms"));
                    entityManager.getTransaction().rollback();   
                }
                else {
                    JOptionPane.showMessageDialog(this, "This record is already approved.");
                    entityManager.getTransaction().rollback();
                }
            }
            // Reloads the lines and recomputes button states for the new status.
            rowSelectionChanged();
        }
    }
    
    /**
     * Removes the selected lines from the table, from the header's list and from the
     * EntityManager, while keeping at least one line.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Create a temporary list to contain the items to be deleted.
        List<Salesorder> list = new ArrayList<>();
        
        // Selected view rows are mapped to model rows and collected before any removal, because
        // each removal shifts the indices of the rows after it.
        for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
            list.add(salesorderList.get(withdrawalTable.convertRowIndexToModel(
                    withdrawalTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++) {
            // Checked on every pass. With three rows all selected, two are removed and the third
            // pass shows the message.
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this,
                    "Cannot delete the last remaining detail. You may delete the header instead.");
            }
            else {
                Salesorder withdrawal = list.get(i);
                salesorderList.remove(withdrawal);
                // The line leaves the display list, the EntityManager and, below, the header's own
                // list, so all three agree on the remaining lines.
                entityManager.remove(withdrawal);
                
                Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
                int oldNumberOfItems = salesordersummary.getNumberOfItems();
                salesordersummary.getSalesorderList().remove(withdrawal);
                salesordersummary.firePropertyChange(
                    "numberOfItems",
                    oldNumberOfItems,
                    salesordersummary.getNumberOfItems());

                // Reselects the new last row and focuses column 4, Net Price.
                selectRow(withdrawalTable, salesorderList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(4, 4);
            }
        }
    }
    
    /**
     * Shows the quotation report for the selected header, then raises its QT print count. The
     * count rises even when the report threw an IOException, since print() runs after the try.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        
        try {
            ReportLoader.showQuotation(salesordersummary.getSalesOrderNo(), entityManager);
        }
        catch (IOException ex) {
            Logger.getLogger(QuotationEntry.class.getName()).log(Level.SEVERE, null, ex);
        }
        print(salesordersummary, "QT");
    }
    
    /**
     * The report reads the summary table's model, so it lists the headers currently loaded by the
     * filter. Report errors are shown to the user.
     */
    private void printListButtonActionPerformed(ActionEvent evt) {
        try {
            ReportLoader.loadReport("SalesList", summaryTable.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }
    
    /**
     * Raises the QT or SO print counter on the given header and on the managed copy found by its
     * number, commits, then refreshes the managed copy from the database. For example, printQT 2
     * becomes 3 on both objects before the commit.
     */
    public void print(Salesordersummary salesordersummary, String type) {
        Salesordersummary salesordersummary1 =
                entityManager.find(Salesordersummary.class, salesordersummary.getSalesOrderNo());
        
        // Begins a transaction only when none is active. If one is already active, the commit
        // below also writes whatever else it holds.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        
        // Any type other than "QT" or "SO" changes no counter but still commits.
        if (type.equals("QT")) {
            salesordersummary.setPrintQT(salesordersummary.getPrintQT() + 1);
            salesordersummary1.setPrintQT(salesordersummary.getPrintQT());
        }
        else if (type.equals("SO")) {
            salesordersummary.setPrintSO(salesordersummary.getPrintSO() + 1);
            salesordersummary1.setPrintSO(salesordersummary.getPrintSO());
        }

        entityManager.getTransaction().commit();
        entityManager.refresh(salesordersummary1);
    }
    
    /**
     * Replaces the item of the selected line with one picked from a site-filtered item dialog;
     * price and discount stay as they were.
     */
    private void changeItemButtonActionPerformed(ActionEvent evt) {
        // Accept edit on the order table.
        withdrawalTable.editingStopped(null);

        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();

        // Site, customer and a selected line are checked in that order; the site code is passed to
        // the item dialog.
        if (salesordersummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        }
        else if (salesordersummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        }
        else if (withdrawalTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        }
        else {
            ItemDialog itemDialog = new ItemDialog(null, salesordersummary.getSiteCode().getSiteCode(), "NORMAL", getBaseEntityManager());
            itemDialog.setLocationRelativeTo(null);
            itemDialog.loadData();
            itemDialog.setVisible(true);

            // A null primary key means the dialog closed without a choice, and nothing changes.
            if (itemDialog.getPrimaryKey() != null) {
                try {
                    // The selected view row is mapped to its model index before reading
                    // salesorderList, since the table may be sorted.
                    Salesorder withdrawal =
                            salesorderList.get(withdrawalTable.convertRowIndexToModel(
                            withdrawalTable.getSelectedRow()));
                    Item item =
                            entityManager.find(Item.class, itemDialog.getPrimaryKey());
                    withdrawal.setItemCode(item);

                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(4, 4);
                }
                catch (Exception e) {
                    // Same recovery as in addDetailButtonActionPerformed: new transaction, then
                    // managed copies replace the entries in both lists.
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    salesordersummaryList.set(salesordersummaryList.indexOf(fetchEntityFromList()),
                            entityManager.merge(fetchEntityFromList()));
                    for (int j = 0; j < salesorderList.size(); j++) {
                        salesorderList.set(j, entityManager.merge(salesorderList.get(j)));
                    }
                }
            }
        }
    }
    
    /**
     * Toggles the list panel. The divider goes to 500 when the panel is shown and to 0 when
     * hidden, and the button text names the next action.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 500 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }
    
    /**
     * Lets the user pick a unit price for the selected line's item and writes that unit's net
     * value into the line's price.
     */
    private void pricesButtonActionPerformed(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        Salesorder salesorder = salesorderList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));

        StringBuilder filter = new StringBuilder();
        // Restricts the unit dialog to the selected line's item code.
        filter.append(" AND item.ItemCode = '").append(salesorder.getItemCode().getItemCode()).append("' ");

        ItemUnitDialog itemUnitDialog = new ItemUnitDialog(null, null, filter.toString(), LoginInfo.getUser().isSpecial(), getBaseEntityManager());
        // Set the position of the dialog relative to the button
        Point p = pricesButton.getLocationOnScreen();
        // Aligns the dialog's right edge with the button's right edge and its bottom 5 px above
        // the button; unlike the item dialog, no setBounds follows.
        p.move(p.x - itemUnitDialog.getWidth() + pricesButton.getWidth(), p.y - itemUnitDialog.getHeight() - 5);
        itemUnitDialog.setLocation(p);
        itemUnitDialog.loadData();
        itemUnitDialog.setVisible(true);

        // With several units picked, each pass overwrites the price, so the net of the last picked
        // unit is kept.
        for (int i = 0; i < itemUnitDialog.getPrimaryKeyList().size(); i++) {
            try {
                Itemunit itemunit =
                        entityManager.find(Itemunit.class, itemUnitDialog.getPrimaryKeyList().get(i));
                // Same recovery path as the other detail actions if the lookup fails.
                salesorder.setPrice(itemunit.getNet());
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
                entityManager.getTransaction().begin();
                salesordersummaryList.set(salesordersummaryList.indexOf(fetchEntityFromList()),
                        entityManager.merge(fetchEntityFromList()));
                for (int j = 0; j < salesorderList.size(); j++) {
                    salesorderList.set(j, entityManager.merge(salesorderList.get(j)));
                }
            }
        }
    }
    
    /**
     * Builds the quotation PDF for the selected header and sends it to that header's customer,
     * using the settings row stored under key true. Report errors are logged.
     */
    private void sendToEmailButtonActionPerformed(ActionEvent evt) {
        try {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            // Retrieve setting.
            Settings settings = entityManager.find(Settings.class, true);

            // Retrieve PDF with report parameter.
            HashMap map = new HashMap();
            // Passes the header number as the report's salesorderNo parameter.
            map.put("salesorderNo", salesordersummary.getSalesOrderNo());
            
            SendToEmail.send(settings, null, salesordersummary.getCustomerCode(),
                    ReportLoader.getPDF("Quotation", map, entityManager));
        }
        catch (JRException ex) {
            Logger.getLogger(PurchaseEntry.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Same flow as printButtonActionPerformed but with the sales order report and the SO counter;
     * the constructor hides this button.
     */
    private void printSOButtonActionPerformed(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        
        try {
            ReportLoader.showSalesOrder(salesordersummary.getSalesOrderNo(), entityManager);
        }
        catch (IOException ex) {
            Logger.getLogger(QuotationEntry.class.getName()).log(Level.SEVERE, null, ex);
        }
        print(salesordersummary, "SO");
    }
    
    /**
     * Appends one line whose item is looked up by a fixed key, with order quantity 0, then focuses
     * its Discount column, index 3.
     */
    private void addOtherItemButtonActionPerformed(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();

        // Requires site and then customer, in the same order as changeItemButtonActionPerformed.
        if (salesordersummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        }
        else if (salesordersummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        }
        else {
            try {
                Item item =
                        entityManager.find(Item.class, "");

                Salesorder salesorder = new Salesorder();
                salesorder.setSalesOrderNo(salesordersummary);
                // Same count-event pattern as addDetailButtonActionPerformed: read the old count,
                // add the line, fire the change.
                int oldNumberOfItems = salesordersummary.getNumberOfItems();
                salesordersummary.getSalesorderList().add(salesorder);
                salesordersummary.firePropertyChange(
                        "numberOfItems",
                        oldNumberOfItems,
                        salesordersummary.getNumberOfItems());
                salesorder.setItemCode(item);
                salesorder.setOrderQuantity(0d);
                salesorderList.add(salesorder);

                selectRow(withdrawalTable, salesorderList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(3, 3);
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
                entityManager.getTransaction().begin();
                salesordersummaryList.set(salesordersummaryList.indexOf(fetchEntityFromList()),
                        entityManager.merge(fetchEntityFromList()));
                for (int j = 0; j < salesorderList.size(); j++) {
                    salesorderList.set(j, entityManager.merge(salesorderList.get(j)));
                }
            }
        }
    }
    
    /**
     * Tells the base form that deletion is allowed for every record; status and rights checks are
     * applied through updateButtonState instead.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Tells the base form that saving is allowed for every record.
     */
    @Override
    protected boolean canSave() {
        return true;
    }
    
    /**
     * Runs when the header selection changes. It resets the detail sort, reloads the lines of the
     * new header and updates buttons, then lets the base form do its own handling.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh TableRowSorter over the current model drops any sort left from the previous
        // header, so view row 0 again shows model row 0.
        if (withdrawalTable.getRowSorter() != null) {
            withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        }

        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // Cleared even when no header is selected, so the detail table never shows lines of a
        // header that is no longer selected.
        salesorderList.clear();
        if (salesordersummary != null) {
            // Copies the header's lines. Adds and removes made later must update both lists, as
            // the detail actions do.
            salesorderList.addAll(salesordersummary.getSalesorderList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }
    
    /**
     * Starts from a reset: five action buttons off and detail editors on. Then, for a selected
     * record in NORMAL state, it enables actions by status and the user's rights and turns the
     * editors off.
     */
    private void updateButtonState() {
       approveButton.setEnabled(false);
        printButton.setEnabled(false);
        printSOButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);

        // Enable table cell editors.
        enableColumn(withdrawalTable, "Seq", true);
        enableColumn(withdrawalTable, "Quantity", true);
        enableColumn(withdrawalTable, "Price", true);
        enableColumn(withdrawalTable, "Remarks", true);
        enableColumn(withdrawalTable, "Discount", true);
        enableColumn(withdrawalTable, "Item Print", true);

        // Read after the reset, so in any state other than NORMAL, or with no selection, the
        // method ends with those buttons off and the editors on.
        Salesordersummary w = (Salesordersummary) fetchEntityFromList();

        if (w != null && formState == BaseForm.FormState.NORMAL) {
            // Rights are checked by names built from baseTitle plus a suffix, such as baseTitle
            // followed by " - Approve"; approval is offered only for status 'N'.
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                approveButton.setEnabled(true);
            }

            // Both print buttons share one right.
            if (LoginInfo.hasRights(baseTitle + " - Print")) {
                printButton.setEnabled(true);
                printSOButton.setEnabled(true);
            }

            // Edit is offered on 'N' with the Edit right and on 'A' with the Edit Approved right,
            // so 'C' records cannot be edited.
            if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                editButton.setEnabled(true);
            }

            if (w.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                editButton.setEnabled(true);
            }

            // Delete is offered for any status except 'C', which is the status performDelete sets.
            if (w.getStatus() != 'C' &&  LoginInfo.hasRights(baseTitle + " - Delete")) {
                deleteButton.setEnabled(true);
            }

            // Disable table cell editors.
            enableColumn(withdrawalTable, "Seq", false);
            enableColumn(withdrawalTable, "Quantity", false);
            enableColumn(withdrawalTable, "Price", false);
            enableColumn(withdrawalTable, "Remarks", false);
            enableColumn(withdrawalTable, "Discount", false);
            enableColumn(withdrawalTable, "Item Print", false);
        }
    }
    
    /**
     * Lets the base form create the header, then presets its customer to the record stored under a
     * fixed code.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Salesordersummary salesordersummary = (Salesordersummary) super.performAdd(evt);
        salesordersummary.setCustomerCode(entityManager.find(Customer.class, "C-0000"));
        return salesordersummary;
    }
    
    /**
     * Keeps the detail selection across the base edit by reading the selected row first and
     * reselecting it afterwards.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, row);
        
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // Update approved by and date if status was Approved.
        if (salesordersummary.getStatus() == 'A') {
            // Editing an approved record restamps the approval with the current time and the
            // logged-in user, merged into this EntityManager.
            salesordersummary.setApprovedDate(new Date());
            salesordersummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }
    
    /**
     * Runs during the base save: it numbers a new header and re-points entityContainer at the
     * managed customer.
     */
    @Override
    protected void customSave() {
        Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
        // Only ADD state gets a number, built from the type's series code, the header's site code
        // and the current date. The site must be set, or getSiteCode() fails here.
        if (formState == BaseForm.FormState.ADD) {
            // Generate a new sales order number.
            salesordersummary.setSalesOrderNo(
                    generateTransactionSeries(typeCode.getSeriesCode(),
                    salesordersummary.getSiteCode().getSiteCode(), new Date()));
        }

        // Reset the entityContainer object.
        entityContainer.setCustomer(entityManager.merge(salesordersummary.getCustomerCode()));
    }
    
    /**
     * Rebuilds the header list from a JPQL query assembled from the filled-in filters; empty
     * filters add no clause.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Cleared in place so the table binding and the base form keep the same list object.
        salesordersummaryList.clear();
        
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // The query starts from lines and joins their header so an item filter can test line
        // items. DISTINCT collapses a header matched by several lines into one row, and a header
        // with no lines is not returned.
        query.append(" SELECT DISTINCT salesordersummary ");
        query.append("   FROM Salesorder salesorder ");
        query.append("   JOIN salesorder.salesOrderNo salesordersummary ");
        // The 1 = 1 condition lets every optional clause below start with AND.
        query.append("  WHERE 1 = 1 ");
        
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND salesordersummary.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        
        if (itemCodeFilter.getEntity() != null) {
            query.append("AND salesOrder.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (salesordersummary.salesOrderNo LIKE :filter OR salesOrderSummary.remarks LIKE :filter) ");
            // Wraps the text for a contains match on number or remarks; for example "123" becomes
            // "%123%".
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        
        if (fromDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate >= :fromDate ");
            // Both ends of the date range are inclusive.
            param.put("fromDate", fromDateFilter.getDate());
        }
        
        if (toDateFilter.getDate() != null) {
            query.append("AND salesordersummary.orderDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        
        // "Draft" maps to 'N', "Posted" to 'A', and every other status choice to 'C'.
        if (!statusFilter.getSelectedItem().toString().equals("All")) {
            query.append("AND salesordersummary.status = :status ");
            if (statusFilter.getSelectedItem().toString().equals("Draft")) {
                param.put("status", 'N');
            }
            else if (statusFilter.getSelectedItem().toString().equals("Posted")) {
                param.put("status", 'A');
            }
            else {
                param.put("status", 'C');
            }
        }
        
        query.append(" ORDER BY salesordersummary.salesOrderNo ");
        
        salesordersummaryQuery = entityManager.createQuery(query.toString());

        // Set parameters for the query.
        Iterator<String> keys = param.keySet().iterator();

        // Parameters are bound by name from the map, so each key must match a :name used in the
        // query text above.
        while (keys.hasNext()) {
            String key = keys.next();
            salesordersummaryQuery.setParameter(key, param.get(key));
        }

        salesordersummaryList.addAll(salesordersummaryQuery.getResultList());
        // Recomputes buttons for the reloaded list.
        updateButtonState();
    }
    
    /**
     * Keeps button and editor states in step with every state change made by the base form.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }
    
    /**
     * Soft delete: after confirmation the header is kept with status 'C', inside the transaction
     * opened by performEdit.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // A header row must be selected before anything else runs.
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        
        if (performEdit(entityManager, summaryTable, salesordersummaryList)) {
            Salesordersummary salesordersummary = (Salesordersummary) fetchEntityFromList();
            // Loads the header's lines so they are visible while the user confirms.
            salesorderList.clear();
            salesorderList.addAll(salesordersummary.getSalesorderList());

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                salesordersummary.update();
                salesordersummary.setStatus('C');
                // Yes commits the 'C' status; No rolls back and leaves the record unchanged.
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            }
            else {
                entityManager.getTransaction().rollback();
            }
        }
        // Runs after either answer, so once the status is 'C' the delete and edit buttons turn
        // off.
        updateButtonState();
    }
    
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JButton addOtherItemButton;
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton approveButton;
    private lookup.BaseLookup approvedByField;
    private com.toedter.calendar.JDateChooser approvedDateField;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton changeItemButton;
    private lookup.BaseLookup customerCodeField;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private lookup.BaseLookup itemCodeFilter;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JFormattedTextField numberOfItemsField;
    private com.toedter.calendar.JDateChooser orderDateField;
    private lookup.BaseLookup preparedByField;
    private javax.swing.JButton pricesButton;
    private javax.swing.JButton printButton;
    private javax.swing.JTextField printCountField;
    private javax.swing.JTextField printCountField1;
    private javax.swing.JButton printListButton;
    private javax.swing.JTextField printNameField;
    private javax.swing.JButton printSOButton;
    private javax.swing.JTextField remarksField;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JTextField salesOrderNoField;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton sendToEmailButton;
    private javax.swing.JButton showListButton;
    private lookup.BaseLookup siteCodeField;
    private javax.swing.JComboBox statusFilter;
    /**
     * Header table whose selection drives the bound header fields and rowSelectionChanged.
     */
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup termCodeField;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.swing.JLabel withdrawalNoLabel1;
    /**
     * Shows salesorderList, the lines of the selected header.
     */
    private javax.swing.JTable withdrawalTable;
    /**
     * Collects every binding created in initComponents and is also handed to the base form in the
     * constructor.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
