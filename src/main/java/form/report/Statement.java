/*
 * Lists counters whose amount and paid amount differ by at least 0.01, optionally for one customer
 * and a counter-date range, and shows their total balance below the grid. It also prints the
 * statement of the selected counter. The constructor builds the form, registers the table and
 * entity manager with BaseReport, and sets only the to date. Load builds a parameterised query,
 * loads it into the table, sets date and amount renderers by column position and sums the Balance
 * column with refreshTotal. Print looks up the selected row's Counter through this form's own
 * entity manager and passes its number and site code to common.ReportLoader.showSOAList.
 */
package form.report;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;

/**
 * Customer statements: the counters (collection statements) with an open balance, per customer
 * and counter date as lookup.CounterDialog lists them, and the statement (SOA) of the selected
 * counter.
 */
public class Statement extends BaseReport
{
    /**
     * Created in initComponents and used in two ways: by BaseReport through setBaseEntityManager,
     * and directly by the print handler to load the selected Counter.
     */
    private EntityManager entityManager;

    /** Creates new form Statement */
    public Statement()
    {
        // This must come before the two setBase calls, because it creates resultTable and
        // entityManager.
        initComponents();

        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        // No from date: an open statement stays listed however old it is.
        this.toDateField.setDate(new java.util.Date());

        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    //Open balance total
    private void refreshTotal()
    {
        // Every Balance cell is a number. The WHERE test ABS(Amount - PaidAmount) >= 0.01 is not
        // true when the difference is NULL, so such rows never load. Overpaid counters give
        // negative balances that offset positive ones, so 500.00 and -20.00 total 480.00.
        double amt = 0;
        // 6 is Balance in the SELECT list.
        for (int i = 0; i < this.resultTable.getRowCount(); i++) {
            amt += ((Number) this.resultTable.getValueAt(i, 6)).doubleValue();
        }
        // The field's format shows 1234.5 as 1,234.50, and an empty result as 0.00.
        this.amountField.setValue(amt);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Outside a GUI designer this opens a new entity manager from the "PU" persistence unit;
        // at design time it stays null, so the form can be drawn without a database.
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
        jLabel7 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1000, 550));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Sorting by a header reorders only the view. refreshTotal and the print handler both read
        // view rows, so the selected row and the System # read from it stay matched.
        resultTable.setAutoCreateRowSorter(true);
        // The empty model leaves the grid blank until Load fills it.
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
        // The button labelled Statement prints; its handler needs a selected row.
        printButton.setText("Statement");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Counter Date From:");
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

        jLabel7.setText("Balance:");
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
        List<Object> parameters = new ArrayList<Object>();

        // The open counters of lookup.CounterDialog: amount less paid at least 0.01 either way.
        query.append("  SELECT counter.CounterNo 'System #' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,CounterDate 'Date' ");
        query.append("        ,CustomerName 'Customer' ");
        query.append("        ,Amount 'Amount' ");
        query.append("        ,PaidAmount 'Paid' ");
        query.append("        ,Amount - PaidAmount 'Balance' ");
        query.append("    FROM counter ");
        query.append("    JOIN customer ");
        query.append("      ON customer.CustomerCode = counter.CustomerCode ");
        // Differences under 0.01 count as settled. A counter of 100.00 with 99.995 paid is left
        // out, while one with 99.99 paid shows a 0.01 balance, and an overpayment of 0.01 or more
        // is listed too.
        query.append("   WHERE ABS(Amount - PaidAmount) >= 0.01 ");

        // Each optional filter adds its clause and its parameter together, keeping the ?
        // placeholders and the parameters aligned; an empty lookup leaves every customer in.
        if (this.customerCodeField.getEntity() != null) {
            query.append(" AND counter.CustomerCode = ? ");
            parameters.add(((entity.Customer) this.customerCodeField.getEntity()).getCustomerCode());
        }

        if (this.fromDateField.getDate() != null) {
            query.append(" AND CounterDate >= ? ");
            parameters.add(sqlDateFormat.format(this.fromDateField.getDate()));
        }

        if (this.toDateField.getDate() != null) {
            query.append(" AND CounterDate <= ? ");
            parameters.add(sqlDateFormat.format(this.toDateField.getDate()));
        }

        // Rows are sorted by customer name, then counter date and number, so each customer's open
        // counters read oldest first.
        query.append("ORDER BY CustomerName, CounterDate, counter.CounterNo ");

        // Renderers are assigned by position after the rows are in, and the balance total is
        // recomputed last so it matches the rows just loaded.
        this.resultTable.loadResultSet(this.getResultSet(query.toString(), parameters.toArray()));
        this.resultTable.getColumnModel().getColumn(2).setCellRenderer(this.dateRenderer);
        this.resultTable.getColumnModel().getColumn(4).setCellRenderer(this.amountRenderer);
        this.resultTable.getColumnModel().getColumn(5).setCellRenderer(this.amountRenderer);
        this.resultTable.getColumnModel().getColumn(6).setCellRenderer(this.amountRenderer);

        this.refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // When no row is selected, the user gets a prompt and no lookup is attempted.
        if (this.resultTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Select a counter to print.");
            return;
        }
        // Column 0 holds counter.CounterNo, and its string form is used as the primary key for
        // find. The loaded Counter's number and site code then select the statement that
        // showSOAList shows.
        entity.Counter counter = this.entityManager.find(entity.Counter.class,
                this.resultTable.getValueAt(this.resultTable.getSelectedRow(), 0).toString());
        try {
            common.ReportLoader.showSOAList(counter.getCounterNo(), counter.getSiteCode(), this.entityManager);
        } catch (net.sf.jasperreports.engine.JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton copyButton;
    private lookup.BaseLookup customerCodeField;
    private com.toedter.calendar.JDateChooser fromDateField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    private javax.swing.JButton printButton;
    /**
     * Filled by each load, and read by refreshTotal, the print handler and the clipboard copy.
     */
    private control.ResultSetTable resultTable;
    private com.toedter.calendar.JDateChooser toDateField;
    // End of variables declaration//GEN-END:variables
}
