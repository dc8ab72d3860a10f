/*
 * Maintains retail withdrawal records: the left table lists summaries whose withdrawal number
 * starts with RT, and the right panel shows the selected summary's header through bindings, its
 * detail lines in withdrawalTable and per-site available stock for the selected line's item. The
 * constructor hands tables, lists, entity manager and buttons to BaseTransaction, whose hooks
 * overridden here fill defaults on add, number records on save, reload details on selection and
 * soft-delete on delete. Detail-adding buttons put each Withdrawal both in the summary's
 * collection and in withdrawalList, the table's list. One EntityManager backs this class's finds,
 * merges and transactions.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ImageDialog;
import control.ResultSetTable;

import editor.DoubleEditor;
import editor.IntegerEditor;

import entity.Customer;
import entity.Image;
import entity.Item;
import entity.Itemgroup;
import entity.Itemunit;
import entity.Salesorder;
import entity.Site;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.ItemUnitDialog;
import lookup.SalesorderDialog;
import lookup.SiteDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Keeps the form's shared state in the fields at the bottom: withdrawalsummaryList is the header
 * list behind summaryTable and withdrawalList the detail list behind withdrawalTable, and both are
 * emptied and refilled in place with clear and addAll so the table bindings made on them stay
 * attached.
 */
public class RetailEntry extends BaseTransaction {

    /**
     * Order matters: initComponents must run first, because every set and add call below passes
     * components and lists that it creates; once they are registered, the list panel is toggled,
     * the detail selection listener attached and the header list loaded.
     */
    public RetailEntry () {
        initComponents();
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        // The header fields among these controls (type, document number, system number, date,
        // remarks and amount) are all created disabled in initComponents.
        addBaseEditableAlways(typeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(poNoField);
        addBaseEditableAlways(deliveryDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(amountField);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(addChargesButton);
        addBaseEditableAlways(addOtherItemButton);
        addBaseEditableAlways(addOrderButton);
        addBaseEditableAlways(pricesButton);
        addBaseEditableAlways(assignSiteButton);
        // leftPanel starts visible, so this toggle hides it: the divider moves to 0 and
        // showListButton reads Show List until the user opens the list.
        showListButtonActionPerformed(null);

        // Loading stock runs a large SQL statement with many subqueries, so it waits until the
        // selection has stopped adjusting, for example at the end of a mouse drag, and runs once
        // for the settled row.
        withdrawalTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    loadInventory();
                }
            }
        });

        // Fills withdrawalsummaryList with the RT records; the event argument is not read, so null
        // is passed.
        performFilter(null);
        // approveButton is hidden here, while updateButtonState still sets its enabled state from
        // status and rights.
        approveButton.setVisible(false);
        addOtherItemButton.setVisible(false);



    }

    /**
     * Creates the components, the persistence objects and the Beans Binding links; bindingGroup
     * collects every binding and is bound as a whole near the end, after the two table bindings
     * have already been bound on their own.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();
        // At design time no entity manager is created and the lists below fall back to empty
        // lists; at run time the persistence unit named PU supplies the entity manager the whole
        // form uses.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so the header list starts empty; performFilter later
        // builds a new query and fills this same list.
        withdrawalsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode WHERE 0 = 1");
        // Wrapping the result in an observable list lets the JTable binding react to add, remove,
        // set and clear calls on it, which is how every change to the rows reaches the table.
        withdrawalsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w Where 0 = 1");
        // withdrawalQuery is used only here, to start the detail list empty the same way;
        // rowSelectionChanged fills withdrawalList from the selected summary's own collection
        // rather than from a query.
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        rightPanel = new JPanel();
        saveButton = new JButton();
        editButton = new JButton();
        addButton = new JButton();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        deleteDetailButton = new JButton();
        approveButton = new JButton();
        jLabel11 = new JLabel();
        jSeparator1 = new JSeparator();
        printButton = new JButton();
        deliveryDateField = new JDateChooser();
        totalAmountField = new JFormattedTextField();
        cancelButton = new JButton();
        documentNoField = new JTextField();
        jLabel1 = new JLabel();
        deleteButton = new JButton();
        jLabel22 = new JLabel();
        remarksField = new JTextField();
        jLabel20 = new JLabel();
        addItemButton = new JButton();
        addChargesButton = new JButton();
        pricesButton = new JButton();
        showListButton = new JButton();
        showImageButton = new JButton();
        jScrollPane4 = new JScrollPane();
        inventoryTable = new ResultSetTable();
        assignSiteButton = new JButton();
        poNoField = new JTextField();
        jLabel2 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel3 = new JLabel();
        addOtherItemButton = new JButton();
        preparedByField = new BaseLookup();
        jLabel4 = new JLabel();
        reloadButton = new JButton();
        typeField = new BaseLookup();
        jLabel5 = new JLabel();
        addOrderButton = new JButton();
        poNoField1 = new JTextField();
        jLabel6 = new JLabel();
        leftPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();

        jSplitPane1.setDividerLocation(400);
        jSplitPane1.setName("jSplitPane1");

        rightPanel.setName("rightPanel");
        rightPanel.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        jScrollPane2.setName("jScrollPane2");

        // With sorting on, view rows and model rows can differ, which is why the handlers turn a
        // selected row into a model index with convertRowIndexToModel before reading
        // withdrawalList.
        withdrawalTable.setAutoCreateRowSorter(true);
        withdrawalTable.setName("withdrawalTable");
        withdrawalTable.setRowHeight(20);

        // Column order fixes the indexes used elsewhere: 0 #, 1 Group, 2 Description, 3 Item
        // Print, 4 Quantity, 5 Unit, 6 Price, 7 Discount, 8 Amount, 9 Remarks, 10 Site. So
        // setColumnSelectionInterval(3,3) lands on Item Print and (4,4) on Quantity.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "receivingTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        // Every column is declared read-only here; updateButtonState later switches editing of the
        // #, Item Print, Quantity, Price, Discount and Remarks columns on or off by column name.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemGroupCode}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(Itemgroup.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        // Item Print and the later Remarks column both bind to the same remarks property, so text
        // entered in either shows in both.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Item Print");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${unit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(Unitofmeasure.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Shows the name of the site assigned to this single line, which is set by double-clicking
        // a stock row or by Assign Site.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCodeDetail.siteName}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        // Widths, editors and renderers are set by position, so they must follow the column order
        // above; adding or moving a column binding shifts them onto other columns.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(0).setPreferredWidth(30);
            withdrawalTable.getColumnModel().getColumn(0).setCellEditor(new IntegerEditor("#"));
            withdrawalTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            // Quantity edits with a whole-number pattern, while Price and Amount use two decimals,
            // so 1234.5 appears there as 1,234.50.
            withdrawalTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0"));
            withdrawalTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(5).setPreferredWidth(50);
            withdrawalTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            withdrawalTable.getColumnModel().getColumn(7).setPreferredWidth(150);
            withdrawalTable.getColumnModel().getColumn(8).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        }

        deleteDetailButton.setText("Remove Item");
        deleteDetailButton.setName("deleteDetailButton");
        deleteDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton");
        approveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Date:");
        jLabel11.setName("jLabel11");

        jSeparator1.setName("jSeparator1");

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton");
        printButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        deliveryDateField.setDateFormatString(dateFormat);
        deliveryDateField.setEnabled(false);
        deliveryDateField.setName("deliveryDateField");
        // Each header field binds to a ${selectedElement...} path of summaryTable, so selecting
        // another summary row pushes that record's values into all header fields at once; with
        // READ_WRITE, a date chosen here is written back into the selected Withdrawalsummary.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.deliveryDate}"), deliveryDateField, BeanProperty.create("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        totalAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalAmountField.setHorizontalAlignment(SwingConstants.LEFT);
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField");
        // READ only: the total is shown but never written back, and it changes on screen when a
        // totalAmount property change fires, as deleteDetailButtonActionPerformed does after
        // removing a line.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        // When the bound value is null, or there is no selected element to read it from, the field
        // shows an empty string instead.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("IV #:");
        jLabel1.setName("jLabel1");

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        jLabel22.setText("Total:");
        jLabel22.setName("jLabel22");

        remarksField.setEnabled(false);
        remarksField.setName("remarksField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel20.setText("Remarks:");
        jLabel20.setName("jLabel20");

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton");
        addItemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        addChargesButton.setText("Add Charges");
        addChargesButton.setName("addChargesButton");
        addChargesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addChargesButtonActionPerformed(evt);
            }
        });

        pricesButton.setMnemonic('t');
        pricesButton.setText("Prices");
        pricesButton.setName("pricesButton");
        pricesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pricesButtonActionPerformed(evt);
            }
        });

        showListButton.setText("Show List");
        showListButton.setName("showListButton");
        showListButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        showImageButton.setText("Image");
        showImageButton.setName("showImageButton");
        showImageButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showImageButtonActionPerformed(evt);
            }
        });

        jScrollPane4.setName("jScrollPane4");

        // The initial model is a placeholder with four empty rows and no columns; loadInventory
        // replaces it through loadResultSet once a detail line is selected.
        inventoryTable.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        inventoryTable.setName("inventoryTable");
        // The release handler acts only on double-clicks, assigning the clicked site to the
        // selected detail line.
        inventoryTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                inventoryTableMouseReleased(evt);
            }
        });
        jScrollPane4.setViewportView(inventoryTable);

        assignSiteButton.setText("Assign Site");
        assignSiteButton.setName("assignSiteButton");
        assignSiteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                assignSiteButtonActionPerformed(evt);
            }
        });

        poNoField.setEnabled(false);
        poNoField.setName("poNoField");
        // Despite the field name, this shows and edits withdrawalNo, the number labelled System No
        // that customSave generates for new records.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.withdrawalNo}"), poNoField, BeanProperty.create("text"), "poNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("System No:");
        jLabel2.setName("jLabel2");

        // Unlike the other header fields, amountField receives no binding in this method.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(SwingConstants.LEFT);
        amountField.setEnabled(false);
        amountField.setName("amountField");

        jLabel3.setText("Amount:");
        jLabel3.setName("jLabel3");

        addOtherItemButton.setText("Add Other");
        addOtherItemButton.setName("addOtherItemButton");
        addOtherItemButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addOtherItemButtonActionPerformed(evt);
            }
        });

        preparedByField.setEnabled(false);
        preparedByField.setName("preparedByField");
        // BaseLookup fields bind through their entity property, so the selected summary's
        // preparedBy entity is passed in whole rather than as text.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Prepared by:");
        jLabel4.setName("jLabel4");

        reloadButton.setMnemonic('r');
        reloadButton.setText("Reload");
        reloadButton.setName("reloadButton");
        reloadButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reloadButtonActionPerformed(evt);
            }
        });

        typeField.setEnabled(false);
        // The lookup type WithdrawalType decides which records the type lookup offers; the bound
        // value is the selected summary's typeCode entity.
        typeField.setLookupType(BaseLookup.LookupType.WithdrawalType);
        typeField.setName("typeField");
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.typeCode}"), typeField, BeanProperty.create("entity"), "typeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Type:");
        jLabel5.setName("jLabel5");

        addOrderButton.setText("Add Order");
        addOrderButton.setName("addOrderButton");
        addOrderButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addOrderButtonActionPerformed(evt);
            }
        });

        poNoField1.setEnabled(false);
        poNoField1.setName("poNoField1");
        // Shows the print counter retailPrint, which printButtonActionPerformed raises and commits
        // after each print; this binding has no name and maps a null source to null rather than to
        // an empty string.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.retailPrint}"), poNoField1, BeanProperty.create("text"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Print Count:");
        jLabel6.setName("jLabel6");

        // Right panel, top to bottom: header labels and fields beside the stock table, the record
        // buttons together with Show List and Reload, a separator, the detail table, and a bottom
        // row of detail buttons pushed to the right.
        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(showImageButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 44, Short.MAX_VALUE)
                .addComponent(addOrderButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addOtherItemButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(assignSiteButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pricesButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addChargesButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addItemButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteDetailButton))
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(showListButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(reloadButton))
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                                .addComponent(approveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(addButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton))
                            .addGroup(rightPanelLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabel22)
                                    .addComponent(jLabel11)
                                    .addComponent(jLabel20)
                                    .addComponent(jLabel2)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel4)
                                    .addComponent(jLabel5)
                                    .addComponent(jLabel6))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(poNoField1)
                                    .addComponent(typeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(preparedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(amountField, GroupLayout.Alignment.TRAILING)
                                    .addComponent(poNoField, GroupLayout.Alignment.TRAILING)
                                    .addComponent(deliveryDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(totalAmountField, GroupLayout.Alignment.TRAILING)
                                    .addComponent(remarksField, GroupLayout.Alignment.TRAILING)
                                    .addComponent(documentNoField, GroupLayout.Alignment.TRAILING)))))
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane2)
                            .addComponent(jSeparator1))))
                .addContainerGap())
        );
        // Vertically only the stock table and the detail table can stretch to Short.MAX_VALUE; the
        // header rows keep the fixed height of 28 where one is given.
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(rightPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(rightPanelLayout.createSequentialGroup()
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(poNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(typeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(deliveryDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(poNoField1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6)))
                    .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(approveButton)
                    .addComponent(printButton)
                    .addComponent(deleteButton)
                    .addComponent(showListButton)
                    .addComponent(reloadButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addItemButton)
                    .addComponent(addChargesButton)
                    .addComponent(pricesButton)
                    .addComponent(showImageButton)
                    .addComponent(assignSiteButton)
                    .addComponent(addOtherItemButton)
                    .addComponent(addOrderButton))
                .addGap(6, 6, 6))
        );

        // Ties the label height to its lookup field so both stay aligned in their row.
        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, preparedByField});

        rightPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel5, typeField});

        jSplitPane1.setRightComponent(rightPanel);

        leftPanel.setName("leftPanel");

        jScrollPane1.setName("jScrollPane1");

        // Summary columns are 0 System No, 1 DR #, 2 Date and 3 Status; the widths and renderers
        // set below depend on these positions.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable");

        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("System No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("DR #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${deliveryDate}"));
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
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(5);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(5);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(leftPanelLayout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, leftPanelLayout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 570, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(leftPanel);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 1155, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Activates every auto binding added to the group, including the header field bindings,
        // which were created but not bound one by one.
        bindingGroup.bind();

        pack();
    }

    /**
     * Approves the selected summary once performEdit(entityManager, summaryTable,
     * withdrawalsummaryList) returns true; every branch below then ends the entity manager's
     * transaction with a commit or a rollback. Approval needs status 'N' and a type; a record with
     * status 'A' but no type reports the missing Type rather than the earlier approval, because
     * the null type is tested first.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary w = fetchEntityFromList();
            boolean isEmptyRRQty = true;
            if (w.getStatus() != 'N' || w.getTypeCode() == null) {
                if (w.getTypeCode() == null) {
                    JOptionPane.showMessageDialog(this, w.msgValueRequired("Type"));
                    entityManager.getTransaction().rollback();
                } else {
                    JOptionPane.showMessageDialog(this, "This record is already approved.");
                    entityManager.getTransaction().rollback();
                }
            } else {
                    w.setStatus('A');
                    // The logged-in user is merged so approvedBy points at an instance managed by
                    // this entity manager before the commit.
                    w.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                    w.setApprovedDate(new Date());
                    entityManager.getTransaction().commit();
                    JOptionPane.showMessageDialog(this, w.getWithdrawalNo() + " has been approved.");
            }
            // Reloads the detail lines and button states, so after approval the Approve and Edit
            // buttons follow the new status 'A'.
            rowSelectionChanged();
        }
    }

    /**
     * Removes the selected detail lines. Model rows are collected first, because each removal
     * shifts the indexes of later rows. The row-count check runs per line, so selecting all three
     * rows of a three-line record removes two and reports the third as the last remaining detail.
     * Lines with a paid amount above 0 are kept and reported.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        List<Withdrawal> list = new ArrayList<Withdrawal>();
        for(int i=0; i<withdrawalTable.getSelectedRows().length; i++) {
            list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
        }

        for(int i=0; i<list.size(); i++) {
            if (withdrawalTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Withdrawal w = list.get(i);
                if (w.getPaidAmount() > 0) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of payments.");
                } else {
                    // The line leaves the shown list, is marked for removal in the persistence
                    // context and, two lines down, leaves the summary's own collection, so all
                    // three views of the details agree.
                    withdrawalList.remove(w);
                    entityManager.remove(w);
                    Withdrawalsummary withdrawalsummary = fetchEntityFromList();
                    double oldTotalAmount = withdrawalsummary.getTotalAmount();
                    withdrawalsummary.getWithdrawalList().remove(w);
                    // The total is read before and after dropping the line so the READ binding on
                    // totalAmountField refreshes, for example from 150.00 to 120.00 when a 30.00
                    // line goes.
                    withdrawalsummary.firePropertyChange("totalAmount", oldTotalAmount, withdrawalsummary.getTotalAmount());
                    // Moves the selection to the last remaining line and its Item Print column (3)
                    // so typing can continue there.
                    selectRow(withdrawalTable, withdrawalList.size()-1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3,3);
                }
            }
        }
    }

    /**
     * Shows the two reports for the selected summary, then raises its print counter by one, for
     * example from 2 to 3, even when a report failed and only its error message was shown.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        try {
            ReportLoader.showWarehouseSlip(withdrawalsummary.getWithdrawalNo(), entityManager);
            ReportLoader.showSalesInvoice(withdrawalsummary.getWithdrawalNo(), entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        withdrawalsummary.setRetailPrint(withdrawalsummary.getRetailPrint()+1);
        // The counter is written through the instance that find returns, inside a transaction
        // begun here only when none is open; when a transaction is already open, this commit also
        // commits whatever it holds. The refresh then reloads the record's state from the
        // database.
        Withdrawalsummary w = entityManager.find(Withdrawalsummary.class, withdrawalsummary.getWithdrawalNo());
        if(!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        w.setRetailPrint(withdrawalsummary.getRetailPrint());
        entityManager.getTransaction().commit();
        entityManager.refresh(w);
    }

    /**
     * Adds one line per item picked in ItemDialog, after checking that the summary has a site and
     * a customer. The filter asks the lookup for items whose Inventory value is non-zero, the
     * counterpart of the Inventory = 0 filter used for charges. The picked keys are read after
     * setVisible(true) returns.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            String filter = " AND Inventory <> 0 ";
            ItemDialog itemSiteDialog = new ItemDialog(null, filter, getBaseEntityManager());
            Point p = addItemButton.getLocationOnScreen();
            p.move(p.x - itemSiteDialog.getWidth() + addItemButton.getWidth(), p.y - itemSiteDialog.getHeight() - 5);
            itemSiteDialog.setLocationRelativeTo(null);
            itemSiteDialog.loadData();
            if (withdrawalsummary.getCustomerCode().getType() != ' ') {
            }
            itemSiteDialog.setVisible(true);

            // For each key the line is linked to the summary in both directions and a
            // numberOfItems change is fired so bound views see the new count; the line starts with
            // the item's buy unit and quantity 0, and seq continues the numbering, so a record
            // with two lines gets seq 3.
            for (int k = 0; k < itemSiteDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Item i = entityManager.find(Item.class, itemSiteDialog.getPrimaryKeyList().get(k));
                    Withdrawal w = new Withdrawal();
                    w.setWithdrawalNo(withdrawalsummary);
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(w);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                    w.setItemCode(i);
                    w.setUnit(i.getBuyUnit());
                    w.setReleasedQuantity(0D);
                    w.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(w);
                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Adds charge lines the same way as addItemButtonActionPerformed, but the lookup asks for
     * items whose item group has Inventory = 0, the dialog is placed just above the button, and no
     * unit is set.
     */
    private void addChargesButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            String filter = " AND itemgroup.Inventory = 0 ";
            ItemDialog itemDialog = new ItemDialog(null, null, filter, getBaseEntityManager());
            Point p = addChargesButton.getLocationOnScreen();
            p.move(p.x - itemDialog.getWidth()  + addChargesButton.getWidth(), p.y - itemDialog.getHeight() - 5);
            itemDialog.setLocation(p);
            itemDialog.loadData();
            itemDialog.setVisible(true);

            for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Item i = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));

                    Withdrawal w = new Withdrawal();
                    w.setWithdrawalNo(withdrawalsummary);
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(w);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                    w.setItemCode(i);
                    // The selling price is copied only when the item has one; otherwise the line
                    // keeps the price a new Withdrawal starts with.
                    if(i.getSellingPrice()!= null)
                        w.setPrice(i.getSellingPrice());

                    w.setReleasedQuantity(0D);
                    w.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(w);

                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    withdrawalTable.setColumnSelectionInterval(3,3);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Applies a unit price row to the selected detail line. The lookup is limited to that line's
     * item code, passed through escapeLiteral so a quote in the code is doubled instead of closing
     * the literal, and the user's special flag goes to ItemUnitDialog.
     */
    private void pricesButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        Withdrawal withdrawal = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));

        StringBuilder filter = new StringBuilder();
        filter.append(" AND item.ItemCode = '").append(escapeLiteral(withdrawal.getItemCode().getItemCode())).append("' ");

        ItemUnitDialog itemUnitDialog = new ItemUnitDialog(null, null, filter.toString(), LoginInfo.getUser().isSpecial(), getBaseEntityManager());
        // The dialog is placed above addItemButton, not above pricesButton.
        Point p = addItemButton.getLocationOnScreen();
        p.move(p.x - itemUnitDialog.getWidth() + addItemButton.getWidth(), p.y - itemUnitDialog.getHeight() - 5);
        itemUnitDialog.setLocation(p);
        itemUnitDialog.loadData();
        itemUnitDialog.setVisible(true);

        // Each picked row overwrites unit, conversion, discount, price and net on the same line,
        // so when several rows are picked the last one wins.
        for (int k = 0; k < itemUnitDialog.getPrimaryKeyList().size(); k++) {
            try {
                Itemunit itemunit = entityManager.find(Itemunit.class, itemUnitDialog.getPrimaryKeyList().get(k));
                withdrawal.setUnit(itemunit.getUnitOfMeasureCode());
                withdrawal.setConversion(itemunit.getConversion());
                withdrawal.setDiscount(itemunit.getDiscount());
                withdrawal.setPrice(itemunit.getPrice());
                withdrawal.setNet(itemunit.getNet());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
                entityManager.getTransaction().begin();
                withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), entityManager.merge(fetchEntityFromList()));
                for (int i = 0; i < withdrawalList.size(); i++) {
                    withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                }
            }
        }
    }

    /**
     * Toggles the summary list: shown puts the divider at 450 and the text Hide List, hidden puts
     * it at 0 and the text Show List.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        leftPanel.setVisible(!leftPanel.isVisible());
        jSplitPane1.setDividerLocation(leftPanel.isVisible() ? 450 : 0);
        showListButton.setText(leftPanel.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * Looks up an Image whose key is the selected line's item code; when none exists, nothing is
     * shown.
     */
    private void showImageButtonActionPerformed(ActionEvent evt) {
        Item item = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())).getItemCode();
        Image image = entityManager.find(Image.class, item.getItemCode());
        if (image != null) {
            ImageDialog imageDialog = new ImageDialog(null, true);
            imageDialog.setImage(image.getImageIcon().getImage());
            imageDialog.setLocationRelativeTo(this);
            imageDialog.setVisible(true);
        }
    }

    /**
     * On a double-click, column 0 of the stock table, Site Code in the loadInventory query, is the
     * key used to find the Site, which then becomes the selected detail line's site.
     */
    private void inventoryTableMouseReleased(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Site s = entityManager.find(Site.class, inventoryTable.getModel().getValueAt(inventoryTable.getSelectedRow(), 0));
            Withdrawal w = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow()));
            w.setSiteCodeDetail(s);
        }
    }


    /**
     * Lets the user pick one site and assigns it to every selected detail line; closing the dialog
     * without a choice leaves getPrimaryKey null and changes nothing.
     */
    private void assignSiteButtonActionPerformed(ActionEvent evt) {
        SiteDialog dialog = new SiteDialog(null, null, entityManager);
        Point p = assignSiteButton.getLocationOnScreen();
        p.move(p.x - dialog.getWidth() + assignSiteButton.getWidth(), p.y - dialog.getHeight() - 5);
        dialog.setLocation(p);
        dialog.loadData();
        dialog.setVisible(true);
        if (dialog.getPrimaryKey() != null) {
            Site s = entityManager.find(Site.class, dialog.getPrimaryKey());
            List<Withdrawal> list = new ArrayList<Withdrawal>();
            for (int i = 0; i < withdrawalTable.getSelectedRows().length; i++) {
                list.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRows()[i])));
            }
            for (Withdrawal w : list) {
                w.setSiteCodeDetail(s);
            }
        }
    }

    /**
     * Adds one line without opening a lookup, after the same site and customer checks as the other
     * add buttons: the item is found by a fixed key, the quantity starts at 0, the selection moves
     * to Item Print, and a failure gets the same rollback and re-merge.
     */
    private void addOtherItemButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            try {
                Item i = entityManager.find(Item.class, "");

                Withdrawal w = new Withdrawal();
                w.setWithdrawalNo(withdrawalsummary);
                int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                withdrawalsummary.getWithdrawalList().add(w);
                withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                w.setItemCode(i);
                w.setReleasedQuantity(0D);
                w.setSeq(withdrawalList.size() + 1);
                withdrawalList.add(w);

                selectRow(withdrawalTable, withdrawalList.size() - 1);
                withdrawalTable.requestFocusInWindow();
                withdrawalTable.setColumnSelectionInterval(3,3);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                entityManager.getTransaction().rollback();
                entityManager.getTransaction().begin();
                withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), entityManager.merge(fetchEntityFromList()));
                for (int i = 0; i < withdrawalList.size(); i++) {
                    withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                }
            }
        }
    }

    /**
     * Passes the current summary row index to the inherited selectRow(int); nothing else is
     * reloaded here.
     */
    private void reloadButtonActionPerformed(ActionEvent evt) {
        selectRow(summaryTable.getSelectedRow());
    }

    /**
     * Adds one line per sales order picked from SalesorderDialog, which receives the summary's
     * site code. Orders already on a line are excluded: lines holding orders 15 and 22 give the
     * filter " AND SalesOrderID <> '15'  AND SalesOrderID <> '22' ".
     */
    private void addOrderButtonActionPerformed(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
        } else if (withdrawalsummary.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else {
            StringBuilder filter = new StringBuilder();

            for (Withdrawal withdrawal : withdrawalList) {
                if (withdrawal.getSalesOrderID() != null) {
                    filter.append(" AND SalesOrderID <> '").append(escapeLiteral(String.valueOf(withdrawal.getSalesOrderID().getSalesOrderID()))).append("' ");
                }
            }
            SalesorderDialog salesorderDialog = new SalesorderDialog(null, null, withdrawalsummary.getSiteCode().getSiteCode(), filter.toString(), getBaseEntityManager());
            Point p = addOrderButton.getLocationOnScreen();
            p.move(p.x - salesorderDialog.getWidth() + addOrderButton.getWidth(), p.y - salesorderDialog.getHeight() - 5);
            salesorderDialog.setLocation(p);
            salesorderDialog.loadData();
            salesorderDialog.setVisible(true);

            for (int k = 0; k < salesorderDialog.getPrimaryKeyList().size(); k++) {
                try {
                    Salesorder salesorder = entityManager.find(Salesorder.class, salesorderDialog.getPrimaryKeyList().get(k));

                    Withdrawal withdrawal = new Withdrawal();
                    withdrawal.setWithdrawalNo(withdrawalsummary);
                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
                    withdrawalsummary.getWithdrawalList().add(withdrawal);
                    withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
                    // The line is linked to its sales order in both directions, and item, buy
                    // unit, price, discount and net are copied from the order.
                    withdrawal.setSalesOrderID(salesorder);
                    salesorder.getWithdrawalList().add(withdrawal);
                    withdrawal.setItemCode(salesorder.getItemCode());
                    withdrawal.setUnit(salesorder.getItemCode().getBuyUnit());
                    withdrawal.setPrice(salesorder.getPrice());
                    withdrawal.setDiscount(salesorder.getDiscount());
                    withdrawal.setNet(salesorder.getNet());
                    // The quantity is what is still open on the order: ordered 10 and received 4
                    // gives 6.
                    withdrawal.setReleasedQuantity(salesorder.getOrderQuantity() - salesorder.getReceivedQuantity());
                    withdrawal.setSeq(withdrawalList.size() + 1);
                    withdrawalList.add(withdrawal);

                    selectRow(withdrawalTable, withdrawalList.size() - 1);
                    withdrawalTable.requestFocusInWindow();
                    // Column 4 is Quantity, so the user can adjust the open amount right away.
                    withdrawalTable.setColumnSelectionInterval(4,4);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Record is currently being used by another user.");
                    entityManager.getTransaction().rollback();
                    entityManager.getTransaction().begin();
                    withdrawalsummaryList.set(withdrawalsummaryList.indexOf(fetchEntityFromList()), entityManager.merge(fetchEntityFromList()));
                    for (int i = 0; i < withdrawalList.size(); i++) {
                        withdrawalList.set(i, entityManager.merge(withdrawalList.get(i)));
                    }
                }
            }
        }
    }

    /**
     * Deletion is allowed at this level for every record; performDelete applies its own checks for
     * a selected row, a counter number and confirmation.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Reloads the details of the selected record, leaving out those with a memo.
     */
    @Override
    protected void rowSelectionChanged() {
        // Replacing an existing row sorter with a fresh one drops any sort the user applied, so
        // the reloaded lines show in list order.
        if (withdrawalTable.getRowSorter() != null) {
            withdrawalTable.setRowSorter(new TableRowSorter(withdrawalTable.getModel()));
        }

        Withdrawalsummary withdrawalsummary = fetchEntityFromList();

        withdrawalList.clear();

        // With no selected summary the detail list stays empty.
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            // Sorts by the ordering Withdrawal defines for itself through Comparable.
            Collections.sort(withdrawalList);
        }

        // Stepping back one index after a removal re-tests the element that shifted into place:
        // with memo lines at indexes 1 and 2, removing index 1 moves the second one to index 1,
        // which the i-- makes the loop check again.
        for(int i=0; i<withdrawalList.size(); i++) {
            if(withdrawalList.get(i).getMemoNo() != null) {
                withdrawalList.remove(i);
                i--;
            }
        }

        // Button states are set before the base class handles the selection change.
        updateButtonState();

        super.rowSelectionChanged();
    }

    /**
     * Starts from a blocked state, with Approve, Print, Edit and Delete disabled and the editable
     * detail columns open, then, in NORMAL state with a selected record, enables buttons by status
     * and rights and locks those columns again. In any other form state, such as ADD, the columns
     * stay editable and these four buttons stay off.
     */
    private void updateButtonState() {
        Withdrawalsummary w = fetchEntityFromList();

        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        enableColumn(withdrawalTable, "#", true);
        enableColumn(withdrawalTable, "Item Print", true);
        enableColumn(withdrawalTable, "Quantity", true);
        enableColumn(withdrawalTable, "Price", true);
        enableColumn(withdrawalTable, "Discount", true);
        enableColumn(withdrawalTable, "Remarks", true);
        if (w != null) {
            if (formState == BaseForm.FormState.NORMAL) {
                // Each right is checked as the form's baseTitle followed by a suffix such as " -
                // Approve", so rights are per form title.
                if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }
                if (LoginInfo.hasRights(baseTitle + " - Print")) {
                    printButton.setEnabled(true);
                }
                // Edit is offered for status 'N' with the Edit right, or for status 'A' with the
                // separate Edit Approved right; any other status leaves it disabled.
                if (w.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if (w.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                // Delete stays available for every status except 'C', the status performDelete
                // gives a deleted record.
                if (w.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete")) {
                    deleteButton.setEnabled(true);
                }
                enableColumn(withdrawalTable, "#", false);
                enableColumn(withdrawalTable, "Item Print", false);
                enableColumn(withdrawalTable, "Quantity", false);
                enableColumn(withdrawalTable, "Price", false);
                enableColumn(withdrawalTable, "Discount", false);
                enableColumn(withdrawalTable, "Remarks", false);
            }
        }
    }

    /**
     * Fills defaults on the new record the base class creates: customer C-0000, created and
     * persisted with name DEFAULT and price level 0 when it does not exist, type Retail, terms
     * CASH and the logged-in user's site. A missing Retail or CASH row makes find return null,
     * leaving that field empty.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);

        Customer c = entityManager.find(Customer.class, "C-0000");
        if (c == null){
            c = new Customer();
            c.setCustomerCode("C-0000");
            c.setCustomerName("DEFAULT");
            c.setPriceLevel(0);
            entityManager.persist(c);
        }
        withdrawalsummary.setCustomerCode(c);
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "Retail"));
        withdrawalsummary.setTermCode(entityManager.find(Terms.class, "CASH"));
        withdrawalsummary.setSiteCode((Site) LoginInfo.getSite());
        return withdrawalsummary;
    }

    /**
     * The detail selection is saved before the base edit runs and restored afterwards. Editing an
     * approved record ('A') re-stamps its approval date and approver with the current time and
     * user.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = withdrawalTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(withdrawalTable, row);
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        if (withdrawalsummary.getStatus() == 'A') {
            withdrawalsummary.setApprovedDate(new Date());
            withdrawalsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
        }
    }

    /**
     * Sets the type and the series number of a newly added record.
     */
    @Override
    protected void customSave() {
        // Runs only for records being added. A customer of type 'W' switches the type from Retail
        // to WR. The number is built with prefix RT from the site code and delivery date, the
        // prefix performFilter matches with LIKE 'RT%'.
        if (formState == BaseForm.FormState.ADD) {
            Withdrawalsummary withdrawalsummary = fetchEntityFromList();
            if (withdrawalsummary.getCustomerCode().getType() == 'W') {
                withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "WR"));
            }
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries("RT", withdrawalsummary.getSiteCode().getSiteCode(), withdrawalsummary.getDeliveryDate()));
        }
    }

    /**
     * Loads the retail records displayed in summaryTable.
     */
    @Override
    protected final void performFilter(ActionEvent evt) {
        // The query starts from Withdrawal and joins its summary, so a summary without any detail
        // line is never listed, newly saved ones included. Newest delivery dates come first.
        withdrawalsummaryList.clear();
        HashMap param = new HashMap();

        StringBuilder query = new StringBuilder();
        //distinct, since the join returns one row per detail
        query.append("   SELECT DISTINCT withdrawalsummary ");
        query.append("     FROM Withdrawal withdrawal ");
        query.append("     JOIN withdrawal.withdrawalNo withdrawalsummary ");

        query.append("    WHERE withdrawalsummary.withdrawalNo LIKE 'RT%' "); //only select retails

        query.append(" ORDER BY withdrawalsummary.deliveryDate DESC ");

        withdrawalsummaryQuery = entityManager.createQuery(query.toString());
        Iterator keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            withdrawalsummaryQuery.setParameter(key, param.get(key));
        }

        withdrawalsummaryList.addAll(withdrawalsummaryQuery.getResultList());
        // Buttons follow whatever selection remains after the list was refilled.
        updateButtonState();
    }

    /**
     * Every state change refreshes the buttons and column editing, since updateButtonState depends
     * on formState.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Soft-deletes the selected summary: its detail lines are removed from the database while the
     * header stays with status 'C'. It needs a selected row and a true result from performEdit; a
     * record with a counter number is refused and rolled back, and any answer but Yes (0 from
     * showConfirmDialog), including closing the dialog, rolls back too.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if(summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = fetchEntityFromList();
            // The list is filled from the entity's full collection, memo lines included, unlike
            // rowSelectionChanged, so the loop below removes every line.
            withdrawalList.clear();
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            if (withdrawalsummary.getCounterNo() != null) {
                JOptionPane.showMessageDialog(this, "Cannot delete the withdrawal due to dependency of counter #: " + withdrawalsummary.getCounterNo());
                entityManager.getTransaction().rollback();
                return;
            } else if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == 0) {
                //the index stays at 0, each pass removes the first remaining detail
                for (int i = 0; i < withdrawalList.size(); i--, i++) {
                    // Each line is merged to get the managed instance, then dropped from the shown
                    // list, the persistence context and the summary's collection.
                    Withdrawal withdrawal = entityManager.merge(withdrawalList.get(i));
                    withdrawalList.remove(withdrawal);
                    entityManager.remove(withdrawal);
                    withdrawalsummary.getWithdrawalList().remove(withdrawal);
                }
                withdrawalsummary.update();
                withdrawalsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                //user cancelled the delete
                entityManager.getTransaction().rollback();
            }
        }
        // Runs after every outcome except the two early returns, for no selection and for a
        // counter number.
        updateButtonState();
    }

    @Override
    protected void formLoad() {
        super.formLoad();
        if (!LoginInfo.hasRights(baseTitle + " - Discounts")) {
        }
    }

    /**
     * Fills inventoryTable with the selected line's item stock per active site, as columns Site
     * Code, Site Name and Available. Available is received minus receiving returns, minus
     * withdrawals of any type other than QT, minus open sales order quantities, plus withdrawal
     * returns, minus transfers out, plus transfers in. Each term divides quantities by the unit's
     * conversion, defaulting to 1: 24 received in a unit with conversion 12 counts as 2.
     */
    private void loadInventory() {
        if (withdrawalTable.getSelectedRow() != -1) {
            Item item = withdrawalList.get(withdrawalTable.convertRowIndexToModel(withdrawalTable.getSelectedRow())).getItemCode();
            StringBuilder query = new StringBuilder();
            query.append("    SELECT site.SiteCode 'Site Code' ");
            query.append("          ,site.SiteName 'Site Name' ");
            // Rows match when the record's item is the selected item or appears as Item2 in
            // itemitem; when the record's item is the Item1 side, its quantity is multiplied by
            // itemitem.Quantity. IFNULL turns a term with no rows into 0 so the whole sum does not
            // become null.
            query.append("          ,IFNULL((SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = receiving.ItemCode THEN itemitem.Quantity ELSE 1 END /IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = receiving.ItemCode AND UnitOfMeasureCode = ReceivingUnit LIMIT 1),1)) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo LEFT JOIN itemitem ON Item1 = ItemCode  WHERE (receiving.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND ReceivingSite = site.SiteCode), 0) ");
            query.append("          -IFNULL((SELECT SUM(receivingreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = receiving.ItemCode AND UnitOfMeasureCode = ReceivingUnit LIMIT 1),1)) FROM receivingreturndetail JOIN receiving ON receiving.ReceivingID = receivingreturndetail.ReceivingID JOIN receivingreturn ON receivingreturn.ReturnNo = receivingreturndetail.ReturnNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE (receiving.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND ReceivingSite = site.SiteCode), 0) ");
            query.append("          -IFNULL((SELECT SUM(ReleasedQuantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = withdrawal.ItemCode AND UnitOfMeasureCode = Unit LIMIT 1),1)) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE TypeCode <> 'QT' AND (withdrawal.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND SiteCodeDetail = site.SiteCode), 0) ");
            // Open sales orders count against stock as ordered minus received, divided by the
            // conversion of the item's buy unit.
            query.append("          -IFNULL((SELECT SUM((OrderQuantity - ReceivedQuantity) * CASE WHEN Item1 = salesorder.ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = salesorder.ItemCode AND UnitOfMeasureCode = BuyUnit LIMIT 1),1)) FROM salesorder JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE (salesorder.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND SiteCode = site.SiteCode), 0) ");
            query.append("          +IFNULL((SELECT SUM(withdrawalreturndetail.Quantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = withdrawal.ItemCode AND UnitOfMeasureCode = Unit LIMIT 1),1)) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE (withdrawal.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND SiteCodeDetail = site.SiteCode), 0) ");
            // A transfer leaves the site in SiteCode1 and arrives at the site in SiteCode2, so the
            // same sum is subtracted here and added in the next term.
            query.append("          -IFNULL((SELECT SUM(transfer.Quantity * CASE WHEN Item1 = transfer.ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = transfer.ItemCode AND UnitOfMeasureCode = TransferUnit LIMIT 1),1)) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE (transfer.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND SiteCode1 = site.SiteCode), 0) ");
            query.append("          +IFNULL((SELECT SUM(transfer.Quantity * CASE WHEN Item1 = transfer.ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = transfer.ItemCode AND UnitOfMeasureCode = TransferUnit LIMIT 1),1)) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE (transfer.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND SiteCode2 = site.SiteCode), 0) 'Available' ");
            query.append("      FROM item ");
            query.append("      JOIN site ");
            // Every active site is paired with the item, so a site with no movement still gets a
            // row with Available 0.
            query.append("        ON site.status = 'A'");
            query.append("     WHERE item.Status = 'A' ");
            // The item code goes into the SQL literal through escapeLiteral, since getResultSet
            // receives only the finished text.
            query.append("       AND item.ItemCode = '").append(escapeLiteral(item.getItemCode())).append("' ");
            query.append("  GROUP BY item.ItemCode, SiteCode ");
            query.append("  ORDER BY SiteCode, ItemDesc, ItemSpecs ");

            // Column 1 is the site name and column 2 Available; both are styled after the result
            // set is loaded.
            inventoryTable.loadResultSet(getResultSet(query.toString()));
            inventoryTable.getColumnModel().getColumn(1).setPreferredWidth(300);
            inventoryTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        }
    }

    /**
     * Doubles backslashes and single quotes so a value can sit inside a quoted SQL string: A'B
     * becomes A''B and A\B becomes A\\B; null is returned as null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    private JButton addButton;
    private JButton addChargesButton;
    private JButton addItemButton;
    private JButton addOrderButton;
    private JButton addOtherItemButton;
    private JFormattedTextField amountField;
    private JButton approveButton;
    private JButton assignSiteButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser deliveryDateField;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * Created once in initComponents and handed to the base class; the finds, merges, transactions
     * and entity queries of this class all go through it.
     */
    private EntityManager entityManager;
    /**
     * Holds the per-site stock of the selected detail line, reloaded by loadInventory; its column
     * 0 supplies the site key for double-click assignment.
     */
    private ResultSetTable inventoryTable;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel22;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    /**
     * Bound to the summary's withdrawalNo, labelled System No.
     */
    private JTextField poNoField;
    /**
     * Bound to the summary's retailPrint counter, labelled Print Count.
     */
    private JTextField poNoField1;
    private BaseLookup preparedByField;
    private JButton pricesButton;
    private JButton printButton;
    private JButton reloadButton;
    private JTextField remarksField;
    private JPanel rightPanel;
    private JButton saveButton;
    private JButton showImageButton;
    private JButton showListButton;
    private JTable summaryTable;
    private JFormattedTextField totalAmountField;
    private BaseLookup typeField;
    /**
     * Detail lines of the selected summary, without memo lines after rowSelectionChanged; the
     * detail table is bound to this list, so it is cleared and refilled rather than replaced.
     */
    private List<Withdrawal> withdrawalList;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * Summaries found by performFilter, bound to summaryTable.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    /**
     * Replaced by a new query on each performFilter call.
     */
    private Query withdrawalsummaryQuery;
    /**
     * Holds every binding created in initComponents.
     */
    private BindingGroup bindingGroup;
}
