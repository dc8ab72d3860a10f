/*
 * Shows the Suppliergroup rows loaded when the form is built in a read-only table, with a
 * SuppliergroupPanel below it bound to the selected row, and hands the controls, list, entity
 * class and entity manager to BaseMaster. The constructor has to call initComponents first,
 * because every control and the entity manager it registers are created there. The one entity
 * manager is shared by the startup query, the base class and the in-use check in canDelete. A
 * group cannot be deleted while any Supplier still refers to it.
 */
package form.master;

import entity.Supplier;
import entity.Suppliergroup;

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

import panel.SuppliergroupPanel;

/**
 * Table master for supplier groups. The base class drives filter, add, edit, delete, save and cancel
 * through the controls registered in the constructor.
 */
public class SuppliergroupMaster extends BaseMaster {

    /**
     * Every setter below reads a field that initComponents assigns, so that call must stay first;
     * a registration moved above it would pass null to the base class.
     */
    public SuppliergroupMaster() {
        initComponents();

        // The three filter controls are passed on exactly as initComponents created them; this
        // class attaches no listeners to them itself.
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        // The table and the list are the pair bound together in initComponents.
        setBaseTable(suppliergroupTable);
        setBaseList(suppliergroupList);
        // The entity manager passed here is the one that ran the startup query, so the rows in
        // suppliergroupList belong to its persistence context.
        setBaseClass(Suppliergroup.class);
        setBaseEntityManager(entityManager);

        // This class adds no action listeners to the five action buttons; it only creates and
        // labels them.
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The code opens only on add; description and status on every edit.
        addBaseEditableOnAdd(suppliergroupPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(suppliergroupPanel.getBaseEditableAlways());
    }

    /**
     * Work happens in a fixed order: the data is loaded, the controls are created, the bindings
     * are set up, the layout is built, and only then is the group bound and the form packed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time no database is opened and the list is an empty immutable list. At run
        // time each form creates its own EntityManagerFactory for unit "PU" and takes one manager
        // from it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        suppliergroupQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Suppliergroup s");
        // Wrapping the query result in an observable list lets the table binding see rows added or
        // removed later, not just the rows present when it was bound.
        suppliergroupList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(suppliergroupQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        suppliergroupTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        suppliergroupPanel = new SuppliergroupPanel();

        setResizable(true);

        // Each button gets a one-letter mnemonic that matches the first letter of its label: A, S,
        // E, F, C and D.
        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        suppliergroupTable.setName("suppliergroupTable");

        // The table only reflects suppliergroupList; edits go through the panel below it.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, suppliergroupList, suppliergroupTable, "suppliergroupTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierGroupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        // Every column is marked non-editable, which matches the READ table binding, so typing
        // into a cell cannot change an entity.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierGroupDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // The table is bound here, ahead of the group bind at the end, so that its column model
        // already has its three columns when the renderer is set just below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(suppliergroupTable);
        // Column 2 is Status, the third binding above.
        if (suppliergroupTable.getColumnModel().getColumnCount() > 0) {
            suppliergroupTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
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

        suppliergroupPanel.setName("suppliergroupPanel");

        // The panel's supplier group follows the table's selected row, and with no selection it gets
        // null.
        Binding suppliergroupPanelBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, suppliergroupTable, ELProperty.create("${selectedElement}"), suppliergroupPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(suppliergroupPanelBinding);

        // Horizontally, the panel and the scroll pane stretch with the window, the filter combo
        // stays fixed at 201 wide, and the filter field takes the remaining width, starting from
        // 252.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(suppliergroupPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // Vertically, only the scroll pane grows, from a preferred height of 174 with no upper
        // limit. The filter row, panel and buttons keep their preferred heights, and the first row
        // sits 11 pixels below the top.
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
                .addComponent(suppliergroupPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Activates the panel binding added above, so the panel follows the table selection as
        // soon as the form is built.
        bindingGroup.bind();

        pack();
    }

    /**
     * Delete is refused while any Supplier still points at this group, as ItemgroupMaster does for
     * item groups. The suppliers are queried rather than read from the group's list, which holds
     * only those loaded with the group. The message names the first such supplier.
     */
    @Override
    protected boolean canDelete() {
        // The cast relies on the base list holding Suppliergroup entities, which setBaseList and
        // setBaseClass in the constructor arrange.
        Suppliergroup group = (Suppliergroup) fetchEntityFromList();
        // The query compares supplierGroupCode with the group entity itself, so it matches on the
        // relation rather than on a code string; setMaxResults(1) fetches at most one row, because
        // one match is enough to refuse.
        List<Supplier> suppliers = entityManager.createQuery("SELECT s FROM Supplier s WHERE s.supplierGroupCode = :group")
                .setParameter("group", group).setMaxResults(1).getResultList();
        // For example, with two suppliers in the group the query returns one row, so size is 1,
        // the dialog shows that supplier's code and false is returned. With no suppliers, size is
        // 0 and true is returned.
        if (suppliers.size() > 0) {
            JOptionPane.showMessageDialog(this,
                    "Supplier group is being used in Supplier " + suppliers.get(0).getSupplierCode());
            return false;
        }
        return true;
    }

    /**
     * All of these controls are assigned in initComponents and stay null until it runs.
     */
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private SuppliergroupPanel suppliergroupPanel;
    private JTable suppliergroupTable;

    /**
     * The binding group holds both the table binding and the panel binding. The manager, list and
     * query are assigned once, during construction.
     */
    private BindingGroup bindingGroup;
    private EntityManager entityManager;
    private List<Suppliergroup> suppliergroupList;
    private Query suppliergroupQuery;
}
