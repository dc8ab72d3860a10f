package form.master;

import control.ExcelAdapter;

import entity.BaseEntity;
import entity.Item;
import entity.Itemgroup;
import entity.Itemsite;
import entity.Itemsub;
import entity.Site;
import entity.Unitofmeasure;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * The Item List: every item in a table (code, description, group, class, unit, price, cost), into
 * which rows copied from a spreadsheet are pasted (Ctrl+V, control.ExcelAdapter) and saved as new
 * items. Add opens a blank row; filling the last new row opens another below it, so a paste of
 * many lines runs on down the table. Group, class and unit are given by their codes. Save checks
 * every new row as ItemMaster checks one item and saves all of them or, at the first bad row,
 * none. Items are edited and deleted in the Item master.
 */
public class ImportItems extends BaseMaster {

    /**
     * The rows added since Add, by identity: items without a code count as equal.
     */
    private final Set<Item> newItems = Collections.newSetFromMap(new IdentityHashMap<Item, Boolean>());

    /**
     * initComponents must run first, because every setter below passes a component or list that it
     * creates.
     */
    public ImportItems() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemTable);
        setBaseList(itemList);
        setBaseClass(Item.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);

        new ExcelAdapter(itemTable);
        // A change to the last row, when it is a new one, opens the next blank row. The paste
        // adapter checks the row count line by line, so a paste keeps going into the new rows.
        itemTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                int last = itemList.size() - 1;
                // Only an UPDATE of exactly the last row counts. When addRow appends a row,
                // itemList fires an INSERT, not an UPDATE, so one edit opens one row and the
                // listener never loops. A stored item in the last place opens nothing.
                if (formState == BaseForm.FormState.ADD && e.getType() == TableModelEvent.UPDATE
                        && e.getFirstRow() == last && e.getLastRow() == last && newItems.contains(itemList.get(last))) {
                    addRow();
                }
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time there is no database: the entity manager and query stay null and the list
        // is empty. Stored items load ordered by description, and rows added later are appended
        // after them.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i ORDER BY i.itemSpecs");
        // Wrapped as observable so rows appended by addRow or removed in setFormState show in the
        // table at once.
        itemList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        jScrollPane1 = new JScrollPane();
        // Only the cells of new rows can be typed or pasted into.
        itemTable = new JTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // The view row is turned into a model row before itemList is read, so the test
                // still holds if the rows are shown sorted.
                return super.isCellEditable(row, column) && newItems.contains(itemList.get(convertRowIndexToModel(row)));
            }
        };
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        filterButton = new JButton();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        jScrollPane1.setName("jScrollPane1");

        itemTable.setCellSelectionEnabled(true);
        itemTable.setName("itemTable");

        // The code is assigned on save; the other columns take typed or pasted values. Group,
        // class and unit cells turn the text into an entity holding only the code, which Save
        // replaces with the stored one.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemList, itemTable, "itemTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(Itemgroup.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemSubCode}"));
        columnBinding.setColumnName("Class");
        columnBinding.setColumnClass(Itemsub.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${buyUnit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(Unitofmeasure.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${sellingPrice}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cost}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        bindingGroup.addBinding(jTableBinding);
        // Binding creates the table's columns, so this must come before the widths and renderers
        // are set below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemTable);
        // Columns 2 to 4 are group, class and unit, 5 and 6 price and cost.
        if (itemTable.getColumnModel().getColumnCount() > 0) {
            itemTable.getColumnModel().getColumn(1).setPreferredWidth(250);
            for (int i = 2; i <= 4; i++) {
                itemTable.getColumnModel().getColumn(i).setCellRenderer(codeRenderer);
            }
            itemTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
            itemTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        }

        filterField.setName("filterField");

        filterComboBox.setName("filterComboBox");

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // Only the table's scroll pane grows with the window's height; the filter row and the
        // buttons keep their size.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        bindingGroup.bind();

        pack();
    }// </editor-fold>

    /**
     * Shows a group, class or unit by its description, or by its code while it is only the code
     * typed or pasted in.
     */
    private final DefaultTableCellRenderer codeRenderer = new DefaultTableCellRenderer() {
        @Override
        protected void setValue(Object value) {
            setText(value == null ? "" : value.toString() != null ? value.toString() : String.valueOf(((BaseEntity) value).getPrimarykey()));
        }
    };

    /**
     * The first blank row, which the base class keeps as the record it saves.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Item item = (Item) super.performAdd(evt);
        // New items default to the "PCS" unit, as in ItemMaster.
        item.setBuyUnit(entityManager.find(Unitofmeasure.class, "PCS"));
        newItems.add(item);
        return item;
    }

    /**
     * Appends one more blank new row with the same default unit as performAdd. Unlike the first
     * row, it is not the base class's record; canSave and customSave reach it through itemList and
     * newItems.
     */
    private void addRow() {
        Item item = new Item();
        // find gives null when no PCS unit is stored, and the row then starts without a unit.
        item.setBuyUnit(entityManager.find(Unitofmeasure.class, "PCS"));
        newItems.add(item);
        itemList.add(item);
    }

    /**
     * The table stays enabled while adding, since the rows are entered in it. Back in NORMAL the
     * new rows that were not saved (the blank last row, or all of them on Cancel) leave the list.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // The base call comes first, so the enabling below is the one that holds.
        super.setFormState(formState);
        enableComponent(itemTable, true);
        if (formState == BaseForm.FormState.NORMAL) {
            // Walks backwards so a removal does not shift rows still to be visited. A saved row is
            // managed by the entity manager and stays, even though it is still marked new.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                if (newItems.contains(itemList.get(i)) && !entityManager.contains(itemList.get(i))) {
                    itemList.remove(i);
                }
            }
            // Cleared only after the loop, which needs the marks to tell new rows from stored
            // ones.
            newItems.clear();
        }
    }

    /**
     * Each new row above the blank last one gets the stored group, class and unit its codes name,
     * then ItemMaster's checks: the entity's own, a group with a series for the code, and a
     * description no other item has. The first bad row is selected and named, and nothing is
     * saved.
     */
    @Override
    protected boolean canSave() {
        // Descriptions of the rows checked so far. The database query cannot see rows that are not
        // yet saved, so this set catches a description repeated within one paste.
        Set<String> descriptions = new HashSet<String>();
        // Counts new rows only, from 1. With 40 stored items and 3 new rows, the second new row is
        // reported as Row # 2, though it is at index 41 of itemList.
        int number = 0;
        // Stops before the last row, the blank one the listener keeps open.
        for (int i = 0; i < itemList.size() - 1; i++) {
            Item item = itemList.get(i);
            if (!newItems.contains(item)) {
                continue;
            }
            number++;
            String error = check(item, descriptions);
            if (error != null) {
                // i indexes itemList; the table may show that row at another view index.
                selectRow(itemTable, itemTable.convertRowIndexToView(i));
                JOptionPane.showMessageDialog(this, "Row # " + number + ": " + error);
                return false;
            }
        }
        return true;
    }

    /**
     * The error text for one new row, or null when it passes. Group, class and unit are resolved
     * first, so getSaveError and the series check see stored entities, and customSave persists
     * references to them.
     */
    private String check(Item item, Set<String> descriptions) {
        Itemgroup group = (Itemgroup) stored(item.getItemGroupCode());
        if (item.getItemGroupCode() != null && group == null) {
            return "Item group " + item.getItemGroupCode().getItemGroupCode() + " does not exist.";
        }
        Itemsub sub = (Itemsub) stored(item.getItemSubCode());
        if (item.getItemSubCode() != null && sub == null) {
            return "Item class " + item.getItemSubCode().getItemSubCode() + " does not exist.";
        }
        Unitofmeasure unit = (Unitofmeasure) stored(item.getBuyUnit());
        if (item.getBuyUnit() != null && unit == null) {
            return "Unit " + item.getBuyUnit().getUnitOfMeasureCode() + " does not exist.";
        }
        // Set even if a later check fails; on the next Save, stored returns these managed entities
        // unchanged.
        item.setItemGroupCode(group);
        item.setItemSubCode(sub);
        item.setBuyUnit(unit);

        String error = item.getSaveError();
        if (!error.equals(item.msgNoError())) {
            return error;
        }
        if (group.getSeriesCode() == null) {
            return "Item group " + group.getItemGroupCode() + " has no series for the item code.";
        }
        // A null or empty description skips the uniqueness checks.
        if (item.getItemSpecs() != null && !item.getItemSpecs().isEmpty()) {
            Query query = entityManager.createQuery("SELECT i FROM Item i WHERE i.itemSpecs = :itemSpecs");
            query.setParameter("itemSpecs", item.getItemSpecs());
            // The query finds stored items only; add returns false for a description already used
            // by an earlier new row.
            if (!query.getResultList().isEmpty() || !descriptions.add(item.getItemSpecs())) {
                return "Item Description already exist!";
            }
        }
        return null;
    }

    /**
     * The stored entity with the code of a typed or pasted one, or null when there is none.
     */
    private Object stored(Object entity) {
        // A managed entity is already the stored one. Null passes through, so an empty cell is not
        // reported as missing here.
        if (entity == null || entityManager.contains(entity)) {
            return entity;
        }
        // find returns null when no row has that key, which check reports as "does not exist".
        return entityManager.find(entity.getClass(), ((BaseEntity) entity).getPrimarykey());
    }

    /**
     * As ItemMaster.customSave for each new row: the code from the series of its group and one
     * Itemsite row per site. The base class then persists the first row again, which changes
     * nothing.
     */
    @Override
    protected void customSave() {
        // Read once for all rows. With no sites stored, an item gets no Itemsite rows.
        List<Site> siteList = entityManager.createQuery("SELECT s FROM Site s").getResultList();
        // Same range and filter as canSave. Every row here passed the series check, so its group
        // and the group's series are not null.
        for (int i = 0; i < itemList.size() - 1; i++) {
            Item item = itemList.get(i);
            if (!newItems.contains(item)) {
                continue;
            }
            // Codes are drawn one row at a time, in list order.
            item.setItemCode(generateSeries(item.getItemGroupCode().getSeriesCode().getSeriesCode()));
            item.update();
            entityManager.persist(item);
            for (Site site : siteList) {
                Itemsite itemsite = new Itemsite();
                itemsite.setItemCode(item);
                itemsite.setSiteCode(site);
                entityManager.persist(itemsite);
            }
        }
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private JTable itemTable;

    private BindingGroup bindingGroup;
    private EntityManager entityManager;
    private List<Item> itemList;
    private Query itemQuery;
}
