/*
 * Covers two supplier rules through the Supplier form. The code field shows an LS- code for a new
 * supplier and an IS- code once Imported is chosen, and the saved code is rebuilt from the IS-
 * series. A supplier with receiving and counter rows is deleted only after a replacement is
 * picked: with one, both rows move to it; without one, a message asks for the choice and nothing
 * changes.
 */
package form.master;

import entity.Supplier;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import panel.SupplierPanel;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Suppliers: a new supplier's code comes from the series of its type, and a supplier with
 * documents is deleted only after they are moved to another supplier.
 */
public class SupplierMasterTest {

    private SupplierMaster form;

    @Before
    public void setUp() throws Exception {
        login();
    }

    /**
     * Inserts an active supplier of type L with term CASH directly and returns its unique code.
     */
    private String supplier() throws Exception {
        String code = unique("SM");
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Status, Type, TermCode, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'L', 'CASH', 'admin', NOW())", code, "Supplier " + code);
        return code;
    }

    @Test
    public void importedSupplierTakesTheImportedSeries() throws Exception {
        form = open(new SupplierMaster(), "Supplier");
        String name = unique("Supplier ");
        click(form, "addButton");
        SupplierPanel panel = get(form, "supplierPanel");
        final JTextField code = get(panel, "supplierCodeField");
        // Before the type is changed, the code field must hold an LS- code; the message argument
        // shows the actual text when it does not.
        assertTrue(code.getText(), code.getText().startsWith("LS-"));
        final JComboBox type = get(panel, "typeField");
        final JTextField nameField = get(panel, "supplierNameField");
        onEdt(new Runnable() {
            public void run() {
                type.setSelectedItem("Imported");
                nameField.setText(name);
            }
        });
        // Choosing Imported switches the proposed code to the IS- series at once, before any save.
        assertTrue(code.getText(), code.getText().startsWith("IS-"));
        click(form, "saveButton");

        // The saved code is rebuilt from the series counter: if LastSeries is 42, %05d pads it to
        // IS-00042.
        long last = ((Number) sql("SELECT LastSeries FROM series WHERE SeriesCode = 'IS-'")).longValue();
        String saved = String.format("IS-%05d", last);
        assertEquals(saved, sql("SELECT SupplierCode FROM supplier WHERE SupplierName = ?", name));
        // The Imported choice is stored as type I.
        assertEquals("I", sql("SELECT Type FROM supplier WHERE SupplierCode = ?", saved));
        sql("DELETE FROM supplier WHERE SupplierCode = ?", saved);
    }

    /** Opens the form and selects the supplier's row. */
    private void select(final String code) throws Exception {
        // Opens a new form on each call, so a supplier inserted just before is in its list.
        form = open(new SupplierMaster(), "Supplier");
        final List<Supplier> list = get(form, "supplierList");
        final JTable table = get(form, "supplierTable");
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSupplierCode().equals(code)) {
                        // Converts the model index to a view row so the selection stays right if
                        // the table is sorted.
                        int row = table.convertRowIndexToView(i);
                        table.setRowSelectionInterval(row, row);
                    }
                }
            }
        });
    }

    @Test
    public void deleteMovesTheDocumentsToTheChosenSupplier() throws Exception {
        String old = supplier();
        String other = supplier();
        String receipt = unique("RR");
        // The old supplier gets one receiving and one counter document under the same number, and
        // the delete has to move both.
        sql("INSERT INTO receivingsummary (ReceivingNo, SupplierCode, SiteCode, Status, CreatedID, CreatedDate) VALUES (?, ?, '01', 'A', 'admin', NOW())", receipt, old);
        sql("INSERT INTO counter (CounterNo, SupplierCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", receipt, old);
        select(old);

        // The replacement supplier is picked before the delete asks for it.
        pick(other);
        click(form, "deleteButton");
        assertNull(sql("SELECT SupplierCode FROM supplier WHERE SupplierCode = ?", old));
        assertEquals(other, sql("SELECT SupplierCode FROM receivingsummary WHERE ReceivingNo = ?", receipt));
        assertEquals(other, sql("SELECT SupplierCode FROM counter WHERE CounterNo = ?", receipt));
        sql("DELETE FROM receivingsummary WHERE ReceivingNo = ?", receipt);
        sql("DELETE FROM counter WHERE CounterNo = ?", receipt);
        sql("DELETE FROM supplier WHERE SupplierCode = ?", other);
    }

    @Test
    public void deleteWithoutAChoiceIsRefused() throws Exception {
        String old = supplier();
        String receipt = unique("RR");
        sql("INSERT INTO receivingsummary (ReceivingNo, SupplierCode, SiteCode, Status, CreatedID, CreatedDate) VALUES (?, ?, '01', 'A', 'admin', NOW())", receipt, old);
        select(old);
        messages();

        // No supplier is picked, so the delete should stop with a message.
        pick();
        click(form, "deleteButton");
        String shown = messages().toString();
        assertTrue(shown, shown.contains("Choose the supplier"));
        assertEquals(old, sql("SELECT SupplierCode FROM supplier WHERE SupplierCode = ?", old));
        assertEquals(old, sql("SELECT SupplierCode FROM receivingsummary WHERE ReceivingNo = ?", receipt));
        // The refused delete must leave no transaction open on the form's entity manager.
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
        sql("DELETE FROM receivingsummary WHERE ReceivingNo = ?", receipt);
        sql("DELETE FROM supplier WHERE SupplierCode = ?", old);
    }
}
