/*
 * Lists withdrawal summaries with status 'N', type code DR or SI and a withdrawal number not
 * starting with RT, newest delivery date first, with an Include check box on each row. It approves
 * the checked rows in one transaction. performFilter does more than reload: it keeps a row only if
 * that customer has an overdue unpaid withdrawal or a credit of zero or less, and it runs one
 * native SQL query per row to decide. The constructor wires the fields from initComponents into
 * BaseMaster and starts loop, which reloads every 10 seconds while no row is checked. A double
 * click opens a warehouse slip plus either a consignment receipt or a sales invoice.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import control.ExcelAdapter;

import editor.ItemGroupEditor;

import entity.Customer;
import entity.Withdrawalsummary;

import form.master.BaseMaster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * The list, query and entity manager are shared by the button handlers, the timer-driven loop and
 * performFilter, which all run on the Swing event thread.
 */
public class SalesApproval extends BaseMaster {

    private String replace;
    private JButton approveButton;
    private JButton checkAllButton;
    /**
     * This form has its own entity manager. The JPQL query, the per-row native overdue query, the
     * approval transaction and the report calls all go through it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton uncheckAllButton;
    /**
     * The list is filled only by performFilter's customer test. The single assignment in
     * initComponents holds every query row until the first reload.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    /**
     * Produces the candidate rows; performFilter narrows them further by each customer's standing.
     */
    private Query withdrawalsummaryQuery;
    private JTable withdrawalsummaryTable;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because the setters below receive the fields it creates and
     * loop reads the list it fills.
     */
    public SalesApproval() {
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseFilterField(filterField);
        setBaseTable(withdrawalsummaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);

        new ExcelAdapter(withdrawalsummaryTable);

        // Called last. Its first round runs performFilter at once, which replaces the raw query
        // results with the customer-filtered rows.
        loop();
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        // At design time no database is opened: the entity manager and query stay null and the
        // list is empty, so a GUI builder can render the form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        withdrawalsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.status = 'N' AND w.typeCode.typeCode IN ('DR', 'SI') and w.withdrawalNo NOT LIKE 'RT%' ORDER BY w.deliveryDate DESC");
        // Wrapping the results in an observable list lets the table binding follow the clear and
        // add calls in performFilter.
        withdrawalsummaryList = Beans.isDesignTime() ? Collections.emptyList() : (List<Withdrawalsummary>) ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        withdrawalsummaryTable = new JTable();
        approveButton = new JButton();
        filterField = new JTextField();
        filterButton = new JButton();
        checkAllButton = new JButton();
        uncheckAllButton = new JButton();

        setIconifiable(true);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        withdrawalsummaryTable.setAutoCreateRowSorter(true);
        withdrawalsummaryTable.setName("withdrawalsummaryTable"); // NOI18N

        // With the READ strategy the table shows bean properties. Five columns are marked
        // read-only below, leaving Include as the only editable column.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ,
                withdrawalsummaryList, withdrawalsummaryTable, "itemTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentNo}"));
        columnBinding.setColumnName("Invoice #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${deliveryDate}"));
        columnBinding.setColumnName("Delivery Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // The Include column has no setEditable(false), so its check box is the flag that approve,
        // the check buttons and loop read through isInclude.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${include}"));
        columnBinding.setColumnName("Include");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        withdrawalsummaryTable.addMouseListener(
                new MouseAdapter() {

                    public void mouseClicked(
                            MouseEvent evt) {
                        withdrawalsummaryTableMouseClicked(evt);
                    }
                });
        jScrollPane1.setViewportView(withdrawalsummaryTable);
        // Column indexes follow the binding order above: 3 is Delivery Date, 4 is Amount and 5 is
        // the narrowed Include column.
        if (withdrawalsummaryTable.getColumnModel().getColumnCount() > 0) {
            withdrawalsummaryTable.getColumnModel().getColumn(2).setCellEditor(new ItemGroupEditor(entityManager));
            withdrawalsummaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            withdrawalsummaryTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            withdrawalsummaryTable.getColumnModel().getColumn(5).setPreferredWidth(10);
        }

        approveButton.setMnemonic('A');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(
                new ActionListener() {

                    public void actionPerformed(
                            ActionEvent evt) {
                        approveButtonActionPerformed(evt);
                    }
                });

        filterField.setName("filterField"); // NOI18N

        // No listener is attached to the Filter button here; the constructor hands it to
        // BaseMaster along with the filter field.
        filterButton.setMnemonic('f');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        checkAllButton.setMnemonic('c');
        checkAllButton.setText("Check All");
        checkAllButton.setName("checkAllButton"); // NOI18N
        checkAllButton.addActionListener(
                new ActionListener() {

                    public void actionPerformed(
                            ActionEvent evt) {
                        checkAllButtonActionPerformed(evt);
                    }
                });

        uncheckAllButton.setMnemonic('u');
        uncheckAllButton.setText("Uncheck All");
        uncheckAllButton.setName("uncheckAllButton"); // NOI18N
        uncheckAllButton.addActionListener(
                new ActionListener() {

                    public void actionPerformed(
                            ActionEvent evt) {
                        uncheckAllButtonActionPerformed(evt);
                    }
                });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The filter field and Filter button sit on top, the scrolling table fills the middle, and
        // Check All, Uncheck All and Approve are right-aligned below.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 909, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(checkAllButton, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(uncheckAllButton, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(approveButton, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(filterField).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(filterButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(uncheckAllButton, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE).addComponent(checkAllButton, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)).addComponent(approveButton, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        bindingGroup.bind();

        pack();
    }

    /**
     * Walks the whole list, merging each entity inside one transaction. Only rows with Include set
     * get status 'A', the logged-in user and a new Date, taken per row as the loop reaches it.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        entityManager.getTransaction().begin();
        for (Withdrawalsummary withdrawalsummary : withdrawalsummaryList) {
            // The setters below act on the instance that merge returns, which is the one the
            // commit writes.
            withdrawalsummary = entityManager.merge(withdrawalsummary);

            if (withdrawalsummary.isInclude()) {
                withdrawalsummary.setStatus('A');
                withdrawalsummary.setApprovedBy(LoginInfo.getUser());
                withdrawalsummary.setApprovedDate(new Date());
            }
        }
        entityManager.getTransaction().commit();
        // The reload drops the approved rows, because their status no longer matches 'N'. It also
        // re-runs the customer test for every remaining row.
        performFilter(evt);
    }

    /**
     * Acts only on a double click. Each double click opens two reports for the selected
     * withdrawal: always the warehouse slip, then one of the two documents chosen below.
     */
    private void withdrawalsummaryTableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList();
            ReportLoader.showWarehouseSlip(withdrawalsummary.getWithdrawalNo(), entityManager);

            // A null or empty document number opens a consignment receipt; any other value, for
            // example an invoice number, opens a sales invoice.
            if (withdrawalsummary.getDocumentNo() == null || withdrawalsummary.getDocumentNo().equals("")) {
                ReportLoader.showConsignmentReceipt(withdrawalsummary.getWithdrawalNo(), entityManager);
            } else {
                ReportLoader.showSalesInvoice(withdrawalsummary.getWithdrawalNo(), entityManager);
            }
        }
    }

    /**
     * Sets the flag on every loaded row, so Approve then covers the whole filtered list.
     */
    private void checkAllButtonActionPerformed(ActionEvent evt) {
        for (Withdrawalsummary ws : withdrawalsummaryList) {
            ws.setInclude(true);
        }
    }

    /**
     * Clears the flag on every loaded row. The next loop round can then reload the list again.
     */
    private void uncheckAllButtonActionPerformed(ActionEvent evt) {
        for (Withdrawalsummary ws : withdrawalsummaryList) {
            ws.setInclude(false);
        }
    }

    /**
     * These are BaseMaster permission hooks; both return true with no condition.
     */
    protected boolean canDelete() {
        return true;
    }

    protected boolean canSave() {
        return true;
    }

    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
        replace = null;
    }

    /**
     * Rebuilds the list from scratch. For n candidate rows it runs the JPQL query once and the
     * native overdue query once or more per row.
     */
    protected void performFilter(ActionEvent evt) {
        withdrawalsummaryList.clear();
        for (Withdrawalsummary withdrawalsummary : (List<Withdrawalsummary>) withdrawalsummaryQuery.getResultList()) {
            StringBuilder sb = new StringBuilder();
            String withdrawalNo = null;
            // The SQL looks for any withdrawal of the same customer that is past due and still has
            // an unpaid balance. It joins each withdrawal's lines to its summary and to the
            // summary's payment terms.
            sb.append("   SELECT withdrawalsummary.WithdrawalNo ");
            sb.append("     FROM withdrawal ");
            sb.append("     JOIN withdrawalsummary ");
            sb.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
            sb.append("     JOIN terms ");
            sb.append("       ON withdrawalsummary.termCode = terms.TermCode ");
            // ADDDATE adds the term's NumberOfDays to the delivery date to give the due date, and
            // a positive DATEDIFF from today means the due date has passed. Delivered 40 days ago
            // on 30-day terms gives 10, which counts; on 45-day terms it gives -5, which does not.
            sb.append("    WHERE DATEDIFF(CURDATE(), ADDDATE(withdrawalsummary.DeliveryDate, NumberOfDays)) > 0 ");
            sb.append("      AND CustomerCode = ?1 ");
            sb.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
            // The unpaid amount is summed over a withdrawal's lines, and 0.01 or less counts as
            // settled. For example, lines billed 100.00 and paid 99.995 leave 0.005, which does
            // not qualify.
            sb.append("   HAVING SUM(withdrawal.Amount - withdrawal.Paidamount) > 0.01 ");
            // Only whether such a withdrawal exists matters, so one row is enough.
            sb.append("    LIMIT 1 ");

            Query query = entityManager.createNativeQuery(sb.toString());
            // ?1 is bound to the candidate's customer code. The test therefore covers the
            // customer's whole account, not just this withdrawal; the candidate itself qualifies
            // only if it too is overdue.
            query.setParameter(1, withdrawalsummary.getCustomerCode().getCustomerCode());
            // Holds the first overdue withdrawal number found, or null when the customer has none.
            withdrawalNo = query.getResultList().size() > 0 ? query.getResultList().get(0).toString() : null;

            // Keep entries of customers with overdue balances or without remaining credit
            if (withdrawalNo != null || withdrawalsummary.getCredit() <= 0) {
                withdrawalsummaryList.add(withdrawalsummary);
            }

        }
        // Runs after the list is refilled, so the base filtering works on the narrowed rows.
        super.performFilter(evt);
    }

    /**
     * Polls for new rows. While any row has Include checked the reload is skipped, because
     * performFilter clears the list and would replace the rows the user is selecting.
     */
    private void loop() {
        if (isClosed()) {
            return;
        }
        boolean found = false;
        // found becomes true if any row is checked. The scan does not stop early, but the result
        // is the same.
        for (Withdrawalsummary ws : withdrawalsummaryList) {
            if (ws.isInclude()) {
                found = true;
            }
        }

        if (!found) {
            performFilter(null);
        }

        // The next round runs 10000 ms (10 s) later on the Swing event thread, which the table and
        // the entity manager belong to. The chain ends once the form is closed.
        Timer timer = new Timer(10000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loop();
            }
        });
        // This timer fires once. Each round schedules the next only after its own reload,
        // including every per-row SQL query, has finished, so two rounds never overlap.
        timer.setRepeats(false);
        timer.start();
    }
}
