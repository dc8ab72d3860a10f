/*
 * Checks stock on hand per site: receive and issue write rows straight into the receiving,
 * withdrawal summary and withdrawal tables, and the test then asks Inventory.getAvailableQuantity
 * about three sites.
 */
package common;

import javax.persistence.EntityManager;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Stock on hand per site: receipts in, posted withdrawals other than DR out.
 */
public class InventoryTest {

    /**
     * Adds one receipt line of the given quantity at a site, with no receiving number.
     */
    private void receive(String item, String site, double quantity) throws Exception {
        sql("INSERT INTO receiving (ItemCode, ReceivedQuantity, ReceivingSite, ReceivingUnit, CreatedID, CreatedDate) VALUES (?, ?, ?, 'PCS', 'admin', NOW())", item, quantity, site);
    }

    /**
     * Adds a withdrawal of one line under a fresh unique number, so repeated calls never clash.
     * Price and amounts are zero because only the released quantity matters here.
     */
    private void issue(String item, String site, String type, char status, double quantity) throws Exception {
        String no = unique("W");
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, TypeCode, Status, SiteCode, DocumentDate, CreatedID, CreatedDate) VALUES (?, 'C-0000', ?, ?, ?, NOW(), 'admin', NOW())", no, type, String.valueOf(status), site);
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Unit, Amount, PaidAmount, Price, CreatedID, CreatedDate) VALUES (?, ?, ?, 'PCS', 0, 0, 0, 'admin', NOW())", no, item, quantity);
    }

    @Test
    public void receiptsAndIssuesCountPerSite() throws Exception {
        // A unique item code keeps other tests' stock out of the totals.
        String item = unique("INV");
        receive(item, "01", 10);
        receive(item, "02", 5);
        issue(item, "01", "DRT", 'A', 3);
        issue(item, "01", "DR", 'A', 4);
        issue(item, "01", "SI", 'N', 2);
        issue(item, "02", "WR", 'A', 1);

        EntityManager em = em();
        // Site 01 gets 10 in, minus 3 for the posted DRT; the DR and the SI with status N are not
        // subtracted, so 7 remains.
        assertEquals(7.0, Inventory.getAvailableQuantity(item, "01", em), 0.001);
        // Site 02 gets 5 in, minus 1 for the posted WR, so 4 remains.
        assertEquals(4.0, Inventory.getAvailableQuantity(item, "02", em), 0.001);
        // A site with no rows for the item gives zero, not an error.
        assertEquals(0.0, Inventory.getAvailableQuantity(item, "03", em), 0.001);
    }
}
