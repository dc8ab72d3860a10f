/*
 * Lists every bank in a read-only table, edits the selected one in a BankPanel, and numbers new
 * banks from the "BK-" row of the Series table. initComponents builds the entity manager, the
 * list, and the table and panel bindings; the constructor then registers them with BaseMaster,
 * which runs the filter, add, edit, delete, save and cancel cycle. Two overrides change that
 * cycle. performAdd puts a provisional code on the new row, and customSave replaces it during Save
 * with a code reserved under a database lock. Both read the series through the same manager that
 * saves the bank.
 */
package form.master;

import entity.Bank;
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

import panel.BankPanel;

/**
 * Table master for banks. The base class drives filter, add, edit, delete, save and cancel
 * through the controls registered in the constructor. BankPanel never lets the code be typed, so
 * a new bank takes the next code of the Series row "BK-".
 */
public class BankMaster extends BaseMaster {

    /**
     * Key of the Series row the bank codes come from (seeded in db/schema.sql).
     */
    private static final String BANK_SERIES = "BK-";

    /**
     * initComponents must run first, because each registration below reads a field it creates. The
     * combo is registered before the class, and setBaseClass then fills it with Bank's String
     * columns in the order the filter index relies on.
     */
    public BankMaster() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        // The table and the list are the pair bound together in initComponents.
        setBaseTable(bankTable);
        setBaseList(bankList);
        setBaseClass(Bank.class);
        // Bank rows and the Series row are both read through this one manager. That is why the
        // series lock taken in customSave belongs to the same transaction that saves the bank.
        setBaseEntityManager(entityManager);

        // Each setter attaches the button's action and applies the form state. Add, Edit and
        // Delete work only in NORMAL state, and Save and Cancel only while a record is open.
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);

        // The panel registers no add-only field: the code is assigned here, not typed.
        addBaseEditableOnAdd(bankPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(bankPanel.getBaseEditableAlways());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time (Beans.isDesignTime) the manager and query stay null and the list is
        // empty. At run time each new BankMaster opens its own factory for the unit named PU.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        bankQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Bank s");
        // The observable wrapper lets the table binding follow the in-place adds, replacements and
        // removals made by BaseMaster. The query has no ORDER BY, so rows appear in database order
        // until a filter sorts them.
        bankList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(bankQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        bankTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        bankPanel = new BankPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        bankTable.setName("bankTable");

        // The table only reflects bankList; edits go through the panel below it.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, bankList, bankTable, "bankTableElements");
        // The table has three typed, read-only columns: Code, Name and Status. Reordering them
        // means moving the renderer index below too.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bankName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        // Status is a Character, so statusRenderer gets the raw code and shows its label, or the
        // code itself when the converter returns null.
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // This binding is bound before the group, so the column model already holds the three
        // columns that getColumn(2) looks up below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(bankTable);
        // Column 2 is Status, the third binding above.
        if (bankTable.getColumnModel().getColumnCount() > 0) {
            // getColumn throws past the last column, so the renderer is set only once the binding
            // has created the columns.
            bankTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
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

        bankPanel.setName("bankPanel");

        // The panel's bank follows the table's selected row, and with no selection it gets null.
        Binding bankPanelBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, bankTable, ELProperty.create("${selectedElement}"), bankPanel, BeanProperty.create("entity"));
        // The panel binding is live only from bindingGroup.bind at the end of this method.
        bindingGroup.addBinding(bankPanelBinding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, every row shares one width. The filter combo keeps 201 pixels, the field
        // grows from 252, and the buttons sit at the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bankPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
        // Vertically, only the table grows beyond its preferred 174 pixels; the filter row, the
        // panel and the button row stay at their preferred heights.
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
                .addComponent(bankPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds whatever the group still holds, including the panel binding; the table binding was
        // bound earlier.
        bindingGroup.bind();

        // Sizes the frame to the layout's preferred sizes.
        pack();
    }

    /**
     * The new bank shows the next code of the "BK-" series, e.g. "BK-00042" with series length 8
     * and last series 41. The series is only read here; customSave takes the code for good.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        // super.performAdd has already opened the transaction, added the new Bank to the list and
        // selected its row. The code set below therefore goes on the same record that Save will
        // persist.
        Bank bank = (Bank) super.performAdd(evt);

        // This find takes no lock and changes nothing, so the code shown is only provisional. If
        // two users add at once, both see BK-00042; the first Save stores it, and the second is
        // given BK-00043 by customSave.
        Series series = entityManager.find(Series.class, BANK_SERIES);
        // The format width is the series length minus the prefix length, e.g. 8 - 3 = 5 gives
        // "%05d". String.format pads the counter but never cuts it, so a counter of 100000 keeps
        // all six digits.
        bank.setBankCode(series.getSeriesCode()
                + String.format("%0" + Integer.toString(series.getSeriesLength() - series.getSeriesCode().length()) + "d",
                series.getLastSeries() + 1L));

        // The base button listener ignores this return value; it only matters to a caller that
        // goes on to use the record.
        return bank;
    }

    /**
     * A new bank takes its code from the locked series, which is advanced in the save
     * transaction, so two users adding at once never get the same code.
     */
    @Override
    protected void customSave() {
        // Edited banks keep their stored code; only a record being added is numbered.
        if (formState == BaseForm.FormState.ADD) {
            // The bank is the selected row, which performAdd selected when it added the record.
            Bank bank = (Bank) fetchEntityFromList();
            // generateSeries locks and advances the counter inside the save transaction. A failed
            // commit rolls the counter back along with the bank, and a retried Save reserves a
            // number afresh.
            bank.setBankCode(generateSeries(BANK_SERIES));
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
    private BankPanel bankPanel;
    private JTable bankTable;

    private BindingGroup bindingGroup;
    /**
     * Shared by the bank rows and the series reads; it is handed to BaseMaster and also used
     * directly by performAdd.
     */
    private EntityManager entityManager;
    /**
     * Kept as the one list bound to the table; filters clear and refill it in place.
     */
    private List<Bank> bankList;
    /**
     * Used only for the first load; later loads build their own queries in performFilter.
     */
    private Query bankQuery;
}
