/*
 * Builds the customer group maintenance window. It loads every customer group, ordered by
 * description, into an observable list and shows that list read-only in a three-column table. The
 * group selected in the table is handed to a CustomergroupPanel for editing. The constructor first
 * builds the components, then registers the filter controls, table, list, entity class, entity
 * manager and five action buttons through the BaseMaster setters, and finally marks the panel's
 * field groups as editable on add or always. One entity manager is created per window and shared
 * with the panel, so the list, the selected group and the panel's changes all sit in the same
 * persistence context.
 */
package form.master;

import entity.Customergroup;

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

import panel.CustomergroupPanel;

/**
 * Table master for customer groups. The base class drives filter, add, edit, delete, save and
 * cancel. The panel's + and - buttons add and remove the group's item-group discount rows in this
 * form's entity manager, so they are written or dropped with the group's own Save or Cancel.
 */
public class CustomergroupMaster extends BaseMaster {

    public CustomergroupMaster() {
        // initComponents must run before the setters below, because each setter receives a
        // component, list or manager that it creates; called earlier, every argument would still
        // be null.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(customergroupTable);
        setBaseList(customergroupList);
        setBaseClass(Customergroup.class);
        // This is the same manager that loaded customergroupList, so the entities the base class
        // works on are the managed instances the table shows.
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The panel registers the code as add-only, and the description, status, + and - and the
        // discount table as editable whenever a record is open.
        addBaseEditableOnAdd(customergroupPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(customergroupPanel.getBaseEditableAlways());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // The order is persistence objects, then components, then bindings; the bindings need both
        // the list and the components to exist.
        bindingGroup = new BindingGroup();

        // At design time, when a GUI builder draws the form, Beans.isDesignTime() is true and no
        // database is opened: the manager and query stay null and the list is empty. At run time
        // each window builds its own factory from the persistence unit "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        customergroupQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customergroup c ORDER BY c.customerGroupDesc");
        // The query runs only once, here. Wrapping the result in an observable list lets the table
        // binding see later additions and removals made on the list without querying again.
        customergroupList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customergroupQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        customergroupTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        // The panel persists and removes discount rows in the entity manager it is given, which
        // must be this form's, the one that commits the group.
        customergroupPanel = new CustomergroupPanel(entityManager);

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        customergroupTable.setName("customergroupTable");

        // The table only reflects customergroupList; edits go through the panel below it.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, customergroupList, customergroupTable, "customergroupTableElements");
        // Columns appear in the order they are added, which fixes index 0 as Code, 1 as
        // Description and 2 as Status.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerGroupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerGroupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        // Status is typed as Character, so the table picks renderers by that class unless a column
        // renderer is set, as it is below.
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // The binding is bound now, ahead of the group, because the column model only holds these
        // columns once the binding is live. Without this, the column-count check below would see
        // zero columns and skip the status renderer.
        jTableBinding.bind();
        jScrollPane1.setViewportView(customergroupTable);
        // Column 2 is Status, the third binding above.
        if (customergroupTable.getColumnModel().getColumnCount() > 0) {
            customergroupTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField");

        filterComboBox.setName("filterComboBox");

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton");

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton");

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton");

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton");

        customergroupPanel.setName("customergroupPanel");

        // The panel's group follows the table's selected row; the panel reloads its discount
        // table from the group it is given.
        Binding customergroupPanelBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, customergroupTable, ELProperty.create("${selectedElement}"), customergroupPanel, BeanProperty.create("entity"), "customergroupPanelEntity");
        customergroupPanelBinding.setSourceNullValue(null);
        customergroupPanelBinding.setSourceUnreadableValue(null);
        // Because both null and unreadable sources map to null, clearing the selection gives the
        // panel a null group rather than keeping the previous one.
        bindingGroup.addBinding(customergroupPanelBinding);

        // The table stretches with the window in both directions, with a minimum width of 526 and
        // a height of 174. The panel keeps a fixed preferred height of 180 pixels and the filter
        // combo a fixed width of 201. The buttons sit right-aligned in a row under the panel.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customergroupPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 526, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customergroupPanel, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the group's bindings that are not yet bound, here the table-to-panel binding. The
        // panel therefore starts with the table's current selection, which is none, so its group
        // is null.
        bindingGroup.bind();

        // Sizes the window to the components' preferred sizes, so the layout figures above set its
        // opening size.
        pack();
    }// </editor-fold>

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private CustomergroupPanel customergroupPanel;
    private JTable customergroupTable;

    private BindingGroup bindingGroup;
    /**
     * Owned by this window and lent to the panel. All reads, edits and commits for the groups and
     * their discount rows go through this one manager.
     */
    private EntityManager entityManager;
    /**
     * Filled once in initComponents and then handed to the base class; the table shows whatever
     * this list holds.
     */
    private List<Customergroup> customergroupList;
    private Query customergroupQuery;
}
