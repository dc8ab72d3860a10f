/*
 * Lists transaction types in a read-only three-column table and edits the selected one through
 * three text fields placed directly in the form, each bound to a property of the selected row. The
 * constructor runs initComponents before registering the controls, the list, the Transactiontype
 * class and the entity manager with BaseMaster, because all of them are created there. The type
 * code field is registered as editable only on add, and the series code and description fields as
 * editable on every edit. All three fields start disabled. What the user types in a field is
 * written back to the selected entity by a READ_WRITE binding.
 */
package form.master;

import entity.Transactiontype;

import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Table master for transaction types. There is no panel for them: the code, series code and
 * description fields sit in the form, bound to the selected row. The base class drives filter,
 * add, edit, delete, save and cancel through the controls registered in the constructor.
 */
public class TransactionTypeMaster extends BaseMaster {

    /**
     * The fields read by the registrations below are null until initComponents has run.
     */
    public TransactionTypeMaster() {
        initComponents();

        // The filter controls are passed on as created; this class wires no behaviour to them
        // itself.
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        // The table and the list are the pair bound together in initComponents.
        setBaseTable(transactionTypeTable);
        setBaseList(transactionTypeList);
        // The class token and the entity manager go with a list loaded by that same manager, so
        // its rows are in the manager's persistence context.
        setBaseClass(Transactiontype.class);
        setBaseEntityManager(entityManager);

        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The type code is the key, so it opens only on add.
        addBaseEditableOnAdd(typeCodeField);
        // The series code and the description are not keys, so both are registered as editable on
        // every edit.
        addBaseEditableAlways(seriesCodeField);
        addBaseEditableAlways(descriptionField);
    }

    /**
     * Loads the list, creates the controls, binds the table and then each field to the table's
     * selection, builds the layout, and finally binds the group and packs.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // In a design tool the manager and query stay null and nothing is loaded. At run time each
        // form opens its own EntityManagerFactory for unit "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        transactionTypeQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transactiontype t");
        // The observable list lets the READ table binding follow rows that are later added to or
        // removed from transactionTypeList.
        transactionTypeList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(transactionTypeQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        transactionTypeTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        jLabel1 = new JLabel();
        typeCodeField = new JTextField();
        jLabel2 = new JLabel();
        seriesCodeField = new JTextField();
        jLabel3 = new JLabel();
        descriptionField = new JTextField();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        transactionTypeTable.setName("transactionTypeTable");

        // The table only reflects transactionTypeList; edits go through the fields below it.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, transactionTypeList, transactionTypeTable, "transactionTypeTableElements");
        // The column order here, code, series code and description, sets the model indexes 0, 1
        // and 2.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${typeCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seriesCode}"));
        columnBinding.setColumnName("Series Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${description}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        // Cells are read-only, so a row can only be changed through the three fields below the
        // table.
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // The table binding is bound at once; the three field bindings are started by the group
        // bind at the end.
        jTableBinding.bind();
        jScrollPane1.setViewportView(transactionTypeTable);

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

        // Each label is right-aligned so that its colon sits next to its field in the
        // trailing-aligned label column of the layout.
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1");

        // All three fields start disabled; the constructor puts each one into a base-class group
        // of editable fields.
        typeCodeField.setEnabled(false);
        typeCodeField.setName("typeCodeField");

        // Each field reads and writes its property of the table's selected row; with no selection
        // the field shows empty.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactionTypeTable, ELProperty.create("${selectedElement.typeCode}"), typeCodeField, BeanProperty.create("text"), "typeCodeFieldText");
        // The same empty string also covers a selected row whose property is null: if typeCode is
        // null, the field shows "" instead of keeping the previous row's text.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Series Code:");
        jLabel2.setName("jLabel2");

        seriesCodeField.setEnabled(false);
        seriesCodeField.setName("seriesCodeField");

        // With READ_WRITE, text entered in the field is written to seriesCode of the selected row,
        // and choosing another row replaces the text with that row's value.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactionTypeTable, ELProperty.create("${selectedElement.seriesCode}"), seriesCodeField, BeanProperty.create("text"), "seriesCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Description:");
        jLabel3.setName("jLabel3");

        descriptionField.setEnabled(false);
        descriptionField.setName("descriptionField");

        // The description field follows the same pattern: an empty string for a null or unreadable
        // source, and edits written back to description of the selected row.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, transactionTypeTable, ELProperty.create("${selectedElement.description}"), descriptionField, BeanProperty.create("text"), "descriptionFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane and the three fields stretch with the window. The fields start 332 wide,
        // the labels share one trailing-aligned column, and the filter combo stays at 201.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 526, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(typeCodeField, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                            .addComponent(seriesCodeField, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                            .addComponent(descriptionField, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)))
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
        // Only the scroll pane grows in height, from 174. UNRELATED gaps set the field block apart
        // from the table above it and from the buttons below, and each label is baseline-aligned
        // with its field.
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
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(typeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(descriptionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Activates the three field bindings, so the fields show the selected row as soon as the
        // form is built.
        bindingGroup.bind();

        // Sizes the form to the preferred sizes laid out above.
        pack();
    }

    /**
     * Every control here is assigned in initComponents and is null before it runs.
     */
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JTextField descriptionField;
    private JButton editButton;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private JTextField seriesCodeField;
    private JTable transactionTypeTable;
    private JTextField typeCodeField;

    /**
     * The group holds the table binding and the three field bindings. The manager, list and query
     * are assigned once, during construction.
     */
    private BindingGroup bindingGroup;
    private EntityManager entityManager;
    private List<Transactiontype> transactionTypeList;
    private Query transactionTypeQuery;
}
