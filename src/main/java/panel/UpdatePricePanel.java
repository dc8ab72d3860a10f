/*
 * Lists withdrawals that have no sales order number and lets the user tick, for each row, whether
 * to overwrite its price, colour charge or discount. The new values come from an item or from a
 * customer discount. The constructor fills an observable list through a JPA query, and Beans
 * Binding mirrors that list into the table, so each tick writes straight into the matching
 * Withdrawal flag. Clicking a checkbox header sets that whole column through check. The Update
 * button copies the chosen values into the ticked rows, commits through the base entity manager
 * when no transaction is open, then closes the owning dialog.
 */
package panel;

import entity.Customer;
import entity.Customerdiscount;
import entity.Item;
import entity.Withdrawal;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import lookup.BaseDialog;

import org.jdesktop.beansbinding.BindingGroup;

public class UpdatePricePanel extends BasePanel {

    /**
     * Source of the selling price and colour charge copied on save; when it is null, both of those
     * updates are skipped for every row.
     */
    private Item item;
    /**
     * Source of the discount copied on save; when non-null it also selects the customer-based
     * query and keeps the Update Discount column visible.
     */
    private Customerdiscount customerDiscount;
    /**
     * Dialog hosting this panel, disposed at the end of a save.
     */
    BaseDialog dialog;
    /**
     * Shared by all instances; only the no-argument constructor registers it.
     */
    protected static KeyEventDispatcher keyEventDispatcher;
    /**
     * Value that the next header click writes into every row of a checkbox column; it starts
     * false, flips after each such click, and is shared by all three checkbox columns.
     */
    boolean flag = false;

    public UpdatePricePanel() {
        // Registers the shared dispatcher with the global focus manager; this constructor calls no
        // initComponents, so the table, list and button stay null.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);

    }

    public UpdatePricePanel(Item itemCode, boolean isUpdatePrice, boolean isUpdateColorCharge, Customerdiscount customerDiscount, EntityManager entityManager, BaseDialog dialog) {
        // Must come before initComponents, which reads the base entity manager to build its
        // placeholder query.
        setBaseEntityManager(entityManager);
        initComponents();

        this.item = itemCode;
        this.customerDiscount = customerDiscount;
        this.dialog = dialog;

        addBaseEditableAlways(saveButton);

        // Empties the observable list before refilling it, so the bound table redraws from the
        // real results instead of the placeholder.
        customeraccountList.clear();
        // With a discount, rows match when the item description equals the discount's item class
        // and the summary's customer code equals the discount's; without one, rows match the exact
        // item and are grouped by withdrawal number. Both branches keep only rows whose soNo is
        // null.
        if (customerDiscount != null) {
            customeraccountQuery = entityManager.createQuery("SELECT w FROM Withdrawal w LEFT JOIN w.withdrawalNo withdrawalsummary "
                    + "WHERE w.itemCode.itemDesc = :itemDesc AND w.soNo = null "
                    + "AND withdrawalsummary.customerCode =:customerCode ");
            customeraccountQuery.setParameter("itemDesc", customerDiscount.getItemClass());
            customeraccountQuery.setParameter("customerCode", customerDiscount.getCustomerCode());
        } else {
            customeraccountQuery = entityManager.createQuery("SELECT w FROM Withdrawal w  WHERE w.itemCode = :itemCode AND w.soNo = null "
                    + "GROUP BY w.withdrawalNo ");
            customeraccountQuery.setParameter("itemCode", itemCode);
        }
        // Adding to the observable list, rather than assigning a new one, keeps the table binding
        // attached to the same list.
        customeraccountList.addAll((List) customeraccountQuery.getResultList());
        // Columns are removed from the view by index from highest to lowest, so earlier removals
        // leave lower indices where they were: dropping 6, then 5, then 4 removes discount, colour
        // charge and price. Removing 4 first would shift colour charge to 4 and put getColumn(6)
        // out of range.
        if (customerDiscount == null) {
            customerAccountTable.removeColumn(customerAccountTable.getColumnModel().getColumn(6)); // column object
        }
        if (isUpdateColorCharge == false) {
            customerAccountTable.removeColumn(customerAccountTable.getColumnModel().getColumn(5)); // column object
        }
        if (isUpdatePrice == false) {
            customerAccountTable.removeColumn(customerAccountTable.getColumnModel().getColumn(4)); // column object
        }

        // Clicking a checkbox column header toggles that column for every row
        customerAccountTable.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                //get the coordinates of the mouse click
                java.awt.Point point = event.getPoint();

                //get the column index at x, y
                int column = customerAccountTable.columnAtPoint(point);

                // Only view positions 4 to 6 react, and all three branches call check the same
                // way.
                if (column == 4)
                {
                    check(flag, column);
                }
                if (column == 5)
                {
                    check(flag, column);
                }
                if (column == 6)
                {
                    check(flag, column);
                }
            }

        });

    }

    @Override
    public Object getEntity() {
        // Returns the withdrawal held by the container; the table is bound to customeraccountList,
        // not to this entity.
        return entityContainer.getWithdrawal();
    }

    @Override
    public void setEntity(Object entity) {
        // Any argument that is not a Withdrawal raises ClassCastException.
        Withdrawal withdrawal = (Withdrawal) entity;
        entityContainer.setWithdrawal(withdrawal);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new panel.EntityContainer();
        entityManager = getBaseEntityManager();
        // Outside design time the placeholder query matches nothing, which yields an empty list
        // for the constructor to fill later; at design time the entity manager is not touched.
        customeraccountQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        customeraccountList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(customeraccountQuery.getResultList());
        jScrollPane1 = new javax.swing.JScrollPane();
        customerAccountTable = new javax.swing.JTable();
        saveButton = new javax.swing.JButton();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        customerAccountTable.setAutoCreateRowSorter(true);
        customerAccountTable.setName("customerAccountTable"); // NOI18N

        // READ_WRITE means ticking a checkbox cell writes the Boolean back into the Withdrawal in
        // customeraccountList. Model columns run from 0 System No to 6 Update Discount.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, customeraccountList, customerAccountTable);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("System No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${withdrawalNo.customerCode}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(Customer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // The three Boolean columns keep the default editable setting, so they are the only cells
        // that accept edits.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${updatePrice}"));
        columnBinding.setColumnName("Update Price");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${updateColorCharge}"));
        columnBinding.setColumnName("Update Color Charge");
        columnBinding.setColumnClass(Boolean.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${updateDiscount}"));
        columnBinding.setColumnName("Update Discount");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerAccountTable);
        // Column 3 is Amount; the count check skips this when the model has no columns.
        if (customerAccountTable.getColumnModel().getColumnCount() > 0) {
            customerAccountTable.getColumnModel().getColumn(3).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            customerAccountTable.getColumnModel().getColumn(3).setCellRenderer(new renderer.AmountRenderer());
        }

        saveButton.setText("Update");
        saveButton.setName("saveButton"); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 783, Short.MAX_VALUE)
                .addGap(6, 6, 6))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(saveButton)
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveButton)
                .addContainerGap())
        );

        bindingGroup.bind();
    }

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A value is copied only when the row's flag is ticked and the source value is non-null,
        // and the flag is then cleared. For example, a row with updatePrice true and an item
        // selling price of 12.50 gets price 12.50 and updatePrice false, while a null selling
        // price leaves both unchanged.
        for (Withdrawal w : customeraccountList) {
            if (item != null) {
                if (w.isUpdatePrice() && item.getSellingPrice() != null) {
                    w.setPrice(item.getSellingPrice());
                    w.setUpdatePrice(false);
                }
                if (w.isUpdateColorCharge() && item.getColorCharge() != null) {
                    w.setColorCharge(item.getColorCharge());
                    w.setUpdateColorCharge(false);
                }
            }
            if(customerDiscount != null)
            {
            if (w.isUpdateDiscount()) {
                w.setDiscount(customerDiscount.getDiscount());
                w.setUpdateDiscount(false);
            }
            }
        }
        // The rows are managed by this entity manager, so an empty begin and commit writes the
        // edits made above; if a transaction is already active, nothing is committed here.
        if (!getBaseEntityManager().getTransaction().isActive()) {
            getBaseEntityManager().getTransaction().begin();
            getBaseEntityManager().getTransaction().commit();
        }
        // The dialog closes before the confirmation appears, whether or not a commit ran.
        dialog.dispose();
        JOptionPane.showMessageDialog(null, "Successfully Updated!");
    }

    public void check(boolean flag, int column) {
        // Values go through the table model, so each one reaches the bound Withdrawal. With no
        // rows, nothing is written and the field is not flipped. The parameter shadows the field,
        // and the field is then set to its negation, so successive clicks write false, then true,
        // then false.
        if (customerAccountTable.getRowCount() > 0){
        System.out.print(flag+""+column);
        for (int i = 0; i < customerAccountTable.getRowCount(); i++) {
            customerAccountTable.setValueAt(flag, i, column);
        }
        this.flag = !flag;
        }

    }

    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private List<Withdrawal> customeraccountList;
    private Query customeraccountQuery;
    private JScrollPane jScrollPane1;
    private JTable customerAccountTable;
    private JButton saveButton;
    private BindingGroup bindingGroup;

}
