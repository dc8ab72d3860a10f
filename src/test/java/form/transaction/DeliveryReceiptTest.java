/*
 * Tests the DR / Invoice form. setUp creates a customer with a large credit limit, an item with 10
 * in stock at site 01, and a posted sales order line of 5. draft() builds and saves a delivery of
 * order lines through the form, and post() clicks Approve after clearing the captured messages.
 * The tests check the stored rows by SQL, the quantity delivered on the order line, the stock
 * through Inventory, and the reports shown.
 */
package form.transaction;

import common.Inventory;

import entity.Customer;

import java.awt.event.AWTEventListener;

import javax.swing.JButton;
import javax.swing.JTextField;

import lookup.BaseDialog;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Before;
import org.junit.Test;

import panel.TrackingPanel;

import static form.transaction.SalesRows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * DR / Invoice: deliveries of posted sales order lines, posting with the credit and stock checks
 * (delivered quantities go onto the order lines and come off again on delete), the slips in five
 * formats, tracking details and the list.
 */
public class DeliveryReceiptTest {

    private DeliveryReceipt form;
    private String customer;
    private String item;
    private String order;
    /**
     * ID of the sales order line; each delivery line stores it in TempID, and DeliveredQuantity is
     * read from it.
     */
    private long orderLine;

    @Before
    public void setUp() throws Exception {
        login();
        customer = customer(100000);
        item = item(100);
        stock(item, "01", 10);
        order = unique("SO");
        // Posted ('A') sales order line: 5 of the item at 100.
        orderLine = withdrawal(order, "DR", 'A', customer, null, 0, item, 5, 100);
    }

    private void open() throws Exception {
        form = support.TestSupport.open(new DeliveryReceipt(), "DR / Invoice");
    }

    /** A new delivery in Manila of the order lines, the first at the quantity, saved as draft. */
    private String draft(double quantity, Object... lines) throws Exception {
        open();
        click(form, "addButton");
        set(form, "customerCodeField", form.getBaseEntityManager().find(Customer.class, customer));
        choose(form, "areaCodeField", "Manila");
        // With no lines given, the setUp order line is picked.
        pick(lines.length == 0 ? new Object[] {orderLine} : lines);
        click(form, "addItemButton");
        cell(form, "withdrawalTable", quantity, 0, 2);
        click(form, "saveButton");
        return (String) sql("SELECT WithdrawalNo FROM withdrawalsummary WHERE CustomerCode = ? AND TypeCode = 'DRT' ORDER BY CreatedDate DESC LIMIT 1", customer);
    }

    private Object header(String column, String number) throws Exception {
        return sql("SELECT " + column + " FROM withdrawalsummary WHERE WithdrawalNo = ?", number);
    }

    private Object delivered() throws Exception {
        return sql("SELECT DeliveredQuantity FROM withdrawal WHERE WithdrawalID = ?", orderLine);
    }

    /**
     * Clears the messages captured so far, so the next messages() call returns only what posting
     * showed.
     */
    private void post() throws Exception {
        messages();
        click(form, "approveButton");
    }

    @Test
    public void deliveryOfTheOrderLineIsSavedAsDraft() throws Exception {
        String number = draft(3);
        // Numbers take the form "M - ", then F or M, then DRT01- and seven digits.
        assertTrue(number, number.matches("M - [FM]DRT01-\\d{7}"));
        assertEquals("N", header("Status", number));
        assertEquals(orderLine, sql("SELECT TempID FROM withdrawal WHERE WithdrawalNo = ?", number));
        assertEquals(order, sql("SELECT SONo FROM withdrawal WHERE WithdrawalNo = ?", number));
        assertEquals(3.0, sql("SELECT ReleasedQuantity FROM withdrawal WHERE WithdrawalNo = ?", number));
        long days = ((Number) sql("SELECT DATEDIFF(DocumentDate, DeliveryDate) FROM withdrawalsummary WHERE WithdrawalNo = ?", number)).longValue();
        // The document date falls 1 or 2 days after the delivery date; the test accepts either.
        assertTrue("document date is the next working day", days == 1 || days == 2);
        // A draft does not yet count as delivered on the order line.
        assertEquals(0.0, delivered());
    }

    @Test
    public void removedOrderLineIsNotSaved() throws Exception {
        String other = item(100);
        stock(other, "01", 10);
        // Adds a second line of 2 to the same order.
        long otherLine = SalesRows.line(order, other, 2, 4, 100);
        open();
        click(form, "addButton");
        set(form, "customerCodeField", form.getBaseEntityManager().find(Customer.class, customer));
        choose(form, "areaCodeField", "Manila");
        pick(orderLine, otherLine);
        click(form, "addItemButton");
        // Removes the first order's line, the first row, so only the second order line is saved.
        select(form, "withdrawalTable", 1);
        click(form, "deleteDetailButton");
        click(form, "saveButton");
        String number = (String) sql("SELECT WithdrawalNo FROM withdrawalsummary WHERE CustomerCode = ? AND TypeCode = 'DRT'", customer);
        assertEquals(1L, sql("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?", number));
        assertEquals(otherLine, sql("SELECT TempID FROM withdrawal WHERE WithdrawalNo = ?", number));
    }

    @Test
    public void postDeliversTheOrderLineFromStock() throws Exception {
        String number = draft(3);
        post();
        assertEquals("A", header("Status", number));
        assertEquals(3.0, delivered());
        // Posting 3 leaves 10 − 3 = 7 at site 01.
        assertEquals(7, Inventory.getAvailableQuantity(item, "01", em()), 0);
    }

    @Test
    public void postIsRefusedWithoutStockAtTheSite() throws Exception {
        // Cuts the stock to 2, so a delivery of 5 is short by 3.
        sql("UPDATE receiving SET ReceivedQuantity = 2 WHERE ItemCode = ?", item);
        String number = draft(5);
        post();
        assertEquals("[Not enough available quantity for #1 (3.0 items).]", messages().toString());
        assertEquals("N", header("Status", number));
        assertEquals(0.0, delivered());
    }

    @Test
    public void clerkCannotPostOverTheCreditLimit() throws Exception {
        sql("UPDATE customer SET CreditLimit = 0 WHERE CustomerCode = ?", customer);
        // A clerk whose only right is approving deliveries is stopped by the credit limit of 0,
        // while the admin in the next test is not.
        login(clerk("DR / Invoice - Approve"));
        String number = draft(3);
        post();
        assertEquals("[This customer is over the credit limit.]", messages().toString());
        assertEquals("N", header("Status", number));
    }

    @Test
    public void adminPostsOverTheCreditLimit() throws Exception {
        sql("UPDATE customer SET CreditLimit = 0 WHERE CustomerCode = ?", customer);
        String number = draft(3);
        post();
        assertEquals("A", header("Status", number));
    }

    @Test
    public void postedDeliveryOfTheWholeOrderIsEditedAndSaved() throws Exception {
        // Delivers the whole order of 5, then edits and saves it again. No message appears and the
        // delivered quantity stays at 5.
        String number = draft(5);
        post();
        click(form, "editButton");
        messages();
        click(form, "saveButton");
        assertEquals("[]", messages().toString());
        assertFalse("saved", ((JButton) get(form, "saveButton")).isEnabled());
        assertEquals("A", header("Status", number));
        assertEquals(5.0, delivered());
    }

    @Test
    public void deleteReversesTheDeliveredQuantity() throws Exception {
        String number = draft(3);
        post();
        // Deleting a posted delivery sets it to 'C' and takes its 3 off the order line again.
        click(form, "deleteButton");
        assertEquals("C", header("Status", number));
        assertEquals(0.0, delivered());
    }

    @Test
    public void previewShowsTheFiveSlipFormats() throws Exception {
        String number = draft(3);
        // Ticks the five formats in the print options. untick runs in finally so the listener is
        // removed even if the click fails.
        AWTEventListener formats = tick("With Price", "Without Price", "Price Only", "PFGII", "FITC");
        try {
            click(form, "printButton");
        } finally {
            untick(formats);
        }
        StringBuilder names = new StringBuilder();
        // One report per format; each must show the delivery number and the item's specs.
        for (int i = 0; i < 5; i++) {
            JasperPrint print = shownReport();
            assertTrue(text(print), text(print).contains(number) && text(print).contains("Spec " + item));
            names.append(print.getName()).append(' ');
        }
        // The trailing space keeps "WarehouseSlip " from matching the longer slip names, since
        // each name is followed by a space in names.
        for (String name : new String[] {"WarehouseSlip ", "WarehouseSlipWOPrice", "WarehouseSlipPriceOnly", "PFGI", "FITC"}) {
            assertTrue(names.toString(), names.toString().contains(name));
        }
        // Previewing five formats still adds only 1 to the print count.
        assertEquals(1, header("DeliveryPrint", number));
    }

    @Test
    public void printCountsTheDeliveryOnce() throws Exception {
        String number = draft(3);
        AWTEventListener formats = tick("With Price", "3x");
        try {
            click(form, "printButton1");
        } finally {
            untick(formats);
        }
        assertEquals("printed (to the default printer) once per delivery, whatever the copies", 1, header("DeliveryPrint", number));
    }

    @Test
    public void trackingDetailsAreSaved() throws Exception {
        String number = draft(3);
        // Registered before the click, so the action runs on the tracking dialog as soon as it
        // shows.
        whenShown(BaseDialog.class, new WindowAction<BaseDialog>() {
            public void run(BaseDialog dialog) throws Exception {
                TrackingPanel panel = find(dialog, TrackingPanel.class);
                ((JTextField) get(panel, "waybillNoField")).setText("WB-7");
                ((JTextField) get(panel, "vesselField")).setText("MV Test");
                ((JButton) get(panel, "saveButton")).doClick(0);
            }
        });
        click(form, "trackingButton");
        assertEquals("WB-7", header("WaybillNo", number));
        assertEquals("MV Test", header("Vessel", number));
    }

    @Test
    public void printListShowsTheListedDeliveries() throws Exception {
        String number = draft(3);
        set(form, "customerCodeFilter", form.getBaseEntityManager().find(Customer.class, customer));
        choose(form, "statusFilter", "All");
        click(form, "filterButton");
        click(form, "printListButton");
        String text = text(shownReport());
        // Lists the draft; 300.00 is its amount, 3 × 100.
        assertTrue(text, text.contains(number) && text.contains("300.00"));
    }
}
