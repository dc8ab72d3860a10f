/*
 * Drives the forwarder form on one unpaid delivery of 4 at 50 with no commission, taken from
 * CustomerDeliveries. enter starts a forward for the fixture customer and returns how many
 * deliveries were added. One test posts and prints a forward; the other checks that a posted
 * forward keeps its delivery from being offered until the forward is deleted. setUp rebuilds the
 * fixture and the form before each test.
 */
package form.transaction;

import entity.Customer;

import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Forwarder: posting stamps the forward on its deliveries, which are then not offered to another
 * forward until this one is deleted.
 */
public class ForwardEntryTest {

    private CustomerDeliveries data;
    private ForwardEntry form;
    private String delivery;

    @Before
    public void setUp() throws Exception {
        login();
        data = new CustomerDeliveries();
        delivery = data.deliver(4, 50, null, false).getWithdrawalNo();
        form = open(new ForwardEntry(), "Forwarder");
    }

    /** New forward of the customer, offered the delivery; the number of deliveries it lists. */
    private int enter() throws Exception {
        click(form, "addButton");
        final BaseLookup customer = get(form, "customerCodeField");
        onEdt(new Runnable() {
            public void run() {
                customer.setEntity(form.getBaseEntityManager().find(Customer.class, data.code));
            }
        });
        pick(delivery);
        click(form, "addDetailButton");
        // A count of 0 means the delivery was not among those offered.
        return ((JTable) get(form, "detailTable")).getRowCount();
    }

    @Test
    public void forwardIsPostedWithItsDeliveriesAndPrinted() throws Exception {
        assertEquals(1, enter());
        click(form, "saveButton");
        String number = (String) sql("SELECT ForwardNo FROM withdrawalsummary WHERE WithdrawalNo = ?", delivery);
        assertTrue(number, number.startsWith("FW01-"));
        // 4 at 50 gives the forward amount of 200.
        assertEquals(200.0, sql("SELECT Amount FROM forward WHERE ForwardNo = ?", number));

        click(form, "printButton");
        String text = text(shownReport());
        // The expected name is read from the fixture's own customer entity rather than typed
        // again.
        assertTrue(text, text.contains(number) && text.contains(delivery) && text.contains(data.customer.getCustomerName()));
    }

    @Test
    public void forwardedDeliveryIsOfferedAgainOnlyAfterTheForwardIsDeleted() throws Exception {
        enter();
        click(form, "saveButton");
        assertEquals("not offered while forwarded", 0, enter());
        // Cancel discards the second forward, which found nothing, before the saved one is
        // selected.
        click(form, "cancelButton");

        final JTable forwards = get(form, "summaryTable");
        onEdt(new Runnable() {
            public void run() {
                // Row 0 is taken to be the forward just saved.
                forwards.setRowSelectionInterval(0, 0);
            }
        });
        click(form, "deleteButton");
        assertNull(sql("SELECT ForwardNo FROM withdrawalsummary WHERE WithdrawalNo = ?", delivery));
        assertEquals("offered again", 1, enter());
        click(form, "cancelButton");
    }
}
