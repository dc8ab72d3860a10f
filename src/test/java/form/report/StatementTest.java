/*
 * Checks the customer statement screen from end to end. Rows are seeded through ReceivableRows and
 * the form is opened. The customer is set on the event thread, Load fills the table and the total,
 * and Print renders a report whose text is searched. The row has to be selected before Print,
 * since the printed statement follows the selected counter.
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
 * Statement (Customers > Statement): a customer's counters with an open balance and their total,
 * and the statement (SOAList) of the selected counter.
 */
public class StatementTest {

    @Test
    public void listsOpenCountersAndPrintsTheSelectedStatement() throws Exception {
        login();
        String c = unique("SC");
        String open = c + "K1", paid = c + "K2", dr = "W - MDRT01-" + c;
        customer(c, 0);
        item(c + "I", c + "G");
        // The open counter's figures 800 and 300 differ by the 500 asserted in column 6 and in the
        // amount field. The second counter's 200 and 200 cancel out, which is why the table shows
        // a single row.
        counter(open, c, "01", day(-5), 800, 300);
        counter(paid, c, "01", day(-4), 200, 200);
        // The last argument links the delivery to the open counter. Its single line of 8 at 100
        // comes to that counter's 800, and the printed statement is expected to name it.
        delivery(dr, c, "DRT", 'A', "01", day(-6), open);
        line(dr, c + "I", 8, 100, 0);

        final Statement form = open(new Statement(), "Statement");
        final Customer customer = form.getBaseEntityManager().find(Customer.class, c);
        // Runnable.run cannot declare a checked exception, so anything setEntity throws is
        // rethrown unchecked.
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
        final ResultSetTable table = get(form, "resultTable");
        assertEquals(1, table.getRowCount());
        assertEquals(open, table.getValueAt(0, 0));
        assertEquals(500.0, ((Number) table.getValueAt(0, 6)).doubleValue(), 0.001);
        assertEquals(500.0, ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue(), 0.001);

        onEdt(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(0, 0);
            }
        });
        click(form, "printButton");
        String text = text(shownReport());
        assertTrue(text, text.contains(open));
        assertTrue(text, text.contains(dr));
        assertFalse(text, text.contains(paid));
    }
}
