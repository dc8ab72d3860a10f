/*
 * Maintains forward records in a master-detail screen: the left table lists Forward rows loaded by
 * a filter, the right panel edits the selected one through bean bindings, and a detail table shows
 * the deliveries (Withdrawalsummary rows) tied to it by forwardNo. The constructor hands the
 * table, list, entity manager, bindings and buttons to the base transaction class, and the form
 * overrides its customSave, customDelete, rowSelectionChanged and performFilter hooks. Every
 * detail operation goes through one entityManager and through column 0 of the detail table, which
 * holds each delivery's withdrawal number. Details are reloaded on each selection change and added
 * through ForwardDialog. Their forwardNo is written on save, on delete or when a detail is
 * removed, and the total amount is recomputed from the detail rows after each add or removal.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.ReportLoader;

import entity.Forward;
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
import lookup.ForwardDialog;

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

/**
 * Forwarding document (Customer Transactions > Forwarder): posted deliveries of a customer handed
 * to the customer's forwarder. Posting (the save) numbers it FW + site + year and stamps that
 * number on each delivery, so ForwardDialog offers a delivery to one forward only; deleting the
 * forward clears the stamps.
 */
public class ForwardEntry extends BaseTransaction {

    /**
     * Gives the base transaction class the table, list, entity class, entity manager, binding
     * group and buttons it works on. initComponents must run first because it creates every object
     * passed here. The Print to Printer button is registered as the base post button. The header
     * fields and both detail buttons are registered with addBaseEditableAlways.
     */
    public ForwardEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(forwardList);
        setBaseClass(Forward.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBasePrintButton(printButton);
        setBasePostButton(printerButton);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableAlways(forwarderCodeField);
        addBaseEditableAlways(forwardDateField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addDetailButton);
        addBaseEditableAlways(deleteDetailButton);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Outside design time, one EntityManager from the PU persistence unit serves the whole
        // form: the list query, detail lookups, ForwardDialog and both report calls. A delivery
        // found twice through it is therefore the same managed instance, so a forwardNo changed on
        // it is seen by every later find.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // WHERE 0 = 1 matches no row, so the screen opens with an empty list until performFilter
        // runs.
        forwardQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT f FROM Forward f WHERE 0 = 1");
        // Wrapped as an observable list so the table binding follows the clear and addAll in
        // performFilter; this list object must stay the same for the life of the form.
        forwardList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(forwardQuery.getResultList());
        jPanel2 = new JPanel();
        jLabel8 = new JLabel();
        customerCodeFilter = new BaseLookup();
        jLabel9 = new JLabel();
        searchFilter = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        forwardNoField = new JTextField();
        jLabel2 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        addressField = new JTextField();
        jLabel4 = new JLabel();
        remarksField = new JTextField();
        jLabel5 = new JLabel();
        forwardDateField = new JDateChooser();
        jLabel6 = new JLabel();
        forwarderCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        amountField = new JFormattedTextField();
        printButton = new JButton();
        printerButton = new JButton();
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

        jLabel8.setText("Customer:");
        jLabel8.setName("jLabel8"); // NOI18N

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        jLabel9.setText("Search:");
        jLabel9.setName("jLabel9"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Filter panel: labels in a right-aligned column, the customer lookup on the first row,
        // and the search field with the Load button on the second.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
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
                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)))
        );

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE table binding on forwardList; all three columns are marked non-editable, so
        // the values are changed only through the bound fields on the right.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, forwardList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${forwardNo}"));
        columnBinding.setColumnName("Forward No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${forwardDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound here, before the group bind at the end, so the binding has already created the
        // columns that the next lines adjust; the count check skips those lines when no column
        // exists.
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            // Column 1 is the customer name and gets a wider preferred width; column 2, the date,
            // uses the inherited dateRenderer.
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        }

        jLabel1.setText("Forward No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Disabled because the number is produced by customSave when a new forward is posted, not
        // typed.
        forwardNoField.setEnabled(false);
        forwardNoField.setName("forwardNoField"); // NOI18N

        // Each header field binds to one property of the summary table's selected element; the
        // null and unreadable values blank the field when nothing is selected or the property is
        // null.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.forwardNo}"), forwardNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // Lookup fields bind the entity itself rather than text, so the Forward receives a
        // customer entity, which addDetail later reads back through getCustomerCode.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Address:");
        jLabel3.setName("jLabel3"); // NOI18N

        addressField.setName("addressField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.address}"), addressField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Remarks:");
        jLabel4.setName("jLabel4"); // NOI18N

        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        forwardDateField.setDateFormatString(dateFormat);
        forwardDateField.setName("forwardDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.forwardDate}"), forwardDateField, BeanProperty.create("date"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Forwarder:");
        jLabel6.setName("jLabel6"); // NOI18N

        forwarderCodeField.setLookupType(BaseLookup.LookupType.Forwarder);
        forwarderCodeField.setName("forwarderCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.forwarderCode}"), forwarderCodeField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        // Shows amounts with thousands separators and two decimals, e.g. 1234.5 becomes 1,234.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        // Disabled and bound with READ only: the amount is set by recomputeAmount from the detail
        // rows, never typed.
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.amount}"), amountField, BeanProperty.create("value"));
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

        printerButton.setText("Print to Printer");
        printerButton.setName("printerButton"); // NOI18N
        printerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printerButtonActionPerformed(evt);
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

        // The base save button is labelled Post; its mnemonic is o because P is already the
        // mnemonic of Print.
        saveButton.setMnemonic('o');
        saveButton.setText("Post");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        // Detail rows are plain table data, not bound entities: column 0 holds the withdrawal
        // number that deleteDetail, stamp and listedFilter use as the key, and column 3 holds the
        // total amount that recomputeAmount sums, so addRow must keep this column order.
        detailTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Transaction #", "Document #", "Date", "Amount"
            }
        ) {
            // No cell is editable; the rows change only through Add Detail, Delete Detail and a
            // selection change.
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        detailTable.setName("detailTable"); // NOI18N
        jScrollPane2.setViewportView(detailTable);
        // No row sorter is set on this table, so its view row indices equal model indices, which
        // the Delete Detail handler relies on when it removes rows by selected index.
        detailTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        detailTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);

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
        // Editing panel: two columns of labelled fields, the action buttons right-aligned below
        // them, then a separator, the detail table and its two buttons.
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
                            .addComponent(forwardNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(addressField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6)
                            .addComponent(jLabel7))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(forwardDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(forwarderCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(amountField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(printButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printerButton)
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
                    .addComponent(forwardNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(forwardDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(forwarderCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(printButton)
                    .addComponent(printerButton)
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

        // Filter panel above the summary table on the left, the editing panel filling the right
        // side.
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

        // Activates every binding added to the group, tying the right-hand fields to the selected
        // summary row.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Offers the customer's posted deliveries that have no forward and are not listed yet.
     */
    private void addDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addDetailButtonActionPerformed
        // The current forward must have a customer, because ForwardDialog is built around that
        // customer.
        Forward forward = (Forward) fetchEntityFromList();
        if (forward.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select customer first.");
            return;
        }
        // listedFilter passes the rows already shown so the dialog can exclude them and a delivery
        // is not listed twice; the owner argument is null.
        ForwardDialog dialog = new ForwardDialog(null, forward.getCustomerCode(), listedFilter(), entityManager);
        // Sizes the dialog to the usable screen area and loads its data before showing it.
        dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        dialog.loadData();
        dialog.setVisible(true);
        // The keys are read after setVisible returns; each key is turned into a string and found
        // in the shared entity manager, then appended as a row. No forwardNo is set here; stamping
        // happens in customSave.
        for (Object key : dialog.getPrimaryKeyList()) {
            addRow(entityManager.find(Withdrawalsummary.class, key.toString()));
        }
        // Refreshes the Forward's amount from all rows, old and new.
        recomputeAmount();
    }//GEN-LAST:event_addDetailButtonActionPerformed

    /**
     * The removed deliveries lose their stamp now; a Cancel rolls that back.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        int[] selectedRows = detailTable.getSelectedRows();
        // Walks the selection from the highest index down, so removing a row does not shift the
        // indices still to be processed; with rows 1 and 3 selected, row 3 is removed first and
        // row 1 is still at index 1.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            // The forwardNo is cleared on the managed entity before its row is removed, since the
            // row holds the only key for finding it.
            entityManager.find(Withdrawalsummary.class, detailModel().getValueAt(selectedRows[i], 0)).setForwardNo(null);
            detailModel().removeRow(selectedRows[i]);
        }
        // Keeps the amount in step with the remaining rows.
        recomputeAmount();
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Shows the report for the selected forward on screen, keyed by its forward number; a
     * JRException from the report engine is shown as a message, and with no selection nothing
     * happens.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        Forward forward = (Forward) fetchEntityFromList();
        if (forward != null) {
            try {
                ReportLoader.showForwarder(forward.getForwardNo(), entityManager);
            } catch (JRException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Sends the report for the selected forward to the printer through ReportLoader, using the
     * same forward number; with no selection nothing happens.
     */
    private void printerButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printerButtonActionPerformed
        Forward forward = (Forward) fetchEntityFromList();
        if (forward != null) {
            ReportLoader.printForwarder(forward.getForwardNo(), entityManager);
        }
    }//GEN-LAST:event_printerButtonActionPerformed

    /**
     * The detail table keeps the DefaultTableModel set in initComponents, which this cast depends
     * on.
     */
    private DefaultTableModel detailModel() {
        return (DefaultTableModel) detailTable.getModel();
    }

    /**
     * Copies four values of a delivery into a new row in the column order of the detail table; the
     * withdrawal number in column 0 is the key that later finds use.
     */
    private void addRow(Withdrawalsummary withdrawalsummary) {
        detailModel().addRow(new Object[]{withdrawalsummary.getWithdrawalNo(), withdrawalsummary.getDocumentNo(), withdrawalsummary.getDeliveryDate(), withdrawalsummary.getTotalAmount()});
    }

    /**
     * The listed deliveries as the NOT IN list ForwardDialog appends, e.g. "('A', 'B')"; empty
     * when none is listed.
     */
    private String listedFilter() {
        // Each withdrawal number is quoted, with any single quote doubled so the value stays one
        // string literal: rows W-01 and O'NEIL give ('W-01', 'O''NEIL').
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < detailModel().getRowCount(); i++) {
            // The first row opens the parenthesis and every later row adds a comma before its
            // value.
            filter.append(i == 0 ? "('" : ", '").append(detailModel().getValueAt(i, 0).toString().replace("'", "''")).append("'");
        }
        // The closing parenthesis is added only when at least one row was written, so an empty
        // table yields an empty string.
        return filter.length() == 0 ? "" : filter.append(")").toString();
    }

    private void recomputeAmount() {
        // Sums the Double in column 3 of every row, so each cell there must hold a non-null Double
        // for the cast and unboxing to work. Rows of 100.00 and 250.50 give 350.50, and no rows
        // give 0.
        double amount = 0;
        for (int i = 0; i < detailModel().getRowCount(); i++) {
            amount += (Double) detailModel().getValueAt(i, 3);
        }
        ((Forward) fetchEntityFromList()).setAmount(amount);
    }

    /**
     * Sets the forward number of every listed delivery.
     */
    private void stamp(String forwardNo) {
        // Finds each delivery by the withdrawal number in column 0 and sets its forwardNo on the
        // managed entity; passing null releases them. It touches only the rows shown now;
        // deliveries removed earlier were already cleared by the Delete Detail handler.
        for (int i = 0; i < detailModel().getRowCount(); i++) {
            entityManager.find(Withdrawalsummary.class, detailModel().getValueAt(i, 0)).setForwardNo(forwardNo);
        }
    }

    /**
     * A new forward (form state ADD) gets its number from generateTransactionSeries with prefix
     * FW, its site code and its date, so site and date must be set before posting a new one. An
     * edited forward keeps its existing number. Every listed delivery is then stamped with that
     * number, including rows added during this edit.
     */
    @Override
    protected void customSave() {
        Forward forward = (Forward) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            forward.setForwardNo(generateTransactionSeries("FW", forward.getSiteCode().getSiteCode(), forward.getForwardDate()));
        }
        stamp(forward.getForwardNo());
    }

    /**
     * Clears the forward number from every delivery shown in the detail table, which
     * rowSelectionChanged filled for the selected forward.
     */
    @Override
    protected void customDelete() {
        stamp(null);
    }

    @Override
    protected void rowSelectionChanged() {
        // Clears the old rows first so nothing from the previously selected forward remains.
        detailModel().setRowCount(0);
        Forward forward = (Forward) fetchEntityFromList();
        // A forward without a number, such as one just added, gets no query and keeps an empty
        // table.
        if (forward != null && forward.getForwardNo() != null) {
            // Deliveries are matched by forwardNo and listed in withdrawal-number order.
            Query query = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.forwardNo = :forwardNo ORDER BY w.withdrawalNo");
            query.setParameter("forwardNo", forward.getForwardNo());
            for (Object withdrawalsummary : query.getResultList()) {
                addRow((Withdrawalsummary) withdrawalsummary);
            }
        }
        // The base handling runs only after the detail rows for the new selection are loaded.
        super.rowSelectionChanged();
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The list is cleared and refilled instead of replaced, so the table binding keeps working
        // on the same observable list.
        forwardList.clear();
        // WHERE 1 = 1 lets each optional condition below start with AND whether or not another one
        // came before it.
        StringBuilder query = new StringBuilder("SELECT f FROM Forward f WHERE 1 = 1 ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND f.customerCode = :customer ");
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND f.forwardNo LIKE :search ");
        }
        query.append("ORDER BY f.forwardNo");
        forwardQuery = entityManager.createQuery(query.toString());
        // A parameter is set only under the same test that added its clause, so each clause and
        // its parameter must change together.
        if (customerCodeFilter.getEntity() != null) {
            forwardQuery.setParameter("customer", customerCodeFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            // The search is a substring match on the forward number, e.g. text 23 becomes %23%.
            forwardQuery.setParameter("search", "%" + searchFilter.getText() + "%");
        }
        forwardList.addAll(forwardQuery.getResultList());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addDetailButton;
    private JTextField addressField;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTable detailTable;
    private JButton editButton;
    /**
     * Shared by the list query, detail lookups, ForwardDialog and both report calls; created in
     * initComponents.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser forwardDateField;
    /**
     * Observable list behind summaryTable, cleared and refilled in place by performFilter.
     */
    private List<Forward> forwardList;
    private JTextField forwardNoField;
    /**
     * Replaced by performFilter each time Load runs.
     */
    private Query forwardQuery;
    private BaseLookup forwarderCodeField;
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
    private JButton printButton;
    private JButton printerButton;
    private JTextField remarksField;
    private JButton saveButton;
    private JTextField searchFilter;
    private JTable summaryTable;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
