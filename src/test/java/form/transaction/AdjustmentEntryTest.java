/*
 * Tests the Inventory Adjustment form. item() inserts an item with a posted receipt of 10 at site
 * 01, and setUp makes two such items. One test reads the balance shown in the item lookup. The
 * other enters one line per item, saves, posts, and checks the stock through
 * Inventory.getAvailableQuantity.
 */
package form.transaction;

import common.Inventory;

import java.awt.Window;

import javax.swing.JTable;

import lookup.LookupDialog;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Inventory Adjustment: once posted, a positive quantity takes stock out of the site and a
 * negative one adds. The item list shows each item's balance at the site.
 */
public class AdjustmentEntryTest {

    /**
     * Item that the adjustment lowers by 3.
     */
    private String out;
    /**
     * Item that the adjustment raises by 2.
     */
    private String in;

    /**
     * Each item gets its own group, and the item's specs are set to its code.
     */
    private String item(String prefix) throws Exception {
        String code = unique(prefix);
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', 1, 'A', 'admin', NOW())", code);
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, Status, Conversion, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES (?, 'Test item', ?, 'A', 1, ?, 'PCS', 'PCS', 'admin', NOW())", code, code, code);
        // a posted goods receipt of 10 at site 01
        sql("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, Status, TermCode, PreparedBy, DocumentDate, ActualReceivedDate, CreatedID, CreatedDate) VALUES (?, '01', 'STI', 'A', 'CASH', 'admin', NOW(), NOW(), 'admin', NOW())", code);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ReceivingUnit, ReceivingSite, CreatedID, CreatedDate) VALUES (?, ?, 10, 'PCS', '01', 'admin', NOW())", code, code);
        return code;
    }

    @Before
    public void setUp() throws Exception {
        login();
        out = item("AO");
        in = item("AI");
    }

    @Test
    public void itemListShowsTheBalanceAtTheSite() throws Exception {
        // 2 of the receipt of 10 went back to the supplier; a customer return of 1 is not posted
        sql("INSERT INTO receivingreturndetail (ReturnNo, ReceivingID, Quantity) SELECT ?, ReceivingID, 2 FROM receiving WHERE ReceivingNo = ?", out, out);
        // The withdrawal of 1 has no summary row. Together with the unposted return below, it
        // leaves the balance at 10 − 2 = 8.
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, SiteCodeDetail, ReleasedQuantity, CreatedID, CreatedDate) VALUES (?, ?, '01', 1, 'admin', NOW())", out, out);
        sql("INSERT INTO withdrawalreturn (ReturnNo, Status, CreatedID, CreatedDate) VALUES (?, 'N', 'admin', NOW())", out);
        sql("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity) SELECT ?, WithdrawalID, 1 FROM withdrawal WHERE WithdrawalNo = ?", out, out);
        final AdjustmentEntry form = open(new AdjustmentEntry(), "Inventory Adjustment");
        click(form, "addButton");
        // One-element array, so the lookup reader thread can pass the balance back.
        final Object[] balance = new Object[1];
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    // Polls about every 50 ms, up to 200 times, until it finds a showing
                    // LookupDialog. Reading it and hiding it happen on the event thread.
                    for (int i = 0; i < 200 && balance[0] == null; i++) {
                        Thread.sleep(50);
                        for (final Window w : Window.getWindows()) {
                            if (w instanceof LookupDialog && w.isShowing()) {
                                final JTable table = get(w, "table");
                                onEdt(new Runnable() {
                                    public void run() {
                                        for (int r = 0; r < table.getRowCount(); r++)
                                            if (out.equals(table.getValueAt(r, 0)))
                                                balance[0] = table.getValueAt(r, 4);
                                        // Hiding the lookup ends it, so the add-item click can
                                        // return.
                                        w.setVisible(false);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        click(form, "addItemButton");
        // Only the 2 returned to the supplier come off the receipt of 10.
        assertEquals(8, ((Number) balance[0]).doubleValue(), 0);
    }

    @Test
    public void postingAdjustsTheStock() throws Exception {
        final AdjustmentEntry form = open(new AdjustmentEntry(), "Inventory Adjustment");
        click(form, "addButton");
        final JTable lines = get(form, "withdrawalTable");
        // Names the two items to choose in the lookup that the add-item click opens.
        pick(out, in);
        click(form, "addItemButton");
        onEdt(new Runnable() {
            public void run() {
                for (int row = 0; row < lines.getRowCount(); row++)
                    lines.setValueAt(out.equals(lines.getValueAt(row, 0)) ? 3.0 : -2.0, row, 2);
            }
        });
        click(form, "saveButton");
        String number = (String) sql("SELECT WithdrawalNo FROM withdrawal WHERE ItemCode = ?", out);
        // Saved adjustments are numbered with ADJ, the site 01 and a dash.
        assertTrue(number, number.startsWith("ADJ01-"));
        // Saving alone leaves stock unchanged.
        assertEquals(10, Inventory.getAvailableQuantity(out, "01", em()), 0);

        click(form, "postButton");
        // Posting takes 3 from item out (10 − 3 = 7) and adds 2 to item in (10 + 2 = 12).
        assertEquals(7, Inventory.getAvailableQuantity(out, "01", em()), 0);
        assertEquals(12, Inventory.getAvailableQuantity(in, "01", em()), 0);
        // Posting records who approved it and when, and sets status 'A'.
        assertNotNull(sql("SELECT ApprovedDate FROM withdrawalsummary WHERE WithdrawalNo = ? AND Status = 'A' AND ApprovedBy = 'admin'", number));
    }
}
