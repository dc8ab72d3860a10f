/*
 * Builds a per-customer balance table for one site from the open items that openItems returns. The
 * constructor calls initComponents before handing the table and entity manager to the base report,
 * because that method is what creates them. Load checks for a site and wraps the openItems union
 * in a query that joins customer, can filter to one customer, and groups by customer. It then
 * loads the result, sets amount renderers and recomputes the total. openItems adds its site values
 * to the caller's parameter list, so any later ? has to come after its SQL text. Aging with
 * Details sends only the site code and the entity manager to the report loader.
 */
package form.report;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;

/**
 * Customer balances: the open balance of each customer at a site, split into open deliveries,
 * memos and counters as entity.Customer.getBalance counts them, and the aging with details of
 * the site.
 */
public class ReceivablesPerCustomer extends BaseReport
{
    /**
     * Created in initComponents, and null when the form is opened in a GUI design tool. It is
     * shared with the base report and passed to the aging report, so it has to exist before
     * setBaseEntityManager is called.
     */
    private EntityManager entityManager;

    /** Creates new form ReceivablesPerCustomer */
    public ReceivablesPerCustomer()
    {
        // This has to run first because it creates entityManager, resultTable and siteCodeField,
        // which the next lines use; otherwise setBaseEntityManager would receive null.
        initComponents();

        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);

        // The site starts at the login site.
        this.siteCodeField.setEntity(common.LoginInfo.getSite());
    }

    /**
     * Every open item of the customers as Customer.getBalance counts it, one row each with
     * CustomerCode, Kind and OpenAmount: unpaid lines of posted DRT, MN and SI deliveries not in
     * a counter (the M-0001 memo lines left out) as kind D, unpaid memos as M and unpaid counters
     * as C, each above 0.01. A null site takes every site; the site code is added to parameters for
     * each of its three ? placeholders. Credit uses the same items.
     */
    static String openItems(String siteCode, List<Object> parameters)
    {
        // The {table} placeholder is replaced with each subquery's own table name. When the site
        // code is null the fragment is empty and no parameters are added, so all sites are
        // included.
        String site = siteCode == null ? "" : " AND {table}.SiteCode = ? ";
        if (siteCode != null) {
            // The count of 3 matches the three SELECTs that each append the site fragment once. If
            // it differs, every later parameter binds to the wrong ?.
            for (int i = 0; i < 3; i++) {
                parameters.add(siteCode);
            }
        }
        StringBuilder query = new StringBuilder();
        // A line's open amount is its own Amount minus its PaidAmount. For example, 500 with 450
        // paid gives a row of 50 of kind D. The first SELECT's aliases name the columns for the
        // whole union.
        query.append("   SELECT withdrawalsummary.CustomerCode, 'D' Kind, withdrawal.Amount - withdrawal.PaidAmount OpenAmount ");
        query.append("     FROM withdrawal ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("    WHERE withdrawalsummary.Status = 'A' ");
        query.append("      AND withdrawalsummary.CounterNo IS NULL ");
        query.append("      AND withdrawalsummary.TypeCode IN ('DRT', 'MN', 'SI') ");
        // Lines for this item code are left out entirely, even when they are unpaid.
        query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
        // The 0.01 threshold drops rounding leftovers. For example, 500 with 499.995 paid leaves
        // 0.005, so no row is produced.
        query.append("      AND withdrawal.Amount - withdrawal.PaidAmount > 0.01 ").append(site.replace("{table}", "withdrawalsummary"));
        // UNION ALL keeps identical rows, such as two memos with the same customer and amount.
        // Plain UNION would merge them and understate the balance.
        query.append("UNION ALL ");
        query.append("   SELECT CustomerCode, 'M', Amount - Paid ");
        query.append("     FROM memo ");
        // Memos without a customer code are dropped here; they would fail the later join to
        // customer in any case.
        query.append("    WHERE CustomerCode IS NOT NULL AND Amount - Paid > 0.01 ").append(site.replace("{table}", "memo"));
        query.append("UNION ALL ");
        query.append("   SELECT CustomerCode, 'C', Amount - PaidAmount ");
        query.append("     FROM counter ");
        // Counters are filtered the same way as memos, and use the counter table's PaidAmount
        // column.
        query.append("    WHERE CustomerCode IS NOT NULL AND Amount - PaidAmount > 0.01 ").append(site.replace("{table}", "counter"));
        return query.toString();
    }

    //Balance total
    private void refreshTotal()
    {
        // Sums the Balance column over the rows the table shows. Each Balance is a SUM over at
        // least one item above 0.01, so the cast always receives a number.
        double amt = 0;
        // 5 is Balance in the SELECT list.
        for (int i = 0; i < this.resultTable.getRowCount(); i++) {
            amt += ((Number) this.resultTable.getValueAt(i, 5)).doubleValue();
        }
        // Shown with the "#,##0.00" format set in initComponents, so 1234.5 appears as 1,234.50.
        this.amountField.setValue(amt);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Opens an entity manager on the "PU" persistence unit. The design-time check keeps a GUI
        // builder from connecting to the database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        loadButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel3 = new javax.swing.JLabel();
        customerCodeField = new lookup.BaseLookup();
        jLabel7 = new javax.swing.JLabel();
        amountField = new javax.swing.JFormattedTextField();

        setPreferredSize(new java.awt.Dimension(1000, 550));

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no columns or rows; Load replaces the model with the query result.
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

        printButton.setMnemonic('A');
        printButton.setText("Aging with Details");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Site:");
        jLabel1.setName("jLabel1"); // NOI18N

        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        customerCodeField.setLookupType(lookup.BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel7.setText("Balance:");
        jLabel7.setName("jLabel7"); // NOI18N

        amountField.setEditable(false);
        // The balance is always shown with two decimals and grouping separators.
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
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE))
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
                    .addComponent(jLabel1)
                    .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(customerCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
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
        // A site is required here even though openItems would accept null. Without this check, the
        // getSiteCode call below would throw on a null entity.
        if (this.siteCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "Select a site.");
            return;
        }
        StringBuilder query = new StringBuilder();
        List<Object> parameters = new ArrayList<Object>();

        // Column order matters: 0 Code, 1 Customer, 2 Deliveries, 3 Memos, 4 Counters, 5 Balance.
        // The renderer loop and refreshTotal address columns by these positions.
        query.append("   SELECT customer.CustomerCode 'Code' ");
        query.append("         ,CustomerName 'Customer' ");
        // Conditional sums turn item rows into columns. For example, items D 100, D 50 and M 20
        // give Deliveries 150, Memos 20, Counters 0 and Balance 170.
        query.append("         ,SUM(IF(Kind = 'D', OpenAmount, 0)) 'Deliveries' ");
        query.append("         ,SUM(IF(Kind = 'M', OpenAmount, 0)) 'Memos' ");
        query.append("         ,SUM(IF(Kind = 'C', OpenAmount, 0)) 'Counters' ");
        query.append("         ,SUM(OpenAmount) 'Balance' ");
        // This call puts the site code into parameters three times, before any customer code is
        // added, which matches the order of the ? marks in the text.
        query.append("     FROM (").append(openItems(((entity.Site) this.siteCodeField.getEntity()).getSiteCode(), parameters)).append(") items ");
        // The inner join leaves out items whose customer code has no customer row.
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = items.CustomerCode ");

        // This is the only WHERE in the outer query. Its ? follows the subquery in the text, and
        // its value is added after the three site values.
        if (this.customerCodeField.getEntity() != null) {
            query.append("  WHERE customer.CustomerCode = ? ");
            parameters.add(((entity.Customer) this.customerCodeField.getEntity()).getCustomerCode());
        }

        // One row per customer. Customers with no open items produce no row, so they do not appear
        // at all.
        query.append(" GROUP BY customer.CustomerCode ");
        query.append(" ORDER BY CustomerName ");

        this.resultTable.loadResultSet(this.getResultSet(query.toString(), parameters.toArray()));
        // Columns 2 through 5 are the four amount columns from the SELECT list above.
        for (int i = 2; i <= 5; i++) {
            this.resultTable.getColumnModel().getColumn(i).setCellRenderer(this.amountRenderer);
        }

        // Recomputed after every load so the Balance field matches the rows just loaded.
        this.refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        if (this.siteCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "Select a site.");
            return;
        }
        try {
            // Only the site code is passed, so the customer field has no effect on this report. A
            // report failure is shown as a message dialog rather than thrown.
            common.ReportLoader.showAgingWithDetails(((entity.Site) this.siteCodeField.getEntity()).getSiteCode(), this.entityManager);
        } catch (net.sf.jasperreports.engine.JRException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JFormattedTextField amountField;
    private javax.swing.JButton copyButton;
    private lookup.BaseLookup customerCodeField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton loadButton;
    private javax.swing.JButton printButton;
    private control.ResultSetTable resultTable;
    private lookup.BaseLookup siteCodeField;
    // End of variables declaration//GEN-END:variables
}
