/*
 * Exercises the quotation form for a fresh customer and an item made by the SalesRows helpers in
 * setUp. Most tests create and save a quotation through quotation(), then read its header from
 * salesordersummary and its lines from salesorder by quotation number. The mail test points the
 * settings at a local GreenMail SMTP server for the duration of the test and opens the attached
 * PDF to check its text.
 */
package form.transaction;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import entity.Customer;
import entity.Settings;
import entity.Terms;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static form.transaction.SalesRows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Quotation: new quotations with the customer's last price and discount, their lines, the price
 * list, approval, edit, delete, the printouts and the e-mail to the customer.
 */
public class QuotationEntryTest {

    private QuotationEntry form;
    private String customer;
    private String item;

    @Before
    public void setUp() throws Exception {
        login();
        customer = customer(0);
        // The 120 passed here is the price the 240.00 printout (2 × 120) and the 600 amount (5 ×
        // 120) rely on.
        item = item(120);
        form = open(new QuotationEntry(), "Quotation");
    }

    /**
     * Looked up with the form's own entity manager, which is also what gets set on the form's
     * lookups.
     */
    private Customer theCustomer() {
        return form.getBaseEntityManager().find(Customer.class, customer);
    }

    /** New quotation of the customer with the items, each at quantity 2, saved; returns its number. */
    private String quotation(Object... items) throws Exception {
        // The customer is set, each item is picked, and then all of them are added in a single
        // addDetailButton click.
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(items);
        click(form, "addDetailButton");
        for (int i = 0; i < items.length; i++) {
            // Column 1 holds the quantity; each added line, row i, gets 2.
            cell(form, "withdrawalTable", 2.0, i, 1);
        }
        click(form, "saveButton");
        // The number is found by customer code; a fresh customer has only this one quotation
        // starting with "QT".
        return (String) sql("SELECT SalesOrderNo FROM salesordersummary WHERE CustomerCode = ? AND SalesOrderNo LIKE 'QT%'", customer);
    }

    private Object header(String column, String number) throws Exception {
        return sql("SELECT " + column + " FROM salesordersummary WHERE SalesOrderNo = ?", number);
    }

    private Object line(String column, String number) throws Exception {
        return sql("SELECT " + column + " FROM salesorder WHERE SalesOrderNo = ?", number);
    }

    @Test
    public void newQuotationTakesTheLastPriceAndTheCustomerDiscount() throws Exception {
        // A sale dated in 2020 at 95 and a customer discount of "10" keyed by the item code as
        // ItemGroupCode set up the last price and discount the new quotation should take.
        sql("INSERT INTO salesordersummary (SalesOrderNo, CustomerCode, SiteCode, OrderDate, Status, PrintQT, PrintSO, CreatedID, CreatedDate) VALUES (?, ?, '01', '2020-01-01', 'A', 0, 0, 'admin', NOW())", customer + "Q", customer);
        sql("INSERT INTO salesorder (SalesOrderNo, ItemCode, OrderQuantity, ReceivedQuantity, Price, Net, Amount, Discount, CreatedID, CreatedDate) VALUES (?, ?, 1, 0, 95, 95, 95, '', 'admin', NOW())", customer + "Q", item);
        sql("INSERT INTO customerdiscount (CustomerCode, ItemGroupCode, Discount, CreatedID, CreatedDate) VALUES (?, ?, '10', 'admin', NOW())", customer, item);
        click(form, "addButton");
        // addButton alone fills in customer "C-0000"; cancelButton drops that new record before
        // the real quotation is made.
        assertEquals("C-0000", ((Customer) ((BaseLookup) get(form, "customerCodeField")).getEntity()).getCustomerCode());
        click(form, "cancelButton");

        String number = quotation(item);
        assertTrue(number, number.startsWith("QT01-"));
        assertEquals("N", header("Status", number));
        // The saved line has the last price paid, 95, not the item's 120.
        assertEquals(95.0, line("Price", number));
        assertEquals("10", line("Discount", number));
        assertEquals(2.0, line("OrderQuantity", number));
    }

    @Test
    public void removedItemIsNotSaved() throws Exception {
        String other = item(50);
        click(form, "addButton");
        set(form, "customerCodeField", theCustomer());
        pick(item, other);
        click(form, "addDetailButton");
        // The second item's line is selected by its "Spec " text, so removal does not rely on row
        // order.
        select(form, "withdrawalTable", "Spec " + other);
        click(form, "deleteDetailButton");
        // Only one line is left after the delete, at row 0.
        cell(form, "withdrawalTable", 2.0, 0, 1);
        click(form, "saveButton");
        String number = (String) sql("SELECT SalesOrderNo FROM salesordersummary WHERE CustomerCode = ?", customer);
        assertEquals(1L, sql("SELECT COUNT(*) FROM salesorder WHERE SalesOrderNo = ?", number));
        assertEquals(item, line("ItemCode", number));
    }

    @Test
    public void priceListSetsThePriceOfTheLine() throws Exception {
        // A PCS unit priced 90 with net 88; its ItemUnitID is what gets picked in the price list.
        sql("INSERT INTO itemunit (ItemCode, UnitOfMeasureCode, Conversion, Price, Net, Discount, Special, CreatedID, CreatedDate) VALUES (?, 'PCS', 1, 90, 88, '', 0, 'admin', NOW())", item);
        Object unit = sql("SELECT ItemUnitID FROM itemunit WHERE ItemCode = ?", item);
        click(form, "addButton");
        pick(item);
        click(form, "addDetailButton");
        pick(unit);
        click(form, "pricesButton");
        cell(form, "withdrawalTable", 2.0, 0, 1);
        click(form, "saveButton");
        // The line is saved at the unit's Net of 88, not its Price of 90.
        assertEquals(88.0, sql("SELECT Price FROM salesorder WHERE ItemCode = ?", item));
    }

    @Test
    public void approvalNeedsTermsThenPosts() throws Exception {
        String number = quotation(item);
        messages();
        click(form, "approveButton");
        // With no terms set, approval is refused and the status stays 'N'.
        assertEquals("[Value required for Terms]", messages().toString());
        assertEquals("N", header("Status", number));

        // The quotation has to be edited and saved with CASH terms before approval can succeed.
        click(form, "editButton");
        set(form, "termCodeField", form.getBaseEntityManager().find(Terms.class, "CASH"));
        click(form, "saveButton");
        click(form, "approveButton");
        assertEquals("A", header("Status", number));
        assertEquals("admin", header("ApprovedBy", number));
    }

    @Test
    public void editedQuotationIsSaved() throws Exception {
        String number = quotation(item);
        click(form, "editButton");
        cell(form, "withdrawalTable", 5.0, 0, 1);
        click(form, "saveButton");
        assertEquals(5.0, line("OrderQuantity", number));
        // 5 × 120 gives 600.
        assertEquals(600.0, line("Amount", number));
    }

    @Test
    public void deleteCancelsTheQuotation() throws Exception {
        String number = quotation(item);
        click(form, "deleteButton");
        assertEquals("C", header("Status", number));
    }

    @Test
    public void printShowsTheQuotationAndCountsIt() throws Exception {
        String number = quotation(item);
        click(form, "printButton");
        String text = text(shownReport());
        // "240.00" is the 2 × 120 line amount.
        assertTrue(text, text.contains(number) && text.contains("Spec " + item) && text.contains("240.00"));
        // Printing increases PrintQT, from 0 to 1 here.
        assertEquals(1, header("PrintQT", number));
    }

    @Test
    public void printListShowsTheListedQuotations() throws Exception {
        String number = quotation(item);
        set(form, "customerCodeFilter", theCustomer());
        // "All" takes the status filter out of the way, so the new quotation is listed whatever
        // its status.
        choose(form, "statusFilter", "All");
        click(form, "filterButton");
        click(form, "printListButton");
        String text = text(shownReport());
        assertTrue(text, text.contains(number) && text.contains("Customer " + customer));
    }

    @Test
    public void sendMailsTheQuotationPdfToTheCustomer() throws Exception {
        String number = quotation(item);
        // dynamicPort lets the SMTP server bind whatever port is free; that port is then written
        // into the settings.
        GreenMail server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        server.start();
        // The four mail settings are saved first so the finally block can put them back.
        Object[] saved = {sql("SELECT Host FROM settings"), sql("SELECT Port FROM settings"), sql("SELECT Email FROM settings"), sql("SELECT Password FROM settings")};
        try {
            sql("UPDATE settings SET Host = '127.0.0.1', Port = ?, Email = 'sales@trading.test', Password = NULL", server.getSmtp().getPort());
            // Settings is removed from the JPA shared cache so the form reads the new host and
            // port instead of a cached copy.
            form.getBaseEntityManager().getEntityManagerFactory().getCache().evict(Settings.class);
            click(form, "sendToEmailButton");
            MimeMessage[] received = server.getReceivedMessages();
            assertEquals(1, received.length);
            // Exactly one message arrives, addressed to the customer code in lowercase at
            // trading.test.
            assertEquals(customer.toLowerCase() + "@trading.test", received[0].getAllRecipients()[0].toString());
            Multipart content = (Multipart) received[0].getContent();
            // Body part 1 is the attachment; its first page is read with PdfTextExtractor.
            assertEquals("Quotation.pdf", content.getBodyPart(1).getFileName());
            String text = new PdfTextExtractor(new PdfReader(content.getBodyPart(1).getInputStream())).getTextFromPage(1);
            assertTrue(text, text.contains(number) && text.contains("Spec " + item));
        } finally {
            sql("UPDATE settings SET Host = ?, Port = ?, Email = ?, Password = ?", saved);
            // The cache is evicted again after the restore, so later tests do not read the test
            // SMTP settings.
            form.getBaseEntityManager().getEntityManagerFactory().getCache().evict(Settings.class);
            server.stop();
        }
    }
}
