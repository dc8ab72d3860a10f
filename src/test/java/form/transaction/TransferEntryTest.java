/*
 * Drives the Stock Transfer form over a new site, a new item and a posted receipt of 10 of that
 * item at site 01. The test saves a transfer of 4 to the new site and checks that saving alone
 * leaves the stock where it was. It then posts the transfer and checks that the 4 moved, that the
 * summary is approved by admin and not yet sent, and that the printed report shows the transfer
 * number.
 */
package form.transaction;

import common.Inventory;

import entity.Site;

import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Stock Transfer: posting moves the stock out of the first site into the second.
 */
public class TransferEntryTest {

    private String item;
    private String site;

    @Before
    public void setUp() throws Exception {
        login();
        // One unique code serves as the item, its item group, its specs and the receipt number, so
        // these rows don't clash with rows from earlier runs.
        item = unique("TI");
        site = unique("S");
        sql("INSERT INTO site (SiteCode, SiteName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", site, "Test site " + site);
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', 1, 'A', 'admin', NOW())", item);
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, Status, Conversion, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES (?, 'Test item', ?, 'A', 1, ?, 'PCS', 'PCS', 'admin', NOW())", item, item, item);
        // a posted goods receipt of 10 at site 01
        sql("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, Status, TermCode, PreparedBy, DocumentDate, ActualReceivedDate, CreatedID, CreatedDate) VALUES (?, '01', 'STI', 'A', 'CASH', 'admin', NOW(), NOW(), 'admin', NOW())", item);
        // This receipt line puts the 10 at site 01 that the stock checks below start from.
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ReceivingUnit, ReceivingSite, CreatedID, CreatedDate) VALUES (?, ?, 10, 'PCS', '01', 'admin', NOW())", item, item);
    }

    /**
     * Reads through a fresh entity manager each call, so it sees what the form has committed.
     */
    private double stock(String siteCode) {
        return Inventory.getAvailableQuantity(item, siteCode, em());
    }

    @Test
    public void postingMovesTheStockBetweenTheSites() throws Exception {
        final TransferEntry form = open(new TransferEntry(), "Stock Transfer");
        click(form, "addButton");
        final BaseLookup toSite = get(form, "siteCode2Field");
        final Site target = form.getBaseEntityManager().find(Site.class, site);
        final JTable lines = get(form, "transferTable");
        // The picker is armed before the click, since the click waits until the item lookup it
        // opens is answered.
        pick(item);
        click(form, "addItemButton");
        onEdt(new Runnable() {
            public void run() {
                toSite.setEntity(target);
                // Column 2 of the first line is its quantity, and 4 is what moves on posting.
                lines.setValueAt(4.0, 0, 2);
            }
        });
        click(form, "saveButton");
        String number = (String) sql("SELECT TransferNo FROM transfer WHERE ItemCode = ?", item);
        assertTrue(number, number.startsWith("TR01-"));
        // Saving alone moves nothing: 10 stays at 01 and the new site holds 0.
        assertEquals(10, stock("01"), 0);
        assertEquals(0, stock(site), 0);

        click(form, "postButton");
        // Posting moves the 4: 10 - 4 = 6 left at site 01 and 4 at the target site.
        assertEquals(6, stock("01"), 0);
        assertEquals(4, stock(site), 0);
        // The count minus one is 0 only when exactly one summary row is approved by admin, has an
        // approval date and still has Sent at 0.
        assertEquals("posted and left for DataSync", 0,
                ((Number) sql("SELECT COUNT(*) FROM transfersummary WHERE TransferNo = ? AND Status = 'A' AND ApprovedBy = 'admin' AND ApprovedDate IS NOT NULL AND Sent = 0", number)).intValue() - 1);

        click(form, "printButton");
        assertTrue(text(shownReport()).contains(number));
    }
}
