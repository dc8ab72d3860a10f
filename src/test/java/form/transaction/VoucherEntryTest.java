/*
 * Drives the supplier voucher form over a posted receipt of 10 at 100 and a posted return of 200.
 * One test saves a voucher, then checks its counter row, its amount of 1,000 - 200 = 800 and the
 * links from both documents, and then posts and prints it. The other test checks that linked
 * documents are not offered to a new voucher, and that deleting a line or the whole voucher frees
 * them again. The helpers share the one form opened in setUp, and each new voucher begins through
 * startVoucher.
 */
package form.transaction;

import entity.Area;
import entity.Supplier;

import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Supplier vouchers through VoucherEntry, opened as the Voucher menu opens it, over a posted
 * receipt of 1,000 and a posted return of 200.
 */
public class VoucherEntryTest {

    private String supplier;
    private String receipt;
    private String ret;
    private VoucherEntry form;

    @Before
    public void setUp() throws Exception {
        login();
        supplier = SupplierFixtures.supplier();
        // Quantity 10 at price 100 gives the receipt its 1,000.
        receipt = SupplierFixtures.receipt(supplier, SupplierFixtures.item(), 10, 100);
        ret = unique("RT");
        // The return is inserted already posted (status A), for 200 with nothing paid.
        sql("INSERT INTO receivingreturn (ReturnNo, ReturnDate, Status, SupplierCode, SiteCode, Amount, PaidAmount, PrintCount, CreatedID, CreatedDate) VALUES (?, NOW(), 'A', ?, '01', 200, 0, 0, 'admin', NOW())", ret, supplier);
        form = open(new VoucherEntry(), "Voucher");
    }

    /** A new voucher for the supplier with the documents the lookups offer of these. */
    private void startVoucher(String... documents) throws Exception {
        click(form, "addButton");
        final BaseLookup supplierField = get(form, "supplierCodeField");
        final BaseLookup companyField = get(form, "companyCodeField");
        onEdt(new Runnable() {
            public void run() {
                // Supplier and company are set on the event thread before either document lookup
                // opens.
                supplierField.setEntity(form.getBaseEntityManager().find(Supplier.class, supplier));
                companyField.setEntity(form.getBaseEntityManager().find(Area.class, "01"));
            }
        });
        // The same keys go to both lookups, and each dialog selects only the rows whose first
        // column matches one of them. The cast passes the array as pick's keys rather than as one
        // key.
        pick((Object[]) documents);
        click(form, "addReceiptsButton");
        pick((Object[]) documents);
        click(form, "addReturnsButton");
    }

    /** The first column of the voucher's lines. */
    private String lines() throws Exception {
        JTable table = get(form, "detailTable");
        StringBuilder keys = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            keys.append(table.getValueAt(row, 0)).append(' ');
        }
        // Trimmed, so an empty table gives an empty string and a single line gives just its key.
        return keys.toString().trim();
    }

    private String saveVoucher() throws Exception {
        startVoucher(receipt, ret);
        // Clears the messages left from earlier steps, so the check after saving sees only what
        // saving showed; "[]" means no dialog appeared.
        messages();
        click(form, "saveButton");
        assertEquals("[]", messages().toString());
        return ((JTextField) get(form, "counterNoField")).getText();
    }

    private Object voucherOf(String table, String key, String no) throws Exception {
        // Table and column are spliced into the SQL text, and only the number is a parameter. A
        // missing row and a null CounterNo both give null.
        return sql("SELECT CounterNo FROM " + table + " WHERE " + key + " = ?", no);
    }

    @Test
    public void voucherSavedPostedAndPrinted() throws Exception {
        String no = saveVoucher();
        assertTrue(no, no.startsWith("VR01-"));
        assertEquals("VR", sql("SELECT Type FROM counter WHERE CounterNo = ?", no));
        // A saved voucher has status N, and posting turns it to A below.
        assertEquals("N", sql("SELECT Status FROM counter WHERE CounterNo = ?", no));
        assertEquals(supplier, sql("SELECT SupplierCode FROM counter WHERE CounterNo = ?", no));
        // 800 is the receipt's 1,000 less the 200 return.
        assertEquals(800.0, sql("SELECT Amount FROM counter WHERE CounterNo = ?", no));
        assertEquals(no, voucherOf("receivingsummary", "ReceivingNo", receipt));
        assertEquals(no, voucherOf("receivingreturn", "ReturnNo", ret));

        click(form, "postButton");
        assertEquals("[" + no + " has been posted.]", messages().toString());
        assertEquals("A", sql("SELECT Status FROM counter WHERE CounterNo = ?", no));

        click(form, "printButton");
        String text = text(shownReport());
        assertTrue(text, text.contains(no) && text.contains(receipt) && text.contains(ret) && text.contains("800.00"));
    }

    @Test
    public void documentsOnAVoucherAreOfferedNoMore() throws Exception {
        String no = saveVoucher();
        String other = SupplierFixtures.receipt(supplier, SupplierFixtures.item(), 1, 5);
        startVoucher(receipt, ret, other);
        // The receipt and the return already on the saved voucher are not offered, so only the new
        // receipt lands in the lines.
        assertEquals("only the free receipt is offered", other, lines());
        click(form, "cancelButton");

        // Removing the receipt from the voucher frees it again.
        final JTable summary = get(form, "summaryTable");
        final JTable lines = get(form, "detailTable");
        onEdt(new Runnable() {
            public void run() {
                // Selection is made on the event thread, and the test takes row 0 as the saved
                // voucher.
                summary.setRowSelectionInterval(0, 0);
            }
        });
        click(form, "editButton");
        onEdt(new Runnable() {
            public void run() {
                for (int row = 0; row < lines.getRowCount(); row++) {
                    // Selects the receipt's line, so the detail delete removes it and keeps the
                    // return.
                    if (receipt.equals(lines.getValueAt(row, 0))) {
                        lines.setRowSelectionInterval(row, row);
                    }
                }
            }
        });
        click(form, "deleteDetailButton");
        click(form, "saveButton");
        assertNull(voucherOf("receivingsummary", "ReceivingNo", receipt));
        // With the receipt gone only the return remains, so the amount is -200.
        assertEquals(-200.0, sql("SELECT Amount FROM counter WHERE CounterNo = ?", no));
        startVoucher(receipt, ret);
        // The freed receipt is offered again, while the return, still on the voucher, is not.
        assertEquals(receipt, lines());
        click(form, "cancelButton");

        // Deleting the voucher frees the rest.
        onEdt(new Runnable() {
            public void run() {
                summary.setRowSelectionInterval(0, 0);
            }
        });
        click(form, "deleteButton");
        // Deleting the voucher clears the return's link and removes the counter row itself.
        assertNull(voucherOf("receivingreturn", "ReturnNo", ret));
        assertNull(sql("SELECT CounterNo FROM counter WHERE CounterNo = ?", no));
    }
}
