/*
 * Swing form for entering supplier vouchers. The left panel filters and lists Counter rows of type
 * VR, and the right panel shows the selected voucher's header fields above a table of receipt and
 * return lines. Bean bindings tie the header fields to the selected row of the summary table. The
 * line table is a plain DefaultTableModel: rowSelectionChanged refills it from two queries, and
 * the Add Receipts and Add Returns lookups append to it. Each change to the lines recomputes the
 * voucher amount, customSave and customDelete walk the lines to set or clear the voucher number on
 * the matching entities, and every query and save goes through the one entityManager handed to the
 * base class.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.BaseEntity;
import entity.Counter;
import entity.Receivingreturn;
import entity.Receivingsummary;

import form.BaseForm;

import java.awt.GraphicsEnvironment;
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.LookupDialog;
import lookup.ReceivingreturnDialogforVoucher;
import lookup.ReceivingsummaryDialogforVoucher;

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
 * Voucher: a supplier's bill, kept as a Counter of type VR, gathering the supplier's posted
 * receipts (Receivingsummary) and returns (Receivingreturn, as negative amounts). Saving stamps
 * the voucher number on them, so no other voucher takes them; PaymentEntry's payable side settles
 * the voucher. It prints as "Counter".
 */
public class VoucherEntry extends BaseTransaction {

    /**
     * The Details text of a return line; every other line is a receipt.
     */
    private static final String RETURN = "RETURN";

    /**
     * Hands the widgets, list, entity class, entity manager and binding group to the base class,
     * registers the header fields and line buttons through addBaseEditableAlways, prepares the two
     * date filters, and then toggles the list panel once. It must run after initComponents,
     * because every call here reads a component built there.
     */
    public VoucherEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(counterList);
        setBaseClass(Counter.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBasePrintButton(printButton);
        setBasePostButton(postButton);
        // counterNoField and amountField are left out of this registration: the number is set by
        // customSave and the amount by recomputeAmount, not typed by the user.
        addBaseEditableAlways(counterDateField);
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(companyCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(addReceiptsButton);
        addBaseEditableAlways(addReturnsButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        showListButtonActionPerformed(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time in a GUI builder no persistence unit is opened. At run time it creates a
        // factory for unit PU and one EntityManager, which serves every query, find, commit and
        // rollback in this form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The starting query matches no rows (0 = 1), so the list is empty until performFilter
        // builds the real query.
        counterQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Counter c WHERE 0 = 1");
        // Wrapping the result in an observable list lets the table binding pick up the later clear
        // and addAll calls in performFilter without rebinding.
        counterList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(counterQuery.getResultList());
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
        counterNoField = new JTextField();
        jLabel2 = new JLabel();
        counterDateField = new JDateChooser();
        jLabel3 = new JLabel();
        supplierCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        companyCodeField = new BaseLookup();
        jLabel5 = new JLabel();
        documentNoField = new JTextField();
        jLabel6 = new JLabel();
        amountField = new JFormattedTextField();
        showListButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        postButton = new JButton();
        printButton = new JButton();
        jScrollPane2 = new JScrollPane();
        detailTable = new JTable();
        addReceiptsButton = new JButton();
        addReturnsButton = new JButton();
        deleteDetailButton = new JButton();

        // 400 is the same width that showListButtonActionPerformed restores when the list is shown
        // again.
        jSplitPane1.setDividerLocation(400);

        jLabel10.setText("Supplier:");
        supplierFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierFilter.setName("supplierFilter"); // NOI18N
        jLabel11.setText("Search:");
        searchFilter.setName("searchFilter"); // NOI18N
        jLabel12.setText("Date:");
        fromDateFilter.setDateFormatString(dateFormat);
        jLabel13.setText("To:");
        toDateFilter.setDateFormatString(dateFormat);
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE binding of counterList to summaryTable. Every column below is marked
        // non-editable, so the summary cells only display values, and edits go through the header
        // fields instead.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, counterList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${counterNo}"));
        columnBinding.setColumnName("Voucher No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode.supplierName}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${counterDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Columns 2 Date, 3 Amount and 4 Status, in the order of the bindings above.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            // The column-count check keeps getColumn from failing on an empty column model. The
            // indexes must be changed together with the column bindings above.
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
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

        jLabel1.setText("Voucher No.:");
        counterNoField.setEnabled(false);
        counterNoField.setName("counterNoField"); // NOI18N

        // Each header field reads the selected element of summaryTable, so selecting a row shows
        // that Counter. Enabled fields write their edits straight back into the same entity held
        // in counterList.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.counterNo}"), counterNoField, BeanProperty.create("text"), "counterNoFieldText");
        // With no row selected, the selectedElement path is unreadable, and the field shows an
        // empty string instead of raising an error.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Date:");
        counterDateField.setDateFormatString(dateFormat);
        counterDateField.setEnabled(false);
        counterDateField.setName("counterDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.counterDate}"), counterDateField, BeanProperty.create("date"), "counterDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Supplier:");
        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        // The supplier chosen here is what addReceiptsButtonActionPerformed and
        // addReturnsButtonActionPerformed read from the Counter to limit their lookups.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Company:");
        companyCodeField.setEnabled(false);
        companyCodeField.setLookupType(BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField"); // NOI18N

        // The company field uses the Area lookup type and binds to the Counter's areaCode
        // property.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.areaCode}"), companyCodeField, BeanProperty.create("entity"), "companyCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Invoice #:");
        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Amount:");
        // Amounts display with thousands separators and two decimals; for example, 12345.5 appears
        // as 12,345.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        // One-way READ binding: the field shows the Counter's amount and never writes back. The
        // value is changed only by recomputeAmount.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.amount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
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

        // Add, Edit, Delete, Save and Cancel get no listener in this method; the constructor
        // passes them to the base class, which drives them.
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

        postButton.setMnemonic('o');
        postButton.setText("Post");
        postButton.setName("postButton"); // NOI18N
        postButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                postButtonActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        // The columns of the voucher lookups; column 0 is the document key.
        detailTable.setModel(new DefaultTableModel(new Object[][] {}, new String[] {"Transaction #", "Document #", "Date", "Details", "Amount"}) {
            // Every cell is read-only, so lines change only through the add and delete buttons.
            // This keeps the amount total and the voucher numbers set on the entities in step with
            // the table.
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        detailTable.setName("detailTable"); // NOI18N
        detailTable.setRowHeight(20);
        jScrollPane2.setViewportView(detailTable);
        // Indexes 2 and 4 are Date and Amount in the header array above. recomputeAmount and stamp
        // also depend on this column order.
        detailTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        detailTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);

        addReceiptsButton.setMnemonic('t');
        addReceiptsButton.setText("Add Receipts");
        addReceiptsButton.setName("addReceiptsButton"); // NOI18N
        addReceiptsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addReceiptsButtonActionPerformed(evt);
            }
        });

        addReturnsButton.setText("Add Returns");
        addReturnsButton.setName("addReturnsButton"); // NOI18N
        addReturnsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addReturnsButtonActionPerformed(evt);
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
                            .addComponent(jLabel5))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(counterNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(documentNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4)
                            .addComponent(jLabel6))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(counterDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(companyCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(amountField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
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
                        .addComponent(postButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(addReceiptsButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addReturnsButton)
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
                    .addComponent(counterNoField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(counterDateField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(companyCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(showListButton)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(postButton)
                    .addComponent(printButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addReceiptsButton)
                    .addComponent(addReturnsButton)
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

        // Activates every binding added to the group. It runs last so that all bindings, including
        // the table binding bound earlier, belong to the group.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void showListButtonActionPerformed(ActionEvent evt) {
        // The constructor calls this once, so the form opens with the list hidden.
        jPanel3.setVisible(!jPanel3.isVisible());
        // Hiding moves the divider to 0, so the right panel takes the whole width. Showing
        // restores 400.
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // Prints the selected voucher by its number. updateButtonState enables Print only in
        // NORMAL state with a voucher selected, which is the case this cast relies on.
        ReportLoader.showCounter(((Counter) fetchEntityFromList()).getCounterNo(), entityManager);
    }

    /**
     * Posts a draft in its own locking transaction.
     */
    private void postButtonActionPerformed(ActionEvent evt) {
        // Both branches below end the entity manager's transaction, with a commit or a rollback.
        // They therefore rely on a transaction being active whenever performEdit returns true;
        // when it returns false, nothing here runs.
        if (performEdit(entityManager, summaryTable, counterList)) {
            Counter counter = (Counter) fetchEntityFromList();
            // Only a draft (N) moves to posted (A). Any other status rolls back without changes,
            // so posting the same voucher twice does nothing the second time.
            if (counter.getStatus() == 'N') {
                counter.setStatus('A');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, counter.getCounterNo() + " has been posted.");
            } else {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "This record is already posted.");
            }
            // Reloads the lines and recomputes the buttons from the new status; a voucher that is
            // now posted no longer counts as a draft for Delete and Post.
            rowSelectionChanged();
        }
    }

    /**
     * The lookups list only posted documents of the supplier that no voucher holds yet (the
     * subquery is their NOT IN list); the ones picked in this session are skipped when listed.
     */
    private void addReceiptsButtonActionPerformed(ActionEvent evt) {
        // The lookup is limited by the supplier code. With no supplier set, the method stops
        // before opening any dialog.
        Counter counter = (Counter) fetchEntityFromList();
        if (counter.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select supplier first.");
            return;
        }
        // The excluded set tests CounterNo and Status, the same values that stamp and posting
        // change. A receipt stamped by a saved voucher, or one still in draft, is left out of the
        // list.
        LookupDialog dialog = new ReceivingsummaryDialogforVoucher(null, counter.getSupplierCode().getSupplierCode(),
                "(SELECT rs.ReceivingNo FROM receivingsummary rs WHERE rs.CounterNo IS NOT NULL OR rs.Status <> 'A')", entityManager);
        // Each chosen key is loaded through this form's entity manager, so the row is built from
        // the same managed entity that stamp later updates. An empty choice adds nothing.
        for (Object key : pick(dialog)) {
            addRow(receiptRow(entityManager.find(Receivingsummary.class, key)));
        }
    }

    private void addReturnsButtonActionPerformed(ActionEvent evt) {
        Counter counter = (Counter) fetchEntityFromList();
        if (counter.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select supplier first.");
            return;
        }
        // Same exclusion rule as for receipts, applied to returns through their ReturnNo,
        // CounterNo and Status.
        LookupDialog dialog = new ReceivingreturnDialogforVoucher(null, counter.getSupplierCode().getSupplierCode(),
                "(SELECT rr.ReturnNo FROM receivingreturn rr WHERE rr.CounterNo IS NOT NULL OR rr.Status <> 'A')", entityManager);
        for (Object key : pick(dialog)) {
            addRow(returnRow(entityManager.find(Receivingreturn.class, key)));
        }
    }

    /**
     * Sizes the lookup to the usable desktop area, loads its rows, shows it, and then returns the
     * keys it reports once setVisible(true) has returned.
     */
    private List<Object> pick(LookupDialog dialog) {
        dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        dialog.loadData();
        dialog.setVisible(true);
        return dialog.getPrimaryKeyList();
    }

    /**
     * Builds a line in the detail table's column order: receiving number as the key, receipt
     * number as the document, actual received date, the fixed text Receiving, and the original
     * amount as a positive value.
     */
    private Object[] receiptRow(Receivingsummary receivingsummary) {
        return new Object[] {receivingsummary.getReceivingNo(), receivingsummary.getReceiptNo(), receivingsummary.getActualReceivedDate(), "Receiving", receivingsummary.getOriginalAmount()};
    }

    private Object[] returnRow(Receivingreturn receivingreturn) {
        // A return has no document number, so column 1 is empty. Details is RETURN, which stamp
        // uses to pick the entity type, and the amount is negated, so a return of 250.00 adds
        // -250.00 to the total.
        return new Object[] {receivingreturn.getReturnNo(), "", receivingreturn.getReturnDate(), RETURN, receivingreturn.getAmount() * -1};
    }

    /**
     * Drops a row whose key is already in column 0, so picking a document twice, or one already on
     * the voucher, leaves the table and amount unchanged.
     */
    private void addRow(Object[] row) {
        DefaultTableModel model = (DefaultTableModel) detailTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (row[0].equals(model.getValueAt(i, 0))) {
                return;
            }
        }
        model.addRow(row);
        // The amount is recomputed only when a row was actually added.
        recomputeAmount();
    }

    /**
     * Removed lines lose the voucher number at once; the change commits with the save.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // getSelectedRows gives view indexes, which are used here as model indexes. This holds
        // while detailTable has no row sorter, and it does not set one.
        int[] rows = detailTable.getSelectedRows();
        // Rows are removed from the highest index down, because removing a lower row first would
        // shift the later ones. For example, selected rows 1 and 3 are removed as 3, then 1.
        for (int i = rows.length - 1; i >= 0; i--) {
            // stamp must run before removeRow, because it reads the key and Details text from that
            // row.
            stamp(rows[i], null);
            ((DefaultTableModel) detailTable.getModel()).removeRow(rows[i]);
        }
        recomputeAmount();
    }

    /**
     * Sets the voucher number of the receipt or return on this model row.
     */
    private void stamp(int row, String counterNo) {
        // Column 0 holds the key and column 3 the Details text. Only a RETURN line maps to
        // Receivingreturn; any other text is treated as a Receivingsummary key.
        String key = detailTable.getModel().getValueAt(row, 0).toString();
        if (RETURN.equals(detailTable.getModel().getValueAt(row, 3))) {
            entityManager.find(Receivingreturn.class, key).setCounterNo(counterNo);
        } else {
            entityManager.find(Receivingsummary.class, key).setCounterNo(counterNo);
        }
    }

    /**
     * Sums column 4 over every row and rounds the total to two places with BaseEntity.round2. For
     * example, receipts of 1,000.00 and 500.25 with a return of -200.00 give 1,300.25. An empty
     * table sums to 0 before rounding.
     */
    private void recomputeAmount() {
        double amount = 0;
        for (int i = 0; i < detailTable.getModel().getRowCount(); i++) {
            amount += ((Number) detailTable.getModel().getValueAt(i, 4)).doubleValue();
        }
        ((Counter) fetchEntityFromList()).setAmount(BaseEntity.round2(amount));
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // Each new voucher starts as type VR, which performFilter selects on, and status N, which
        // updateButtonState treats as a draft.
        Counter counter = (Counter) super.performAdd(evt);
        counter.setType("VR");
        counter.setStatus('N');
        return counter;
    }

    @Override
    protected boolean canDelete() {
        // Counts the Payment rows whose counterNo is this Counter. Any count above zero blocks
        // deletion with a message, and zero lets the base class continue.
        Query query = entityManager.createQuery("SELECT COUNT(p) FROM Payment p WHERE p.counterNo = :counter");
        query.setParameter("counter", fetchEntityFromList());
        if (((Number) query.getSingleResult()).longValue() > 0) {
            JOptionPane.showMessageDialog(this, "This voucher has payments and cannot be deleted.");
            return false;
        }
        return true;
    }

    @Override
    protected void customDelete() {
        // Clears the voucher number on every listed receipt and return, so the voucher lookups can
        // offer them again. The lines come from the detail table, so it must hold the selected
        // voucher's lines when deletion runs.
        for (int i = 0; i < detailTable.getModel().getRowCount(); i++) {
            stamp(i, null);
        }
    }

    /**
     * A new voucher is numbered VR + site + year; every listed receipt and return gets the number.
     */
    @Override
    protected void customSave() {
        Counter counter = (Counter) fetchEntityFromList();
        // Only a voucher in ADD state gets a new number; an edited one keeps its number. The
        // Counter's site code and date must be set, because both feed the series.
        if (formState == BaseForm.FormState.ADD) {
            counter.setCounterNo(generateTransactionSeries("VR", counter.getSiteCode().getSiteCode(), counter.getCounterDate()));
        }
        // Stamping runs after numbering, so the lines of a new voucher receive the generated
        // number rather than null.
        for (int i = 0; i < detailTable.getModel().getRowCount(); i++) {
            stamp(i, counter.getCounterNo());
        }
    }

    /**
     * The lines are the receipts and returns that carry the selected voucher's number.
     */
    @Override
    protected void rowSelectionChanged() {
        // The lines are cleared first. With no selection, or an unsaved voucher that has no number
        // yet, the table stays empty.
        DefaultTableModel model = (DefaultTableModel) detailTable.getModel();
        model.setRowCount(0);
        Counter counter = (Counter) fetchEntityFromList();
        if (counter != null && counter.getCounterNo() != null) {
            // Receipts are listed first, ordered by receiving number, and returns follow, ordered
            // by return number.
            Query query = entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE r.counterNo = :counterNo ORDER BY r.receivingNo");
            query.setParameter("counterNo", counter.getCounterNo());
            for (Receivingsummary receivingsummary : (List<Receivingsummary>) query.getResultList()) {
                model.addRow(receiptRow(receivingsummary));
            }
            query = entityManager.createQuery("SELECT r FROM Receivingreturn r WHERE r.counterNo = :counterNo ORDER BY r.returnNo");
            query.setParameter("counterNo", counter.getCounterNo());
            for (Receivingreturn receivingreturn : (List<Receivingreturn>) query.getResultList()) {
                model.addRow(returnRow(receivingreturn));
            }
        }
        // Button state is recomputed for the new selection before the base class handles the
        // change.
        updateButtonState();
        super.rowSelectionChanged();
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // The base state is set first, so updateButtonState reads the new formState. Outside
        // NORMAL it disables Edit, Delete, Post and Print.
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * In NORMAL state the buttons follow the selected voucher and the user's rights: a draft (N)
     * is edited with " - Edit", posted with " - Approve" and deleted with " - Delete"; a posted
     * one is edited only with " - Edit Approved".
     */
    private void updateButtonState() {
        Counter counter = (Counter) fetchEntityFromList();
        boolean selected = formState == BaseForm.FormState.NORMAL && counter != null;
        boolean draft = selected && counter.getStatus() == 'N';
        // Right names are built by appending a suffix to baseTitle. Print needs only a selection
        // and the " - Print" right, whatever the status.
        editButton.setEnabled(selected && LoginInfo.hasRights(baseTitle + (draft ? " - Edit" : " - Edit Approved")));
        deleteButton.setEnabled(draft && LoginInfo.hasRights(baseTitle + " - Delete"));
        postButton.setEnabled(draft && LoginInfo.hasRights(baseTitle + " - Approve"));
        printButton.setEnabled(selected && LoginInfo.hasRights(baseTitle + " - Print"));
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The list is cleared in place, not replaced, so the table binding keeps observing the
        // same list object.
        counterList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // Type VR is always required. Each optional filter adds a clause and its parameter only
        // when that filter has a value.
        StringBuilder query = new StringBuilder("SELECT c FROM Counter c WHERE c.type = 'VR' ");
        if (supplierFilter.getEntity() != null) {
            query.append("AND c.supplierCode = :supplier ");
            param.put("supplier", supplierFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (c.counterNo LIKE :search OR c.documentNo LIKE :search) ");
            // Search matches a substring of the voucher or document number; for example, the text
            // 123 becomes %123%.
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive, and either one may be left empty.
            query.append("AND c.counterDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND c.counterDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append("ORDER BY c.counterNo");
        // counterQuery is replaced on every run. Parameters are bound from the map, which holds
        // exactly the names the clauses above added.
        counterQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            counterQuery.setParameter(key, param.get(key));
        }
        counterList.addAll(counterQuery.getResultList());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addReceiptsButton;
    private JButton addReturnsButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private BaseLookup companyCodeField;
    private JDateChooser counterDateField;
    /**
     * Observable list of vouchers behind summaryTable. performFilter refills it, and
     * fetchEntityFromList reads the selected voucher from it through the base class.
     */
    private List<Counter> counterList;
    private JTextField counterNoField;
    private Query counterQuery;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    /**
     * Holds the selected voucher's receipt and return lines. Column 0 is the key, column 3 tells
     * the two kinds apart, and column 4 feeds the voucher total.
     */
    private JTable detailTable;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * The single persistence context for this form. The posting transaction, the stamp lookups and
     * every query all run through it.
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
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JButton postButton;
    private JButton printButton;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton showListButton;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierFilter;
    private JDateChooser toDateFilter;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
