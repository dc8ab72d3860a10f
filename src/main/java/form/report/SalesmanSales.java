/*
 * Lists posted sales per salesman, customer and item from the withdrawal tables, with quantity,
 * amount and commission totals under the grid. The constructor builds the form, hands the table
 * and entity manager to BaseReport, and defaults the range to the last month up to today. Load
 * builds a parameterised SQL query from whichever filters are filled in and loads its rows into
 * the table through BaseReport.getResultSet. It then sets renderers by column position and calls
 * refreshTotal, which sums three of those columns. Copy hands the table to BaseReport's clipboard
 * copy.
 */
package form.report;

import java.util.ArrayList;
import java.util.List;

import renderer.QuantityRenderer;

/**
 * Posted sales (DRT, MN and SI documents) per salesman in a date range, by customer and item: one
 * row per document and item with its quantity, amount and commission, and their totals.
 */
public class SalesmanSales extends BaseReport {

    /** Creates new form SalesmanSales */
    public SalesmanSales() {
        // initComponents must run first because it creates resultTable and entityManager; handing
        // them to the base class earlier would pass null.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        // The default range runs from one month back to today. Calendar clamps the day of month,
        // so on 31 March the from date becomes the last day of February.
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.add(java.util.Calendar.MONTH, -1);
        fromDateField.setDate(from.getTime());
        toDateField.setDate(new java.util.Date());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    /** Sums Quantity (column 6), Amount (7) and Commission (8). */
    private void refreshTotal() {
        // The sums run over the rows the table currently shows, so sorting reorders them but
        // leaves the totals unchanged, and an empty result gives 0 in all three fields. The column
        // indexes follow the SELECT order in the load handler, so moving a column there must be
        // mirrored here and in the renderer lines.
        double quantity = 0;
        double amount = 0;
        double commission = 0;
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            quantity += toDouble(resultTable.getValueAt(i, 6));
            amount += toDouble(resultTable.getValueAt(i, 7));
            commission += toDouble(resultTable.getValueAt(i, 8));
        }
        // Each field's NumberFormatter turns the double into text with thousands separators; for
        // example, 12345.5 appears as 12,345.50 in the amount field.
        quantityField.setValue(quantity);
        amountField.setValue(amount);
        commissionField.setValue(commission);
    }

    /**
     * A null cell counts as 0, which happens when a SUM has no non-null input. Any other cell must
     * be a Number, or the cast throws ClassCastException.
     */
    private static double toDouble(Object value) {
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Outside a GUI designer this opens a new entity manager from the "PU" persistence unit
        // for this form alone. At design time it stays null, so the form can be drawn without a
        // database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        loadButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        salesmanCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        jLabel3 = new javax.swing.JLabel();
        itemCodeField = new lookup.BaseLookup();
        jLabel4 = new javax.swing.JLabel();
        fromDateField = new com.toedter.calendar.JDateChooser();
        jLabel5 = new javax.swing.JLabel();
        toDateField = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        quantityField = new javax.swing.JFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();
        jLabel8 = new javax.swing.JLabel();
        commissionField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1100, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Users can sort the grid by clicking headers; refreshTotal reads through the view, but
        // its sums do not depend on row order.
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

        jLabel1.setText("Salesman:");
        jLabel1.setName("jLabel1"); // NOI18N

        salesmanCodeField.setLookupType(lookup.BaseLookup.LookupType.Salesman);
        salesmanCodeField.setName("salesmanCodeField"); // NOI18N

        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel3.setText("Item:");
        jLabel3.setName("jLabel3"); // NOI18N

        itemCodeField.setLookupType(lookup.BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField"); // NOI18N

        jLabel4.setText("Date From:");
        jLabel4.setName("jLabel4"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel5.setText("To:");
        jLabel5.setName("jLabel5"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel6.setText("Quantity:");
        jLabel6.setName("jLabel6"); // NOI18N

        quantityField.setEditable(false);
        // Quantity shows up to two decimals without trailing zeros (3 as "3", 2.5 as "2.5"), while
        // the amount and commission fields below always show two.
        quantityField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.##"))));
        quantityField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        quantityField.setName("quantityField"); // NOI18N

        jLabel7.setText("Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        amountField.setEditable(false);
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        amountField.setName("amountField"); // NOI18N

        jLabel8.setText("Commission:");
        jLabel8.setName("jLabel8"); // NOI18N

        commissionField.setEditable(false);
        commissionField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        commissionField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        commissionField.setName("commissionField"); // NOI18N

        // Three rows of filters sit above the buttons, the grid takes the space that stretches,
        // and the three totals sit right-aligned in one row below it.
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
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(salesmanCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(itemCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5))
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
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)
                        .addComponent(jLabel7)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)
                        .addComponent(jLabel8)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(commissionField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(salesmanCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(itemCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(commissionField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // pack sizes the window from the preferred 1100 by 600 set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        // What gets copied is the table registered through setBaseTable in the constructor.
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        // Each filter is appended only when its field is filled, with its clause and its parameter
        // added together, so the ? placeholders and the parameters list stay in the same order. An
        // empty field drops its condition rather than matching nothing.
        StringBuilder query = new StringBuilder();
        List<Object> parameters = new ArrayList<Object>();
        // The aliases become the grid headers, and their order fixes the indexes used by the
        // renderers and refreshTotal: Date is 3, Quantity 6, Amount 7 and Commission 8.
        query.append("   SELECT salesman.SalesManName 'Agent' ");
        query.append("         ,withdrawalsummary.WithdrawalNo 'System #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Invoice #' ");
        query.append("         ,withdrawalsummary.DeliveryDate 'Date' ");
        query.append("         ,customer.CustomerName 'Customer' ");
        query.append("         ,item.ItemSpecs 'Description' ");
        query.append("         ,SUM(withdrawal.ReleasedQuantity) 'Quantity' ");
        query.append("         ,SUM(withdrawal.Amount) 'Amount' ");
        query.append("         ,SUM(withdrawal.CommissionAmt) 'Commission' ");
        query.append("     FROM withdrawalsummary ");
        // The inner joins to withdrawal and item keep only documents with at least one line whose
        // item exists. The left joins to customer and salesman keep a document even when its
        // customer or salesman row is missing, leaving that name empty.
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("LEFT JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("LEFT JOIN salesman ");
        query.append("       ON salesman.SalesManCode = withdrawalsummary.SalesManCode ");
        // Sales are the posted documents that are billed: deliveries, manual sales and invoices.
        query.append("    WHERE withdrawalsummary.TypeCode IN ('DRT', 'MN', 'SI') ");
        // Only documents with status 'A' are counted.
        query.append("      AND withdrawalsummary.Status = 'A' ");
        // The lookup's entity is cast to the type that matches the LookupType set in
        // initComponents, and only its code goes into the query.
        if (salesmanCodeField.getEntity() != null) {
            query.append("  AND withdrawalsummary.SalesManCode = ? ");
            parameters.add(((entity.Salesman) salesmanCodeField.getEntity()).getSalesManCode());
        }
        if (customerCodeField.getEntity() != null) {
            query.append("  AND withdrawalsummary.CustomerCode = ? ");
            parameters.add(((entity.Customer) customerCodeField.getEntity()).getCustomerCode());
        }
        if (itemCodeField.getEntity() != null) {
            query.append("  AND withdrawal.ItemCode = ? ");
            parameters.add(((entity.Item) itemCodeField.getEntity()).getItemCode());
        }
        if (fromDateField.getDate() != null) {
            // DATE() drops the time part, so a delivery late on the to date still passes the <=
            // test against the plain day string from sqlDateFormat.
            query.append("  AND DATE(withdrawalsummary.DeliveryDate) >= ? ");
            parameters.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            query.append("  AND DATE(withdrawalsummary.DeliveryDate) <= ? ");
            parameters.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // The query returns one row per document and item, so two lines of the same item on one
        // withdrawal are summed; quantities 5 and 3 show as a single row of 8. The agent, date and
        // customer come from the document the group shares, and the description from its item.
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo, withdrawal.ItemCode ");
        // Rows are sorted by salesman name, then date, document and item description, so each
        // salesman's sales read in date order.
        query.append(" ORDER BY salesman.SalesManName, withdrawalsummary.DeliveryDate, withdrawalsummary.WithdrawalNo, item.ItemSpecs ");

        // Renderers are assigned by position after the rows are in, and the totals are recomputed
        // last so they match the rows just loaded.
        resultTable.loadResultSet(getResultSet(query.toString(), parameters.toArray()));
        resultTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
        resultTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JFormattedTextField commissionField;
    private javax.swing.JButton copyButton;
    private lookup.BaseLookup customerCodeField;
    /**
     * Created in initComponents and handed to BaseReport in the constructor; the queries here run
     * through getResultSet, not through this field directly.
     */
    private javax.persistence.EntityManager entityManager;
    private com.toedter.calendar.JDateChooser fromDateField;
    private lookup.BaseLookup itemCodeField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    /**
     * Filled by each load and read by refreshTotal and by the clipboard copy.
     */
    private control.ResultSetTable resultTable;
    private javax.swing.JFormattedTextField quantityField;
    /**
     * When this lookup holds no entity, the salesman condition is left out of the query.
     */
    private lookup.BaseLookup salesmanCodeField;
    private com.toedter.calendar.JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
