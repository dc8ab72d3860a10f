/*
 * Enters supplier receipts on the Receiving form and checks the receivingsummary and receiving
 * rows that saving, approving, deleting and printing leave behind. One form is opened lazily and
 * then reused: newReceipt opens it the first time, and each call starts a new receipt from the
 * test's supplier. Item lines are located by their "Spec " description, not by row number, through
 * rowOf. value and setCell read and write cells on the event thread, with setCell also selecting
 * the row it edits. Tests that start from one saved line use draft: 3 of the item at 20.
 */
package form.transaction;

import entity.Area;
import entity.Supplier;
import entity.Unitofmeasure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Supplier receipts through ReceivingEntry, opened as the Receiving menu opens it.
 */
public class ReceivingEntryTest {

    private String supplier;
    private String item;
    private ReceivingEntry form;
    /**
     * Cached by openForm; rowOf, value and setCell all read this table, so it has to match the
     * current form.
     */
    private JTable lines;

    @Before
    public void setUp() throws Exception {
        login();
        supplier = SupplierFixtures.supplier();
        item = PurchaseFixtures.item();
    }

    private void openForm() throws Exception {
        form = open(new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving");
        lines = get(form, "receivingTable");
    }

    /** A new receipt from the supplier for this invoice #, received today. */
    private void newReceipt(final String invoice) throws Exception {
        // The form is reused across receipts in a test; setting form to null makes the next call
        // open a fresh one.
        if (form == null) {
            openForm();
        }
        click(form, "addButton");
        final BaseLookup supplierField = get(form, "supplierCodeField");
        final BaseLookup companyField = get(form, "companyCodeField");
        final JTextField invoiceField = get(form, "receiptNoField");
        final JDateChooser documentDate = get(form, "documentDateField");
        final JDateChooser receivedDate = get(form, "receivedDateField");
        onEdt(new Runnable() {
            public void run() {
                supplierField.setEntity(form.getBaseEntityManager().find(Supplier.class, supplier));
                companyField.setEntity(form.getBaseEntityManager().find(Area.class, "01"));
                invoiceField.setText(invoice);
                // Document and received dates are both set to today, matching the year in the
                // receipt number checked later.
                documentDate.setDate(new Date());
                receivedDate.setDate(new Date());
            }
        });
    }

    private int rowOf(String code) {
        for (int row = 0; row < lines.getRowCount(); row++) {
            // Column 1 shows the item as "Spec " plus its code, the description PurchaseFixtures
            // gives items. If no line matches, the result is -1.
            if (("Spec " + code).equals(lines.getValueAt(row, 1))) {
                return row;
            }
        }
        return -1;
    }

    /** A cell of the item's line, read on the event thread as the table paints there. */
    private Object value(final String code, final int column) throws Exception {
        final Object[] value = new Object[1];
        onEdt(new Runnable() {
            public void run() {
                value[0] = lines.getValueAt(rowOf(code), column);
            }
        });
        return value[0];
    }

    private void setCell(final Object value, final String code, final int column) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                int row = rowOf(code);
                // The row is selected before its value is set, so the line being edited is also
                // the selected line.
                lines.setRowSelectionInterval(row, row);
                lines.setValueAt(value, row, column);
            }
        });
    }

    /** Draft-saves the open receipt; returns its number, or null when the save was refused. */
    private String save() throws Exception {
        click(form, "saveButton");
        String no = ((JTextField) get(form, "receivingNoField")).getText();
        // When the save is refused, the receipt number field stays empty and this returns null.
        return no.isEmpty() ? null : no;
    }

    /** A saved draft of 3 of the item at 20; returns its number. */
    private String draft() throws Exception {
        newReceipt(unique("INV"));
        pick(item);
        click(form, "addItemButton");
        // Column 2 is the quantity and column 5 the price: 3 at 20 gives the 60 amount the
        // printout shows.
        setCell(3.0, item, 2);
        setCell(20.0, item, 5);
        messages();
        String no = save();
        assertEquals("nothing refused the save", "[]", messages().toString());
        return no;
    }

    private Object line(String column, String no) throws Exception {
        return sql("SELECT " + column + " FROM receiving WHERE ReceivingNo = ?", no);
    }

    @Test
    public void itemsTakeTheSupplierPriceOrTheLastReceiptPrice() throws Exception {
        String bought = PurchaseFixtures.item();
        sql("INSERT INTO itemsupplier (ItemCode, SupplierCode, Price, PriceDate, Discount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, Net, Seq, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 50, NOW(), '', 0, 0, 0, 0, 0, 0, 0, 0, 50, 0, 'admin', NOW())", item, supplier);
        SupplierFixtures.receipt(SupplierFixtures.supplier(), bought, 1, 30);
        newReceipt(unique("INV"));
        pick(item, bought);
        click(form, "addItemButton");
        assertEquals(50.0, value(item, 5));
        assertEquals(30.0, value(bought, 5));
        setCell(2.0, item, 2);
        setCell(4.0, bought, 2);
        messages();
        String no = save();
        assertEquals("[]", messages().toString());
        // The prefix is "M" when the system table has a row with PrimaryKey 1 and "F" when it does
        // not, followed by "RR01-" and the two-digit year.
        String prefix = ((Long) sql("SELECT COUNT(*) FROM system WHERE PrimaryKey = 1")) > 0 ? "M" : "F";
        assertTrue(no, no.startsWith(prefix + "RR01-" + new SimpleDateFormat("yy").format(new Date())));
        assertEquals("N", sql("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));
        assertEquals("RR", sql("SELECT TypeCode FROM receivingsummary WHERE ReceivingNo = ?", no));
        assertEquals(supplier, sql("SELECT SupplierCode FROM receivingsummary WHERE ReceivingNo = ?", no));
        // 2 × 50 + 4 × 30 = 100 + 120 = 220.
        assertEquals(220.0, sql("SELECT SUM(Amount) FROM receiving WHERE ReceivingNo = ?", no));
    }

    @Test
    public void linesFromAnOrderAndPostingMarksTheOrderReceived() throws Exception {
        // An approved order for 10 at 7; its PurchasingID is what the order lookup lists, so it is
        // the value picked.
        String order = PurchaseFixtures.order(supplier, item, 10, 7, "A");
        newReceipt(unique("INV"));
        pick(PurchaseFixtures.orderLine(order));
        click(form, "addPOButton");
        // addPOButton copies in the order's quantity of 10 and price of 7, and the quantity is
        // then lowered to 6.
        assertEquals(10.0, value(item, 2));
        assertEquals(7.0, value(item, 5));
        setCell(6.0, item, 2);
        messages();
        String no = save();
        assertEquals("[]", messages().toString());
        // The saved line keeps a link to the order line.
        assertEquals(PurchaseFixtures.orderLine(order), line("PurchasingID", no));

        click(form, "approveButton");
        assertEquals("[" + no + " has been approved.]", messages().toString());
        assertEquals("A", sql("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));
        assertEquals("admin", sql("SELECT ApprovedBy FROM receivingsummary WHERE ReceivingNo = ?", no));
        // Only approval carries the received 6 back to the order line.
        assertEquals(6.0, sql("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingNo = ?", order));
    }

    @Test
    public void overReceiptRefusedForClerksAndAllowedForAdmin() throws Exception {
        String order = PurchaseFixtures.order(supplier, item, 10, 7, "A");
        // The clerk's group holds only the "Receiving - View" right.
        login(PurchaseFixtures.clerk("Receiving - View"));
        newReceipt(unique("INV"));
        pick(PurchaseFixtures.orderLine(order));
        click(form, "addPOButton");
        setCell(12.0, item, 2);
        messages();
        assertNull("refused", save());
        assertEquals("[Cannot order more than PO available balance.]", messages().toString());
        click(form, "cancelButton");
        // After the refusal and the cancel, nothing has reached the order, so ReceivedQuantity is
        // still 0.
        assertEquals(0.0, sql("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingNo = ?", order));

        login();
        // A new form is opened for the admin login; the clerk's form is not reused.
        form = null;
        newReceipt(unique("INV"));
        pick(PurchaseFixtures.orderLine(order));
        click(form, "addPOButton");
        setCell(12.0, item, 2);
        messages();
        String no = save();
        // Admin gets the same balance message, but the save goes ahead, and 12 of the ordered 10
        // are recorded against the order.
        assertEquals("[Cannot order more than PO available balance.]", messages().toString());
        assertNotNull("saved all the same", no);
        assertEquals(12.0, sql("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingNo = ?", order));
    }

    @Test
    public void unitAndSiteOfALineChanged() throws Exception {
        final String box = unique("BX");
        String site = unique("S");
        sql("INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, CreatedID, CreatedDate) VALUES (?, ?, 'admin', NOW())", box, "Box " + box);
        // A box unit of 12 PCS for the item, and a new site, give the line a unit and a site to
        // change to.
        sql("INSERT INTO itemunit (ItemCode, UnitOfMeasureCode, Conversion, Price, Discount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, Net, Seq, Special, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 12, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', NOW())", item, box);
        sql("INSERT INTO site (SiteCode, SiteName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", site, "Site " + site);
        newReceipt(unique("INV"));
        pick(item);
        click(form, "addItemButton");
        setCell(1.0, item, 2);
        final JComboBox units = get(form, "orderUnitCombo");
        final Unitofmeasure[] offered = new Unitofmeasure[1];
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < units.getItemCount(); i++) {
                    // The unit is found in the combo by its code; the loop keeps the last match,
                    // and offered[0] stays null if the unit is not there.
                    if (box.equals(((Unitofmeasure) units.getItemAt(i)).getUnitOfMeasureCode())) {
                        offered[0] = (Unitofmeasure) units.getItemAt(i);
                    }
                }
            }
        });
        assertNotNull("the item's other unit is offered", offered[0]);
        // Column 3 takes the Unitofmeasure object itself, not the unit's code.
        setCell(offered[0], item, 3);
        pick(site);
        // The picked site is applied to the line through changeSiteButton.
        click(form, "changeSiteButton");
        String no = save();
        assertEquals(box, line("ReceivingUnit", no));
        assertEquals(site, line("ReceivingSite", no));
    }

    @Test
    public void supplierPricesDialogSetsThePickedPrice() throws Exception {
        sql("INSERT INTO itemsupplier (ItemCode, SupplierCode, Price, PriceDate, Discount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, Net, Seq, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 40, NOW() - INTERVAL 1 DAY, '', 0, 0, 0, 0, 0, 0, 0, 0, 40, 0, 'admin', NOW())", item, supplier);
        Object older = sql("SELECT ItemSupplierID FROM itemsupplier WHERE ItemCode = ? AND Price = 40", item);
        sql("INSERT INTO itemsupplier (ItemCode, SupplierCode, Price, PriceDate, Discount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, Net, Seq, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 45, NOW(), '', 0, 0, 0, 0, 0, 0, 0, 0, 45, 0, 'admin', NOW())", item, supplier);
        newReceipt(unique("INV"));
        pick(item);
        click(form, "addItemButton");
        // A new line takes the newest price, 45.
        assertEquals("the newest price", 45.0, value(item, 5));
        pick(older);
        click(form, "pricesButton");
        // Picking the older ItemSupplierID in the prices dialog puts 40 on the line.
        assertEquals(40.0, value(item, 5));
    }

    @Test
    public void duplicateInvoiceRefused() throws Exception {
        String invoice = unique("INV");
        newReceipt(invoice);
        pick(item);
        click(form, "addItemButton");
        setCell(1.0, item, 2);
        assertNotNull(save());
        // The second receipt, from the same supplier with the same invoice number, is refused, and
        // the invoice ends up on only one saved receipt.
        newReceipt(invoice);
        pick(item);
        click(form, "addItemButton");
        setCell(1.0, item, 2);
        messages();
        assertNull(save());
        assertEquals("[Invoice # " + invoice + " already exist.]", messages().toString());
        click(form, "cancelButton");
        assertEquals(1L, sql("SELECT COUNT(*) FROM receivingsummary WHERE ReceiptNo = ?", invoice));
    }

    @Test
    public void draftEdited() throws Exception {
        String no = draft();
        click(form, "editButton");
        setCell(5.0, item, 2);
        click(form, "saveButton");
        // messages() was last read inside draft, so this check covers only the edit's save.
        assertEquals("[]", messages().toString());
        // 5 at the draft's price of 20 gives 100.
        assertEquals(100.0, line("Amount", no));
    }

    @Test
    public void receiptDeleted() throws Exception {
        String no = draft();
        click(form, "deleteButton");
        // Deleting leaves the header behind with status 'C' and removes all of its lines.
        assertTrue(messages().contains("Record deleted."));
        assertEquals("C", sql("SELECT Status FROM receivingsummary WHERE ReceivingNo = ?", no));
        assertEquals(0L, sql("SELECT COUNT(*) FROM receiving WHERE ReceivingNo = ?", no));
    }

    @Test
    public void receiptPrintedAndCounted() throws Exception {
        String no = draft();
        click(form, "printButton");
        String text = text(shownReport());
        // "60.00" is the draft line's 3 × 20.
        assertTrue(text, text.contains(no) && text.contains("Spec " + item) && text.contains("60.00"));
        // Printing increases PrintCount, from 0 to 1 here.
        assertEquals(1, sql("SELECT PrintCount FROM receivingsummary WHERE ReceivingNo = ?", no));
    }
}
