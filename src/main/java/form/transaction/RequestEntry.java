/*
 * Runs a Swing request-entry screen. The left side holds a filter panel and a table of request
 * headers (Requestsummary); the right side shows the selected header's fields and its detail lines
 * (Request) in a second table. Loading fills the header list from a JPQL query. Each change of
 * header selection reloads the detail list from that header's collection. Add, edit, save, cancel,
 * delete and print go through the inherited BaseTransaction, which is handed this form's buttons,
 * header table, list, EntityManager and binding group in the constructor. Both the header and
 * detail sides share one EntityManager for queries, item lookups and removals.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import editor.DoubleEditor;

import entity.Item;
import entity.Request;
import entity.Requestsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.QuantityRenderer;

/**
 * Form class: supplies the widgets and entity lists to the base transaction, and adds detail-line
 * handling (add item, delete detail), header filtering, request numbering on save and per-state
 * column editability.
 */
public class RequestEntry extends BaseTransaction {

    private JButton addButton;
    private JButton addItemButton;
    private JButton cancelButton;
    private BaseLookup companyField;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * Single EntityManager opened in initComponents; used for the header queries, item lookups and
     * detail removals here, and handed to the base class and the report loader.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSeparator jSeparator1;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField remarksField;
    private JDateChooser requestDateField;
    /**
     * Observable list bound to requestTable; it holds the detail lines of the currently selected
     * header only and is cleared and refilled on every header selection change, so adding or
     * removing here updates the detail table at once.
     */
    private List<Request> requestList;
    private JTextField requestNoField;
    /**
     * Used only to seed requestList with an empty, typed result when the form is built.
     */
    private Query requestQuery;
    private JTable requestTable;
    /**
     * Observable list bound to summaryTable and registered as the base list; performFilter clears
     * and refills it, so the header table always shows the result of the last Load.
     */
    private List<Requestsummary> requestsummaryList;
    /**
     * Starts as an empty query for the initial list; performFilter replaces it with the filtered
     * query each time Load runs.
     */
    private Query requestsummaryQuery;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    /**
     * Holds every header-field binding and both table bindings; bound as a whole at the end of
     * initComponents and registered with the base class.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first because every field passed below is null until it has built
     * them.
     */
    public RequestEntry() {
        initComponents();
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(summaryTable);
        this.setBaseList(requestsummaryList);
        this.setBaseClass(Requestsummary.class);
        this.setBaseEntityManager(entityManager);
        this.setBaseBindingGroup(bindingGroup);
        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseEditButton(editButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBasePrintButton(printButton);
        // Remarks, Delete Detail and Add Item are registered through addBaseEditableAlways,
        // separately from the buttons set above.
        this.addBaseEditableAlways(remarksField);
        this.addBaseEditableAlways(deleteDetailButton);
        this.addBaseEditableAlways(addItemButton);
        // The two date filters go through setFieldProperties; the other filter widgets are used as
        // built.
        this.setFieldProperties(fromDateFilter);
        this.setFieldProperties(toDateFilter);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Under a GUI builder at design time no persistence unit is opened and the lists below
        // fall back to empty lists; at run time a new EntityManagerFactory for the unit named "PU"
        // is created here.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The always-false WHERE 0 = 1 returns no rows, so the header list starts empty but is
        // still a real query result; Load fills it later.
        requestsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Requestsummary r WHERE 0 = 1");
        // Wrapping the result in an observable list is what lets the table binding see the add,
        // remove and clear calls made later.
        requestsummaryList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(requestsummaryQuery.getResultList());
        requestQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Request r WHERE 0 = 1");
        requestList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(requestQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        preparedByField = new BaseLookup();
        requestNoField = new JTextField();
        requestDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        remarksField = new JTextField();
        jLabel6 = new JLabel();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jScrollPane3 = new JScrollPane();
        requestTable = new JTable();
        deleteDetailButton = new JButton();
        siteCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        printButton = new JButton();
        addItemButton = new JButton();
        companyField = new BaseLookup();
        jLabel3 = new JLabel();
        jPanel2 = new JPanel();
        toDateFilter = new JDateChooser();
        jLabel16 = new JLabel();
        jLabel10 = new JLabel();
        jLabel15 = new JLabel();
        itemCodeFilter = new BaseLookup();
        fromDateFilter = new JDateChooser();
        filterButton = new JButton();
        jLabel17 = new JLabel();
        searchFilter = new JTextField();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With auto row sorting the view row order can differ from requestsummaryList's order, so
        // view indices must not be used directly as list indices.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Header table binding: one row per Requestsummary with two read-only columns, index 0
        // Request No and index 1 Request Date.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, requestsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${requestNo}"));
        columnBinding.setColumnName("Request No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${requestDate}"));
        columnBinding.setColumnName("Request Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The column count check guards the index lookup; column 1 is Request Date and gets the
        // date renderer inherited from the base form.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        saveButton.setMnemonic('o');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        // Prepared By is disabled, so users only see it; its value comes from the selected header
        // through the binding below.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Each header field binds to summaryTable's selectedElement; with no row selected the path
        // is unreadable, and the unreadable value set here makes the field show null instead of
        // failing.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        requestNoField.setEnabled(false);
        requestNoField.setName("requestNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.requestNo}"), requestNoField, BeanProperty.create("text"), "requestNoFieldText");
        // Null and unreadable map to an empty string so the text field shows blank when the header
        // has no number yet or nothing is selected.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        requestDateField.setDateFormatString(dateFormat);
        requestDateField.setEnabled(false);
        requestDateField.setName("requestDateField"); // NOI18N

        // READ_WRITE means a date picked in this chooser is written straight into the selected
        // Requestsummary's requestDate.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.requestDate}"), requestDateField, BeanProperty.create("date"), "requestDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Request No.");
        jLabel1.setName("jLabel1"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel12.setText("Request Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        // Starts disabled; the constructor registers it with addBaseEditableAlways.
        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        // READ_WRITE, so text typed here is written back to the selected header's remarks.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Remarks:");
        jLabel6.setName("jLabel6"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // The detail table also sorts, which is why deleteDetail converts each selected view row
        // to a model index before reading requestList.
        requestTable.setAutoCreateRowSorter(true);
        requestTable.setName("requestTable"); // NOI18N
        // Row height 20 gives the double editors installed below enough room.
        requestTable.setRowHeight(20);

        // Detail table binding; the column order fixed here is 0 Description, 1 Quantity, 2 Unit,
        // 3 Price, 4 Amount, 5 Remarks, and later code addresses columns both by these indices and
        // by these names.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, requestList, requestTable, "requestTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        // Every column is built non-editable; updateButtonState later turns Description, Quantity,
        // Price and Remarks on or off by name through enableColumn.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.buyUnit.unitOfMeasureDesc}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Null or unreadable cell paths, such as a line whose item has no buy unit, show as empty
        // cells.
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(requestTable);
        // Index-based setup: 1 is Quantity, 3 Price, 4 Amount, 5 Remarks; inserting or reordering
        // a column binding above would attach these editors and renderers to the wrong columns.
        if (requestTable.getColumnModel().getColumnCount() > 0) {
            // Quantity and Price are edited through DoubleEditor with the pattern #,##0.00, so
            // typed values are parsed as doubles with two decimals.
            requestTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
            requestTable.getColumnModel().getColumn(1).setCellRenderer(new QuantityRenderer());
            requestTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            requestTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            requestTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            requestTable.getColumnModel().getColumn(5).setPreferredWidth(150);
        }

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        // The Site lookup's selected entity is the header's siteCode; customSave and Add Item both
        // read it.
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // Unlike the fields above, this binding sets no null or unreadable value.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCode1FieldEntity");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        // Company is an Area lookup bound to the header's areaCode.
        companyField.setLookupType(BaseLookup.LookupType.Area);
        companyField.setName("companyField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.areaCode}"), companyField, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Company:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Right-hand panel: header fields in two label/field column pairs, the main action
        // buttons, a separator, the detail table and the detail buttons under it.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(jScrollPane3)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                                .addComponent(jSeparator1)
                                                .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                                                .addComponent(jLabel1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(jLabel3, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                                                .addComponent(companyField, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(requestNoField, Alignment.LEADING)
                                                                .addComponent(remarksField))
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                                        .addGap(0, 12, Short.MAX_VALUE)
                                                                        .addComponent(jLabel12)))
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                                                .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(requestDateField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE)))
                                                .addGroup(jPanel1Layout.createSequentialGroup()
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
                                                        .addComponent(printButton))
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(addItemButton)
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(deleteDetailButton)))))
                        .addContainerGap())
        );
        // Vertically the detail scroll pane is the only part given a large preferred height (452)
        // and unlimited growth, so extra window height goes to the detail table.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(requestNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2))
                                .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(requestDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(companyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel3)
                                                .addComponent(jLabel12))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel6)
                                                .addComponent(jLabel13))))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(addButton)
                                .addComponent(saveButton)
                                .addComponent(cancelButton)
                                .addComponent(editButton)
                                .addComponent(deleteButton)
                                .addComponent(printButton))
                        .addGap(4, 4, 4)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 452, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE, false)
                                .addComponent(deleteDetailButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(addItemButton))
                        .addContainerGap())
        );

        // Linking vertical sizes keeps the date chooser the same height as the request number
        // field beside it.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[]{requestDateField, requestNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel2, siteCodeField});

        jPanel2.setName("jPanel2"); // NOI18N

        // Filter panel widgets: item lookup, free-text search on the request number, and a from/to
        // date range, applied by the Load button.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel10.setText("Item:");
        jLabel10.setName("jLabel10"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        itemCodeFilter.setLookupType(BaseLookup.LookupType.Item);
        itemCodeFilter.setName("itemCodeFilter"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        // Load is registered as the base filter button in the constructor; judging by the
        // overridden performFilter, that is what it runs.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        // Filter panel layout: labels in a right-aligned column, date and search fields in the
        // middle, the To label and the To date / Load button on the right, with the item lookup
        // spanning the full width.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(jLabel15)
                                .addComponent(jLabel17)
                                .addComponent(jLabel10))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING, false)
                                                .addComponent(fromDateFilter, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                                                .addComponent(searchFilter))
                                        .addGap(17, 17, 17)
                                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)
                                                .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 136, Short.MAX_VALUE)))
                                .addComponent(itemCodeFilter, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE))
                        .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel10)
                                .addComponent(itemCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(jLabel15)
                                                .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                                .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                                .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel16))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(filterButton)))
                        .addContainerGap())
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[]{itemCodeFilter, jLabel10});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[]{fromDateFilter, jLabel15, jLabel16, toDateFilter});

        // Main window: filter panel above the header table in the left column, the header/detail
        // panel filling the right; only the right panel has a large preferred width (597).
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jScrollPane1, 0, 0, Short.MAX_VALUE)
                                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 495, Short.MAX_VALUE)
                        .addContainerGap())
                .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 643, Short.MAX_VALUE)
        );

        // Activates the header-field bindings; the two table bindings were bound as they were
        // built so their columns existed when the renderers and editors were set above.
        bindingGroup.bind();

        pack();
    }

    /**
     * Deletes the selected detail lines but always keeps at least one. The selected rows are first
     * turned into entities via convertRowIndexToModel, because the table sorts and because
     * removing while walking the selection would shift the indices. Each removal drops the line
     * from the table list, passes it to entityManager.remove, and removes it from the header's own
     * collection so the header no longer holds it. Example: three lines, all selected: the first
     * two are deleted, then the row count is 1 and the third produces the warning instead.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        List<Request> list = new ArrayList<Request>();
        for (int i = 0; i < requestTable.getSelectedRows().length; i++) {
            list.add(requestList.get(requestTable.convertRowIndexToModel(requestTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {
            // The check is against the current row count, so it is re-evaluated after each removal
            // in this loop.
            if (requestTable.getRowCount() > 1) {
                Request obj = list.get(i);
                requestList.remove(obj);
                entityManager.remove(obj);
                Requestsummary summary = (Requestsummary) fetchEntityFromList();
                summary.getRequestList().remove(obj);
                // After a removal the last detail row is selected and focus moves to column 3,
                // Price.
                selectRow(requestTable, requestList.size() - 1);
                requestTable.requestFocusInWindow();
                requestTable.setColumnSelectionInterval(3, 3);
            } else {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            }
        }
    }

    /**
     * Shows the report for the selected header's request number through ReportLoader, using this
     * form's EntityManager; a JRException is shown to the user as a message dialog.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Requestsummary request = (Requestsummary) fetchEntityFromList();
        try {
            ReportLoader.showRequest(request.getRequestNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Opens the item picker and adds one new detail line per chosen item to the selected header.
     * With a site set, the dialog gets the site code and an extra item-code LIKE clause; without
     * one it gets no site and no clause.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {
        Requestsummary requestsummary = (Requestsummary) fetchEntityFromList();
        ItemDialog itemDialog;
        if (requestsummary.getSiteCode() != null) {
            itemDialog = new ItemDialog(null, requestsummary.getSiteCode().getSiteCode(), " AND item.ItemCode LIKE 'P0%' ", getBaseEntityManager());
        } else {
            itemDialog = new ItemDialog(null, null, getBaseEntityManager());
        }

        // Places the dialog with its right edge at the button's right edge and its bottom 5 pixels
        // above the button; e.g. button at x=800, width 100, dialog width 400 gives x = 800 - 400
        // + 100 = 500.
        Point p = addItemButton.getLocationOnScreen();
        p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        // setBounds then replaces both the position and the size with the screen's usable area.
        itemDialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        itemDialog.loadData();
        // The loop below reads getPrimaryKeyList right after this call, so the chosen keys must be
        // in place once it returns; with none chosen, no line is added.
        itemDialog.setVisible(true);

        for (int k = 0; k < itemDialog.getPrimaryKeyList().size(); k++) {
            // Each item is found by key and refreshed so its selling price and specs are read from
            // the database, not from an older cached copy.
            Item item = entityManager.find(Item.class, itemDialog.getPrimaryKeyList().get(k));
            entityManager.refresh(item);
            Request d = new Request();
            // The new line is linked both ways: it points at the header, and the header's list
            // holds it, which is the same collection rowSelectionChanged reloads from.
            d.setRequestNo(requestsummary);
            requestsummary.getRequestList().add(d);
            d.setItemCode(item);
            // The price defaults to the item's selling price, or 0.0 when the item has none, so
            // the Price cell is never null for a new line.
            if (item.getSellingPrice() != null) {
                d.setPrice(item.getSellingPrice());
            } else {
                d.setPrice(0.0);
            }
            requestList.add(d);
            // Each added line becomes the selected last row with focus on column 1, Quantity,
            // ready for the user to type an amount.
            selectRow(requestTable, requestList.size() - 1);
            requestTable.requestFocusInWindow();
            requestTable.setColumnSelectionInterval(1, 1);
        }
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    protected void rowSelectionChanged() {

        requestList.clear();
        requestTable.setRowSorter(new TableRowSorter<TableModel>(requestTable.getModel()));
        requestTable.getTableHeader().resizeAndRepaint();

        if (summaryTable.getSelectedRow() != -1) {
            Requestsummary summary = (Requestsummary) fetchEntityFromList();
            requestList.addAll(summary.getRequestList());

            if (summary.getRequestNo() != null && requestTable.getRowCount() > 0) {
                requestTable.setRowSelectionInterval(0, 0);
            }

            updateButtonState();
        }

        super.rowSelectionChanged();

    }

    /**
     * Sets which detail columns are editable: all four are enabled first, then disabled again only
     * when a header is selected and the form is in NORMAL state. So in any other state, or with
     * nothing selected, they stay editable; Unit and Amount are never changed here.
     */
    private void updateButtonState() {
        enableColumn(requestTable, "Description", true);
        enableColumn(requestTable, "Quantity", true);
        enableColumn(requestTable, "Price", true);
        enableColumn(requestTable, "Remarks", true);

        if (summaryTable.getSelectedRow() != -1 && formState == BaseForm.FormState.NORMAL) {
            enableColumn(requestTable, "Description", false);
            enableColumn(requestTable, "Quantity", false);
            enableColumn(requestTable, "Price", false);
            enableColumn(requestTable, "Remarks", false);
        }
    }

    /**
     * Remembers the selected detail row before the base edit runs and reselects it afterwards, so
     * entering edit mode keeps the user on the same line.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = requestTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(requestTable, row);
    }

    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Requestsummary summary = (Requestsummary) fetchEntityFromList();
            summary.setRequestNo(generateTransactionSeries("PR", summary.getSiteCode().getSiteCode(), requestDateField.getDate()));
        }
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        requestsummaryList.clear();
        HashMap<String, Object> param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT requestsummary ");
        query.append("   FROM Request request ");
        query.append("   JOIN request.requestNo requestsummary ");
        query.append("  WHERE 1 = 1 ");

        if (itemCodeFilter.getEntity() != null) {
            query.append("AND request.itemCode = :item ");
            param.put("item", itemCodeFilter.getEntity());
        }
        // The text is not trimmed, so only a truly empty field skips the search; a single space
        // becomes %  % and still filters.
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (requestsummary.requestNo LIKE :search) ");
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and either one can be left empty for an open-ended
        // range.
        if (fromDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());

        }
        if (toDateFilter.getDate() != null) {
            query.append("AND requestsummary.requestDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        // Results are ordered by request number as a string.
        query.append(" ORDER BY requestsummary.requestNo ");

        // The field is replaced with this query, so it always holds the last filter that was run.
        requestsummaryQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String k = keys.next();
            requestsummaryQuery.setParameter(k, param.get(k));
        }

        // Adding to the observable list refills the header table; the list was cleared at the top,
        // so an empty result leaves the table empty.
        requestsummaryList.addAll(requestsummaryQuery.getResultList());

    }
}
