/*
 * Edits one Customergroup held in an EntityContainer: its code, description and status are bound
 * read-write to two text fields and a combo box, and its discount rows appear in a table backed by
 * an observable list. setEntity puts the group into the container, which refreshes the bound
 * fields, and then reloads the table list from the group's own discount list. The plus and minus
 * buttons add or remove a Customergroupdiscount in both the table list and the group's list, then
 * persist or remove it through the base entity manager. A second entity manager, built locally
 * from the "PU" unit, serves the initial discount query, the item group lookup and find.
 */
package panel;

import editor.DiscountEditor;

import entity.Customergroup;
import entity.Customergroupdiscount;
import entity.Itemgroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.ItemgroupDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

public class CustomergroupPanel extends BasePanel {
    private JTable customerDiscountTable;
    /**
     * Backing list of the discount table; because it is observable, adding or removing an element
     * adds or removes a table row. It is a separate list from the group's own discount list, so
     * the button handlers update both to keep them in step.
     */
    private List<Customergroupdiscount> customerdiscountlist;
    /**
     * Selects every Customergroupdiscount; it is run only once, to fill the table list before any
     * group has been set.
     */
    private Query customerdiscountquery;
    /**
     * Source object for every field binding here; replacing its customergroup is what makes the
     * code, description and status fields re-read their values.
     */
    private EntityContainer entityContainer;
    /**
     * Local manager, null at design time; it is used for the query, the ItemgroupDialog and find,
     * while persist and remove go through getBaseEntityManager.
     */
    private EntityManager entityManager;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JScrollPane jScrollPane1;
    private JButton minusButton;
    private JButton plusButton;
    private JComboBox statusField;
    private JTextField supplierGroupCodeField;
    private JTextField supplierGroupDescField;
    /**
     * Collects the field bindings and the table binding so they can be bound together at the end
     * of initComponents.
     */
    private BindingGroup bindingGroup;
    
    /**
     * Builds the components without setting a base entity manager or passing any component to the
     * base class helpers.
     */
    public CustomergroupPanel() {
        initComponents();
    }

    /**
     * The addBase calls must follow initComponents because the components are created there and
     * are null before it. The code field goes to addBaseEditableOnAdd, and every other input goes
     * to addBaseEditableAlways.
     */
    public CustomergroupPanel(EntityManager entityManager) {
        setBaseEntityManager(entityManager);
        initComponents();
        addBaseEditableOnAdd(supplierGroupCodeField);
        addBaseEditableAlways(supplierGroupDescField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(plusButton);
        addBaseEditableAlways(minusButton);
        addBaseEditableAlways(customerDiscountTable);
    }

    /**
     * Returns the group last passed to setEntity, or null before any call.
     */
    public Object getEntity() {
        return entityContainer.getCustomergroup();
    }

    /**
     * The cast throws ClassCastException for anything but a Customergroup. With null, the
     * container still fires its change and the fields get null, but the reload is skipped, so the
     * table keeps its previous rows.
     */
    public void setEntity(Object entity) {
        Customergroup customergroup = (Customergroup)entity;
        entityContainer.setCustomergroup(customergroup);
        if (entityContainer.getCustomergroup() != null) {
            // Clearing first makes this a replacement rather than an append, so rows from the
            // initial query or from a previously shown group do not remain.
            customerdiscountlist.clear();
            customergroup.setCustomerGroupDiscountList(
                    entityContainer.getCustomergroup().getCustomerGroupDiscountList());
            // Copies the group's discounts into the observable list; from here on the two lists
            // are separate, so each later change has to be made to both.
            customerdiscountlist.addAll(customergroup.getCustomerGroupDiscountList());
        }
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        // At design time no persistence unit is opened, and the query and list fall back to null
        // and an empty list so the form can still be built.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        customerdiscountquery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customergroupdiscount c");
        // The observable wrapper is what lets JTableBinding see additions and removals; the raw
        // cast widens the untyped query result to the field's element type.
        customerdiscountlist = Beans.isDesignTime() ? Collections.emptyList() : (List)ObservableCollections.observableList(customerdiscountquery.getResultList());
        supplierGroupDescField = new JTextField();
        statusField = new JComboBox<>();
        supplierGroupCodeField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        jScrollPane1 = new JScrollPane();
        customerDiscountTable = new JTable();
        plusButton = new JButton();
        minusButton = new JButton();

        supplierGroupDescField.setEnabled(false);
        supplierGroupDescField.setName("supplierGroupDescField");

        // READ_WRITE sends typing in the field back to customerGroupDesc. When that value is null,
        // or the path is unreadable because no group is set, the field receives null.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customergroup.customerGroupDesc}"), supplierGroupDescField, BeanProperty.create("text"), "supplierGroupDescFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The same statusConverter object supplies the combo's items and converts between them and
        // the group's status value, so a selected item maps back to a stored status.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField");

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customergroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        supplierGroupCodeField.setEnabled(false);
        supplierGroupCodeField.setName("supplierGroupCodeField");

        // Has the same null handling as the description; edits are written back to
        // customerGroupCode.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${customergroup.customerGroupCode}"), supplierGroupCodeField, BeanProperty.create("text"), "supplierGroupCodeFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2");

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1");

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6");

        jScrollPane1.setName("jScrollPane1");

        customerDiscountTable.setName("customerDiscountTable");

        // The table reads customerdiscountlist itself, so its rows always match the list's current
        // contents.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customerdiscountlist, customerDiscountTable);
        // Column 0 shows the discount's Itemgroup and cannot be edited; only the discount column
        // accepts edits.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Item Group");
        columnBinding.setColumnClass(Itemgroup.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${discount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        // The table binding is bound here, before the group bind, because its columns exist only
        // once it is bound, and the editor below needs them.
        jTableBinding.bind();
        jScrollPane1.setViewportView(customerDiscountTable);
        // The guard skips the editor when no columns were created; index 1 is the discount column,
        // the second one added above.
        if (customerDiscountTable.getColumnModel().getColumnCount() > 0) {
            customerDiscountTable.getColumnModel().getColumn(1).setCellEditor(new DiscountEditor());
        }

        plusButton.setText("+");
        plusButton.setName("plusButton");
        plusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CustomergroupPanel.this.plusButtonActionPerformed(evt);
            }
        });

        minusButton.setText("-");
        minusButton.setName("minusButton");
        minusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CustomergroupPanel.this.minusButtonActionPerformed(evt);
            }
        });

        // Places right-aligned labels beside the fields in one column, with the plus and minus
        // buttons at its bottom, and the table in a second column at a preferred width of 336. In
        // these calls -1 is GroupLayout.DEFAULT_SIZE and -2 is PREFERRED_SIZE.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(supplierGroupDescField, GroupLayout.Alignment.LEADING)
                            .addComponent(supplierGroupCodeField, GroupLayout.Alignment.LEADING)
                            .addComponent(statusField, 0, 315, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(-1, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(plusButton, -1, 69, Short.MAX_VALUE)
                            .addComponent(minusButton, -1, -1, Short.MAX_VALUE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, -2, 336, -2)
                .addGap(6, 6, 6))
        );
        // Aligns the code, description and status rows on their baselines, pushes the buttons down
        // with a stretchable gap, and lets the table span the full height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(supplierGroupCodeField, -2, -1, -2)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(supplierGroupDescField, -2, -1, -2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(statusField, -2, -1, -2)
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(plusButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(minusButton))
                    .addComponent(jScrollPane1, -2, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
        // No group has been set yet, so every field binding starts from the null values configured
        // above.
        bindingGroup.bind();
    }

    /**
     * When the dialog reports no primary key, nothing changes. Otherwise the key's string form is
     * looked up; find returns null when no row matches, and the new discount then has no item
     * group. The new discount is linked to the current group, added to both lists and persisted
     * through the base manager.
     */
    private void plusButtonActionPerformed(ActionEvent evt) {
        ItemgroupDialog dialog = new ItemgroupDialog(null, null, entityManager);
        dialog.loadData();
        dialog.setVisible(true);
        if (dialog.getPrimaryKey() != null) {
            Itemgroup itemGroup = entityManager.find(Itemgroup.class, dialog.getPrimaryKey().toString());
            Customergroupdiscount customergroupDiscount = new Customergroupdiscount();
            customergroupDiscount.setCustomerGroupCode(entityContainer.getCustomergroup());
            customergroupDiscount.setItemGroupCode(itemGroup);
            // Adding to the observable list shows the row at once; adding to the group's list
            // keeps the entity's relation in step with the table.
            customerdiscountlist.add(customergroupDiscount);
            entityContainer.getCustomergroup().getCustomerGroupDiscountList().add(customergroupDiscount);
            getBaseEntityManager().persist(customergroupDiscount);
        }
    }

    /**
     * getSelectedRow returns -1 when nothing is selected, and then nothing happens. The view index
     * is converted to a model index so the right entry is taken even if the table is sorted.
     * remove(Object) drops the first matching element from each list, and then the entity is
     * removed through the base manager.
     */
    private void minusButtonActionPerformed(ActionEvent evt) {
        if (customerDiscountTable.getSelectedRow() != -1) {
            Customergroupdiscount customergroupdiscount = customerdiscountlist.get(customerDiscountTable.convertRowIndexToModel(customerDiscountTable.getSelectedRow()));
            customerdiscountlist.remove(customergroupdiscount);
            entityContainer.getCustomergroup().getCustomerGroupDiscountList().remove(customergroupdiscount);
            getBaseEntityManager().remove(customergroupdiscount);
        }
    }
}
