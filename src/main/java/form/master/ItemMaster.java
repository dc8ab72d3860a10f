/*
 * Maintenance window for Item records that plugs its table, list, buttons, shared entity manager
 * and editable fields into BaseMaster, which drives the add/edit/save/delete cycle through the
 * overridden hooks below. Items are loaded by one JPA query into an observable list shown
 * read-only in the table, and the selected row is bound read-write to an ItemPanel where it is
 * edited. performEdit snapshots price, color charge and description; canSave and beforeSave
 * compare against that snapshot; customSave assigns a series code and per-site rows on add;
 * afterSave swaps in an item reloaded under a changed code. Delete marks the item inactive, and
 * customDelete can repoint its related records to another chosen item.
 */
package form.master;

import entity.Image;
import entity.Item;
import entity.Itemitem;
import entity.Itemprice;
import entity.Itemsite;
import entity.Itemsupplier;
import entity.Itemunit;
import entity.Purchasing;
import entity.Receiving;
import entity.Salesorder;
import entity.Site;
import entity.Transfer;
import entity.Unitofmeasure;
import entity.Withdrawal;

import form.BaseForm;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseDialog;
import lookup.ItemDialog;
import lookup.StockCardDialog;

import org.jdesktop.beansbinding.BindingGroup;

import panel.ItemPanel;
import panel.UpdatePricePanel;

public class ItemMaster extends BaseMaster {

    /**
     * New item code set by changeItemCodeButtonActionPerformed; afterSave reloads the row under
     * this key and clears it, and performEdit also resets it to null.
     */
    private String replace;
    /**
     * Price and color charge captured by performEdit; beforeSave compares them with
     * Objects.equals, so two nulls count as unchanged.
     */
    private Double oldPrice, oldColorCharge;
    /**
     * Description captured by performEdit and only set there, so it keeps the last edited item's
     * value until the next edit; canSave skips the duplicate check when the description still
     * equals it.
     */
    private String oldDesc = "";

    private JButton addButton;
    private JButton cancelButton;
    private JButton changeItemCodeButton;
    private JButton deleteButton;
    private JButton editButton;
    private EntityManager entityManager;
    private JButton filterButton;
    private JTextField filterField;
    /**
     * Observable wrapper around the query result, so the table binding sees the clear, addAll and
     * set calls made in performFilter and afterSave.
     */
    private List<Item> itemList;
    private ItemPanel itemPanel;
    private Query itemQuery;
    private JTable itemTable;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private JComboBox statusFilter;
    private JButton viewStockCardButton;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because every component and the entity manager are null until
     * it creates them.
     */
    public ItemMaster() {
        initComponents();
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemTable);
        setBaseList(itemList);
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The panel supplies its own field groups; the group code field and the change-code button
        // are added to the same always-editable group as the panel's fields.
        addBaseEditableOnAdd(itemPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemPanel.getBaseEditableAlways());
        addBaseEditableAlways(itemPanel.getItemGroupCodeField());
        addBaseEditableAlways(changeItemCodeButton);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // In a GUI builder at design time no persistence objects are created and the list is
        // empty; at runtime one entity manager from unit "PU" is shared by the query, the panel,
        // the dialogs and every override here.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i ORDER BY i.type, i.itemGroupCode.itemGroupDesc, i.itemDesc, i.itemSpecs");
        // The query runs once here; afterwards the list only changes through performFilter and
        // afterSave.
        itemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(itemQuery.getResultList());
        addButton = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        itemTable = new javax.swing.JTable();
        saveButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();
        cancelButton = new javax.swing.JButton();
        // The panel receives the same entity manager, so entities it loads or creates belong to
        // the same persistence context as the table rows.
        itemPanel = new panel.ItemPanel(entityManager);
        viewStockCardButton = new javax.swing.JButton();
        changeItemCodeButton = new javax.swing.JButton();
        statusFilter = new javax.swing.JComboBox<>();
        filterButton = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(1368, 651));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        itemTable.setAutoCreateRowSorter(true);
        itemTable.setName("itemTable"); // NOI18N

        // READ strategy: the table mirrors the list one way and every column below is marked
        // non-editable, so edits go through the panel.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, itemList, itemTable, "itemTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(entity.Itemgroup.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemSubCode}"));
        columnBinding.setColumnName("Class");
        columnBinding.setColumnClass(entity.Itemsub.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${sellingPrice}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        // Columns exist only once the binding is bound; index 2 is the Class column and index 4
        // the Price column, which gets the amount renderer.
        if (itemTable.getColumnModel().getColumnCount() > 0) {
            itemTable.getColumnModel().getColumn(2).setPreferredWidth(200);
            itemTable.getColumnModel().getColumn(4).setCellRenderer(new renderer.AmountRenderer());
        }

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        filterField.setName("filterField"); // NOI18N
        filterField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                filterFieldKeyReleased(evt);
            }
        });

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        itemPanel.setName("itemPanel"); // NOI18N

        // Two-way link between the table selection and the panel's entity; a missing or unreadable
        // selection gives the panel null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), itemPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "itemPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        changeItemCodeButton.setMnemonic('V');
        changeItemCodeButton.setText("Change Item Code");
        changeItemCodeButton.setName("changeItemCodeButton"); // NOI18N
        changeItemCodeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeItemCodeButtonActionPerformed(evt);
            }
        });

        // The combo shows status labels from MasterStatusConverter; performFilter converts the
        // chosen label back to a status character.
        statusFilter.setModel(new converter.MasterStatusConverter().getModel());
        statusFilter.setName("statusFilter"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(itemPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 1350, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(viewStockCardButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(changeItemCodeButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 979, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusFilter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(itemPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(changeItemCodeButton)
                    .addComponent(viewStockCardButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton)
                    .addComponent(editButton)
                    .addComponent(saveButton)
                    .addComponent(addButton))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {changeItemCodeButton, viewStockCardButton});

        // Activates the selection-to-panel binding; the table binding was already bound on its own
        // above.
        bindingGroup.bind();

        pack();
    }

    /**
     * Opens the stock card for the selected item at the logged-in site, and only when that item
     * already has a code.
     */
    private void viewStockCardButtonActionPerformed(ActionEvent evt) {
        Item item = (Item) fetchEntityFromList();
        if (item.getItemCode() != null) {
            String itemCode = item.getItemCode();
            StockCardDialog dialog = new StockCardDialog(null, common.LoginInfo.getSite().getSiteCode(), itemCode,
                    null, entityManager);
            Point p = viewStockCardButton.getLocationOnScreen();
            // Places the dialog so its bottom edge sits 5 pixels above the button: button at y=600
            // and dialog height 300 gives y=295.
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }

    /**
     * Renames the selected item's primary key with a bulk JPQL update, after checking that no Item
     * already uses the new code.
     */
    private void changeItemCodeButtonActionPerformed(ActionEvent evt) {
        String newItemCode = JOptionPane.showInputDialog("Enter Item Code");
        // A cancelled prompt returns null and falls to the else branch, so the same message
        // appears then too.
        if (newItemCode != null && entityManager.find(Item.class, newItemCode) == null) {
            Item item = (Item) fetchEntityFromList();
            String old = item.getItemCode();
            // A bulk update changes rows directly and does not change the managed Item instance,
            // which still holds the old code; that is why the new code is kept in replace for
            // afterSave to reload.
            Query query = entityManager.createQuery("UPDATE Item i SET i.itemCode = :or WHERE i.itemCode = :old");
            query.setParameter("or", newItemCode);
            query.setParameter("old", old);
            query.executeUpdate();
            replace = newItemCode;
        } else {
            JOptionPane.showMessageDialog(this, "That OR # already exists.");
        }
    }

    private void filterFieldKeyReleased(KeyEvent evt) {
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Rejects a save when another Item already has the same specs text, whatever its status.
     */
    @Override
    protected boolean canSave() {
        Item item = (Item) fetchEntityFromList();

        // The query runs only when the description is non-null and differs from the edit snapshot,
        // so an item saved with its unchanged description never matches itself. Example: editing
        // "Bolt 10mm" to "Bolt 12mm" while another item has "Bolt 12mm" returns one row, so the
        // save is refused.
        if (item.getItemSpecs() != null && !item.getItemSpecs().equals(oldDesc)) {
            Query query = entityManager.createQuery("SELECT i FROM Item i WHERE i.itemSpecs =:itemSpecs ");
            query.setParameter("itemSpecs", item.getItemSpecs());
            List<Item> itemList = query.getResultList();

            if (itemList.size() > 0) {
                JOptionPane.showMessageDialog(null, "Item Description already exist!");
                return false;
            }
        }

        return true;
    }

    @Override
    protected void beforeSave() {

        Item item = (Item) fetchEntityFromList();

        // Only in EDIT state and only when price or color charge differs from the snapshot; the
        // two flags passed to the panel tell it which of the two changed.
        if (formState == BaseForm.FormState.EDIT && (!Objects.equals(item.getSellingPrice(), oldPrice) || !Objects.equals(item.getColorCharge(), oldColorCharge))) {
            BaseDialog dialog = new BaseDialog(null, true);

            UpdatePricePanel updatePricePanel = new UpdatePricePanel(item, !Objects.equals(item.getSellingPrice(), oldPrice), !Objects.equals(item.getColorCharge(), oldColorCharge), null, entityManager, dialog);
            dialog.setLocationRelativeTo(null);
            dialog.setTitle("Customer Bank Account");
            dialog.add(updatePricePanel);
            dialog.pack();
            dialog.setVisible(true);
        }

    }

    /**
     * Runs only for a new item; the item code is generated from the series of its item group, so
     * the group and its series code must be set before saving.
     */
    @Override
    protected void customSave() {
        if (formState == BaseForm.FormState.ADD) {
            Item i = (Item) fetchEntityFromList();
            i.setItemCode(generateSeries(i.getItemGroupCode().getSeriesCode().getSeriesCode()));

            Image image = itemPanel.getImage();

            if (image != null) {
                // merge returns the managed copy, so the code is set on that copy rather than on
                // the panel's instance.
                image = entityManager.merge(image);
                image.setItemCode(i.getItemCode());
            }

            // Creates one Itemsite per Site that exists at save time, each linking the new item to
            // that site.
            List<Site> siteList = entityManager.createQuery("SELECT s FROM Site s").getResultList();

            for (Site site : siteList) {
                Itemsite itemsite = new Itemsite();
                itemsite.setItemCode(i);
                itemsite.setSiteCode(site);

                entityManager.persist(itemsite);
            }

        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Item item = (Item) super.performAdd(evt);

        item.setBuyUnit(entityManager.find(Unitofmeasure.class, "PCS"));

        return item;
    }

    /**
     * Soft delete: the row stays in the database with status 'I' and is written in its own
     * transaction, so it then appears only when the status filter selects that status.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // With no selection, a message is shown and nothing else happens.
        Item item = (Item) fetchEntityFromList();
        if (item == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (canDelete()) {
            int result = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (result == JOptionPane.YES_OPTION) {
                entityManager.getTransaction().begin();
                item.setStatus('I');
                entityManager.getTransaction().commit();
            }
        }
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The two queries differ only in the status literal; any status other than 'I' lists
        // active ('A') items. equals('I') compares against a boxed Character.
        if (new converter.MasterStatusConverter().convertReverse(statusFilter.getSelectedItem().toString()).equals('I')) {
            itemQuery = entityManager.createQuery("SELECT i FROM Item i WHERE (i.itemGroupCode.itemGroupCode LIKE :filter OR i.itemCode LIKE :filter OR i.itemSpecs LIKE :filter OR i.itemDesc LIKE :filter) AND i.status = 'I' ORDER BY i.itemSpecs");
        } else {
            itemQuery = entityManager.createQuery("SELECT i FROM Item i WHERE (i.itemGroupCode.itemGroupCode LIKE :filter OR i.itemCode LIKE :filter OR i.itemSpecs LIKE :filter OR i.itemDesc LIKE :filter) AND i.status = 'A' ORDER BY i.itemSpecs");
        }

        // Only the first space-separated word is matched, wrapped in wildcards: "bolt 10mm"
        // becomes "%bolt%", tested against group code, item code, specs and description.
        itemQuery.setParameter("filter", "%" + filterField.getText().split(" ")[0] + "%");
        // The same observable list is refilled rather than replaced, so the table binding stays
        // attached to it.
        itemList.clear();
        itemList.addAll(itemQuery.getResultList());
        super.performFilter(evt);
    }

    @Override
    protected void afterSave() {
        if (replace != null) {
            // The table has a row sorter, so the view row is converted to a model index before the
            // list is updated.
            itemList.set(itemTable.convertRowIndexToModel(itemTable.getSelectedRow()), entityManager.find(Item.class, replace));
            replace = null;
            refreshRow();
        }
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        // The snapshot is taken after the base edit setup, from the item that is then selected,
        // and any code change left pending earlier is cleared.
        super.performEdit(evt);

        Item item = (Item) fetchEntityFromList();

        oldPrice = item.getSellingPrice();
        oldColorCharge = item.getColorCharge();
        oldDesc = item.getItemSpecs();
        replace = null;
    }

    /**
     * Returns at once if the item has no related records. Otherwise the user picks a replacement
     * item, other than this one, and every related record in the nine lists is repointed to it; if
     * no item is picked, nothing changes.
     */
    @Override
    protected void customDelete() {
        Item item = (Item) fetchEntityFromList();
        if (item.getItemitemList().size() > 0 || item.getItempriceList().size() > 0
                || item.getItemsupplierList().size() > 0
                || item.getItemunitList().size() > 0
                || item.getPurchasingList().size() > 0
                || item.getReceivingList().size() > 0
                || item.getSalesorderList().size() > 0
                || item.getWithdrawalList().size() > 0
                || item.getTransferList().size() > 0
                ) {
            // single quotes are doubled so the item code stays inside the SQL literal
            ItemDialog dialog = new ItemDialog(null, " AND main.ItemCode <> '" + String.valueOf(item.getItemCode()).replace("'", "''") + "' ", entityManager);
            dialog.loadData();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);

            if (dialog.getPrimaryKey() != null) {

                // The replacement is loaded by the key returned from the lookup dialog.
                Item newItem = entityManager.find(Item.class, dialog.getPrimaryKey());

                // Each related record is merged and the setter is called on the managed copy that
                // merge returns, so the change is tracked by the entity manager; Itemitem links
                // through setItem1 rather than setItemCode.
                for (int i = 0; i < item.getItemitemList().size(); i++) {
                    Itemitem itemitem = entityManager.merge(item.getItemitemList().get(i));
                    itemitem.setItem1(newItem);
                }

                for (int i = 0; i < item.getItempriceList().size(); i++) {
                    Itemprice itemprice = entityManager.merge(item.getItempriceList().get(i));
                    itemprice.setItemCode(newItem);
                }

                for (int i = 0; i < item.getItemsupplierList().size(); i++) {
                    Itemsupplier itemsupplier = entityManager.merge(item.getItemsupplierList().get(i));
                    itemsupplier.setItemCode(newItem);

                }

                for (int i = 0; i < item.getItemunitList().size(); i++) {
                    Itemunit itemunit = entityManager.merge(item.getItemunitList().get(i));
                    itemunit.setItemCode(newItem);
                }

                // Purchasing, receiving, sales order, withdrawal and transfer records are
                // repointed in the same way, so their history moves to the replacement item.
                for (int i = 0; i < item.getPurchasingList().size(); i++) {
                    Purchasing purchasing = entityManager.merge(item.getPurchasingList().get(i));
                    purchasing.setItemCode(newItem);

                }

                for (int i = 0; i < item.getReceivingList().size(); i++) {
                    Receiving receiving = entityManager.merge(item.getReceivingList().get(i));
                    receiving.setItemCode(newItem);
                }

                for (int i = 0; i < item.getSalesorderList().size(); i++) {
                    Salesorder salesorder = entityManager.merge(item.getSalesorderList().get(i));
                    salesorder.setItemCode(newItem);

                }

                for (int i = 0; i < item.getWithdrawalList().size(); i++) {
                    Withdrawal withdrawal = entityManager.merge(item.getWithdrawalList().get(i));
                    withdrawal.setItemCode(newItem);

                }

                for (int i = 0; i < item.getTransferList().size(); i++) {
                    Transfer transfer = entityManager.merge(item.getTransferList().get(i));
                    transfer.setItemCode(newItem);
                }

            }

        }

    }
}
