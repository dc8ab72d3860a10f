/*
 * One test seeds a customer with two deliveries at different sites, a part-paid memo and a
 * part-paid counter. It then loads the Customer Balances form for that customer and checks the
 * single summary row, the total field and the printed aging.
 */
package form.report;

import control.ResultSetTable;

import entity.Customer;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;

import org.junit.Test;

import static form.report.ReceivableRows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * ReceivablesPerCustomer (Customers > Customer Balances): a customer's open deliveries, memos and
 * counters at the login site, other sites left out, and the aging with details of the site.
 */
public class ReceivablesPerCustomerTest {

    @Test
    public void balancesAtTheSiteAndAgingPrint() throws Exception {
        login();
        // A unique prefix keeps the rows of repeated runs from colliding.
        String c = unique("BC");
        customer(c, 0);
        item(c + "I", c + "G");
        // a delivery number as long as the DR form makes them, which the aging prints whole
        String dr = "M - MDRT01-" + c;
        // A 45-day-old delivery at site 01. One line of 10 at 100 with 300 paid leaves 700 open.
        delivery(dr, c, "DRT", 'A', "01", day(-45), null);
        line(dr, c + "I", 10, 100, 300);
        // A delivery at site 02. It must count toward neither the totals nor the printout.
        delivery(c + "D2", c, "MN", 'A', "02", day(-5), null);
        line(c + "D2", c + "I", 1, 999, 0);
        memo(c + "M", c, "01", day(-2), 200, 50);
        counter(c + "K", c, "01", day(-1), 500, 100);

        final ReceivablesPerCustomer form = open(new ReceivablesPerCustomer(), "Customer Balances");
        final Customer customer = form.getBaseEntityManager().find(Customer.class, c);
        // The lookup is set on the event thread, and its checked exception is rethrown unchecked
        // because run() cannot throw it.
        onEdt(new Runnable() {
            public void run() {
                try {
                    ((BaseLookup) get(form, "customerCodeField")).setEntity(customer);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        click(form, "loadButton");
        ResultSetTable table = get(form, "resultTable");
        assertEquals(1, table.getRowCount());
        // Deliveries 700, memo 200 - 50 = 150, counter 500 - 100 = 400, total 1250, read from
        // columns 2 to 5 of the single row.
        double[] expected = {700, 150, 400, 1250};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], ((Number) table.getValueAt(0, 2 + i)).doubleValue(), 0.001);
        }
        assertEquals(1250.0, ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue(), 0.001);

        click(form, "printButton");
        String text = text(shownReport());
        assertTrue(text, text.contains("Customer " + c));
        assertTrue(text, text.contains(dr) && text.contains(c + "M") && text.contains(c + "K"));
        // The site 02 delivery must be absent from the aging.
        assertFalse(text, text.contains(c + "D2"));
        assertTrue(text, text.contains("1,250.00"));
    }
}
