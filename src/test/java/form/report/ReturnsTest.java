/*
 * One test seeds a delivery line of 10 at 50 and two returns against it, one posted and one
 * pending. Loading Returns for the customer must list both returned lines with their quantity and
 * amount totals. The Posted filter must then keep only the posted return, and printing the
 * selected row gives that return's form.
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
 * Returns (Reports > Sales > Returns): a customer's returned lines with quantity and amount
 * totals, the status filter, and the return form of the selected return.
 */
public class ReturnsTest {

    @Test
    public void listsReturnedLinesAndPrintsTheSelectedReturn() throws Exception {
        login();
        String c = unique("RC");
        String dr = unique("DRT");
        String posted = unique("RE");
        String pending = unique("RE");
        customer(c, 0);
        item(c + "I", c + "G");
        delivery(dr, c, "DRT", 'A', "01", day(-3), null);
        // The line's WithdrawalID is kept so both returns point at the same delivery line.
        long line = line(dr, c + "I", 10, 50, 0);
        // The posted return: 2 units at 50 gives 100. The pending one below is 3 at 50, so 150.
        customerReturn(posted, c, 'A', day(-2), 100);
        returnLine(posted, line, 2);
        customerReturn(pending, c, 'N', day(-1), 150);
        returnLine(pending, line, 3);

        final Returns form = open(new Returns(), "Returns");
        final Customer customer = form.getBaseEntityManager().find(Customer.class, c);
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
        assertEquals(2, table.getRowCount());
        assertEquals(posted, table.getValueAt(0, 0));
        // Column 5 shows the group description that item() stored, not the group code.
        assertEquals("Brand " + c + "G", table.getValueAt(0, 5));
        // 2 + 3 = 5 units and 100 + 150 = 250 while no status filter is set.
        assertEquals(5.0, ((Number) ((JFormattedTextField) get(form, "quantityField")).getValue()).doubleValue(), 0.001);
        assertEquals(250.0, ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue(), 0.001);

        final JComboBox status = get(form, "statusField");
        onEdt(new Runnable() {
            public void run() {
                // Choosing Posted takes effect only after the reload that follows.
                status.setSelectedItem("Posted");
            }
        });
        click(form, "loadButton");
        assertEquals(1, table.getRowCount());
        assertEquals(100.0, ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue(), 0.001);

        onEdt(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(0, 0);
            }
        });
        // The printout must show the posted return and its delivery number, and 100.00 but not the
        // pending 150.00.
        click(form, "printButton");
        String text = text(shownReport());
        assertTrue(text, text.contains(posted));
        assertTrue(text, text.contains(dr));
        assertTrue(text, text.contains("100.00"));
        assertFalse(text, text.contains("150.00"));
    }
}
