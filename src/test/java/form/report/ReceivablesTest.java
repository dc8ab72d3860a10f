/*
 * One test seeds four deliveries for one customer: an open one part-paid by a two-check payment,
 * one paid in full, one in a counter and one unposted. Loading Receivables must list only the open
 * delivery with its amount and balance. The test then opens that delivery's history through the
 * details button and reads the dialog's rows from the test thread.
 */
package form.report;

import control.ResultSetTable;

import entity.Customer;

import java.awt.Window;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import lookup.BaseLookup;
import lookup.DeliveryReceiptDetailsDialog;

import org.junit.Test;

import static form.report.ReceivableRows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Receivables (Customers > Receivables): a customer's open deliveries with amount and balance
 * totals (paid, countered and unposted ones left out), and the history of the selected one.
 */
public class ReceivablesTest {

    @Test
    public void openDeliveriesAndTheirHistory() throws Exception {
        login();
        String c = unique("VC");
        String open = c + "D1";
        customer(c, 0);
        item(c + "I", c + "G");
        delivery(open, c, "DRT", 'A', "01", day(-2), null);
        line(open, c + "I", 10, 100, 400);
        // The payment of 400 matches the 400 already marked paid on the open line.
        payment(c + "P", c, 'A', day(-1), open, 400);
        // Two check details of 200 each add up to the 400 payment and should appear together as
        // (CK1,CK2) in the history.
        for (String check : new String[] {"CK1", "CK2"})
            sql("INSERT INTO paymentdetails (PaymentNo, PaymentType, CheckNo, Amount, CreatedID, CreatedDate) VALUES (?, 'C', ?, 200, 'admin', NOW())", c + "P", check);
        // D2 is paid in full, 100 of 100, so nothing is left open.
        delivery(c + "D2", c, "DRT", 'A', "01", day(-2), null);
        line(c + "D2", c + "I", 1, 100, 100);
        // D3 carries a counter number, so it belongs to a counter even though no counter row is
        // inserted.
        delivery(c + "D3", c, "DRT", 'A', "01", day(-2), c + "K");
        line(c + "D3", c + "I", 1, 100, 0);
        // D4 has status 'N', so it is unposted.
        delivery(c + "D4", c, "DRT", 'N', "01", day(-2), null);
        line(c + "D4", c + "I", 1, 100, 0);

        final Receivables form = open(new Receivables(), "Receivables");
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
        assertEquals(1, table.getRowCount());
        assertEquals(open, table.getValueAt(0, 0));
        // The open line: 10 at 100 gives 1000.
        assertEquals(1000.0, ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue(), 0.001);
        // 1000 minus the 400 paid leaves 600.
        assertEquals(600.0, ((Number) ((JFormattedTextField) get(form, "balanceField")).getValue()).doubleValue(), 0.001);

        // The history dialog is modal, so it is opened later on the event thread and read here.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The row is selected first so the details button acts on the open delivery.
                table.setRowSelectionInterval(0, 0);
                ((javax.swing.JButton) getQuietly(form, "detailsButton")).doClick();
            }
        });
        DeliveryReceiptDetailsDialog dialog = null;
        // Polls up to 100 times at 50 ms, about five seconds, for a showing history dialog.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof DeliveryReceiptDetailsDialog && w.isShowing()) {
                    dialog = (DeliveryReceiptDetailsDialog) w;
                }
            }
        }
        assertNotNull(dialog);
        // Columns 1, 3 and 4 of each row are joined with spaces so the checks below can match
        // plain substrings.
        JTable history = get(dialog, "table");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < history.getRowCount(); i++) {
            rows.append(history.getValueAt(i, 1)).append(' ').append(history.getValueAt(i, 3)).append(' ').append(history.getValueAt(i, 4)).append('\n');
        }
        final DeliveryReceiptDetailsDialog shown = dialog;
        // The dialog is hidden and disposed on the event thread before the assertions, so a failed
        // check does not leave the modal dialog open.
        onEdt(new Runnable() {
            public void run() {
                shown.setVisible(false);
                shown.dispose();
            }
        });
        // Delivery 1000, check payment -400 and a balance of 600.
        assertTrue(rows.toString(), rows.toString().contains(open + " DELIVERY 1000.0"));
        assertTrue(rows.toString(), rows.toString().contains(c + "P CHECK PAYMENT (CK1,CK2) -400.0"));
        assertTrue(rows.toString(), rows.toString().contains("BALANCE 600.0"));
    }

    /**
     * Wraps get's checked exception so it can be called inside Runnable.run.
     */
    private static Object getQuietly(Object o, String name) {
        try {
            return get(o, name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
