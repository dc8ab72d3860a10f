package panel;

import entity.Item;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.transaction.BaseTransaction;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import lookup.BaseDialog;
import lookup.ItemDialog;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

/**
 * The free items of one sales order: its Withdrawal lines marked free, which SalesEntry leaves
 * out of its own detail table. Lines are added from the item list at no charge and removed
 * again; they are saved with the order by the form's Save.
 */
public class FreeItemPanel extends BasePanel {

    /**
     * This is used only to place the item dialog.
     */
    private BaseTransaction form;
    /**
     * This is set through setDialog, and Close disposes it, so it must be set before Close is
     * pressed.
     */
    private BaseDialog dialog;

    /**
     * The manager and the form are SalesEntry's; the order shown must be managed by that manager
     * or be the new order being added.
     */
    public FreeItemPanel(EntityManager entityManager, BaseTransaction form) {
        setBaseEntityManager(entityManager);
        this.form = form;
        initComponents();
        // SalesEntry enables these outside NORMAL; the Close button always works.
        addBaseEditableAlways(addButton);
        addBaseEditableAlways(removeButton);
        addBaseEditableAlways(freeItemTable);
    }

    @Override
    public Object getEntity() {
        // This returns the whole order, not only its free lines.
        return entityContainer.getWithdrawalsummary();
    }

    /**
     * Expects the order (Withdrawalsummary); the table shows its free lines.
     */
    @Override
    public void setEntity(Object entity) {
        // Anything but a Withdrawalsummary fails the cast; null is accepted.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) entity;
        entityContainer.setWithdrawalsummary(withdrawalsummary);
        // The table is refilled on every call; a null order leaves it empty.
        withdrawalList.clear();
        if (withdrawalsummary != null) {
            for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                // Only free lines are listed; the paid lines of the same order stay out of this
                // table.
                if (withdrawal.isFree()) {
                    withdrawalList.add(withdrawal);
                }
            }
        }
    }

    /**
     * The dialog the panel sits in; Close disposes it.
     */
    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        // The list is observable so the table binding sees rows added and removed after bind.
        withdrawalList = ObservableCollections.observableList(new ArrayList<Withdrawal>());
        jScrollPane1 = new javax.swing.JScrollPane();
        freeItemTable = new javax.swing.JTable();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        freeItemTable.setEnabled(false);
        freeItemTable.setName("freeItemTable"); // NOI18N

        // Quantity and remarks are typed in the table; the item and unit come from the item.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, freeItemTable);
        // Item code and description are read through the line's item and cannot be edited here.
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${unit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(entity.Unitofmeasure.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(freeItemTable);
        // Column indexes follow binding order: 1 is Description and 2 is Quantity. Reordering the
        // column bindings must move these indexes too.
        if (freeItemTable.getColumnModel().getColumnCount() > 0) {
            freeItemTable.getColumnModel().getColumn(1).setPreferredWidth(300);
            freeItemTable.getColumnModel().getColumn(2).setCellEditor(new editor.DoubleEditor("#,##0.00"));
            freeItemTable.getColumnModel().getColumn(2).setCellRenderer(new renderer.QuantityRenderer());
        }

        addButton.setMnemonic('A');
        addButton.setText("Add Item");
        addButton.setEnabled(false);
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        removeButton.setMnemonic('R');
        removeButton.setText("Remove Item");
        removeButton.setEnabled(false);
        removeButton.setName("removeButton"); // NOI18N
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        closeButton.setMnemonic('C');
        closeButton.setText("Close");
        closeButton.setName("closeButton"); // NOI18N
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(removeButton)
                    .addComponent(closeButton))
                .addContainerGap())
        );

        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds a free line for each inventory item picked at the order's site: quantity 1 in the
     * item's buy unit, at price 0, numbered after every line of the order. Like SalesEntry's own
     * lines, it goes into the order's list and is persisted with the order.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        // The order must be set first: its site limits the items offered, and the extra clause is
        // passed to the dialog as a further condition.
        ItemDialog itemDialog = new ItemDialog(null, withdrawalsummary.getSiteCode().getSiteCode(), " AND itemgroup.Inventory = 2 ", getBaseEntityManager());
        itemDialog.setLocationRelativeTo(form);
        itemDialog.loadData();
        // The picked keys are read as soon as setVisible returns; picking nothing adds no line.
        itemDialog.setVisible(true);

        for (Object itemCode : itemDialog.getPrimaryKeyList()) {
            Item item = getBaseEntityManager().find(Item.class, itemCode);
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawal.setFree(true);
            withdrawal.setItemCode(item);
            // The unit comes from the item, and the Unit column is not editable, so it stays the
            // buy unit.
            withdrawal.setUnit(item.getBuyUnit());
            withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
            // Lines are numbered after every line of the order, paid ones included, and the list
            // grows with each pass: an order of 3 lines given two picks gets seq 4 and 5.
            withdrawal.setSeq(withdrawalsummary.getWithdrawalList().size() + 1);
            // The quantity starts at 1; the Quantity column is where it is changed.
            withdrawal.setReleasedQuantity(1.0);

            // This is read before the add so the numberOfItems event carries both the old and new
            // counts for listeners bound to it.
            int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
            // The order's list and the table's list are separate, so the line goes into both;
            // adding it only to the order would leave the row out of the table.
            withdrawalList.add(withdrawal);
        }
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Removes the selected free lines from the table, the order and the manager, as SalesEntry
     * removes its detail lines.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        if (freeItemTable.isEditing()) {
            // An open editor is cancelled first so it does not write its value into a row being
            // removed.
            freeItemTable.getCellEditor().cancelCellEditing();
        }
        // Rows are resolved to lines first, since each removal shifts the model indexes.
        List<Withdrawal> selected = new ArrayList<Withdrawal>();
        for (int row : freeItemTable.getSelectedRows()) {
            // convertRowIndexToModel maps the view row to withdrawalList in case the table is
            // sorted.
            selected.add(withdrawalList.get(freeItemTable.convertRowIndexToModel(row)));
        }
        Withdrawalsummary withdrawalsummary = entityContainer.getWithdrawalsummary();
        for (Withdrawal withdrawal : selected) {
            withdrawalList.remove(withdrawal);
            int oldNumberOfItems = withdrawalsummary.getNumberOfItems();
            withdrawalsummary.getWithdrawalList().remove(withdrawal);
            withdrawalsummary.firePropertyChange("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems());
            // A line added in this dialog and not yet saved is new to the manager, and JPA ignores
            // remove on a new entity; a saved line is scheduled for deletion.
            getBaseEntityManager().remove(withdrawal);
        }
    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * A quantity still being typed is kept before the dialog closes.
     */
    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        if (freeItemTable.isEditing()) {
            freeItemTable.getCellEditor().stopCellEditing();
        }
        dialog.dispose();
    }//GEN-LAST:event_closeButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton closeButton;
    private EntityContainer entityContainer;
    private javax.swing.JTable freeItemTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton removeButton;
    private List<Withdrawal> withdrawalList;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
