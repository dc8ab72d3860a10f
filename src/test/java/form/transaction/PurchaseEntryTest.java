/*
 * Builds and saves purchase orders on the Purchase Order form, then checks them through the JPA
 * entities, the printout and the PO Approval form. setUp gives a fresh item a supplier price of 50
 * and puts 4 of it on a purchase request priced at 10. savePO turns this into a two-line draft:
 * one line pulled from the request and one line of the same item added directly. Both tests start
 * from that draft.
 */
package form.transaction;

import entity.Area;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Supplier;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Purchase orders through PurchaseEntry, opened as the Purchase Order menu opens it.
 */
public class PurchaseEntryTest {

    private String item;
    private String supplier;
    private String request;
    private PurchaseEntry form;

    @Before
    public void setUp() throws Exception {
        login();
        item = SupplierFixtures.item();
        supplier = SupplierFixtures.supplier();
        request = unique("PR");
        // The supplier's price of 50 for the item; the asserts below show order lines take this
        // price, not the request's 10.
        sql("INSERT INTO itemsupplier (ItemCode, SupplierCode, Price, PriceDate, Discount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, Net, Seq, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 50, NOW(), '', 0, 0, 0, 0, 0, 0, 0, 0, 50, 0, 'admin', NOW())", item, supplier);
        sql("INSERT INTO requestsummary (RequestNo, RequestDate, SiteCode, AreaCode, PreparedBy, CreatedID, CreatedDate) VALUES (?, NOW(), '01', '01', 'admin', 'admin', NOW())", request);
        // Request line: 4 of the item at 10, for 40.
        sql("INSERT INTO request (RequestNo, ItemCode, Quantity, Price, Amount, Remarks, CreatedID, CreatedDate) VALUES (?, ?, 4, 10, 40, 'for stock', 'admin', NOW())", request, item);
    }

    /** Saves a PO with one line from the PR and one added item, and returns its number. */
    private String savePO() throws Exception {
        form = open(new PurchaseEntry(), "Purchase Order");
        // The Supplier and the Area are loaded through the form's own entity manager before being
        // set on its lookups.
        final EntityManager em = form.getBaseEntityManager();
        click(form, "addButton");
        final BaseLookup supplierField = get(form, "supplierCodeField");
        final BaseLookup companyField = get(form, "companyCodeField");
        final JTextField prNoField = get(form, "prNoField");
        onEdt(new Runnable() {
            public void run() {
                supplierField.setEntity(em.find(Supplier.class, supplier));
                companyField.setEntity(em.find(Area.class, "01"));
                prNoField.setText(request);
            }
        });
        // addPRButton pulls in the request named in prNoField; the item is then picked and added
        // as a second line.
        click(form, "addPRButton");
        pick(item);
        click(form, "addItemButton");
        final JTable lines = get(form, "purchasingTable");
        onEdt(new Runnable() {
            public void run() {
                // Row 1 is the added line, and column 2 is its quantity, set to 3.
                lines.setValueAt(3.0, 1, 2);
            }
        });
        messages();
        click(form, "saveButton");
        assertEquals("nothing refused the save", "[]", messages().toString());
        return ((JTextField) get(form, "purchasingNoField")).getText();
    }

    @Test
    public void orderSavedEditedReadBackAndPrinted() throws Exception {
        String no = savePO();
        // Order numbers start "PO01-".
        assertTrue(no, no.startsWith("PO01-"));
        click(form, "editButton");
        final JTable table = get(form, "purchasingTable");
        onEdt(new Runnable() {
            public void run() {
                // the added item's line, the one without a PR #
                table.setValueAt(6.0, table.getValueAt(0, 0) == null ? 0 : 1, 2);
            }
        });
        click(form, "saveButton");
        // messages() was last read inside savePO, so this check covers only the edit's save.
        assertEquals("[]", messages().toString());

        // The stored order is read back as a Purchasingsummary entity through em().
        Purchasingsummary stored = em().find(Purchasingsummary.class, no);
        assertEquals('N', stored.getStatus());
        assertFalse(stored.isSent());
        assertEquals("CASH", stored.getTermCode().getTermCode());
        List<Purchasing> lines = stored.getPurchasingList();
        assertEquals(2, lines.size());
        // The order of the lines in the list is not fixed, so the request line is found by its PR
        // number and the other line is the added one.
        Purchasing fromPR = request.equals(lines.get(0).getPrNo()) ? lines.get(0) : lines.get(1);
        Purchasing added = fromPR == lines.get(0) ? lines.get(1) : lines.get(0);
        assertEquals(4.0, fromPR.getOrderQuantity(), 0.001);
        assertEquals("the supplier's price", 50.0, fromPR.getPrice(), 0.001);
        // 4 ordered at the supplier's 50 gives 200.
        assertEquals(200.0, fromPR.getAmount(), 0.001);
        assertNull(added.getPrNo());
        // The edit set the added line to 6, and 6 × 50 = 300.
        assertEquals(300.0, added.getAmount(), 0.001);
        assertEquals("PCS", added.getReceiveUnit().getUnitOfMeasureCode());

        // The PO remarks setting is swapped for a unique value so the printout can be shown to use
        // it; the finally block puts the old value back even if an assert fails.
        String original = (String) sql("SELECT PoRemarks FROM settings WHERE PrimaryKey = 1");
        String remarks = unique("Deliver to gate ");
        sql("UPDATE settings SET PoRemarks = ? WHERE PrimaryKey = 1", remarks);
        try {
            form = open(new PurchaseEntry(), "Purchase Order");
            final JTextField search = get(form, "searchFilter");
            search.setText(no);
            // Filtering on the number should leave this order as row 0 of summaryTable, which
            // printButton then prints.
            click(form, "filterButton");
            final JTable summary = get(form, "summaryTable");
            onEdt(new Runnable() {
                public void run() {
                    summary.setRowSelectionInterval(0, 0);
                }
            });
            click(form, "printButton");
            String text = text(shownReport());
            // "200.00" is the request line's amount on the printout.
            assertTrue(text, text.contains(no) && text.contains("Spec " + item) && text.contains(remarks) && text.contains("200.00"));
        } finally {
            sql("UPDATE settings SET PoRemarks = ? WHERE PrimaryKey = 1", original);
        }
    }

    @Test
    public void draftIsListedInPoApprovalAndApproved() throws Exception {
        String no = savePO();
        // A second form, PO Approval, is opened over the same database to see the draft from the
        // approval side.
        PoApproval approval = open(new PoApproval(), "PO Approval");
        click(approval, "filterButton");
        List<Purchasingsummary> list = get(approval, "purchasingsummaryList");
        Purchasingsummary listed = null;
        for (Purchasingsummary p : list) {
            if (no.equals(p.getPurchasingNo())) {
                listed = p;
            }
        }
        assertNotNull("the draft is listed", listed);
        // Marks the listed draft as included, so approveButton acts on it.
        listed.setInclude(true);
        click(approval, "approveButton");
        assertEquals("A", sql("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", no));
        // Approval sets status 'A' and records the logged-in admin as approver.
        assertEquals("admin", sql("SELECT ApprovedBy FROM purchasingsummary WHERE PurchasingNo = ?", no));
    }
}
