/*
 * Lists open customer deliveries with one query. The lines of each delivery are summed into
 * amount, paid and balance, and only deliveries still owing more than a cent are kept. Customer
 * and delivery-date filters are optional, and each is added only when its field is filled. After
 * each load, refreshTotal adds up the Amount and Balance columns into the two read-only fields at
 * the bottom. Details opens the history of the selected delivery through a dialog that shares this
 * form's entity manager.
 */
package form.report;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;

/**
 * Receivables report: the open deliveries (amount less paid) by customer and delivery date, and
 * the history of the selected one through lookup.DeliveryReceiptDetailsDialog.
 */
public class Receivables extends BaseReport
{
    /**
     * Declared outside the generated variables block but assigned in initComponents, which is why
     * initComponents has to run before setBaseEntityManager.
     */
    private EntityManager entityManager;

    /** Creates new form Receivables */
    public Receivables()
    {
        // Creates the components and the entity manager; the two BaseReport setters would
        // otherwise receive nulls.
        initComponents();

        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        // The default range runs from six months back to today. It limits deliveries by
        // DeliveryDate, and an empty picker removes that limit.
        java.util.Calendar d = java.util.Calendar.getInstance();
        d.add(java.util.Calendar.MONTH, -6);
        this.fromDateField.setDate(d.getTime());
        this.toDateField.setDate(new java.util.Date());

        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    //Receivables Total
    private void refreshTotal()
    {
        // Paid is not summed, because it equals Amount less Balance. For example, rows of 1,000.00
        // with 400.00 paid and 500.00 with nothing paid give an amount of 1,500.00 and a balance
        // of 1,100.00.
        double amt = 0;
        double bal = 0;
        // 4 is Amount and 6 is Balance in the SELECT list.
        for (int i = 0; i < this.resultTable.getRowCount(); i++) {
            // The casts expect numbers in these columns, and the SUMs of the query supply them for
            // every row it returns.
            amt += ((Number) this.resultTable.getValueAt(i, 4)).doubleValue();
            bal += ((Number) this.resultTable.getValueAt(i, 6)).doubleValue();
        }
        this.amountField.setValue(amt);
        this.balanceField.setValue(bal);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Uses the "PU" persistence unit, or null inside a GUI designer. Details hands this
        // manager to the dialog.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        loadButton = new javax.swing.JButton();
        detailsButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        fromDateField = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        toDateField = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        jLabel7 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();
        jLabel8 = new javax.swing.JLabel();
        balanceField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1000, 550));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no columns; Load replaces the model with the query's result.
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        detailsButton.setMnemonic('D');
        detailsButton.setText("Details");
        detailsButton.setName("detailsButton"); // NOI18N
        detailsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                detailsButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Delivery Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // A single format object serves both total fields; for example, 1100 is shown as 1,100.00.
        java.text.DecimalFormat amountFormat = new java.text.DecimalFormat("#,##0.00");

        jLabel7.setText("Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        // The totals are read-only; refreshTotal is what fills them.
        amountField.setEditable(false);
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(amountFormat)));
        amountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        amountField.setName("amountField"); // NOI18N

        jLabel8.setText("Balance:");
        jLabel8.setName("jLabel8"); // NOI18N

        balanceField.setEditable(false);
        balanceField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(amountFormat)));
        balanceField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        balanceField.setName("balanceField"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Puts the customer field and the date range on top, then the buttons and the growing
        // table, with the two totals right-aligned at the bottom.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(detailsButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel7)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(52, 52, 52)
                        .addComponent(jLabel8)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(balanceField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(detailsButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(balanceField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Sizes the frame from its preferred 1000 by 550.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        // Uses BaseReport's copy, which works on the table handed over in the constructor.
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder query = new StringBuilder();
        List<Object> parameters = new ArrayList<Object>();

        // The open deliveries of lookup.ReceivableItemsDialog: posted DRT, MN and SI documents not
        // yet in a counter (a counter is collected on its own), the M-0001 memo lines left out.
        query.append("   SELECT withdrawalsummary.WithdrawalNo 'System #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Invoice #' ");
        query.append("         ,CustomerName 'Customer' ");
        query.append("         ,DeliveryDate 'Date' ");
        // All three sums cover only the lines left after the WHERE, so Amount, Paid and Balance
        // leave out the same lines.
        query.append("         ,SUM(withdrawal.Amount) 'Amount' ");
        query.append("         ,SUM(withdrawal.PaidAmount) 'Paid' ");
        query.append("         ,SUM(withdrawal.Amount - withdrawal.PaidAmount) 'Balance' ");
        query.append("     FROM withdrawal ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        // Only deliveries whose Status is 'A' are listed.
        query.append("    WHERE withdrawalsummary.Status = 'A' ");
        query.append("      AND withdrawalsummary.CounterNo IS NULL ");
        query.append("      AND withdrawalsummary.TypeCode IN ('DRT', 'MN', 'SI') ");
        // This filter works line by line, before grouping, so the excluded lines add nothing to
        // any of the three sums.
        query.append("      AND withdrawal.ItemCode <> 'M-0001' ");

        // No customer chosen means every customer. The code is taken from the looked-up Customer
        // entity, not from the text typed in the field.
        if (this.customerCodeField.getEntity() != null) {
            query.append("  AND withdrawalsummary.CustomerCode = ? ");
            parameters.add(((entity.Customer) this.customerCodeField.getEntity()).getCustomerCode());
        }

        // DATE() drops the time part, so the range includes both end days in full. The values are
        // passed as placeholders in the same order the ? marks are appended.
        if (this.fromDateField.getDate() != null) {
            query.append("  AND DATE(DeliveryDate) >= ? ");
            parameters.add(sqlDateFormat.format(this.fromDateField.getDate()));
        }

        if (this.toDateField.getDate() != null) {
            query.append("  AND DATE(DeliveryDate) <= ? ");
            parameters.add(sqlDateFormat.format(this.toDateField.getDate()));
        }

        // One row per delivery. Its summary and customer columns have one value per WithdrawalNo,
        // so they are the same on each line of the group.
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        // Works on the delivery's total balance after grouping, not line by line. For example,
        // 500.00 billed with 499.995 paid leaves 0.005 and is dropped.
        query.append("HAVING SUM(withdrawal.Amount - withdrawal.PaidAmount) > 0.01 ");
        // Groups each customer's deliveries in date order, and WithdrawalNo keeps rows with the
        // same date in a fixed order.
        query.append(" ORDER BY CustomerName, DeliveryDate, withdrawalsummary.WithdrawalNo ");

        // getResultSet comes from BaseReport and receives the SQL and its parameters in
        // placeholder order.
        this.resultTable.loadResultSet(this.getResultSet(query.toString(), parameters.toArray()));
        this.resultTable.getColumnModel().getColumn(3).setCellRenderer(this.dateRenderer);
        // Indexes 4 to 6 are Amount, Paid and Balance, and 3 is the date. The renderers are
        // applied after each load, to the columns of that result.
        for (int i = 4; i <= 6; i++) {
            this.resultTable.getColumnModel().getColumn(i).setCellRenderer(this.amountRenderer);
        }

        // The totals are worked out again after each load, so they match the rows now shown; with
        // no rows both show 0.00.
        this.refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void detailsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_detailsButtonActionPerformed
        // Without a selection, the user gets a message and no dialog opens.
        if (this.resultTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Select a delivery.");
            return;
        }
        // Column 0 is the WithdrawalNo. The view row from getSelectedRow goes through
        // JTable.getValueAt, which also reads in view coordinates, so sorting does not change
        // which delivery is opened.
        String withdrawalNo = this.resultTable.getValueAt(this.resultTable.getSelectedRow(), 0).toString();
        // Passes no owner, the delivery number and this form's entity manager. loadData runs
        // before setVisible, so the dialog opens already filled.
        lookup.DeliveryReceiptDetailsDialog dialog = new lookup.DeliveryReceiptDetailsDialog(null, withdrawalNo, this.entityManager);
        dialog.setLocationRelativeTo(this);
        dialog.loadData();
        dialog.setVisible(true);
    }//GEN-LAST:event_detailsButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountField;
    /**
     * balanceField and amountField are only written by refreshTotal.
     */
    private javax.swing.JFormattedTextField balanceField;
    private javax.swing.JButton copyButton;
    private lookup.BaseLookup customerCodeField;
    private javax.swing.JButton detailsButton;
    private com.toedter.calendar.JDateChooser fromDateField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    private control.ResultSetTable resultTable;
    private com.toedter.calendar.JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
