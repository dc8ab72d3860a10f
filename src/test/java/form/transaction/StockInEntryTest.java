/*
 * Drives the Goods Receipt form end to end. setUp logs in and inserts an item in its own
 * stock-tracked group (Inventory 1) whose group code is the item code. The test adds a line, types
 * the reference and a quantity of 12, saves, then posts and prints. After saving, the line's
 * number starts "STI01-" and nothing is available at site 01. After posting, the summary status is
 * "A" and 12 are available there, and the printed report shows the number.
 */
package form.transaction;

import common.Inventory;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Goods Receipt: a saved draft adds no stock, posting adds it at the receipt's site.
 */
public class StockInEntryTest {

    private String item;

    @Before
    public void setUp() throws Exception {
        login();
        item = unique("GR");
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', 1, 'A', 'admin', NOW())", item);
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, Status, Conversion, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES (?, 'Test item', ?, 'A', 1, ?, 'PCS', 'PCS', 'admin', NOW())", item, item, item);
    }

    @Test
    public void postingReceivesTheStock() throws Exception {
        final StockInEntry form = open(new StockInEntry(), "Goods Receipt");
        click(form, "addButton");
        final JTextField reference = get(form, "receiptNoField");
        final JTable lines = get(form, "receivingTable");
        pick(item);
        click(form, "addItemButton");
        onEdt(new Runnable() {
            public void run() {
                reference.setText("DOC-1");
                reference.postActionEvent();
                // Column 2 of the first line is the quantity, and the 12 set here is what the
                // check after posting expects to find available.
                lines.setValueAt(12.0, 0, 2);
            }
        });
        click(form, "saveButton");
        String number = (String) sql("SELECT ReceivingNo FROM receiving WHERE ItemCode = ?", item);
        assertTrue(number, number.startsWith("STI01-"));
        assertEquals("a draft is not stock", 0, Inventory.getAvailableQuantity(item, "01", em()), 0);

        click(form, "postButton");
        assertEquals("A", sql("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", number));
        assertEquals(12, Inventory.getAvailableQuantity(item, "01", em()), 0);

        click(form, "printButton");
        assertTrue(text(shownReport()).contains(number));
    }
}
