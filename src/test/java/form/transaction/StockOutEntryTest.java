/*
 * Exercises the Goods Issued form against a stock of 10 at site 01, which setUp inserts as a
 * posted receipt line under a summary numbered with the item code. issueAndPost is the path both
 * tests share: it starts a new issue with one line of the item at the given quantity, saves it,
 * checks that the draft is numbered "IS01-" and still leaves all 10 available, and then posts it.
 * One test posts 4 and expects status "A", 6 left and the number in the printed report. The other
 * posts 11 and expects a message naming only 10 available, the status still "N" and all 10 in
 * stock.
 */
package form.transaction;

import common.Inventory;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Goods Issued: posting takes the stock out of the site, and an issue above the stock there is
 * refused.
 */
public class StockOutEntryTest {

    private String item;
    private StockOutEntry form;

    @Before
    public void setUp() throws Exception {
        login();
        item = unique("GI");
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', 1, 'A', 'admin', NOW())", item);
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, Status, Conversion, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES (?, 'Test item', ?, 'A', 1, ?, 'PCS', 'PCS', 'admin', NOW())", item, item, item);
        // a posted goods receipt of 10 at site 01
        sql("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, Status, TermCode, PreparedBy, DocumentDate, ActualReceivedDate, CreatedID, CreatedDate) VALUES (?, '01', 'STI', 'A', 'CASH', 'admin', NOW(), NOW(), 'admin', NOW())", item);
        // This line's ReceivedQuantity of 10 is the stock both tests measure against: 10 minus 4
        // leaves 6, and 11 exceeds it.
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ReceivingUnit, ReceivingSite, CreatedID, CreatedDate) VALUES (?, ?, 10, 'PCS', '01', 'admin', NOW())", item, item);
        form = open(new StockOutEntry(), "Goods Issued");
    }

    /** Saves a draft issue of the item at the login site 01 and posts it; returns its number. */
    private String issueAndPost(final double quantity) throws Exception {
        click(form, "addButton");
        final JTable lines = get(form, "withdrawalTable");
        pick(item);
        click(form, "addItemButton");
        onEdt(new Runnable() {
            public void run() {
                lines.setValueAt(quantity, 0, 2);
            }
        });
        click(form, "saveButton");
        // Searching by item code finds this issue's line, because each test's setUp creates a new
        // unique item.
        String number = (String) sql("SELECT WithdrawalNo FROM withdrawal WHERE ItemCode = ?", item);
        assertTrue(number, number.startsWith("IS01-"));
        assertEquals("a draft is still in stock", 10, Inventory.getAvailableQuantity(item, "01", em()), 0);
        messages();
        click(form, "postButton");
        return number;
    }

    @Test
    public void postingIssuesTheStock() throws Exception {
        String number = issueAndPost(4);
        assertEquals("A", sql("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", number));
        assertEquals(6, Inventory.getAvailableQuantity(item, "01", em()), 0);

        click(form, "printButton");
        assertTrue(text(shownReport()).contains(number));
    }

    @Test
    public void issueAboveTheStockIsRefused() throws Exception {
        String number = issueAndPost(11);
        String shown = messages().toString();
        assertTrue(shown, shown.contains("only 10 available"));
        assertEquals("N", sql("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", number));
        assertEquals(10, Inventory.getAvailableQuantity(item, "01", em()), 0);
    }
}
