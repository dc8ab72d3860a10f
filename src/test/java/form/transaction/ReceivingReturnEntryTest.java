/*
 * Drives the Return to Supplier form against a posted receipt line of 10 at 100, made in setUp for
 * a fresh supplier and item. startReturn opens a new return, sets the supplier and loads the
 * receipt line. saveReturn then enters a quantity and saves, and the tests read the saved rows
 * back with SQL. The tests rely on a running return total kept on the receipt line: each saved
 * return raises it, and a return above what is left is refused.
 */
package form.transaction;

import entity.Supplier;
import entity.Transactiontype;

import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Returns to supplier through ReceivingReturnEntry, opened as the Return to Supplier menu opens
 * it (with the RZ transaction type), against a posted receipt line of 10 at 100.
 */
public class ReceivingReturnEntryTest {

    private String supplier;
    private String item;
    private Long line;
    private ReceivingReturnEntry form;

    @Before
    public void setUp() throws Exception {
        login();
        supplier = SupplierFixtures.supplier();
        item = SupplierFixtures.item();
        line = SupplierFixtures.line(SupplierFixtures.receipt(supplier, item, 10, 100));
        // The form gets the RZ transaction type from the database, and the tests expect its return
        // numbers to start with "RZ01-".
        form = open(new ReceivingReturnEntry(em().find(Transactiontype.class, "RZ")), "Return to Supplier");
    }

    /** A new return for the supplier, with the receipt line picked if the lookup offers it. */
    private void startReturn() throws Exception {
        click(form, "addButton");
        final BaseLookup supplierField = get(form, "supplierCodeField");
        onEdt(new Runnable() {
            public void run() {
                // Set on the event thread because it changes a Swing component; the supplier is
                // fetched through the form's own entity manager rather than the test's em().
                supplierField.setEntity(form.getBaseEntityManager().find(Supplier.class, supplier));
            }
        });
        // The receipt line is picked before addLinesButton is clicked, because the click opens the
        // lookup that takes the picked key.
        pick(line);
        click(form, "addLinesButton");
    }

    /** Starts a return of the line with this quantity and saves it. */
    private void saveReturn(final double quantity) throws Exception {
        startReturn();
        final JTable table = get(form, "detailTable");
        assertEquals(1, table.getRowCount());
        onEdt(new Runnable() {
            public void run() {
                // Column 5 holds the return quantity. A value of 4 gives a detail Quantity of 4
                // and an Amount of 4 × 100 = 400.
                table.setValueAt(quantity, 0, 5);
            }
        });
        // Earlier messages are read off here, so the checks after the save see only what the save
        // reported.
        messages();
        click(form, "saveButton");
    }

    private Object returned() throws Exception {
        return sql("SELECT ReturnQuantity FROM receiving WHERE ReceivingID = ?", line);
    }

    @Test
    public void returnSavedPostedAndPrinted() throws Exception {
        saveReturn(4);
        assertEquals("[]", messages().toString());
        String no = ((JTextField) get(form, "returnNoField")).getText();
        assertTrue(no, no.startsWith("RZ01-"));
        assertEquals("N", sql("SELECT Status FROM receivingreturn WHERE ReturnNo = ?", no));
        assertEquals(400.0, sql("SELECT Amount FROM receivingreturn WHERE ReturnNo = ?", no));
        assertEquals(4.0, sql("SELECT Quantity FROM receivingreturndetail WHERE ReturnNo = ? AND ReceivingID = ?", no, line));
        // ReturnQuantity on the receipt line holds the running total of returns against it.
        assertEquals(4.0, returned());

        click(form, "postButton");
        assertEquals("[" + no + " has been posted.]", messages().toString());
        assertEquals("A", sql("SELECT Status FROM receivingreturn WHERE ReturnNo = ?", no));

        click(form, "printButton");
        String text = text(shownReport());
        assertTrue(text, text.contains(no) && text.contains("Spec " + item) && text.contains("400.00"));
    }

    @Test
    public void returnCannotExceedWhatWasReceivedAndNotYetReturned() throws Exception {
        saveReturn(6);
        assertEquals("[]", messages().toString());

        // After 6 of the 10 are returned, only 4 remain. A second return of 5 is refused, the
        // total stays at 6 and no second header is written.
        saveReturn(5);
        assertEquals("[Detail row # 1: Return cannot be more than Received]", messages().toString());
        assertEquals(6.0, returned());
        assertEquals(1L, sql("SELECT COUNT(*) FROM receivingreturn WHERE SupplierCode = ?", supplier));

        final JTable table = get(form, "detailTable");
        onEdt(new Runnable() {
            public void run() {
                // The refused return is still open in the form. Lowering its quantity to 4 and
                // saving again succeeds and brings the total to 6 + 4 = 10.
                table.setValueAt(4.0, 0, 5);
            }
        });
        click(form, "saveButton");
        assertEquals("[]", messages().toString());
        assertEquals(10.0, returned());

        // With all 10 returned, the lookup no longer offers the line, so the new return has no
        // rows and is cancelled.
        startReturn();
        assertEquals("[]", messages().toString());
        assertEquals("nothing is left to return", 0, table.getRowCount());
        click(form, "cancelButton");
    }
}
