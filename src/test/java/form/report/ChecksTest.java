/*
 * Sets up a customer, a bank, a receipt and a payment voucher with four payment lines on one
 * deposit date, then loads pending checks for that date. Only the receipt's two C lines appear,
 * totalling 1,500. Ticking Paid on the 1,000 check and saving sets it to A with approver and
 * update fields filled, leaves the 500 check at N, and reloads the list: pending shows 500 and
 * cleared shows 1,000.
 */
package form.report;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import com.toedter.calendar.JDateChooser;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Customer Transactions > Checks: the pending checks received on a deposit date, clearing one
 * with the Paid tick, and what Save writes.
 */
public class ChecksTest {

    private Checks form;

    /**
     * Inserts one payment line with status N under the test bank and returns its id, read back as
     * the largest PaymentDetailsID for that payment.
     */
    private long check(String payment, char type, String checkNo, double amount, String depositDate) throws Exception {
        sql("INSERT INTO paymentdetails (PaymentNo, PaymentType, BankCode, CheckNo, DepositDate, Amount, Adjustment, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, ?, 0, 'N', 'admin', NOW())",
                payment, String.valueOf(type), bank, checkNo, depositDate, amount);
        return ((Number) sql("SELECT MAX(PaymentDetailsID) FROM paymentdetails WHERE PaymentNo = ?", payment)).longValue();
    }

    /**
     * Set by the test before any line is inserted, because check uses it as the bank code.
     */
    private String bank;

    /**
     * The status is chosen on the combo before Load is clicked, so the load uses that filter.
     */
    private void load(final String status) throws Exception {
        final JComboBox<?> statusField = get(form, "statusField");
        onEdt(new Runnable() {
            public void run() {
                statusField.setSelectedItem(status);
            }
        });
        click(form, "loadButton");
    }

    private double amount() throws Exception {
        // Reads the form's total as a Number so it can be compared as a double within a tolerance.
        return ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue();
    }

    @Test
    public void clearingACheckStampsAndSavesIt() throws Exception {
        login();
        // A deposit date of its own, so only this run's checks fall in the range.
        Calendar day = Calendar.getInstance();
        day.set(2090, Calendar.JANUARY, 1);
        // nextInt(20000) adds 0 to 19,999 days, spreading runs over about 55 years from 2090.
        day.add(Calendar.DAY_OF_MONTH, new Random().nextInt(20000));
        final Date deposit = day.getTime();
        // The stored time is 10:00, yet from and to are both set to that date, so the range has to
        // take in the whole day.
        String depositDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(deposit) + " 10:00:00";

        String customer = unique("C");
        bank = unique("B");
        sql("INSERT INTO customer (CustomerCode, CustomerName, Status, Type, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'R', 'admin', NOW())", customer, "Customer " + customer);
        sql("INSERT INTO bank (BankCode, BankName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", bank, "Bank " + bank);
        String receipt = unique("CR");
        sql("INSERT INTO paymentsummary (PaymentNo, Type, Status, CustomerCode, SiteCode, PaymentDate, Advance, PreparedBy, CreatedID, CreatedDate) VALUES (?, 'R', 'A', ?, '01', NOW(), 0, 'admin', 'admin', NOW())", receipt, customer);
        String voucher = unique("PY");
        sql("INSERT INTO paymentsummary (PaymentNo, Type, Status, SiteCode, PaymentDate, Advance, PreparedBy, CreatedID, CreatedDate) VALUES (?, 'P', 'A', '01', NOW(), 0, 'admin', 'admin', NOW())", voucher);
        long cleared = check(receipt, 'C', unique("K"), 1000, depositDate);
        long pending = check(receipt, 'C', unique("K"), 500, depositDate);
        // A type O line with no check number on the same receipt, which the pending list must
        // leave out.
        check(receipt, 'O', null, 300, depositDate);
        // A check on the P-type voucher; only two rows load, so it is left out too.
        check(voucher, 'C', unique("K"), 200, depositDate);

        form = open(new Checks(), "Checks");
        final JDateChooser from = get(form, "fromDateField");
        final JDateChooser to = get(form, "toDateField");
        onEdt(new Runnable() {
            public void run() {
                from.setDate(deposit);
                to.setDate(deposit);
            }
        });
        load("Pending");
        final JTable table = get(form, "checksTable");
        assertEquals(2, table.getRowCount());
        // 1,000 + 500 = 1,500, the two C checks on the receipt.
        assertEquals(1500, amount(), 0.001);

        // Tick Paid (column 6) on the 1,000 check, as the user does, then save.
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < table.getRowCount(); i++) {
                    // Column 5 holds the amount; the row is found by value because its position is
                    // not relied on.
                    if (((Number) table.getValueAt(i, 5)).doubleValue() == 1000) {
                        table.setValueAt(true, i, 6);
                        // Ticking Paid fills column 7 at once, before any save.
                        assertNotNull(table.getValueAt(i, 7));
                    }
                }
            }
        });
        click(form, "saveButton");

        assertEquals("A", sql("SELECT Status FROM paymentdetails WHERE PaymentDetailsID = ?", cleared));
        assertEquals("admin", sql("SELECT ApprovedBy FROM paymentdetails WHERE PaymentDetailsID = ?", cleared));
        assertNotNull(sql("SELECT ApprovedDate FROM paymentdetails WHERE PaymentDetailsID = ?", cleared));
        assertEquals("admin", sql("SELECT UpdatedID FROM paymentdetails WHERE PaymentDetailsID = ?", cleared));
        assertEquals("N", sql("SELECT Status FROM paymentdetails WHERE PaymentDetailsID = ?", pending));
        assertNull(sql("SELECT ApprovedBy FROM paymentdetails WHERE PaymentDetailsID = ?", pending));

        // Save reloads the list, so the cleared check has left the pending ones.
        assertEquals(1, table.getRowCount());
        assertEquals(500, amount(), 0.001);
        load("Cleared");
        assertEquals(1, table.getRowCount());
        assertEquals(1000, amount(), 0.001);
    }
}
