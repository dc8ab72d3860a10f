/*
 * Lists purchasing summaries with status 'N', newest purchasing date first, in a table where each
 * row has an Include check box, and approves the checked rows in one transaction. initComponents
 * creates the entity manager, the query, the observable list and the bound table. The constructor
 * then hands these to BaseMaster and starts loop, which reloads the list through performFilter
 * every 10 seconds unless some row is checked. Approving stamps a status, the user and a date on
 * the checked rows, commits, and reloads so those rows leave the 'N' result. A double click opens
 * the purchase order report for the selected row.
 */
package form.transaction;

import common.LoginInfo;
import common.ReportLoader;

import control.ExcelAdapter;

import entity.Purchasingsummary;
import entity.Supplier;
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
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.Timer;
import javax.swing.table.TableRowSorter;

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
public class PoApproval extends BaseMaster {

    private String replace;
    private JButton approveButton;
    private JButton checkAllButton;
    /**
     * This form has its own entity manager, created in initComponents. The query, the loaded
     * entities, the approval transaction and the report calls all go through it.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    /**
     * performFilter clears and refills this list in place rather than replacing it. That way the
     * table binding and BaseMaster, which received this same reference, keep seeing the current
     * rows.
     */
    private List<Purchasingsummary> purchasingsummaryList;
    /**
     * Built once and re-run on every reload, so a refresh returns the current 'N' rows.
     */
    private Query purchasingsummaryQuery;
    private JTable purchasingsummaryTable;
    private JButton uncheckAllButton;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because the setters below receive the fields it creates and
     * loop reads the list it fills.
     */
    public PoApproval() {
        initComponents();

        setBaseFilterButton(filterButton);
        setBaseFilterField(filterField);
        setBaseTable(purchasingsummaryTable);
        setBaseList(purchasingsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);

        new ExcelAdapter(purchasingsummaryTable);

        // Called last, so the first refresh runs with the BaseMaster wiring already in place. It
        // checks once right away, then schedules itself again.
        loop();
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        // At design time no database is opened: the entity manager and query stay null and the
        // list is empty, so a GUI builder can render the form.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        purchasingsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasingsummary p WHERE p.status = 'N' ORDER BY p.purchasingDate DESC");
        // Wrapping the results in an observable list lets the table binding follow the clear and
        // addAll calls in performFilter.
        purchasingsummaryList = Beans.isDesignTime() ? Collections.emptyList() : (List<Purchasingsummary>) ObservableCollections.observableList(purchasingsummaryQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        purchasingsummaryTable = new JTable();
        approveButton = new JButton();
        filterField = new JTextField();
        filterButton = new JButton();
        uncheckAllButton = new JButton();
        checkAllButton = new JButton();

        setIconifiable(true);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        purchasingsummaryTable.setAutoCreateRowSorter(true);
        purchasingsummaryTable.setName("purchasingsummaryTable"); // NOI18N

        // With the READ strategy the table shows bean properties. Five columns are marked
        // read-only below, leaving Include as the only editable column.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, purchasingsummaryList, purchasingsummaryTable, "itemTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchasingNo}"));
        columnBinding.setColumnName("System #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchasingDate}"));
        columnBinding.setColumnName("Purchasing Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${totalAmount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The Include column has no setEditable(false), so its check box is the flag that approve,
        // the check buttons and loop read through isInclude.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${include}"));
        columnBinding.setColumnName("Include");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        purchasingsummaryTable.addMouseListener(
                new MouseAdapter() {
                    public void mouseClicked(
                            MouseEvent evt) {
                        purchasingsummaryTableMouseClicked(evt);
                    }
                });
        jScrollPane1.setViewportView(purchasingsummaryTable);
        // Column indexes follow the binding order above: 2 is Purchasing Date, 3 is Amount and 5
        // is the narrowed Include column.
        if (purchasingsummaryTable.getColumnModel().getColumnCount() > 0) {
            purchasingsummaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            purchasingsummaryTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            purchasingsummaryTable.getColumnModel().getColumn(5).setPreferredWidth(10);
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

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The filter field and Filter button sit on top, the scrolling table fills the middle, and
        // Check All, Uncheck All and Approve are right-aligned below.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 973, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(checkAllButton, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(uncheckAllButton, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(approveButton, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(filterField, GroupLayout.DEFAULT_SIZE, 784, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterButton, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(filterButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(approveButton, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE).addComponent(uncheckAllButton, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE).addComponent(checkAllButton, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        bindingGroup.bind();

        pack();
    }

    /**
     * Walks the whole list, not only the checked rows, merging each entity inside one transaction.
     * Only rows with Include set get status 'A', the logged-in user and a new Date, taken per row
     * as the loop reaches it.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        entityManager.getTransaction().begin();
        for (Purchasingsummary purchasingsummary : purchasingsummaryList) {
            // The setters below act on the instance that merge returns, which is the one the
            // commit writes.
            purchasingsummary = entityManager.merge(purchasingsummary);

            if (purchasingsummary.isInclude()) {
                purchasingsummary.setStatus('A');
                purchasingsummary.setApprovedBy(LoginInfo.getUser());
                purchasingsummary.setApprovedDate(new Date());
            }
        }
        entityManager.getTransaction().commit();
        // The reload drops the newly approved rows, because their status no longer matches the
        // query's 'N'. It also reapplies the current filter text.
        performFilter(evt);
    }

    /**
     * Acts only on a double click. It opens the purchase order report for the purchasing number of
     * the entity that fetchEntityFromList yields.
     */
    private void purchasingsummaryTableMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() ==2) {
            ReportLoader.showPurchaseOrder(((Purchasingsummary) fetchEntityFromList()).getPurchasingNo(), entityManager);
        }
    }

    /**
     * Clears the flag on every loaded row, including rows the row filter currently hides.
     */
    private void uncheckAllButtonActionPerformed(ActionEvent evt) {
        for (Purchasingsummary ps : purchasingsummaryList) {
            ps.setInclude(false);
        }
    }

    /**
     * Sets the flag on every loaded row, including rows the row filter currently hides, so Approve
     * would also approve those hidden rows.
     */
    private void checkAllButtonActionPerformed(ActionEvent evt) {
        for (Purchasingsummary ps : purchasingsummaryList) {
            ps.setInclude(true);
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
     * Re-runs the query and refills the list in place, then installs a case-insensitive filter on
     * the auto-created TableRowSorter, which makes the cast hold. Pattern.quote treats the text
     * literally: "a.b" matches only rows containing a.b, not axb.
     */
    protected void performFilter(ActionEvent evt) {
        purchasingsummaryList.clear();
        purchasingsummaryList.addAll(purchasingsummaryQuery.getResultList());
        // The filter text narrows the rows shown to those with the text in any column.
        ((TableRowSorter) purchasingsummaryTable.getRowSorter()).setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(filterField.getText())));
        super.performFilter(evt);
    }

    /**
     * Polls the database for new rows. While any row has Include checked the reload is skipped,
     * because performFilter clears the list and would replace the rows the user is selecting.
     */
    private void loop() {
        if (isClosed()) {
            return;
        }
        boolean found = false;
        // found becomes true if any row is checked. The scan does not stop early, but the result
        // is the same.
        for (Purchasingsummary ws : purchasingsummaryList) {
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
        // This timer fires once. Each round schedules the next only after its own reload has
        // finished, so two rounds never overlap.
        timer.setRepeats(false);
        timer.start();
    }
}
