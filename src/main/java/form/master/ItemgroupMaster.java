/*
 * Builds a Swing master form for Itemgroup records: a JPA query loads every Itemgroup into an
 * observable list, a read-only three-column table shows that list, and the selected row is bound
 * both ways to an ItemgroupPanel for editing. The constructor first builds everything in
 * initComponents and only then passes the list, table, entity manager, filter controls and buttons
 * to the BaseMaster setters, so those setters receive built objects rather than nulls. The
 * canDelete, canSave and performAdd overrides add Itemgroup rules to the hooks BaseMaster calls.
 */
package form.master;

import entity.Itemgroup;
import entity.Series;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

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

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.ItemgroupPanel;

public class ItemgroupMaster extends BaseMaster {

    /**
     * Opened in initComponents and used again by performAdd for the Series lookup; stays null at
     * design time.
     */
    private EntityManager entityManager;
    /**
     * Selects every Itemgroup with no filter or ordering.
     */
    private Query itemgroupQuery;
    /**
     * Filled once at construction from itemgroupQuery and wrapped as an observable list, so the
     * table binding follows later changes to the list.
     */
    private List<Itemgroup> itemgroupList;

    public ItemgroupMaster() {
        // Must run before the setters below, because it creates the controls, entity manager and
        // list they are given; called later they would all receive null.
        initComponents();
        //inherit
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(itemGroupTable);
        setBaseList(itemgroupList);
        setBaseClass(Itemgroup.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // Hands over the panel's own lists of fields that are editable only while adding and
        // fields that are always editable.
        addBaseEditableOnAdd(itemGroupPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(itemGroupPanel.getBaseEditableAlways());
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time no database is opened: the entity manager and query stay null and the
        // list is empty, which also keeps the chained calls on the next two lines from running on
        // null.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        itemgroupQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Itemgroup i");
        itemgroupList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemgroupQuery.getResultList());

        //attrs
        filterComboBox = new JComboBox();
        jScrollPane1 = new JScrollPane();
        itemGroupTable = new JTable();
        filterField = new JTextField();
        filterButton = new JButton();
        itemGroupPanel = new ItemgroupPanel();
        editButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        deleteButton = new JButton();

        filterComboBox.setName("filterComboBox"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        itemGroupTable.setName("itemGroupTable"); // NOI18N

        // READ strategy means the table only mirrors itemgroupList and never writes to it; the
        // three columns come from itemGroupCode, itemGroupDesc and status, and no cell can be
        // edited in place.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, itemgroupList, itemGroupTable, "itemGroupTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemGroupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);

        // Bound here rather than only through the group so the column model already holds its
        // three columns when the Status renderer is set just below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(itemGroupTable);
        // Index 2 is the third column added, Status, which is drawn with the inherited
        // statusRenderer instead of the plain Character display.
        if (itemGroupTable.getColumnModel().getColumnCount() > 0) {
            itemGroupTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        itemGroupPanel.setName("itemGroupPanel"); // NOI18N

        // Two-way link between the table's selected Itemgroup and the panel's entity property; the
        // next two lines make the panel receive null when no row is selected or the selection
        // can't be read.
        Binding selectionBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, itemGroupTable, ELProperty.create("${selectedElement}"), itemGroupPanel, BeanProperty.create("entity"), "itemGroupPanelEnitty");
        selectionBinding.setSourceNullValue(null);
        selectionBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(selectionBinding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Puts the buttons in a right-aligned row, the filter combo at a fixed 228 px beside a
        // stretching filter field, and the table and panel across the full width, the panel
        // preferring 626 px.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE).addComponent(addButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(editButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(saveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton).addContainerGap()).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(filterField).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(filterButton).addGap(6, 6, 6)).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jScrollPane1, GroupLayout.Alignment.LEADING).addComponent(itemGroupPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 626, Short.MAX_VALUE)).addContainerGap()))));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(filterButton).addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(itemGroupPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(saveButton).addComponent(editButton).addComponent(addButton).addComponent(cancelButton).addComponent(deleteButton)).addContainerGap()));

        // Binds the group, which holds the selection binding as well as the table binding added
        // earlier.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes the layout just set.
        pack();
    }

    /**
     * Refuses deletion while any Item still refers to this Itemgroup: with two linked items it
     * shows a message naming the first item's code and returns false; with an empty item list it
     * returns true.
     */
    @Override
    protected boolean canDelete() {
        Itemgroup i = (Itemgroup) fetchEntityFromList();
        if (i.getItemList().size() > 0) {
            JOptionPane.showMessageDialog(this,
                    "Itemgroup is being used in Item " + i.getItemList().get(0).getItemCode() + "");
            return false;
        }
        return true;
    }

    /**
     * No Itemgroup-specific checks, so a save is never refused here.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

    /**
     * Takes the new object built by BaseMaster.performAdd, cast to Itemgroup, and links it to the
     * Series whose key is "I-" before returning it; if no such Series exists, find returns null
     * and the series code stays null.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Itemgroup itemgroup = (Itemgroup) super.performAdd(evt);

        itemgroup.setSeriesCode(entityManager.find(Series.class, "I-"));

        return itemgroup;
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private ItemgroupPanel itemGroupPanel;
    private JTable itemGroupTable;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    
    /**
     * Created first in initComponents and bound only after every binding has been added to it.
     */
    private BindingGroup bindingGroup;
}
