/*
 * Lists open sales order lines and totals them, with an optional customer and item group filter.
 * The two lookup fields feed customerCode and itemGroupCode, which return null when nothing is
 * picked. The Load handler adds a condition and a parameter only for a non-null code, and Print
 * passes the same two codes, nulls included, to the open report. After each load, refreshTotal
 * sums the Balance and Open Amount columns into the two total fields, and the entity manager built
 * in initComponents serves both the base report and the printed report.
 */
package form.report;

import java.util.ArrayList;
import java.util.List;

import renderer.QuantityRenderer;

/**
 * Open sales order lines (DR lines not fully delivered) by customer and item group, with the open
 * quantity and amount totals. Prints the same lines through the OpenReport design.
 */
public class OpenReports extends BaseReport {

    /** Creates new form OpenReports */
    public OpenReports() {
        // initComponents must run before setBaseEntityManager, since it creates the entity manager
        // passed there.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    /** Sums the Balance (column 8) and Open Amount (column 10) of the loaded lines. */
    private void refreshTotal() {
        // Reads through the table view, which has a row sorter; sorting changes the row order but
        // not the sums. Example: two lines with balances 6 and 4 and open amounts 150.00 and 80.00
        // give totals of 10 and 230.00.
        double quantity = 0;
        double amount = 0;
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            quantity += toDouble(resultTable.getValueAt(i, 8));
            amount += toDouble(resultTable.getValueAt(i, 10));
        }
        quantityField.setValue(quantity);
        amountField.setValue(amount);
    }

    /**
     * A null cell counts as zero, for example an Open Amount that is NULL because the line's net
     * price is NULL.
     */
    private static double toDouble(Object value) {
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    /**
     * Null when no customer is picked, which means no customer filter in both Load and Print.
     */
    private String customerCode() {
        return customerCodeField.getEntity() == null ? null : ((entity.Customer) customerCodeField.getEntity()).getCustomerCode();
    }

    /**
     * Null when no item group is picked, so neither the load nor the print filters by group.
     */
    private String itemGroupCode() {
        return itemGroupCodeField.getEntity() == null ? null : ((entity.Itemgroup) itemGroupCodeField.getEntity()).getItemGroupCode();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // In the GUI designer this stays null, so the form opens without a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        loadButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        itemGroupCodeField = new lookup.BaseLookup();
        jLabel3 = new javax.swing.JLabel();
        quantityField = new javax.swing.JFormattedTextField();
        jLabel4 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1100, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Users can re-sort by clicking the headers; the query's order is only the starting order.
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

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Customer:");
        jLabel1.setName("jLabel1"); // NOI18N

        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel2.setText("Group:");
        jLabel2.setName("jLabel2"); // NOI18N

        itemGroupCodeField.setLookupType(lookup.BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        jLabel3.setText("Balance:");
        jLabel3.setName("jLabel3"); // NOI18N

        quantityField.setEditable(false);
        // Quantities show up to two decimals without trailing zeros, so 12.50 reads 12.5 and 1200
        // reads 1,200.
        quantityField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.##"))));
        quantityField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        quantityField.setName("quantityField"); // NOI18N

        jLabel4.setText("Amount:");
        jLabel4.setName("jLabel4"); // NOI18N

        amountField.setEditable(false);
        // Amounts always show two decimals with grouped thousands.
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
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(itemGroupCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)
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
                    .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(itemGroupCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * The same lines as the OpenReport design: DR order lines with quantity still to deliver,
     * leaving out new (N) and cancelled (C) orders, as PendingOrder's Pending status does.
     */
    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        // Each parameter is added right after the condition holding its ?, so with both filters
        // set the list is the customer code followed by the group code.
        StringBuilder query = new StringBuilder();
        List<Object> parameters = new ArrayList<Object>();
        // Column positions matter, because refreshTotal and the renderers below address columns by
        // index: 3, 6 to 10, and the summed 8 and 10.
        query.append("   SELECT withdrawalsummary.WithdrawalNo 'System #' ");
        query.append("         ,withdrawalsummary.PONo 'C/O' ");
        query.append("         ,customer.CustomerName 'Customer' ");
        query.append("         ,withdrawalsummary.DeliveryDate 'Ordered Date' ");
        query.append("         ,itemgroup.ItemGroupDesc 'Brand' ");
        query.append("         ,item.ItemSpecs 'Description' ");
        query.append("         ,withdrawal.ReleasedQuantity 'Ordered Qty' ");
        query.append("         ,withdrawal.DeliveredQuantity 'Delivered Qty' ");
        // Balance is ordered minus delivered. With 10 ordered, 4 delivered and a net price of
        // 25.00, the Balance is 6 and the Open Amount is 6 × 25.00 = 150.00.
        query.append("         ,withdrawal.ReleasedQuantity - withdrawal.DeliveredQuantity 'Balance' ");
        query.append("         ,withdrawal.Net 'Net Price' ");
        query.append("         ,(withdrawal.ReleasedQuantity - withdrawal.DeliveredQuantity) * withdrawal.Net 'Open Amount' ");
        query.append("     FROM withdrawal ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        // LEFT JOINs keep lines whose item has no group or whose order has no matching customer,
        // showing a null Brand or Customer. The group filter below still drops lines without a
        // group.
        query.append("LEFT JOIN itemgroup ");
        query.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("LEFT JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE withdrawalsummary.TypeCode = 'DR' ");
        query.append("      AND withdrawalsummary.Status NOT IN ('N', 'C') ");
        // Lines fully delivered, or delivered beyond the ordered quantity, have a balance of zero
        // or less and are left out.
        query.append("      AND withdrawal.ReleasedQuantity - withdrawal.DeliveredQuantity > 0 ");
        // Both filters are optional; with neither picked, every open line of every customer is
        // listed.
        if (customerCode() != null) {
            query.append("  AND withdrawalsummary.CustomerCode = ? ");
            parameters.add(customerCode());
        }
        if (itemGroupCode() != null) {
            query.append("  AND item.ItemGroupCode = ? ");
            parameters.add(itemGroupCode());
        }
        // Sorted by customer name, then order date, order number and WithdrawalID, so the lines of
        // one order stay together.
        query.append(" ORDER BY customer.CustomerName, withdrawalsummary.DeliveryDate, withdrawalsummary.WithdrawalNo, withdrawal.WithdrawalID ");

        resultTable.loadResultSet(getResultSet(query.toString(), parameters.toArray()));
        // Indexes follow the SELECT list: 3 is Ordered Date, 6 to 8 are the quantities, and 9 and
        // 10 are the price and the open amount.
        resultTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
        resultTable.getColumnModel().getColumn(7).setCellRenderer(new QuantityRenderer());
        resultTable.getColumnModel().getColumn(8).setCellRenderer(new QuantityRenderer());
        resultTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
        // Totals are recomputed only here, once the new rows are in the table.
        refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    /** Prints the open lines for the chosen customer and group (either may be left empty). */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // The filters are read from the lookups at print time, not from the last load, so changing
        // a lookup without reloading prints a different set of lines than the table shows.
        try {
            common.ReportLoader.showOpenReport(customerCode(), itemGroupCode(), entityManager);
        } catch (java.io.IOException e) {
            // An IOException from the report loader is shown as a message, and the form stays
            // open.
            javax.swing.JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton copyButton;
    private lookup.BaseLookup customerCodeField;
    /**
     * Set in initComponents and null in the GUI designer. The constructor passes it to the base
     * report, and Print passes it to the open report.
     */
    private javax.persistence.EntityManager entityManager;
    private lookup.BaseLookup itemGroupCodeField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    private javax.swing.JButton printButton;
    private javax.swing.JFormattedTextField quantityField;
    private control.ResultSetTable resultTable;
    // End of variables declaration//GEN-END:variables
}
