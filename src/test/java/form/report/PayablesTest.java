/*
 * Writes supplier documents straight into the tables and reads them back through the Payables form
 * and, in one case, the Supplier Statement form. The first test checks the open list and its
 * total, the Payments view, and the payment print. It also checks the modal lookup of receipts a
 * payment settled, which it finds by polling the open windows. The second test checks that a
 * voucher gathering a receipt and a return is listed as one balance in their place, and that
 * paying it off empties the list.
 */
package form.report;

import control.ResultSetTable;

import entity.Supplier;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

import lookup.BaseLookup;
import lookup.ReceivingsummaryDialogPayables;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Supplier > Payables: a supplier's open receipts less its open returns and memos, its open
 * vouchers, its payments, the receipts a payment settled and the payment's print.
 */
public class PayablesTest {

    /**
     * Reads the form's total as a double, whatever Number type the field holds.
     */
    private double total(Payables form) throws Exception {
        return ((Number) ((JFormattedTextField) get(form, "totalField")).getValue()).doubleValue();
    }

    /** Logs in and makes a new supplier; returns its code. */
    private String supplier() throws Exception {
        login();
        String supplier = unique("S");
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Status, Type, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'L', 'admin', NOW())", supplier, "Supplier " + supplier);
        return supplier;
    }

    @Test
    public void openItemsPaymentsAndTheirReceipts() throws Exception {
        String supplier = supplier();
        String open = unique("RR");
        String paid = unique("RR");
        // Two receipts of the same supplier: one partly paid and one paid in full.
        for (String rr : new String[] {open, paid}) {
            sql("INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, TypeCode, Status, SupplierCode, SiteCode, ActualReceivedDate, DocumentDate, CreatedID, CreatedDate) VALUES (?, ?, 'RR', 'A', ?, '01', NOW(), NOW(), 'admin', NOW())", rr, "INV" + rr, supplier);
        }
        // 100 received and 30 paid, so 70 is still open.
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Amount, PaidAmount, CreatedID, CreatedDate) VALUES (?, 'X', 10, 10, 100, 30, 'admin', NOW())", open);
        // 50 received and 50 paid, so nothing is owed on it.
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Amount, PaidAmount, CreatedID, CreatedDate) VALUES (?, 'X', 5, 10, 50, 50, 'admin', NOW())", paid);
        String ret = unique("RE");
        sql("INSERT INTO receivingreturn (ReturnNo, SupplierCode, ReturnDate, Amount, PaidAmount, Status, SiteCode, CreatedID, CreatedDate) VALUES (?, ?, NOW(), 20, 0, 'A', '01', 'admin', NOW())", ret, supplier);
        String memo = unique("D");
        // A memo of 15 with 5 paid leaves 10, which reduces what is owed.
        sql("INSERT INTO memo (MemoNo, SupplierCode, MemoDate, Amount, Paid, SiteCode, CreatedID, CreatedDate) VALUES (?, ?, CURDATE(), 15, 5, '01', 'admin', NOW())", memo, supplier);
        String payment = unique("PY");
        // A payment whose detail is 25 plus an adjustment of 5, linked to the open receipt for 30.
        sql("INSERT INTO paymentsummary (PaymentNo, Type, Status, SupplierCode, SiteCode, PaymentDate, Advance, PreparedBy, CreatedID, CreatedDate) VALUES (?, 'P', 'A', ?, '01', NOW(), 0, 'admin', 'admin', NOW())", payment, supplier);
        sql("INSERT INTO paymentdetails (PaymentNo, PaymentType, Amount, Adjustment, Status, CreatedID, CreatedDate) VALUES (?, 'M', 25, 5, 'N', 'admin', NOW())", payment);
        sql("INSERT INTO payment (PaymentNo, ReceivingNo, PaidAmount, Adjustment, CreatedID, CreatedDate) VALUES (?, ?, 30, 0, 'admin', NOW())", payment, open);

        final Payables form = open(new Payables(), "Payables");
        load(form, supplier);
        ResultSetTable table = get(form, "resultTable");
        // One row each for the open receipt, the return and the memo; the fully paid receipt is
        // absent.
        assertEquals(3, table.getRowCount());
        java.util.Set<Object> types = new java.util.HashSet<Object>();
        for (int i = 0; i < table.getRowCount(); i++) {
            types.add(table.getValueAt(i, 4));
        }
        assertEquals(new java.util.HashSet<Object>(java.util.Arrays.asList("RR", "RE", "ME")), types);
        // 70 open on the receipt, less the 20 return, less the 10 left on the memo: 40.
        assertEquals(70 - 20 - 10, total(form), 0.001);

        final JComboBox<?> show = get(form, "showField");
        onEdt(new Runnable() {
            public void run() {
                // Switches the list to payments on the event thread before Load is pressed.
                show.setSelectedItem("Payments");
            }
        });
        click(form, "loadButton");
        assertEquals(1, table.getRowCount());
        assertEquals(payment, table.getValueAt(0, 0));
        assertEquals(30, total(form), 0.001);

        // The print acts on the selected payment row, so a row is selected first.
        table.setRowSelectionInterval(0, 0);
        click(form, "printPaymentButton");
        String report = text(shownReport());
        assertTrue(report, report.contains(payment) && report.contains(open) && report.contains("30.00"));

        // The receipts the payment settled open in a modal lookup, so it is clicked without waiting.
        final javax.swing.JButton settled = get(form, "settledButton");
        // Queued rather than run through onEdt, which leaves this thread free to look for the
        // dialog.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                settled.doClick(0);
            }
        });
        ReceivingsummaryDialogPayables dialog = null;
        // Polls every 50 ms for up to 100 tries, about five seconds, until a showing
        // ReceivingsummaryDialogPayables is found.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof ReceivingsummaryDialogPayables && w.isShowing()) {
                    dialog = (ReceivingsummaryDialogPayables) w;
                }
            }
        }
        // Fails here if the lookup did not appear within the wait.
        assertNotNull(dialog);
        ResultSetTable settledTable = get(dialog, "table");
        assertEquals(1, settledTable.getRowCount());
        // The payment was linked only to the open receipt, so that is the single receipt it
        // settled.
        assertEquals(open, settledTable.getValueAt(0, 0));
        // Disposed so the modal dialog does not stay open after the test.
        dialog.dispose();
    }

    /**
     * Takes Object so it serves both Payables and SupplierStatement, each cast to form.BaseForm to
     * reach its entity manager.
     */
    private void load(final Object form, final String supplier) throws Exception {
        final BaseLookup supplierField = get(form, "supplierCodeField");
        final Supplier entity = ((form.BaseForm) form).getBaseEntityManager().find(Supplier.class, supplier);
        onEdt(new Runnable() {
            public void run() {
                supplierField.setEntity(entity);
            }
        });
        click(form, "loadButton");
    }

    /**
     * Records a payment against a voucher through CounterNo and raises the voucher's own
     * PaidAmount by the same amount, so its open balance drops by it.
     */
    private void pay(String supplier, String voucher, double amount) throws Exception {
        String payment = unique("PY");
        sql("INSERT INTO paymentsummary (PaymentNo, Type, Status, SupplierCode, SiteCode, PaymentDate, Advance, PreparedBy, CreatedID, CreatedDate) VALUES (?, 'P', 'A', ?, '01', NOW(), 0, 'admin', 'admin', NOW())", payment, supplier);
        sql("INSERT INTO paymentdetails (PaymentNo, PaymentType, Amount, Adjustment, Status, CreatedID, CreatedDate) VALUES (?, 'M', ?, 0, 'N', 'admin', NOW())", payment, amount);
        sql("INSERT INTO payment (PaymentNo, CounterNo, PaidAmount, Adjustment, CreatedID, CreatedDate) VALUES (?, ?, ?, 0, 'admin', NOW())", payment, voucher, amount);
        sql("UPDATE counter SET PaidAmount = PaidAmount + ? WHERE CounterNo = ?", amount, voucher);
    }

    /** A receipt and a return on a voucher are owed through it: the voucher's open balance is listed instead. */
    @Test
    public void voucherStandsForItsReceiptsAndReturns() throws Exception {
        String supplier = supplier();
        String voucher = unique("VR");
        // A voucher of 940, which equals the 1175 receipt less the 235 return linked to it below.
        sql("INSERT INTO counter (CounterNo, DocumentNo, CounterDate, Amount, PaidAmount, PrintCount, Status, Type, SupplierCode, SiteCode, AreaCode, PreparedBy, CreatedID, CreatedDate) "
                + "VALUES (?, 'INV-9', CURDATE(), 940, 0, 0, 'A', 'VR', ?, '01', '01', 'admin', 'admin', NOW())", voucher, supplier);
        String rr = unique("RR");
        // Linked through CounterNo, like the return, so both are owed through the voucher.
        sql("INSERT INTO receivingsummary (ReceivingNo, TypeCode, Status, SupplierCode, SiteCode, CounterNo, ActualReceivedDate, DocumentDate, CreatedID, CreatedDate) VALUES (?, 'RR', 'A', ?, '01', ?, NOW(), NOW(), 'admin', NOW())", rr, supplier, voucher);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, Price, Amount, PaidAmount, CreatedID, CreatedDate) VALUES (?, 'X', 1, 1175, 1175, 0, 'admin', NOW())", rr);
        sql("INSERT INTO receivingreturn (ReturnNo, SupplierCode, ReturnDate, Amount, PaidAmount, Status, SiteCode, CounterNo, CreatedID, CreatedDate) VALUES (?, ?, NOW(), 235, 0, 'A', '01', ?, 'admin', NOW())", unique("RE"), supplier, voucher);
        pay(supplier, voucher, 500);

        Payables form = open(new Payables(), "Payables");
        load(form, supplier);
        ResultSetTable table = get(form, "resultTable");
        // Only the voucher is listed, not its receipt or its return.
        assertEquals(1, table.getRowCount());
        assertEquals(voucher, table.getValueAt(0, 0));
        assertEquals("VR", table.getValueAt(0, 4));
        // 940 less the 500 paid = 440.
        assertEquals(440, total(form), 0.001);
        SupplierStatement statement = open(new SupplierStatement(), "Statement");
        load(statement, supplier);
        // The statement reports the same balance as the open list.
        assertEquals(440, ((Number) ((JFormattedTextField) get(statement, "balanceField")).getValue()).doubleValue(), 0.001);

        // Paying the remaining 440 brings the voucher to zero, so it drops from the list.
        pay(supplier, voucher, 440);
        load(form, supplier);
        assertEquals(0, table.getRowCount());
        assertEquals(0, total(form), 0.001);
    }
}
