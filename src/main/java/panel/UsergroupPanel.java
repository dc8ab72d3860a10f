/*
 * Edits one access group: its code and description through READ_WRITE bindings on entityContainer,
 * and its rights through a JList that shows rightsList, an observable copy of the group's own
 * list. setEntity stores the group and refills that copy. The Add and Remove handlers change the
 * copy and the group's list together, and within this panel that is the only thing keeping the two
 * in step. The combo boxes offer any pairing of CAPTIONS with ACTIONS, and a right is stored as
 * the joined string. A non-null group must be set before Add or Remove is used, because both
 * handlers reach the group through entityContainer.
 */
package panel;

import entity.Usergroup;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

/**
 * Edit panel for one access group (Usergroup): code, description and the list of its rights.
 * A right is "<menu caption> - <action>", the string LoginInfo.hasRights is asked for; it is
 * added by picking a caption and an action, and removed from the list.
 */
public class UsergroupPanel extends BasePanel {

    /**
     * The menu captions of MainMDI, in menu order (Masters, System, Transactions, Reports,
     * Settings). A caption used by two menu items is listed once.
     */
    private static final String[] CAPTIONS = {
        "Item", "Item Group", "Item Class", "Unit of Measure", "Item List", "Supplier",
        "Supplier Group", "Customer", "Customer Group", "Forwarders", "Salesman", "Bank",
        "Currency", "Terms",
        "User Account", "Access Group", "Series", "Transaction Type", "Company", "Site",
        "Company Settings",
        "Purchase Request", "Purchase Order", "Receiving", "Return to Supplier", "Voucher",
        "Payable", "Supplier Memo", "PO Approval", "Quotation", "Sales Order", "DR / Invoice",
        "Forwarder", "Return", "Counter", "Customer Memo", "Receivable", "Checks", "Retail",
        "Sales Approval", "Goods Receipt", "Goods Issued", "Stock Transfer",
        "Inventory Adjustment", "Commission",
        "Purchases", "Statement", "Payables", "Inventory", "Customer Ledger",
        "Items Sold to Customers", "Credit Limit", "Customer Balances", "Receivables",
        "Pending Sales Order", "Deliveries", "Open Report", "Returns", "Aging",
        "Monthly Sales Summary", "Yearly Sales Summary",
        "Synchronize Payments", "Synchronize Item Unit", "Synchronize Sales", "Synchronize Payables",
        "Synchronize with Main"
    };

    /**
     * View opens the menu item; the others are checked by the forms.
     */
    private static final String[] ACTIONS = {
        "View", "Approve", "Print", "Edit", "Edit Approved", "Delete", "Discounts"
    };

    /**
     * initComponents runs first because every registration below uses the components it creates.
     */
    public UsergroupPanel() {
        initComponents();
        // As with the unit code, the group code is tied to adding. Every other control, including
        // both pickers, both buttons and the rights list, is registered as always editable.
        addBaseEditableOnAdd(groupCodeField);
        addBaseEditableAlways(descriptionField);
        addBaseEditableAlways(captionField);
        addBaseEditableAlways(actionField);
        addBaseEditableAlways(addButton);
        addBaseEditableAlways(removeButton);
        addBaseEditableAlways(rightsField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getUsergroup();
    }

    /**
     * Expects a Usergroup or null. The rights list is refilled in place, because the list field
     * is bound to this list instance.
     */
    @Override
    public void setEntity(Object entity) {
        // Any object other than a Usergroup or null fails here with ClassCastException, before the
        // panel changes anything.
        Usergroup usergroup = (Usergroup) entity;
        entityContainer.setUsergroup(usergroup);
        // Cleared even when the new group is null, so the list never keeps the previous group's
        // rights.
        rightsList.clear();
        if (usergroup != null) {
            // Copies the entries, duplicates included, into the bound list. rightsList remains a
            // separate list, so changes made to the group's rights outside this panel do not show
            // here.
            rightsList.addAll(usergroup.getRights());
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        // The observable wrapper lets the JList binding see each add and remove; a plain ArrayList
        // would leave the displayed list stale.
        rightsList = ObservableCollections.observableList(new ArrayList<String>());
        jLabel1 = new javax.swing.JLabel();
        groupCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        descriptionField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        captionField = new javax.swing.JComboBox<String>();
        actionField = new javax.swing.JComboBox<String>();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        rightsField = new javax.swing.JList<String>();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Starts disabled, like every input on this panel.
        groupCodeField.setEnabled(false);
        groupCodeField.setName("groupCodeField"); // NOI18N

        // Binds the group code both ways; a null or unreadable value, such as when no group is
        // set, shows as empty text.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${usergroup.groupCode}"), groupCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "groupCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        descriptionField.setEnabled(false);
        descriptionField.setName("descriptionField"); // NOI18N

        // Same two-way binding and fallbacks for the description.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${usergroup.description}"), descriptionField, org.jdesktop.beansbinding.BeanProperty.create("text"), "descriptionFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Right:");
        jLabel3.setName("jLabel3"); // NOI18N

        // A DefaultComboBoxModel built from a non-empty array selects its first entry, so a right
        // can be added without touching the boxes: Item with View gives "Item - View".
        captionField.setModel(new javax.swing.DefaultComboBoxModel<String>(CAPTIONS));
        captionField.setEnabled(false);
        captionField.setName("captionField"); // NOI18N

        actionField.setModel(new javax.swing.DefaultComboBoxModel<String>(ACTIONS));
        actionField.setEnabled(false);
        actionField.setName("actionField"); // NOI18N

        addButton.setText("Add");
        addButton.setEnabled(false);
        addButton.setName("addButton"); // NOI18N
        // Both buttons forward to the handlers below, which need a group already set.
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.setName("removeButton"); // NOI18N
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        rightsField.setEnabled(false);
        rightsField.setName("rightsField"); // NOI18N

        // READ only: the JList mirrors rightsList and never writes back, so every change has to go
        // into rightsList itself, as the handlers do.
        org.jdesktop.swingbinding.JListBinding jListBinding = org.jdesktop.swingbinding.SwingBindings.createJListBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, rightsList, rightsField);
        bindingGroup.addBinding(jListBinding);

        jScrollPane1.setViewportView(rightsField);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The caption box, the action box and both buttons share one row in the field column; the
        // caption prefers 200 and the action 120 pixels, and both may shrink to 0 or grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(groupCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                    .addComponent(descriptionField, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(captionField, 0, 200, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(actionField, 0, 120, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeButton))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The rights list is the only row that grows in height: it prefers 200 pixels and takes
        // all spare space below the picker row.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(groupCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(descriptionField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(captionField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(actionField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(addButton)
                    .addComponent(removeButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Binds all three bindings at once, after each has been added, and fills the fields and
        // the list from the current state.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds the picked caption and action as a right of the group, once; the list and the group's
     * own list change together.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        // Both selections are joined through their string form; picking Customer and Delete gives
        // "Customer - Delete".
        String right = captionField.getSelectedItem() + " - " + actionField.getSelectedItem();
        // The check looks only at rightsList, so a right already in the list is not added again.
        if (!rightsList.contains(right)) {
            rightsList.add(right);
            // rightsList is a copy, so the group's own list must change too, or getEntity would
            // return the group without the new right.
            entityContainer.getUsergroup().getRights().add(right);
        }
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Removes the selected rights from the list and from the group.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        // getSelectedValuesList returns its own list, so removing entries inside the loop does not
        // disturb the iteration; with nothing selected, the loop does nothing.
        for (String right : rightsField.getSelectedValuesList()) {
            // List.remove drops only the first equal entry, both from the copy and from the
            // group's list.
            rightsList.remove(right);
            entityContainer.getUsergroup().getRights().remove(right);
        }
    }//GEN-LAST:event_removeButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox<String> actionField;
    private javax.swing.JButton addButton;
    private javax.swing.JComboBox<String> captionField;
    private javax.swing.JTextField descriptionField;
    private EntityContainer entityContainer;
    private javax.swing.JTextField groupCodeField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton removeButton;
    private javax.swing.JList<String> rightsField;
    /**
     * Created once in initComponents and only refilled afterward; the JList binding holds this
     * exact instance.
     */
    private List<String> rightsList;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
