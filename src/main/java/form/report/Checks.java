/*
 * Lists the checks of receivable payments that match the status and deposit-date filters, lets the
 * user tick Paid in the table and writes the ticks back. The constructor builds the components,
 * hands the table and the entity manager to the base form and sets the default date range. Load
 * builds a JPQL query from the filters, clears the entity manager, fetches the rows and replaces
 * the contents of the observable list that the table is bound to. Save merges every listed row in
 * one transaction and then loads again. The entity manager and the bound list are the state that
 * load, save and the table share.
 */
package form.report;

import entity.Paymentdetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;

/**
 * Checks received from customers (check tender rows of receivable payments) by status and deposit
 * date. Ticking Paid clears a check, which Paymentdetails.setPaid stamps with the approver and
 * date; Save writes every change of the list together.
 */
public class Checks extends BaseReport {

    /** Creates new form Checks */
    public Checks() {
        // initComponents must run first: it creates checksTable and entityManager, and the two
        // setters below would otherwise receive null.
        initComponents();
        setBaseTable(checksTable);
        setBaseEntityManager(entityManager);

        // The default range runs from one month back to today. Calendar.add clamps the day, so a
        // form opened on the 31st of a month with 30 days before it starts on the 30th.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -1);
        fromDateField.setDate(from.getTime());
        toDateField.setDate(new Date());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    /** Midnight of the date, moved by the given number of days. */
    private static Date dayStart(Date date, int addDays) {
        // Uses the default time zone and clears every field below the day, so a date at 14:30 with
        // addDays 0 becomes 00:00 of that day, and with addDays 1 becomes 00:00 of the next day.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The days are added after the time is cleared, so Calendar carries the month and year:
        // the last day of a month plus one becomes the first of the next month.
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return c.getTime();
    }

    /**
     * Adds the amount of every row in the bound list, whatever order the sorter shows, and shows
     * the sum in amountField; an empty list shows 0.00. It runs only after a load, so ticking Paid
     * does not change it.
     */
    private void refreshTotal() {
        double amount = 0;
        for (Paymentdetails paymentdetails : paymentdetailsList) {
            amount += paymentdetails.getAmount();
        }
        amountField.setValue(amount);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // At design time no persistence unit is opened. At run time this single manager owns every
        // loaded row, so the clear in load and the merge in save both act on it.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The list is observable so the table binding sees clear and addAll and redraws the rows.
        // Load must change it in place and never replace it with another list.
        paymentdetailsList = org.jdesktop.observablecollections.ObservableCollections.observableList(new ArrayList<Paymentdetails>());
        jScrollPane1 = new javax.swing.JScrollPane();
        checksTable = new javax.swing.JTable();
        loadButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        fromDateField = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        toDateField = new com.toedter.calendar.JDateChooser();
        jLabel4 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1000, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With the row sorter, the view order can differ from the list order. copyToClipboard
        // reads the view, so it copies what the user sees.
        checksTable.setAutoCreateRowSorter(true);
        checksTable.setName("checksTable"); // NOI18N

        // Only Paid is editable. The approver columns follow it through the entity's events.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, paymentdetailsList, checksTable);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo.paymentNo}"));
        columnBinding.setColumnName("Payment #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paymentNo.customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(entity.Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(entity.Bank.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${checkNo}"));
        columnBinding.setColumnName("Check #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${depositDate}"));
        columnBinding.setColumnName("Deposit Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${paid}"));
        columnBinding.setColumnName("Paid");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${approvedBy}"));
        columnBinding.setColumnName("Approved By");
        columnBinding.setColumnClass(entity.User.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${approvedDate}"));
        columnBinding.setColumnName("Approved Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(checksTable);
        // The indexes follow the order of the column bindings above: 4 is Deposit Date, 5 is
        // Amount and 8 is Approved Date. Adding or moving a binding means these numbers must
        // change too.
        checksTable.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
        checksTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        checksTable.getColumnModel().getColumn(8).setCellRenderer(dateRenderer);

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Status:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Load compares these strings literally. "Pending" and "Cleared" each add a status
        // condition; "All" adds none.
        statusField.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Pending", "Cleared", "All" }));
        statusField.setName("statusField"); // NOI18N

        jLabel2.setText("Deposit Date From:");
        jLabel2.setName("jLabel2"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel3.setText("To:");
        jLabel3.setName("jLabel3"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel4.setText("Amount:");
        jLabel4.setName("jLabel4"); // NOI18N

        amountField.setEditable(false);
        // Shows the total with grouping and two decimals, so 1234.5 is shown as 1,234.50.
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        amountField.setName("amountField"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(statusField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 200, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(saveButton))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(statusField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(saveButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Copies the table view with its headers, using the base report's copy.
     */
    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Received checks are the check rows (type 'C') of receivable payments ('R') that are not
     * cancelled. The entity manager is cleared first, so ticks that were never saved are dropped
     * rather than saved with a later Save.
     */
    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder jpql = new StringBuilder();
        jpql.append("SELECT p FROM Paymentdetails p ");
        jpql.append(" WHERE p.paymentType = 'C' ");
        jpql.append("   AND p.paymentNo.type = 'R' ");
        jpql.append("   AND p.paymentNo.status <> 'C' ");
        // N and A are the detail row's status codes that these filters use; any other item, such
        // as "All", adds no status condition.
        if ("Pending".equals(statusField.getSelectedItem())) {
            jpql.append("   AND p.status = 'N' ");
        } else if ("Cleared".equals(statusField.getSelectedItem())) {
            jpql.append("   AND p.status = 'A' ");
        }
        // Both dates are inclusive: the to date runs up to midnight of the next day.
        if (fromDateField.getDate() != null) {
            jpql.append("   AND p.depositDate >= :fromDate ");
        }
        if (toDateField.getDate() != null) {
            jpql.append("   AND p.depositDate < :toDate ");
        }
        // Orders by deposit date, then by check number within a day. Clicking a header re-sorts
        // only the view.
        jpql.append(" ORDER BY p.depositDate, p.checkNo ");

        entityManager.clear();
        Query query = entityManager.createQuery(jpql.toString());
        // A parameter is set only when the matching condition was appended above, because the
        // query must not get a parameter it does not name. Clearing a date chooser removes that
        // bound entirely.
        if (fromDateField.getDate() != null) {
            query.setParameter("fromDate", dayStart(fromDateField.getDate(), 0));
        }
        if (toDateField.getDate() != null) {
            // For a to date at 10:00, the bound becomes 00:00 of the following day. Because the
            // query uses <, deposits at any time on the to date are included.
            query.setParameter("toDate", dayStart(toDateField.getDate(), 1));
        }
        List<Paymentdetails> result = query.getResultList();
        for (Paymentdetails paymentdetails : result) {
            // Stamps UpdatedID and UpdatedDate when the check is ticked.
            paymentdetails.addUpdateListener();
        }
        // The existing list is refilled rather than reassigned, so the table binding, which holds
        // this list object, keeps showing it.
        paymentdetailsList.clear();
        paymentdetailsList.addAll(result);
        refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * Saves the ticks of the whole list in one transaction, then loads the list again, so a
     * cleared check leaves the Pending list.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // A Paid box that is still being edited has not yet reached the entity. Stopping the
        // editor writes it, so the user's last click is included in the save.
        if (checksTable.isEditing()) {
            checksTable.getCellEditor().stopCellEditing();
        }
        // All rows are committed together. The reload below runs only after the commit returns
        // normally.
        entityManager.getTransaction().begin();
        for (Paymentdetails paymentdetails : paymentdetailsList) {
            // Every row is merged, changed or not. Rows loaded by this manager are already
            // managed, so merge hands back the same object, and the ticks made through the table
            // are what the commit writes.
            entityManager.merge(paymentdetails);
        }
        entityManager.getTransaction().commit();
        // The reload also brings back the approver columns as the database now holds them and
        // recomputes the total.
        loadButtonActionPerformed(evt);
    }//GEN-LAST:event_saveButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JTable checksTable;
    private javax.swing.JButton copyButton;
    /**
     * Shared by load and save. The rows in paymentdetailsList belong to it until the next clear.
     */
    private javax.persistence.EntityManager entityManager;
    private com.toedter.calendar.JDateChooser fromDateField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    /**
     * Bound to checksTable. Load changes it only in place and save reads it.
     */
    private java.util.List<Paymentdetails> paymentdetailsList;
    private javax.swing.JButton saveButton;
    private javax.swing.JComboBox<String> statusField;
    private com.toedter.calendar.JDateChooser toDateField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
