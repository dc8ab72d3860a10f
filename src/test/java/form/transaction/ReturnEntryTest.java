/*
 * Drives the Customer Return form against a line delivered in setUp: 5 at 100 to a fresh customer.
 * enter starts a return, sets the customer, picks the delivered line and sets the return quantity.
 * One test saves and posts the return, checking stock before and after. The other enters a
 * quantity above the delivery and expects the save to be refused.
 */
package form.transaction;

import common.Inventory;

import entity.Customer;
import entity.Withdrawal;

import javax.swing.JTable;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Customer Return: delivered lines come back as a draft, posting puts them back into stock, and a
 * return above what was delivered is refused.
 */
public class ReturnEntryTest {

    private CustomerDeliveries data;
    private ReturnEntry form;
    private Withdrawal line;

    @Before
    public void setUp() throws Exception {
        login();
        data = new CustomerDeliveries();
        line = data.deliver(5, 100, null, false).getWithdrawalList().get(0);
        form = open(new ReturnEntry(), "Return");
    }

    /** New return of the customer with the delivered line at the given quantity. */
    private void enter(final double quantity) throws Exception {
        click(form, "addButton");
        final BaseLookup customer = get(form, "customerCodeField");
        final JTable lines = get(form, "returnTable");
        onEdt(new Runnable() {
            public void run() {
                // Fetched through the form's own entity manager and set on the event thread.
                customer.setEntity(form.getBaseEntityManager().find(Customer.class, data.code));
            }
        });
        // The delivered line's id is picked before addItemButton is clicked, because the click
        // opens the lookup that takes it.
        pick(line.getWithdrawalID());
        click(form, "addItemButton");
        onEdt(new Runnable() {
            public void run() {
                // Column 3 holds the quantity returned.
                lines.setValueAt(quantity, 0, 3);
            }
        });
    }

    @Test
    public void returnIsSavedPostedBackIntoStockAndPrinted() throws Exception {
        enter(2);
        click(form, "saveButton");
        String number = (String) sql("SELECT ReturnNo FROM withdrawalreturn WHERE CustomerCode = ?", data.code);
        assertTrue(number, number.startsWith("RE01-"));
        assertEquals(2.0, sql("SELECT SUM(Quantity) FROM withdrawalreturndetail WHERE ReturnNo = ?", number));
        // data.code is the code looked up here. After the delivery of 5 the available quantity is
        // -5, and a saved but unposted return leaves it unchanged.
        double draft = Inventory.getAvailableQuantity(data.code, "01", em());
        assertEquals("a draft is not stock", -5, draft, 0);

        click(form, "postButton");
        assertEquals("A", sql("SELECT Status FROM withdrawalreturn WHERE ReturnNo = ?", number));
        // Posting puts the 2 returned back, moving the quantity from -5 to -3.
        assertEquals(draft + 2, Inventory.getAvailableQuantity(data.code, "01", em()), 0);

        click(form, "printButton");
        String text = text(shownReport());
        assertTrue(text, text.contains(number) && text.contains(line.getWithdrawalNo().getWithdrawalNo()));
    }

    @Test
    public void returnAboveTheDeliveredQuantityIsRefused() throws Exception {
        // 6 is one more than the 5 delivered, so the save is refused.
        enter(6);
        messages();
        click(form, "saveButton");
        assertEquals("Detail row # 1: Return cannot be more than Released", messages().get(0));
        click(form, "cancelButton");
        // After cancelling, no return header exists for the customer.
        assertNull(sql("SELECT ReturnNo FROM withdrawalreturn WHERE CustomerCode = ?", data.code));
    }
}
