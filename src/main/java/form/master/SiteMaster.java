/*
 * Lists every Site in a read-only table and edits the selected one through a SitePanel.
 * initComponents loads all sites into an observable list, binds it to a three-column table and
 * binds the selected row to the panel. The constructor then hands the controls, list and entity
 * manager to BaseMaster. customSave and customDelete hook extra Itemsite work into the base
 * class's save and delete, and both use the entity manager that loaded the list.
 */
package form.master;

import entity.Item;
import entity.Itemsite;
import entity.Site;

import form.BaseForm;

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

import panel.SitePanel;

/**
 * Table master for sites (branches). The base class drives filter, add, edit, delete, save and
 * cancel through the controls registered in the constructor; a new site gets an Itemsite row for
 * every item on save, and loses them on delete.
 */
public class SiteMaster extends BaseMaster {

    /**
     * Order matters here: initComponents creates every object handed to the base setters below, so
     * calling the setters first would pass nulls.
     */
    public SiteMaster() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        // The table and the list are the pair bound together in initComponents.
        setBaseTable(siteTable);
        // siteList is the instance the table binding reads, so list changes made through it reach
        // the table.
        setBaseList(siteList);
        setBaseClass(Site.class);
        // The same entity manager also serves customSave and customDelete, so their queries see
        // the sites this form has loaded.
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The code opens only on add; name and status on every edit.
        addBaseEditableOnAdd(sitePanel.getBaseEditableOnAdd());
        addBaseEditableAlways(sitePanel.getBaseEditableAlways());
    }

    /**
     * Follows the same build order as the other masters, plus the status renderer, which can only
     * be set after the table binding has created the columns.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // No persistence is opened under a GUI builder, where Beans.isDesignTime is true.
        // Otherwise each SiteMaster creates its own entity manager factory and entity manager on
        // unit "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        siteQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Site s");
        // The query has no filter, so every Site is loaded. The observable wrapper lets the table
        // follow adds and removes made through the list.
        siteList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(siteQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        siteTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        sitePanel = new SitePanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        siteTable.setName("siteTable");

        // The table only reflects siteList; edits go through the panel below it.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, siteList, siteTable, "siteTableElements");
        // The columns read siteCode, siteName and status in that order, which fixes the column
        // indexes used below. None of them can be edited in the table.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        // Status is a single Character, and statusRenderer draws it instead of the default
        // renderer.
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        // Joining the group ties the table binding to the group's unbind.
        bindingGroup.addBinding(jTableBinding);
        // Binding now, rather than at the group bind, creates the table's columns, so the column
        // count checked next is above zero.
        jTableBinding.bind();
        jScrollPane1.setViewportView(siteTable);
        // Column 2 is Status, the third binding above.
        if (siteTable.getColumnModel().getColumnCount() > 0) {
            // Index 2 is Status only while the Status binding stays third; reordering the bindings
            // above would put this renderer on another column.
            siteTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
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

        sitePanel.setName("sitePanel");

        // The panel's site follows the table's selected row, and with no selection it gets null.
        Binding sitePanelBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, siteTable, ELProperty.create("${selectedElement}"), sitePanel, BeanProperty.create("entity"));
        // Unlike the table binding, this binding is bound with the group at the end of
        // initComponents.
        bindingGroup.addBinding(sitePanelBinding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The horizontal plan matches the other masters: the combo box stays 201 pixels wide,
        // while the filter field, the table and the panel take any extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sitePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // Only the table's scroll pane grows when the frame is made taller; it starts at 174
        // pixels.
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
                .addComponent(sitePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the panel binding, and from here on the panel follows the table selection.
        bindingGroup.bind();

        // pack gives the frame the preferred size worked out by the layout.
        pack();
    }

    /**
     * Every item gets one Itemsite row for a new site, as ItemMaster.customSave gives a new item one
     * row per site. The rows are persisted before the site itself, which the base class persists
     * right after this, in the same transaction.
     */
    @Override
    protected void customSave() {
        // An edit creates nothing, so an existing site's Itemsite rows are left as they are. For
        // example, with items A, B and C on file, adding site S persists three rows: (A,S), (B,S)
        // and (C,S).
        if (formState == BaseForm.FormState.ADD) {
            Site site = (Site) fetchEntityFromList();
            // Loads every item on file, with no filter. An empty Item table leaves the new site
            // with no Itemsite rows.
            List<Item> itemList = entityManager.createQuery("SELECT i FROM Item i").getResultList();

            for (Item item : itemList) {
                Itemsite itemsite = new Itemsite();
                itemsite.setItemCode(item);
                itemsite.setSiteCode(site);

                // persist only schedules the insert; the row reaches the database when the
                // enclosing transaction flushes or commits.
                entityManager.persist(itemsite);
            }
        }
    }

    /**
     * The site's Itemsite rows go with it, in the transaction of the delete.
     */
    @Override
    protected void customDelete() {
        // A bulk JPQL delete that runs on every site delete and matches the rows whose siteCode is
        // this site; it removes nothing when there are none. Because it bypasses the persistence
        // context, Itemsite objects already loaded in this entity manager stay in memory.
        Query query = entityManager.createQuery("DELETE FROM Itemsite i WHERE i.siteCode = :site");
        query.setParameter("site", fetchEntityFromList());
        // executeUpdate needs an active transaction. It returns the number of rows removed, which
        // is not used here.
        query.executeUpdate();
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * The edit panel; its editable controls are passed to the base class in the constructor.
     */
    private SitePanel sitePanel;
    /**
     * Shows siteList through the READ binding, and its selected row feeds sitePanel.
     */
    private JTable siteTable;

    /**
     * Groups the table and panel bindings for the single bind at the end of initComponents.
     */
    private BindingGroup bindingGroup;
    /**
     * Null at design time. At run time the base class, customSave and customDelete all share it.
     */
    private EntityManager entityManager;
    /**
     * The observable list of every Site, or an empty list at design time. The table binding and
     * the base class use this same instance.
     */
    private List<Site> siteList;
    /**
     * The query whose result filled siteList; null at design time.
     */
    private Query siteQuery;
}
