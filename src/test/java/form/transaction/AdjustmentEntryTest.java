package form.transaction;

import common.Inventory;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Inventory Adjustment: once posted, a positive quantity takes stock out of the site and a
 * negative one adds.
 */
public class AdjustmentEntryTest {

    private String out;
    private String in;

    /**
     * Each item gets its own inventory-tracked group (Inventory 1) and a posted receipt of 10 at
     * site 01, so both start with 10 available.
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
    public void postingAdjustsTheStock() throws Exception {
        final AdjustmentEntry form = open(new AdjustmentEntry(), "Inventory Adjustment");
        click(form, "addButton");
        final JTable lines = get(form, "withdrawalTable");
        pick(out, in);
        click(form, "addItemButton");
        onEdt(new Runnable() {
            public void run() {
                // Row order is not assumed: out gets 3 and in gets -2 in quantity column 2.
                for (int row = 0; row < lines.getRowCount(); row++)
                    lines.setValueAt(out.equals(lines.getValueAt(row, 0)) ? 3.0 : -2.0, row, 2);
            }
        });
        click(form, "saveButton");
        // The number carries site 01 after the ADJ prefix.
        String number = (String) sql("SELECT WithdrawalNo FROM withdrawal WHERE ItemCode = ?", out);
        assertTrue(number, number.startsWith("ADJ01-"));
        // Saving alone leaves the stock at 10; only posting applies the adjustment.
        assertEquals(10, Inventory.getAvailableQuantity(out, "01", em()), 0);

        click(form, "postButton");
        // out goes 10 - 3 = 7 and in goes 10 + 2 = 12.
        assertEquals(7, Inventory.getAvailableQuantity(out, "01", em()), 0);
        assertEquals(12, Inventory.getAvailableQuantity(in, "01", em()), 0);
        assertNotNull(sql("SELECT ApprovedDate FROM withdrawalsummary WHERE WithdrawalNo = ? AND Status = 'A' AND ApprovedBy = 'admin'", number));
    }
}
