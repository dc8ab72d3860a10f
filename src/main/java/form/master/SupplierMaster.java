/*
 * Lists suppliers by name in a sortable table and edits the selected one through a SupplierPanel,
 * with BaseMaster running the form cycle. On add, performAdd proposes a code from the Series of
 * the supplier's type and proposes again whenever the type changes. customSave then replaces that
 * proposal with a code from generateSeries unless the user typed another, and proposedCode is the
 * state these steps share. On delete, customDelete counts the supplier's rows across the DOCUMENTS
 * entities; if any exist, it asks for a replacement supplier in a lookup and repoints them with
 * bulk updates.
 */
package form.master;

import entity.Area;
import entity.Series;
import entity.Supplier;

import form.BaseForm;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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

import lookup.SupplierDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.SupplierPanel;

import renderer.SupplierTypeRenderer;

/**
 * Table master for suppliers, the mirror of CustomerMaster: a new supplier's code comes from the
 * series of its type (Series "LS-" for local, "IS-" for imported), and deleting a supplier that
 * has documents moves them to another supplier first.
 */
public class SupplierMaster extends BaseMaster {

    /**
     * Draws the Type column, at index 2 of the table. statusRenderer, from the base class, draws
     * Status.
     */
    SupplierTypeRenderer supplierRenderer = new SupplierTypeRenderer();

    /**
     * The code proposed on add. customSave replaces it with the code taken under the series lock;
     * a code typed over it is kept.
     */
    private String proposedCode;

    /**
     * The wiring matches the other masters; initComponents runs first because it creates
     * everything handed on below.
     */
    public SupplierMaster() {
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(supplierTable);
        setBaseList(supplierList);
        setBaseClass(Supplier.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        addBaseEditableOnAdd(supplierPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(supplierPanel.getBaseEditableAlways());
    }

    /**
     * Builds the persistence objects, controls, bindings and layout in that order, then binds the
     * group and packs. The warnings suppressed come from the raw JComboBox and JTableBinding
     * types.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The list starts sorted by supplier name, so the Name column reads in order before any
        // header sort.
        supplierQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Supplier s ORDER BY s.supplierName");
        supplierList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(supplierQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        supplierTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        supplierPanel = new SupplierPanel();

        setResizable(true);
        // pack at the end uses this size, so the frame opens at 1000 by 640 pixels whatever the
        // layout alone would ask for.
        setPreferredSize(new Dimension(1000, 640));

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton");

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton");

        jScrollPane1.setName("jScrollPane1");

        // Clicking a header sorts the view, after which the view's row order can differ from
        // supplierList's order. A view row index maps to a list index only through
        // convertRowIndexToModel.
        supplierTable.setAutoCreateRowSorter(true);
        supplierTable.setName("supplierTable");

        // All columns are read-only; edits go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, supplierList, supplierTable, "supplierTableElements");
        // Name comes first and Code second, which sets the indexes used below. The Group column
        // reads through supplierGroupCode to the group's description.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${type}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierGroupCode.supplierGroupDesc}"));
        columnBinding.setColumnName("Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(supplierTable);
        // These column indexes follow the binding order above: 0 is Name, 2 is Type and 4 is
        // Status.
        if (supplierTable.getColumnModel().getColumnCount() > 0) {
            // These widths are preferred values only; the table's auto-resize can still spread
            // extra width across the columns.
            supplierTable.getColumnModel().getColumn(0).setPreferredWidth(200);
            supplierTable.getColumnModel().getColumn(2).setPreferredWidth(20);
            supplierTable.getColumnModel().getColumn(2).setCellRenderer(supplierRenderer);
            supplierTable.getColumnModel().getColumn(4).setPreferredWidth(20);
            supplierTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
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

        supplierPanel.setName("supplierPanel");

        // The selected table row is shown in the panel. A null or unreadable selection passes null
        // to the panel.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, supplierTable, ELProperty.create("${selectedElement}"), supplierPanel, BeanProperty.create("entity"), "supplierPanelEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel's preferred width of 969 pixels sets the column width. The scroll pane and the
        // filter field stretch to match it, while the combo box stays 201 pixels wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(supplierPanel, GroupLayout.DEFAULT_SIZE, 969, Short.MAX_VALUE)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField)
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
        // Extra height goes to the table's scroll pane, which starts at 159 pixels; the filter row
        // and the buttons keep their preferred heights.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(supplierPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Binds the panel binding, and from here on the panel follows the table's selected row.
        bindingGroup.bind();

        // Sizes the frame from the 1000 by 640 preferred size set above.
        pack();
    }// </editor-fold>

    /**
     * New suppliers default to area "01" and get the next code of their type's series. Changing
     * the type while adding swaps the proposed code to the other series.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        final Supplier supplier = (Supplier) super.performAdd(evt);
        // find returns null when no Area has the key "01", which leaves the new supplier without
        // an area.
        supplier.setAreaCode(entityManager.find(Area.class, "01"));
        // The first proposal comes from the type the new supplier starts with.
        proposeCode(supplier);
        // The listener stays on the supplier after the add. The formState test inside it is what
        // keeps later type changes, such as during an edit, from rewriting the code.
        supplier.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                // Any other property change, or a type change outside ADD, is ignored.
                if (pce.getPropertyName().equals("type") && formState == BaseForm.FormState.ADD) {
                    proposeCode(supplier);
                }
            }
        });
        return supplier;
    }

    /**
     * The next code of the series, padded so the whole code fills the series length, e.g.
     * "LS-00042" for length 8 and last series 41. The series is only read here.
     */
    private void proposeCode(Supplier supplier) {
        // A Series must exist for the supplier's type: find returns null otherwise, and the next
        // line would then throw a NullPointerException.
        Series series = entityManager.find(Series.class, seriesCode(supplier));
        // The zero-padding width is seriesLength minus the prefix length. For example, with prefix
        // "IS-" (3 characters), length 6 and last series 9, the width is 3, the format is "%03d",
        // the number is 10 and the code is "IS-010". A number wider than the width is printed in
        // full, which makes the code longer than seriesLength.
        proposedCode = series.getSeriesCode()
                + String.format("%0" + Integer.toString(series.getSeriesLength() - series.getSeriesCode().length()) + "d",
                series.getLastSeries() + 1L);
        // Keeping the string in proposedCode lets customSave tell whether the user changed the
        // code.
        supplier.setSupplierCode(proposedCode);
    }

    private String seriesCode(Supplier supplier) {
        // Type 'I' uses series "IS-"; every other type value, not only 'L', falls to "LS-".
        return supplier.getType() == 'I' ? "IS-" : "LS-";
    }

    /**
     * A new supplier still holding the proposed code takes its code from the locked series of its
     * type, which is advanced in the save transaction, so two users adding at once never get the
     * same code.
     */
    @Override
    protected void customSave() {
        // An edit never touches the code.
        if (formState == BaseForm.FormState.ADD) {
            Supplier supplier = (Supplier) fetchEntityFromList();
            // A type change proposes again, so during an add proposedCode holds the proposal for
            // the current type. For example, if the proposal "LS-00042" is left untouched,
            // generateSeries("LS-") supplies the saved code, which may differ from the proposal; a
            // typed "LS-99999" is saved as typed.
            if (supplier.getSupplierCode().equals(proposedCode)) {
                supplier.setSupplierCode(generateSeries(seriesCode(supplier)));
            }
        }
    }

    /**
     * A supplier with documents (item prices, purchase orders, receipts, returns, payments, memos,
     * counters) hands them to another supplier picked in the lookup before it is removed. Without
     * a choice the delete is refused, so no document is left pointing at a missing supplier.
     */
    @Override
    protected void customDelete() {
        // Declared final so the dialog's instance initializer below can read it.
        final Supplier supplier = (Supplier) fetchEntityFromList();
        // The counts from all DOCUMENTS entities are added into this one total. COUNT results are
        // read through Number, so the sum works whatever numeric type the provider returns.
        long documents = 0;
        for (String document : DOCUMENTS) {
            // The entity name from DOCUMENTS is joined into the JPQL text, while the supplier is
            // passed as a parameter. Every listed entity needs a supplierCode attribute, or this
            // query fails.
            Query query = entityManager.createQuery("SELECT COUNT(d) FROM " + document + " d WHERE d.supplierCode = :supplier");
            query.setParameter("supplier", supplier);
            documents += ((Number) query.getSingleResult()).longValue();
        }
        // With no documents there is nothing to move, and the method returns without changing the
        // database.
        if (documents == 0) {
            return;
        }

        // Any active supplier other than the one being deleted can receive the documents.
        SupplierDialog dialog = new SupplierDialog(null, " AND SupplierCode <> ? ", entityManager) {
            {
                // The instance initializer runs right after the SupplierDialog constructor. The
                // supplier code is therefore in queryParameters, bound to the "?" of the
                // condition, before loadData runs the lookup query.
                queryParameters.add(supplier.getSupplierCode());
            }
        };
        dialog.loadData();
        dialog.setLocationRelativeTo(null);
        // The choice is read from getPrimaryKey only after setVisible returns.
        dialog.setVisible(true);

        // With no key there is no replacement. The exception leaves customDelete before any UPDATE
        // runs, so every document still points at this supplier.
        if (dialog.getPrimaryKey() == null) {
            throw new IllegalStateException("This supplier has documents. Choose the supplier to move them to.");
        }
        // The chosen supplier is loaded by its key so that it can be bound as an entity parameter
        // in the updates.
        Supplier newSupplier = entityManager.find(Supplier.class, dialog.getPrimaryKey());
        for (String document : DOCUMENTS) {
            // Runs one bulk UPDATE per entity in DOCUMENTS. Bulk updates skip the persistence
            // context, so document objects already loaded in this entity manager keep the old
            // supplier in memory.
            Query query = entityManager.createQuery("UPDATE " + document + " d SET d.supplierCode = :newSupplier WHERE d.supplierCode = :supplier");
            query.setParameter("newSupplier", newSupplier);
            query.setParameter("supplier", supplier);
            query.executeUpdate();
        }
    }

    /**
     * The entities that refer to a supplier.
     */
    private static final String[] DOCUMENTS = {"Itemsupplier", "Purchasingsummary", "Receivingsummary",
        "Receivingreturn", "Paymentsummary", "Memo", "Counter"};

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
     * The edit panel; its editable controls are registered with the base class in the constructor.
     */
    private SupplierPanel supplierPanel;
    /**
     * Shows supplierList with a row sorter, and its selected row feeds supplierPanel.
     */
    private JTable supplierTable;

    /**
     * Holds the table and panel bindings for the single bind at the end of initComponents.
     */
    private BindingGroup bindingGroup;
    /**
     * Null at design time. At run time the base class and every query in this class share it.
     */
    private EntityManager entityManager;
    /**
     * The observable list of suppliers in name order, or an empty list at design time.
     */
    private List<Supplier> supplierList;
    /**
     * The query whose result filled supplierList; null at design time.
     */
    private Query supplierQuery;
}
