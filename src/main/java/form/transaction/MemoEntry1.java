/*
 * Maintains memo records for either customers or suppliers in one Swing form built on
 * BaseTransaction. The FormFunction passed to the constructor picks the mode, and initComponents
 * reads it, so it is stored before the UI is built. The mode decides which table column is hidden,
 * which party the lookup binds to, the memo-number prefix on save, and which memos the filter
 * loads. Every detail editor is bound through one BindingGroup to the Memo selected in the table,
 * and the base class drives add, edit, save, cancel and delete with the table, list, entity
 * manager and buttons handed to it. Printing opens the memo report and then stores an incremented
 * print count in its own transaction.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import editor.DoubleEditor;

import entity.Memo;
import entity.Withdrawal;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Memo entry form whose mode is fixed when it is constructed, because formFunction is assigned
 * only in the constructor.
 */
public class MemoEntry1 extends BaseTransaction {

    /**
     * Selects the party a memo belongs to. CUSTOMER binds customerCode, numbers new memos with CM
     * and loads memos that have a customer. SUPPLIER binds supplierCode, uses SM and loads memos
     * that have a supplier.
     */
    public static enum FormFunction {
        SUPPLIER, CUSTOMER
    };
    /**
     * Read by initComponents, customSave and performFilter. It must be assigned before
     * initComponents runs, because the lookup binding branch inside initComponents depends on it.
     */
    private FormFunction formFunction;
    private JButton addButton1;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private BaseLookup companyCodeField;
    private JLabel customerCodeLabel;
    private JLabel customerCodeLabel1;
    private JLabel customerCodeLabel2;
    private JLabel customerCodeLabel3;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * One entity manager for the life of the form. It is shared with the base class, the report
     * loader and the print-count update, and the memos in memoList come from its queries.
     */
    private EntityManager entityManager;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JDateChooser memoDateField;
    /**
     * Observable list backing the table. performFilter refills this same object in place, because
     * the table binding and the base class both hold a reference to it.
     */
    private List<Memo> memoList;
    /**
     * Replaced on every filter. The first query exists only to produce an empty starting list.
     */
    private Query memoQuery;
    private JFormattedTextField paidField;
    private JTextField paymentNoField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField printCountField2;
    private JTextField remarksField;
    private JButton saveButton;
    private JTable summaryTable;
    private BaseLookup supplierCustomerCodeField;
    private List<Withdrawal> withdrawalList;
    private JLabel withdrawalNoLabel;
    private Query withdrawalQuery;
    private BindingGroup bindingGroup;

    /**
     * Stores the mode, builds and binds the UI, then hands the table, list, entity class, entity
     * manager, binding group and action buttons to the base class so its record actions work on
     * them. The filter call at the end does the first real load, since initComponents starts with
     * an empty list.
     */
    public MemoEntry1(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();
        setBaseTable(summaryTable);
        setBaseList(memoList);
        setBaseClass(Memo.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton1);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBasePrintButton(printButton);
        setBaseDeleteButton(deleteButton);

        // The company and party lookups are registered through the on-add call, while date,
        // remarks and amount go through the always call. The base form decides when each set is
        // enabled.
        addBaseEditableOnAdd(companyCodeField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableAlways(memoDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(amountField);
        // The table model has five columns: Memo #, Customer, Supplier, Date, Amount. Customer
        // mode removes view index 2 (Supplier), and supplier mode removes index 1 (Customer) and
        // retitles the label. Only the column model changes, so the data model keeps all five
        // columns and later view indices shift left, e.g. Date moves from 3 to 2. The renderers
        // stay with their columns.
        if (formFunction == FormFunction.CUSTOMER) {
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(0);
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(2));
        } else {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(0);
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(1));
            customerCodeLabel.setText("Supplier:");
        }
        // Null is acceptable here because performFilter never reads its event argument.
        performFilter(null);
    }

    /**
     * Creates the components, ties each editor to the selected table row through bindingGroup, and
     * lays out the form. The whole group is bound once at the end, so settings changed on a
     * binding after it was added to the group still take effect.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no persistence unit is opened, so a GUI builder can create the form
        // without a database. At run time the form builds its own factory from the unit named PU.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The always-false condition returns no rows, giving an empty list the table can bind to
        // before any real query runs.
        memoQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT m FROM Memo m WHERE 0 = 1");
        // Wrapping the result in an observable list lets the table binding see later clear and
        // addAll calls and redraw its rows.
        memoList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(memoQuery.getResultList());
        withdrawalQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(withdrawalQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        preparedByField = new BaseLookup();
        paymentNoField = new JTextField();
        customerCodeLabel = new JLabel();
        withdrawalNoLabel = new JLabel();
        customerCodeLabel2 = new JLabel();
        remarksField = new JTextField();
        jLabel12 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel9 = new JLabel();
        memoDateField = new JDateChooser();
        cancelButton = new JButton();
        addButton1 = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        deleteButton = new JButton();
        printButton = new JButton();
        supplierCustomerCodeField = new BaseLookup();
        paidField = new JFormattedTextField();
        jLabel10 = new JLabel();
        customerCodeLabel1 = new JLabel();
        jLabel11 = new JLabel();
        printCountField2 = new JTextField();
        companyCodeField = new BaseLookup();
        customerCodeLabel3 = new JLabel();

        setPreferredSize(new Dimension(1100, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        summaryTable.getTableHeader().setReorderingAllowed(false);

        // Each column binding reads one Memo property through EL. All columns are non-editable, so
        // changes are made through the detail fields bound below rather than in the grid.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, memoList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoNo}"));
        columnBinding.setColumnName("Memo #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Both party columns exist in the model, and the constructor removes whichever one does
        // not fit the mode.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${memoDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Widths and renderers are set by index before the constructor removes a column, so the
        // indices here are the full five: 1 Customer, 2 Supplier, 3 Date, 4 Amount. dateRenderer
        // and amountRenderer are not declared in this class, so they are inherited.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        // Each detail editor is bound READ_WRITE to a property of the table's selectedElement.
        // Choosing a row shows that Memo, and edits are written straight into it. With no row
        // selected the source is unreadable and the field gets the fallback set here: null for
        // lookups and dates, empty text for text fields.
        Binding binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding15);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.memoNo}"), paymentNoField, BeanProperty.create("text"), "memoNoFieldText");
        binding15.setSourceNullValue("");
        binding15.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding15);

        customerCodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Memo No.:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        customerCodeLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel2.setText("Remarks:");
        customerCodeLabel2.setName("customerCodeLabel2"); // NOI18N

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding15.setSourceNullValue("");
        binding15.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding15);

        jLabel12.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel12.setText("Memo Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        // Displays amounts with thousands separators and two decimals, e.g. 1234.5 shows as
        // 1,234.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.amount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        // A typed whole amount comes back from the field as a Long.
        binding15.setConverter(new converter.DoubleConverter());
        bindingGroup.addBinding(binding15);

        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("Amount:");
        jLabel9.setName("jLabel9"); // NOI18N

        // dateFormat is not declared here, so it comes from the parent class; the same pattern is
        // used by the table's date renderer.
        memoDateField.setDateFormatString(dateFormat);
        memoDateField.setEnabled(false);
        memoDateField.setName("memoDateField"); // NOI18N
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.memoDate}"), memoDateField, BeanProperty.create("date"), "memoDateFieldDate");
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding15);

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        addButton1.setMnemonic('N');
        addButton1.setText("New");
        addButton1.setName("addButton1"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        saveButton.setMnemonic('P');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        supplierCustomerCodeField.setEnabled(false);
        supplierCustomerCodeField.setFilter(" ");
        supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N
        Binding b;
        // One lookup field serves both modes. It is bound to supplierCode with a Supplier lookup,
        // or to customerCode with a Customer lookup, and keeps the same binding name either way.
        if (formFunction == FormFunction.SUPPLIER) {
            b = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCustomerCodeField, BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(b);
            supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        } else {
            b = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), supplierCustomerCodeField, BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(b);
            supplierCustomerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        }
        // These fallbacks are set after the binding joined the group but before the group is bound
        // at the end of initComponents, so they still apply.
        b.setSourceNullValue(null);
        b.setSourceUnreadableValue(null);

        // Uses the same two-decimal display as amountField, but without a converter, unlike the
        // amount binding above.
        paidField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        paidField.setEnabled(false);
        paidField.setName("paidField"); // NOI18N
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.paid}"), paidField, BeanProperty.create("value"), "paidFieldValue");
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding15);

        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("Paid:");
        jLabel10.setName("jLabel10"); // NOI18N

        customerCodeLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel1.setText("Prepared By:");
        customerCodeLabel1.setName("customerCodeLabel1"); // NOI18N

        jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel11.setText("Print Count:");
        jLabel11.setName("jLabel11"); // NOI18N

        printCountField2.setEnabled(false);
        printCountField2.setName("printCountField2"); // NOI18N
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.printCount}"), printCountField2, BeanProperty.create("text"));
        binding15.setSourceNullValue("");
        binding15.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding15);

        companyCodeField.setEnabled(false);
        companyCodeField.setLookupType(BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField"); // NOI18N
        binding15 = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.areaCode}"), companyCodeField, BeanProperty.create("entity"), "companyCodeFieldEntity");
        binding15.setSourceNullValue(null);
        binding15.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding15);

        customerCodeLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        customerCodeLabel3.setText("Company:");
        customerCodeLabel3.setName("customerCodeLabel3"); // NOI18N

        // The table fills the top, with four rows of label and field pairs in two blocks below it.
        // The action buttons sit in one bottom row, pushed to the right by the 32767 gap.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane1)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, 32767)
                        .addComponent(printButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addButton1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                    .addComponent(customerCodeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(withdrawalNoLabel, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(supplierCustomerCodeField, GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
                                        .addGap(2, 2, 2))
                                    .addComponent(paymentNoField))
                                .addGap(22, 22, 22)
                                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(jLabel12)
                                    .addComponent(jLabel9)))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(customerCodeLabel2, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
                                    .addComponent(customerCodeLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(customerCodeLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(remarksField))
                                        .addGap(24, 24, 24))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(companyCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGap(26, 26, 26)))
                                .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(paidField, GroupLayout.Alignment.TRAILING)
                            .addComponent(amountField, GroupLayout.Alignment.TRAILING)
                            .addComponent(memoDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
                            .addComponent(printCountField2))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(paymentNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent(memoDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(withdrawalNoLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(supplierCustomerCodeField, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent(customerCodeLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(paidField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent(companyCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerCodeLabel3, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(printCountField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(customerCodeLabel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(customerCodeLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(addButton1)
                    .addComponent(deleteButton)
                    .addComponent(printButton))
                .addContainerGap())
        );
        // Gives each label and its field in these pairs the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel12, memoDateField});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {amountField, jLabel9});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {paymentNoField, withdrawalNoLabel});

        // Binds every binding in the group at once. The table binding was bound earlier on its
        // own, because its columns must exist before widths and renderers can be set on them.
        bindingGroup.bind();

        // Sizes the window from the preferred sizes, starting from the 1100 by 600 preferred size
        // set above.
        pack();
    }

    /**
     * Prints the selected memo's report, then increments its stored print count.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        // fetchEntityFromList is inherited and supplies the memo to print. The code after the
        // report call handles a null result.
        Memo memo = (Memo) fetchEntityFromList();

        // Any exception from the report call is caught and ignored, so a report failure does not
        // stop the count update below. If memo is null, the call throws inside the try and is
        // caught too.
        try {
            ReportLoader.showMemo(memo.getMemoNo(), entityManager);
        } catch (Exception ex) {
        }

        if (memo != null) {
            // The increment is applied to the list's memo and then to the instance found by memoNo
            // inside a transaction. For example, a memo printed twice before holds 2, and this
            // click stores 3.
            int printCount = 0;
            printCount = memo.getPrintCount() + 1;
            memo.setPrintCount(printCount);
            Memo memo1 = entityManager.find(Memo.class, memo.getMemoNo());
            // Begins a transaction only when none is active, so an already open transaction is
            // reused. The commit below then writes any other pending changes in it along with the
            // count.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
            }
            memo1.setPrintCount(memo.getPrintCount());
            entityManager.getTransaction().commit();
            // Reloads memo1 from the database after the commit.
            entityManager.refresh(memo1);
        }
    }

    /**
     * Returns true for every memo, so no condition in this form blocks deletion.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Returns true for every memo, so no condition in this form blocks saving.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Assigns the memo number only while adding, so an edited memo keeps its existing number. The
     * prefix follows the mode, CM for customers and SM for suppliers, and the inherited
     * generateTransactionSeries builds the series from the memo's site code and date. The site
     * code must be set before saving, since it is dereferenced here.
     */
    @Override
    protected void customSave() {
        Memo memo = (Memo) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            if (formFunction == FormFunction.CUSTOMER) {
                memo.setMemoNo(generateTransactionSeries("CM", memo.getSiteCode().getSiteCode(), memo.getMemoDate()));
            } else {
                memo.setMemoNo(generateTransactionSeries("SM", memo.getSiteCode().getSiteCode(), memo.getMemoDate()));
            }
        }
    }

    /**
     * Delegates unchanged to the base implementation.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
    }

    /**
     * Reloads memoList for the current mode: supplier mode loads memos with a supplierCode, and
     * customer mode loads memos with a customerCode. The event is not read, which is why the
     * constructor can pass null.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The same list is cleared and refilled rather than replaced, so the table binding and the
        // base class keep pointing at current data.
        memoList.clear();
        if (formFunction == FormFunction.SUPPLIER) {
            memoQuery = entityManager.createQuery("SELECT memo FROM Memo memo WHERE memo.supplierCode IS NOT NULL");
        } else {
            memoQuery = entityManager.createQuery("SELECT memo FROM Memo memo WHERE memo.customerCode IS NOT NULL");
        }
        memoList.addAll(memoQuery.getResultList());
    }
}
