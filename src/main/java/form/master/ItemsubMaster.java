/*
 * Builds the master form for Itemsub records: a JPA query loads every Itemsub into an observable
 * list, a read-only table shows code, description and status, and the selected row is bound both
 * ways to an ItemsubPanel. The constructor runs initComponents before passing controls, list and
 * entity manager to the BaseMaster setters, since those fields are only created there. No
 * BaseMaster hooks are overridden, so adding, saving and deleting follow BaseMaster unchanged.
 */
package form.master;

import entity.Itemsub;

import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.ItemsubPanel;

public class ItemsubMaster extends BaseMaster {

    /**
     * Opened from the "PU" persistence unit in initComponents; stays null at design time and is
     * handed to the base class.
     */
    private EntityManager entityManager;
    /**
     * Selects every Itemsub row, with no filter or ordering.
     */
    private Query brandQuery;
    /**
     * Holds the Itemsub results, read once at construction, as an observable list that the table
     * binding follows.
     */
    private List<Itemsub> brandList;

    public ItemsubMaster() {
        // Must come first: the setters below are given fields that exist only after this call, and
        // would otherwise receive null.
        initComponents();
        //inherit
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(brandTable);
        setBaseList(brandList);
        setBaseClass(Itemsub.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // Passes the panel's lists of fields editable only while adding and fields editable at all
        // times.
        addBaseEditableOnAdd(brandPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(brandPanel.getBaseEditableAlways());
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no database is touched: entity manager and query stay null and the list
        // is empty, so nothing is called on a null manager or query.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        brandQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemsub  i");
        brandList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(brandQuery.getResultList());

        //attrs
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        brandTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        brandPanel = new ItemsubPanel();

        // Lets the user resize the window; the layout stretches the table, filter field and panel
        // to match.
        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        brandTable.setName("brandTable"); // NOI18N

        // READ strategy: the table only mirrors brandList and never writes back; columns come from
        // itemSubCode, itemSubDesc and status, and none is editable in the cell.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, brandList, brandTable, "brandTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemSubCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemSubDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // Bound at once so the column model has its columns before the Status renderer is attached
        // below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(brandTable);
        // Index 2 is the third column added, Status, drawn with the inherited statusRenderer.
        if (brandTable.getColumnModel().getColumnCount() > 0) {
            brandTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        brandPanel.setName("brandPanel"); // NOI18N

        // Two-way link between the selected Itemsub row and the panel's entity property; unlike
        // the table binding it has no name and sets no source null or unreadable value.
        Binding selectionBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, brandTable, ELProperty.create("${selectedElement}"), brandPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(selectionBinding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Stretches the panel, table and filter field across the width, fixes the filter combo at
        // 201 px, and right-aligns the button row below.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(brandPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 526, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(filterField, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(filterButton)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(addButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(editButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(saveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(11, 11, 11).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(filterButton).addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 163, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(brandPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(saveButton).addComponent(editButton).addComponent(addButton).addComponent(cancelButton).addComponent(deleteButton)).addContainerGap()));

        // Binds the group, which holds the table binding bound earlier and the selection binding.
        bindingGroup.bind();

        // Sizes the window to the layout's preferred sizes.
        pack();
    }

    private JButton addButton;
    private ItemsubPanel brandPanel;
    private JTable brandTable;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;

    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Created first in initComponents and bound only after every binding has been added.
     */
    private BindingGroup bindingGroup;
}
