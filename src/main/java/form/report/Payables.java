/*
 * Builds the supplier payables screen from one SQL query whose shape depends on the Show choice: a
 * union of open receipts, returns, vouchers and memos, or a list of payments filtered by date.
 * Both queries return six columns with the date third and the amount sixth, so one pair of
 * renderers and one total serve both lists. The paymentsLoaded flag is set on each load and
 * records which list the table holds. The Receipts Paid and Print Payment buttons only act on a
 * selected row while that flag is true, and they hand its payment number and the shared entity
 * manager to a dialog or to the report loader.
 */
package form.report;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * What is owed to suppliers: the open receipts, returns and memos (the query of
 * lookup.PayableItemsDialog, credits signed negative so the total is the net payable) and the
 * open vouchers, or the supplier payments in a date range. For a listed payment it shows the
 * receipts it settled (lookup.ReceivingsummaryDialogPayables) and prints it.
 */
public class Payables extends BaseReport {

    // True while the table holds payments, so the payment buttons know what the rows are.
    private boolean paymentsLoaded = false;

    /** Creates new form Payables */
    public Payables() {
        // initComponents has to run first, because it creates resultTable and entityManager;
        // handing them to BaseReport earlier would pass nulls.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        // The default range runs from six months back to today. Calendar.add keeps the day of
        // month where it can and otherwise clamps it, so from 31 August it gives the last day of
        // February.
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.add(java.util.Calendar.MONTH, -6);
        fromDateField.setDate(from.getTime());
        toDateField.setDate(new java.util.Date());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    /** Sums the last column, the balance of the open items or the amount of the payments. */
    private void refreshTotal() {
        // Sums the table's rows as they are now, so a load that returns nothing shows 0.00.
        // Credits carry their own minus sign and need no special case: a 1,000.00 receipt and a
        // -200.00 return total 800.00.
        double total = 0;
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            // Column index 5 is the sixth column of both queries. A null cell, such as a NULL from
            // the database, counts as zero instead of failing the cast.
            Object value = resultTable.getValueAt(i, 5);
            total += value == null ? 0 : ((Number) value).doubleValue();
        }
        totalField.setValue(total);
    }

    /**
     * The payment number of the selected row. Without a selected payment row it says so and
     * returns null.
     */
    private String selectedPaymentNo() {
        // The flag check matters because open-item rows also carry a number in column 0, and a
        // receipt or voucher number must not be passed on as a payment number.
        if (!paymentsLoaded || resultTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Load the payments and select one.");
            return null;
        }
        // getSelectedRow and getValueAt both work in view coordinates, so the right row is read
        // even after the user has sorted the table by clicking a header.
        return resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
    }

    /**
     * Generated form builder code, which creates the components, wires each button to its handler
     * and lays out the frame.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Opens an entity manager on the "PU" persistence unit, except inside a GUI designer,
        // where it stays null. The same manager is later passed to the settled-receipts dialog and
        // the payment report.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        loadButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        settledButton = new javax.swing.JButton();
        printPaymentButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        supplierCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        showField = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        fromDateField = new com.toedter.calendar.JDateChooser();
        jLabel4 = new javax.swing.JLabel();
        toDateField = new com.toedter.calendar.JDateChooser();
        jLabel5 = new javax.swing.JLabel();
        totalField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1000, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Lets the user sort by any column, which is why selectedPaymentNo reads the row through
        // the view.
        resultTable.setAutoCreateRowSorter(true);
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

        settledButton.setText("Receipts Paid");
        settledButton.setName("settledButton"); // NOI18N
        settledButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settledButtonActionPerformed(evt);
            }
        });

        printPaymentButton.setText("Print Payment");
        printPaymentButton.setName("printPaymentButton"); // NOI18N
        printPaymentButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printPaymentButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Supplier:");
        jLabel1.setName("jLabel1"); // NOI18N

        supplierCodeField.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        jLabel2.setText("Show:");
        jLabel2.setName("jLabel2"); // NOI18N

        // loadButtonActionPerformed compares the selected item with the exact text "Payments", so
        // renaming this entry would make every load fetch the open items.
        showField.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Open Items", "Payments" }));
        showField.setName("showField"); // NOI18N

        jLabel3.setText("Paid From:");
        jLabel3.setName("jLabel3"); // NOI18N

        // dateFormat comes from BaseReport, which keeps the pickers in the same format as the
        // other reports.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel4.setText("To:");
        jLabel4.setName("jLabel4"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel5.setText("Total:");
        jLabel5.setName("jLabel5"); // NOI18N

        totalField.setEditable(false);
        // Shows the total with thousands separators and two decimals; for example, -1234.5 is
        // shown as -1,234.50.
        totalField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        totalField.setName("totalField"); // NOI18N

        // The first row holds the supplier and Show fields, with the date range beside them. The
        // buttons come next, then the table, which takes any extra width, and the total sits
        // right-aligned at the bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(supplierCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(showField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 200, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(settledButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printPaymentButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The vertical order matches: two filter rows, the buttons, the table (the only part that
        // grows in height), and then the total.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(supplierCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(showField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(settledButton)
                    .addComponent(printPaymentButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(totalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Sizes the frame from the preferred 1000 by 600 and the components' own sizes.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        // Uses BaseReport's copy, which works on the table handed over in the constructor.
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Both lists have six columns with the amount last, so the renderers and the total serve both.
     * The dates only limit the payments; open items are listed whatever their date.
     */
    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        // When no supplier is chosen, supplier stays null and each supplier condition below is
        // left out, so all suppliers are listed.
        String supplier = supplierCodeField.getEntity() == null ? null
                : ((entity.Supplier) supplierCodeField.getEntity()).getSupplierCode();
        StringBuilder query = new StringBuilder();
        List<Object> parameters = new ArrayList<Object>();
        // The flag is set before the query is built, so it describes the list that this load puts
        // in the table.
        paymentsLoaded = "Payments".equals(showField.getSelectedItem());

        if (paymentsLoaded) {
            // A payment's amount is what it tendered: every tender row with its adjustment.
            query.append("   SELECT paymentsummary.PaymentNo 'Payment #' ");
            query.append("         ,paymentsummary.DocumentNo 'Document #' ");
            query.append("         ,paymentsummary.PaymentDate 'Date' ");
            query.append("         ,supplier.SupplierName 'Supplier' ");
            query.append("         ,paymentsummary.Remarks 'Remarks' ");
            // Adds Amount and Adjustment on each detail row of the payment. For example, tenders
            // of 500.00 with an adjustment of -5.00 and 300.00 with none give 795.00. IFNULL turns
            // a payment with no detail rows into 0 rather than NULL.
            query.append("         ,IFNULL((SELECT SUM(paymentdetails.Amount + paymentdetails.Adjustment) FROM paymentdetails WHERE paymentdetails.PaymentNo = paymentsummary.PaymentNo), 0) 'Amount' ");
            query.append("     FROM paymentsummary ");
            query.append("     JOIN supplier ");
            query.append("       ON supplier.SupplierCode = paymentsummary.SupplierCode ");
            // Only rows of Type 'P' are listed, and rows whose Status is 'C' are left out.
            query.append("    WHERE paymentsummary.Type = 'P' ");
            query.append("      AND paymentsummary.Status <> 'C' ");
            // Placeholders are filled from parameters in the order they were added. That order
            // must match the order the ? marks are appended: supplier first, then from date, then
            // to date.
            if (supplier != null) {
                query.append("  AND paymentsummary.SupplierCode = ? ");
                parameters.add(supplier);
            }
            // DATE() drops the time part, so both ends of the range are inclusive whole days. A
            // payment made at 16:30 on the To date is still listed.
            if (fromDateField.getDate() != null) {
                query.append("  AND DATE(paymentsummary.PaymentDate) >= ? ");
                parameters.add(sqlDateFormat.format(fromDateField.getDate()));
            }
            if (toDateField.getDate() != null) {
                query.append("  AND DATE(paymentsummary.PaymentDate) <= ? ");
                parameters.add(sqlDateFormat.format(toDateField.getDate()));
            }
            // Orders the rows by date; PaymentNo breaks ties between payments on the same date.
            query.append(" ORDER BY paymentsummary.PaymentDate, paymentsummary.PaymentNo ");
        } else {
            // Receipts less what was paid on them (the 'M-0001' lines are left out as in
            // PayableItemsDialog), then returns and memos, which a payment takes as credits.
            // Receipts and returns on a voucher are paid through it, so the voucher's own
            // balance stands for them.
            query.append("   SELECT receivingsummary.ReceivingNo 'System #' ");
            query.append("         ,receivingsummary.ReceiptNo 'Invoice #' ");
            query.append("         ,receivingsummary.DocumentDate 'Date' ");
            query.append("         ,supplier.SupplierName 'Supplier' ");
            query.append("         ,'RR' AS 'Type' ");
            // Sums only the lines that survive the WHERE below. For example, a receipt with one
            // line of 100.00 fully paid and one of 250.00 with 50.00 paid shows 200.00.
            query.append("         ,SUM(receiving.Amount - receiving.PaidAmount) 'Balance' ");
            query.append("     FROM receiving ");
            query.append("     JOIN receivingsummary ");
            query.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
            query.append("     JOIN supplier ");
            query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
            query.append("    WHERE receiving.ItemCode <> 'M-0001' ");
            // This test applies to each line before grouping, so a line whose open amount is 0.01
            // or less, such as leftover rounding, adds nothing. A receipt with no remaining line
            // drops out of the list.
            query.append("      AND receiving.Amount - receiving.PaidAmount > 0.01 ");
            query.append("      AND receivingsummary.Status <> 'C' ");
            // A receipt with a CounterNo is left out here, so its amount is not counted a second
            // time next to the voucher row below.
            query.append("      AND receivingsummary.CounterNo IS NULL ");
            if (supplier != null) {
                query.append("  AND receivingsummary.SupplierCode = ? ");
                parameters.add(supplier);
            }
            // One row per receipt. The other selected columns come from receivingsummary, which
            // has one row per ReceivingNo, so they are the same on every line of the group.
            query.append(" GROUP BY receiving.ReceivingNo ");
            query.append("UNION ALL ");
            // The later SELECTs have no column aliases; a UNION takes its headers from the first
            // SELECT, and the empty string fills the Invoice # column.
            query.append("   SELECT receivingreturn.ReturnNo, '', receivingreturn.ReturnDate, supplier.SupplierName, 'RE' ");
            // The open part of a return is negated, so it lowers the total. For example, 300.00
            // with 100.00 paid shows -200.00.
            query.append("         ,-(receivingreturn.Amount - receivingreturn.PaidAmount) ");
            query.append("     FROM receivingreturn ");
            query.append("     JOIN supplier ");
            query.append("       ON supplier.SupplierCode = receivingreturn.SupplierCode ");
            query.append("    WHERE receivingreturn.Amount - receivingreturn.PaidAmount > 0.01 ");
            query.append("      AND receivingreturn.Status <> 'C' ");
            query.append("      AND receivingreturn.CounterNo IS NULL ");
            if (supplier != null) {
                query.append("  AND receivingreturn.SupplierCode = ? ");
                parameters.add(supplier);
            }
            query.append("UNION ALL ");
            // Vouchers (counter rows of Type 'VR') keep a positive balance, like receipts, and use
            // their DocumentNo as the invoice number.
            query.append("   SELECT counter.CounterNo, counter.DocumentNo, counter.CounterDate, supplier.SupplierName, 'VR' ");
            query.append("         ,counter.Amount - counter.PaidAmount ");
            query.append("     FROM counter ");
            query.append("     JOIN supplier ");
            query.append("       ON supplier.SupplierCode = counter.SupplierCode ");
            // This branch has no Status condition, unlike the receipt and return branches.
            query.append("    WHERE counter.Type = 'VR' ");
            query.append("      AND counter.Amount - counter.PaidAmount > 0.01 ");
            if (supplier != null) {
                query.append("  AND counter.SupplierCode = ? ");
                parameters.add(supplier);
            }
            query.append("UNION ALL ");
            query.append("   SELECT memo.MemoNo, '', memo.MemoDate, supplier.SupplierName, 'ME' ");
            // Memos keep their paid part in the column Paid rather than PaidAmount, and are
            // negated like returns.
            query.append("         ,-(memo.Amount - memo.Paid) ");
            query.append("     FROM memo ");
            query.append("     JOIN supplier ");
            query.append("       ON supplier.SupplierCode = memo.SupplierCode ");
            query.append("    WHERE memo.Amount - memo.Paid > 0.01 ");
            if (supplier != null) {
                query.append("  AND memo.SupplierCode = ? ");
                parameters.add(supplier);
            }
            // Positional ORDER BY over the whole union: column 4, the supplier name, and then
            // column 3, the date. Positions are used because the later SELECTs have no aliases to
            // refer to.
            query.append(" ORDER BY 4, 3 ");
        }

        // One placeholder per condition appended above. With a supplier chosen, the open-items
        // query carries the same code four times, once for each branch.
        resultTable.loadResultSet(getResultSet(query.toString(), parameters.toArray()));
        // The renderers are set after each load, on the columns of the result just loaded. In both
        // lists, index 2 is the date and index 5 is the amount.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        // The total is worked out again after each load, so it always matches the list now shown.
        refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void settledButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_settledButtonActionPerformed
        String paymentNo = selectedPaymentNo();
        if (paymentNo != null) {
            // Passes no owner frame, only the selected payment number and this form's entity
            // manager. loadData is called before setVisible, so the dialog opens already filled.
            lookup.ReceivingsummaryDialogPayables dialog = new lookup.ReceivingsummaryDialogPayables(null, paymentNo, entityManager);
            dialog.setLocationRelativeTo(this);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }//GEN-LAST:event_settledButtonActionPerformed

    private void printPaymentButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printPaymentButtonActionPerformed
        String paymentNo = selectedPaymentNo();
        if (paymentNo != null) {
            // Builds and shows the payment report through the shared ReportLoader, using this
            // form's entity manager.
            common.ReportLoader.showPayment(paymentNo, entityManager);
        }
    }//GEN-LAST:event_printPaymentButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton copyButton;
    /**
     * Created in initComponents and shared with the dialogs and the report loader opened from this
     * form.
     */
    private javax.persistence.EntityManager entityManager;
    private com.toedter.calendar.JDateChooser fromDateField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    private javax.swing.JButton printPaymentButton;
    private control.ResultSetTable resultTable;
    private javax.swing.JButton settledButton;
    private javax.swing.JComboBox<String> showField;
    private lookup.BaseLookup supplierCodeField;
    private com.toedter.calendar.JDateChooser toDateField;
    private javax.swing.JFormattedTextField totalField;
    // End of variables declaration//GEN-END:variables
}
