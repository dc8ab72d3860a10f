/*
 * Builds and shows one customer's ledger for a date range. The Load handler checks that a customer
 * is picked and turns the two date fields into an SQL date condition. It then calls ledger twice:
 * once for the balance brought forward, from documents before the from date, and once for the
 * range. Both parts sit inside one outer query sorted by date, and both calls append to one shared
 * parameter list in the same order as their placeholders appear in the text. After the rows reach
 * the table, refreshBalance walks them top to bottom to fill the Balance column and the five total
 * fields, while the print button hands the customer and the raw dates to the statement of account.
 */
package form.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;

/**
 * Customer ledger: one customer's posted deliveries, returns, payments and memos in date order
 * with a running balance (the ledger of lookup.CustomerCardDialog, by date range and with memos),
 * opened by the balance brought forward from before the range, and its statement of account.
 */
public class CustomerTransaction extends BaseReport
{
    /**
     * Created in initComponents from the "PU" persistence unit, and null at design time. It must
     * exist before the constructor passes it to the base report, and it is also handed to the
     * statement of account.
     */
    private EntityManager entityManager;

    /** Creates new form CustomerTransaction */
    public CustomerTransaction()
    {
        // initComponents runs first because it creates the table and the entity manager that the
        // next two calls pass to the base report.
        initComponents();

        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        // The default range runs from six months back to today; Calendar.add clamps the day when
        // the earlier month is shorter, so the from date is always a valid day.
        java.util.Calendar d = java.util.Calendar.getInstance();
        d.add(java.util.Calendar.MONTH, -6);
        this.fromDateField.setDate(d.getTime());
        this.toDateField.setDate(new java.util.Date());

        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    /**
     * The union of the customer's documents whose date passes the given condition, one row each:
     * posted DRT/MN/SI deliveries (their line amounts), posted returns, payments that are not
     * cancelled (their paid lines) and memos (amount as signed). The condition is applied to each
     * document's own date column, written as "{date}"; the customer code and the dates for its ?
     * placeholders are added to parameters for each document.
     */
    private String ledger(String customerCode, String dateCondition, List<Object> dates, List<Object> parameters)
    {
        // Placeholder order is the contract. Each of the four branches appends its customer code
        // and then its dates right after writing the text that holds their ?s, so the list lines
        // up with the query as long as each branch keeps its text and its parameters together.
        // With both range dates set, each branch takes three values, twelve in all.
        StringBuilder query = new StringBuilder();
        // All four branches return the same eight columns in the same order, as UNION ALL needs,
        // and the column names come from this first branch. Each branch fills only its own amount
        // column and leaves the others NULL, so a row counts in exactly one total.
        query.append("   SELECT withdrawalsummary.WithdrawalNo 'System #', DocumentNo 'Document #', DocumentDate 'Date', 'DELIVERY' AS 'Details' ");
        query.append("         ,SUM(withdrawal.Amount) 'Sales', NULL 'Returns', NULL 'Payment', NULL 'Memo' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("    WHERE CustomerCode = ? ");
        // Only posted (A) deliveries of the DRT, MN and SI types count as sales, and the GROUP BY
        // below sums each delivery's line amounts into one row.
        query.append("      AND Status = 'A' AND TypeCode IN ('DRT', 'MN', 'SI') ");
        // The caller's condition is plain text, so {date} is swapped for this table's own date
        // column; any ? it holds is matched by the dates added just after.
        query.append("      AND ").append(dateCondition.replace("{date}", "DocumentDate"));
        parameters.add(customerCode);
        parameters.addAll(dates);
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        query.append("UNION ALL ");
        // Returns are taken whole from the return header rather than summed from lines, and they
        // land in the Returns column.
        query.append("   SELECT ReturnNo, DocumentNo, ReturnDate, 'RETURN', NULL, Amount, NULL, NULL ");
        query.append("     FROM withdrawalreturn ");
        query.append("    WHERE CustomerCode = ? ");
        query.append("      AND Status = 'A' ");
        query.append("      AND ").append(dateCondition.replace("{date}", "ReturnDate"));
        parameters.add(customerCode);
        parameters.addAll(dates);
        query.append("UNION ALL ");
        query.append("   SELECT paymentsummary.PaymentNo, DocumentNo, PaymentDate, 'PAYMENT', NULL, NULL, SUM(payment.PaidAmount), NULL ");
        query.append("     FROM paymentsummary ");
        query.append("     JOIN payment ");
        query.append("       ON payment.PaymentNo = paymentsummary.PaymentNo ");
        query.append("    WHERE CustomerCode = ? ");
        // Only type R payment records that are not cancelled (C) are included, with their paid
        // lines summed per payment.
        query.append("      AND Type = 'R' AND Status != 'C' ");
        query.append("      AND ").append(dateCondition.replace("{date}", "PaymentDate"));
        parameters.add(customerCode);
        parameters.addAll(dates);
        query.append(" GROUP BY paymentsummary.PaymentNo ");
        query.append("UNION ALL ");
        // Memos have no document number. IFNULL keeps CONCAT from turning a null remark into a
        // null Details, which then reads just "MEMO ". The amount is used as signed, so a negative
        // memo lowers the balance.
        query.append("   SELECT MemoNo, NULL, MemoDate, CONCAT('MEMO ', IFNULL(Remarks, '')), NULL, NULL, NULL, Amount ");
        query.append("     FROM memo ");
        query.append("    WHERE CustomerCode = ? ");
        // Memos have no status condition, so every memo of the customer that passes the date
        // condition is listed.
        query.append("      AND ").append(dateCondition.replace("{date}", "MemoDate"));
        parameters.add(customerCode);
        parameters.addAll(dates);
        return query.toString();
    }

    /**
     * Runs down the rows in model order: the balance brought forward row carries its own balance,
     * every other row adds sales and memos and takes off returns and payments. The totals are
     * the column sums and the last balance.
     */
    private void refreshBalance()
    {
        // Reads and writes the model rather than the view; with no sorter, model order equals the
        // query's date order.
        javax.swing.table.TableModel model = this.resultTable.getModel();
        // total[0] to total[3] hold the sums of columns 4 to 7: Sales, Returns, Payment and Memo.
        double[] total = new double[4];
        double running = 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            // A non-null Balance marks the balance brought forward row, which resets the running
            // figure instead of adding to it. Straight after a load it is the only such row. It is
            // absent when no from date was set, and then the run starts at zero.
            if (model.getValueAt(i, 8) != null) {
                running = ((Number) model.getValueAt(i, 8)).doubleValue();
            }
            // Example: a forward balance of 1,000, then a delivery of 500 gives 1,500, then a
            // payment of 300 gives 1,200.
            for (int j = 0; j < 4; j++) {
                Number value = (Number) model.getValueAt(i, 4 + j);
                if (value != null) {
                    total[j] += value.doubleValue();
                    // Sales and memos (4 and 7) raise the balance, returns and payments lower it.
                    running += (j == 0 || j == 3) ? value.doubleValue() : -value.doubleValue();
                }
            }
            // Each row's Balance cell is overwritten with the figure after that row, so the last
            // row shows the closing balance.
            model.setValueAt(running, i, 8);
        }
        // With no rows, every total and the balance show zero.
        this.salesField.setValue(total[0]);
        this.returnsField.setValue(total[1]);
        this.paymentField.setValue(total[2]);
        this.memoField.setValue(total[3]);
        this.balanceField.setValue(running);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Outside the GUI designer each form builds its own entity manager from the "PU" unit. In
        // the designer it stays null, so the form can be drawn without a database.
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
        salesField = new javax.swing.JFormattedTextField();
        jLabel5 = new javax.swing.JLabel();
        returnsField = new javax.swing.JFormattedTextField();
        jLabel6 = new javax.swing.JLabel();
        paymentField = new javax.swing.JFormattedTextField();
        jLabel7 = new javax.swing.JLabel();
        memoField = new javax.swing.JFormattedTextField();
        jLabel8 = new javax.swing.JLabel();
        balanceField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1200, 600));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // No row sorter: the running balance reads down the rows in date order.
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
        printButton.setText("Statement of Account");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // dateFormat is inherited from the base report, so both choosers share its display
        // pattern.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        // A customer lookup. Both handlers cast its selected entity to entity.Customer, and a null
        // entity means nothing is picked.
        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // One pattern is shared by the five total fields: grouped thousands and two decimals, so
        // 1234.5 shows as 1,234.50.
        java.text.DecimalFormat amountFormat = new java.text.DecimalFormat("#,##0.00");

        jLabel4.setText("Sales:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The totals are read-only, and only refreshBalance sets them.
        salesField.setEditable(false);
        salesField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(amountFormat)));
        salesField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        salesField.setName("salesField"); // NOI18N

        jLabel5.setText("Returns:");
        jLabel5.setName("jLabel5"); // NOI18N

        returnsField.setEditable(false);
        returnsField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(amountFormat)));
        returnsField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        returnsField.setName("returnsField"); // NOI18N

        jLabel6.setText("Payments:");
        jLabel6.setName("jLabel6"); // NOI18N

        paymentField.setEditable(false);
        paymentField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(amountFormat)));
        paymentField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        paymentField.setName("paymentField"); // NOI18N

        jLabel7.setText("Memos:");
        jLabel7.setName("jLabel7"); // NOI18N

        memoField.setEditable(false);
        memoField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(amountFormat)));
        memoField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        memoField.setName("memoField"); // NOI18N

        jLabel8.setText("Balance:");
        jLabel8.setName("jLabel8"); // NOI18N

        balanceField.setEditable(false);
        balanceField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(amountFormat)));
        balanceField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        balanceField.setName("balanceField"); // NOI18N

        // From top to bottom: customer with the from date, the to date, the buttons, the table
        // taking the spare height, and the totals line aligned right.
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
                        .addComponent(printButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(salesField, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(returnsField, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(paymentField, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel7)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(memoField, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel8)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(balanceField, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)))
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
                    .addComponent(printButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(salesField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(returnsField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(paymentField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(memoField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8)
                    .addComponent(balanceField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // pack sizes the frame from the layout and the 1200 by 600 preferred size set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        // Copy goes to the clipboard export inherited from the base report.
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        // Without a customer nothing is queried, and the table keeps whatever rows it had.
        if (this.customerCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "Select a customer.");
            return;
        }
        String customerCode = ((entity.Customer) this.customerCodeField.getEntity()).getCustomerCode();
        Date from = this.fromDateField.getDate();
        Date to = this.toDateField.getDate();

        // A cleared date drops that bound.
        String range = "1 = 1 ";
        // rangeDates holds one formatted date per ? added to range, in the same order. With both
        // dates cleared it is empty, and range matches every date. DATE() drops any time part of
        // the column, so documents are compared by day.
        List<Object> rangeDates = new ArrayList<Object>();
        if (from != null) {
            range += "AND DATE({date}) >= ? ";
            rangeDates.add(sqlDateFormat.format(from));
        }
        if (to != null) {
            range += "AND DATE({date}) <= ? ";
            rangeDates.add(sqlDateFormat.format(to));
        }

        StringBuilder query = new StringBuilder();
        List<Object> parameters = new ArrayList<Object>();
        // The outer SELECT wraps both parts so that one ORDER BY sorts the forward row and the
        // range rows together.
        query.append("SELECT * FROM ( ");
        // With a from date, everything before it is summed into one balance brought forward row.
        // Its date is null, so it sorts first.
        if (from != null) {
            query.append("   SELECT NULL 'System #', NULL 'Document #', NULL 'Date', 'BALANCE FORWARD' AS 'Details' ");
            query.append("         ,NULL 'Sales', NULL 'Returns', NULL 'Payment', NULL 'Memo' ");
            query.append("         ,IFNULL(SUM(IFNULL(Sales, 0) - IFNULL(Returns, 0) - IFNULL(Payment, 0) + IFNULL(Memo, 0)), 0) 'Balance' ");
            // Earlier rows use a strict < from while the range uses >= from, so each document
            // falls on exactly one side. The inner IFNULLs turn each row's unused amount columns
            // into 0, so a sale of 500 and a payment of 200 before the range give 300. The outer
            // IFNULL gives 0 when there are no earlier documents at all.
            query.append("     FROM (").append(ledger(customerCode, "DATE({date}) < ? ", Collections.<Object>singletonList(sqlDateFormat.format(from)), parameters)).append(") earlier ");
            query.append("UNION ALL ");
        }
        // This ledger call comes after the forward one, so its parameters follow in placeholder
        // order. The added NULL Balance keeps the column count equal to the forward row for the
        // UNION, and refreshBalance fills it in later.
        query.append("   SELECT inrange.*, NULL 'Balance' FROM (").append(ledger(customerCode, range, rangeDates, parameters)).append(") inrange ");
        // Backquotes are needed because the aliases hold spaces and #. Documents on the same day
        // are ordered by their system number.
        query.append(") ledger ORDER BY `Date`, `System #` ");

        // The parameter array goes in the exact order it was built above.
        this.resultTable.loadResultSet(this.getResultSet(query.toString(), parameters.toArray()));
        this.resultTable.getColumnModel().getColumn(2).setCellRenderer(this.dateRenderer);
        // Columns 4 to 8 are Sales, Returns, Payment, Memo and Balance.
        for (int i = 4; i <= 8; i++) {
            this.resultTable.getColumnModel().getColumn(i).setCellRenderer(this.amountRenderer);
        }
        // This must follow the load, since it reads the new rows and writes the running balance
        // into column 8.
        this.refreshBalance();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // Same guard as Load. The statement does not use the table, so it can be printed without
        // loading first.
        if (this.customerCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "Select a customer.");
            return;
        }
        // The dates are passed as they stand, so a cleared date reaches the statement as null.
        common.ReportLoader.showStatementOfAccount(((entity.Customer) this.customerCodeField.getEntity()).getCustomerCode(),
                this.fromDateField.getDate(), this.toDateField.getDate(), this.entityManager);
    }//GEN-LAST:event_printButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField balanceField;
    private javax.swing.JButton copyButton;
    private lookup.BaseLookup customerCodeField;
    private com.toedter.calendar.JDateChooser fromDateField;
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
    private javax.swing.JFormattedTextField memoField;
    private javax.swing.JFormattedTextField paymentField;
    private javax.swing.JButton printButton;
    /**
     * Filled by the Load handler. refreshBalance reads it and writes into its model.
     */
    private control.ResultSetTable resultTable;
    private javax.swing.JFormattedTextField returnsField;
    private javax.swing.JFormattedTextField salesField;
    private com.toedter.calendar.JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
