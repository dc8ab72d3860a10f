/*
 * Drives the Sales Order form. Orders are either entered through the form by draft or written
 * straight to the database with the SalesRows helpers and listed by load. Each test opens the form
 * itself through open, after any database setup and any change of login, so the form sees both.
 * The tests read header and first-line columns back with SQL to check numbering, prices, delivered
 * quantities, save and post rules and printouts. number finds the customer's newest draft, which
 * lets tests find orders whose number the form assigned.
 */
package form.transaction;

import control.ImageDialog;

import entity.Customer;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseDialog;

import org.junit.Before;
import org.junit.Test;

import panel.FreeItemPanel;

import static form.transaction.SalesRows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Sales Order: drafts with items, charges, quotation lines, prices and free items, their rules
 * (quantity, payments, unique invoice, 11 lines per invoice), posting with the overdue and credit
 * checks, delivered quantities, edit, delete and the printouts.
 */
public class SalesEntryTest {

    private SalesEntry form;
    private String customer;
    private String item;

    @Before
    public void setUp() throws Exception {
        login();
        // A fresh customer and item for each test, so queries by customer or item see only this
        // test's rows.
        customer = customer(100000);
        item = item(120);
    }

    private SalesEntry open() throws Exception {
        // The full name is needed because this class's own open() hides the statically imported
        // one. The new form is also stored in form for the other helpers.
        return form = support.TestSupport.open(new SalesEntry(), "Sales Order");
    }

    private Customer theCustomer() {
        // Fetched through the form's entity manager rather than the test's em().
        return form.getBaseEntityManager().find(Customer.class, customer);
    }

    /** A new order of the customer with the items picked by the button, each at quantity 2; saved as draft. */
    private String draft(String button, Object... keys) throws Exception {
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(keys);
        click(form, button);
        // Assumes one row per key, in pick order; column 2 holds the quantity.
        for (int i = 0; i < keys.length; i++) {
            cell(form, "withdrawalTable", 2.0, i, 2);
        }
        click(form, "saveButton");
        return number();
    }

    private String number() throws Exception {
        // Returns the customer's newest DR order by CreatedDate, or null when there is none;
        // draftNeedsAQuantityOfAtLeastOne relies on the null.
        return (String) sql("SELECT WithdrawalNo FROM withdrawalsummary WHERE CustomerCode = ? AND TypeCode = 'DR' ORDER BY CreatedDate DESC LIMIT 1", customer);
    }

    /** Lists every order of the customer and selects the one with the number. */
    private void load(String number) throws Exception {
        set(form, "customerCodeFilter", theCustomer());
        // "All" is chosen so the list is not narrowed by status.
        choose(form, "statusFilter", "All");
        click(form, "filterButton");
        // select reports whether a row with the number was found.
        assertTrue(number, select(form, "summaryTable", number));
    }

    private Object line(String column, String number) throws Exception {
        // Returns the first line by WithdrawalID, which is the first item added.
        return sql("SELECT " + column + " FROM withdrawal WHERE WithdrawalNo = ? ORDER BY WithdrawalID LIMIT 1", number);
    }

    private Object header(String column, String number) throws Exception {
        return sql("SELECT " + column + " FROM withdrawalsummary WHERE WithdrawalNo = ?", number);
    }

    @Test
    public void newOrderIsSavedAsDraftWithTheItemPrice() throws Exception {
        open();
        String number = draft("addItemButton", item);
        // The number is F or M, then DR, the site code 01, a dash and seven digits.
        assertTrue(number, number.matches("[FM]DR01-\\d{7}"));
        assertEquals("N", header("Status", number));
        // Quantity 2 at the item's price of 120 gives 240.
        assertEquals(2.0, line("ReleasedQuantity", number));
        assertEquals(120.0, line("Price", number));
        assertEquals(240.0, line("Amount", number));
        assertEquals("OPEN", ((JTextField) get(form, "documentStatusField")).getText());
    }

    @Test
    public void chargeIsAddedAtQuantityOne() throws Exception {
        String charge = item(35, 1);
        open();
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(charge);
        // No quantity is entered: the charge line starts at 1 and keeps its price of 35.
        click(form, "addChargesButton");
        click(form, "saveButton");
        assertEquals(1.0, line("ReleasedQuantity", number()));
        assertEquals(35.0, line("Price", number()));
    }

    @Test
    public void quotationLineIsAdded() throws Exception {
        // An approved quotation of 4 at 100 is written by SQL, numbered after the customer code so
        // it is unique to this test.
        sql("INSERT INTO salesordersummary (SalesOrderNo, CustomerCode, SiteCode, OrderDate, Status, PrintQT, PrintSO, CreatedID, CreatedDate) VALUES (?, ?, '01', NOW(), 'A', 0, 0, 'admin', NOW())", customer + "Q", customer);
        sql("INSERT INTO salesorder (SalesOrderNo, ItemCode, OrderQuantity, ReceivedQuantity, Price, Net, Amount, Discount, CreatedID, CreatedDate) VALUES (?, ?, 4, 0, 100, 100, 400, '', 'admin', NOW())", customer + "Q", item);
        Object id = sql("SELECT SalesOrderID FROM salesorder WHERE SalesOrderNo = ?", customer + "Q");
        open();
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(id);
        click(form, "addOrderButton");
        click(form, "saveButton");
        // The order line keeps the quotation line's id and takes its quantity of 4.
        assertEquals(id, line("SalesOrderID", number()));
        assertEquals(4.0, line("ReleasedQuantity", number()));
    }

    @Test
    public void removedItemIsNotSaved() throws Exception {
        String other = item(50);
        open();
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(item, other);
        click(form, "addItemButton");
        cell(form, "withdrawalTable", 2.0, 0, 2);
        cell(form, "withdrawalTable", 2.0, 1, 2);
        select(form, "withdrawalTable", 1);
        // One of the two lines is removed, leaving a single line to save.
        click(form, "deleteDetailButton");
        click(form, "saveButton");
        String number = number();
        assertEquals(1L, sql("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?", number));
    }

    @Test
    public void priceListSetsTheUnitPriceOfTheLine() throws Exception {
        // A PCS price list unit at 90 with conversion 1.
        sql("INSERT INTO itemunit (ItemCode, UnitOfMeasureCode, Conversion, Price, Net, Discount, Special, CreatedID, CreatedDate) VALUES (?, 'PCS', 1, 90, 90, '', 0, 'admin', NOW())", item);
        Object unit = sql("SELECT ItemUnitID FROM itemunit WHERE ItemCode = ?", item);
        open();
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(item);
        click(form, "addItemButton");
        cell(form, "withdrawalTable", 2.0, 0, 2);
        // The unit id is picked before pricesButton is clicked, so 2 × 90 gives 180.
        pick(unit);
        click(form, "pricesButton");
        click(form, "saveButton");
        assertEquals(90.0, line("Price", number()));
        assertEquals(180.0, line("Amount", number()));
    }

    @Test
    public void freeItemIsSavedWithTheOrder() throws Exception {
        final String free = item(0, 2);
        open();
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(item);
        click(form, "addItemButton");
        cell(form, "withdrawalTable", 2.0, 0, 2);
        // The handler is set before freeItemButton opens the dialog. Inside it, the free item is
        // picked before the panel's add button is clicked, and then the dialog is closed.
        whenShown(BaseDialog.class, new WindowAction<BaseDialog>() {
            public void run(BaseDialog dialog) throws Exception {
                FreeItemPanel panel = find(dialog, FreeItemPanel.class);
                pick(free);
                ((javax.swing.JButton) get(panel, "addButton")).doClick(0);
                ((javax.swing.JButton) get(panel, "closeButton")).doClick(0);
            }
        });
        click(form, "freeItemButton");
        click(form, "saveButton");
        // The free line is saved with Free set, yet the order's table still lists only the paid
        // line.
        assertEquals(true, sql("SELECT Free FROM withdrawal WHERE WithdrawalNo = ? AND ItemCode = ?", number(), free));
        assertEquals("the free line is not in the order's table", 1, ((JTable) get(form, "withdrawalTable")).getRowCount());
    }

    @Test
    public void itemImageIsShown() throws Exception {
        image(item);
        open();
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(item);
        click(form, "addItemButton");
        select(form, "withdrawalTable", 1);
        // A one-element array lets the handler pass its result back to the test.
        final boolean[] shown = {false};
        whenShown(ImageDialog.class, new WindowAction<ImageDialog>() {
            public void run(ImageDialog dialog) {
                shown[0] = find(dialog, javax.swing.JLabel.class).getIcon().getIconWidth() == 20;
                dialog.dispose();
            }
        });
        click(form, "showImageButton");
        assertTrue(shown[0]);
        click(form, "cancelButton");
    }

    @Test
    public void refreshSumsThePostedDeliveries() throws Exception {
        String number = unique("SO");
        // An approved order line of 10 and a posted DRT delivery of 3 for the same customer.
        // Setting the delivery's TempID to the order line's id links the two for the reload.
        long line = withdrawal(number, "DR", 'A', customer, null, 0, item, 10, 100);
        long delivered = withdrawal(unique("DV"), "DRT", 'A', customer, null, 0, item, 3, 100);
        sql("UPDATE withdrawal SET TempID = ? WHERE WithdrawalID = ?", line, delivered);
        open();
        load(number);
        click(form, "reloadButton");
        // Reload stores the delivered 3 on the order line.
        assertEquals(3.0, line("DeliveredQuantity", number));
    }

    @Test
    public void draftNeedsAQuantityOfAtLeastOne() throws Exception {
        open();
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(item);
        click(form, "addItemButton");
        messages();
        click(form, "saveButton");
        // With no quantity entered the line stays at zero and the save is refused; after
        // cancelling, no draft exists.
        assertEquals("[Order Quantity can not be zero.]", messages().toString());
        click(form, "cancelButton");
        assertNull(number());
    }

    @Test
    public void draftWithAnInvoiceNumberInUseIsRefused() throws Exception {
        String invoice = unique("INV");
        String number = unique("SO");
        // Two drafts share one invoice number, so saving the second is refused.
        withdrawal(unique("SO"), "DR", 'N', customer, invoice, 0, item, 1, 100);
        withdrawal(number, "DR", 'N', customer, invoice, 0, item, 1, 100);
        open();
        load(number);
        click(form, "editButton");
        messages();
        click(form, "saveButton");
        assertEquals("[Invoice # already exist.]", messages().toString());
        click(form, "cancelButton");
    }

    @Test
    public void draftWithAPaymentIsRefused() throws Exception {
        String number = unique("SO");
        withdrawal(number, "DR", 'N', customer, null, 0, item, 1, 100);
        // A payment of 50 against the draft blocks saving it.
        sql("INSERT INTO payment (PaymentNo, WithdrawalNo, PaidAmount, CreatedID, CreatedDate) VALUES (?, ?, 50, 'admin', NOW())", unique("AR"), number);
        open();
        load(number);
        click(form, "editButton");
        messages();
        click(form, "saveButton");
        assertEquals("[There's a payment in this transaction.]", messages().toString());
        click(form, "cancelButton");
    }

    @Test
    public void invoiceTakesAtMostElevenLines() throws Exception {
        String number = unique("SO");
        withdrawal(number, "DR", 'N', customer, unique("INV"), 0, item, 1, 100);
        // One line from withdrawal plus ten more for i = 2 to 11 makes eleven, so adding another
        // is refused.
        for (int i = 2; i <= 11; i++) {
            SalesRows.line(number, item(10), i, 1, 10);
        }
        open();
        load(number);
        click(form, "editButton");
        messages();
        click(form, "addItemButton");
        assertEquals("[Items reached the limit. Use another invoice.]", messages().toString());
        click(form, "cancelButton");
    }

    /** A draft order of the customer made by SQL, listed and posted by the logged-in user. */
    private String post() throws Exception {
        String number = unique("SO");
        withdrawal(number, "DR", 'N', customer, null, 0, item, 1, 100);
        open();
        load(number);
        messages();
        // The form was opened after any login change, so approval runs as the current user.
        click(form, "approveButton");
        return number;
    }

    @Test
    public void clerkPostsAnOrderWithinTheCreditLimit() throws Exception {
        String clerk = clerk("Sales Order - Approve");
        // The clerk logs in before post opens the form, so that user does the approval.
        login(clerk);
        String number = post();
        assertEquals("A", header("Status", number));
        // The approving user is stored in ApprovedBy.
        assertEquals(clerk, header("ApprovedBy", number));
    }

    @Test
    public void clerkCannotPostForAnOverdueCustomer() throws Exception {
        // The customer already has a posted delivery. When the clerk posts, the test expects an
        // overdue message and the order left at N.
        withdrawal(unique("DV"), "DRT", 'A', customer, null, 40, item, 1, 100);
        login(clerk("Sales Order - Approve"));
        String number = post();
        assertTrue(messages().toString().contains("overdue"));
        assertEquals("N", header("Status", number));
    }

    @Test
    public void clerkCannotPostOverTheCreditLimit() throws Exception {
        // With a limit of 50, the posted delivery of 1 at 100 already puts the customer over it.
        sql("UPDATE customer SET CreditLimit = 50 WHERE CustomerCode = ?", customer);
        withdrawal(unique("DV"), "DRT", 'A', customer, null, 0, item, 1, 100);
        login(clerk("Sales Order - Approve"));
        String number = post();
        assertEquals("[This customer is over the credit limit.]", messages().toString());
        assertEquals("N", header("Status", number));
    }

    @Test
    public void adminPostsDespiteOverdueAndCredit() throws Exception {
        sql("UPDATE customer SET CreditLimit = 0 WHERE CustomerCode = ?", customer);
        withdrawal(unique("DV"), "DRT", 'A', customer, null, 40, item, 1, 100);
        // The setUp login, not a clerk, posts here despite a zero limit and the overdue delivery.
        String number = post();
        assertEquals("A", header("Status", number));
    }

    @Test
    public void editedOrderIsSaved() throws Exception {
        open();
        String number = draft("addItemButton", item);
        click(form, "editButton");
        // The quantity is raised from 2 to 5.
        cell(form, "withdrawalTable", 5.0, 0, 2);
        click(form, "saveButton");
        assertEquals(5.0, line("ReleasedQuantity", number));
    }

    @Test
    public void deleteCancelsTheOrder() throws Exception {
        open();
        String number = draft("addItemButton", item);
        click(form, "deleteButton");
        // Deleting a draft keeps its header with status C.
        assertEquals("C", header("Status", number));
    }

    @Test
    public void deleteIsRefusedWhenTheOrderIsOnACounter() throws Exception {
        String number = unique("SO");
        withdrawal(number, "DR", 'A', customer, null, 0, item, 1, 100);
        String counter = unique("CR");
        sql("INSERT INTO counter (CounterNo, CustomerCode, SiteCode, Type, Status, CounterDate, Amount, PaidAmount, CreatedID, CreatedDate) VALUES (?, ?, '01', 'CR', 'A', NOW(), 100, 0, 'admin', NOW())", counter, customer);
        // Tying the approved order to a counter makes the delete fail with a dependency message
        // and leaves the order at A.
        sql("UPDATE withdrawalsummary SET CounterNo = ? WHERE WithdrawalNo = ?", counter, number);
        open();
        load(number);
        messages();
        click(form, "deleteButton");
        assertTrue(messages().toString().contains("dependency of counter #: " + counter));
        assertEquals("A", header("Status", number));
    }

    @Test
    public void printShowsTheSlipAndCountsIt() throws Exception {
        String number = unique("SO");
        withdrawal(number, "DR", 'A', customer, null, 0, item, 3, 100);
        open();
        load(number);
        click(form, "printButton");
        String text = text(shownReport());
        // 3 at 100 shows as 300.00, and the print is counted in SalesPrint.
        assertTrue(text, text.contains(number) && text.contains("Spec " + item) && text.contains("300.00"));
        assertEquals(1, header("SalesPrint", number));
    }

    @Test
    public void printListShowsTheOrders() throws Exception {
        String number = unique("SO");
        withdrawal(number, "DR", 'N', customer, null, 0, item, 3, 100);
        open();
        click(form, "printListButton");
        String text = text(shownReport());
        assertTrue(text.contains(number) && text.contains("Customer " + customer));
    }

    @Test
    public void editedPriceAndDiscountCanUpdateTheItemAndTheCustomerDiscount() throws Exception {
        String itemClass = unique("IC");
        sql("INSERT INTO itemsub (ItemsubCode, ItemsubDesc, Status, CreatedID, CreatedDate) VALUES (?, 'Class', 'A', 'admin', NOW())", itemClass);
        sql("UPDATE item SET ItemsubCode = ? WHERE ItemCode = ?", itemClass, item);
        // A discount of -5 for the item's class, which the test then edits to -10.
        sql("INSERT INTO customerdiscount (CustomerCode, ItemsubCode, Discount, CreatedID, CreatedDate) VALUES (?, ?, '-5', 'admin', NOW())", customer, itemClass);
        open();
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(item);
        click(form, "addItemButton");
        cell(form, "withdrawalTable", 2.0, 0, 2);
        // Column 5 is price and column 6 is discount; both are typed through the cell editor
        // rather than set on the model.
        edit(0, 5, "150");
        edit(0, 6, "-10");
        messages();
        click(form, "saveButton");
        // Saving writes the edited price to the item's SellingPrice and the edited discount to the
        // customer's class discount, as well as to the line.
        assertEquals(150.0, sql("SELECT SellingPrice FROM item WHERE ItemCode = ?", item));
        assertEquals("-10", sql("SELECT Discount FROM customerdiscount WHERE CustomerCode = ?", customer));
        assertEquals(150.0, line("Price", number()));
    }

    /** Clicks the cell and types the text into its editor, as a user does. */
    private void edit(final int row, final int column, final String text) throws Exception {
        final JTable lines = get(form, "withdrawalTable");
        onEdt(new Runnable() {
            public void run() {
                // The cell is selected and clicked before editCellAt, so the editor opens on that
                // cell.
                lines.changeSelection(row, column, false, false);
                java.awt.Rectangle r = lines.getCellRect(row, column, true);
                lines.dispatchEvent(new MouseEvent(lines, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false));
                lines.editCellAt(row, column);
                ((JTextField) lines.getEditorComponent()).setText(text);
                // stopCellEditing passes the typed text through the editor into the table, the
                // same path as keyboard entry. The cast above assumes these columns use a
                // JTextField editor.
                lines.getCellEditor().stopCellEditing();
            }
        });
    }
}
