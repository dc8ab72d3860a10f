/*
 * Posts memos through the form, either for a supplier from SupplierFixtures or for a customer
 * inserted by SQL in setUp, then checks the memo row with SQL. postMemo opens the form for the
 * chosen function and fills party, company 01, remarks and amount on the event thread. It then
 * saves and returns the number shown in paymentNoField. The form field keeps that instance, so the
 * later steps of a test act on the same screen, except in the delete test, which opens a new one.
 */
package form.transaction;

import entity.Area;
import entity.Customer;
import entity.Supplier;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Supplier and customer memos through MemoEntry1, opened as the Supplier Memo and Customer Memo
 * menus open it.
 */
public class MemoEntry1Test {

    private String supplier;
    private String customer;
    private MemoEntry1 form;

    @Before
    public void setUp() throws Exception {
        login();
        supplier = SupplierFixtures.supplier();
        customer = unique("CM");
        sql("INSERT INTO customer (CustomerCode, CustomerName, PrintName, Type, Status, PriceLevel, Vatable, CreditLimit, Discount, AreaCode, TermCode, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 'L', 'A', 0, 0, 0, '', '01', 'CASH', 'admin', NOW())", customer, "Customer " + customer, "Customer " + customer);
    }

    /** A memo of 250.00 typed in, for the supplier or the customer, posted; returns its number. */
    private String postMemo(MemoEntry1.FormFunction function, String title, final Class<?> partyClass, final String party) throws Exception {
        form = open(new MemoEntry1(function), title);
        click(form, "addButton1");
        final BaseLookup partyField = get(form, "supplierCustomerCodeField");
        final BaseLookup companyField = get(form, "companyCodeField");
        final JTextField remarks = get(form, "remarksField");
        final JFormattedTextField amount = get(form, "amountField");
        onEdt(new Runnable() {
            public void run() {
                partyField.setEntity(form.getBaseEntityManager().find(partyClass, party));
                companyField.setEntity(form.getBaseEntityManager().find(Area.class, "01"));
                remarks.setText("price difference");
                // setText alone leaves the field's value unchanged, so commitEdit parses the text
                // into the value. A ParseException is rethrown unchecked because run cannot
                // declare it.
                amount.setText("250.00");
                try {
                    amount.commitEdit();
                } catch (java.text.ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        messages();
        click(form, "saveButton");
        assertEquals("nothing refused the save", "[]", messages().toString());
        return ((JTextField) get(form, "paymentNoField")).getText();
    }

    private String postSupplierMemo() throws Exception {
        return postMemo(MemoEntry1.FormFunction.SUPPLIER, "Supplier Memo", Supplier.class, supplier);
    }

    private Object memo(String column, String no) throws Exception {
        return sql("SELECT " + column + " FROM memo WHERE MemoNo = ?", no);
    }

    @Test
    public void supplierMemoPosted() throws Exception {
        String no = postSupplierMemo();
        // The prefix is SM01- followed by the two-digit year from the yy pattern. The customer
        // memo test expects the same year part after CM01-.
        assertTrue(no, no.startsWith("SM01-" + new SimpleDateFormat("yy").format(new Date())));
        assertEquals(supplier, memo("SupplierCode", no));
        // A supplier memo leaves CustomerCode null; the customer test checks the reverse.
        assertNull(memo("CustomerCode", no));
        assertEquals(250.0, memo("Amount", no));
        assertEquals("price difference", memo("Remarks", no));
        // PreparedBy is expected to be admin, the same user the fixtures write as CreatedID.
        assertEquals("admin", memo("PreparedBy", no));
    }

    @Test
    public void customerMemoPosted() throws Exception {
        String no = postMemo(MemoEntry1.FormFunction.CUSTOMER, "Customer Memo", Customer.class, customer);
        assertTrue(no, no.startsWith("CM01-" + new SimpleDateFormat("yy").format(new Date())));
        assertEquals(customer, memo("CustomerCode", no));
        assertNull(memo("SupplierCode", no));
        assertEquals(250.0, memo("Amount", no));
    }

    @Test
    public void memoEdited() throws Exception {
        String no = postSupplierMemo();
        click(form, "editButton");
        final JFormattedTextField amount = get(form, "amountField");
        onEdt(new Runnable() {
            public void run() {
                // setValue sets the value directly, so no commitEdit is needed here, unlike the
                // text entry in postMemo.
                amount.setValue(300.5);
            }
        });
        click(form, "saveButton");
        assertEquals("[]", messages().toString());
        assertEquals(300.5, memo("Amount", no));
    }

    @Test
    public void memoDeleted() throws Exception {
        String no = postSupplierMemo();
        // A new form lists the memo among the supplier memos it loads on opening.
        form = open(new MemoEntry1(MemoEntry1.FormFunction.SUPPLIER), "Supplier Memo");
        final JTable summary = get(form, "summaryTable");
        // Copied to a final local so the anonymous Runnable can read it.
        final String key = no;
        onEdt(new Runnable() {
            public void run() {
                for (int row = 0; row < summary.getRowCount(); row++) {
                    // Only a row whose first column equals the memo number is selected; other rows
                    // are left alone.
                    if (key.equals(summary.getValueAt(row, 0))) {
                        summary.setRowSelectionInterval(row, row);
                    }
                }
            }
        });
        click(form, "deleteButton");
        assertNull(memo("MemoNo", no));
    }

    @Test
    public void memoPrintedAndCounted() throws Exception {
        String no = postSupplierMemo();
        click(form, "printButton");
        String text = text(shownReport());
        assertTrue(text, text.contains(no) && text.contains("Supplier " + supplier) && text.contains("price difference") && text.contains("250.00"));
        // After the single print, PrintCount is expected to be 1 for this freshly posted memo.
        assertEquals(1, memo("PrintCount", no));
    }
}
