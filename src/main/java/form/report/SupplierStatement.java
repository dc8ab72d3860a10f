/*
 * Builds one supplier's account history up to the to date from receipts, returns, payments and
 * memos. It turns that history into a statement with a running balance and a Balance Forward line
 * for everything before the from date. Load requires a supplier, runs one UNION ALL query ordered
 * by date and number, and calls refreshBalance. refreshBalance walks the model rows once to fill
 * the Balance column, puts the closing balance in balanceField and collapses the earlier rows.
 * Renderers are set by column position afterwards.
 */
package form.report;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * One supplier's statement: receipts, returns, payments and memos in date order with a running
 * balance (receipts add, the others take off). Documents before the from date are summed into a
 * Balance Forward line.
 */
public class SupplierStatement extends BaseReport {

    /** Creates new form SupplierStatement */
    public SupplierStatement() {
        // initComponents must run before the setBase calls, since it creates the table and entity
        // manager they receive.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        // The default range runs from six months back through today. Calendar clamps the day, so
        // 31 August gives the last day of February.
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.add(java.util.Calendar.MONTH, -6);
        fromDateField.setDate(from.getTime());
        toDateField.setDate(new java.util.Date());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    /**
     * A null cell counts as 0. This covers the NULL placeholders each branch of the query puts in
     * the amount columns that do not apply to it, and the null amounts of the Balance Forward
     * line.
     */
    private static double toDouble(Object value) {
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    /**
     * Fills the Balance column (8) from the amounts in model order (the query's date order), then
     * replaces the rows dated before the from date with one Balance Forward line.
     */
    private void refreshBalance() {
        // The cast relies on the model being a DefaultTableModel, which removeRow and insertRow
        // below need. Rows are read in model order, which is the query's date order.
        DefaultTableModel model = (DefaultTableModel) resultTable.getModel();
        // The from date becomes a yyyy-MM-dd day string for comparison. With no from date, nothing
        // is collapsed and no forward line is added.
        String from = fromDateField.getDate() == null ? null : sqlDateFormat.format(fromDateField.getDate());
        double running = 0;
        double forward = 0;
        int forwarded = 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            // Purchases (4) add to the balance, while Returns (5), Payments (6) and Memos (7)
            // subtract. Each query branch fills one of these columns, and the others count as 0.
            running += toDouble(model.getValueAt(i, 4)) - toDouble(model.getValueAt(i, 5))
                    - toDouble(model.getValueAt(i, 6)) - toDouble(model.getValueAt(i, 7));
            // Each row stores the balance after it, overwriting the NULL the query put in column
            // 8.
            model.setValueAt(running, i, 8);
            // yyyy-MM-dd strings compare in date order.
            if (from != null && sqlDateFormat.format((java.util.Date) model.getValueAt(i, 2)).compareTo(from) < 0) {
                // Because rows are in date order, the earlier-dated rows form a prefix of the
                // model, and forward ends as the balance after the last of them. For example, with
                // a receipt of 1,000.00 on 5 Jan, a payment of 400.00 on 20 Jan and a receipt of
                // 200.00 on 3 Feb, and a from date of 1 Feb, running is 1,000, 600, 800. Forward
                // is then 600 and forwarded is 2.
                forward = running;
                forwarded++;
            }
        }
        if (from != null) {
            // Removing row 0 forwarded times drops that prefix. In the example, two removals leave
            // only the 3 Feb receipt, and a Balance Forward line of 600.00 dated the from date
            // goes on top.
            for (int i = 0; i < forwarded; i++) {
                model.removeRow(0);
            }
            // The line is added even when nothing precedes the from date, and then shows 0. Its
            // amount columns are null, so only its balance shows a figure.
            model.insertRow(0, new Object[] {"", "", fromDateField.getDate(), "Balance Forward", null, null, null, null, forward});
        }
        // The closing balance is the running total after every loaded row, 800.00 in the example,
        // including rows that were collapsed into the forward line.
        balanceField.setValue(running);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Outside a GUI designer this opens a new entity manager from the "PU" persistence unit;
        // at design time it stays null, so the form can be drawn without a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        loadButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        supplierCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        fromDateField = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        toDateField = new com.toedter.calendar.JDateChooser();
        jLabel4 = new javax.swing.JLabel();
        balanceField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1000, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Not sortable: the running balance only reads in date order.
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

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

        jLabel1.setText("Supplier:");
        jLabel1.setName("jLabel1"); // NOI18N

        supplierCodeField.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        jLabel2.setText("Date From:");
        jLabel2.setName("jLabel2"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel3.setText("To:");
        jLabel3.setName("jLabel3"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel4.setText("Balance:");
        jLabel4.setName("jLabel4"); // NOI18N

        balanceField.setEditable(false);
        balanceField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        balanceField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        balanceField.setName("balanceField"); // NOI18N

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
                        .addComponent(supplierCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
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
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(balanceField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(supplierCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(balanceField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Everything up to the to date is read, because the documents before the from date make the
     * balance brought forward. Cancelled documents are left out.
     */
    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        // Every branch of the query filters on the supplier's code, so without a supplier the
        // handler stops with a prompt.
        if (supplierCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "Select a supplier.");
            return;
        }
        String supplier = ((entity.Supplier) supplierCodeField.getEntity()).getSupplierCode();
        // A null to date means no upper bound on any branch.
        String to = toDateField.getDate() == null ? null : sqlDateFormat.format(toDateField.getDate());
        StringBuilder query = new StringBuilder();
        List<Object> parameters = new ArrayList<Object>();

        // The column names come from this first branch, and the later branches fill the same nine
        // positions. These are System #, Document #, Date, Type, the four amount columns, and a
        // NULL Balance that refreshBalance fills.
        query.append("   SELECT receivingsummary.ReceivingNo 'System #' ");
        query.append("         ,receivingsummary.ReceiptNo 'Document #' ");
        query.append("         ,receivingsummary.ActualReceivedDate 'Date' ");
        query.append("         ,'Receipt' AS 'Type' ");
        query.append("         ,SUM(receiving.Amount) 'Purchases' ");
        query.append("         ,NULL 'Returns' ");
        query.append("         ,NULL 'Payments' ");
        query.append("         ,NULL 'Memos' ");
        query.append("         ,NULL 'Balance' ");
        query.append("     FROM receivingsummary ");
        query.append("     JOIN receiving ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        // Each parameter is added right after the placeholder it fills, so the list follows the
        // text: the supplier and the optional to date for each of the four branches. That gives
        // eight values with a to date and four without.
        query.append("    WHERE receivingsummary.SupplierCode = ? ");
        parameters.add(supplier);
        // Cancelled receipts (status 'C') are left out; any other status counts.
        query.append("      AND receivingsummary.Status <> 'C' ");
        if (to != null) {
            query.append("  AND DATE(receivingsummary.ActualReceivedDate) <= ? ");
            parameters.add(to);
        }
        // The query returns one row per receipt, with its line amounts summed.
        query.append(" GROUP BY receivingsummary.ReceivingNo ");
        query.append("UNION ALL ");
        query.append("   SELECT ReturnNo, '', ReturnDate, 'Return', NULL, Amount, NULL, NULL, NULL ");
        query.append("     FROM receivingreturn ");
        query.append("    WHERE SupplierCode = ? ");
        parameters.add(supplier);
        query.append("      AND Status <> 'C' ");
        if (to != null) {
            query.append("  AND DATE(ReturnDate) <= ? ");
            parameters.add(to);
        }
        query.append("UNION ALL ");
        // A payment settles what it tendered: every tender row with its adjustment.
        query.append("   SELECT paymentsummary.PaymentNo, paymentsummary.DocumentNo, PaymentDate, 'Payment', NULL, NULL ");
        // The LEFT JOIN keeps a payment with no detail rows, and IFNULL then puts 0 in its
        // Payments column instead of NULL. For example, tenders of 500.00 with a -5.00 adjustment
        // and 300.00 with 0.00 adjustment give 795.00.
        query.append("         ,IFNULL(SUM(paymentdetails.Amount + paymentdetails.Adjustment), 0), NULL, NULL ");
        query.append("     FROM paymentsummary ");
        query.append("LEFT JOIN paymentdetails ");
        query.append("       ON paymentdetails.PaymentNo = paymentsummary.PaymentNo ");
        query.append("    WHERE paymentsummary.SupplierCode = ? ");
        parameters.add(supplier);
        // Only payment documents of type 'P' are included here.
        query.append("      AND paymentsummary.Type = 'P' ");
        query.append("      AND paymentsummary.Status <> 'C' ");
        if (to != null) {
            query.append("  AND DATE(PaymentDate) <= ? ");
            parameters.add(to);
        }
        query.append(" GROUP BY paymentsummary.PaymentNo ");
        query.append("UNION ALL ");
        // Memos have no status filter, so all of the supplier's memos up to the to date are taken.
        query.append("   SELECT MemoNo, '', MemoDate, 'Memo', NULL, NULL, NULL, Amount, NULL ");
        query.append("     FROM memo ");
        query.append("    WHERE SupplierCode = ? ");
        parameters.add(supplier);
        if (to != null) {
            query.append("  AND MemoDate <= ? ");
            parameters.add(to);
        }
        // This ORDER BY applies to the whole union, by position: date (3) first, then System # (1)
        // on ties. refreshBalance relies on this date order to find its prefix of earlier rows.
        query.append(" ORDER BY 3, 1 ");

        resultTable.loadResultSet(getResultSet(query.toString(), parameters.toArray()));
        // refreshBalance only changes rows, so the renderers set by column afterwards also apply
        // to the Balance Forward line.
        refreshBalance();
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        // Columns 4 through 8, the four amounts and Balance, share amountRenderer.
        for (int i = 4; i <= 8; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
    }//GEN-LAST:event_loadButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField balanceField;
    private javax.swing.JButton copyButton;
    /**
     * Created in initComponents and handed to BaseReport in the constructor; the query runs
     * through getResultSet, not through this field directly.
     */
    private javax.persistence.EntityManager entityManager;
    private com.toedter.calendar.JDateChooser fromDateField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    private control.ResultSetTable resultTable;
    /**
     * Must hold a supplier before Load runs, since its code is bound into every branch of the
     * query.
     */
    private lookup.BaseLookup supplierCodeField;
    private com.toedter.calendar.JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
