/*
 * Shows every Currency record in a read-only table with Code and Description columns, and binds
 * the selected row into a CurrencyPanel. All rows are queried into an observable list at startup.
 * The constructor hands the filter controls, table, list, entity class, EntityManager and the five
 * action buttons to the base master, and forwards the panel's editable components to it. None of
 * these buttons or filter controls gets a listener in this class, so their behaviour comes only
 * from what the base master does with them.
 */
package form.master;

import entity.Currency;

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

import panel.CurrencyPanel;

public class CurrencyMaster extends BaseMaster {

    /**
     * Runs after initComponents because each component, the list and entityManager passed below
     * are created there. Making these calls first would pass nulls.
     */
    public CurrencyMaster() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(brandTable);
        // This is the same list the table binding reads from, so the base master and the table
        // share one set of rows.
        setBaseList(brandList);
        setBaseClass(Currency.class);

        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The panel supplies both editable sets itself, one for components editable only on add
        // and one for components always editable, and this class just forwards them.
        addBaseEditableOnAdd(brandPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(brandPanel.getBaseEditableAlways());
    }

    /**
     * Builds the persistence objects first, because the table binding reads brandList while this
     * method runs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time no database is opened. The manager and query stay null and the list is
        // empty, so the builder can still render the table.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        brandQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Currency c");
        // Every Currency row is loaded up front. Being observable, the list passes additions or
        // removals on to the bound table.
        brandList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(brandQuery.getResultList());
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
        brandPanel = new CurrencyPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        brandTable.setName("brandTable");

        // The READ strategy makes the table mirror brandList without writing back. Both columns
        // are set non-editable, so values can't be changed by typing in the table cells.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, brandList, brandTable, "brandTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${currencyCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${currencyDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // The table binding is bound at once, while the rest of the group waits for
        // bindingGroup.bind() at the end.
        jTableBinding.bind();
        jScrollPane1.setViewportView(brandTable);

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

        brandPanel.setName("brandPanel");

        // Links the table's selected row to the panel's entity, so choosing a row shows that
        // Currency in the panel. With no row selected, the source is null.
        Binding brandPanelBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, brandTable, ELProperty.create("${selectedElement}"), brandPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(brandPanelBinding);

        // Top to bottom the layout is the filter row, then the table, which grows with the window,
        // then the panel fixed at 86 high, then the action buttons aligned to the trailing edge.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(brandPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                .addComponent(brandPanel, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the remaining bindings, including the link from the table selection to the panel,
        // once every component exists.
        bindingGroup.bind();

        pack();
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
    private CurrencyPanel brandPanel;
    private JTable brandTable;

    private BindingGroup bindingGroup;
    /**
     * Creates brandQuery and loads brandList. The same manager is handed to the base master in the
     * constructor.
     */
    private EntityManager entityManager;
    /**
     * The table and the base master both receive this list, so it is the single source of the rows
     * shown.
     */
    private List<Currency> brandList;
    private Query brandQuery;
}
