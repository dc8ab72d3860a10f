/*
 * Drives the Purchase Request form with two fresh items. postRequest adds both items, fills
 * quantity and price on the first, removes the second and saves. The tests then check the stored
 * request, edit it, find it through the search filter and print it, or delete it. Rows are located
 * by their "Spec " description through rowOf, so no test depends on the order in which the items
 * are listed.
 */
package form.transaction;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Purchase requests through RequestEntry, opened as the Purchase Request menu opens it.
 */
public class RequestEntryTest {

    private String item;
    private String other;
    private RequestEntry form;

    @Before
    public void setUp() throws Exception {
        login();
        item = PurchaseFixtures.item();
        other = PurchaseFixtures.item();
        form = open(new RequestEntry(), "Purchase Request");
    }

    /** The view row of the line for this item in the detail table. */
    private int rowOf(JTable table, String code) {
        // Column 0 shows "Spec " followed by the item code. The method returns -1 when no row
        // matches, which postRequest uses to confirm that the removed item is gone.
        for (int row = 0; row < table.getRowCount(); row++) {
            if (("Spec " + code).equals(table.getValueAt(row, 0))) {
                return row;
            }
        }
        return -1;
    }

    private void setCell(final JTable table, final Object value, final String code, final int column) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The row is looked up at the moment of the edit, so it follows the table's
                // current order.
                table.setValueAt(value, rowOf(table, code), column);
            }
        });
    }

    /** New request at site 01 with both items, the second removed again, 5 of the first at 12.50; posted. */
    private String postRequest() throws Exception {
        click(form, "addButton");
        pick(item, other);
        click(form, "addItemButton");
        final JTable lines = get(form, "requestTable");
        assertEquals(2, lines.getRowCount());
        // Column 1 is quantity and column 3 is price, so 5 × 12.50 gives the stored Amount of
        // 62.5.
        setCell(lines, 5.0, item, 1);
        setCell(lines, 12.5, item, 3);
        onEdt(new Runnable() {
            public void run() {
                int row = rowOf(lines, other);
                // Selecting only the other item's row makes deleteDetailButton remove that line
                // alone.
                lines.setRowSelectionInterval(row, row);
            }
        });
        click(form, "deleteDetailButton");
        onEdt(new Runnable() {
            public void run() {
                // Read on the event thread, like every other access to the table in these tests.
                assertEquals(-1, rowOf(lines, other));
            }
        });
        // Reading the messages here leaves only those of the save for the assertion below.
        messages();
        click(form, "saveButton");
        assertEquals("nothing refused the save", "[]", messages().toString());
        return ((JTextField) get(form, "requestNoField")).getText();
    }

    @Test
    public void requestPostedWithNumberFromSiteAndDate() throws Exception {
        String no = postRequest();
        // The number is PR, the site code 01, a dash, then the two-digit current year.
        assertTrue(no, no.startsWith("PR01-" + new SimpleDateFormat("yy").format(new Date())));
        assertEquals("01", sql("SELECT SiteCode FROM requestsummary WHERE RequestNo = ?", no));
        assertEquals("admin", sql("SELECT PreparedBy FROM requestsummary WHERE RequestNo = ?", no));
        // Only one line is stored, because the removed item is not saved.
        assertEquals(1L, sql("SELECT COUNT(*) FROM request WHERE RequestNo = ?", no));
        assertEquals(item, sql("SELECT ItemCode FROM request WHERE RequestNo = ?", no));
        assertEquals(62.5, sql("SELECT Amount FROM request WHERE RequestNo = ?", no));
    }

    @Test
    public void requestEdited() throws Exception {
        String no = postRequest();
        click(form, "editButton");
        final JTextField remarks = get(form, "remarksField");
        onEdt(new Runnable() {
            public void run() {
                remarks.setText("urgent");
            }
        });
        // Raising the quantity to 8 at the unchanged 12.50 gives an Amount of 100.
        setCell((JTable) get(form, "requestTable"), 8.0, item, 1);
        click(form, "saveButton");
        assertEquals("[]", messages().toString());
        assertEquals("urgent", sql("SELECT Remarks FROM requestsummary WHERE RequestNo = ?", no));
        assertEquals(100.0, sql("SELECT Amount FROM request WHERE RequestNo = ?", no));
    }

    /** A new form with the request loaded by the search filter and selected. */
    private void load(String no) throws Exception {
        // A new form is opened, so the request can only arrive through the filter and not from the
        // form that saved it.
        form = open(new RequestEntry(), "Purchase Request");
        ((JTextField) get(form, "searchFilter")).setText(no);
        click(form, "filterButton");
        final JTable summary = get(form, "summaryTable");
        // Request numbers are unique, so the filter must list exactly one summary row.
        assertEquals(1, summary.getRowCount());
        onEdt(new Runnable() {
            public void run() {
                summary.setRowSelectionInterval(0, 0);
            }
        });
    }

    @Test
    public void requestFoundByFilterAndPrinted() throws Exception {
        String no = postRequest();
        load(no);
        assertEquals(1, ((JTable) get(form, "requestTable")).getRowCount());
        click(form, "printButton");
        String text = text(shownReport());
        assertTrue(text, text.contains(no) && text.contains("Spec " + item) && text.contains("62.50"));
    }

    @Test
    public void requestDeletedRightAfterItsSave() throws Exception {
        String no = postRequest();
        // Deleting on the same form that just saved removes the header row and leaves the summary
        // table empty.
        click(form, "deleteButton");
        assertNull(sql("SELECT RequestNo FROM requestsummary WHERE RequestNo = ?", no));
        assertEquals(0, ((JTable) get(form, "summaryTable")).getRowCount());
    }
}
