/*
 * Drives the payment form on the Swing event thread and checks what a save writes to
 * paymentsummary, payment and paymentdetails, and to the PaidAmount of the document being paid.
 * setUp gives each test a fresh supplier, an unpaid 1,120 voucher for that supplier and a fresh
 * bank, all with codes from unique(). The payable tests call newPayable, then set tenders (often
 * through payByCheck), then post, in that order: tenders are only entered once the voucher line is
 * on the form. The receivable test builds its own customer and delivery and goes through the same
 * add, tender and post steps.
 */
package form.transaction;

import entity.Bank;
import entity.Customer;
import entity.Supplier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Payments through PaymentEntry, opened as the Payable menu opens it (supplier vouchers paid by
 * cash, check or online transfer) and as the Receivable menu opens it.
 */
public class PaymentEntryTest {

    /**
     * Code from SupplierFixtures; the voucher in setUp is charged to it, and newPayable sets it on
     * the form.
     */
    private String supplier;
    /**
     * CounterNo of the voucher; its DocumentNo is "INV" plus this code.
     */
    private String voucher;
    /**
     * Code of the bank row inserted in setUp, matched by payByCheck against the form's bankList.
     */
    private String bank;
    /**
     * Set by newPayable, or by the receivable test, before any helper below reads from it.
     */
    private PaymentEntry form;

    @Before
    public void setUp() throws Exception {
        login();
        supplier = SupplierFixtures.supplier();
        voucher = unique("VR");
        // The voucher starts unpaid, with Amount 1120 and PaidAmount 0, so a posted payment can be
        // seen raising PaidAmount to 1120 and a delete can be seen returning it to 0.
        sql("INSERT INTO counter (CounterNo, DocumentNo, CounterDate, Amount, PaidAmount, PrintCount, Status, Type, SupplierCode, SiteCode, AreaCode, PreparedBy, CreatedID, CreatedDate) "
                + "VALUES (?, ?, NOW(), 1120, 0, 0, 'A', 'VR', ?, '01', '01', 'admin', 'admin', NOW())", voucher, "INV" + voucher, supplier);
        bank = unique("B");
        sql("INSERT INTO bank (BankCode, BankName, Branch, Status, CreatedID, CreatedDate) VALUES (?, ?, 'Main', 'A', 'admin', NOW())", bank, "Bank " + bank);
    }

    /**
     * Reads the named table field off the form through get.
     */
    private JTable table(String name) throws Exception {
        return get(form, name);
    }

    /**
     * Writes one cell on the event thread through onEdt, so the table's model and listeners are
     * not touched from the test thread.
     */
    private void setCell(final JTable table, final Object value, final int row, final int column) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                table.setValueAt(value, row, column);
            }
        });
    }

    private Object cell(final JTable table, final int row, final int column) throws Exception {
        // A one-element array carries the value out, because the anonymous Runnable can only
        // capture final locals; reading it after onEdt assumes the Runnable has already run by
        // then.
        final Object[] value = new Object[1];
        onEdt(new Runnable() {
            public void run() {
                value[0] = table.getValueAt(row, column);
            }
        });
        return value[0];
    }

    /** A new payable payment to the supplier with the voucher on it. */
    private void newPayable() throws Exception {
        // Opened with the PAYABLE function and the "Payable" title, the way the Payable menu opens
        // it.
        form = open(new PaymentEntry(PaymentEntry.FormFunction.PAYABLE), "Payable");
        click(form, "addButton");
        final BaseLookup supplierField = get(form, "supplierCustomerCodeField");
        onEdt(new Runnable() {
            public void run() {
                // The Supplier is loaded with the form's own entity manager and set on the lookup
                // on the event thread.
                supplierField.setEntity(form.getBaseEntityManager().find(Supplier.class, supplier));
            }
        });
        // pick comes before the click, so the voucher is the choice waiting when addDetailButton
        // runs.
        pick(voucher);
        click(form, "addDetailButton");
    }

    /** The first tender row as a check of the bank for the amount. */
    private void payByCheck(double amount) throws Exception {
        JTable tenders = table("paymentdetailsTable");
        // The loop keeps the last bank whose code matches; if none matched, null would go into the
        // bank column.
        List<Bank> banks = get(form, "bankList");
        Bank check = null;
        for (Bank b : banks) {
            if (bank.equals(b.getBankCode())) {
                check = b;
            }
        }
        // Tender columns as used here: 0 type, 1 bank, 2 check number, 3 date, 4 amount; the
        // adjustment test also uses column 5.
        setCell(tenders, "C", 0, 0);
        setCell(tenders, check, 0, 1);
        setCell(tenders, "CHK-1", 0, 2);
        setCell(tenders, new Date(), 0, 3);
        setCell(tenders, amount, 0, 4);
    }

    private String post() throws Exception {
        // Reading messages() before the click means the check after it covers only what this save
        // produced.
        messages();
        click(form, "saveButton");
        assertEquals("nothing refused the save", "[]", messages().toString());
        // The payment number is read from the form after the save; the adjustment test shows this
        // field stays empty when a save is refused.
        return ((JTextField) get(form, "paymentNoField")).getText();
    }

    private Object summary(String column, String no) throws Exception {
        // Fetches a single column of the payment's header row; callers pass fixed column names.
        return sql("SELECT " + column + " FROM paymentsummary WHERE PaymentNo = ?", no);
    }

    @Test
    public void voucherPaidByCheckAndPosted() throws Exception {
        newPayable();
        JTable lines = table("paymentTable");
        // The voucher shows up as the one line, with its code in column 0 and its 1,120 amount in
        // column 4.
        assertEquals(1, lines.getRowCount());
        assertEquals(voucher, cell(lines, 0, 0));
        assertEquals(1120.0, cell(lines, 0, 4));
        payByCheck(1120);
        String no = post();
        // The number is "CV01-" followed by the two-digit current year from the "yy" pattern.
        assertTrue(no, no.startsWith("CV01-" + new SimpleDateFormat("yy").format(new Date())));
        assertEquals("P", summary("Type", no));
        assertEquals("A", summary("Status", no));
        assertEquals(supplier, summary("SupplierCode", no));
        // The check covers the voucher exactly, so nothing is left over as Advance.
        assertEquals(0.0, summary("Advance", no));
        assertEquals(1120.0, sql("SELECT PaidAmount FROM payment WHERE PaymentNo = ? AND CounterNo = ?", no, voucher));
        assertEquals("C", sql("SELECT PaymentType FROM paymentdetails WHERE PaymentNo = ?", no));
        assertEquals(bank, sql("SELECT BankCode FROM paymentdetails WHERE PaymentNo = ?", no));
        assertEquals("CHK-1", sql("SELECT CheckNo FROM paymentdetails WHERE PaymentNo = ?", no));
        // Posting carries the payment through to the voucher, whose PaidAmount goes from 0 to
        // 1120.
        assertEquals(1120.0, sql("SELECT PaidAmount FROM counter WHERE CounterNo = ?", voucher));
    }

    @Test
    public void cashAndOnlineTenders() throws Exception {
        newPayable();
        JTable tenders = table("paymentdetailsTable");
        // Row 0 is an 'M' tender of 1,000 with no bank; row 1, added by addPaymentDetailsButton,
        // is an 'O' tender of 120 with the bank. Together they make 1,000 + 120 = 1,120, the
        // voucher amount.
        setCell(tenders, "M", 0, 0);
        setCell(tenders, 1000.0, 0, 4);
        click(form, "addPaymentDetailsButton");
        List<Bank> banks = get(form, "bankList");
        for (Bank b : banks) {
            if (bank.equals(b.getBankCode())) {
                setCell(tenders, b, 1, 1);
            }
        }
        setCell(tenders, "O", 1, 0);
        setCell(tenders, new Date(), 1, 3);
        setCell(tenders, 120.0, 1, 4);
        String no = post();
        assertEquals(2L, sql("SELECT COUNT(*) FROM paymentdetails WHERE PaymentNo = ?", no));
        assertEquals(1000.0, sql("SELECT Amount FROM paymentdetails WHERE PaymentNo = ? AND PaymentType = 'M'", no));
        assertEquals(bank, sql("SELECT BankCode FROM paymentdetails WHERE PaymentNo = ? AND PaymentType = 'O'", no));
        // The payment line records the sum of both tenders.
        assertEquals(1120.0, sql("SELECT PaidAmount FROM payment WHERE PaymentNo = ?", no));
    }

    @Test
    public void withholdingTaxAtOneAndFivePercent() throws Exception {
        newPayable();
        // The check row starts at 0; the 1,060 read below shows the form fills it in once the two
        // withholding buttons are clicked.
        payByCheck(0);
        click(form, "percent1Button");
        click(form, "percent2Button");
        String no = post();
        // 1,120 / 1.12 = 1,000 before tax: 10 withheld at 1% and 50 at 5%, the check pays the rest.
        assertEquals(10.0, (Double) sql("SELECT Amount FROM paymentdetails WHERE PaymentNo = ? AND PaymentType = '1'", no), 0.005);
        assertEquals(50.0, (Double) sql("SELECT Amount FROM paymentdetails WHERE PaymentNo = ? AND PaymentType = '5'", no), 0.005);
        assertEquals(1060.0, (Double) sql("SELECT Amount FROM paymentdetails WHERE PaymentNo = ? AND PaymentType = 'C'", no), 0.005);
        // The voucher still counts as fully paid: 10 + 50 + 1,060 = 1,120.
        assertEquals(1120.0, sql("SELECT PaidAmount FROM payment WHERE PaymentNo = ?", no));
    }

    @Test
    public void adjustmentOverTwoPercentNeedsRemarks() throws Exception {
        newPayable();
        // A 1,090 check plus a 30 adjustment in column 5 settles 1,120. Because 30 is more than 2%
        // of 1,120 (22.40), the first save asks for remarks.
        payByCheck(1090);
        setCell(table("paymentdetailsTable"), 30.0, 0, 5);
        messages();
        click(form, "saveButton");
        assertEquals("[Please input remarks!]", messages().toString());
        // The refused save assigns no payment number.
        assertEquals("", ((JTextField) get(form, "paymentNoField")).getText());
        final JTextField remarks = get(form, "remarksField");
        onEdt(new Runnable() {
            public void run() {
                remarks.setText("bank charges");
            }
        });
        // The second save goes through now that remarks are filled in; post checks that nothing
        // refused it.
        String no = post();
        assertEquals("bank charges", summary("Remarks", no));
        assertEquals(30.0, sql("SELECT Adjustment FROM paymentdetails WHERE PaymentNo = ?", no));
        assertEquals(1120.0, sql("SELECT PaidAmount FROM payment WHERE PaymentNo = ?", no));
    }

    @Test
    public void paymentEdited() throws Exception {
        newPayable();
        payByCheck(1120);
        String no = post();
        // Editing keeps the same payment number, so the second post's return value is not needed
        // and the header is read back by the first number.
        click(form, "editButton");
        final JTextField document = get(form, "documentNoField");
        onEdt(new Runnable() {
            public void run() {
                document.setText("OR-77");
            }
        });
        post();
        assertEquals("OR-77", summary("DocumentNo", no));
    }

    @Test
    public void paymentDeleted() throws Exception {
        newPayable();
        payByCheck(1120);
        String no = post();
        // A delete leaves the header behind with status 'C', removes the payment and tender rows,
        // and puts the voucher's PaidAmount back to 0.
        click(form, "deleteButton");
        assertEquals("C", summary("Status", no));
        assertEquals(0L, sql("SELECT COUNT(*) FROM payment WHERE PaymentNo = ?", no));
        assertEquals(0L, sql("SELECT COUNT(*) FROM paymentdetails WHERE PaymentNo = ?", no));
        assertEquals(0.0, sql("SELECT PaidAmount FROM counter WHERE CounterNo = ?", voucher));
    }

    @Test
    public void voucherAndCheckPrinted() throws Exception {
        newPayable();
        payByCheck(1120);
        String no = post();
        click(form, "printDocumentButton");
        String text = text(shownReport());
        // The voucher printout shows the amount with a thousands separator and two decimals,
        // "1,120.00".
        assertTrue(text, text.contains(no) && text.contains("Supplier " + supplier) && text.contains(voucher) && text.contains("1,120.00") && text.contains("CHK-1"));
        final JTable tenders = table("paymentdetailsTable");
        onEdt(new Runnable() {
            public void run() {
                // Row 0 is selected first so that printCheckButton has the check tender selected.
                tenders.setRowSelectionInterval(0, 0);
            }
        });
        click(form, "printCheckButton");
        text = text(shownReport());
        // The check shows the amount in words; the text is lowercased so letter case does not
        // affect the match.
        assertTrue(text, text.contains("Supplier " + supplier) && text.contains("1,120.00") && text.toLowerCase().contains("one thousand one hundred twenty"));
    }

    @Test
    public void receivableDeliveryPaidInCashPostedAndPrinted() throws Exception {
        final String customer = unique("CP");
        // A fresh active customer for the receivable side.
        sql("INSERT INTO customer (CustomerCode, CustomerName, PrintName, Type, Status, PriceLevel, Vatable, CreditLimit, Discount, AreaCode, TermCode, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 'L', 'A', 0, 0, 0, '', '01', 'CASH', 'admin', NOW())", customer, "Customer " + customer, "Customer " + customer);
        String delivery = unique("DR");
        // The delivery header and its one line, 5 PCS at 100, give a 500 amount with PaidAmount 0,
        // which the cash tender below settles in full.
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, TypeCode, Status, SiteCode, AreaCode, CustomerCode, TermCode, DocumentDate, DeliveryDate, "
                + "Freight, Handling, CustomerDiscount, Discount, SalesPrint, RetailPrint, DeliveryPrint, Sent, EWT, ReturnedCopy, PreparedBy, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'DRT', 'A', '01', '01', ?, 'CASH', NOW(), NOW(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', 'admin', NOW())", delivery, "SI" + delivery, customer);
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, Seq, Unit, SiteCodeDetail, ReleasedQuantity, ReceivedQuantity, DeliveredQuantity, OriginalQuantity, ReturnQuantity, "
                + "Price, Net, Amount, PaidAmount, Discount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, "
                + "Free, ShowDiscount, UpdateColorCharge, UpdateDiscount, UpdatePrice, ColorCharge, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 1, 'PCS', '01', 5, 0, 0, 0, 0, 100, 100, 500, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', NOW())", delivery, PurchaseFixtures.item());
        // Opened with the RECEIVABLE function, the way the Receivable menu opens it; the same
        // lookup field takes a Customer here.
        form = open(new PaymentEntry(PaymentEntry.FormFunction.RECEIVABLE), "Receivable");
        click(form, "addButton");
        final BaseLookup customerField = get(form, "supplierCustomerCodeField");
        onEdt(new Runnable() {
            public void run() {
                customerField.setEntity(form.getBaseEntityManager().find(Customer.class, customer));
            }
        });
        pick(delivery);
        click(form, "addDetailButton");
        assertEquals(delivery, cell(table("paymentTable"), 0, 0));
        JTable tenders = table("paymentdetailsTable");
        setCell(tenders, "M", 0, 0);
        setCell(tenders, 500.0, 0, 4);
        String no = post();
        // Receivable payments are numbered "AR01-" plus the two-digit year and saved with Type
        // 'R'.
        assertTrue(no, no.startsWith("AR01-" + new SimpleDateFormat("yy").format(new Date())));
        assertEquals("R", summary("Type", no));
        assertEquals(customer, summary("CustomerCode", no));
        assertEquals(500.0, sql("SELECT PaidAmount FROM payment WHERE PaymentNo = ? AND WithdrawalNo = ?", no, delivery));
        // Posting raises the delivery line's PaidAmount from 0 to 500.
        assertEquals(500.0, sql("SELECT PaidAmount FROM withdrawal WHERE WithdrawalNo = ?", delivery));

        click(form, "printDocumentButton");
        String text = text(shownReport());
        // The 'M' tender prints as "Cash".
        assertTrue(text, text.contains(no) && text.contains("Customer " + customer) && text.contains(delivery) && text.contains("500.00") && text.contains("Cash"));
    }
}
