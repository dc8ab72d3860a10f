/*
 * Builds a report screen that lists withdrawal lines matching the chosen status, customer, date
 * and item filters, grouped and totalled in SQL, with sums of ordered quantity and amount below
 * the table. The constructor lays out the components, registers the table and entity manager with
 * BaseReport, and presets the dates to a range from six months ago through today. The Load handler
 * composes the SQL, keeps its unordered text in the sql field, fills the table, sets cell
 * renderers, hides two columns and refreshes the totals. The three print handlers rerun that
 * stored text with their own ORDER BY and pass the rows to ReportLoader, so Load has to run first
 * for them to have any data.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ResultSetTable;

import entity.Customer;
import entity.Item;
import entity.Itemgroup;
import entity.Itemsub;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

import renderer.QuantityRenderer;

public class PendingOrder extends BaseReport {

    /**
     * Holds the last loaded query without its ORDER BY. It is empty until Load runs, and each
     * print handler checks for that and, while it is empty, passes a fresh empty table model to
     * the report.
     */
    String sql ="";
    private JFormattedTextField amountField;
    private JButton copyButton;
    private BaseLookup customerCodeField;
    private JButton customerGPMButton;
    /**
     * Opened in initComponents from persistence unit "PU" and null at design time; the constructor
     * hands it to BaseReport.
     */
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private BaseLookup itemCodeField;
    private JButton itemCustomerButtton;
    private BaseLookup itemDescField;
    private BaseLookup itemGroupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private List<String> list1;
    private JButton loadButton;
    private JButton printAgentGPM;
    private JFormattedTextField quantityField;
    private Query query1;
    private ResultSetTable resultTable;
    private JComboBox statusField;
    private JDateChooser toDateField;

    /**
     * initComponents must run first because every component field is null until it does. Only
     * after that can the table, the entity manager and the date choosers be passed on or preset.
     */
    public PendingOrder() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        Calendar date = Calendar.getInstance();
        Calendar dateTo = Calendar.getInstance();
        date.setTime(new Date());
        // Moving back six months keeps the day of the month where it can. Calendar clamps it to
        // the last valid day, so the 31st becomes the 30th when the target month has 30 days.
        date.add(Calendar.MONTH, -6);
        fromDateField.setDate(date.getTime());
        dateTo.setTime(new Date());
        // Adding zero days leaves the To date at the current moment.
        dateTo.add(Calendar.DATE, 0);
        toDateField.setDate(dateTo.getTime());
        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    /**
     * Walks every row of the table and adds view column 8 (Ordered Qty) to the quantity total and
     * column 14 (Amount) to the amount total. Two rows with 5 and 3 ordered and amounts of 100.00
     * and 60.00 give 8 and 160.00. An empty table sets both totals to 0. The casts require these
     * cells to hold Double values.
     */
    private void refreshTotal() {
        double quantity = 0;
        double amount = 0;
        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                // Columns are addressed by view index, so removing the Remarks and Status columns
                // after load does not move 8 or 14. Row sorting only changes the order, so the
                // sums stay the same.
                quantity += (Double) resultTable.getValueAt(i, 8);
                amount += (Double) resultTable.getValueAt(i, 14);
            }
        }
        quantityField.setValue(quantity);
        amountField.setValue(amount);
    }

    /**
     * At design time no persistence unit is opened, so the entity manager and query stay null and
     * the description list is empty. At run time, building the form also runs the item description
     * query.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Creating variables and setting values.">
        entityManager = Beans.isDesignTime() ? null
                : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // JPQL query for the distinct item descriptions, run once to fill list1.
        query1 = Beans.isDesignTime() ? null
                : entityManager.createQuery("SELECT DISTINCT i.itemDesc FROM Item i");
        list1 = Beans.isDesignTime() ? Collections.emptyList()
                : query1.getResultList();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable()
        ;
        copyButton = new JButton();
        loadButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        statusField = new JComboBox();
        jLabel4 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jLabel5 = new JLabel();
        itemGroupCodeField = new BaseLookup();
        jLabel6 = new JLabel();
        itemCodeField = new BaseLookup();
        amountField = new JFormattedTextField();
        jLabel7 = new JLabel();
        itemCustomerButtton = new JButton();
        quantityField = new JFormattedTextField();
        jLabel8 = new JLabel();
        printAgentGPM = new JButton();
        customerGPMButton = new JButton();
        jLabel9 = new JLabel();
        itemDescField = new BaseLookup();
        // </editor-fold>

        setPreferredSize(new Dimension(1368, 651));

        jScrollPane1.setName("jScrollPane1"); // NOI18N
        // Clicking a header sorts the rows in the view only. The SQL ORDER BY sets the order the
        // rows first load in.
        resultTable.setAutoCreateRowSorter(true);
        // An empty model with no columns is shown until the first Load fills the table from a
        // result set.
        resultTable.setModel(new DefaultTableModel(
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
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); // NOI18N
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Date From:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The date pattern comes from the base class through the inherited dateFormat, and the
        // same pattern is used for both choosers.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); // NOI18N

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); // NOI18N

        // The Load handler compares these strings literally, so renaming one silently drops its
        // filter. "All" matches no branch there and adds no status condition.
        statusField.setModel(new DefaultComboBoxModel(new String[] { "Pending", "Delivered", "Cancel", "All" }));
        statusField.setName("statusField"); // NOI18N

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        customerCodeField.setFilter(" ");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        jLabel3.setText("Customer:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel2.setText("To:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel5.setText("Item:");
        jLabel5.setName("jLabel5"); // NOI18N

        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        jLabel6.setText("Group:");
        jLabel6.setName("jLabel6"); // NOI18N

        itemCodeField.setLookupType(BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField"); // NOI18N

        // Amount totals always show two decimals with grouping, so 1234.5 displays as 1,234.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(
            new NumberFormatter(new DecimalFormat("#,##0.00"))
        ));
        amountField.setHorizontalAlignment(SwingConstants.RIGHT);
        // Disabled because the field only displays the total that refreshTotal sets.
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        jLabel7.setText("Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        itemCustomerButtton.setText("Per Customer");
        itemCustomerButtton.setName("itemCustomerButtton"); // NOI18N
        itemCustomerButtton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemCustomerButttonActionPerformed(evt);
            }
        });

        // Quantity totals show up to two decimals with trailing zeros dropped, so 1234.5 displays
        // as 1,234.5 and 12 as 12.
        quantityField.setFormatterFactory(new DefaultFormatterFactory(
            new NumberFormatter(new DecimalFormat("#,##0.##"))
        ));
        quantityField.setHorizontalAlignment(SwingConstants.RIGHT);
        quantityField.setEnabled(false);
        quantityField.setName("quantityField"); // NOI18N

        jLabel8.setText("Quantity:");
        jLabel8.setName("jLabel8"); // NOI18N

        printAgentGPM.setText("Print per Item Group");
        printAgentGPM.setName("printAgentGPM"); // NOI18N
        printAgentGPM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printAgentGPMActionPerformed(evt);
            }
        });

        customerGPMButton.setText("Print per Item");
        customerGPMButton.setName("customerGPMButton"); // NOI18N
        customerGPMButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customerGPMButtonActionPerformed(evt);
            }
        });

        jLabel9.setText("Item Class:");
        jLabel9.setName("jLabel9"); // NOI18N

        itemDescField.setLookupType(BaseLookup.LookupType.Itemsub);
        itemDescField.setName("itemDescField"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addComponent(jLabel8)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addGap(52, 52, 52)
                .addComponent(jLabel7)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPane1)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(11, 11, 11)
                                .addComponent(jLabel3))
                            .addComponent(jLabel6, Alignment.TRAILING)
                            .addComponent(jLabel5, Alignment.TRAILING)
                            .addComponent(jLabel9, Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(itemCodeField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 1028, Short.MAX_VALUE)
                            .addComponent(itemDescField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(30, 30, 30)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel4, Alignment.TRAILING)
                            .addComponent(jLabel2, Alignment.TRAILING)
                            .addComponent(jLabel1, Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addComponent(toDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(itemCustomerButtton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printAgentGPM)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(customerGPMButton)
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        // Keeps the status box and both date choosers at one shared width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {fromDateField, statusField, toDateField});
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel6)
                            .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel9)
                            .addComponent(itemDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(copyButton)
                    .addComponent(itemCustomerButtton)
                    .addComponent(printAgentGPM)
                    .addComponent(customerGPMButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 402, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(quantityField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addContainerGap())
        );
        // Each label is linked to the height of its field so the label and field rows line up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {customerCodeField, jLabel3});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {fromDateField, jLabel1});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, toDateField});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, statusField});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemCodeField, jLabel5});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {itemGroupCodeField, jLabel6});

        pack();
    }//GEN-END:initComponents

    /**
     * Copies the loaded table through the base class's copyToClipboard.
     */
    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
        copyToClipboard();
    }//GEN-LAST:event_copyButtonActionPerformed

    /**
     * Composes the report SQL from the filter fields, runs it and shows the result. Any filter
     * left empty or null adds no condition.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
        StringBuilder sb = new StringBuilder();
        
        // The quoted aliases become the table headings. The code below reaches columns by position
        // (3 date, 8 to 10 quantities, 12 to 14 money, 15 and 16 hidden), so reordering this
        // select list shifts renderers, hidden columns and totals.
        sb.append("   SELECT withdrawal.WithdrawalNo 'System #' ");
        sb.append("         ,withdrawalsummary.PONo 'C/O' ");
        sb.append("         ,CustomerName 'Customer' ");
        sb.append("         ,DeliveryDate 'Ordered Date' ");
        sb.append("         ,SalesmanName 'Agent' ");
        sb.append("         ,ItemGroupDesc 'Brand' ");
        sb.append("         ,ItemSpecs 'Description' ");
        sb.append("         ,ItemsubCode 'Item Class' ");
        sb.append("         ,SUM(ReleasedQuantity) 'Ordered Qty' ");
        sb.append("         ,SUM(DeliveredQuantity) 'Delivered Qty' ");
        // Balance is totalled over the grouped rows from the two quantities, while the Pending and
        // Delivered filters test each row's balance.
        sb.append("         ,SUM(ReleasedQuantity - DeliveredQuantity) 'Balance' ");
        sb.append("         ,BuyUnit ");
        sb.append("         ,receiving.Price 'Cost' ");
        sb.append("         ,withdrawal.Price 'Price' ");
        sb.append("         ,SUM(withdrawal.Amount) AS 'Amount' ");
        sb.append("         ,withdrawal.Remarks AS 'Remarks' ");
        sb.append("         ,withdrawalsummary.Status AS 'Status' ");
        sb.append("     FROM withdrawal");
        sb.append("     JOIN withdrawalsummary");
        sb.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        sb.append("LEFT JOIN receiving ");
        sb.append("       ON receiving.ReceivingID = withdrawal.ReceivingID ");
        sb.append("     JOIN item");
        sb.append("       ON item.ItemCode = withdrawal.ItemCode ");
        sb.append("     JOIN itemgroup ");
        sb.append("       ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        sb.append("     JOIN customer");
        sb.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        sb.append("     JOIN site");
        sb.append("       ON site.SiteCode = withdrawalsummary.SiteCode ");
        sb.append("LEFT JOIN salesman ");
        sb.append("       ON salesman.SalesmanCode = withdrawalsummary.SalesmanCode ");
        // Every variant keeps only summaries with TypeCode 'DR' and leaves out Status 'N'.
        sb.append("    WHERE withdrawalsummary.TypeCode = 'DR' ");
        sb.append("     AND withdrawalsummary.Status != 'N' ");

        // Pending and Delivered test each withdrawal row's own balance and exclude Status 'C'.
        // Released 10 and delivered 4 leaves 6, so the row is Pending. Released 10 and delivered
        // 10 leaves 0, so it is Delivered. Released 10 and delivered 12 leaves -2, which fits
        // neither and appears only under All. Cancel keeps only Status 'C'.
        if (statusField.getSelectedItem().equals("Pending")) {
            sb.append("  AND withdrawal.ReleasedQuantity - withdrawal.DeliveredQuantity > 0 ");
            sb.append("  AND withdrawalsummary.Status != 'C' ");
        } else if (statusField.getSelectedItem().equals("Delivered")) {
            sb.append("  AND withdrawal.ReleasedQuantity - withdrawal.DeliveredQuantity = 0 ");
            sb.append("  AND withdrawalsummary.Status != 'C' ");
        } else if (statusField.getSelectedItem().equals("Cancel")) {
            sb.append("  AND withdrawalsummary.Status = 'C' ");
        }

        // Each lookup's code goes into the SQL as a quoted literal with its single quotes doubled,
        // so a code O'K becomes 'O''K'.
        if (customerCodeField.getEntity() != null) {
            sb.append("  AND withdrawalsummary.CustomerCode = '")
                    .append(((Customer) customerCodeField.getEntity())
                            .getCustomerCode().replaceAll("'", "''")).append("' ");
        }

        // The lower bound compares DeliveryDate directly against the formatted date. The upper
        // bound applies DATE() first, so rows at any time on the To day still count. Clearing
        // either chooser removes that bound.
        if (fromDateField.getDate() != null) {
            sb.append("  AND DeliveryDate >= '").append(sqlDateFormat.format(fromDateField.getDate())).append("' ");
        }

        if (toDateField.getDate() != null) {
            sb.append("  AND DATE(DeliveryDate) <= '").append(sqlDateFormat.format(toDateField.getDate())).append("' ");
        }

        if (itemGroupCodeField.getEntity() != null) {
            sb.append("  AND item.ItemGroupCode = '").append(((Itemgroup) itemGroupCodeField.getEntity())
                    .getItemGroupCode().replaceAll("'", "''")).append("' ");
        }

        if (itemCodeField.getEntity() != null) {
            sb.append("  AND item.ItemCode = '").append(((Item) itemCodeField.getEntity())
                    .getItemCode().replaceAll("'", "''")).append("' ");
        }

        if (itemDescField.getEntity() != null) {
            sb.append("  AND item.ItemsubCode = '").append(((Itemsub) itemDescField.getEntity())
                    .getItemSubCode().replaceAll("'", "''")).append("' ");
        }

        // Grouping by withdrawal number, item and receiving price merges withdrawal rows that
        // share a receiving cost into one result row, and the SUM columns for the quantities,
        // balance and amount total them. The other selected columns are not aggregated, so for a
        // merged group they come from one of its rows. This text is stored in sql before ORDER BY
        // is added so each print button can attach its own ordering.
        sb.append(" GROUP BY withdrawal.WithdrawalNo, item.ItemCode, receiving.Price ");
        
        // This overwrites the stored text on every Load. The print buttons therefore use the
        // filters as they were at the last Load, even if the fields have changed since.
        sql = sb.toString();
        
        // Customer is the select alias, and ItemSpecs and WithdrawalNo are source columns. The
        // on-screen rows are ordered by customer, then item, then withdrawal number.
        sb.append(" ORDER BY  Customer,ItemSpecs,withdrawalsummary.withdrawalNo");
        // Writes the full query to standard output on each load.
        System.out.print(sb.toString());
        // The result set comes from the base class's getResultSet. Renderers and column removal
        // must follow this load because they act on the columns it creates.
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Column 3 is Ordered Date, 8 to 10 are the three quantity columns, and 12 to 14 are Cost,
        // Price and Amount.
        resultTable.getColumnModel().getColumn(3).setCellRenderer(
                dateRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(
                new QuantityRenderer());
        resultTable.getColumnModel().getColumn(9).setCellRenderer(
                new QuantityRenderer());
        resultTable.getColumnModel().getColumn(10).setCellRenderer(
                new QuantityRenderer());
        resultTable.getColumnModel().getColumn(12).setCellRenderer(
                amountRenderer);
        resultTable.getColumnModel().getColumn(13).setCellRenderer(
                amountRenderer);
        resultTable.getColumnModel().getColumn(14).setCellRenderer(
                amountRenderer);
        // Removing index 15 twice hides Remarks first and then Status, which has shifted into
        // index 15. Both stay in the model and only leave the view.
        resultTable.getColumnModel().removeColumn(
                resultTable.getColumnModel().getColumn(15));
        resultTable.getColumnModel().removeColumn(
                resultTable.getColumnModel().getColumn(15));
        // Totals are recomputed after the columns are set so they match the newly loaded rows.
        refreshTotal();
    }//GEN-LAST:event_loadButtonActionPerformed

    /**
     * Per Customer button: builds the user label as last name, comma, first name. It reruns the
     * stored query ordered by customer and withdrawal number into a separate table, then passes
     * that model to showPendingReport.
     */
    private void itemCustomerButttonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemCustomerButttonActionPerformed
        String user = LoginInfo.getUser().getLastName() + ", "
                                + LoginInfo.getUser().getFirstName();
        try {
            ResultSetTable rst = new ResultSetTable();
            if (!sql.isEmpty()) {
                rst.loadResultSet(getResultSet(sql + "  ORDER BY  Customer,withdrawal.withdrawalNo"));
            }
            ReportLoader.showPendingReport(user, rst.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        
    }//GEN-LAST:event_itemCustomerButttonActionPerformed

    /**
     * Print per Item Group button: reruns the stored query ordered by customer and then by the
     * Brand alias, and sends the rows to showPendingPerCustomer.
     */
    private void printAgentGPMActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_printAgentGPMActionPerformed
        String user = LoginInfo.getUser().getLastName() + ", "
                                + LoginInfo.getUser().getFirstName();
        try {
            ResultSetTable rst = new ResultSetTable();
            if (!sql.isEmpty()) {
                rst.loadResultSet(getResultSet(sql + "  ORDER BY  Customer,Brand "));
            }
            ReportLoader.showPendingPerCustomer(user, rst.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        
    }//GEN-LAST:event_printAgentGPMActionPerformed

    /**
     * Print per Item button: reruns the stored query ordered by ItemSpecs and then DeliveryDate,
     * and sends the rows to showPendingPerItem. The on-screen table is left untouched.
     */
    private void customerGPMButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerGPMButtonActionPerformed

        String user = LoginInfo.getUser().getLastName() + ", "
                                + LoginInfo.getUser().getFirstName();
        try {
        ResultSetTable rst = new ResultSetTable();
        if (!sql.isEmpty()) {
            rst.loadResultSet(getResultSet(sql + "  ORDER BY  ItemSpecs, DeliveryDate "));
         }
        ReportLoader.showPendingPerItem(user, rst.getModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        
    }//GEN-LAST:event_customerGPMButtonActionPerformed
}
