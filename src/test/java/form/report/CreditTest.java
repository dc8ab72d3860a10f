/*
 * Builds two customers with credit limits of 1000 and 5000 and a mix of counted and uncounted
 * receivables, then opens the Credit Limit form for each in turn. A shared helper picks the
 * customer and the status filter and presses Load. The assertions read the balance, credit-left
 * and mark columns of the one result row and the form's summary fields.
 */
package form.report;

import control.ResultSetTable;

import entity.Customer;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

import lookup.BaseLookup;

import org.junit.Test;

import static form.report.ReceivableRows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Credit (Customers > Credit Limit): the balance counted as Customer.getBalance counts it, the
 * credit left, and the customers with no credit left marked and picked out by "Over Limit".
 */
public class CreditTest {

    /**
     * Set once the form is opened; load reads its entity manager and widgets, so it must not run
     * before that.
     */
    private Credit form;

    private void load(final String customerCode, final String show) throws Exception {
        final Customer customer = form.getBaseEntityManager().find(Customer.class, customerCode);
        // The reflective get throws checked exceptions, which Runnable.run cannot declare, so they
        // are rethrown unchecked.
        onEdt(new Runnable() {
            public void run() {
                try {
                    ((BaseLookup) get(form, "customerCodeField")).setEntity(customer);
                    ((JComboBox) get(form, "statusField")).setSelectedItem(show);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Pressed only after both filters are set, so the query sees the chosen customer and
        // status.
        click(form, "loadButton");
    }

    @Test
    public void marksCustomersOverTheirLimit() throws Exception {
        login();
        String over = unique("CO"), within = unique("CW");
        customer(over, 1000);
        customer(within, 5000);
        item(over + "I", over + "G");
        // Open: 700 of deliveries, 200 of memo, 200 of counter; the paid line, the delivery in the
        // counter and the pending delivery do not count.
        delivery(over + "D1", over, "DRT", 'A', "01", day(-3), null);
        line(over + "D1", over + "I", 10, 100, 300);
        delivery(over + "D2", over, "SI", 'A', "01", day(-3), null);
        line(over + "D2", over + "I", 1, 100, 100);
        delivery(over + "D3", over, "DRT", 'A', "01", day(-3), over + "K");
        line(over + "D3", over + "I", 1, 500, 0);
        delivery(over + "D4", over, "DRT", 'N', "01", day(-3), null);
        line(over + "D4", over + "I", 1, 900, 0);
        memo(over + "M", over, "01", day(-2), 200, 0);
        counter(over + "K", over, "01", day(-1), 500, 300);
        delivery(within + "D", within, "DRT", 'A', "01", day(-3), null);
        line(within + "D", over + "I", 7, 100, 0);

        form = open(new Credit(), "Credit Limit");
        load(over, "All");
        ResultSetTable table = get(form, "resultTable");
        assertEquals(1, table.getRowCount());
        // 1100 = 700 open on deliveries + 200 memo + 200 left on the counter (500 less 300).
        assertEquals(1100.0, ((Number) table.getValueAt(0, 3)).doubleValue(), 0.001);
        // Ties the column to the entity's own balance, so the two ways of counting must agree.
        assertEquals(form.getBaseEntityManager().find(Customer.class, over).getBalance(), ((Number) table.getValueAt(0, 3)).doubleValue(), 0.001);
        // Credit left is limit minus balance: 1000 - 1100 = -100, which is what makes the row OVER
        // LIMIT.
        assertEquals(-100.0, ((Number) table.getValueAt(0, 4)).doubleValue(), 0.001);
        assertEquals("OVER LIMIT", table.getValueAt(0, 5));
        // One customer is listed, and it is over its limit.
        assertEquals(1, ((Number) ((JFormattedTextField) get(form, "overLimitField")).getValue()).intValue());
        assertEquals(1100.0, ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue(), 0.001);

        // The same table component is reused; a reload replaces its rows.
        load(within, "All");
        assertEquals(1, table.getRowCount());
        // 5000 limit less 7 × 100 open = 4300.
        assertEquals(4300.0, ((Number) table.getValueAt(0, 4)).doubleValue(), 0.001);
        assertEquals("", table.getValueAt(0, 5));
        // With the Over Limit filter, a customer that still has credit left is not listed at all.
        load(within, "Over Limit");
        assertEquals(0, table.getRowCount());
    }
}
