/*
 * Shows every user account from the database in a read-only, six-column table, with a detail panel
 * below it, a filter row above it and a row of action buttons. initComponents opens an
 * EntityManager on the "PU" persistence unit, loads all users into an observable list, binds the
 * list to the table and the selected row to the panel, and attaches the inherited status renderer
 * to the Status column. The constructor then registers the controls, the list, the User class and
 * that same manager with the base class, which is why initComponents must run first. The group and
 * site columns read through related entities rather than showing raw codes.
 */
package form.master;

import entity.User;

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

import panel.UserPanel;

/**
 * Table master for user accounts (System > User Account). The base class drives filter, add,
 * edit, delete, save and cancel through the controls registered in the constructor, and refuses a
 * save that User.getSaveError rejects.
 */
public class UserMaster extends BaseMaster {

    public UserMaster() {
        // Creates every object the setters below receive, so it must stay first; moved later, each
        // setter would get null.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        // The table and the list are the pair bound together in initComponents.
        setBaseTable(userTable);
        setBaseList(userList);
        setBaseClass(User.class);
        // Shares the manager that loaded the list, so the User objects in the table are the ones
        // it manages when changes are saved.
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The user ID opens only on add; password, names, group, site, status and special on every
        // edit.
        addBaseEditableOnAdd(userPanel.getBaseEditableOnAdd());
        // The panel chooses which of its controls belong to each set; this form only passes them
        // to the base class.
        addBaseEditableAlways(userPanel.getBaseEditableAlways());
    }

    /**
     * Builds persistence objects first because the table binding needs the list, then the
     * controls, the bindings, the renderer, the layout, and last bindingGroup.bind and pack.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // A GUI builder at design time gets a null manager and query and an empty list, so no
        // database is needed to draw the form. At run time each form builds its own factory and
        // manager from "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The query has no ORDER BY, so the row order is whatever the database returns.
        userQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM User u");
        // The query runs once, here. The observable wrapper reports later list adds and removes to
        // the table binding, so the table follows them without re-querying.
        userList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(userQuery.getResultList());
        filterComboBox = new JComboBox();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        userTable = new JTable();
        userPanel = new UserPanel();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        setResizable(true);

        filterComboBox.setName("filterComboBox"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        userTable.setName("userTable"); // NOI18N

        // READ: the table only mirrors the list; edits go through the panel below it.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, userList, userTable, "userTableElements");
        // Six columns, in this order: user ID, last name, first name, access group, site and
        // status. The status renderer index below depends on this order.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${userCode}"));
        columnBinding.setColumnName("User ID");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${lastName}"));
        columnBinding.setColumnName("Last Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${firstName}"));
        columnBinding.setColumnName("First Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // The path runs through the related group entity, so the cell shows the group's
        // description rather than its code.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupCode.description}"));
        columnBinding.setColumnName("Access Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Likewise, this cell reads siteName from the related site entity.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode.siteName}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        // Status is typed Character rather than String; how it is drawn is left to the renderer
        // set below.
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound immediately so the column model already holds the six columns when the renderer is
        // attached just below. Left to bindingGroup.bind, the count here would still be 0 and the
        // renderer would be skipped.
        jTableBinding.bind();
        jScrollPane1.setViewportView(userTable);
        // Column 5 is Status, the sixth binding above.
        if (userTable.getColumnModel().getColumnCount() > 0) {
            // statusRenderer is inherited and is not declared in this class. Inserting a column
            // before Status means changing the index 5.
            userTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        }

        userPanel.setName("userPanel"); // NOI18N

        // The panel shows the selected row, and null when nothing is selected.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, userTable, ELProperty.create("${selectedElement}"), userPanel, BeanProperty.create("entity"), "userPanelEntity");
        binding.setSourceNullValue(null);
        // An unreadable source also reaches the panel as null, the same as having no selection.
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // The mnemonics F, A, E, D, S and C are all distinct here; a new button needs an unused
        // letter.
        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the panel, the table, the filter row and the buttons share one column. The
        // combo is fixed at 201 px, while the 252 px field and the 526 px table widen with the
        // window. The button row aligns to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(userPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // Vertically, only the table's scroll pane stretches (174 px preferred). The other rows
        // keep their preferred heights, so extra window height becomes visible user rows.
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
                .addComponent(userPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds what is still unbound in the group, here the selection binding; the table binding
        // is already bound.
        bindingGroup.bind();

        // Runs after layout and binding, so the window takes the preferred size of the completed
        // layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private UserPanel userPanel;
    private JTable userTable;

    /**
     * Contains the table binding, bound early, and the selection binding, bound through this
     * group.
     */
    private BindingGroup bindingGroup;
    /**
     * Null at design time; otherwise this is the manager handed to the base class.
     */
    private EntityManager entityManager;
    /**
     * An observable list at run time and an immutable empty list at design time; it is the table's
     * only data source.
     */
    private List<User> userList;
    /**
     * Null at design time; otherwise this is the query whose one run filled the list.
     */
    private Query userQuery;
    // End of variables declaration//GEN-END:variables
}
