/*
 * Posts deliveries, returns, payments and a memo for a fresh customer, including one dated before
 * the chosen start and some whose status keeps them off the ledger. The Customer Ledger form is
 * loaded from five days back. The test checks the row order and running balance, the totals for
 * each kind of document, and then the text of the printed statement.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Customer;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;

import org.junit.Test;

import static form.report.ReceivableRows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * CustomerTransaction (Customer Ledger): the balance brought forward, the customer's posted
 * deliveries, returns, payments and memos in date order with the running balance and totals,
 * and the statement of account printed with them.
 */
public class CustomerTransactionTest {

    /**
     * Reads a summary field's numeric value as a double, whatever Number subclass the formatted
     * field holds.
     */
    private double value(Object form, String field) throws Exception {
        return ((Number) ((JFormattedTextField) get(form, field)).getValue()).doubleValue();
    }

    @Test
    public void ledgerRunsTheBalanceAndPrintsTheStatement() throws Exception {
        login();
        String c = unique("LC");
        customer(c, 0);
        item(c + "I", c + "G");
        String before = c + "D0", dr = "M - MDRT01-" + c, ret = c + "RE", pay = c + "PY", memo = c + "CM";
        // Dated before the from-date, so its 1000 shows only inside the balance brought forward.
        delivery(before, c, "DRT", 'A', "01", day(-10), null);
        line(before, c + "I", 10, 100, 0);
        delivery(dr, c, "DRT", 'A', "01", day(-4), null);
        line(dr, c + "I", 5, 100, 0);
        // This delivery, the 'N' return and the 'C' payment carry distinct amounts (999, 777,
        // 888), so any of them reaching the ledger or print is easy to spot.
        delivery(c + "DN", c, "DRT", 'N', "01", day(-4), null);
        line(c + "DN", c + "I", 1, 999, 0);
        customerReturn(ret, c, 'A', day(-3), 100);
        customerReturn(c + "RN", c, 'N', day(-3), 777);
        payment(pay, c, 'A', day(-2), dr, 300);
        payment(c + "PC", c, 'C', day(-2), dr, 888);
        memo(memo, c, "01", day(-1), 50, 0);

        final CustomerTransaction form = open(new CustomerTransaction(), "Customer Ledger");
        final Customer customer = form.getBaseEntityManager().find(Customer.class, c);
        onEdt(new Runnable() {
            public void run() {
                try {
                    ((BaseLookup) get(form, "customerCodeField")).setEntity(customer);
                    ((JDateChooser) get(form, "fromDateField")).setDate(date(-5));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        click(form, "loadButton");
        ResultSetTable table = get(form, "resultTable");
        assertEquals(5, table.getRowCount());
        // Row 0 is the brought-forward line, which has no document number.
        String[] numbers = {null, dr, ret, pay, memo};
        // Running balance: 1000 forward, +500 delivery = 1500, -100 return = 1400, -300 payment =
        // 1100, +50 memo = 1150.
        double[] balances = {1000, 1500, 1400, 1100, 1150};
        for (int i = 0; i < 5; i++) {
            assertEquals(numbers[i], table.getValueAt(i, 0));
            assertEquals(balances[i], ((Number) table.getValueAt(i, 8)).doubleValue(), 0.001);
        }
        assertEquals("BALANCE FORWARD", table.getValueAt(0, 3));
        // The totals cover only rows inside the period; the 1000 brought forward is not in sales.
        assertEquals(500, value(form, "salesField"), 0.001);
        assertEquals(100, value(form, "returnsField"), 0.001);
        assertEquals(300, value(form, "paymentField"), 0.001);
        assertEquals(50, value(form, "memoField"), 0.001);
        // The closing balance equals the last running balance, 1150.
        assertEquals(1150, value(form, "balanceField"), 0.001);

        click(form, "printButton");
        String text = text(shownReport());
        assertTrue(text, text.contains("Customer " + c));
        assertTrue(text, text.contains("BALANCE FORWARD"));
        for (int i = 1; i < 5; i++) {
            assertTrue(text, text.contains(numbers[i]));
        }
        // A document before the from-date appears only in the forward balance, never by its
        // number.
        assertFalse(text, text.contains(before));
        assertFalse(text, text.contains("777.00") || text.contains("888.00"));
        // The statement prints the closing balance with a grouping separator, as 1,150.00.
        assertTrue(text, text.contains("1,150.00"));
    }
}
