/*
 * Checks CustomerMaster against the customer, supplier and series tables. A new customer takes its
 * code from the LC- or IC- series, depending on its type, and saving advances that series. Ticking
 * the supplier box also creates a supplier row with the same code. An edit of an inserted customer
 * is saved without moving the series. Deleting a customer that has documents moves those documents
 * to a customer picked beforehand. setUp only logs in; each test opens the form itself after
 * inserting the rows it needs, so the form's list already holds them.
 */
package form.master;

import entity.Customer;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import panel.CustomerPanel;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Customers: a new customer's code comes from the LC- or IC- series of its type and advances it,
 * "Supplier" makes the same-code supplier, an edit is saved, and a customer with documents is
 * deleted after they are moved to another customer.
 */
public class CustomerMasterTest {

    /**
     * Both fields are set by openForm. The panel field is the form's customerPanel, through which
     * the entry fields and lookups are reached.
     */
    private CustomerMaster form;
    private CustomerPanel panel;

    @Before
    public void setUp() throws Exception {
        login();
    }

    /**
     * Tests call this only after inserting their own rows, so select can find those rows in the
     * list.
     */
    private void openForm() throws Exception {
        form = open(new CustomerMaster(), "Customer");
        panel = get(form, "customerPanel");
    }

    private void type(String field, final String text) throws Exception {
        final JTextField f = get(panel, field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    /** The series code followed by the next number, padded to the series length. */
    private String nextCode(String series) throws Exception {
        // Example: with LastSeries 41 and SeriesLength 8, "LC-" leaves 5 digits, so the format is
        // %05d and the result is LC-00042.
        long last = ((Number) sql("SELECT LastSeries FROM series WHERE SeriesCode = ?", series)).longValue();
        int length = ((Number) sql("SELECT SeriesLength FROM series WHERE SeriesCode = ?", series)).intValue();
        return series + String.format("%0" + (length - series.length()) + "d", last + 1);
    }

    /**
     * Inserts an active local customer ('L') with term CASH and a unique code, and returns the
     * code. These rows are written without touching the series table.
     */
    private String customer(String name) throws Exception {
        String code = unique("CM");
        sql("INSERT INTO customer (CustomerCode, CustomerName, Address, ContactPerson, Status, Type, TermCode, AreaCode, CreditLimit, Vatable, CreatedID, CreatedDate) "
                + "VALUES (?, ?, '', '', 'A', 'L', 'CASH', '01', 0, 0, 'admin', NOW())", code, name);
        return code;
    }

    /**
     * Finds the customer's model index in customerList and selects the matching view row,
     * converting the index through the table's sorter. If the code is not listed, nothing is
     * selected.
     */
    private void select(final String code) throws Exception {
        final List<Customer> list = get(form, "customerList");
        final JTable table = get(form, "customerTable");
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    if (code.equals(list.get(i).getCustomerCode())) {
                        int row = table.convertRowIndexToView(i);
                        table.setRowSelectionInterval(row, row);
                    }
                }
            }
        });
    }

    @Test
    public void addLocalSupplierAndInHouseCustomers() throws Exception {
        openForm();
        final JCheckBox supplier = get(form, "isSupplierField");
        BaseLookup terms = get(panel, "termCodeField");
        JTextField code = get(panel, "customerCodeField");

        // The expected code is computed before Add, while LastSeries still holds the previous
        // number.
        String local = nextCode("LC-");
        String localName = unique("Local ");
        click(form, "addButton");
        // Add fills the code field from the LC- series.
        assertEquals(local, code.getText());
        type("customerNameField", localName);
        pick("CASH");
        click(terms, "selectButton");
        onEdt(new Runnable() {
            public void run() {
                // With the supplier box ticked, the save must also create a supplier row under the
                // same code.
                supplier.setSelected(true);
            }
        });
        click(form, "saveButton");
        assertEquals(local, sql("SELECT CustomerCode FROM customer WHERE CustomerName = ?", localName));
        assertEquals("L", sql("SELECT Type FROM customer WHERE CustomerCode = ?", local));
        assertEquals("CASH", sql("SELECT TermCode FROM customer WHERE CustomerCode = ?", local));
        // The stored LastSeries, padded to five digits, must equal the part of the code after
        // "LC-". This shows the save advanced the series to exactly this code.
        assertEquals(local.substring(3), String.format("%05d", ((Number) sql("SELECT LastSeries FROM series WHERE SeriesCode = 'LC-'")).longValue()));
        // The supplier's name is compared ignoring case.
        assertEquals(localName.toUpperCase(), String.valueOf(sql("SELECT SupplierName FROM supplier WHERE SupplierCode = ?", local)).toUpperCase());
        assertEquals("A", sql("SELECT Status FROM supplier WHERE SupplierCode = ?", local));

        String inHouse = nextCode("IC-");
        String inHouseName = unique("In-house ");
        click(form, "addButton");
        // After Imported is chosen, the code must come from the IC- series and the supplier box
        // must be unticked.
        final JComboBox typeField = panel.getTypeField();
        onEdt(new Runnable() {
            public void run() {
                typeField.setSelectedItem("Imported");
            }
        });
        assertEquals(inHouse, code.getText());
        assertFalse(supplier.isSelected());
        type("customerNameField", inHouseName);
        pick("CASH");
        click(terms, "selectButton");
        click(form, "saveButton");
        assertEquals(inHouse, sql("SELECT CustomerCode FROM customer WHERE CustomerName = ?", inHouseName));
        assertEquals("I", sql("SELECT Type FROM customer WHERE CustomerCode = ?", inHouse));
        // The same series check as above, applied to the IC- series.
        assertEquals(inHouse.substring(3), String.format("%05d", ((Number) sql("SELECT LastSeries FROM series WHERE SeriesCode = 'IC-'")).longValue()));
        assertNull("no supplier without the tick", sql("SELECT SupplierCode FROM supplier WHERE SupplierCode = ?", inHouse));

        // Only the rows are removed; LC- and IC- keep their advanced LastSeries values.
        sql("DELETE FROM customer WHERE CustomerCode IN (?, ?)", local, inHouse);
        sql("DELETE FROM supplier WHERE SupplierCode = ?", local);
    }

    @Test
    public void editIsSavedWithoutTouchingTheSeries() throws Exception {
        String code = customer(unique("Edit "));
        // The value of LastSeries read before the edit is compared after the save, to show that
        // editing does not draw a new code.
        Object lastLocal = sql("SELECT LastSeries FROM series WHERE SeriesCode = 'LC-'");
        openForm();
        select(code);
        click(form, "editButton");
        type("addressField", "12 New Street");
        type("customerNameField", "Edited " + code);
        click(form, "saveButton");
        assertEquals("Edited " + code, sql("SELECT CustomerName FROM customer WHERE CustomerCode = ?", code));
        assertEquals("12 New Street", sql("SELECT Address FROM customer WHERE CustomerCode = ?", code));
        assertEquals(lastLocal, sql("SELECT LastSeries FROM series WHERE SeriesCode = 'LC-'"));
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
        sql("DELETE FROM customer WHERE CustomerCode = ?", code);
    }

    @Test
    public void deleteMovesTheDocumentsToTheChosenCustomer() throws Exception {
        String old = customer(unique("Old "));
        String other = customer(unique("Other "));
        String doc = unique("D");
        // The old customer has one document in each of six tables, all under the same number doc.
        sql("INSERT INTO salesordersummary (SalesOrderNo, CustomerCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", doc, old);
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, TypeCode, CustomerCode, SiteCode, Status, CreatedID, CreatedDate) VALUES (?, 'DR', ?, '01', 'A', 'admin', NOW())", doc, old);
        sql("INSERT INTO withdrawalreturn (ReturnNo, CustomerCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", doc, old);
        sql("INSERT INTO counter (CounterNo, CustomerCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", doc, old);
        sql("INSERT INTO paymentsummary (PaymentNo, CustomerCode, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", doc, old);
        sql("INSERT INTO memo (MemoNo, CustomerCode, CreatedID, CreatedDate) VALUES (?, ?, 'admin', NOW())", doc, old);
        openForm();
        select(old);

        // The other customer is picked before Delete is clicked. Afterwards every document is
        // expected to refer to it.
        pick(other);
        click(form, "deleteButton");
        assertNull(sql("SELECT CustomerCode FROM customer WHERE CustomerCode = ?", old));
        // Each string joins a table name with its key column, so a single loop can both check and
        // remove the document in every table.
        for (String table : new String[] {"salesordersummary WHERE SalesOrderNo", "withdrawalsummary WHERE WithdrawalNo",
                "withdrawalreturn WHERE ReturnNo", "counter WHERE CounterNo", "paymentsummary WHERE PaymentNo", "memo WHERE MemoNo"}) {
            assertEquals(table, other, sql("SELECT CustomerCode FROM " + table + " = ?", doc));
            sql("DELETE FROM " + table + " = ?", doc);
        }
        sql("DELETE FROM customer WHERE CustomerCode = ?", other);
    }
}
