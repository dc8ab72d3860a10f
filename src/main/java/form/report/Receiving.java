/*
 * Loads supplier receipt lines into a sortable table with the base report's multi-select load,
 * which appends a tick column. It also fills the quantity and amount totals. The Receiving Report
 * and Checklist buttons act on the receipt number of the selected row. Labels collects the hidden
 * receiving IDs of the ticked rows from the table model. Load builds its SQL and its parameter
 * list in step, adding one value for each optional filter that is set. The buttons and totals
 * depend on the column positions that Load produces, so Load has to run before they return
 * anything.
 */
package form.report;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import renderer.QuantityRenderer;

/**
 * Supplier receipts (RR) line by line in a date range, by supplier, item group and item, with the
 * quantity and amount totals. Prints the selected receipt's receiving report and checklist, and
 * labels for the ticked lines.
 */
public class Receiving extends BaseReport {

    /** Creates new form Receiving */
    public Receiving() {
        // Runs before setBaseTable and setBaseEntityManager because it creates resultTable and
        // entityManager.
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        // The range starts one month back and ends today.
        java.util.Calendar from = java.util.Calendar.getInstance();
        // Calendar moves back one month and caps the day at the end of the target month. For
        // example, 31 March becomes the last day of February.
        from.add(java.util.Calendar.MONTH, -1);
        fromDateField.setDate(from.getTime());
        toDateField.setDate(new java.util.Date());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    /** Sums the Quantity (view column 6) and Amount (view column 9) of the loaded lines. */
    private void refreshTotal() {
        // getValueAt takes view row indexes, so sorting the table changes the order of the rows
        // but not the sums.
        double quantity = 0;
        double amount = 0;
        for (int i = 0; i < resultTable.getRowCount(); i++) {
            // Empty cells count as 0. For example, quantities 2.5, null and 4 total 6.5.
            quantity += toDouble(resultTable.getValueAt(i, 6));
            amount += toDouble(resultTable.getValueAt(i, 9));
        }
        // The quantity is shown with up to two decimals, for example 6.5. The amount is always
        // shown with two, for example 1,250.00.
        quantityField.setValue(quantity);
        amountField.setValue(amount);
    }

    /**
     * Any Number type the driver returns, such as Integer or BigDecimal, is converted to double.
     * Null becomes 0.
     */
    private static double toDouble(Object value) {
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    /** The receipt number of the selected line, or null when no line is selected. */
    private String selectedReceivingNo() {
        // JTable returns -1 when no row is selected.
        if (resultTable.getSelectedRow() == -1) {
            return null;
        }
        // Both getSelectedRow and getValueAt use view indexes, so the right receipt is read even
        // after sorting. Column 0 comes from the join key on ReceivingNo, so it is never null and
        // toString is always reached.
        return resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Opens the entity manager on the "PU" persistence unit, or leaves it null inside a GUI
        // design tool. It is used by the base report and by every report button.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        loadButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        receivingReportButton = new javax.swing.JButton();
        checklistButton = new javax.swing.JButton();
        labelButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        fromDateField = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        toDateField = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        supplierCodeField = new lookup.BaseLookup();
        jLabel4 = new javax.swing.JLabel();
        itemGroupCodeField = new lookup.BaseLookup();
        jLabel5 = new javax.swing.JLabel();
        itemCodeField = new lookup.BaseLookup();
        jLabel6 = new javax.swing.JLabel();
        quantityField = new javax.swing.JFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1200, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // With a row sorter, view rows and model rows can differ. This is why the label action
        // reads the model and the selection reads the view.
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

        receivingReportButton.setText("Receiving Report");
        receivingReportButton.setName("receivingReportButton"); // NOI18N
        receivingReportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivingReportButtonActionPerformed(evt);
            }
        });

        checklistButton.setText("Checklist");
        checklistButton.setName("checklistButton"); // NOI18N
        checklistButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checklistButtonActionPerformed(evt);
            }
        });

        labelButton.setText("Labels");
        labelButton.setName("labelButton"); // NOI18N
        labelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                labelButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Received From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Both date choosers use the base report's dateFormat for display.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel3.setText("Supplier:");
        jLabel3.setName("jLabel3"); // NOI18N

        supplierCodeField.setLookupType(lookup.BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        jLabel4.setText("Group:");
        jLabel4.setName("jLabel4"); // NOI18N

        itemGroupCodeField.setLookupType(lookup.BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        jLabel5.setText("Item:");
        jLabel5.setName("jLabel5"); // NOI18N

        itemCodeField.setLookupType(lookup.BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField"); // NOI18N

        jLabel6.setText("Quantity:");
        jLabel6.setName("jLabel6"); // NOI18N

        quantityField.setEditable(false);
        quantityField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.##"))));
        quantityField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        quantityField.setName("quantityField"); // NOI18N

        jLabel7.setText("Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        amountField.setEditable(false);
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
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(supplierCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(itemGroupCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(itemCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 300, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(receivingReportButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(checklistButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)
                        .addComponent(jLabel7)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(supplierCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(itemGroupCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(itemCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(receivingReportButton)
                    .addComponent(checklistButton)
                    .addComponent(labelButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Sizes the frame to the 1200 by 600 preferred size set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        // Each optional filter appends its SQL and its parameter together, so the values stay in
        // the same order as the ? marks.
        StringBuilder query = new StringBuilder();
        List<Object> parameters = new ArrayList<Object>();
        // The positions of these columns are relied on by the renderers, the hidden ID column and
        // refreshTotal.
        query.append("   SELECT receivingsummary.ReceivingNo 'System #' ");
        query.append("         ,receivingsummary.ReceiptNo 'Receipt #' ");
        // The Date column, index 2, gets the date renderer after loading.
        query.append("         ,receivingsummary.ActualReceivedDate 'Date' ");
        query.append("         ,supplier.SupplierName 'Supplier' ");
        query.append("         ,itemgroup.ItemGroupDesc 'Brand' ");
        query.append("         ,item.ItemSpecs 'Description' ");
        query.append("         ,receiving.ReceivedQuantity 'Quantity' ");
        query.append("         ,receiving.ReceivingUnit 'Unit' ");
        query.append("         ,receiving.Price 'Price' ");
        query.append("         ,receiving.Amount 'Amount' ");
        // The ID is the last SQL column, at model index 10. The tick column that the multi-select
        // load adds therefore ends up at model index 11.
        query.append("         ,receiving.ReceivingID 'ID' ");
        query.append("     FROM receiving ");
        query.append("     JOIN receivingsummary ");
        query.append("       ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        // The inner join to item drops receipt lines whose item code has no item row.
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = receiving.ItemCode ");
        // These left joins keep lines whose item has no group or whose receipt has no supplier;
        // Brand or Supplier is then empty.
        query.append("LEFT JOIN itemgroup ");
        query.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("LEFT JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        // Only supplier receipts, and never cancelled ones.
        query.append("    WHERE receivingsummary.TypeCode = 'RR' ");
        // Rows with a null Status are also excluded, because a comparison with null is never true
        // in SQL.
        query.append("      AND receivingsummary.Status <> 'C' ");

        // Codes and dates go in as parameters; both dates are inclusive and compare on the date
        // part only.
        if (supplierCodeField.getEntity() != null) {
            query.append("  AND receivingsummary.SupplierCode = ? ");
            parameters.add(((entity.Supplier) supplierCodeField.getEntity()).getSupplierCode());
        }
        if (itemGroupCodeField.getEntity() != null) {
            // This filter uses the item's own group. A group and an item that do not match
            // therefore produce an empty result.
            query.append("  AND item.ItemGroupCode = ? ");
            parameters.add(((entity.Itemgroup) itemGroupCodeField.getEntity()).getItemGroupCode());
        }
        if (itemCodeField.getEntity() != null) {
            query.append("  AND item.ItemCode = ? ");
            parameters.add(((entity.Item) itemCodeField.getEntity()).getItemCode());
        }
        if (fromDateField.getDate() != null) {
            // DATE() removes the time of day. With both dates set to the 15th, a receipt at 17:30
            // on the 15th is still included.
            query.append("  AND DATE(receivingsummary.ActualReceivedDate) >= ? ");
            parameters.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            query.append("  AND DATE(receivingsummary.ActualReceivedDate) <= ? ");
            parameters.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // Receipt number and line ID break ties, so lines received on the same date keep a fixed
        // order.
        query.append(" ORDER BY receivingsummary.ActualReceivedDate, receivingsummary.ReceivingNo, receiving.ReceivingID ");

        // The multi-select load appends the editable Include column that picks the label lines.
        resultTable.loadResultSet(getResultSet(query.toString(), parameters.toArray()), true, true);
        // Renderers are set by view column index while the ID column is still visible. Indexes 2,
        // 6, 8 and 9 are Date, Quantity, Price and Amount in the SELECT list.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        // The receiving ID stays in the model (column 10) for the labels but is not shown.
        resultTable.getColumnModel().removeColumn(resultTable.getColumnModel().getColumn(10));
        // The totals are recomputed after each load so they match the rows shown.
        refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void receivingReportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingReportButtonActionPerformed
        // When no row is selected, the button does nothing and shows no message.
        String receivingNo = selectedReceivingNo();
        if (receivingNo != null) {
            try {
                // Any exception from report loading is shown as a dialog with its message.
                common.ReportLoader.showReceivingReport(receivingNo, entityManager);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }//GEN-LAST:event_receivingReportButtonActionPerformed

    private void checklistButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checklistButtonActionPerformed
        String receivingNo = selectedReceivingNo();
        if (receivingNo != null) {
            try {
                // Prints the checklist for the same selected receipt that the Receiving Report
                // uses.
                common.ReportLoader.showChecklist(receivingNo, entityManager);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }//GEN-LAST:event_checklistButtonActionPerformed

    /**
     * Prints a label for every ticked line, read from the model so sorting does not matter.
     */
    private void labelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_labelButtonActionPerformed
        javax.swing.table.TableModel model = resultTable.getModel();
        List<Object> receivingIDs = new ArrayList<Object>();
        for (int i = 0; i < model.getRowCount(); i++) {
            // The last model column is the tick column. Boolean.TRUE.equals treats a null cell as
            // unticked.
            if (Boolean.TRUE.equals(model.getValueAt(i, model.getColumnCount() - 1))) {
                // Model column 10 is the receiving ID that was removed from the view. IDs are
                // collected in model order, which is the query's order.
                receivingIDs.add(model.getValueAt(i, 10));
            }
        }
        // Prevents calling the label report with an empty list.
        if (receivingIDs.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No line ticked.");
            return;
        }
        try {
            // All ticked lines are passed in one call. Any failure is shown as a dialog instead of
            // being thrown.
            common.ReportLoader.showLabel(receivingIDs, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_labelButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton checklistButton;
    private javax.swing.JButton copyButton;
    /**
     * Declared with the generated components but assigned in initComponents; the base report and
     * the three print actions share it.
     */
    private javax.persistence.EntityManager entityManager;
    private com.toedter.calendar.JDateChooser fromDateField;
    private lookup.BaseLookup itemCodeField;
    private lookup.BaseLookup itemGroupCodeField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton labelButton;
    private javax.swing.JButton loadButton;
    private javax.swing.JFormattedTextField quantityField;
    private javax.swing.JButton receivingReportButton;
    private control.ResultSetTable resultTable;
    private lookup.BaseLookup supplierCodeField;
    private com.toedter.calendar.JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
