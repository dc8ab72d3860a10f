/*
 * Reports the customers that have a positive credit limit, with their open balance, the credit
 * left and an over-limit flag, built as native SQL and shown in a result-set table. Load appends
 * the SQL text and collects the positional parameters in one list, in the same order as their ?
 * marks. The query runs through the base form's getResultSet, and the totals are then read back
 * from the filled table. Copy uses the base report's clipboard copy.
 */
package form.report;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * Credit limit report: the customers that have a credit limit, with their balance (as
 * entity.Customer.getBalance counts it) and the credit left; customers with no credit left, whom
 * posting refuses (see Withdrawalsummary.getCredit), are marked OVER LIMIT.
 */
public class Credit extends BaseReport
{
    /**
     * Declared outside the generated block. initComponents creates it and the constructor passes
     * it to the base form, which runs the queries.
     */
    private EntityManager entityManager;

    /** Creates new form Credit */
    public Credit()
    {
        // Must come before the two setters, which take the table and the manager it creates.
        initComponents();

        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    //Totals
    private void refreshTotal()
    {
        // Reads the table after it is loaded. With balances of 1,500.00 and 250.50, where only the
        // second row's Status is OVER LIMIT, the fields show 1,750.50 and 1.
        double balance = 0;
        int over = 0;
        // 3 is Balance and 5 is Status in the SELECT list.
        for (int i = 0; i < this.resultTable.getRowCount(); i++) {
            // Cast to Number, so any numeric type the driver returns for the column works.
            balance += ((Number) this.resultTable.getValueAt(i, 3)).doubleValue();
            // Status is either OVER LIMIT or an empty string, so any row with text counts as over
            // the limit.
            if (!this.resultTable.getValueAt(i, 5).toString().isEmpty()) {
                over++;
            }
        }
        this.amountField.setValue(balance);
        this.overLimitField.setValue(over);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Not created at design time. At run time it opens the "PU" persistence unit.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Starts empty. Each load replaces the model with the query's columns.
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        loadButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        jLabel4 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();
        jLabel8 = new javax.swing.JLabel();
        overLimitField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1000, 550));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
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

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        // The lookup offers only customers, which is why load can cast its entity to
        // entity.Customer.
        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel4.setText("Show:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Load compares "Over Limit" literally; "All" adds no condition.
        statusField.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "All", "Over Limit" }));
        statusField.setName("statusField"); // NOI18N

        jLabel7.setText("Balance:");
        jLabel7.setName("jLabel7"); // NOI18N

        amountField.setEditable(false);
        amountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        amountField.setName("amountField"); // NOI18N

        jLabel8.setText("Over Limit:");
        jLabel8.setName("jLabel8"); // NOI18N

        overLimitField.setEditable(false);
        // A whole-number format, because the field holds a count of customers.
        overLimitField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0"))));
        overLimitField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        overLimitField.setName("overLimitField"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(statusField, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel8)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(overLimitField, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(52, 52, 52)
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
                    .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(statusField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(overLimitField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder query = new StringBuilder();
        // One list for every ? in the text, in the order the marks appear.
        List<Object> parameters = new ArrayList<Object>();

        // The balance is rounded to cents as Customer.getBalance rounds it; credit left at or
        // below zero is what DeliveryReceipt refuses to post for, so it is marked.
        query.append("   SELECT customer.CustomerCode 'Code' ");
        query.append("         ,CustomerName 'Customer' ");
        query.append("         ,CreditLimit 'Credit Limit' ");
        // A customer with no open items gets no row from the left join. IFNULL makes the balance
        // 0, so the credit left equals the limit.
        query.append("         ,IFNULL(balance.Amount, 0) 'Balance' ");
        query.append("         ,CreditLimit - IFNULL(balance.Amount, 0) 'Credit Left' ");
        // With a limit of 10,000.00, a balance of 10,000.00 leaves 0.00 and is marked; a balance
        // of 9,999.99 leaves 0.01 and is not.
        query.append("         ,IF(CreditLimit - IFNULL(balance.Amount, 0) <= 0, 'OVER LIMIT', '') 'Status' ");
        query.append("     FROM customer ");
        // Sums the open amount per customer and rounds it to two decimals, giving one balance row
        // per customer.
        query.append("LEFT JOIN (SELECT CustomerCode, ROUND(SUM(OpenAmount), 2) Amount ");
        // openItems receives the parameter list before the customer filter adds its value. Any
        // parameters it adds therefore come first, matching its place earlier in the text.
        query.append("             FROM (").append(ReceivablesPerCustomer.openItems(null, parameters)).append(") items ");
        query.append("         GROUP BY CustomerCode) balance ");
        query.append("       ON balance.CustomerCode = customer.CustomerCode ");
        // Customers with a zero, negative or NULL limit are left out, because NULL > 0 is not true
        // in SQL.
        query.append("    WHERE CreditLimit > 0 ");

        // With no customer chosen, every customer with a limit is listed.
        if (this.customerCodeField.getEntity() != null) {
            query.append("  AND customer.CustomerCode = ? ");
            parameters.add(((entity.Customer) this.customerCodeField.getEntity()).getCustomerCode());
        }

        if (this.statusField.getSelectedItem().equals("Over Limit")) {
            // A SELECT alias cannot be used in WHERE, so the Credit Left expression is repeated
            // here. It must stay the same as the Status column.
            query.append("  AND CreditLimit - IFNULL(balance.Amount, 0) <= 0 ");
        }

        query.append(" ORDER BY CustomerName ");

        // loadResultSet rebuilds the columns, so the renderers must be set again after every load.
        this.resultTable.loadResultSet(this.getResultSet(query.toString(), parameters.toArray()));
        // Columns 2 to 4 are Credit Limit, Balance and Credit Left in the SELECT list.
        for (int i = 2; i <= 4; i++) {
            this.resultTable.getColumnModel().getColumn(i).setCellRenderer(this.amountRenderer);
        }

        // Runs last, because the totals are read from the rows just loaded into the table.
        this.refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton copyButton;
    private lookup.BaseLookup customerCodeField;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    private javax.swing.JFormattedTextField overLimitField;
    private control.ResultSetTable resultTable;
    private javax.swing.JComboBox<String> statusField;
    // End of variables declaration//GEN-END:variables
}
