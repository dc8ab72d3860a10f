/*
 * Creates three same-day sales orders for one customer (posted, cancelled and draft) over two
 * items in two groups, with an item class on one of the items. It then drives the Pending Sales
 * Order form. The load helper sets the status and the customer, group, item and class lookups on
 * the event thread and presses Load, but leaves the dates alone, so a date a test sets before
 * calling it stays in force. The tests check rows, balances and totals per filter, the merging of
 * like lines, the clipboard copy, and the three Jasper prints.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import entity.Customer;
import entity.Item;
import entity.Itemgroup;
import entity.Itemsub;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Before;
import org.junit.Test;

import static form.report.Rows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Reports > Sales > Pending Sales Order: sales order (DR) lines by status with totals, copy and
 * the three printouts.
 */
public class PendingOrderTest {

    /**
     * Opened afresh at the end of each setUp.
     */
    private PendingOrder form;
    /**
     * Prefix for every code this test makes, keeping its rows apart from other data.
     */
    private String code;

    /**
     * Orders of today: posted (10 of A at 20 with 4 delivered, 5 of B at 10 all delivered),
     * cancelled (3 of A) and a draft (7 of A) that is never listed.
     */
    @Before
    public void setUp() throws Exception {
        login();
        code = unique("PN");
        group(code + "G1");
        group(code + "G2");
        // An item class given to item A only, so the class filter should find only A's lines.
        sql("INSERT INTO itemsub (ItemsubCode, ItemsubDesc, Status, CreatedID, CreatedDate) VALUES (?, 'Class', 'A', 'admin', NOW())", code + "S");
        item(code + "A", code + "G1", code + "S", 20, 12);
        item(code + "B", code + "G2", null, 10, 6);
        customer(code);
        // Posted order: A has 10 ordered with 4 delivered (6 still due); B has 5 ordered, all 5
        // delivered.
        header(code + "1", "DR", 'A', code, new Date());
        line(code + "1", code + "A", 10, 4, 20, null, null);
        line(code + "1", code + "B", 5, 5, 10, null, null);
        header(code + "2", "DR", 'C', code, new Date());
        line(code + "2", code + "A", 3, 0, 20, null, null);
        header(code + "3", "DR", 'N', code, new Date());
        line(code + "3", code + "A", 7, 0, 20, null, null);
        form = open(new PendingOrder(), "Pending Sales Order");
    }

    /** Loads the test customer's lines with the default dates (six months back to today). */
    private JTable load(final String status, final String group, final String item, final String itemClass) throws Exception {
        final EntityManager em = form.getBaseEntityManager();
        final JComboBox statusField = get(form, "statusField");
        final BaseLookup customer = get(form, "customerCodeField");
        final BaseLookup groupField = get(form, "itemGroupCodeField");
        final BaseLookup itemField = get(form, "itemCodeField");
        final BaseLookup classField = get(form, "itemDescField");
        onEdt(new Runnable() {
            public void run() {
                statusField.setSelectedItem(status);
                customer.setEntity(em.find(Customer.class, code));
                // A null argument clears the lookup, turning that filter off.
                groupField.setEntity(group == null ? null : em.find(Itemgroup.class, group));
                itemField.setEntity(item == null ? null : em.find(Item.class, item));
                classField.setEntity(itemClass == null ? null : em.find(Itemsub.class, itemClass));
            }
        });
        click(form, "loadButton");
        return get(form, "resultTable");
    }

    private void assertTotals(double quantity, double amount) throws Exception {
        assertEquals(quantity, ((Number) ((JFormattedTextField) get(form, "quantityField")).getValue()).doubleValue(), 0.001);
        assertEquals(amount, ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue(), 0.001);
    }

    @Test
    public void loadsOrderLinesByStatusAndFilters() throws Exception {
        // Pending shows lines with quantity still due, which is only order 1's item A.
        JTable table = load("Pending", null, null, null);
        assertEquals(1, table.getRowCount());
        assertEquals(code + "1", table.getValueAt(0, 0));
        assertEquals("Spec " + code + "A", table.getValueAt(0, 6));
        // Balance column: 10 ordered − 4 delivered = 6.
        assertEquals(6.0, table.getValueAt(0, 10));
        // The totals are of ordered quantity and amount: 10, and 10 × 20 = 200.
        assertTotals(10, 200);

        // Delivered shows the fully delivered B line: 5 at 10 = 50.
        table = load("Delivered", null, null, null);
        assertEquals(1, table.getRowCount());
        assertEquals("Spec " + code + "B", table.getValueAt(0, 6));
        assertTotals(5, 50);

        table = load("Cancel", null, null, null);
        assertEquals(code + "2", table.getValueAt(0, 0));
        // Cancelled order 2: 3 × 20 = 60.
        assertTotals(3, 60);

        assertEquals(3, load("All", null, null, null).getRowCount());
        // All covers the posted and cancelled lines but not the draft: 10 + 5 + 3 = 18, and 200 +
        // 50 + 60 = 310.
        assertTotals(18, 310);
        assertEquals(1, load("All", code + "G2", null, null).getRowCount());
        // Item A is on orders 1 and 2.
        assertEquals(2, load("All", null, code + "A", null).getRowCount());
        // The class filter matches item A's two lines.
        assertEquals(2, load("All", null, null, code + "S").getRowCount());

        final JDateChooser from = get(form, "fromDateField");
        onEdt(new Runnable() {
            public void run() {
                // A from-date of tomorrow is after every order; load keeps it because load sets no
                // dates.
                from.setDate(day(1));
            }
        });
        assertEquals(0, load("All", null, null, null).getRowCount());
    }

    @Test
    public void linesOfOneItemAtOneCostAddUp() throws Exception {
        // A second A line on order 1, at the same price of 20, with nothing delivered.
        line(code + "1", code + "A", 2, 0, 20, null, null);
        JTable table = load("Pending", null, null, null);
        // It merges with the first A line: balance 6 + 2 = 8, quantity 10 + 2 = 12, amount 200 +
        // 40 = 240.
        assertEquals(1, table.getRowCount());
        assertEquals(8.0, table.getValueAt(0, 10));
        assertTotals(12, 240);
    }

    @Test
    public void copiesTheShownColumns() throws Exception {
        load("Pending", null, null, null);
        click(form, "copyButton");
        // A header row plus one row for the single pending line, with cells split by tabs.
        String[] lines = ((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)).split("\n");
        assertEquals(2, lines.length);
        assertEquals("System #\tC/O\tCustomer\tOrdered Date\tAgent\tBrand\tDescription\tItem Class\tOrdered Qty\tDelivered Qty\tBalance\tBuyUnit\tCost\tPrice\tAmount", lines[0]);
        assertTrue(lines[1], lines[1].startsWith(code + "1\tPO-" + code + "1\tCustomer " + code + "\t"));
        // Tail: 10 ordered, 4 delivered, balance 6, the unit, an empty cost cell, price 20, amount
        // 200.
        assertTrue(lines[1], lines[1].endsWith("\t10.0\t4.0\t6.0\tPCS\t\t20.0\t200.0"));
    }

    @Test
    public void printsPerCustomerItemGroupAndItem() throws Exception {
        load("All", null, null, null);

        click(form, "itemCustomerButtton");
        JasperPrint print = shownReport();
        assertEquals("PendingReport", print.getName());
        String text = text(print);
        assertTrue(text, text.contains("Prepared by: Administrator, System"));
        assertTrue(text, text.contains("Customer " + code + " " + code + "1 PO-" + code + "1"));
        // The pending A line of order 1 as printed: 10 ordered, 4 delivered, 6 due, price 20.00,
        // amount 200.00.
        assertTrue(text, text.contains("10 4 6 PCS 20.00 200.00 A"));
        assertTrue(text, text.contains(code + "2"));
        assertTrue(text, text.contains("Customer total 310.00"));

        click(form, "printAgentGPM");
        print = shownReport();
        assertEquals("PendingPerCustomer", print.getName());
        text = text(print);
        assertTrue(text, text.contains("Group " + code + "G1"));
        // Group G1 holds both A lines, 200 + 60 = 260; group G2 holds B's 50.
        assertTrue(text, text.contains("Brand total 260.00"));
        assertTrue(text, text.contains("Brand total 50.00"));
        assertTrue(text, text.contains("Customer total 310.00"));

        click(form, "customerGPMButton");
        print = shownReport();
        assertEquals("PendingPerItem", print.getName());
        text = text(print);
        assertTrue(text, text.contains("Spec " + code + "A"));
        // The per-item print splits the same way: A 260, B 50, grand total 310.
        assertTrue(text, text.contains("Item total 260.00"));
        assertTrue(text, text.contains("Item total 50.00"));
        assertTrue(text, text.contains("Total 310.00"));
    }
}
