/*
 * Lists every access group in a read-only table, with a detail panel for the selected group, a
 * filter row and action buttons. It refuses to delete a group while any user is assigned to it.
 * initComponents opens an EntityManager on the "PU" persistence unit, loads all groups into an
 * observable list, binds the list to the table and the selection to the panel, and lays out the
 * window. The constructor registers the controls, the list, the Usergroup class and that manager
 * with the base class. canDelete reuses the same manager to look for a user that still references
 * the chosen group.
 */
package form.master;

import entity.User;
import entity.Usergroup;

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

import panel.UsergroupPanel;

/**
 * Table master for access groups (System > Access Group) and their rights. The base class drives
 * filter, add, edit, delete, save and cancel through the controls registered in the constructor;
 * a group that users belong to is not deleted.
 */
public class UsergroupMaster extends BaseMaster {

    public UsergroupMaster() {
        // Must precede the setters, since it creates the controls, the manager and the list they
        // are given; otherwise each would receive null.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        // The table and the list are the pair bound together in initComponents.
        setBaseTable(usergroupTable);
        setBaseList(usergroupList);
        setBaseClass(Usergroup.class);
        // This manager loaded the list and is reused by canDelete, so the lookup and the listed
        // groups share one persistence context.
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The code opens only on add; the description and the rights on every edit.
        addBaseEditableOnAdd(usergroupPanel.getBaseEditableOnAdd());
        // The panel decides which of its controls belong to each set; this form forwards them
        // unchanged.
        addBaseEditableAlways(usergroupPanel.getBaseEditableAlways());
    }

    /**
     * The order matters: persistence objects first because the table binding reads the list, then
     * controls, bindings and layout, and finally bindingGroup.bind and pack.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time the manager and query are null and the list is empty, so a GUI builder
        // can render the form without a database. At run time every new form creates its own
        // factory and manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Without ORDER BY, the groups appear in database order.
        usergroupQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM Usergroup u");
        // The query is executed once, here. The observable list lets the table binding pick up
        // later adds and removes without another query.
        usergroupList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(usergroupQuery.getResultList());
        filterComboBox = new JComboBox();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        usergroupTable = new JTable();
        usergroupPanel = new UsergroupPanel();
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

        usergroupTable.setName("usergroupTable"); // NOI18N

        // READ: the table only mirrors the list; edits go through the panel below it.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, usergroupList, usergroupTable, "usergroupTableElements");
        // The EL property names must match Usergroup's getters; the strings are not checked when
        // compiling.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        // Non-editable cells keep the table from opening an in-cell editor, in addition to the
        // READ strategy.
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${description}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound now, so the table has its two columns and its rows before it goes into the scroll
        // pane.
        jTableBinding.bind();
        jScrollPane1.setViewportView(usergroupTable);

        usergroupPanel.setName("usergroupPanel"); // NOI18N

        // The panel shows the selected row, and null when nothing is selected.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, usergroupTable, ELProperty.create("${selectedElement}"), usergroupPanel, BeanProperty.create("entity"), "usergroupPanelEntity");
        binding.setSourceNullValue(null);
        // An unreadable source reaches the panel as null, just like an empty selection.
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // F, A, E, D, S and C are the mnemonics in use on this form; another button needs a
        // different letter.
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
        // The combo stays at 201 px. The 252 px field, the 526 px table and the panel absorb extra
        // width, and the buttons sit at the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(usergroupPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // Only the scroll pane stretches vertically (174 px preferred), so a taller window shows
        // more groups while the panel and the buttons keep their height.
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
                .addComponent(usergroupPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the group's still-unbound binding, the selection one; the table binding is already
        // bound.
        bindingGroup.bind();

        // Called last, so the window size comes from the completed layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Delete is refused while any user belongs to the group. The message names one such user.
     */
    @Override
    protected boolean canDelete() {
        // The cast holds because this form registers Usergroup as its entity class.
        Usergroup usergroup = (Usergroup) fetchEntityFromList();
        // Users are matched by the group entity itself, since User.groupCode is a relation whose
        // target has a description property. setMaxResults(1) fetches at most one row, however
        // many members the group has.
        List<User> users = entityManager.createQuery("SELECT u FROM User u WHERE u.groupCode = :groupCode", User.class)
                .setParameter("groupCode", usergroup)
                .setMaxResults(1)
                .getResultList();
        // The size is either 0 or 1. For example, with three members only the first row the
        // database returns is fetched, and that user is named.
        if (users.size() > 0) {
            // showMessageDialog is modal, so the method returns false only after the message is
            // dismissed.
            JOptionPane.showMessageDialog(this, "Access group is being used by user " + users.get(0).getUserCode());
            return false;
        }
        // No user references the group, so the delete is allowed.
        return true;
    }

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
    private UsergroupPanel usergroupPanel;
    private JTable usergroupTable;

    /**
     * Contains the table binding, bound early, and the selection binding, bound through this
     * group.
     */
    private BindingGroup bindingGroup;
    /**
     * Null at design time; otherwise this is the manager shared with the base class and used by
     * canDelete.
     */
    private EntityManager entityManager;
    /**
     * An observable list at run time and an empty immutable list at design time; the table mirrors
     * it.
     */
    private List<Usergroup> usergroupList;
    /**
     * Null at design time; otherwise this is the query that filled the list once.
     */
    private Query usergroupQuery;
    // End of variables declaration//GEN-END:variables
}
