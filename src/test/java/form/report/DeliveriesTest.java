/*
 * Sets up one sales order with two lines, a stock receipt, and three deliveries drawn from it with
 * posted, pending and cancelled status, then drives the Deliveries report form. The load helper
 * fills the status, customer, group, item and date filters on the event thread and presses Load.
 * The tests check the rows and the quantity and amount totals. They also check the tab-separated
 * text that Copy places on the system clipboard, and the name and text of each of the three Jasper
 * prints.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import entity.Customer;
import entity.Item;
import entity.Itemgroup;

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
 * Reports > Sales > Deliveries: posted and pending deliveries (DRT) with totals, copy and the
 * three printouts.
 */
public class DeliveriesTest {

    /**
     * A fresh form for each test, opened at the end of setUp.
     */
    private Deliveries form;
    /**
     * Unique prefix for every code made in setUp, keeping this run's rows apart from earlier data.
     */
    private String code;

    /**
     * One sales order (10 of A, 5 of B, 4 and 2 delivered) and three deliveries from it two days
     * ago: posted (4 of A at 25, from a receipt costing 15), pending (2 of B at 30) and cancelled.
     */
    @Before
    public void setUp() throws Exception {
        login();
        code = unique("DL");
        group(code + "G1");
        group(code + "G2");
        item(code + "A", code + "G1", null, 25, 15);
        item(code + "B", code + "G2", null, 30, 20);
        customer(code);
        header(code + "O", "DR", 'A', code, day(-3));
        // The order line ids are kept so each delivery line can point back to its order line.
        long orderA = line(code + "O", code + "A", 10, 4, 25, null, null);
        long orderB = line(code + "O", code + "B", 5, 2, 30, null, null);
        // The receipt id ties the posted delivery to the receipt's cost of 15.
        long received = receipt(code + "R", code + "A", 50, 15, day(-5));
        header(code + "P", "DRT", 'A', code, day(-2));
        line(code + "P", code + "A", 4, 0, 25, orderA, received);
        header(code + "N", "DRT", 'N', code, day(-2));
        line(code + "N", code + "B", 2, 0, 30, orderB, null);
        // Cancelled, so it is absent even when All is chosen.
        header(code + "X", "DRT", 'C', code, day(-2));
        line(code + "X", code + "A", 1, 0, 25, orderA, null);
        form = open(new Deliveries(), "Deliveries");
    }

    /** Loads the test customer's deliveries; group and item codes may be null. */
    private JTable load(final String status, final String group, final String item, final Date to) throws Exception {
        // Widgets and the entity manager are fetched before the runnable, so only Swing and lookup
        // calls happen on the event thread.
        final EntityManager em = form.getBaseEntityManager();
        final JComboBox statusField = get(form, "statusField");
        final BaseLookup customer = get(form, "customerCodeField");
        final BaseLookup groupField = get(form, "itemGroupCodeField");
        final BaseLookup itemField = get(form, "itemCodeField");
        final JDateChooser from = get(form, "fromDateField");
        final JDateChooser toField = get(form, "toDateField");
        onEdt(new Runnable() {
            public void run() {
                statusField.setSelectedItem(status);
                customer.setEntity(em.find(Customer.class, code));
                // A null code clears the lookup, turning that filter off.
                groupField.setEntity(group == null ? null : em.find(Itemgroup.class, group));
                itemField.setEntity(item == null ? null : em.find(Item.class, item));
                // From a week back, which takes in the deliveries dated two days ago; the to-date
                // comes from the caller.
                from.setDate(day(-7));
                toField.setDate(to);
            }
        });
        click(form, "loadButton");
        return get(form, "resultTable");
    }

    /**
     * Checks the summary fields that sum the quantity and amount of the listed rows.
     */
    private void assertTotals(double quantity, double amount) throws Exception {
        assertEquals(quantity, ((Number) ((JFormattedTextField) get(form, "quantityField")).getValue()).doubleValue(), 0.001);
        assertEquals(amount, ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue(), 0.001);
    }

    @Test
    public void loadsDeliveriesByStatusCustomerGroupAndItem() throws Exception {
        // Posted and pending only: quantity 4 + 2 = 6, amount 4 × 25 + 2 × 30 = 160.
        JTable table = load("All", null, null, new Date());
        assertEquals(2, table.getRowCount());
        assertTotals(6, 160);

        table = load("Posted", null, null, new Date());
        assertEquals(1, table.getRowCount());
        assertEquals(code + "P", table.getValueAt(0, 0));
        assertEquals("PO-" + code + "O", table.getValueAt(0, 1));
        assertEquals("Customer " + code, table.getValueAt(0, 2));
        // Read through getModel because not every model column is shown; column 9 is the 4
        // dispatched and column 11 the cost of 15 from the linked receipt.
        assertEquals(4.0, table.getModel().getValueAt(0, 9));
        assertEquals(15.0, table.getModel().getValueAt(0, 11));
        assertEquals(6.0, table.getModel().getValueAt(0, 23));
        assertTotals(4, 100);

        table = load("Pending", null, null, new Date());
        assertEquals(1, table.getRowCount());
        assertEquals(code + "N", table.getValueAt(0, 0));
        assertTotals(2, 60);

        // Only the pending delivery is of item B, which is in group G2.
        assertEquals(1, load("All", code + "G2", null, new Date()).getRowCount());
        assertEquals(code + "P", load("All", null, code + "A", new Date()).getValueAt(0, 0));
        // A to-date of three days ago ends before the deliveries, so nothing loads and both totals
        // drop back to zero.
        assertEquals(0, load("All", null, null, day(-3)).getRowCount());
        assertTotals(0, 0);
    }

    @Test
    public void copiesTheShownColumns() throws Exception {
        load("Posted", null, null, new Date());
        click(form, "copyButton");
        // Copy puts a header row plus one line per shown row on the clipboard, with cells split by
        // tabs.
        String[] lines = ((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)).split("\n");
        assertEquals(2, lines.length);
        assertEquals("System #\tC/O\tCustomer\tDelivery Date\tAgent\tBrand\tDescription\tItem Class\tDispatched\tBuyUnit\tCost\tPrice\tAmount", lines[0]);
        assertTrue(lines[1], lines[1].startsWith(code + "P\tPO-" + code + "O\tCustomer " + code + "\t"));
        // Tail: 4 dispatched, the unit, cost 15, price 25, amount 100; model columns that are not
        // shown are not copied.
        assertTrue(lines[1], lines[1].endsWith("\t4.0\tPCS\t15.0\t25.0\t100.0"));
    }

    @Test
    public void printsDailyDeliveryWaybillAndDeliveredOrders() throws Exception {
        load("All", null, null, new Date());

        // Each print button shows a report, which the test reads back through shownReport to check
        // its name and text.
        click(form, "itemCustomerButtton");
        JasperPrint print = shownReport();
        assertEquals("Daily Delivery", print.getName());
        String text = text(print);
        assertTrue(text, text.contains("Prepared by: Administrator, System"));
        assertTrue(text, text.contains(code + "P PO-" + code + "O Customer " + code));
        assertTrue(text, text.contains(code + "N"));
        // The daily list totals both listed deliveries: 100 + 60.
        assertTrue(text, text.contains("Total 160.00"));

        click(form, "printAgentGPM");
        print = shownReport();
        assertEquals("DeliveredWaybill", print.getName());
        text = text(print);
        assertTrue(text, text.contains("Waybill: WB-" + code + "N   Vessel: MV Test"));
        assertTrue(text, text.contains("Waybill: WB-" + code + "P"));
        // The waybill total of the posted delivery: 4 × 25 = 100.
        assertTrue(text, text.contains("Waybill total 100.00"));

        click(form, "customerGPMButton");
        print = shownReport();
        assertEquals("CustomerGPM", print.getName());
        text = text(print);
        assertTrue(text, text.contains("Customer " + code));
        // Gross profit 40 = amount 100 less a cost of 4 × 15 = 60.
        assertTrue(text, text.contains("4 4 PCS 15.00 25.00 100.00 40.00"));
        assertTrue(text, text.contains("Customer total 160.00"));
    }
}
