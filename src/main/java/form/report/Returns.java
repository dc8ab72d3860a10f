/*
 * Builds a Swing report window that lists returned lines, narrows them by customer, item group,
 * item, return date range and status, and prints the return form for a selected row. The load
 * handler assembles a native SQL query with positional parameters and passes it to the inherited
 * getResultSet. It loads the rows into the table, attaches renderers by column position, then
 * totals the quantity and amount columns into two read-only fields. The SELECT column order is the
 * shared contract: the renderers, refreshTotal and the print handler all read cells by fixed
 * index. The entity manager opened in initComponents is registered with the base class in the
 * constructor and reused when printing.
 */
package form.report;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;

/**
 * Customer returns report: the returned lines in a date range by customer, item group and item,
 * with their quantities and amounts, and the return form of the selected return.
 */
public class Returns extends BaseReport
{
    /**
     * Assigned only in initComponents: opened from the persistence unit named PU, or left null
     * when the form is built inside a visual designer. The constructor hands it to the base class
     * and the print handler passes it to the report loader.
     */
    private EntityManager entityManager;

    /** Creates new form Returns */
    public Returns()
    {
        // Must run first because it creates the table, the date choosers and the entity manager;
        // the base-class registration below would otherwise receive null fields.
        initComponents();

        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        // The default range runs from six months before today through today, as in Deliveries.
        java.util.Calendar d = java.util.Calendar.getInstance();
        // Calendar.add clamps the day when the target month is shorter, so six months back from
        // the 31st of a month that lands in a 30-day month gives the 30th rather than an invalid
        // date.
        d.add(java.util.Calendar.MONTH, -6);
        this.fromDateField.setDate(d.getTime());
        // The to-date keeps the current time of day, which does not matter because the query
        // compares only the day part of ReturnDate.
        this.toDateField.setDate(new java.util.Date());

        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    //Returns Total
    private void refreshTotal()
    {
        // Sums the table's current rows, so an empty result leaves both totals at zero; sorting
        // changes the row order but not the sums.
        double qty = 0;
        double amt = 0;

        // 7 is Quantity and 10 is Amount in the SELECT list; no column is hidden.
        for(int i = 0; i < this.resultTable.getRowCount(); i++)
        {
            // The cast and doubleValue require every cell in these two columns to hold a non-null
            // number.
            qty += ((Number) this.resultTable.getValueAt(i, 7)).doubleValue();
            amt += ((Number) this.resultTable.getValueAt(i, 10)).doubleValue();
        }

        // The fields are not editable, so these totals change only through this method; the
        // formatters set in initComponents control how the doubles are shown.
        this.quantityField.setValue(qty);
        this.amountField.setValue(amt);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Beans.isDesignTime is true only inside a GUI builder, which keeps the designer from
        // opening a database connection; at run time each construction of the form builds a new
        // factory for unit PU.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        loadButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        fromDateField = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        toDateField = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        jLabel4 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        itemCodeField = new lookup.BaseLookup();
        jLabel6 = new javax.swing.JLabel();
        itemGroupCodeField = new lookup.BaseLookup();
        jLabel7 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();
        jLabel8 = new javax.swing.JLabel();
        quantityField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1200, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // The model starts with no columns; loading a result set supplies them, which is why the
        // load handler attaches renderers only after loading.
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

        printButton.setMnemonic('P');
        printButton.setText("Print Return");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Return Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The lookup type decides which entity getEntity returns, and the load handler relies on
        // it when casting to entity.Customer; the item and item group lookups below are cast the
        // same way.
        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        // These display strings double as the keys tested with equals in the load handler, so
        // renaming an entry means changing those checks; All is first and is therefore the initial
        // selection.
        statusField.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "All", "Posted", "Pending" }));
        statusField.setName("statusField"); // NOI18N

        jLabel5.setText("Item:");
        jLabel5.setName("jLabel5"); // NOI18N

        itemCodeField.setLookupType(lookup.BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField"); // NOI18N

        jLabel6.setText("Group:");
        jLabel6.setName("jLabel6"); // NOI18N

        itemGroupCodeField.setLookupType(lookup.BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        jLabel7.setText("Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        amountField.setEditable(false);
        // Amounts always show two decimals with thousands grouping, e.g. a total of 1234.5 is
        // shown as 1,234.50.
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        amountField.setName("amountField"); // NOI18N

        jLabel8.setText("Quantity:");
        jLabel8.setName("jLabel8"); // NOI18N

        quantityField.setEditable(false);
        // Quantities show at most two decimals and drop trailing zeros, so 3.0 appears as 3 and
        // 2.456 as 2.46.
        quantityField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.##"))));
        quantityField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        quantityField.setName("quantityField"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the labels sit right-aligned beside their fields in two columns (customer,
        // group, item; from, to, status). The buttons share one row and the table spans the full
        // width. A flexible gap pushes the quantity and amount totals to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3)
                            .addComponent(jLabel6)
                            .addComponent(jLabel5))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(customerCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(itemGroupCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(itemCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(fromDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(statusField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE))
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
                        .addComponent(jLabel8)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(52, 52, 52)
                        .addComponent(jLabel7)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically the filter rows, button row and totals row keep their preferred heights, and
        // only the scroll pane grows, from 300 pixels upward, when the window is resized.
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
                    .addComponent(jLabel6)
                    .addComponent(itemGroupCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(toDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(itemCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(statusField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(printButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(quantityField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // pack sizes the window to the 1200 by 600 preferred size set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder query = new StringBuilder();
        // Holds the values for the ? placeholders in the order they are appended. Each condition
        // below therefore adds its SQL text and its value together, so positions stay aligned.
        List<Object> parameters = new ArrayList<Object>();

        // One row per returned line. The amount is the line's price less its first five
        // discounts, as Withdrawalreturndetail.getAmount computes it. Column positions are relied
        // on by the renderers, refreshTotal and the print button (0 is Return #).
        query.append("   SELECT withdrawalreturn.ReturnNo 'Return #' ");
        query.append("         ,withdrawalreturn.DocumentNo 'Document #' ");
        query.append("         ,CustomerName 'Customer' ");
        query.append("         ,ReturnDate 'Return Date' ");
        query.append("         ,withdrawal.WithdrawalNo 'DR #' ");
        query.append("         ,ItemGroupDesc 'Brand' ");
        query.append("         ,ItemSpecs 'Description' ");
        query.append("         ,withdrawalreturndetail.Quantity 'Quantity' ");
        query.append("         ,withdrawal.Unit 'Unit' ");
        query.append("         ,withdrawal.Price 'Price' ");
        // Discounts compound rather than add. With Quantity 2, Price 100, Percentage1 0.10,
        // Percentage2 0.05 and the others 0, the amount is 2 × 100 × 0.90 × 0.95 = 171, not the
        // 170 a summed 15% would give; the percentages are fractions, so 0.10 means ten percent.
        query.append("         ,withdrawalreturndetail.Quantity * withdrawal.Price * (1 - withdrawal.Percentage1) * (1 - withdrawal.Percentage2) ");
        query.append("              * (1 - withdrawal.Percentage3) * (1 - withdrawal.Percentage4) * (1 - withdrawal.Percentage5) 'Amount' ");
        query.append("     FROM withdrawalreturn ");
        query.append("     JOIN withdrawalreturndetail ");
        query.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        query.append("     JOIN withdrawal ");
        // Each returned line points at its withdrawal line, so unit, price and discounts come from
        // that line, and the DR # column shows its WithdrawalNo.
        query.append("       ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        // The left join keeps items whose group code has no itemgroup row, showing a null Brand.
        // The group filter below tests item.ItemGroupCode, so it does not depend on this join
        // matching.
        query.append("LEFT JOIN itemgroup ");
        query.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        // Cancelled returns are never listed.
        query.append("    WHERE withdrawalreturn.Status != 'C' ");

        // Posted selects status A and Pending selects N; All matches neither branch and so lists
        // every status other than C.
        if (this.statusField.getSelectedItem().equals("Posted")) {
            query.append("  AND withdrawalreturn.Status = 'A' ");
        } else if (this.statusField.getSelectedItem().equals("Pending")) {
            query.append("  AND withdrawalreturn.Status = 'N' ");
        }

        // Codes and dates go in as parameters, as in the sibling reports.
        if (this.customerCodeField.getEntity() != null) {
            query.append("  AND withdrawalreturn.CustomerCode = ? ");
            // The cast matches the Customer lookup type set in initComponents; when no entity is
            // chosen, the condition and its parameter are both left out.
            parameters.add(((entity.Customer) this.customerCodeField.getEntity()).getCustomerCode());
        }

        if (this.fromDateField.getDate() != null) {
            // DATE() drops the time, so both bounds are inclusive whole days: a return at 17:45 on
            // the to-date is still listed. An empty chooser removes that bound entirely.
            query.append("  AND DATE(ReturnDate) >= ? ");
            // The date is bound as text produced by the inherited sqlDateFormat, so that pattern
            // must match what the database accepts for a DATE comparison.
            parameters.add(sqlDateFormat.format(this.fromDateField.getDate()));
        }

        if (this.toDateField.getDate() != null) {
            query.append("  AND DATE(ReturnDate) <= ? ");
            parameters.add(sqlDateFormat.format(this.toDateField.getDate()));
        }

        if (this.itemGroupCodeField.getEntity() != null) {
            query.append("  AND item.ItemGroupCode = ? ");
            parameters.add(((entity.Itemgroup) this.itemGroupCodeField.getEntity()).getItemGroupCode());
        }

        if (this.itemCodeField.getEntity() != null) {
            query.append("  AND item.ItemCode = ? ");
            parameters.add(((entity.Item) this.itemCodeField.getEntity()).getItemCode());
        }

        // Ordering by ReturnNo and then detail ID keeps all lines of one return together, in ID
        // order, within the same return date.
        query.append(" ORDER BY ReturnDate, withdrawalreturn.ReturnNo, withdrawalreturndetail.WithdrawalReturnDetailID ");

        // The parameter array follows the same order as the ? marks in the query text.
        this.resultTable.loadResultSet(this.getResultSet(query.toString(), parameters.toArray()));
        // Renderers are attached by the fixed SELECT positions: 3 Return Date, 7 Quantity, 9 Price
        // and 10 Amount. Adding or reordering select columns means moving these indices, the ones
        // in refreshTotal and column 0 in the print handler.
        this.resultTable.getColumnModel().getColumn(3).setCellRenderer(this.dateRenderer);
        this.resultTable.getColumnModel().getColumn(7).setCellRenderer(new renderer.QuantityRenderer());
        this.resultTable.getColumnModel().getColumn(9).setCellRenderer(this.amountRenderer);
        this.resultTable.getColumnModel().getColumn(10).setCellRenderer(this.amountRenderer);

        // Recomputed after every load so the totals match the rows just loaded.
        this.refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // getSelectedRow returns -1 when nothing is selected, and getValueAt would fail with that
        // index, so the user is told instead.
        if (this.resultTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Select a return to print.");
            return;
        }
        // Every line of the selected row's return is printed, not only the selected line.
        String returnNo = this.resultTable.getValueAt(this.resultTable.getSelectedRow(), 0).toString();
        // Column 0 holds the ReturnNo, converted to text for the report loader, which also
        // receives this form's entity manager.
        common.ReportLoader.showReturnForm(returnNo, this.entityManager);
    }//GEN-LAST:event_printButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton copyButton;
    private lookup.BaseLookup customerCodeField;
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
    private javax.swing.JLabel jLabel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    private javax.swing.JButton printButton;
    private javax.swing.JFormattedTextField quantityField;
    /**
     * Filled only by the load handler; its column positions follow the SELECT list there.
     */
    private control.ResultSetTable resultTable;
    private javax.swing.JComboBox<String> statusField;
    private com.toedter.calendar.JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
