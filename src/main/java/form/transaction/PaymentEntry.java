/*
 * Runs a two-pane Swing form for recording payments, either receivable payments tied to customers
 * or payable payments tied to suppliers, chosen once through FormFunction. performFilter loads
 * Paymentsummary rows into the left list. Selecting one makes rowSelectionChanged copy its Payment
 * and Paymentdetails children into two bound lists that feed the right-hand tables, while the
 * header fields bind straight to the selected summary. The detail buttons link payments to source
 * documents or add tender lines, and the save, delete and withholding hooks adjust those links.
 * This file's queries, finds and writes go through the entityManager created in initComponents.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import entity.BaseEntity;
import entity.Counter;
import entity.Item;
import entity.Memo;
import entity.Payment;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Receiving;
import entity.Receivingreturn;
import entity.Receivingsummary;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Query;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;

import lookup.LookupDialog;
import lookup.ReceivableItemsDialog;
import lookup.VoucherDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.BindingGroup;

import renderer.PaymentTypeRenderer;

/**
 * Feeds BaseTransaction, through the setBase and addBase calls in the constructor, with its list,
 * table, entity class, entity manager, binding group and buttons. It then overrides canSave,
 * customSave, customDelete, performAdd, performEdit, performDelete, performFilter,
 * rowSelectionChanged and setFormState to add the payment rules.
 */
public class PaymentEntry extends BaseTransaction {

    /**
     * Selects which side the form serves. The value decides the labels, the hidden columns, the
     * lookup types and the bound code property. It also decides the type letter, 'R' or 'P', the
     * series prefix, and whether an advance creates a Withdrawalsummary or a Receivingsummary.
     */
    public enum FormFunction {
        RECEIVABLE, PAYABLE,
    }
    /**
     * Series prefix passed to generateTransactionSeries in customSave, for receivable payments
     * only; payable payments use the literal "CV" instead.
     */
    String type = "AR";

    public PaymentEntry(FormFunction formFunction) {
        // Has to be assigned before initComponents, which reads formFunction to choose lookup
        // types and the code binding. Left null, every == PAYABLE test there is false and the form
        // would be wired for customers even in payable mode.
        this.formFunction = formFunction;
        initComponents();
        // Hands the filter button, table, list, entity class, entity manager, binding group and
        // the five action buttons to the base class, so its add, edit, save, cancel and delete
        // flow can operate on this form's components.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(paymentsummaryList);
        setBaseClass(Paymentsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);

        // Site and customer/supplier are registered through addBaseEditableOnAdd, while the
        // document number, remarks, company, detail buttons, date field and percent buttons below
        // go through addBaseEditableAlways.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableOnAdd(supplierCustomerCodeField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(companyCodeField);

        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
        addBaseEditableAlways(advanceButton);
        addBaseEditableAlways(preparedDateField);

        addBaseEditableAlways(percent1Button);
        addBaseEditableAlways(percent2Button);

        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);

        // Columns are removed by view index in binding order. Summary columns are 0 Payment No, 1
        // Customer, 2 Supplier, 3 Date and 4 Amount. Payment columns are 0 System #, 1 Date, 2
        // Invoice #, 3 Orig Amount, 4 Paid Amount, 5 Balance from bal and 6 Balance from
        // receivingNo.balance. Payable drops Customer and the bal column; receivable drops
        // Supplier and the receivingNo.balance column. In both modes view columns 0 to 4 keep
        // their meaning and one Balance stays at 5.
        if (formFunction == FormFunction.PAYABLE) {
            customerCodeLabel.setText("Supplier:");
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(1));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(5));
            customerSupplierLabel.setText("Supplier:");
            withdrawalReceivingLabel.setText("RR#:");
        } else {
            // Receivable mode hides the withdrawal filter and the check button and renames the two
            // voucher buttons; addDetailButtonActionPerformed then opens ReceivableItemsDialog
            // instead of VoucherDialog.
            withdrawalReceivingLabel.setVisible(false);
            withdrawalNoFilter.setVisible(false);
            customerCodeLabel.setText("Customer:");
            summaryTable.getColumnModel().removeColumn(summaryTable.getColumnModel().getColumn(2));
            paymentTable.getColumnModel().removeColumn(paymentTable.getColumnModel().getColumn(6));
            customerSupplierLabel.setText("Customer:");
            withdrawalReceivingLabel.setText("Invoice #:");
            addDetailButton.setText("Add Detail");
            deleteDetailButton.setText("Delete Detail");
            printCheckButton.setVisible(false);
         
        }
        // Registered after the mode branch, so printCheckButton has already been hidden in
        // receivable mode by the time the base class receives it as its post button.
        setBasePrintButton(printDocumentButton);
        setBasePostButton(printCheckButton);

        // jPanel3 starts visible, so this toggle hides the list pane, moves the divider to 0 and
        // labels the button "Show List"; the form opens showing just the entry pane.
        showListButtonActionPerformed(null);
        // advanceButton was registered above as always editable but is hidden here, so
        // advanceButtonActionPerformed runs only if the button is made visible again.
        advanceButton.setVisible(false);
    }
    private String search;
    /**
     * Set once in the constructor; every later branch on receivable versus payable reads this
     * field.
     */
    private FormFunction formFunction;

    /**
     * Builds the queries, bound lists, tables, cell editors, header fields and layouts, and wires
     * each button to its handler. Bindings are collected in bindingGroup and the group is bound at
     * the end, after every setting below is in place.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Each PaymentEntry builds its own EntityManagerFactory from the "PU" persistence unit and
        // one EntityManager from it. Every query, find, persist, remove and transaction call
        // written in this file uses that manager. At design time it stays null, and so do the
        // queries below.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The always-false WHERE 0 = 1 returns no rows, so each observable list starts empty.
        // Being observable, the lists let the bound tables repaint as performFilter and
        // rowSelectionChanged add and clear elements. performFilter later replaces
        // paymentsummaryQuery with a query of its own.
        paymentsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentsummary p JOIN FETCH p.customerCode WHERE 0 = 1");
        paymentsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentsummaryQuery.getResultList());
        paymentQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Payment p WHERE  0 = 1");
        paymentList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentQuery.getResultList());
        paymentdetailsQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Paymentdetails p WHERE 0 = 1");
        paymentdetailsList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(paymentdetailsQuery.getResultList());
        bankCombo = new javax.swing.JComboBox();
        paymentTypeCombo = new javax.swing.JComboBox();
        // Loads only banks with status 'A', ordered by name and then branch. This list backs
        // bankCombo, the editor of the Bank column in the tender table.
        bankQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b WHERE b.status = 'A' ORDER BY b.bankName, b.branch");
        bankList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(bankQuery.getResultList());
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        documentNoFilter = new javax.swing.JTextField();
        withdrawalReceivingLabel = new javax.swing.JLabel();
        toDateFilter = new com.toedter.calendar.JDateChooser();
        customerCodeFilter = new lookup.BaseLookup();
        customerSupplierLabel = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        fromDateFilter = new com.toedter.calendar.JDateChooser();
        withdrawalNoFilter = new lookup.BaseLookup();
        filterButton = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        summaryTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        paymentTable = new javax.swing.JTable();
        deleteDetailButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        cancelButton = new javax.swing.JButton();
        customerCodeLabel = new javax.swing.JLabel();
        supplierCustomerCodeField = new lookup.BaseLookup();
        withdrawalNoLabel1 = new javax.swing.JLabel();
        preparedDateField = new com.toedter.calendar.JDateChooser();
        paymentNoField = new javax.swing.JTextField();
        preparedByField = new lookup.BaseLookup();
        jLabel5 = new javax.swing.JLabel();
        withdrawalNoLabel = new javax.swing.JLabel();
        withdrawalNoLabel2 = new javax.swing.JLabel();
        documentNoField = new javax.swing.JTextField();
        printCheckButton = new javax.swing.JButton();
        printDocumentButton = new javax.swing.JButton();
        jScrollPane3 = new javax.swing.JScrollPane();
        paymentdetailsTable = new javax.swing.JTable();
        addPaymentDetailsButton = new javax.swing.JButton();
        deletePaymentDetailsButton = new javax.swing.JButton();
        siteCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        percent1Button = new javax.swing.JButton();
        percent2Button = new javax.swing.JButton();
        showListButton = new javax.swing.JButton();
        advanceButton = new javax.swing.JButton();
        remarksField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        paidAmountField = new javax.swing.JFormattedTextField();
        jLabel10 = new javax.swing.JLabel();
        paidAmountField1 = new javax.swing.JFormattedTextField();
        jLabel11 = new javax.swing.JLabel();
        advanceField = new javax.swing.JFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        deleteButton = new javax.swing.JButton();
        addDetailButton = new javax.swing.JButton();
        companyCodeField = new lookup.BaseLookup();
        customerCodeLabel1 = new javax.swing.JLabel();

        bankCombo.setName("bankCombo"); // NOI18N

        // Binds bankList to the combo's items so the Bank cell editor offers exactly the loaded
        // banks; a null or unreadable source maps to null.
        org.jdesktop.swingbinding.JComboBoxBinding jComboBoxBinding = org.jdesktop.swingbinding.SwingBindings.createJComboBoxBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo, "bankComboElements");
        jComboBoxBinding.setSourceNullValue(null);
        jComboBoxBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jComboBoxBinding);

        // These five codes are the only values the Payment Type editor offers. The renderer shows
        // each one through paymentTypeConverter.convertForward instead of the raw code, and
        // recomputeWithholdingTax keys its lines on the '1' and '5' types.
        paymentTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "M", "C", "O", "1", "5" }));
        paymentTypeCombo.setName("paymentTypeCombo"); // NOI18N
        paymentTypeCombo.setRenderer(new javax.swing.DefaultListCellRenderer(){

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
                // super sets the colours, selection state and default text first; the converter
                // text then replaces that text, but only for non-null values.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null)
                {
                    setText(paymentTypeConverter.convertForward(value).toString());
                }
                return this;
            }
        });

        setPreferredSize(new java.awt.Dimension(1359, 614));

        // 400 matches the divider position that showListButtonActionPerformed restores when the
        // list is shown again.
        jSplitPane1.setDividerLocation(400);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setPreferredSize(new java.awt.Dimension(1200, 623));

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        withdrawalReceivingLabel.setText("Invoice #:");
        withdrawalReceivingLabel.setName("withdrawalReceivingLabel"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        // The default lookup is Customer, and payable mode overrides it to Supplier, which works
        // only because formFunction is set before initComponents runs. The chosen entity becomes
        // the :customer parameter in performFilter.
        customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Customer);
        if (formFunction == FormFunction.PAYABLE)
        {
            customerCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        }
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        customerSupplierLabel.setText("Customer:");
        customerSupplierLabel.setName("customerSupplierLabel"); // NOI18N

        jLabel15.setText("Date:");
        jLabel15.setName("jLabel15"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        // In receivable mode this lookup picks a Withdrawalsummary, and in payable mode a
        // receiving. performFilter compares the picked entity with the joined withdrawalsummary or
        // receivingsummary to match.
        withdrawalNoFilter.setFilter(null);
        withdrawalNoFilter.setLookupType(lookup.BaseLookup.LookupType.Withdrawalsummary);
        if (formFunction == FormFunction.PAYABLE)
        {
            withdrawalNoFilter.setLookupType(lookup.BaseLookup.LookupType.ReceivingForPayment);
        }
        withdrawalNoFilter.setName("withdrawalNoFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("To:");
        jLabel16.setName("jLabel16"); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Lays out the left filter panel: labels in a trailing-aligned column, the document and
        // withdrawal filters beside the date pair and the Load button, and the customer lookup
        // spanning the full width.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(jLabel17)
                    .addComponent(customerSupplierLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 147, Short.MAX_VALUE)
                            .addComponent(documentNoFilter, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel15)
                            .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(toDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(filterButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(customerCodeFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(customerSupplierLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fromDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15)
                    .addComponent(withdrawalReceivingLabel)
                    .addComponent(withdrawalNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel17, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(documentNoFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(toDateFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap())
        );

        // Each linkSize call gives a label and its field the same height, so the filter rows line
        // up.
        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {withdrawalNoFilter, withdrawalReceivingLabel});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

        jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, customerSupplierLabel});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With a row sorter the view order can differ from the order of paymentsummaryList, which
        // is why code that picks rows by index converts them to model indices.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // This column order fixes the indices the constructor uses to remove the Customer or
        // Supplier column. The widths and renderers set just below use the same indices.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentsummaryList, summaryTable, "summaryTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo}"));
        columnBinding.setColumnName("Payment No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${totalPayment}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Widths and renderers are set by index while all five columns are still present; the
        // constructor removes a column only after initComponents returns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(20);
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(2).setPreferredWidth(100);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setPreferredWidth(40);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        }

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 527, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

        saveButton.setMnemonic('P');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // paymentTable sorts too, so deleteDetailButtonActionPerformed converts the selected view
        // row back to a paymentList index before it removes anything.
        paymentTable.setAutoCreateRowSorter(true);
        paymentTable.setName("paymentTable"); // NOI18N
        paymentTable.setRowHeight(20);
        paymentTable.setRowSelectionAllowed(false);

        // Binds paymentList, not the summary's own payment list. Every handler that adds or
        // removes a Payment therefore updates both lists, so the table and the entity graph stay
        // in step.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentList, paymentTable, "paymentTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transactionNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transactionDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${invoiceNo}"));
        columnBinding.setColumnName("Invoice #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${originalAmount}"));
        columnBinding.setColumnName("Orig Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paidAmount}"));
        columnBinding.setColumnName("Paid Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bal}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // A second column, also named "Balance", reads the balance of the linked receiving. The
        // constructor keeps only one of the two Balance columns in each mode.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo.balance}"));
        columnBinding.setColumnName("Balance");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(paymentTable);
        // The renderers and the Paid Amount editor are attached by index before the constructor
        // removes column 5 or 6, so these indices follow the full seven-column order.
        if (paymentTable.getColumnModel().getColumnCount() > 0) {
            paymentTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            paymentTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            paymentTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            paymentTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        }

        // In receivable mode the constructor renames this button and addDetailButton to "Delete
        // Detail" and "Add Detail".
        deleteDetailButton.setText("Delete Voucher");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        customerCodeLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel.setText("Customer:");
        customerCodeLabel.setName("customerCodeLabel"); // NOI18N

        supplierCustomerCodeField.setEnabled(false);
        supplierCustomerCodeField.setFilter(" ");
        supplierCustomerCodeField.setName("supplierCustomerCodeField"); // NOI18N
        supplierCustomerCodeField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                supplierCustomerCodeFieldPropertyChange(evt);
            }
        });
        // The code field edits the selected summary's supplierCode in payable mode and its
        // customerCode in receivable mode, each with a matching lookup type.
        // addDetailButtonActionPerformed refuses to run while that property is null.
        org.jdesktop.beansbinding.Binding codeBinding;
        if (formFunction == FormFunction.PAYABLE)
        {
            codeBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(codeBinding);
            supplierCustomerCodeField.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        }
        else
        {
            codeBinding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.customerCode}"), supplierCustomerCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCustomerCodeFieldEntity");
            bindingGroup.addBinding(codeBinding);
            supplierCustomerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        }
        // These null settings are applied after addBinding but still take effect, because the
        // group is bound only at the end of this method.
        codeBinding.setSourceNullValue(null);
        codeBinding.setSourceUnreadableValue(null);

        withdrawalNoLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel1.setText("Document No.:");
        withdrawalNoLabel1.setName("withdrawalNoLabel1"); // NOI18N

        preparedDateField.setDateFormatString(dateFormat);
        preparedDateField.setEnabled(false);
        preparedDateField.setName("preparedDateField"); // NOI18N
        // Every header field from here on takes its value from summaryTable's selectedElement with
        // the READ_WRITE strategy. Selecting a row shows that summary, and editing a field writes
        // back into the same entity.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentDate}"), preparedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "preparedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        paymentNoField.setEnabled(false);
        paymentNoField.setName("paymentNoField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.paymentNo}"), paymentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "paymentNoFieldText");
        // Text fields map a null source to an empty string, whereas the entity, date and value
        // fields map it to null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel5.setText("Payment Date");
        jLabel5.setName("jLabel5"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel.setText("Payment No:");
        withdrawalNoLabel.setName("withdrawalNoLabel"); // NOI18N

        withdrawalNoLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        withdrawalNoLabel2.setText("Prepared By:");
        withdrawalNoLabel2.setName("withdrawalNoLabel2"); // NOI18N

        documentNoField.setEnabled(false);
        documentNoField.setName("documentNoField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentNo}"), documentNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "documentNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        printCheckButton.setText("Print Check");
        printCheckButton.setName("printCheckButton"); // NOI18N
        printCheckButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printCheckButtonActionPerformed(evt);
            }
        });

        printDocumentButton.setText("Print Document");
        printDocumentButton.setName("printDocumentButton"); // NOI18N
        printDocumentButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printDocumentButtonActionPerformed(evt);
            }
        });

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // Unlike the other two tables, this one gets no row sorter. convertRowIndexToModel on it
        // returns the row unchanged, and view rows follow the order of paymentdetailsList.
        paymentdetailsTable.setName("paymentdetailsTable"); // NOI18N
        paymentdetailsTable.setRowHeight(20);
        paymentdetailsTable.setRowSelectionAllowed(false);

        // Columns are 0 Payment Type, 1 Bank, 2 Check No, 3 Check Date, 4 Amount and 5 Adj. The
        // editors and renderers below are attached by these indices, and updateButtonState toggles
        // the same columns by name.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, paymentdetailsTable, "paymentdetailsTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentType}"));
        columnBinding.setColumnName("Payment Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(entity.Bank.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Check Date (MMDDYY)");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${adjustment}"));
        columnBinding.setColumnName("Adj");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane3.setViewportView(paymentdetailsTable);
        if (paymentdetailsTable.getColumnModel().getColumnCount() > 0) {
            // The type and bank cells edit through the two combos built at the top of this method,
            // the check date through DateEditor, and the two amount columns through DoubleEditor.
            paymentdetailsTable.getColumnModel().getColumn(0).setCellEditor(new javax.swing.DefaultCellEditor(paymentTypeCombo));
            paymentdetailsTable.getColumnModel().getColumn(0).setCellRenderer(new PaymentTypeRenderer());
            paymentdetailsTable.getColumnModel().getColumn(1).setCellEditor(new javax.swing.DefaultCellEditor(bankCombo));
            paymentdetailsTable.getColumnModel().getColumn(3).setCellEditor(new editor.DateEditor());
            paymentdetailsTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            paymentdetailsTable.getColumnModel().getColumn(4).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            paymentdetailsTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            // Adj gets "#,###.##" where Amount gets "#,##0.00". Read as DecimalFormat patterns,
            // 0.5 prints as ".5" under the first and "0.50" under the second, and 1234.5 prints as
            // "1,234.5" and "1,234.50".
            paymentdetailsTable.getColumnModel().getColumn(5).setCellEditor(new editor.DoubleEditor("#,###.##"));
            paymentdetailsTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }

        addPaymentDetailsButton.setText("+");
        addPaymentDetailsButton.setName("addPaymentDetailsButton"); // NOI18N
        addPaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addPaymentDetailsButtonActionPerformed(evt);
            }
        });

        deletePaymentDetailsButton.setText("-");
        deletePaymentDetailsButton.setName("deletePaymentDetailsButton"); // NOI18N
        deletePaymentDetailsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deletePaymentDetailsButtonActionPerformed(evt);
            }
        });

        // customSave reads the site code to build the series number, so a new summary needs a site
        // before it is posted.
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        // The 1% and 5% buttons call recomputeWithholdingTax with 0.01f and 0.05f, and that method
        // compares its argument against exactly those float literals.
        percent1Button.setText("1%");
        percent1Button.setName("percent1Button"); // NOI18N
        percent1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                percent1ButtonActionPerformed(evt);
            }
        });

        percent2Button.setText("5%");
        percent2Button.setName("percent2Button"); // NOI18N
        percent2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                percent2ButtonActionPerformed(evt);
            }
        });

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        advanceButton.setText("Advance");
        advanceButton.setName("advanceButton"); // NOI18N
        advanceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                advanceButtonActionPerformed(evt);
            }
        });

        // Remarks matter to canSave, which blocks saving while remarks are null and the first
        // tender line's adjustment exceeds 2% of a payment's paid amount.
        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Remarks:");
        jLabel3.setName("jLabel3"); // NOI18N

        paidAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        paidAmountField.setEnabled(false);
        paidAmountField.setName("paidAmountField"); // NOI18N
        // The three disabled amount fields show the selected summary's invoicePaid, actualPaid and
        // advance. advance is the value customSave turns into an advance document.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.invoicePaid}"), paidAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "paidAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel10.setText("Total Invoice Paid:");
        jLabel10.setName("jLabel10"); // NOI18N

        paidAmountField1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        paidAmountField1.setEnabled(false);
        paidAmountField1.setName("paidAmountField1"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualPaid}"), paidAmountField1, org.jdesktop.beansbinding.BeanProperty.create("value"));
        bindingGroup.addBinding(binding);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel11.setText("Actual Amount Paid:");
        jLabel11.setName("jLabel11"); // NOI18N

        advanceField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        advanceField.setEnabled(false);
        advanceField.setName("advanceField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.advance}"), advanceField, org.jdesktop.beansbinding.BeanProperty.create("value"), "advanceFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel1.setText("Advance:");
        jLabel1.setName("jLabel1"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addDetailButton.setText("Add Voucher");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
            }
        });

        // The field labelled "Company:" edits the summary's areaCode through an Area lookup.
        companyCodeField.setEnabled(false);
        companyCodeField.setLookupType(lookup.BaseLookup.LookupType.Area);
        companyCodeField.setName("companyCodeField"); // NOI18N
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement.areaCode}"), companyCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        customerCodeLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        customerCodeLabel1.setText("Company:");
        customerCodeLabel1.setName("customerCodeLabel1"); // NOI18N

        // Lays out the right panel from top to bottom: header fields in two label/field column
        // pairs, then the tender table with its + and - buttons, the main action button row, a
        // separator, the payment table, and finally the voucher buttons.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
            .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(advanceButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addDetailButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(showListButton)
                        .addGap(5, 5, 5)
                        .addComponent(printCheckButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printDocumentButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(percent1Button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(percent2Button)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 232, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(deletePaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(addPaymentDetailsButton))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane3))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(withdrawalNoLabel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(withdrawalNoLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(customerCodeLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(customerCodeLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(supplierCustomerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(documentNoField)
                            .addComponent(remarksField)
                            .addComponent(paymentNoField)
                            .addComponent(advanceField)
                            .addComponent(companyCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel11, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel10, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paidAmountField)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedDateField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(preparedByField, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(paidAmountField1))
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(preparedByField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(supplierCustomerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(customerCodeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(withdrawalNoLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(paymentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(preparedDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(customerCodeLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(companyCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(paidAmountField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(paidAmountField1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(documentNoField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(withdrawalNoLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(remarksField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(advanceField, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addPaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deletePaymentDetailsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 58, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(editButton)
                    .addComponent(printCheckButton)
                    .addComponent(printDocumentButton)
                    .addComponent(percent1Button)
                    .addComponent(percent2Button)
                    .addComponent(showListButton)
                    .addComponent(deleteButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(deleteDetailButton)
                    .addComponent(advanceButton)
                    .addComponent(addDetailButton))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel5, preparedDateField});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {paymentNoField, withdrawalNoLabel});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {preparedByField, withdrawalNoLabel2});

        jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel2, siteCodeField});

        jSplitPane1.setRightComponent(jPanel1);

        // The content pane holds only the split pane, with the list on the left and the entry
        // panel on the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1347, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 678, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // Activates the bindings still pending in the group, including every header-field binding.
        // From here on, selecting a row in summaryTable drives the header fields.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Removes the selected payment row. Its paid amount is zeroed and it is unhooked from
     * whichever withdrawal, receiving or counter holds it. It is then dropped from both lists and
     * from the entity manager, after which the touched document and the summary redistribute their
     * remaining payments.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // The selected view row is converted to a model index because paymentTable can be sorted.
        Payment payment = paymentList.get(paymentTable.convertRowIndexToModel(paymentTable.getSelectedRow()));
        // The paid amount is set to 0 before any of the document and summary recalculations below
        // run.
        payment.setPaidAmount(0d);

        if (payment.getWithdrawalNo() != null) {
            payment.getWithdrawalNo().getPaymentList().remove(payment);
            // A withdrawal whose number equals the payment number is the advance document that
            // customSave creates for receivables. Deleting its payment also deletes that document
            // and its first line.
            if (payment.getWithdrawalNo().getWithdrawalNo().equals(payment.getPaymentNo().getPaymentNo())) {
                Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, payment.getPaymentNo().getPaymentNo());
                Withdrawal withdrawal = withdrawalsummary.getWithdrawalList().get(0);
                payment.setWithdrawalNo(null);
                entityManager.remove(withdrawal);
                entityManager.remove(withdrawalsummary);

                // commit needs an active transaction, so this path expects the edit to have one
                // open. begin then opens a fresh transaction for the rest of the edit, after the
                // deletions are written.
                entityManager.getTransaction().commit();
                entityManager.getTransaction().begin();
            }
        } 

        if (payment.getReceivingNo() != null) {
            payment.getReceivingNo().getPaymentList().remove(payment);
        } 
        if (payment.getCounterNo() != null) {
            payment.getCounterNo().getPaymentList().remove(payment);
        }
        // The payment leaves paymentList, so its row disappears, and remove schedules its
        // deletion. Its links are still read afterwards to find the documents that need
        // recalculating.
        paymentList.remove(payment);
        entityManager.remove(payment);

        // In the advance case, setWithdrawalNo(null) above leaves this link null, so
        // reassignPayments runs only for ordinary withdrawals.
        if (payment.getWithdrawalNo() != null) {
            payment.getWithdrawalNo().reassignPayments();
        }
        if (payment.getReceivingNo() != null) {
            payment.getReceivingNo().reassignPayments();
        }
        // Summary-level reallocation runs only while the summary still reports a total payment
        // above zero.
        paymentsummary.getPaymentList().remove(payment);
        if (paymentsummary.getTotalPayment() > 0d) {
            paymentsummary.reallocatePayments();
        }
        // Focus moves to the last row and the Paid Amount column, which is view index 4 in both
        // modes.
        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(4, 4);

    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Prints a check for the selected tender line. This runs in payable mode only, because the
     * constructor hides the button in receivable mode and the payee is read from supplierCode.
     */
    private void printCheckButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printCheckButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // The index taken from paymentdetailsTable is applied to the summary's own details list.
        // rowSelectionChanged copies that list into paymentdetailsList in order, and the table has
        // no sorter, so both indices name the same line.
        Paymentdetails paymentdetails = paymentsummary.getPaymentdetailsList().get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
        try {
            // The payee is the supplier's account name when it is non-null and non-empty, and the
            // supplier name otherwise. The date and amount come from the selected tender line.
            ReportLoader.showCheck("BDO", paymentsummary.getSupplierCode().getAccountName() != null && !paymentsummary.getSupplierCode().getAccountName().isEmpty() ? paymentsummary.getSupplierCode().getAccountName() : paymentsummary.getSupplierCode().getSupplierName(), paymentdetails.getDepositDate(), paymentdetails.getAmount(), entityManager);
        } catch (JRException ex) {
            // A report or I/O failure shows its message in a dialog and leaves the form unchanged.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printCheckButtonActionPerformed

    /**
     * Chooses the report by summary type: 'P', which performAdd sets in payable mode, prints a
     * check voucher, and any other type prints a payment receipt.
     */
    private void printDocumentButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printDocumentButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        try {
            if (paymentsummary.getType() == 'P') {
                ReportLoader.showCheckVoucher(paymentsummary.getPaymentNo(), entityManager);
            } else {
                ReportLoader.showPaymentReceipt(paymentsummary.getPaymentNo(), entityManager);
            }
        } catch (JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_printDocumentButtonActionPerformed

    /**
     * Adds a blank tender line, linked in both directions and shown in the table; this method
     * calls no persist itself. performAdd uses it to give every new summary a first line, the one
     * that canSave and recomputeWithholdingTax read at index 0.
     */
    private void addPaymentDetailsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addPaymentDetailsButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails paymentdetails = new Paymentdetails();
        paymentdetails.setPaymentNo(paymentsummary);
        paymentsummary.getPaymentdetailsList().add(paymentdetails);
        paymentdetailsList.add(paymentdetails);

    }//GEN-LAST:event_addPaymentDetailsButtonActionPerformed

    /**
     * Removes the selected tender line from both lists and from the entity manager, then lets the
     * summary reallocate its payments. With no selection it shows only a message.
     */
    private void deletePaymentDetailsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deletePaymentDetailsButtonActionPerformed
        if (paymentdetailsTable.getSelectedRow() != -1) {
            Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
            Paymentdetails paymentdetails = paymentdetailsList.get(paymentdetailsTable.convertRowIndexToModel(paymentdetailsTable.getSelectedRow()));
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.reallocatePayments();
        } else {
            JOptionPane.showMessageDialog(this, "Nothing to remove.");
        }
    }//GEN-LAST:event_deletePaymentDetailsButtonActionPerformed

    private void percent1ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_percent1ButtonActionPerformed
        recomputeWithholdingTax(0.01f);
    }//GEN-LAST:event_percent1ButtonActionPerformed

    private void percent2ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_percent2ButtonActionPerformed
        recomputeWithholdingTax(0.05f);
    }//GEN-LAST:event_percent2ButtonActionPerformed

    /**
     * Toggles the list pane. Hiding it sets the divider to 0, showing it restores 400, and the
     * button text names the next action.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showListButtonActionPerformed
        jPanel3.setVisible(!jPanel3.isVisible());
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }//GEN-LAST:event_showListButtonActionPerformed

    /**
     * Adds an empty payment, with no linked document and zero paid amount, to the summary and to
     * paymentList. It then sorts paymentList, which requires Payment to be Comparable, and moves
     * focus to the last row at view column 3.
     */
    private void advanceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_advanceButtonActionPerformed
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

        Payment payment = new Payment();
        payment.setPaymentNo(paymentsummary);
        payment.setPaidAmount(0d);

        paymentsummary.getPaymentList().add(payment);
        paymentList.add(payment);
        Collections.sort(paymentList);

        selectRow(paymentTable, paymentList.size() - 1);
        paymentTable.requestFocusInWindow();
        paymentTable.setColumnSelectionInterval(3, 3);
    }//GEN-LAST:event_advanceButtonActionPerformed

    private void supplierCustomerCodeFieldPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_supplierCustomerCodeFieldPropertyChange
    }//GEN-LAST:event_supplierCustomerCodeFieldPropertyChange

    /**
     * Opens a lookup of documents for the summary's customer or supplier, excluding the documents
     * already listed. Each picked document becomes a new persisted Payment linked to it.
     */
    private void addDetailButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

        // Receivable mode needs customerCode on the summary and payable mode needs supplierCode;
        // without it, only a message appears.
        if (formFunction == FormFunction.RECEIVABLE && paymentsummary.getCustomerCode() == null) {
            javax.swing.JOptionPane.showMessageDialog(this, "No Customer selected.");
        } else if (formFunction == FormFunction.PAYABLE && paymentsummary.getSupplierCode() == null) {
            javax.swing.JOptionPane.showMessageDialog(this, "No Supplier selected.");
        } else {
            // builds "('no1', 'no2', ...)" from the transactions already listed
            StringBuilder filter = new StringBuilder();
            // Reads column 0, the System # of each row, in view order. With no rows the loop never
            // runs and the dialog receives an empty filter string.
            for (int i = 0; i < paymentTable.getRowCount(); i++) {
                if (i == 0) {
                    filter.append("('").append(paymentTable.getValueAt(i, 0).toString()).append("'");
                } else {
                    filter.append(", '").append(paymentTable.getValueAt(i, 0).toString()).append("'");
                }
                if (i == paymentTable.getRowCount() - 1) {
                    filter.append(")");
                }
            }

            // Receivable mode uses ReceivableItemsDialog and payable mode uses VoucherDialog, each
            // given the party code and the exclusion filter. The rest of the method works only
            // through the common LookupDialog type.
            LookupDialog dialog = null;
            if (formFunction == FormFunction.RECEIVABLE) {
                dialog = new ReceivableItemsDialog(null, paymentsummary.getCustomerCode().getCustomerCode(), filter.toString(), getBaseEntityManager());
            } else {
                dialog = new VoucherDialog(null, paymentsummary.getSupplierCode().getSupplierCode(), filter.toString(), getBaseEntityManager());
            }



            java.awt.Point p = addDetailButton.getLocationOnScreen();
            p.move(p.x - dialog.getWidth() + addDetailButton.getWidth(), p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);

            // setBounds sizes and places the dialog on the screen's usable area, as reported by
            // getMaximumWindowBounds.
            dialog.setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            // loadData fills the dialog before it is shown. The key lists are read as soon as
            // setVisible returns.
            dialog.loadData();
            dialog.setVisible(true);


            // The primary and secondary key lists run in parallel: entry i of the secondary list
            // is a code telling which entity primary key i identifies. A null primary list adds
            // nothing.
            if (dialog.getPrimaryKeyList() != null) {
                for (int i = 0; i < dialog.getPrimaryKeyList().size(); i++) {
                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary);
                    paymentsummary.getPaymentList().add(payment);

                    // Each code selects a lookup. "WD" finds a Withdrawalsummary paid at 0, and
                    // "RR" a Receivingsummary paid at its balance. "RE" finds a Receivingreturn
                    // and "ME" a Memo, each paid at amount minus paid. "VR" and "CR" find a
                    // Counter paid at amount minus paid amount. Any other code leaves the payment
                    // with no document linked and no paid amount set here.
                    if ("WD".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Withdrawalsummary withdrawalsummary = entityManager.find(Withdrawalsummary.class, dialog.getPrimaryKeyList().get(i));
                        payment.setWithdrawalNo(withdrawalsummary);
                        withdrawalsummary.getPaymentList().add(payment);
                        payment.setPaidAmount(0d);
                    } else if ("RR".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Receivingsummary receivingsummary = entityManager.find(Receivingsummary.class, dialog.getPrimaryKeyList().get(i));
                        payment.setReceivingNo(receivingsummary);
                        receivingsummary.getPaymentList().add(payment);
                        payment.setPaidAmount(receivingsummary.getBalance());
                    } else if ("RE".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Receivingreturn receivingreturn = entityManager.find(Receivingreturn.class, dialog.getPrimaryKeyList().get(i));
                        payment.setReceivingReturn(receivingreturn);
                        payment.setPaidAmount(receivingreturn.getAmount() - receivingreturn.getPaidAmount());
                    } else if ("ME".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Memo memo = entityManager.find(Memo.class, dialog.getPrimaryKeyList().get(i));
                        payment.setMemo(memo);
                        payment.setPaidAmount(memo.getAmount() - memo.getPaid());
                    } else if ("VR".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Counter counter = entityManager.find(Counter.class, dialog.getPrimaryKeyList().get(i));
                        payment.setCounterNo(counter);
                        counter.getPaymentList().add(payment);
                        // A counter with amount 500 and paid amount 200, for example, yields a
                        // payment of 300.
                        payment.setPaidAmount(counter.getAmount() - counter.getPaidAmount());
                    } else if ("CR".equals(dialog.getSecondaryKeyList().get(i).toString())) {
                        Counter counter = entityManager.find(Counter.class, dialog.getPrimaryKeyList().get(i));
                        payment.setCounterNo(counter);
                        // The withdrawal, receiving and counter branches add the payment to the
                        // document's own payment list. The "RE" and "ME" branches set just the
                        // payment's side.
                        counter.getPaymentList().add(payment);
                        payment.setPaidAmount(counter.getAmount() - counter.getPaidAmount());
                    }
                    // Each payment is added, sorted into paymentList and persisted inside the
                    // loop, so every picked document gets its own Payment.
                    paymentList.add(payment);
                    Collections.sort(paymentList);

                    selectRow(paymentTable, paymentList.size() - 1);
                    paymentTable.requestFocusInWindow();
                    // Focus lands on view column 5, the one Balance column that remains in either
                    // mode.
                    paymentTable.setColumnSelectionInterval(5, 5);
                    entityManager.persist(payment);
                }
            }
        }
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Blocks saving while remarks are null and the first tender line's adjustment exceeds 2% of
     * any payment's paid amount. For a paid amount of 1000 the limit is 1000 * 0.02 = 20 before
     * BaseEntity.round2, so an adjustment of 25 with no remarks stops the save. With no payments
     * the loop never runs and saving is allowed.
     */
    @Override
    protected boolean canSave() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Only the first tender line's adjustment is checked; performAdd gives each new summary
        // that first line.
        Paymentdetails paymentdetails = paymentsummary.getPaymentdetailsList().get(0);

        for (Payment payment : paymentList) {
            double minimumAdjust = BaseEntity.round2((payment.getPaidAmount()) * 0.02);
            if (paymentsummary.getRemarks() == null && paymentdetails.getAdjustment() > minimumAdjust) {
                JOptionPane.showMessageDialog(this, "Please input remarks!");
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the two child tables for the selected summary, refreshes the button state, and then
     * hands over to the base class.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh TableRowSorter drops any sort the user applied to paymentTable, so the refilled
        // rows start in the order that Collections.sort gives them.
        paymentTable.setRowSorter(new TableRowSorter<>(paymentTable.getModel()));
        // Both bound lists are cleared even when nothing is selected, so an empty selection shows
        // empty child tables.
        paymentList.clear();
        paymentdetailsList.clear();
        paymentTable.getTableHeader().resizeAndRepaint();
        if (summaryTable.getSelectedRow() != -1) {
            // The summary's lists are copied into the bound lists, not wrapped. Each handler that
            // adds or removes a child must change both the copy and the summary's own list.
            paymentList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentList());
            Collections.sort(paymentList);
            paymentdetailsList.addAll(((Paymentsummary) fetchEntityFromList()).getPaymentdetailsList());


            if (!paymentList.isEmpty()) {
                paymentTable.setRowSelectionInterval(0, 0);
                paymentTable.scrollRectToVisible(paymentTable.getCellRect(0, 0, true));
            }

            if (!paymentdetailsList.isEmpty()) {
                paymentdetailsTable.setRowSelectionInterval(0, 0);
                paymentdetailsTable.scrollRectToVisible(paymentdetailsTable.getCellRect(0, 0, true));
            }

            // The button state is refreshed here as well as in setFormState, because the edit
            // rights depend on the newly selected summary's status.
            updateButtonState();

            Query query = null;
            // Fetches at most one summary: the newest by payment date that has a supplier in
            // payable mode or a customer in receivable mode.
            if (formFunction.equals(FormFunction.PAYABLE)) {
                query = entityManager.createQuery("SELECT p FROM Paymentsummary p WHERE p.supplierCode IS NOT NULL ORDER BY p.paymentDate DESC").setMaxResults(1);
            } else {
                query = entityManager.createQuery("SELECT p FROM Paymentsummary p WHERE p.customerCode IS NOT NULL ORDER BY p.paymentDate DESC").setMaxResults(1);
            }

            if (!query.getResultList().isEmpty()) {
                Paymentsummary ps = (Paymentsummary) query.getResultList().get(0);
                String filter = ps.getCustomerCode() == null
                        ? ps.getSupplierCode().getSupplierCode()
                        : ps.getCustomerCode().getCustomerCode();
                supplierCustomerCodeField.setLastFilter(search);
            }
        }
        // The base implementation runs last, after both child lists are filled.
        super.rowSelectionChanged();
    }

    /**
     * Starts with Edit disabled and every listed column enabled. Rights are checked and the
     * columns locked only when a row is selected in NORMAL state, so in any other form state the
     * cells stay editable.
     */
    private void updateButtonState() {
        editButton.setEnabled(false);
        enableColumn(paymentTable, "Paid Amount", true);
        enableColumn(paymentdetailsTable, "Payment Type", true);
        enableColumn(paymentdetailsTable, "Bank", true);
        enableColumn(paymentdetailsTable, "Check No", true);
        enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", true);
        enableColumn(paymentdetailsTable, "Amount", true);
        enableColumn(paymentdetailsTable, "Adj", true);
        if (summaryTable.getSelectedRow() != -1) {
            Paymentsummary r = (Paymentsummary) fetchEntityFromList();
            if (formState == BaseForm.FormState.NORMAL) {
                // Status decides which right enables Edit: "Edit" for any status other than 'A' or
                // 'O', and "Edit Approved" for those two. Each right name is baseTitle plus a
                // suffix. A third check also enables the same button for holders of the "Delete"
                // right on any status except 'C'.
                if (r.getStatus() != 'A' && r.getStatus() != 'O') {
                    if (LoginInfo.hasRights(baseTitle + " - Edit")) {
                        editButton.setEnabled(true);
                    }
                }

                if (r.getStatus() == 'A' || r.getStatus() == 'O') {
                    if (LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                        editButton.setEnabled(true);
                    }
                }

                if (r.getStatus() != 'C') {
                    if (LoginInfo.hasRights(baseTitle + " - Delete")) {
                        editButton.setEnabled(true);
                    }
                }
                // In NORMAL state the payment and tender columns are switched off, so amounts can
                // change only outside that state.
                enableColumn(paymentTable, "Discount", false);
                enableColumn(paymentTable, "Paid Amount", false);
                enableColumn(paymentTable, "Adj", false);

                enableColumn(paymentdetailsTable, "Payment Type", false);
                enableColumn(paymentdetailsTable, "Bank", false);
                enableColumn(paymentdetailsTable, "Check No", false);
                enableColumn(paymentdetailsTable, "Check Date (MMDDYY)", false);
                enableColumn(paymentdetailsTable, "Amount", false);
                enableColumn(paymentdetailsTable, "Adj", false);
            }
        }
    }

    /**
     * Rebuilds paymentsummaryList from a JPQL query assembled from the filter fields. Each
     * optional clause adds one named parameter to the map.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        paymentsummaryList.clear();
        HashMap param = new HashMap();
        if (formFunction == FormFunction.PAYABLE) {
            // The party column is shown before loading. It is hidden again after loading when a
            // customer/supplier filter makes it the same for every row.
            showColumn(summaryTable, "Supplier");
        } else {
            showColumn(summaryTable, "Customer");
        }
        StringBuilder query = new StringBuilder();

        // The query starts from Paymentdetails, so a summary with no tender line never appears.
        // DISTINCT collapses the duplicates that several details and payments would otherwise
        // create, and the fetch join loads each summary's payment list in the same query.
        query.append(" SELECT DISTINCT paymentsummary ");
        query.append("   FROM Paymentdetails paymentdetails ");
        query.append("   JOIN paymentdetails.paymentNo paymentsummary ");
        query.append("  LEFT JOIN FETCH paymentsummary.paymentList payment ");
        // These left joins to the linked documents serve the number search and the
        // withdrawal/receiving filter. A summary matches when any one of its payments matches.
        query.append("  LEFT JOIN payment.withdrawalNo withdrawalsummary ");
        query.append("  LEFT JOIN payment.receivingNo receivingsummary ");
        query.append("  LEFT JOIN payment.withdrawalReturn withdrawalreturn ");
        query.append("  LEFT JOIN payment.receivingReturn receivingreturn ");
        query.append("  LEFT JOIN payment.memo memo ");

        if (formFunction == FormFunction.RECEIVABLE) {
            query.append("  WHERE paymentsummary.type = 'R' ");

        } else {
            query.append(" WHERE paymentsummary.type = 'P' ");
        }

        if (customerCodeFilter.getEntity() != null) {
            if (formFunction == FormFunction.RECEIVABLE) {
                query.append("AND paymentsummary.customerCode = :customer ");
            } else {
                query.append("AND paymentsummary.supplierCode = :customer ");

            }
            param.put("customer", customerCodeFilter.getEntity());
        }

        // Summaries with status 'C', which performDelete sets, are always excluded.
        query.append("AND paymentsummary.status <> 'C' ");

        if (!documentNoFilter.getText().isEmpty()) {
            // One :filter value serves all six LIKE tests. Typing 123 produces "%123%", which
            // matches any of those numbers that contains 123.
            query.append("AND (paymentsummary.paymentNo LIKE :filter OR withdrawalsummary.withdrawalNo LIKE :filter OR receivingsummary.receivingNo LIKE :filter OR withdrawalreturn.returnNo LIKE :filter OR receivingreturn.returnNo LIKE :filter OR memo.memoNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }

        if (withdrawalNoFilter.getEntity() != null) {
            if (formFunction == FormFunction.RECEIVABLE) {
                query.append("AND withdrawalsummary = :withdrawalNo ");
            } else {
                query.append("AND receivingsummary = :withdrawalNo ");
            }
            param.put("withdrawalNo", withdrawalNoFilter.getEntity());
        }

        // Both date bounds are inclusive, and each applies only when its chooser holds a date.
        if (fromDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }



        if (toDateFilter.getDate() != null) {
            query.append("AND paymentsummary.paymentDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }

        query.append(" ORDER BY paymentsummary.paymentNo ");


        paymentsummaryQuery = entityManager.createQuery(query.toString());

        // Binds every collected parameter by name. Only parameters whose clause was appended are
        // in the map, so each name matches a placeholder in the query.
        Iterator<String> keys = param.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();
           
            paymentsummaryQuery.setParameter(key, param.get(key));
        }

        paymentsummaryList.addAll(paymentsummaryQuery.getResultList());
        if (customerCodeFilter.getEntity() != null) {
            if (formFunction == FormFunction.PAYABLE) {
                hideColumn(summaryTable, "Supplier");
            } else {
                hideColumn(summaryTable, "Customer");
            }
        }
        // Rechecks edit rights and column state after the list is reloaded.
        updateButtonState();
    }

    /**
     * Lets the base class create the new summary and stamps its type, 'R' or 'P', from the mode;
     * performFilter and printDocumentButtonActionPerformed both branch on that type. The first
     * tender line is then attached to whatever fetchEntityFromList returns at that point.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) super.performAdd(evt);
        if (formFunction == FormFunction.RECEIVABLE) {
            paymentsummary.setType('R');
        } else if (formFunction == FormFunction.PAYABLE) {
            paymentsummary.setType('P');
        }
        // Seeds the new summary with one blank tender line, the index-0 line that canSave and
        // recomputeWithholdingTax read.
        addPaymentDetailsButtonActionPerformed(null);
        return paymentsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The selected payment row is captured before super.performEdit and reselected afterwards.
        int row = paymentTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(paymentTable, row);
    }

    /**
     * Numbers new summaries and keeps an advance document in step with the summary's advance
     * amount.
     */
    @Override
    protected void customSave() {

        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        // Numbers the summary only in ADD state. generateTransactionSeries gets the prefix "CV"
        // for payables or the type field for receivables, plus the site code and payment date, so
        // site and date must be set before saving.
        if (formState == BaseForm.FormState.ADD) {
            if (formFunction == FormFunction.PAYABLE) {
                paymentsummary.setPaymentNo(generateTransactionSeries("CV", paymentsummary.getSiteCode().getSiteCode(), paymentsummary.getPaymentDate()));
            } else {
                paymentsummary.setPaymentNo(generateTransactionSeries(type, paymentsummary.getSiteCode().getSiteCode(), paymentsummary.getPaymentDate()));
            }
        }

        if (formFunction == FormFunction.RECEIVABLE) {
            Withdrawalsummary advanceReceivable = null;
            // The advance document is looked up under the payment's own number. That is the same
            // key used when the document is created below and tested in
            // deleteDetailButtonActionPerformed.
            if (paymentsummary.getPaymentNo() != null) {
                advanceReceivable = entityManager.find(Withdrawalsummary.class, paymentsummary.getPaymentNo());
            } 


            // Nothing happens when the advance is zero or negative, even if an advance document
            // already exists.
            if (paymentsummary.getAdvance() > 0) {
                if (advanceReceivable == null) {
                    // A new advance receivable is one withdrawal line of quantity 1 priced at the
                    // advance, typed "IV" with PO "Advance", plus a Payment for the full amount.
                    // An advance of 5000 gives a 1 × 5000 line and a payment of 5000. persist is
                    // called on the Withdrawalsummary only.
                    advanceReceivable = new Withdrawalsummary();
                    advanceReceivable.setWithdrawalNo(paymentsummary.getPaymentNo());
                    advanceReceivable.setDeliveryDate(paymentsummary.getPaymentDate());
                    advanceReceivable.setCustomerCode(paymentsummary.getCustomerCode());
                    advanceReceivable.setTypeCode(entityManager.find(Transactiontype.class, "IV"));
                    advanceReceivable.setPoNo("Advance");

                    Withdrawal withdrawal = new Withdrawal();
                    advanceReceivable.getWithdrawalList().add(withdrawal);
                    withdrawal.setWithdrawalNo(advanceReceivable);
                    withdrawal.setReleasedQuantity(1d);
                    withdrawal.setPrice(paymentsummary.getAdvance());

                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary);
                    payment.setWithdrawalNo(advanceReceivable);
                    advanceReceivable.getPaymentList().add(payment);
                    payment.setPaidAmount(paymentsummary.getAdvance());
                    paymentsummary.getPaymentList().add(payment);
                    entityManager.persist(advanceReceivable);
                } else {
                    // For an existing advance document, only its first payment is updated, to the
                    // current advance amount.
                    if (!advanceReceivable.getPaymentList().isEmpty()) {
                        advanceReceivable.getPaymentList().get(0).setPaidAmount(paymentsummary.getAdvance());
                    }
                }
            } 
        } else {
            // The payable branch mirrors the receivable one. The advance is a Receivingsummary
            // keyed by the payment number, typed "RR" with receipt "Advance", holding one
            // receiving line of quantity 1 and price 0 and a Payment for the advance amount.
            Receivingsummary advancePayable = null;
            if (paymentsummary.getPaymentNo() != null) {
                advancePayable = entityManager.find(Receivingsummary.class, paymentsummary.getPaymentNo());
            }
            if (paymentsummary.getAdvance() > 0) {
                if (advancePayable == null) {
                    advancePayable = new Receivingsummary();
                    advancePayable.setReceivingNo(paymentsummary.getPaymentNo());
                    advancePayable.setDeliveryDate(paymentsummary.getPaymentDate());
                    advancePayable.setDocumentDate(paymentsummary.getPaymentDate());
                    advancePayable.setSupplierCode(paymentsummary.getSupplierCode());
                    advancePayable.setTypeCode(entityManager.find(Transactiontype.class, "RR"));
                    advancePayable.setReceiptNo("Advance");

                    Receiving receiving = new Receiving();
                    advancePayable.getReceivingList().add(receiving);
                    receiving.setReceivingNo(advancePayable);
                    receiving.setReceivedQuantity(1d);
                    receiving.setPrice(0d);
                    receiving.setItemCode(entityManager.find(Item.class, ""));

                    Payment payment = new Payment();
                    payment.setPaymentNo(paymentsummary);
                    payment.setReceivingNo(advancePayable);
                    advancePayable.getPaymentList().add(payment);
                    payment.setPaidAmount(paymentsummary.getAdvance());
                    paymentsummary.getPaymentList().add(payment);
                    entityManager.persist(advancePayable);
                } else if (!advancePayable.getPaymentList().isEmpty()) {
                    advancePayable.getPaymentList().get(0).setPaidAmount(paymentsummary.getAdvance());
                }
            }

        }
    }

    /**
     * Every state change reruns updateButtonState after the base class has applied the new state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Sets the 1% or 5% line to the summary's total amount divided by 1.12 times the rate, adding
     * and persisting that line if it is missing. It then sets the first tender line to the total
     * minus all '1' and '5' lines. For a total of 11200, 11200 / 1.12 = 10000, so 1% gives 100 and
     * 5% gives 500; after both presses the first line holds 11200 - 600 = 10600.
     */
    private void recomputeWithholdingTax(float percent) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        Paymentdetails payment = paymentsummary.getPaymentdetailsList().get(0);
        Paymentdetails paymentdetails1 = null;
        Paymentdetails paymentdetails5 = null;
        double wtax = 0d;
        // Only the line type matching the requested rate is searched for. If several lines share
        // that type, each match replaces the previous one, so the last one found is updated.
        for (Paymentdetails p : paymentdetailsList) {
            if (p.getPaymentType() == '1' && percent == 0.01f) {
                paymentdetails1 = p;
            }
            if (p.getPaymentType() == '5' && percent == 0.05f) {
                paymentdetails5 = p;
            }
        }

        if (percent == 0.01f) {
            if (paymentdetails1 != null) {
                paymentdetails1.setPaymentType('1');
                paymentdetails1.setAmount(paymentsummary.getTotalAmount() / 1.12 * 0.01);
            } else {
                paymentdetails1 = new Paymentdetails();
                paymentdetails1.setPaymentType('1');
                paymentdetails1.setAmount(paymentsummary.getTotalAmount() / 1.12 * 0.01);
                paymentdetails1.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetails1);
                entityManager.persist(paymentdetails1);
                paymentdetailsList.add(paymentdetails1);
            }
        }

        if (percent == 0.05f) {
            if (paymentdetails5 != null) {
                paymentdetails5.setPaymentType('5');
                paymentdetails5.setAmount(paymentsummary.getTotalAmount() / 1.12 * 0.05);
            } else {
                paymentdetails5 = new Paymentdetails();
                paymentdetails5.setPaymentType('5');
                paymentdetails5.setAmount(paymentsummary.getTotalAmount() / 1.12 * 0.05);
                paymentdetails5.setPaymentNo(paymentsummary);
                paymentsummary.getPaymentdetailsList().add(paymentdetails5);
                entityManager.persist(paymentdetails5);
                paymentdetailsList.add(paymentdetails5);
            }
        }


        // The remainder subtracts every '1' and '5' line, including one set by an earlier press of
        // the other button.
        for (Paymentdetails p : paymentdetailsList) {
            if (p.getPaymentType() == '1' || p.getPaymentType() == '5') {
                wtax += p.getAmount();
            }
        }

        payment.setAmount(paymentsummary.getTotalAmount() - wtax);
    }

    /**
     * Undoes every payment and tender line of the summary. Each payment is zeroed, unhooked from
     * its withdrawal, receiving or counter, and removed, after which the documents and summary
     * reallocate. Each tender line is zeroed and removed.
     */
    @Override
    protected void customDelete() {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();

        List<Payment> payments = new ArrayList<Payment>();
        List<Paymentdetails> paymentdetailList = new ArrayList<Paymentdetails>();

        // Works on snapshots, because the loops remove elements from the live lists the snapshots
        // were copied from.
        payments.addAll(paymentList);
        paymentdetailList.addAll(paymentdetailsList);


        for (int i = 0; i < payments.size(); i++) {
            Payment payment = payments.get(i);
            payment.setPaidAmount(0d);

            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().getPaymentList().remove(payment);
            } 

            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().getPaymentList().remove(payment);
            }
            if (payment.getCounterNo() != null) {
                payment.getCounterNo().getPaymentList().remove(payment);
            }

            entityManager.remove(payment);

            if (payment.getWithdrawalNo() != null) {
                payment.getWithdrawalNo().reassignPayments();
            }
            if (payment.getReceivingNo() != null) {
                payment.getReceivingNo().reassignPayments();
            }
            paymentsummary.getPaymentList().remove(payment);
            if (paymentsummary.getTotalPayment() > 0d) {
                paymentsummary.reallocatePayments();
            }
        }


        for (int i = 0; i < paymentdetailList.size(); i++) {
            Paymentdetails paymentdetails = paymentdetailList.get(i);
            paymentdetails.setAmount(0d);
            paymentdetailsList.remove(paymentdetails);
            entityManager.remove(paymentdetails);
            paymentsummary.getPaymentdetailsList().remove(paymentdetails);
        }
    }

    /**
     * Wraps customDelete and the status change in one transaction. The payments and tender lines
     * are removed, but the summary itself stays with status 'C', and the reload through
     * performFilter drops it from the list. begin throws IllegalStateException if a transaction is
     * already active, so this path expects none to be open.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        Paymentsummary paymentsummary = (Paymentsummary) fetchEntityFromList();
        entityManager.getTransaction().begin();
        customDelete();
        paymentsummary.setStatus('C');
        entityManager.getTransaction().commit();
        performFilter(evt);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addDetailButton;
    private javax.swing.JButton addPaymentDetailsButton;
    private javax.swing.JButton advanceButton;
    private javax.swing.JFormattedTextField advanceField;
    private javax.swing.JComboBox bankCombo;
    /**
     * The active banks loaded in initComponents, bound to bankCombo for the Bank cell editor.
     */
    private java.util.List<entity.Bank> bankList;
    private javax.persistence.Query bankQuery;
    private javax.swing.JButton cancelButton;
    private lookup.BaseLookup companyCodeField;
    private lookup.BaseLookup customerCodeFilter;
    private javax.swing.JLabel customerCodeLabel;
    private javax.swing.JLabel customerCodeLabel1;
    private javax.swing.JLabel customerSupplierLabel;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton deleteDetailButton;
    private javax.swing.JButton deletePaymentDetailsButton;
    private javax.swing.JTextField documentNoField;
    private javax.swing.JTextField documentNoFilter;
    private javax.swing.JButton editButton;
    /**
     * The one manager for this form's queries, finds, persists, removes and transactions, also
     * handed to the base class in the constructor.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JButton filterButton;
    private com.toedter.calendar.JDateChooser fromDateFilter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JFormattedTextField paidAmountField;
    private javax.swing.JFormattedTextField paidAmountField1;
    /**
     * Bound to paymentTable. It holds copies of the selected summary's payments, refilled by
     * rowSelectionChanged and changed alongside the summary's own list by the detail handlers.
     */
    private java.util.List<entity.Payment> paymentList;
    private javax.swing.JTextField paymentNoField;
    private javax.persistence.Query paymentQuery;
    private javax.swing.JTable paymentTable;
    private javax.swing.JComboBox paymentTypeCombo;
    /**
     * Bound to paymentdetailsTable. It holds the selected summary's tender lines in the summary's
     * own order, so indices into either list match.
     */
    private java.util.List<entity.Paymentdetails> paymentdetailsList;
    private javax.persistence.Query paymentdetailsQuery;
    private javax.swing.JTable paymentdetailsTable;
    /**
     * Rows of summaryTable, cleared and refilled by each performFilter call.
     */
    private java.util.List<entity.Paymentsummary> paymentsummaryList;
    /**
     * Starts as the empty WHERE 0 = 1 query and is replaced by the query each performFilter call
     * builds.
     */
    private javax.persistence.Query paymentsummaryQuery;
    private javax.swing.JButton percent1Button;
    private javax.swing.JButton percent2Button;
    private lookup.BaseLookup preparedByField;
    private com.toedter.calendar.JDateChooser preparedDateField;
    private javax.swing.JButton printCheckButton;
    private javax.swing.JButton printDocumentButton;
    private javax.swing.JTextField remarksField;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton showListButton;
    private lookup.BaseLookup siteCodeField;
    private javax.swing.JTable summaryTable;
    private lookup.BaseLookup supplierCustomerCodeField;
    private com.toedter.calendar.JDateChooser toDateFilter;
    private lookup.BaseLookup withdrawalNoFilter;
    private javax.swing.JLabel withdrawalNoLabel;
    private javax.swing.JLabel withdrawalNoLabel1;
    private javax.swing.JLabel withdrawalNoLabel2;
    private javax.swing.JLabel withdrawalReceivingLabel;
    /**
     * Collects the combo, table and header-field bindings, is bound once at the end of
     * initComponents, and is handed to the base class in the constructor.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
