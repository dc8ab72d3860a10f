package form.master;

import converter.IntegerConverter;
import converter.MasterStatusConverter;

import entity.BaseEntity;
import entity.Series;
import entity.Site;
import entity.User;

import form.BaseForm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Base of the table masters: it drives filter, add, edit, delete, save and cancel over the
 * registered table, list, entity class, entity manager and buttons. One transaction is open from
 * Add or Edit until Save or Cancel, and none while the form is in NORMAL state.
 */
public class BaseMaster extends BaseForm {

    /**
     * Shows master status codes with their MasterStatusConverter labels (A Active, I Inactive).
     */
    protected TableCellRenderer statusRenderer = new DefaultTableCellRenderer() {
        private final MasterStatusConverter converter = new MasterStatusConverter();

        @Override
        protected void setValue(Object value) {
            // Codes the converter has no label for show as they are, and null shows as empty text.
            Object label = converter.convertForward(value);
            setText(label != null ? label.toString() : (value == null ? "" : value.toString()));
        }
    };
    protected IntegerConverter integerConverter = new IntegerConverter();

    protected List baseList;
    protected Class baseClass;

    private JComboBox baseFilterCombo;
    /**
     * Entity field names in the order of the filter combo items.
     */
    private final List<String> filterFields = new ArrayList<String>();
    private JButton baseAddButton;
    private JButton baseEditButton;
    private JButton baseDeleteButton;
    private JButton baseSaveButton;
    private JButton baseCancelButton;
    /**
     * The record opened by Add or Edit, which Save and Cancel act on.
     */
    private Object editEntity;

    /**
     * Selection changes of the base table run rowSelectionChanged. The list may still be null
     * here, since every form registers the table first.
     */
    @Override
    protected void setBaseTable(JTable baseTable) {
        super.setBaseTable(baseTable);
        baseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only settled selections run the hook. Intermediate events while a selection is
                // being dragged are ignored.
                if (!e.getValueIsAdjusting()) {
                    rowSelectionChanged();
                }
            }
        });
    }

    /**
     * The observable list behind the base table. Rows are added, replaced and removed in place.
     */
    protected void setBaseList(List baseList) {
        this.baseList = baseList;
    }

    protected void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
        fillFilterCombo();
    }

    protected void setBaseFilterCombo(JComboBox baseFilterCombo) {
        this.baseFilterCombo = baseFilterCombo;
        fillFilterCombo();
    }

    /**
     * The combo offers the persistent String fields of the entity class (audit fields left out),
     * labelled from their names, e.g. currencyDesc shows as "Currency Desc".
     */
    private void fillFilterCombo() {
        // Both setters call this, so it does its work when the second of combo and class arrives.
        // The non-empty check keeps a later call from adding the items twice.
        if (baseFilterCombo == null || baseClass == null || !filterFields.isEmpty()) {
            return;
        }
        // Only fields declared in the class itself count, not inherited ones. Their order, which
        // sets the combo order, is not fixed by the language.
        for (Field field : baseClass.getDeclaredFields()) {
            if (field.getType() == String.class
                    && (field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(Id.class))
                    && !field.getName().equals("createdID") && !field.getName().equals("updatedID")) {
                StringBuilder label = new StringBuilder();
                // A space goes before each capital, so bankCode gives "Bank Code" and userID gives
                // "User I D".
                for (char c : field.getName().toCharArray()) {
                    if (label.length() == 0) {
                        label.append(Character.toUpperCase(c));
                    } else {
                        if (Character.isUpperCase(c)) {
                            label.append(' ');
                        }
                        label.append(c);
                    }
                }
                // filterFields and the combo items grow together, so a combo index is also an
                // index into filterFields. Adding combo items anywhere else would misalign them.
                filterFields.add(field.getName());
                baseFilterCombo.addItem(label.toString());
            }
        }
    }

    protected void setBaseAddButton(JButton button) {
        baseAddButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performAdd(evt);
            }
        });
        updateBaseButtons();
    }

    protected void setBaseEditButton(JButton button) {
        baseEditButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performEdit(evt);
            }
        });
        updateBaseButtons();
    }

    protected void setBaseDeleteButton(JButton button) {
        baseDeleteButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performDelete(evt);
            }
        });
        updateBaseButtons();
    }

    protected void setBaseSaveButton(JButton button) {
        baseSaveButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                save();
            }
        });
        updateBaseButtons();
    }

    protected void setBaseCancelButton(JButton button) {
        baseCancelButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancel();
            }
        });
        updateBaseButtons();
    }

    /**
     * Add, Edit and Delete work in NORMAL state, Save and Cancel while a record is open.
     * Subclasses recompute their own buttons after calling this.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateBaseButtons();
    }

    private void updateBaseButtons() {
        boolean normal = formState == BaseForm.FormState.NORMAL;
        enableComponent(baseAddButton, normal);
        enableComponent(baseEditButton, normal);
        enableComponent(baseDeleteButton, normal);
        enableComponent(baseSaveButton, !normal);
        enableComponent(baseCancelButton, !normal);
    }

    /**
     * The base list element of the selected row (view index converted to the model index), or
     * null when nothing is selected.
     */
    @SuppressWarnings("unchecked")
    protected <T> T fetchEntityFromList() {
        if (baseTable == null || baseList == null || baseTable.getSelectedRow() == -1) {
            return null;
        }
        // The view index is converted because sorting can reorder the view. An index beyond the
        // list gives null.
        int index = baseTable.convertRowIndexToModel(baseTable.getSelectedRow());
        return index < baseList.size() ? (T) baseList.get(index) : null;
    }

    /**
     * Selects a view row and scrolls it into view. Rows out of range, such as -1, are ignored.
     */
    protected void selectRow(JTable table, int row) {
        if (row >= 0 && row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    /**
     * Selects the current row again, so the bound panel takes the element now in the list and
     * rowSelectionChanged reloads the details.
     */
    protected void refreshRow() {
        reselect(baseTable);
    }

    private void reselect(JTable table) {
        int row = table.getSelectedRow();
        if (row != -1) {
            // Clearing first makes selecting the same row again a real change, so the listeners
            // and the panel binding fire.
            table.clearSelection();
            selectRow(table, row);
        }
    }

    /**
     * Hook run after the base table selection changes.
     */
    protected void rowSelectionChanged() {
    }

    /**
     * Applies the filter combo and text: the base list is reloaded with the entities whose chosen
     * field is LIKE %text%, ordered by that field. An empty text loads all. Without a combo the
     * list is left to the subclass.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        if (baseFilterCombo == null || baseFilterCombo.getSelectedIndex() < 0) {
            return;
        }
        String field = filterFields.get(baseFilterCombo.getSelectedIndex());
        String text = baseFilterField == null ? "" : baseFilterField.getText();
        // The entity name comes from the metamodel and the field from filterFields. Only the typed
        // text enters the query, and it goes in as a parameter.
        String entityName = baseEntityManager.getMetamodel().entity(baseClass).getName();
        Query query;
        if (text.isEmpty()) {
            query = baseEntityManager.createQuery("SELECT e FROM " + entityName + " e ORDER BY e." + field);
        } else {
            query = baseEntityManager.createQuery("SELECT e FROM " + entityName + " e WHERE e." + field + " LIKE :filter ORDER BY e." + field);
            // For example, the text "ban" becomes "%ban%" and matches anywhere in the field. A %
            // or _ in the text acts as a LIKE wildcard.
            query.setParameter("filter", "%" + text + "%");
        }
        // The same list object is refilled because the table is bound to it.
        baseList.clear();
        baseList.addAll(query.getResultList());
    }

    /**
     * Opens the transaction, adds a new instance of the base class to the list, selects it and
     * returns it for the subclass to fill in defaults.
     */
    protected Object performAdd(ActionEvent evt) {
        Object entity;
        try {
            // The entity class needs an accessible no-argument constructor.
            entity = baseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        // The transaction begins only when none is active, so an open one is reused rather than
        // begun twice.
        if (!baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().begin();
        }
        useOwnCopies(entity);
        editEntity = entity;
        // ADD is set before the row is added and selected, so rowSelectionChanged already runs in
        // ADD state.
        setFormState(BaseForm.FormState.ADD);
        baseList.add(entity);
        // size() - 1 is the model index of the appended entity. Converting it finds its row in a
        // sorted view.
        selectRow(baseTable, baseTable.convertRowIndexToView(baseList.size() - 1));
        return entity;
    }

    /**
     * A new entity takes the logged-in user and site from LoginInfo, which another entity manager
     * loaded. They are replaced by this form's own copies, so this entity manager never tracks
     * another one's instances.
     */
    private void useOwnCopies(Object entity) {
        for (Field field : entity.getClass().getDeclaredFields()) {
            // Only fields declared directly in the entity class with exactly the type User or Site
            // are replaced.
            if (field.getType() == User.class || field.getType() == Site.class) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(entity);
                    // contains is false for another manager's instance. find then loads this
                    // manager's copy by key, and sets null if the key no longer exists.
                    if (value != null && !baseEntityManager.contains(value)) {
                        field.set(entity, baseEntityManager.find(field.getType(), ((BaseEntity) value).getPrimarykey()));
                    }
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }

    /**
     * Opens the edit transaction with the selected row locked, then switches to EDIT.
     */
    protected void performEdit(ActionEvent evt) {
        if (fetchEntityFromList() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to edit.");
            return;
        }
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            // The entity is fetched again because performEdit replaced the list element with the
            // locked managed instance.
            editEntity = fetchEntityFromList();
            setFormState(BaseForm.FormState.EDIT);
        }
    }

    /**
     * Begins a transaction and re-reads the selected element with a pessimistic write lock. The
     * managed instance is put back into the list at the selected model index, so
     * fetchEntityFromList returns it, and the row is selected again so the bound components show
     * it. If the row cannot be locked or no longer exists, the transaction is rolled back, a
     * message is shown and false is returned.
     */
    protected boolean performEdit(EntityManager entityManager, JTable table, List list) {
        if (table.getSelectedRow() == -1) {
            return false;
        }
        int index = table.convertRowIndexToModel(table.getSelectedRow());
        Object entity = list.get(index);
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
        }
        try {
            // find may return an instance this manager already holds, possibly stale, so the
            // refresh below re-reads the row.
            Object managed = entityManager.find(entity.getClass(), entityManager.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity));
            if (managed == null) {
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "This record no longer exists.");
                return false;
            }
            // The write lock is held until the transaction commits or rolls back. A lock failure
            // throws and lands in the catch.
            entityManager.refresh(managed, LockModeType.PESSIMISTIC_WRITE);
            list.set(index, managed);
        } catch (RuntimeException ex) {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, "This record is currently being used by another user. Please try again.");
            return false;
        }
        reselect(table);
        return true;
    }

    /**
     * Confirms, locks the selected row, runs customDelete, removes the entity and commits, then
     * drops it from the list.
     */
    protected void performDelete(ActionEvent evt) {
        if (fetchEntityFromList() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (!canDelete()) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        // This locks through the same path as Edit. On false, no transaction is left open and a
        // message has already been shown.
        if (!performEdit(baseEntityManager, baseTable, baseList)) {
            return;
        }
        Object entity = fetchEntityFromList();
        try {
            customDelete();
            baseEntityManager.remove(entity);
            baseEntityManager.getTransaction().commit();
        } catch (RuntimeException ex) {
            if (baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return;
        }
        // The entity leaves the list only after the commit. The form stays in NORMAL state
        // throughout the delete.
        baseList.remove(indexOf(entity));
    }

    /**
     * Validates with getSaveError, then canSave, beforeSave and customSave (which may assign the
     * key), stamps update(), persists a new record and commits. A failure shows its message and
     * leaves the record open for a retry or Cancel.
     */
    private void save() {
        // Save uses the record opened by Add or Edit, not the selected row, so a changed selection
        // does not change what is saved.
        Object entity = editEntity;
        if (entity instanceof BaseEntity) {
            String error = ((BaseEntity) entity).getSaveError();
            // Any text other than msgNoError blocks the save, with the transaction still open.
            if (!error.equals(((BaseEntity) entity).msgNoError())) {
                JOptionPane.showMessageDialog(this, error);
                return;
            }
        }
        if (!canSave()) {
            return;
        }
        try {
            beforeSave();
            customSave();
            if (entity instanceof BaseEntity) {
                ((BaseEntity) entity).update();
            }
            // Only a new record needs persist. An edited one is already managed, so the commit
            // writes its changes.
            if (formState == BaseForm.FormState.ADD) {
                baseEntityManager.persist(entity);
            }
            baseEntityManager.getTransaction().commit();
        } catch (RuntimeException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            // An exception before the commit leaves the transaction active, so the record simply
            // stays open.
            if (!baseEntityManager.getTransaction().isActive()) {
                // A failed commit rolled back and detached everything. A new record can simply be
                // persisted again; an edited one is reloaded as on Cancel.
                if (formState == BaseForm.FormState.ADD) {
                    baseEntityManager.getTransaction().begin();
                } else {
                    cancel();
                }
            }
            return;
        }
        // editEntity is cleared only on success, so a failed save keeps the same record for the
        // retry.
        editEntity = null;
        setFormState(BaseForm.FormState.NORMAL);
        afterSave();
    }

    /**
     * Rolls back. An added record leaves the list; an edited one is read again from the database
     * and set back into the list, and its row is selected again to show the stored values.
     */
    private void cancel() {
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        // The state and the record are saved before being reset, since the rest of cancel needs to
        // know whether this was an add.
        BaseForm.FormState state = formState;
        Object entity = editEntity;
        editEntity = null;
        setFormState(BaseForm.FormState.NORMAL);
        // The index is -1 when nothing was open or the record has left the list. Then nothing in
        // the list needs undoing.
        int index = indexOf(entity);
        if (index == -1) {
            return;
        }
        if (state == BaseForm.FormState.ADD) {
            baseList.remove(index);
        } else {
            // The rollback detached every entity, so find reads the stored row.
            Object stored = baseEntityManager.find(entity.getClass(), baseEntityManager.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity));
            if (stored == null) {
                baseList.remove(index);
            } else {
                baseList.set(index, stored);
                refreshRow();
            }
        }
    }

    /**
     * Index by identity: a new entity has no key yet, and the generated equals methods treat two
     * keyless entities as equal.
     */
    private int indexOf(Object entity) {
        for (int i = 0; i < baseList.size(); i++) {
            if (baseList.get(i) == entity) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The next code of the Series row seriesCode, read with a lock and advanced: the counter is
     * zero-padded so the whole code fills the series length, e.g. "LC-" with length 8 and last
     * series 41 gives "LC-00042". Runs inside the save transaction.
     */
    protected String generateSeries(String seriesCode) {
        // The lock on the Series row is held until the save commits or rolls back, so two saves
        // drawing from one series run one after the other.
        Series series = baseEntityManager.find(Series.class, seriesCode, LockModeType.PESSIMISTIC_WRITE);
        series.setLastSeries(series.getLastSeries() + 1L);
        StringBuilder code = new StringBuilder(Long.toString(series.getLastSeries()));
        // There is no padding once the counter fills the width, so the code can outgrow the
        // length: "LC-" with length 8 and counter 123456 gives "LC-123456".
        while (seriesCode.length() + code.length() < series.getSeriesLength()) {
            code.insert(0, '0');
        }
        return seriesCode + code;
    }

    /**
     * A false result from either hook aborts without any message from this class.
     */
    protected boolean canSave() {
        return true;
    }

    protected boolean canDelete() {
        return true;
    }

    /**
     * Runs at the start of the save, inside the open transaction.
     */
    protected void beforeSave() {
    }

    /**
     * Runs inside the save transaction before a new record is persisted and before the commit.
     */
    protected void customSave() {
    }

    /**
     * Runs after the commit, in NORMAL state.
     */
    protected void afterSave() {
    }

    /**
     * Runs inside the delete transaction before the entity is removed.
     */
    protected void customDelete() {
    }
}
