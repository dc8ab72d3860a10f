/*
 * Lets the user browse counter records of type 'CR' and post them, together with the deliveries,
 * returns and memos attached to each one. The left pane lists counters that performFilter loads
 * into an observable list bound to summaryTable. Every field on the right is bound to that table's
 * selected element, and rowSelectionChanged reloads the detail table from native SQL. Add Detail
 * and Delete Detail change only the detail rows and the documents' counter links, and each then
 * calls recomputeAmount so the counter's amount follows the sum of the detail amounts. On save,
 * customSave numbers a new counter and writes it onto every listed document. The add, edit,
 * delete, save, cancel and load buttons get no listeners here; the constructor hands them to the
 * base class, and all of these paths share one EntityManager created for the form.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import control.ResultSetTable;

import entity.BaseEntity;
import entity.Counter;
import entity.Memo;
import entity.Withdrawalreturn;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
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
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.CounterItemsDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

/** 
 * Counter form.
 */
public class CounterEntry extends BaseTransaction {
    private JButton addButton;
    private JButton addDetailButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private BaseLookup companyCodeField;
    private JDateChooser counterDateField;
    /**
     * Observable wrapper around the query result, bound to summaryTable and given to the base
     * class. performFilter clears and refills this same list in place, so the table binding and
     * the base class keep pointing at the live rows.
     */
    private List<Counter> counterList;
    private JTextField counterNoField;
    /**
     * Starts as a query whose WHERE 0 = 1 matches no row, so the form opens with an empty list.
     * performFilter replaces it with a query built from the filter fields.
     */
    private Query counterQuery;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JLabel customerCodeLabel;
    private JLabel customerCodeLabel1;
    private JLabel customerCodeLabel2;
    private JLabel customerSupplierLabel;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    /**
     * Detail rows are read by column position: column 0 holds the document key whose prefix picks
     * the entity type, column 3 the date and column 5 the amount. This holds both for rows loaded
     * by SQL on selection and for rows added by Add Detail.
     */
    private ResultSetTable detailTable;
    private JTextField documentNoField;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * Created once per form from the "PU" persistence unit and shared with the base class, the
     * items dialog and the ReportLoader calls.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JButton printListButton;
    private JTextField printNameField;
    /**
     * Bound to the selected counter's printCount, which printButtonActionPerformed raises by one
     * after each print.
     */
    private JTextField printNameField1;
    private JButton printPreviewButton;
    private JButton printSOAButton;
    private JButton printSOAListButton;
    private JButton saveButton;
    private JButton showListButton;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private BaseLookup withdrawalNoFilter;
    private JLabel withdrawalNoLabel;
    private JLabel withdrawalNoLabel2;
    private JLabel withdrawalReceivingLabel;
    /**
     * Collects every binding between summaryTable's selection and the detail fields, and is handed
     * to the base class in the constructor.
     */
    private BindingGroup bindingGroup;

    /**
     * Order matters: initComponents must run first, because it creates every widget, the list and
     * the EntityManager that the following setters hand to the base class.
     */
    public CounterEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(counterList);
        setBaseClass(Counter.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseDeleteButton(deleteButton);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBasePrintButton(printButton);
        // Only documentNoField goes through addBaseEditableOnAdd. The counter number, prepared-by,
        // amount, print name and print count fields are not registered here and start disabled in
        // initComponents.
        addBaseEditableAlways(companyCodeField);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableOnAdd(documentNoField);
        addBaseEditableAlways(counterDateField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // jPanel3 is visible when built, so this toggle call hides the list on opening: the
        // divider goes to 0 and the button reads "Show List".
        showListButtonActionPerformed(null);
        // With these three hidden, the print actions left on screen are printPreviewButton, which
        // opens the format chooser, and printListButton in the list pane.
        printButton.setVisible(false);
        printSOAButton.setVisible(false);
        printSOAListButton.setVisible(false);
    }

    /**
     * Builds the widgets, bindings and layout. Every persistence step is skipped when
     * Beans.isDesignTime() is true, so the form can be instantiated at design time without a
     * database.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // "PU" names the persistence unit in the JPA configuration. The factory is not kept; only
        // the EntityManager it creates is stored.
        entityManager = (Beans.isDesignTime()) ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        counterQuery = (Beans.isDesignTime()) ? null : entityManager.createQuery("SELECT c FROM Counter c WHERE 0 = 1");
        // observableList makes adds and clears fire change events, which the JTableBinding turns
        // into row updates in summaryTable.
        counterList = (Beans.isDesignTime()) ? Collections.emptyList() : ObservableCollections.observableList(counterQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        withdrawalReceivingLabel = new JLabel();
        toDateFilter = new JDateChooser();
        customerCodeFilter = new BaseLookup();
        customerSupplierLabel = new JLabel();
        jLabel15 = new JLabel();
        fromDateFilter = new JDateChooser();
        withdrawalNoFilter = new BaseLookup();
        filterButton = new JButton();
        jLabel16 = new JLabel();
        printListButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        addDetailButton = new JButton();
        editButton = new JButton();
        deleteDetailButton = new JButton();
        jSeparator1 = new JSeparator();
        cancelButton = new JButton();
        customerCodeLabel = new JLabel();
        jLabel12 = new JLabel();
        counterDateField = new JDateChooser();
        counterNoField = new JTextField();
        preparedByField = new BaseLookup();
        withdrawalNoLabel = new JLabel();
        withdrawalNoLabel2 = new JLabel();
        addButton = new JButton();
        printButton = new JButton();
        jScrollPane2 = new JScrollPane();
        detailTable = new ResultSetTable();
        customerCodeField = new BaseLookup();
        documentNoField = new JTextField();
        jLabel1 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel2 = new JLabel();
        showListButton = new JButton();
        deleteButton = new JButton();
        printPreviewButton = new JButton();
        printNameField = new JTextField();
        customerCodeLabel1 = new JLabel();
        jLabel3 = new JLabel();
        printNameField1 = new JTextField();
        companyCodeField = new BaseLookup();
        customerCodeLabel2 = new JLabel();
        printSOAButton = new JButton();
        printSOAListButton = new JButton();

        // 500 is also the divider position that showListButtonActionPerformed restores when the
        // list is shown again.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        withdrawalReceivingLabel.setText("Invoice #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

        // dateFormat is an inherited pattern shared by all three date choosers on this form.
        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        withdrawalNoFilter.setFilter(null);
        withdrawalNoFilter.setLookupType(BaseLookup.LookupType.Withdrawalsummary);
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        // No listener is attached here. The button reaches the base class through
        // setBaseFilterButton, and performFilter is the override that rebuilds the list.
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        printListButton.setText("Print");
        printListButton.setAlignmentX(0.5F);
        printListButton.setName("printListButton"); // NOI18N
        printListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CounterEntry.this.printListButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoFilter, GroupLayout.DEFAULT_SIZE, 254, Short.MAX_VALUE)
                            .addComponent(documentNoFilter, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(toDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(printListButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterButton))))
                    .addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerSupplierLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(withdrawalNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(printListButton))
                .addContainerGap())
        );
        // linkSize gives each label the same height as its field, so they line up row by row.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateFilter, jLabel15});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {withdrawalNoFilter, withdrawalReceivingLabel});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, toDateFilter});
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeFilter, customerSupplierLabel});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With a row sorter, the view order can differ from counterList order. That is why
        // printPreview maps the selected view row through convertRowIndexToModel before indexing
        // the list.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE ties each table row to one Counter in counterList. All three columns are made
        // read-only below, so the table serves only to choose a row.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, counterList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${counterNo}"));
        columnBinding.setColumnName("Counter No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${counterDate}"));
        columnBinding.setColumnName("Counter Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound on its own, ahead of the group, so the columns exist when their widths and
        // renderers are set below. The getColumnCount check skips that step when no columns were
        // created.
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            // Column 2 is Counter Date, and the inherited dateRenderer formats it in place of the
            // default Date rendering.
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5))
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        // Labelled Post but handed to the base class as the save button through setBaseSaveButton.
        saveButton.setMnemonic('o');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        addDetailButton.setMnemonic('i');
        addDetailButton.setText("Add Detail");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CounterEntry.this.addDetailButtonActionPerformed(evt);
            }
        });

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteDetailButton.setMnemonic('d');
        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CounterEntry.this.deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Counter Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        counterDateField.setDateFormatString(dateFormat);
        // Starts disabled; the constructor registers it through addBaseEditableAlways.
        counterDateField.setEnabled(false);
        counterDateField.setName("counterDateField"); // NOI18N

        // Every detail field is bound the same way: a READ_WRITE AutoBinding from a property of
        // summaryTable's selectedElement to the widget, with the variable binding9 reused for each
        // one.
        Binding binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.counterDate}"), counterDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "counterDateFieldDate");
        // Both a null date and an unreadable source path put null into the chooser, so it is
        // cleared instead of keeping an earlier value.
        binding9.setSourceNullValue(null);
        binding9.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding9);

        counterNoField.setEnabled(false);
        counterNoField.setName("counterNoField"); // NOI18N

        binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.counterNo}"), counterNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "counterNoFieldText");
        // Text fields get "" rather than null for a missing or unreadable counter number, so the
        // field shows empty.
        binding9.setSourceNullValue("");
        binding9.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding9);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // Bound through the lookup's entity property, so the field holds the User entity itself
        // rather than a code.
        binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding9.setSourceNullValue(null);
        binding9.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding9);

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Counter No.:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        withdrawalNoLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        printButton.setText("Print1");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CounterEntry.this.printButtonActionPerformed(evt);
            }
        });

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The model set here has four rows and no columns. rowSelectionChanged replaces it through
        // loadResultSet once a counter is selected.
        detailTable.setModel(new DefaultTableModel(
            new Object[][] {
                {},
                {},
                {},
                {}
            },
            new String[] {

            }
        ));
        detailTable.setName("detailTable"); // NOI18N
        detailTable.setRowHeight(20);
        jScrollPane2.setViewportView(detailTable);

        customerCodeField.setEnabled(false);
        customerCodeField.setFilter("");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // READ_WRITE, so a customer picked in this lookup is written back onto the selected
        // Counter. addDetailButtonActionPerformed reads it from there and refuses to open the item
        // dialog while it is null.
        binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "customerCodeFieldEntity");
        binding9.setSourceNullValue(null);
        binding9.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding9);

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
        binding9.setSourceNullValue("");
        binding9.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding9);

        jLabel1.setText("Document No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The pattern #,##0.00 shows 1234.5 as 1,234.50. The value is bound READ_WRITE to the
        // counter's amount, which recomputeAmount sets.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.amount}"), amountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "amountFieldValue");
        binding9.setSourceNullValue(null);
        binding9.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding9);

        jLabel2.setText("Amount:");
        jLabel2.setName("jLabel2"); // NOI18N

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CounterEntry.this.showListButtonActionPerformed(evt);
            }
        });

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        printPreviewButton.setMnemonic('P');
        printPreviewButton.setText("Print");
        printPreviewButton.setName("printPreviewButton"); // NOI18N
        printPreviewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CounterEntry.this.printPreviewButtonActionPerformed(evt);
            }
        });

        printNameField.setEnabled(false);
        printNameField.setName("printNameField"); // NOI18N

        binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode.printName}"), printNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "printNameFieldText");
        binding9.setSourceNullValue("");
        binding9.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding9);

        customerCodeLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel1.setText("Print Name:");
        customerCodeLabel1.setName("customerCodeLabel1"); // NOI18N

        jLabel3.setText("Print Count:");
        jLabel3.setName("jLabel3"); // NOI18N

        printNameField1.setEnabled(false);
        printNameField1.setName("printNameField1"); // NOI18N

        // Bound to printCount and, unlike the other field bindings, given no binding name.
        binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.printCount}"), printNameField1, org.jdesktop.beansbinding.BeanProperty.create("text"));
        binding9.setSourceNullValue("");
        binding9.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding9);

        companyCodeField.setEnabled(false);
        // The company field uses the Area lookup and is bound to the counter's areaCode entity.
        companyCodeField.setLookupType(BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField"); // NOI18N

        binding9 = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.areaCode}"), companyCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "companyCodeFieldEntity");
        binding9.setSourceNullValue(null);
        binding9.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding9);

        customerCodeLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel2.setText("Company:");
        customerCodeLabel2.setName("customerCodeLabel2"); // NOI18N

        // Hidden in the constructor, as is printSOAListButton.
        printSOAButton.setMnemonic('G');
        printSOAButton.setText("SOA Group");
        printSOAButton.setName("printSOAButton"); // NOI18N
        printSOAButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CounterEntry.this.printSOAButtonActionPerformed(evt);
            }
        });

        printSOAListButton.setMnemonic('t');
        printSOAListButton.setText("SOA Item");
        printSOAListButton.setName("printSOAListButton"); // NOI18N
        printSOAListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CounterEntry.this.printSOAListButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(customerCodeLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addComponent(customerCodeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addComponent(customerCodeLabel2, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(counterNoField)
                                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                                    .addComponent(documentNoField)
                                    .addComponent(printNameField)
                                    .addComponent(companyCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(addDetailButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(deleteDetailButton))
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGap(23, 23, 23)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(jLabel3)
                                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel2)
                                                .addComponent(withdrawalNoLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(amountField)
                                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE)
                                            .addComponent(counterDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(printNameField1)))))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(showListButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(printSOAButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printSOAListButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printPreviewButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(addButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton)))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(counterDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(counterNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(withdrawalNoLabel)
                        .addComponent(jLabel12)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addComponent(withdrawalNoLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(customerCodeLabel)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(amountField)
                        .addComponent(jLabel2))
                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(printNameField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(companyCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(customerCodeLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(printNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(printButton)
                    .addComponent(showListButton)
                    .addComponent(deleteButton)
                    .addComponent(printPreviewButton)
                    .addComponent(printSOAButton)
                    .addComponent(printSOAListButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(addDetailButton))
                .addContainerGap())
        );
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {counterDateField, jLabel12});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {counterNoField, withdrawalNoLabel});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {documentNoField, preparedByField, withdrawalNoLabel2});
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {amountField, customerCodeField, customerCodeLabel});

        jSplitPane1.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1245, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING)
        );

        // Binds every binding in the group that is still unbound, which is all the detail-field
        // bindings; the table binding was already bound on its own.
        bindingGroup.bind();

        // pack sizes the window to the layout's preferred sizes, with jPanel1 asking for 723 by
        // 500.
        pack();
    }

    /**
     * Appends documents of the counter's customer, picked in CounterItemsDialog, to the detail
     * table. This method sets no counter link on the picked documents; customSave does that for
     * every detail row.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {
        Counter counter = (Counter) fetchEntityFromList();
        // A counter with no customer gets only a message, and recomputeAmount still runs at the
        // end.
        if (counter.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select customer first.");
        } else {
            // Builds an SQL IN-list of the keys already in column 0 and passes it to the dialog as
            // its filter. For example, keys A1 and RE5 give ('A1', 'RE5'), a single row opens and
            // closes the list in the same pass, and an empty table gives an empty string.
            StringBuilder filter = new StringBuilder();
            for (int i = 0; i < detailTable.getRowCount(); i++) {
                if (i == 0) {
                    filter.append("('").append(detailTable.getValueAt(i, 0).toString()).append("'");
                } else {
                    filter.append(", '").append(detailTable.getValueAt(i, 0).toString()).append("'");
                }
                if (i == detailTable.getRowCount() - 1) {
                    filter.append(")");
                }
            }
            // The dialog gets no owner, the customer's code, the IN-list and the form's
            // EntityManager.
            CounterItemsDialog dialog = new CounterItemsDialog(null, counter.getCustomerCode().getCustomerCode(), filter.toString(), entityManager);
            Point p = addDetailButton.getLocationOnScreen();
            // Aligns the dialog's right edge with the button's right edge, 5 pixels above it. With
            // the button at x 800 and y 700, 100 wide, and a 600 by 400 dialog, the point becomes
            // (300, 295).
            p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // setBounds sets position and size together, so the dialog ends up covering the
            // maximum window bounds of the local screen.
            dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            // loadData runs before setVisible, so the dialog opens with its rows already filled.
            dialog.loadData();
            dialog.setVisible(true);
            // getPrimaryKeyList is read once setVisible returns, and each key's prefix chooses
            // which entity to find. The six row values follow the column order of the SQL in
            // rowSelectionChanged: key, document, PO, date, label, amount.
            for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                String pk = dialog.getPrimaryKeyList().get(i).toString();
                // Returns are stored negative, so a return of 250 adds a row of -250 and lowers
                // the total.
                if (pk.startsWith("RE")) {
                    Withdrawalreturn wr = entityManager.find(Withdrawalreturn.class, pk);
                    ((DefaultTableModel) detailTable.getModel()).addRow(new Object[]{wr.getReturnNo(), wr.getDocumentNo(), "", wr.getReturnDate(), "RETURN", (wr.getAmount() * -1)});
                } else if (pk.startsWith("CM") || pk.startsWith("DM")) {
                    // Keys starting with CM or DM are memos. The memo amount goes in unchanged,
                    // with its remarks in the second column.
                    Memo memo = entityManager.find(Memo.class, pk);
                    ((DefaultTableModel) detailTable.getModel()).addRow(new Object[]{memo.getMemoNo(), memo.getRemarks(), "", memo.getMemoDate(), "MEMO", memo.getAmount()});
                } else {
                    // Any other key is looked up as a Withdrawalsummary and listed as a delivery
                    // with its total amount.
                    Withdrawalsummary ws = entityManager.find(Withdrawalsummary.class, pk);
                    ((DefaultTableModel) detailTable.getModel()).addRow(new Object[]{ws.getWithdrawalNo(), ws.getDocumentNo(), ws.getPoNo(), ws.getDeliveryDate(), "DELIVERY", ws.getTotalAmount()});
                }
            }
        }
        // Runs on both branches, so the counter's amount is recomputed from the detail rows even
        // when no dialog opened.
        recomputeAmount();
    }

    /**
     * Unlinks each selected document from the counter and drops its row. The changes are made on
     * managed entities, and this method begins and commits no transaction itself.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Walk the selection from the bottom so removing a row does not shift the remaining ones
        int[] selectedRows = detailTable.getSelectedRows();
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            // The key is read before the row is removed, because afterwards the index points at
            // another row.
            String pk = detailTable.getValueAt(selectedRows[i], 0).toString();
            if (pk.startsWith("RE")) {
                // find returns the managed entity and merge hands back that managed instance, so
                // clearing counterNo changes the entity the EntityManager tracks.
                Withdrawalreturn wr = entityManager.merge(entityManager.find(Withdrawalreturn.class, pk));
                wr.setCounterNo(null);
            } else if (pk.startsWith("CM") || pk.startsWith("DM")) {
                Memo memo = entityManager.merge(entityManager.find(Memo.class, pk));
                memo.setCounterNo(null);
            } else {
                Withdrawalsummary ws = entityManager.merge(entityManager.find(Withdrawalsummary.class, pk));
                ws.setCounterNo(null);
            }
            ((DefaultTableModel) detailTable.getModel()).removeRow(selectedRows[i]);
        }
        // With every row removed, as in customDelete, the sum loop runs zero times and the amount
        // becomes 0.
        recomputeAmount();
    }

    /**
     * Prints the counter report, then adds one to the stored print count and commits that change
     * at once.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Counter counter = (Counter) fetchEntityFromList();
        try {
            ReportLoader.printCounter(counter.getCounterNo(), counter.getSiteCode(), entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        // The count is raised on the list's Counter and then copied to the instance returned by
        // find, so both hold the same value before the commit.
        counter.setPrintCount(counter.getPrintCount() + 1);
        Counter counter1 = entityManager.find(Counter.class, counter.getCounterNo());
        // A transaction may already be open on the shared EntityManager, so one is begun only when
        // none is active. The commit then also flushes any other pending changes in that
        // EntityManager.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        counter1.setPrintCount(counter.getPrintCount());
        entityManager.getTransaction().commit();
        // refresh reloads counter1 from the database after the commit.
        entityManager.refresh(counter1);
    }

    /**
     * Toggles the list pane. When shown, the divider returns to 500 and the button reads "Hide
     * List"; when hidden, the divider goes to 0 and the button reads "Show List".
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 500 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    /**
     * The visible Print button always passes "Print", the one value that printPreview's format
     * checks accept.
     */
    private void printPreviewButtonActionPerformed(ActionEvent evt) {
        printPreview("Print");
    }

    private void printListButtonActionPerformed(ActionEvent evt) {
        try {
            // An empty parameter map is passed, so none of the filter fields reach the report.
            // JasperReports errors are shown in a message box.
            ReportLoader.loadReport("CounterReport", new HashMap(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void printSOAButtonActionPerformed(ActionEvent evt) {

    }

    private void printSOAListButtonActionPerformed(ActionEvent evt) {

    }

    /**
     * No condition is checked, so every counter is reported as deletable.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Always true: no check of customer, date or detail rows is made here before a save.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    @Override
    protected void customDelete() {
        // The counter's documents are freed for another counter, as Delete Detail frees one.
        detailTable.selectAll();
        // The handler never reads its event, so null is passed. Afterwards the detail table is
        // empty and recomputeAmount has set the amount to 0.
        deleteDetailButtonActionPerformed(null);
    }

    /**
     * Reloads the detail table for the selected counter from three native SQL queries joined by
     * UNION ALL. Each query gives six columns in the same order, and the first query's aliases
     * name the columns.
     */
    @Override
    protected void rowSelectionChanged() {
        Counter counter = (Counter) fetchEntityFromList();
        if (counter != null) {
            String filter = counter.getCounterNo();
            StringBuilder detailQuery = new StringBuilder();
            detailQuery.append("   SELECT withdrawalsummary.WithdrawalNo AS 'Transaction #' ");
            // A delivery with a null or empty document number shows its withdrawal number in the
            // Invoice # column.
            detailQuery.append("         ,CASE WHEN withdrawalsummary.DocumentNo IS NULL OR withdrawalsummary.DocumentNo = '' THEN withdrawalsummary.WithdrawalNo ELSE withdrawalsummary.DocumentNo END AS 'Invoice #' ");
            detailQuery.append("         ,withdrawalsummary.PoNo AS 'PO #' ");
            detailQuery.append("         ,DeliveryDate AS 'Date' ");
            detailQuery.append("         ,'DELIVERY' AS 'Details' ");
            // The delivery amount is the sum of its withdrawal lines, and IFNULL turns a missing
            // sum into 0.
            detailQuery.append("         ,IFNULL(SUM(withdrawal.Amount),0) AS 'Amount' ");
            detailQuery.append("     FROM withdrawalsummary ");
            // Inner joins keep only withdrawal lines that have a matching item row.
            detailQuery.append("     JOIN withdrawal ");
            detailQuery.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
            detailQuery.append("     JOIN item ");
            detailQuery.append("       ON item.ItemCode = withdrawal.ItemCode ");
            detailQuery.append("    WHERE withdrawalsummary.CounterNo = '").append(filter).append("' ");
            // Lines with item code M-0001 are left out of the delivery total.
            detailQuery.append("      AND withdrawal.ItemCode <> 'M-0001' ");
            // Grouped per withdrawal number, so each delivery yields one row.
            detailQuery.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
            detailQuery.append("UNION ALL ");
            detailQuery.append("   SELECT withdrawalreturn.ReturnNo ");
            detailQuery.append("         ,withdrawalreturn.DocumentNo ");
            detailQuery.append("         ,NULL ");
            detailQuery.append("         ,ReturnDate ");
            detailQuery.append("         ,'RETURN' ");
            // A return line is valued as price times each (1 - PercentageN) factor times quantity,
            // negated. For example, price 100, Percentage1 0.1 with the others 0, and quantity 2
            // give 100 × 0.9 × 2 × -1 = -180.
            detailQuery.append("         ,IFNULL(SUM(withdrawal.Price * (1 - Percentage1) * (1 - Percentage2) * (1 - Percentage3) * (1 - Percentage4) * (1 - Percentage5) * Quantity * -1),0) 'Amount' ");
            detailQuery.append("     FROM withdrawalsummary ");
            detailQuery.append("     JOIN withdrawal ");
            detailQuery.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
            // Returns are reached through their withdrawal lines, so only return detail rows tied
            // to a withdrawal line count toward the return's amount.
            detailQuery.append("     JOIN withdrawalreturndetail ");
            detailQuery.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
            detailQuery.append("     JOIN withdrawalreturn ");
            detailQuery.append("       ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo ");
            detailQuery.append("     JOIN item ");
            detailQuery.append("       ON item.ItemCode = withdrawal.ItemCode ");
            // Filtered on the return's own CounterNo; the CounterNo of the delivery it came from
            // plays no part here.
            detailQuery.append("    WHERE withdrawalreturn.CounterNo = '").append(filter).append("' ");
            detailQuery.append(" GROUP BY withdrawalreturn.ReturnNo ");
            detailQuery.append("UNION ALL ");
            detailQuery.append("   SELECT memo.MemoNo ");
            // Memos repeat MemoNo in the Invoice # column and have no PO number.
            detailQuery.append("         ,memo.MemoNo ");
            detailQuery.append("         ,NULL ");
            detailQuery.append("         ,MemoDate ");
            detailQuery.append("         ,'MEMO' ");
            // Sums Amount per memo number, with IFNULL giving 0 when there is nothing to sum.
            detailQuery.append("         ,IFNULL(SUM(Amount),0) ");
            detailQuery.append("     FROM memo ");
            detailQuery.append("    WHERE memo.CounterNo = '").append(filter).append("' ");
            detailQuery.append(" GROUP BY memo.MemoNo ");
            // loadResultSet replaces the table model, so the date and amount renderers are set
            // again on columns 3 and 5 after every load.
            detailTable.loadResultSet(getResultSet(detailQuery.toString()));
            detailTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            detailTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }
        // Runs for every selection change, including when fetchEntityFromList gives null.
        super.rowSelectionChanged();
    }

    private void updateButtonState() {
    }

    /**
     * Rebuilds counterList with counters of type 'CR' that match the filter fields. An empty
     * filter adds no clause, so with none set, all 'CR' counters are listed in counter-number
     * order.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Cleared first, so the results replace the old rows in the same observable list.
        counterList.clear();
        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT counter ");
        query.append("   FROM Counter counter ");
        // WHERE 1 = 1 lets every later clause begin with AND, whatever comes before it.
        query.append("  WHERE 1 = 1 ");
        query.append("AND counter.type = 'CR' ");
        if (customerCodeFilter.getEntity() != null) {
            // Compared as an entity, so the parameter is the Customer entity from the lookup, not
            // its code.
            query.append("AND counter.customerCode = :customer ");
            param.put("customer", customerCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            query.append("AND (counter.counterNo LIKE :filter) ");
            // Wrapped in % so the text matches anywhere: typing 12 finds any counter number
            // containing 12.
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive, and leaving one empty leaves that side open.
            query.append("AND counter.counterDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND counter.counterDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY counter.counterNo ");
        // Parameters are kept in the map while the text is built, because the query can only be
        // created once its text is complete.
        counterQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            counterQuery.setParameter(key, param.get(key));
        }
        // addAll on the observable list fires the change that refreshes summaryTable.
        counterList.addAll(counterQuery.getResultList());
        updateButtonState();
    }

    /**
     * Recomputes the amount, numbers a new counter, then writes the counter onto every document in
     * the detail table.
     */
    @Override
    protected void customSave() {
        Counter counter = (Counter) fetchEntityFromList();
        // Recomputed first, so the saved amount equals the sum of the current detail rows.
        recomputeAmount();
        if (formState == BaseForm.FormState.ADD) {
            // Only in ADD state: the number comes from generateTransactionSeries with prefix CR,
            // the site code and the counter date. The type is set to CR so that performFilter's
            // type clause will list the counter.
            counter.setCounterNo(generateTransactionSeries("CR", counter.getSiteCode().getSiteCode(), counter.getCounterDate()));
            counter.setType("CR");
        }
        // The number is assigned before this loop, so each document receives the new number.
        // Returns and memos store it as the number string, while deliveries store the Counter
        // entity itself.
        for (int i = 0; i < detailTable.getRowCount(); i++) {
            String pk = detailTable.getValueAt(i, 0).toString();
            if (pk.startsWith("RE")) {
                Withdrawalreturn wr = entityManager.merge(entityManager.find(Withdrawalreturn.class, pk));
                wr.setCounterNo(counter.getCounterNo());
            } else if (pk.startsWith("CM") || pk.startsWith("DM")) {
                Memo memo = entityManager.merge(entityManager.find(Memo.class, pk));
                memo.setCounterNo(counter.getCounterNo());
            } else {
                Withdrawalsummary ws = entityManager.merge(entityManager.find(Withdrawalsummary.class, pk));
                ws.setCounterNo(counter);
            }
        }
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Sets the counter from fetchEntityFromList to the sum of column 5, each cell parsed from its
     * text and passed through BaseEntity.round2. Rows of 1500, -250 and 100 give 1350, and an
     * empty table gives 0.
     */
    private void recomputeAmount() {
        Counter counter = (Counter) fetchEntityFromList();
        double amount = 0;
        for (int i = 0; i < detailTable.getRowCount(); i++) {
            // The cell is converted with toString and then Double.valueOf, so it must hold plain
            // numeric text.
            amount += BaseEntity.round2(Double.valueOf(detailTable.getValueAt(i, 5).toString()));
        }
        counter.setAmount(amount);
    }

    /**
     * Asks which report formats to open, then shows each checked one for the selected counter,
     * provided its status is 'A' or 'N'.
     */
    private void printPreview(String print) {
        JCheckBox format3Field = new JCheckBox();
        format3Field.setText("SOA Item");
        JCheckBox format4Field = new JCheckBox();
        format4Field.setText("SOA Per Item Class");
        JCheckBox format5Field = new JCheckBox();
        format5Field.setText("Counter Item Class");
        JCheckBox format6Field = new JCheckBox();
        format6Field.setText("SOA Per Shipment");
        // An OK/Cancel option pane whose message is the four check boxes, so the choices are read
        // straight from the boxes once it closes.
        JOptionPane jop = new JOptionPane(new Object[]{format3Field, format4Field, format5Field, format6Field}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Print Counter");
        // createDialog gives a modal dialog, so setVisible blocks until the user closes it.
        dialog.setVisible(true);
        // x sets how many times each chosen report is shown; at 1 the inner loop runs once.
        int x = 1;
        // getValue is Integer 0 only for OK. Cancel gives 2 and closing the window gives null, so
        // nothing prints in those cases.
        if (jop.getValue() != null && jop.getValue().equals(0)) {
            // Only the row equal to getSelectedRow is printed, which is the lowest selected row
            // when several are selected.
            for (int i = 0; i < summaryTable.getRowCount(); i++) {
                if (summaryTable.getSelectedRow() == i) {
                    // The view index is mapped to the model index because summaryTable sorts its
                    // rows.
                    Counter counter = counterList.get(summaryTable.convertRowIndexToModel(i));
                    // Counters with any other status are skipped without a message.
                    if (counter.getStatus() == 'A' || counter.getStatus() == 'N') {
                        try {
                            for (int y = 0; y < x; y++) {
                                // Each checked box opens its own report, so checking all four
                                // opens four reports in turn.
                                if (format3Field.isSelected() && print.equals("Print")) {
                                    ReportLoader.showSOAList(counter.getCounterNo(), counter.getSiteCode(), entityManager);
                                }
                                if (format4Field.isSelected() && print.equals("Print")) {
                                    ReportLoader.showCounterItemClass(counter.getCounterNo(), counter.getSiteCode(), entityManager);
                                }
                                if (format5Field.isSelected() && print.equals("Print")) {
                                    ReportLoader.showCounterItemClass1(counter.getCounterNo(), counter.getSiteCode(), entityManager);
                                }
                                if (format6Field.isSelected() && print.equals("Print")) {
                                    ReportLoader.showCounterWayBill(counter.getCounterNo(), counter.getSiteCode(), entityManager);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

}
