/*
 * Edits purchase orders in a split window: performFilter loads order headers into the left table,
 * and selecting one binds its fields on the right and copies its lines into the working list
 * behind the lower table. Lines come in through addLine, from picked items or from a purchase
 * request's lines, and the Prices dialog can reprice them. Add, save and delete are driven by
 * BaseTransaction through the overrides performAdd, customSave, canDelete and customDelete, while
 * updateButtonState gates the buttons and editable columns by form state, order status and user
 * rights. Every query, find and removal goes through the one EntityManager created in
 * initComponents, so header and line edits share one persistence context.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;
import common.SendToEmail;

import converter.DiscountConverter;

import editor.DoubleEditor;

import entity.Item;
import entity.Itemsupplier;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Request;
import entity.Requestsummary;
import entity.Settings;
import entity.Unitofmeasure;

import form.BaseForm;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.ItemSupplierDialog;
import lookup.LookupDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.QuantityRenderer;

/**
 * Purchase Order: a Purchasingsummary to a supplier at a site with its Purchasing lines, taken
 * from items or from a purchase request. A saved order gets its PO number and waits in status N
 * until PoApproval approves it; it prints as "PurchaseOrder" and can be mailed to the supplier.
 */
public class PurchaseEntry extends BaseTransaction {

    /**
     * Hands the base form this screen's table, list, entity class, entity manager, binding group
     * and buttons, then registers which controls the base form may enable. The site lookup goes
     * through addBaseEditableOnAdd while the other header fields and the line buttons go through
     * addBaseEditableAlways.
     */
    public PurchaseEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(purchasingsummaryList);
        setBaseClass(Purchasingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBasePrintButton(printButton);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(purchasingDateField);
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(companyCodeField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(prNoField);
        addBaseEditableAlways(addPRButton);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(pricesButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The null event is harmless because the handler only toggles the list panel and never
        // reads the event.
        showListButtonActionPerformed(null);
        // The unit choices follow the selected line.
        purchasingTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            // Registered after initComponents so the line table and its selection model already
            // exist.
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skipping adjusting events means updateUnits, which runs a query, fires once per
                // settled selection rather than on every step of a mouse drag.
                if (!e.getValueIsAdjusting()) {
                    updateUnits();
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Each header field and both tables add their binding to this group, and bindingGroup.bind
        // at the end of this method starts the bindings that have not been bound yet.
        bindingGroup = new BindingGroup();

        // At design time no database is opened and the queries and lists fall back to null or
        // empty. At run time this single EntityManager from the "PU" unit serves the whole form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so the order list starts empty until the user runs
        // the filter.
        purchasingsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasingsummary p WHERE 0 = 1");
        // Wrapping in an observable list lets the table binding redraw when performFilter clears
        // and refills the list.
        purchasingsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(purchasingsummaryQuery.getResultList());
        // Also matches nothing; purchasingList is filled per selected order by rowSelectionChanged
        // and addLine.
        purchasingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasing p WHERE 0 = 1");
        purchasingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(purchasingQuery.getResultList());
        // One combo box shared as the editor of the Unit column; updateUnits refills it for
        // whichever line is selected.
        orderUnitCombo = new JComboBox();
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jLabel10 = new JLabel();
        supplierFilter = new BaseLookup();
        jLabel11 = new JLabel();
        searchFilter = new JTextField();
        jLabel12 = new JLabel();
        fromDateFilter = new JDateChooser();
        jLabel13 = new JLabel();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        purchasingNoField = new JTextField();
        jLabel2 = new JLabel();
        purchasingDateField = new JDateChooser();
        jLabel3 = new JLabel();
        supplierCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel5 = new JLabel();
        termCodeField = new BaseLookup();
        jLabel6 = new JLabel();
        companyCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        remarksField = new JTextField();
        jLabel8 = new JLabel();
        totalAmountField = new JFormattedTextField();
        showListButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        printButton = new JButton();
        sendButton = new JButton();
        jScrollPane2 = new JScrollPane();
        purchasingTable = new JTable();
        jLabel9 = new JLabel();
        prNoField = new JTextField();
        addPRButton = new JButton();
        addItemButton = new JButton();
        pricesButton = new JButton();
        deleteDetailButton = new JButton();

        // The list panel starts 400 pixels wide, the same width showListButtonActionPerformed
        // restores when the list is shown again.
        jSplitPane1.setDividerLocation(400);

        jLabel10.setText("Supplier:");
        supplierFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierFilter.setName("supplierFilter"); // NOI18N
        jLabel11.setText("Search:");
        searchFilter.setName("searchFilter"); // NOI18N
        jLabel12.setText("Date:");
        // Both filter dates use the form's dateFormat string, like the PO date field.
        fromDateFilter.setDateFormatString(dateFormat);
        jLabel13.setText("To:");
        toDateFilter.setDateFormatString(dateFormat);
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        // The automatic sorter lets users reorder orders by clicking a column header without
        // changing purchasingsummaryList.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The column bindings are added in the order PO No, Supplier, Date, Status, and that order
        // fixes the column indices used for the renderers below.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, purchasingsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchasingNo}"));
        columnBinding.setColumnName("PO No");
        columnBinding.setColumnClass(String.class);
        // None of the summary columns can be edited in the table; header edits go through the
        // fields on the right.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode.supplierName}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchasingDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column 2 is Date and 3 Status, in the order of the bindings above.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel10)
                    .addComponent(jLabel11)
                    .addComponent(jLabel12))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(supplierFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(searchFilter)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel13)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
                    .addComponent(filterButton, Alignment.TRAILING)))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel10)
                    .addComponent(supplierFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel12)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jLabel1.setText("PO No.:");
        purchasingNoField.setEnabled(false);
        purchasingNoField.setName("purchasingNoField"); // NOI18N

        // Each header field follows the summary table's selected element, so picking another order
        // shows its values. READ_WRITE also writes user edits straight back into that managed
        // entity.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.purchasingNo}"), purchasingNoField, BeanProperty.create("text"), "purchasingNoFieldText");
        // With no order selected, or a null number, the field shows empty text instead of failing.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("PO Date:");
        purchasingDateField.setDateFormatString(dateFormat);
        purchasingDateField.setEnabled(false);
        purchasingDateField.setName("purchasingDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.purchasingDate}"), purchasingDateField, BeanProperty.create("date"), "purchasingDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Supplier:");
        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        // The supplier lookup edits the entity reference itself, not a code string.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Site:");
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The supplier's terms are filled in when the supplier is chosen (Purchasingsummary
        // .setSupplierCode) and can be changed here.
        jLabel5.setText("Terms:");
        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.termCode}"), termCodeField, BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Company:");
        companyCodeField.setEnabled(false);
        companyCodeField.setLookupType(BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField"); // NOI18N

        // The Company field is a lookup of type Area bound to the header's areaCode.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.areaCode}"), companyCodeField, BeanProperty.create("entity"), "companyCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Remarks:");
        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel8.setText("Total Amount:");
        // Shows amounts with thousands separators and two decimals, e.g. 12345.5 appears as
        // 12,345.50.
        totalAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N

        // READ only, because the total is derived from the lines;
        // deleteDetailButtonActionPerformed fires a totalAmount change so this field refreshes.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, BeanProperty.create("value"), "totalAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        sendButton.setText("Send E-mail");
        sendButton.setName("sendButton"); // NOI18N
        sendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });

        purchasingTable.setName("purchasingTable"); // NOI18N
        // The taller rows give room for the combo and number editors inside cells.
        purchasingTable.setRowHeight(20);

        // The line table is bound to purchasingList, a separate working list, rather than to the
        // header's own line list, so every addition or removal must touch both lists.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, purchasingList, purchasingTable, "purchasingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${prNo}"));
        columnBinding.setColumnName("PR #");
        columnBinding.setColumnClass(String.class);
        // The PR number is read-only; it is set only when lines are copied from a purchase
        // request.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        // The description comes from the line's item and cannot be edited; the item is fixed once
        // the line is added.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        // The Unit column holds Unitofmeasure entities, edited through orderUnitCombo below.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderUnit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(Unitofmeasure.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        // Discounts are typed as the text Purchasing.getDiscount shows, e.g. "-5 -3".
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        // DiscountConverter translates between the line's discount property and the text shown and
        // typed in the cell.
        columnBinding.setConverter(new DiscountConverter());
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        // Amount is computed by the line entity, so it stays read-only here.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(purchasingTable);
        // Columns by position: 1 Description, 2 Quantity, 3 Unit, 4 Price, 6 Amount.
        if (purchasingTable.getColumnModel().getColumnCount() > 0) {
            purchasingTable.getColumnModel().getColumn(1).setPreferredWidth(250);
            // Quantity is typed with the same two-decimal pattern as Price and shown with
            // QuantityRenderer.
            purchasingTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            purchasingTable.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());
            // The unit editor's choices are whatever updateUnits last loaded, which is why the
            // constructor refreshes them on every settled selection change.
            purchasingTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(orderUnitCombo));
            purchasingTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            purchasingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            purchasingTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        }

        jLabel9.setText("PR #:");
        prNoField.setEnabled(false);
        prNoField.setName("prNoField"); // NOI18N

        // Add PR reads the number typed in prNoField beside it.
        addPRButton.setText("Add PR");
        addPRButton.setName("addPRButton"); // NOI18N
        addPRButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPRButtonActionPerformed(evt);
            }
        });

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        pricesButton.setText("Prices");
        pricesButton.setName("pricesButton"); // NOI18N
        pricesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pricesButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5)
                            .addComponent(jLabel7))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(purchasingNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4)
                            .addComponent(jLabel6)
                            .addComponent(jLabel8))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(purchasingDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(companyCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(totalAmountField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(showListButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                        .addComponent(sendButton))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel9)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(prNoField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addPRButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addItemButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(pricesButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(purchasingNoField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(purchasingDateField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(companyCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(showListButton)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(printButton)
                    .addComponent(sendButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(prNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(addPRButton)
                    .addComponent(addItemButton)
                    .addComponent(pricesButton)
                    .addComponent(deleteDetailButton))
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1100, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );

        // Binding the group here starts the header field bindings; the two table bindings were
        // already bound as they were built.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void showListButtonActionPerformed(ActionEvent evt) {
        // The constructor calls this once, so the form opens with the list hidden.
        jPanel3.setVisible(!jPanel3.isVisible());
        // Moving the divider to 0 gives the whole width to the order details while the list is
        // hidden.
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // updateButtonState enables Print only in NORMAL state with an order selected, so the
        // fetched order is there when this runs. The report is looked up by the order's PO number.
        ReportLoader.showPurchaseOrder(((Purchasingsummary) fetchEntityFromList()).getPurchasingNo(), entityManager);
    }

    /**
     * Mails the printed order as a PDF to the supplier through the SMTP account in Settings.
     */
    private void sendButtonActionPerformed(ActionEvent evt) {
        // Uses the order selected in the list; the button shares Print's enabled state, which
        // needs a selected order.
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        HashMap map = new HashMap();
        // The PurchaseOrder report takes the PO number as its purchasingNo parameter, the same
        // report Print shows.
        map.put("purchasingNo", purchasingsummary.getPurchasingNo());
        try {
            // Settings is fetched by the key true, and the supplier entity is passed as the
            // recipient. Only a report error is caught and shown in a dialog.
            SendToEmail.send(entityManager.find(Settings.class, true), purchasingsummary.getSupplierCode(), null,
                    ReportLoader.getPDF("PurchaseOrder", map, entityManager));
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void addItemButtonActionPerformed(ActionEvent evt) {
        // The dialog shows all items; each key it returns becomes one new line, so picking three
        // items adds three lines and picking none adds nothing.
        ItemDialog dialog = new ItemDialog(null, null, entityManager);
        showDialog(dialog);
        for (Object key : dialog.getPrimaryKeyList()) {
            addLine(entityManager.find(Item.class, key));
        }
    }

    /**
     * Copies the lines of the purchase request whose number is typed in the PR # field.
     */
    private void addPRButtonActionPerformed(ActionEvent evt) {
        // The typed text is trimmed before the lookup, so a number entered with spaces around it
        // still matches a request.
        Requestsummary requestsummary = entityManager.find(Requestsummary.class, prNoField.getText().trim());
        if (requestsummary == null) {
            JOptionPane.showMessageDialog(this, "PR # " + prNoField.getText().trim() + " not found.");
            return;
        }
        // addLine gives each copy its item, buy unit and latest supplier price; the request then
        // overrides quantity and remarks and links the line back to its request and PR number.
        for (Request request : requestsummary.getRequestList()) {
            Purchasing purchasing = addLine(request.getItemCode());
            purchasing.setRequestID(request);
            purchasing.setPrNo(requestsummary.getRequestNo());
            purchasing.setOrderQuantity(request.getQuantity());
            purchasing.setRemarks(request.getRemarks());
        }
        // Clearing the field after a successful copy keeps the same request from being added twice
        // by a second click.
        prNoField.setText("");
    }

    /**
     * Sets the selected line's price and discount from a price entry of its item and supplier.
     */
    private void pricesButtonActionPerformed(ActionEvent evt) {
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        // Both checks come first because the dialog filter needs the line's item and the header's
        // supplier.
        if (purchasingTable.getSelectedRow() == -1 || purchasingsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "Select a supplier and a detail first.");
            return;
        }
        // The line table may be sorted, so the view row is converted to its model index before
        // reading purchasingList.
        final Purchasing purchasing = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRow()));
        final String supplierCode = purchasingsummary.getSupplierCode().getSupplierCode();
        // The item and the supplier are bound to the two placeholders of the filter.
        ItemSupplierDialog dialog = new ItemSupplierDialog(null, " AND item.ItemCode = ? AND itemsupplier.SupplierCode = ? ", entityManager) {
            {
                queryParameters.add(purchasing.getItemCode().getItemCode());
                queryParameters.add(supplierCode);
            }
        };
        showDialog(dialog);
        // A null key means the dialog closed without a choice, so the line keeps its current price
        // and discount.
        if (dialog.getPrimaryKey() != null) {
            Itemsupplier itemsupplier = entityManager.find(Itemsupplier.class, dialog.getPrimaryKey());
            purchasing.setPrice(itemsupplier.getPrice());
            purchasing.setDiscount(itemsupplier.getDiscount());
        }
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        // Selected lines are collected first because removing from purchasingList while reading
        // selected rows would shift the remaining model indices.
        List<Purchasing> list = new ArrayList<Purchasing>();
        for (int row : purchasingTable.getSelectedRows()) {
            list.add(purchasingList.get(purchasingTable.convertRowIndexToModel(row)));
        }
        for (Purchasing purchasing : list) {
            // Removing an ordered line would also remove its receipts (Purchasing cascades to them).
            if (!purchasing.getReceivingList().isEmpty()) {
                JOptionPane.showMessageDialog(this, purchasing.getItemCode().getItemSpecs() + " has been received and cannot be deleted.");
                continue;
            }
            // The line is dropped from the table list and the header's list, and is removed
            // through the entity manager.
            purchasingList.remove(purchasing);
            purchasingsummary.getPurchasingList().remove(purchasing);
            entityManager.remove(purchasing);
            // A fresh totalAmount event makes the read-only total field recompute after each
            // deleted line.
            purchasingsummary.firePropertyChange("totalAmount", null, purchasingsummary.getTotalAmount());
        }
    }

    /**
     * A new line for the item in the buy unit, priced at the newest price entry of the supplier.
     */
    private Purchasing addLine(Item item) {
        // The order selected in the list receives the line; performAdd guarantees a new order has
        // a line list to append to.
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        Purchasing purchasing = new Purchasing();
        // The header comes first: every amount change updates the header's total.
        purchasing.setPurchasingNo(purchasingsummary);
        purchasingsummary.getPurchasingList().add(purchasing);
        purchasing.setItemCode(item);
        // Lines start in the item's buy unit; the Unit column can change it to one of the item's
        // other units.
        purchasing.setOrderUnit(item.getBuyUnit());
        // Newest price first: with entries dated earlier and later for this item and supplier,
        // get(0) is the later one and supplies both price and discount.
        Query query = entityManager.createQuery("SELECT i FROM Itemsupplier i WHERE i.itemCode = :item AND i.supplierCode = :supplier ORDER BY i.priceDate DESC");
        query.setParameter("item", item);
        query.setParameter("supplier", purchasingsummary.getSupplierCode());
        List<Itemsupplier> prices = query.getResultList();
        // With no price entry for the item and supplier, price and discount are left as the new
        // entity sets them.
        if (!prices.isEmpty()) {
            purchasing.setPrice(prices.get(0).getPrice());
            purchasing.setDiscount(prices.get(0).getDiscount());
        }
        // Adding to purchasingList shows the line, and selecting its last row triggers updateUnits
        // for the new item.
        purchasingList.add(purchasing);
        selectRow(purchasingTable, purchasingList.size() - 1);
        return purchasing;
    }

    private void showDialog(LookupDialog dialog) {
        // The dialog fills the usable screen area, the maximum window bounds, which leave out
        // system task bars.
        dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        // Data loads before the dialog is shown. Callers read the dialog's choice right after this
        // returns, which relies on setVisible blocking until the dialog closes.
        dialog.loadData();
        dialog.setVisible(true);
    }

    /**
     * The unit combo offers the item's buy unit and its other units.
     */
    private void updateUnits() {
        // Clearing first means a table with no selected line leaves the combo empty.
        orderUnitCombo.removeAllItems();
        if (purchasingTable.getSelectedRow() != -1) {
            Item item = purchasingList.get(purchasingTable.convertRowIndexToModel(purchasingTable.getSelectedRow())).getItemCode();
            // The buy unit is added first so it is the first choice offered.
            orderUnitCombo.addItem(item.getBuyUnit());
            Query query = entityManager.createQuery("SELECT DISTINCT i.unitOfMeasureCode FROM Itemunit i WHERE i.itemCode = :item");
            query.setParameter("item", item);
            // Units come from the entity manager, which returns the same instance for the same
            // key, so the reference check skips the buy unit already added.
            for (Object unit : query.getResultList()) {
                if (unit != item.getBuyUnit()) {
                    orderUnitCombo.addItem(unit);
                }
            }
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base form creates the new header; it gets an empty line list so addLine can append
        // to it at once.
        Purchasingsummary purchasingsummary = (Purchasingsummary) super.performAdd(evt);
        purchasingsummary.setPurchasingList(new ArrayList<Purchasing>());
        // N marks the order as a draft, which updateButtonState treats as deletable and editable
        // with the plain Edit right.
        purchasingsummary.setStatus('N');
        return purchasingsummary;
    }

    @Override
    protected boolean canDelete() {
        // One received line on any order line blocks the whole delete; an order with no lines can
        // always be deleted.
        for (Purchasing purchasing : ((Purchasingsummary) fetchEntityFromList()).getPurchasingList()) {
            if (!purchasing.getReceivingList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "This PO has been received and cannot be deleted.");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void customDelete() {
        // Removes each line of the selected order from the entity manager when the base form
        // deletes the order.
        for (Purchasing purchasing : ((Purchasingsummary) fetchEntityFromList()).getPurchasingList()) {
            entityManager.remove(purchasing);
        }
    }

    /**
     * A new order is numbered PO + site + year. Every save clears sent, so DataSync.purchase
     * copies the order again, and receipts use the ordered unit.
     */
    @Override
    protected void customSave() {
        // The number is assigned only in ADD state, so saving an edited order keeps its existing
        // PO number.
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            // The site and date must be set before the first save, since the series is built from
            // the site code and the PO date.
            purchasingsummary.setPurchasingNo(generateTransactionSeries("PO", purchasingsummary.getSiteCode().getSiteCode(), purchasingsummary.getPurchasingDate()));
        }
        for (Purchasing purchasing : purchasingsummary.getPurchasingList()) {
            // Copying the unit on every save keeps the receive unit equal to the order unit even
            // after the unit was changed in an edit.
            purchasing.setReceiveUnit(purchasing.getOrderUnit());
        }
        purchasingsummary.setSent(false);
    }

    @Override
    protected void rowSelectionChanged() {
        // A new sorter on every selection resets any sort the user applied to the previous order's
        // lines.
        purchasingTable.setRowSorter(new TableRowSorter<TableModel>(purchasingTable.getModel()));
        // The working list is emptied first so lines of the previous order never linger.
        purchasingList.clear();
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        // Nothing is copied when no order is selected or the order has no line list yet.
        if (purchasingsummary != null && purchasingsummary.getPurchasingList() != null) {
            purchasingList.addAll(purchasingsummary.getPurchasingList());
        }
        // Buttons are updated before the base handling so they match the newly selected order.
        updateButtonState();
        super.rowSelectionChanged();
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // The base form sets the new state first, so updateButtonState reads the state being
        // entered.
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * In NORMAL state the buttons follow the selected order and the user's rights: a draft (N) is
     * edited with " - Edit", an approved order only with " - Edit Approved"; only drafts are
     * deleted. Lines are edited only while the order is open.
     */
    private void updateButtonState() {
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        // selected requires NORMAL state, so in ADD or EDIT the Edit, Delete, Print and Send
        // buttons are all disabled here.
        boolean normal = formState == BaseForm.FormState.NORMAL;
        boolean selected = normal && purchasingsummary != null;
        boolean draft = selected && purchasingsummary.getStatus() == 'N';
        // If baseTitle were T, a draft needs the right "T - Edit" and any other status needs "T -
        // Edit Approved".
        editButton.setEnabled(selected && LoginInfo.hasRights(baseTitle + (draft ? " - Edit" : " - Edit Approved")));
        deleteButton.setEnabled(draft && LoginInfo.hasRights(baseTitle + " - Delete"));
        printButton.setEnabled(selected && LoginInfo.hasRights(baseTitle + " - Print"));
        // Sending mails the printed order, so it needs exactly the rights and selection that Print
        // needs.
        sendButton.setEnabled(printButton.isEnabled());
        // The editable line columns are looked up by name and open only outside NORMAL state, that
        // is while adding or editing.
        enableColumn(purchasingTable, "Quantity", !normal);
        enableColumn(purchasingTable, "Unit", !normal);
        enableColumn(purchasingTable, "Price", !normal);
        enableColumn(purchasingTable, "Discount", !normal);
        enableColumn(purchasingTable, "Remarks", !normal);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The old results are cleared before the new query, so a filter with no matches leaves the
        // list empty.
        purchasingsummaryList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The always-true 1 = 1 lets every optional condition start with AND, and with no filters
        // set all orders are loaded.
        StringBuilder query = new StringBuilder("SELECT p FROM Purchasingsummary p WHERE 1 = 1 ");
        if (supplierFilter.getEntity() != null) {
            query.append("AND p.supplierCode = :supplier ");
            param.put("supplier", supplierFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            // The search text becomes a substring match, so typing 12 builds the parameter %12%
            // and finds any PO number containing 12.
            query.append("AND p.purchasingNo LIKE :search ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive, and either may be left empty to leave that side
            // open.
            query.append("AND p.purchasingDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND p.purchasingDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // With supplier and search set, the text reads WHERE 1 = 1 AND p.supplierCode = :supplier
        // AND p.purchasingNo LIKE :search ORDER BY p.purchasingNo.
        query.append("ORDER BY p.purchasingNo");
        purchasingsummaryQuery = entityManager.createQuery(query.toString());
        // Each map key names the placeholder it fills, so the binding order does not matter.
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            purchasingsummaryQuery.setParameter(key, param.get(key));
        }
        // The new query replaces the field, and its results refill the observable list bound to
        // the summary table.
        purchasingsummaryList.addAll(purchasingsummaryQuery.getResultList());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addItemButton;
    private JButton addPRButton;
    private JButton cancelButton;
    private BaseLookup companyCodeField;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * Shared by every query, find and removal in the form, so header and line entities stay in one
     * persistence context.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    /**
     * Editor of the Unit column; its items belong to the currently selected line's item.
     */
    private JComboBox orderUnitCombo;
    private JTextField prNoField;
    private JButton pricesButton;
    private JButton printButton;
    private JDateChooser purchasingDateField;
    /**
     * Working copy of the selected order's lines shown in the line table; it must be kept in step
     * with the header's own line list.
     */
    private List<Purchasing> purchasingList;
    private JTextField purchasingNoField;
    private Query purchasingQuery;
    private JTable purchasingTable;
    /**
     * Orders found by the last filter, bound to the summary table; header fields bind to its
     * selected element.
     */
    private List<Purchasingsummary> purchasingsummaryList;
    /**
     * Replaced by each filter run; the initial query returns no rows.
     */
    private Query purchasingsummaryQuery;
    private JTextField remarksField;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton sendButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierFilter;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalAmountField;
    /**
     * Holds the summary and line table bindings and the header field bindings, all bound by the
     * end of initComponents.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
