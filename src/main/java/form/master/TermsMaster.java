/*
 * Lists the payment terms loaded when the form is built in a read-only two-column table of code
 * and number of days, and shows the selected Terms in a TermsPanel bound below it. The constructor
 * runs initComponents and then registers the controls, the list, the Terms class and the entity
 * manager with BaseMaster, so that order must be kept. The panel supplies its own groups of fields
 * that are editable only on add or on every edit. No delete check is overridden here.
 */
package form.master;

import entity.Terms;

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

import panel.TermsPanel;

/**
 * Table master for payment terms (Masters > Terms). The base class drives filter, add, edit,
 * delete, save and cancel through the controls registered in the constructor.
 */
public class TermsMaster extends BaseMaster {

    /**
     * initComponents creates every field that the registrations below read, so it has to run
     * before them.
     */
    public TermsMaster() {
        initComponents();

        // The filter combo, field and button are handed over together, with no listeners attached
        // by this class.
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        // The table and the list are the pair bound together in initComponents.
        setBaseTable(termsTable);
        setBaseList(termsList);
        // The Terms class token goes with a list whose rows came from this same entity manager, so
        // the base class and the list share one persistence context.
        setBaseClass(Terms.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The code opens only on add; the number of days on every edit.
        addBaseEditableOnAdd(termsPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(termsPanel.getBaseEditableAlways());
    }

    /**
     * Loads the data, creates the controls, sets up the table and panel bindings and the layout,
     * and then binds the group and packs, in that order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // In a design tool no database is touched and the list is empty. At run time this form
        // opens its own EntityManagerFactory for unit "PU" and one manager from it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        termsQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Terms t");
        // The observable wrapper lets the READ table binding pick up rows that are later added to
        // or removed from termsList.
        termsList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(termsQuery.getResultList());
        filterComboBox = new JComboBox();
        filterField = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        termsTable = new JTable();
        termsPanel = new TermsPanel();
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

        termsTable.setName("termsTable"); // NOI18N

        // READ: the table only mirrors the list; edits go through the panel below it.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, termsList, termsTable, "termsTableElements");
        // The column order sets the model indexes: Code is column 0 and No. of Days is column 1.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${termCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${numberOfDays}"));
        columnBinding.setColumnName("No. of Days");
        // Typing the column as Integer lets JTable pick its number renderer, so the day counts are
        // shown right-aligned.
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // The table binding is bound at once; the group bind at the end then activates the panel
        // binding added below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(termsTable);

        termsPanel.setName("termsPanel"); // NOI18N

        // The panel shows the selected row, and null when nothing is selected.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, termsTable, ELProperty.create("${selectedElement}"), termsPanel, BeanProperty.create("entity"), "termsPanelEntity");
        // Setting both values makes a null selection and an unreadable one each deliver null to
        // the panel's entity property.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        // Each action button gets a mnemonic that matches the first letter of its label.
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

        // The panel and the scroll pane stretch across the form; the filter combo is fixed at 201
        // wide, and the filter field grows from 252 to fill the rest of the row.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(termsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // Only the scroll pane takes extra height, from a preferred height of 174. The filter row
        // starts 11 pixels from the top, and the panel and the button row keep their preferred
        // heights.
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
                .addComponent(termsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Starts the panel binding, so the panel tracks the table selection from the moment the
        // form is built.
        bindingGroup.bind();

        // Sizes the form to the preferred sizes of the layout above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    /**
     * Each control is assigned only in initComponents.
     */
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private TermsPanel termsPanel;
    private JTable termsTable;

    /**
     * termsList is the list the table mirrors and the one the constructor hands to the base class;
     * the manager and query behind it are set once, during construction.
     */
    private BindingGroup bindingGroup;
    private EntityManager entityManager;
    private List<Terms> termsList;
    private Query termsQuery;
    // End of variables declaration//GEN-END:variables
}
