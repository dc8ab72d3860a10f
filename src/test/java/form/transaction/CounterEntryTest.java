/*
 * Exercises the counter form on one customer's delivery, return and memo, all seeded in setUp. The
 * counter helper posts a counter of the chosen documents and reads back its number. stamp reads
 * the counter number that a document carries. The tests compare amounts, stamps and printed text,
 * with every expected amount built from a delivery of 300, a return of 50 subtracted and a memo of
 * 20 added.
 */
package form.transaction;

import entity.Area;
import entity.Customer;

import java.awt.event.AWTEventListener;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import static form.transaction.SalesRows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Counter: a customer's posted deliveries, returns and memos gathered under one counter number,
 * lines taken off again, delete, the four statements and the list.
 */
public class CounterEntryTest {

    private CounterEntry form;
    private String customer;
    private String delivery;
    private String customerReturn;
    private String memo;

    @Before
    public void setUp() throws Exception {
        login();
        customer = customer(100000);
        delivery = unique("DV");
        // 3 at 100 makes the 300 delivery, and the returned line id ties the return detail below
        // to this line.
        long line = withdrawal(delivery, "DRT", 'A', customer, unique("INV"), 0, item(100), 3, 100);
        customerReturn = unique("RE");
        // The return is approved and worth 50, which the counter subtracts and the statement
        // prints as -50.00.
        sql("INSERT INTO withdrawalreturn (ReturnNo, DocumentNo, CustomerCode, SiteCode, Status, ReturnDate, Amount, PaidAmount, CreatedID, CreatedDate) VALUES (?, ?, ?, '01', 'A', NOW(), 50, 0, 'admin', NOW())",
                customerReturn, "RD-" + customerReturn, customer);
        sql("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, CreatedID, CreatedDate) VALUES (?, ?, 0.5, 'admin', NOW())", customerReturn, line);
        memo = unique("CM");
        // The memo's 20 is added, so all three documents come to 300 - 50 + 20 = 270.
        sql("INSERT INTO memo (MemoNo, CustomerCode, SiteCode, MemoDate, Amount, Paid, Remarks, CreatedID, CreatedDate) VALUES (?, ?, '01', NOW(), 20, 0, 'freight', 'admin', NOW())", memo, customer);
        form = open(new CounterEntry(), "Counter");
    }

    /** A new counter of the customer with the documents, saved (the form's Post); returns its number. */
    private String counter(String... documents) throws Exception {
        click(form, "addButton");
        set(form, "customerCodeField", form.getBaseEntityManager().find(Customer.class, customer));
        set(form, "companyCodeField", form.getBaseEntityManager().find(Area.class, "01"));
        for (String document : documents) {
            pick(document);
            click(form, "addDetailButton");
        }
        click(form, "saveButton");
        // Reading by customer assumes this is the customer's only counter.
        return (String) sql("SELECT CounterNo FROM counter WHERE CustomerCode = ?", customer);
    }

    /**
     * A null result means the document is not, or is no longer, in any counter.
     */
    private Object stamp(String table, String key, String number) throws Exception {
        return sql("SELECT CounterNo FROM " + table + " WHERE " + key + " = ?", number);
    }

    @Test
    public void counterStampsItsNumberOnTheDocuments() throws Exception {
        String number = counter(delivery, customerReturn, memo);
        assertTrue(number, number.startsWith("CR01-"));
        assertEquals("CR", sql("SELECT Type FROM counter WHERE CounterNo = ?", number));
        assertEquals(270.0, sql("SELECT Amount FROM counter WHERE CounterNo = ?", number));
        assertEquals(number, stamp("withdrawalsummary", "WithdrawalNo", delivery));
        assertEquals(number, stamp("withdrawalreturn", "ReturnNo", customerReturn));
        assertEquals(number, stamp("memo", "MemoNo", memo));
    }

    @Test
    public void deletedLineLeavesTheCounter() throws Exception {
        // Removing the memo line from a counter of delivery plus memo (320) leaves the delivery's
        // 300.
        String number = counter(delivery, memo);
        click(form, "editButton");
        final JTable lines = get(form, "detailTable");
        assertTrue(select(form, "detailTable", memo));
        click(form, "deleteDetailButton");
        click(form, "saveButton");
        assertNull(stamp("memo", "MemoNo", memo));
        assertEquals(number, stamp("withdrawalsummary", "WithdrawalNo", delivery));
        assertEquals(300.0, sql("SELECT Amount FROM counter WHERE CounterNo = ?", number));
        // The table fetched before the edit is the same component, so after the save it shows only
        // the delivery line.
        assertEquals(1, lines.getRowCount());
    }

    @Test
    public void memoCountsTheSameWhenTheCounterIsEdited() throws Exception {
        String number = counter(delivery, customerReturn, memo);
        click(form, "editButton");
        // Dropping the return from 270 leaves 300 + 20 = 320, so the memo counts the same as on
        // the first save.
        assertTrue(select(form, "detailTable", customerReturn));
        click(form, "deleteDetailButton");
        click(form, "saveButton");
        assertEquals(320.0, sql("SELECT Amount FROM counter WHERE CounterNo = ?", number));
    }

    @Test
    public void deleteRemovesTheCounterAndFreesItsDocuments() throws Exception {
        String number = counter(delivery, customerReturn);
        click(form, "deleteButton");
        assertNull(sql("SELECT CounterNo FROM counter WHERE CounterNo = ?", number));
        assertNull(stamp("withdrawalsummary", "WithdrawalNo", delivery));
        assertNull(stamp("withdrawalreturn", "ReturnNo", customerReturn));
    }

    @Test
    public void printShowsTheFourStatements() throws Exception {
        String number = counter(delivery, customerReturn, memo);
        // untick sits in finally so that the listener tick returns is removed even if the click
        // throws. This keeps it from acting on later tests.
        AWTEventListener formats = tick("SOA Item", "SOA Per Item Class", "Counter Item Class", "SOA Per Shipment");
        try {
            click(form, "printPreviewButton");
        } finally {
            untick(formats);
        }
        StringBuilder names = new StringBuilder();
        // One report per chosen format is taken in turn, and each is expected to show the counter
        // number and the 270.00 total.
        for (int i = 0; i < 4; i++) {
            net.sf.jasperreports.engine.JasperPrint print = shownReport();
            String text = text(print);
            assertTrue(print.getName() + ": " + text, text.contains(number) && text.contains("270.00"));
            names.append(print.getName()).append(' ');
        }
        assertEquals(4, names.toString().split(" ").length);
        // The trailing space in "CounterItemClass " tells that report name apart from
        // "CounterItemClass1", which would otherwise match both checks.
        assertTrue(names.toString(), names.toString().contains("SOAList") && names.toString().contains("CounterWaybill")
                && names.toString().contains("CounterItemClass ") && names.toString().contains("CounterItemClass1"));
    }

    @Test
    public void statementListsTheDocumentsOfTheCounter() throws Exception {
        counter(delivery, customerReturn, memo);
        AWTEventListener formats = tick("SOA Item");
        try {
            click(form, "printPreviewButton");
        } finally {
            untick(formats);
        }
        String text = text(shownReport());
        assertTrue(text, text.contains(delivery) && text.contains(customerReturn) && text.contains(memo) && text.contains("-50.00"));
    }

    @Test
    public void printListShowsTheCounters() throws Exception {
        String number = counter(delivery);
        click(form, "printListButton");
        String text = text(shownReport());
        assertTrue(text.contains(number) && text.contains("Customer " + customer));
    }
}
