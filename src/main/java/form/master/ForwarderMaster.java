/*
 * Builds the forwarder maintenance window. All forwarders are loaded, ordered by name, and shown
 * read-only in a sortable five-column table, and the selected forwarder is bound to a
 * ForwarderPanel for editing. The constructor registers these controls through the BaseMaster
 * setters. Add is overridden to preview a code built from the Series row keyed "FR-". In ADD state
 * only, customSave replaces that preview with the code returned by generateSeries. The series
 * lookup, the list and the panel's edits share one entity manager per window.
 */
package form.master;

import entity.Forwarder;
import entity.Series;

import form.BaseForm;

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

import panel.ForwarderPanel;

/**
 * Table master for forwarders. The base class drives filter, add, edit, delete, save and cancel
 * through the controls registered in the constructor. ForwarderPanel never lets the code be typed,
 * so a new forwarder takes the next code of the Series row "FR-".
 */
public class ForwarderMaster extends BaseMaster {

    public ForwarderMaster() {
        // initComponents must run first, because the setters below take the components, the list
        // and the manager that it creates.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        // The table and the list are the pair bound together in initComponents.
        setBaseTable(forwarderTable);
        setBaseList(forwarderList);
        setBaseClass(Forwarder.class);
        // performAdd also uses this manager to read the Series row, so the series and the
        // forwarders come from one persistence context.
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The no-arg panel registers every field but the code, which is assigned here.
        addBaseEditableOnAdd(forwarderPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(forwarderPanel.getBaseEditableAlways());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time no database is opened: the manager and query stay null and the list is
        // empty, so a GUI builder can draw the form. At run time each window builds its own
        // factory from the persistence unit "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        forwarderQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT f FROM Forwarder f ORDER BY f.forwarderName");
        // The query runs once. The observable wrapper lets the table binding follow later
        // additions and removals on the list.
        forwarderList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(forwarderQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        forwarderTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        // The no-arg constructor is the one that registers the fields for editing.
        forwarderPanel = new ForwarderPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // With a row sorter, clicking a header reorders only the view. The list keeps the name
        // order the query loaded.
        forwarderTable.setAutoCreateRowSorter(true);
        forwarderTable.setName("forwarderTable");

        // The table only reflects forwarderList; edits go through the panel below it.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, forwarderList, forwarderTable, "forwarderTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${forwarderCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${forwarderName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${contactPerson}"));
        columnBinding.setColumnName("Contact Person");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${phoneNo1}"));
        columnBinding.setColumnName("Phone");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        // Status is typed as Character; the column renderer set below takes over its display.
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // The binding is bound before the group so that the five columns exist when the widths and
        // renderer are set below. Without this, the column count would be zero and both settings
        // would be skipped.
        jTableBinding.bind();
        jScrollPane1.setViewportView(forwarderTable);
        // Column 1 is Name and column 4 Status, following the binding order above.
        if (forwarderTable.getColumnModel().getColumnCount() > 0) {
            // Only the Name column gets a preferred width, 200 pixels; the other columns share the
            // remaining width.
            forwarderTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            forwarderTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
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

        forwarderPanel.setName("forwarderPanel");

        // The panel's forwarder follows the table's selected row, and with no selection it gets
        // null.
        Binding forwarderPanelBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, forwarderTable, ELProperty.create("${selectedElement}"), forwarderPanel, BeanProperty.create("entity"), "forwarderPanelEntity");
        forwarderPanelBinding.setSourceNullValue(null);
        forwarderPanelBinding.setSourceUnreadableValue(null);
        // The binding is only collected here; the bindingGroup.bind call near the end of this
        // method makes it live.
        bindingGroup.addBinding(forwarderPanelBinding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table stretches in both directions, with a minimum width of 640 and a height of 174.
        // Unlike the customer group form, the panel takes its own preferred height, so the window
        // grows with the panel's content.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(forwarderPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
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
                .addComponent(forwarderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the bindings still unbound, here the table-to-panel binding. With nothing selected
        // yet, the panel starts with null.
        bindingGroup.bind();

        pack();
    }// </editor-fold>

    /**
     * Shows the code the new forwarder is expected to get: the next number of the series, padded
     * so the whole code fills the series length, e.g. "FR-00042" for length 8 and last series 41.
     * The series is only read here; customSave takes the code for good.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        // The cast assumes the object the base class returns is a Forwarder.
        Forwarder forwarder = (Forwarder) super.performAdd(evt);

        // find returns null when no Series row has the key "FR-"; the next statement would then
        // throw a NullPointerException. The row must therefore exist before Add is used.
        Series series = entityManager.find(Series.class, FORWARDER_SERIES);
        // The pad width is the series length minus the prefix length. For example, a length of 6
        // with the prefix "FR-" gives "%03d", so a last series of 9 yields "FR-010". String.format
        // pads but never truncates, so with that width a last series of 999 yields "FR-1000",
        // longer than the series length.
        forwarder.setForwarderCode(series.getSeriesCode()
                + String.format("%0" + Integer.toString(series.getSeriesLength() - series.getSeriesCode().length()) + "d",
                series.getLastSeries() + 1L));

        return forwarder;
    }

    /**
     * A new forwarder takes its code from the locked series, which is advanced in the save
     * transaction, so two users adding at once never get the same code. The panel's clear() is
     * never called: it is not supported.
     */
    @Override
    protected void customSave() {
        // Only new records receive a code; in any other state the forwarder keeps the code it was
        // loaded with.
        if (formState == BaseForm.FormState.ADD) {
            Forwarder forwarder = (Forwarder) fetchEntityFromList();
            // Overwrites the code previewed in performAdd, which read the series without changing
            // it. The stored code is therefore whatever generateSeries returns for the same key,
            // not necessarily the preview shown on Add.
            forwarder.setForwarderCode(generateSeries(FORWARDER_SERIES));
        }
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
    private ForwarderPanel forwarderPanel;
    private JTable forwarderTable;

    /**
     * This is the primary key of the Series row. The prefix written into codes comes from that
     * row's seriesCode, not from this constant.
     */
    private static final String FORWARDER_SERIES = "FR-";

    private BindingGroup bindingGroup;
    /**
     * Owned by this window. It serves the forwarder list, the panel's edits and the Series lookup
     * in performAdd.
     */
    private EntityManager entityManager;
    private List<Forwarder> forwarderList;
    private Query forwarderQuery;
}
