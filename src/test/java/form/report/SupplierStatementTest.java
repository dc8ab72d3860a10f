/*
 * Rebuilds a supplier's history with raw SQL inserts, each dated a number of days back from the
 * database's current date. It then loads the statement for a ten-day window ending today and
 * checks each row's type, its running balance and the closing balance field. The receipt and
 * payment helpers read the supplier field, so that field must be set before either helper is
 * called.
 */
package form.report;

import control.ResultSetTable;

import entity.Supplier;

import java.util.Calendar;

import javax.swing.JFormattedTextField;

import com.toedter.calendar.JDateChooser;

import lookup.BaseLookup;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Supplier > Statement: documents before the range make the balance forward, then receipts add
 * and returns, memos and payments take off, in date order; cancelled and later documents are left
 * out.
 */
public class SupplierStatementTest {

    private String supplier;

    /**
     * Writes one receiving header with the given status and one detail line carrying the whole
     * amount. A negative daysAgo dates the receipt in the future, because subtracting a negative
     * interval adds days.
     */
    private void receipt(int daysAgo, double amount, String status) throws Exception {
        String no = unique("RR");
        sql("INSERT INTO receivingsummary (ReceivingNo, TypeCode, Status, SupplierCode, SiteCode, ActualReceivedDate, CreatedID, CreatedDate) VALUES (?, 'RR', ?, ?, '01', CURDATE() - INTERVAL ? DAY, 'admin', NOW())", no, status, supplier, daysAgo);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Amount, PaidAmount, CreatedID, CreatedDate) VALUES (?, 'X', 1, ?, 0, 'admin', NOW())", no, amount);
    }

    /**
     * Follows the same pattern for a payment: an approved header and one detail line holding the
     * amount.
     */
    private void payment(int daysAgo, double amount) throws Exception {
        String no = unique("PY");
        sql("INSERT INTO paymentsummary (PaymentNo, Type, Status, SupplierCode, SiteCode, PaymentDate, Advance, PreparedBy, CreatedID, CreatedDate) VALUES (?, 'P', 'A', ?, '01', CURDATE() - INTERVAL ? DAY, 0, 'admin', 'admin', NOW())", no, supplier, daysAgo);
        sql("INSERT INTO paymentdetails (PaymentNo, PaymentType, Amount, Adjustment, Status, CreatedID, CreatedDate) VALUES (?, 'M', ?, 0, 'N', 'admin', NOW())", no, amount);
    }

    @Test
    public void runningBalanceWithBalanceForward() throws Exception {
        login();
        supplier = unique("S");
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Status, Type, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'L', 'admin', NOW())", supplier, "Supplier " + supplier);
        // The 100 received 30 days ago, less the 40 paid 20 days ago, falls before the window and
        // yields the balance forward of 60.
        receipt(30, 100, "A");
        payment(20, 40);
        // Inside the window, 60 + 200 = 260. The return of 30 then gives 230, the memo of 10 gives
        // 220 and the payment of 100 gives 120. The cancelled 999 and the receipt dated two days
        // ahead add nothing.
        receipt(5, 200, "A");
        receipt(4, 999, "C");
        sql("INSERT INTO receivingreturn (ReturnNo, SupplierCode, ReturnDate, Amount, PaidAmount, Status, CreatedID, CreatedDate) VALUES (?, ?, CURDATE() - INTERVAL 3 DAY, 30, 0, 'A', 'admin', NOW())", unique("RE"), supplier);
        sql("INSERT INTO memo (MemoNo, SupplierCode, MemoDate, Amount, Paid, CreatedID, CreatedDate) VALUES (?, ?, CURDATE() - INTERVAL 2 DAY, 10, 0, 'admin', NOW())", unique("D"), supplier);
        payment(1, 100);
        receipt(-2, 500, "A");

        final SupplierStatement form = open(new SupplierStatement(), "Statement");
        final BaseLookup supplierField = get(form, "supplierCodeField");
        final JDateChooser from = get(form, "fromDateField");
        final JDateChooser to = get(form, "toDateField");
        final Supplier entity = form.getBaseEntityManager().find(Supplier.class, supplier);
        onEdt(new Runnable() {
            public void run() {
                supplierField.setEntity(entity);
                Calendar c = Calendar.getInstance();
                to.setDate(c.getTime());
                // From is set ten days back from to, so only documents dated from day -10 through
                // today fall in range.
                c.add(Calendar.DAY_OF_MONTH, -10);
                from.setDate(c.getTime());
            }
        });
        click(form, "loadButton");

        ResultSetTable table = get(form, "resultTable");
        String[] types = {"Balance Forward", "Receipt", "Return", "Memo", "Payment"};
        double[] balances = {60, 260, 230, 220, 120};
        assertEquals(types.length, table.getRowCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], table.getValueAt(i, 3));
            // Column 3 holds the row type and column 8 the running balance after that row.
            assertEquals(balances[i], ((Number) table.getValueAt(i, 8)).doubleValue(), 0.001);
        }
        assertEquals(120, ((Number) ((JFormattedTextField) get(form, "balanceField")).getValue()).doubleValue(), 0.001);
    }
}
