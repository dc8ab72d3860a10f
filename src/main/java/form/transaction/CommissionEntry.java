/*
 * Keeps commission documents for a salesman: the left table lists Commission rows loaded by the
 * Load filter, and the header fields edit whichever row is selected through Beans Binding. The
 * detail table is a plain model, not bound, filled from Withdrawalsummary rows whose commission
 * number matches the selected document, or added through ForCommissionDialog. Adding or removing
 * detail rows recomputes the total on the selected entity, and saving writes the document's number
 * onto every listed delivery, generating the number first for a new document. One entity manager
 * is shared by the form, the dialog, the report loader and the numbering, so detail changes and
 * the document save land in the same persistence context.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.Commission;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ForCommissionDialog;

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
 * Salesman's commission (Transactions > Commission) over fully paid deliveries. Posting (the
 * save) numbers it CO + site + year, totals the deliveries' commission amounts and stamps the
 * number on each delivery, so ForCommissionDialog offers a delivery once; deleting clears them.
 */
public class CommissionEntry extends BaseTransaction {

    /**
     * initComponents must run first: every component handed to the base below is null until it has
     * built them.
     */
    public CommissionEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(commissionList);
        setBaseClass(Commission.class);
        setBaseEntityManager(entityManager);
        // Gives BaseTransaction.enableColumn the group holding the summary table's JTableBinding,
        // so columns can be switched by header name such as "Commission No" or "Total".
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        // BaseTransaction.setFormState disables this button in every state but NORMAL, so a
        // document that is being added or edited, and so may have no number yet, cannot be
        // printed.
        setBasePrintButton(printButton);
        // The salesman goes through addBaseEditableOnAdd, unlike the other inputs, which use
        // addBaseEditableAlways.
        addBaseEditableOnAdd(salesmanCodeField);
        addBaseEditableAlways(commissionDateField);
        addBaseEditableAlways(paymentTypeField);
        addBaseEditableAlways(bankCodeField);
        addBaseEditableAlways(checkNoField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Outside design time one entity manager is created from the persistence unit "PU"; every
        // query, find, numbering call and dialog in this form uses it.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so the summary list starts empty and is only filled
        // when performFilter builds the real query.
        commissionQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Commission c WHERE 0 = 1");
        // Wrapping the result in an observable list lets the table binding follow the clear and
        // addAll done in performFilter.
        commissionList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(commissionQuery.getResultList());
        jPanel2 = new JPanel();
        jLabel8 = new JLabel();
        salesmanCodeFilter = new BaseLookup();
        jLabel9 = new JLabel();
        searchFilter = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        commissionNoField = new JTextField();
        jLabel2 = new JLabel();
        salesmanCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        bankCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        checkNoField = new JTextField();
        jLabel5 = new JLabel();
        commissionDateField = new JDateChooser();
        jLabel6 = new JLabel();
        paymentTypeField = new JComboBox();
        jLabel7 = new JLabel();
        totalCommissionField = new JFormattedTextField();
        printButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        jSeparator1 = new JSeparator();
        jScrollPane2 = new JScrollPane();
        detailTable = new JTable();
        addDetailButton = new JButton();
        deleteDetailButton = new JButton();

        jLabel8.setText("Salesman:");
        jLabel8.setName("jLabel8"); // NOI18N

        // The entity chosen here is what performFilter compares with c.salesmanCode; when it is
        // empty no salesman condition is added.
        salesmanCodeFilter.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanCodeFilter.setName("salesmanCodeFilter"); // NOI18N

        jLabel9.setText("Search:");
        jLabel9.setName("jLabel9"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(salesmanCodeFilter, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(searchFilter)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel8)
                    .addComponent(salesmanCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)))
        );

        // With the sorter on, view rows can differ from list order; the header bindings read
        // selectedElement, which follows the selected row whichever way the table is sorted.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // Every column binding is read-only, so the summary table is used only to select a
        // document; editing happens in the header fields below.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, commissionList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${commissionNo}"));
        columnBinding.setColumnName("Commission No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salesmanCode.salesManName}"));
        columnBinding.setColumnName("Salesman");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${commissionDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalCommission}"));
        columnBinding.setColumnName("Total");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Indices 1 to 3 follow the order of the column bindings above: salesman, date and total;
        // the guard skips this when the binding produced no columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        }

        jLabel1.setText("Commission No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        commissionNoField.setEnabled(false);
        commissionNoField.setName("commissionNoField"); // NOI18N

        // Each header field is bound to a property of summaryTable's selected element, so
        // selecting a row loads that Commission and typing writes back into the same entity; with
        // no selection the text shows as empty.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.commissionNo}"), commissionNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Salesman:");
        jLabel2.setName("jLabel2"); // NOI18N

        salesmanCodeField.setLookupType(BaseLookup.LookupType.Salesman);
        salesmanCodeField.setName("salesmanCodeField"); // NOI18N

        // The lookup's entity property carries the Salesman entity itself, which
        // addDetailButtonActionPerformed later reads back from the Commission to scope the dialog.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.salesmanCode}"), salesmanCodeField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Bank:");
        jLabel3.setName("jLabel3"); // NOI18N

        bankCodeField.setLookupType(BaseLookup.LookupType.Bank);
        bankCodeField.setName("bankCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.bankCode}"), bankCodeField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Check No.:");
        jLabel4.setName("jLabel4"); // NOI18N

        checkNoField.setName("checkNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.checkNo}"), checkNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        commissionDateField.setDateFormatString(dateFormat);
        commissionDateField.setName("commissionDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.commissionDate}"), commissionDateField, BeanProperty.create("date"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Payment Type:");
        jLabel6.setName("jLabel6"); // NOI18N

        // The converter supplies the labels and maps them to the stored one-character codes.
        paymentTypeField.setModel(paymentTypeConverter.getModel());
        paymentTypeField.setName("paymentTypeField"); // NOI18N

        // With the converter set, the selected label is turned into the stored code on write and
        // back on read; performAdd gives new documents the code 'C' so the combo starts with a
        // value.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.paymentType}"), paymentTypeField, BeanProperty.create("selectedItem"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(paymentTypeConverter);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Total:");
        jLabel7.setName("jLabel7"); // NOI18N

        totalCommissionField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalCommissionField.setEnabled(false);
        totalCommissionField.setName("totalCommissionField"); // NOI18N

        // READ only: the total is never typed, recomputeTotal writes it onto the entity and this
        // binding just shows it.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.totalCommission}"), totalCommissionField, BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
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

        // The save button is labelled Post; saving runs customSave, which numbers and stamps the
        // deliveries.
        saveButton.setMnemonic('o');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        // The detail model holds no entity: column 0 keeps the Withdrawalsummary key that
        // deleteDetailButtonActionPerformed and stamp use with find, and column 5 the commission
        // amount summed by recomputeTotal. Every cell is read-only.
        detailTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "System #", "Customer", "Invoice #", "Date", "Amount", "Commission"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        detailTable.setName("detailTable"); // NOI18N
        jScrollPane2.setViewportView(detailTable);
        // Indices refer to the six header names above: Customer, Date, Amount and Commission.
        detailTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        detailTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        detailTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        detailTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);

        addDetailButton.setMnemonic('i');
        addDetailButton.setText("Add Detail");
        addDetailButton.setName("addDetailButton"); // NOI18N
        addDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDetailButtonActionPerformed(evt);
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
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(commissionNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(salesmanCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(bankCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(checkNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6)
                            .addComponent(jLabel7))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(commissionDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(paymentTypeField, 0, 200, Short.MAX_VALUE)
                            .addComponent(totalCommissionField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(printButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jSeparator1)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addDetailButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(commissionNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(commissionDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(salesmanCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(paymentTypeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(totalCommissionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(checkNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(printButton)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addDetailButton)
                    .addComponent(deleteDetailButton))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Binds the whole group, so the header fields start following the summary table's
        // selection from here on.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Offers the salesman's fully paid deliveries with no commission that are not listed yet.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        // A salesman is required because the dialog is limited to that salesman's deliveries;
        // without one the user is told and nothing else happens.
        Commission commission = (Commission) fetchEntityFromList();
        if (commission.getSalesmanCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select salesman first.");
            return;
        }
        // The listed deliveries are passed as an exclusion list, so a delivery already in the
        // table, saved or not yet saved, is not offered twice.
        ForCommissionDialog dialog = new ForCommissionDialog(null, commission.getSalesmanCode().getSalesManCode(), listedFilter(), entityManager);
        // The dialog fills the usable screen area; its data is loaded before it is shown, and the
        // chosen keys are read only after setVisible returns.
        dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        dialog.loadData();
        dialog.setVisible(true);
        // Each chosen key is loaded as a delivery and appended as a row; no commission number is
        // written here, that happens in stamp when the document is saved.
        for (Object key : dialog.getPrimaryKeyList()) {
            addRow(entityManager.find(Withdrawalsummary.class, key.toString()));
        }
        recomputeTotal();
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * The removed deliveries lose their stamp now; a Cancel rolls that back.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        // detailTable has no sorter, so selected view rows are model rows. Walking from the last
        // selected row down keeps the remaining indices valid: with rows 1 and 3 selected, row 3
        // goes first and row 1 is still row 1, whereas removing row 1 first would shift the old
        // row 3 to 2.
        int[] selectedRows = detailTable.getSelectedRows();
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            // The delivery is found again by the key in column 0 and its number cleared on the
            // managed entity, so ForCommissionDialog can offer it again.
            entityManager.find(Withdrawalsummary.class, detailModel().getValueAt(selectedRows[i], 0)).setCommissionNo(null);
            detailModel().removeRow(selectedRows[i]);
        }
        recomputeTotal();
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // Nothing is printed when no document is selected; the report is looked up by the
        // document's number.
        Commission commission = (Commission) fetchEntityFromList();
        if (commission != null) {
            ReportLoader.showCommission(commission.getCommissionNo(), entityManager);
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * The cast holds because initComponents installs a DefaultTableModel on detailTable.
     */
    private DefaultTableModel detailModel() {
        return (DefaultTableModel) detailTable.getModel();
    }

    /**
     * Values go in the order of the detail headers; each delivery must have a customer, since its
     * name is read through getCustomerCode().
     */
    private void addRow(Withdrawalsummary withdrawalsummary) {
        detailModel().addRow(new Object[]{withdrawalsummary.getWithdrawalNo(), withdrawalsummary.getCustomerCode().getCustomerName(),
            withdrawalsummary.getDocumentNo(), withdrawalsummary.getDeliveryDate(), withdrawalsummary.getTotalAmount(), withdrawalsummary.getTotalCommission()});
    }

    /**
     * The listed deliveries as the NOT IN list ForCommissionDialog appends, e.g. "('A', 'B')";
     * empty when none is listed.
     */
    private String listedFilter() {
        // Each value is quoted and any single quote doubled, so a key O'B becomes 'O''B'; with no
        // rows the builder stays empty and an empty string is returned instead of "()".
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < detailModel().getRowCount(); i++) {
            filter.append(i == 0 ? "('" : ", '").append(detailModel().getValueAt(i, 0).toString().replace("'", "''")).append("'");
        }
        return filter.length() == 0 ? "" : filter.append(")").toString();
    }

    private void recomputeTotal() {
        // Sums column 5 of every row, so each row must hold a non-null Double; two rows of 125.50
        // and 74.50 give 200.00. The result is written to the selected Commission, and the Total
        // field follows through its READ binding.
        double total = 0;
        for (int i = 0; i < detailModel().getRowCount(); i++) {
            total += (Double) detailModel().getValueAt(i, 5);
        }
        ((Commission) fetchEntityFromList()).setTotalCommission(total);
    }

    /**
     * Sets the commission number of every listed delivery.
     */
    private void stamp(String commissionNo) {
        // Looks each delivery up by the key in column 0 and sets the number on the managed entity;
        // customDelete passes null to release every listed delivery.
        for (int i = 0; i < detailModel().getRowCount(); i++) {
            entityManager.find(Withdrawalsummary.class, detailModel().getValueAt(i, 0)).setCommissionNo(commissionNo);
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The new entity from the base gets 'C' as its payment type before it is returned.
        Commission commission = (Commission) super.performAdd(evt);
        commission.setPaymentType('C');
        return commission;
    }

    @Override
    protected void customSave() {
        // Only a new document gets a number, so editing keeps the one it has; the counter is read
        // and advanced through the same entity manager. With site "01" and a date in 2026 the
        // first number is "CO01-2600001". The date must be set, since its year forms part of the
        // key.
        Commission commission = (Commission) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            commission.setCommissionNo(generateTransactionSeries("CO", LoginInfo.getSite().getSiteCode(), commission.getCommissionDate()));
        }
        // Stamping runs after numbering so that new documents give their fresh number to the
        // deliveries; on edit it also stamps deliveries added since the last save.
        stamp(commission.getCommissionNo());
    }

    @Override
    protected void customDelete() {
        // Clears the number on every delivery still listed, so all of them become available to a
        // later commission.
        stamp(null);
    }

    @Override
    protected void rowSelectionChanged() {
        // The detail rows are cleared first, so a selection with no document, or a new one whose
        // number is still null, shows an empty table instead of the previous document's
        // deliveries.
        detailModel().setRowCount(0);
        Commission commission = (Commission) fetchEntityFromList();
        if (commission != null && commission.getCommissionNo() != null) {
            // Deliveries are found by the number stamped on them and listed by delivery date;
            // recomputeTotal is not called here, so the stored total is what the header shows.
            Query query = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.commissionNo = :commissionNo ORDER BY w.deliveryDate");
            query.setParameter("commissionNo", commission.getCommissionNo());
            for (Object withdrawalsummary : query.getResultList()) {
                addRow((Withdrawalsummary) withdrawalsummary);
            }
        }
        // The base handling runs only after the detail rows for the new selection are in place.
        super.rowSelectionChanged();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Clearing and refilling the same observable list keeps the summary binding attached while
        // its contents change.
        commissionList.clear();
        // Starting with 1 = 1 lets each optional condition be appended with a leading AND whether
        // or not another one came before it.
        StringBuilder query = new StringBuilder("SELECT c FROM Commission c WHERE 1 = 1 ");
        if (salesmanCodeFilter.getEntity() != null) {
            query.append("AND c.salesmanCode = :salesman ");
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND (c.commissionNo LIKE :search OR c.checkNo LIKE :search) ");
        }
        query.append("ORDER BY c.commissionNo");
        // The query is rebuilt on every Load, and each parameter is set only when its condition
        // was appended above, so no parameter is ever set that the query lacks.
        commissionQuery = entityManager.createQuery(query.toString());
        if (salesmanCodeFilter.getEntity() != null) {
            commissionQuery.setParameter("salesman", salesmanCodeFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            // The search text is wrapped as %text%, so "123" matches any commission or check
            // number containing 123; with both filters empty every commission is loaded, ordered
            // by number.
            commissionQuery.setParameter("search", "%" + searchFilter.getText() + "%");
        }
        commissionList.addAll(commissionQuery.getResultList());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addDetailButton;
    private BaseLookup bankCodeField;
    private JButton cancelButton;
    private JTextField checkNoField;
    private JDateChooser commissionDateField;
    /**
     * The observable list behind the summary table, also handed to the base through setBaseList.
     */
    private List<Commission> commissionList;
    private JTextField commissionNoField;
    /**
     * Replaced by a new query on every Load; it starts as the query that matches nothing.
     */
    private Query commissionQuery;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    /**
     * Filled by hand rather than through a binding, so its rows must be reloaded or edited
     * explicitly whenever the selection or the detail list changes.
     */
    private JTable detailTable;
    private JButton editButton;
    /**
     * The single persistence context of this form, shared with the dialog, the report loader and
     * the numbering.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JComboBox paymentTypeField;
    private JButton printButton;
    private BaseLookup salesmanCodeField;
    private BaseLookup salesmanCodeFilter;
    private JButton saveButton;
    private JTextField searchFilter;
    private JTable summaryTable;
    private JFormattedTextField totalCommissionField;
    /**
     * Holds the summary table binding and every header field binding; BaseTransaction.enableColumn
     * searches it by table.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
