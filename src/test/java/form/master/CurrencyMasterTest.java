/*
 * Drives CurrencyMaster through its buttons and checks both the form state and the currency table.
 * Each test logs in and opens a new form in setUp. Typing goes through the text fields of the
 * form's CurrencyPanel on the event thread, and results are read back with SQL by currency code.
 * The first test walks one record through add, save, edit, cancel and delete, checking at each
 * step which buttons are enabled and whether the form's EntityManager has an open transaction. The
 * other tests cover a save the entity refuses, and a filter followed by a selection in a sorted
 * table.
 */
package form.master;

import entity.Currency;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.junit.Before;
import org.junit.Test;

import panel.CurrencyPanel;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * The master flow of BaseMaster (add, save, edit, cancel, delete, filter) on CurrencyMaster.
 */
public class CurrencyMasterTest {

    /**
     * Recreated in setUp before every test, so no form state carries from one test to the next.
     */
    private CurrencyMaster form;

    @Before
    public void setUp() throws Exception {
        login();
        form = open(new CurrencyMaster(), "Currency");
    }

    /**
     * Looks up the named text field inside the form's brandPanel and sets its text on the event
     * thread, where Swing components are changed.
     */
    private void type(String field, final String text) throws Exception {
        CurrencyPanel panel = get(form, "brandPanel");
        final JTextField f = get(panel, field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    private boolean enabled(String button) throws Exception {
        return ((JButton) get(form, button)).isEnabled();
    }

    /**
     * Reads the description directly from the database, not from the form's list. After the
     * delete, no row matches and the method is expected to return null.
     */
    private String storedDesc(String code) throws Exception {
        return (String) sql("SELECT CurrencyDesc FROM currency WHERE CurrencyCode = ?", code);
    }

    @Test
    public void addSaveEditCancelDelete() throws Exception {
        // Kept for the transaction checks. A transaction is expected to be open while adding or
        // editing, and closed once the record is saved, cancelled or deleted.
        EntityManager em = form.getBaseEntityManager();
        String code = unique("C");
        // Add puts the form into editing: Save becomes enabled, Add becomes disabled, and a
        // transaction is begun.
        click(form, "addButton");
        assertTrue(enabled("saveButton"));
        assertFalse(enabled("addButton"));
        assertTrue(em.getTransaction().isActive());
        type("itemSubCodeField", code);
        type("itemSubDescField", "Test Dollar");
        click(form, "saveButton");
        // Checked through SQL rather than through the form's list, so the stored row itself is
        // tested.
        assertEquals("Test Dollar", storedDesc(code));
        assertFalse("no transaction in NORMAL", em.getTransaction().isActive());
        assertTrue(enabled("addButton"));
        assertFalse(enabled("saveButton"));

        // After the save, the new record is the one fetchEntityFromList returns, so the edit and
        // delete below act on it.
        Currency saved = form.fetchEntityFromList();
        assertEquals(code, saved.getCurrencyCode());
        click(form, "editButton");
        assertTrue(em.getTransaction().isActive());
        type("itemSubDescField", "Changed");
        // Cancel must drop the typed "Changed". Both the stored row and the entity in the list
        // must still show the saved description.
        click(form, "cancelButton");
        assertFalse(em.getTransaction().isActive());
        assertEquals("Test Dollar", storedDesc(code));
        assertEquals("Test Dollar", ((Currency) form.fetchEntityFromList()).getCurrencyDesc());

        // Delete asks for confirmation. The null description read afterwards shows that the row
        // was removed.
        click(form, "deleteButton");
        assertTrue(messages().contains("Are you sure you want to delete this record?"));
        assertNull(storedDesc(code));
        assertFalse(em.getTransaction().isActive());
    }

    @Test
    public void saveRefusesWhatTheEntityRejects() throws Exception {
        click(form, "addButton");
        messages();
        click(form, "saveButton");
        assertEquals(1, messages().size());
        assertTrue("the record stays open", enabled("saveButton"));
        click(form, "cancelButton");
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
    }

    @Test
    public void filterAndSortedSelection() throws Exception {
        // Both rows have descriptions that start with the same unique code, and their codes end in
        // A and B. A Currency Desc filter on that code is expected to list exactly these two rows.
        String code = unique("F");
        sql("INSERT INTO currency (CurrencyCode, CurrencyDesc, CreatedID, CreatedDate) VALUES (?, ?, 'admin', NOW())", code + "A", code + " first");
        sql("INSERT INTO currency (CurrencyCode, CurrencyDesc, CreatedID, CreatedDate) VALUES (?, ?, 'admin', NOW())", code + "B", code + " second");
        final JComboBox combo = get(form, "filterComboBox");
        final JTextField text = get(form, "filterField");
        onEdt(new Runnable() {
            public void run() {
                combo.setSelectedItem("Currency Desc");
                text.setText(code);
            }
        });
        click(form, "filterButton");
        List<Currency> list = get(form, "brandList");
        assertEquals(2, list.size());

        final JTable table = get(form, "brandTable");
        onEdt(new Runnable() {
            public void run() {
                // A row sorter is turned on and column 0 is sorted in descending order, so view
                // row 0 holds the B row. The assertion below expects fetchEntityFromList to map
                // the selected view row to that entity, not to model row 0.
                table.setAutoCreateRowSorter(true);
                table.getRowSorter().setSortKeys(java.util.Arrays.asList(new RowSorter.SortKey(0, SortOrder.DESCENDING)));
                table.setRowSelectionInterval(0, 0);
            }
        });
        assertEquals(code + "B", ((Currency) form.fetchEntityFromList()).getCurrencyCode());
        onEdt(new Runnable() {
            public void run() {
                table.clearSelection();
            }
        });
        // When no row is selected, no entity is returned.
        assertNull(form.fetchEntityFromList());
    }
}
