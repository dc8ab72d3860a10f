/*
 * One test seeds a supplier, two items, a posted receipt with two lines, a cancelled receipt and a
 * 90-day-old posted receipt. It loads the Receiving form for that supplier without setting dates
 * and checks the rows and the quantity and amount totals. It then prints the receiving report and
 * the checklist for the selected row, and labels for the ticked lines only.
 */
package form.report;

import control.ResultSetTable;

import entity.Supplier;

import javax.swing.JFormattedTextField;
import javax.swing.table.TableModel;

import lookup.BaseLookup;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Supplier > Receiving: the lines of a supplier's receipts in the range, their totals, and the
 * receiving report, checklist and labels printed from them.
 */
public class ReceivingReportFormTest {

    /**
     * Receipt of type 'RR' at site 01 with ReceiptNo "INV" + no. Both the received and document
     * dates are daysAgo days before the database's current date.
     */
    private void receipt(String no, String supplier, String status, int daysAgo) throws Exception {
        sql("INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, TypeCode, Status, SupplierCode, SiteCode, ActualReceivedDate, DocumentDate, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'RR', ?, ?, '01', CURDATE() - INTERVAL ? DAY, CURDATE() - INTERVAL ? DAY, 'admin', NOW())", no, "INV" + no, status, supplier, daysAgo, daysAgo);
    }

    /**
     * Amount is quantity times price; paid and issued quantities start at zero at site 01.
     */
    private void line(String no, String item, double quantity, double price) throws Exception {
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ReceivingUnit, Price, Amount, PaidAmount, IssuedQuantity, ReceivingSite, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 'PCS', ?, ?, 0, 0, '01', 'admin', NOW())", no, item, quantity, price, quantity * price);
    }

    @Test
    public void listsTotalsAndPrintsReceipts() throws Exception {
        login();
        String supplier = unique("S");
        String item1 = unique("I");
        String item2 = unique("I");
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Status, Type, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'L', 'admin', NOW())", supplier, "Supplier " + supplier);
        sql("INSERT INTO item (ItemCode, ItemSpecs, ItemDesc, Status, type, CreatedID, CreatedDate) VALUES (?, ?, ?, 'A', 'I', 'admin', NOW())", item1, "Specs " + item1, item1);
        sql("INSERT INTO item (ItemCode, ItemSpecs, ItemDesc, Status, type, CreatedID, CreatedDate) VALUES (?, ?, ?, 'A', 'I', 'admin', NOW())", item2, "Specs " + item2, item2);
        String rr = unique("RR");
        receipt(rr, supplier, "A", 1);
        line(rr, item1, 10, 5);
        line(rr, item2, 4, 2.5);
        String cancelled = unique("RR");
        // A cancelled receipt, status 'C', whose 100-unit line must stay out of the list.
        receipt(cancelled, supplier, "C", 1);
        line(cancelled, item1, 100, 1);
        String old = unique("RR");
        // A 90-day-old receipt. The test sets no dates, so the form's default range must leave it
        // out.
        receipt(old, supplier, "A", 90);
        line(old, item1, 100, 1);

        final Receiving form = open(new Receiving(), "Receiving");
        final BaseLookup supplierField = get(form, "supplierCodeField");
        final Supplier entity = form.getBaseEntityManager().find(Supplier.class, supplier);
        onEdt(new Runnable() {
            public void run() {
                supplierField.setEntity(entity);
            }
        });
        click(form, "loadButton");

        ResultSetTable table = get(form, "resultTable");
        // Only the two lines of the posted recent receipt remain.
        assertEquals(2, table.getRowCount());
        assertEquals(rr, table.getValueAt(0, 0));
        // 10 + 4 = 14 units, and 10 × 5 + 4 × 2.5 = 50 + 10 = 60.
        assertEquals(14.0, ((Number) ((JFormattedTextField) get(form, "quantityField")).getValue()).doubleValue(), 0.001);
        assertEquals(60.0, ((Number) ((JFormattedTextField) get(form, "amountField")).getValue()).doubleValue(), 0.001);

        // The receiving report and checklist are printed from the selected receipt.
        table.setRowSelectionInterval(0, 0);
        click(form, "receivingReportButton");
        String report = text(shownReport());
        assertTrue(report, report.contains(rr) && report.contains("Specs " + item1) && report.contains("Specs " + item2));

        click(form, "checklistButton");
        String checklist = text(shownReport());
        assertTrue(checklist, checklist.contains("Specs " + item1) && checklist.contains("Specs " + item2));

        // Tick only the second item's line for a label.
        TableModel model = table.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            // Rows are matched by the specs in column 5 rather than by position, and the tick goes
            // in the last column.
            if (("Specs " + item2).equals(model.getValueAt(i, 5))) {
                model.setValueAt(true, i, model.getColumnCount() - 1);
            }
        }
        click(form, "labelButton");
        String labels = text(shownReport());
        assertTrue(labels, labels.contains("Specs " + item2));
        // The unticked first item must get no label.
        assertFalse(labels, labels.contains("Specs " + item1));
    }
}
