/*
 * Tests the Sales Approval form against rows made by the SalesRows helpers. setUp fills in missing
 * customers and discounts on other unposted sales so the list can load, then creates a DR sale for
 * a customer made with customer(0), which the form lists as over credit; tearDown ticks every row
 * and writes the saved values back. Tests read the form's withdrawalsummaryList and use column 5
 * of its table as the tick, covering which sales are listed, approval, check and uncheck all, the
 * filter reload, the ten-second reload until close, and the reports a double click shows.
 */
package form.transaction;

import entity.Withdrawalsummary;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.persistence.EntityManager;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static form.transaction.SalesRows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Sales Approval: the unposted sales of customers over their credit limit or with an overdue
 * account, approved by ticking them; check and uncheck all, reload, and the printouts on a double
 * click.
 */
public class SalesApprovalTest {

    /**
     * Null until a test calls open, which tearDown checks before clicking.
     */
    private SalesApproval form;
    private String item;
    private String overCredit;

    /**
     * Unposted sales that other tests insert without a customer or customer discount cannot be
     * credit-checked or totalled and stop the list from loading; for the duration of a test they
     * get the cash customer and no discount, and are put back afterwards.
     */
    private List<Object[]> incomplete;

    @Before
    public void setUp() throws Exception {
        login();
        EntityManager em = em();
        // Saves number, customer and discount of each unposted DR or SI sale lacking either value,
        // so tearDown can restore them exactly, nulls included.
        incomplete = em.createNativeQuery("SELECT WithdrawalNo, CustomerCode, CustomerDiscount FROM withdrawalsummary "
                + "WHERE Status = 'N' AND TypeCode IN ('DR', 'SI') AND (CustomerCode IS NULL OR CustomerDiscount IS NULL)").getResultList();
        for (Object[] row : incomplete) {
            // IFNULL keeps whichever of the two values is already set, so only the missing one
            // changes.
            sql("UPDATE withdrawalsummary SET CustomerCode = IFNULL(CustomerCode, 'C-0000'), CustomerDiscount = IFNULL(CustomerDiscount, 0) WHERE WithdrawalNo = ?", row[0]);
        }
        // Evicting the JPA second-level cache makes the form read the rows as changed by native
        // SQL rather than cached entities.
        em.getEntityManagerFactory().getCache().evict(Withdrawalsummary.class);
        em.close();
        item = item(100);
        overCredit = unique("SA");
        // Two at 100 for a customer made with 0; the listing test shows this is the over-credit
        // case.
        withdrawal(overCredit, "DR", 'N', customer(0), null, 0, item, 2, 100);
    }

    @After
    public void tearDown() throws Exception {
        // The form reloads itself every 10 s until it is closed, except while a row is
        // ticked: ticking them all leaves the test's form idle.
        if (form != null) {
            click(form, "checkAllButton");
        }
        for (Object[] row : incomplete) {
            // Writes the saved values back, including the nulls, before the cache is evicted
            // again.
            sql("UPDATE withdrawalsummary SET CustomerCode = ?, CustomerDiscount = ? WHERE WithdrawalNo = ?", row[1], row[2], row[0]);
        }
        em().getEntityManagerFactory().getCache().evict(Withdrawalsummary.class);
    }

    private void open() throws Exception {
        // Qualified because this class's own open() hides the statically imported method of the
        // same name.
        form = support.TestSupport.open(new SalesApproval(), "Sales Approval");
    }

    private boolean listed(String number) throws Exception {
        // The explicit type argument makes rows() return a list of Withdrawalsummary for the loop.
        for (Withdrawalsummary w : this.<Withdrawalsummary>rows()) {
            if (w.getWithdrawalNo().equals(number)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> rows() throws Exception {
        // Unchecked cast: the list is taken as whatever the named field holds.
        return (List<T>) get(form, "withdrawalsummaryList");
    }

    @Test
    public void listsTheSalesOfCustomersOverCreditOrOverdue() throws Exception {
        // Same 100000 as the in-credit customer, so only the overdue account can put this
        // customer's sale on the list.
        String overdueCustomer = customer(100000);
        // The approved DRT row, with 40 where the other rows pass 0, is what gives this customer
        // the overdue account.
        withdrawal(unique("DV"), "DRT", 'A', overdueCustomer, null, 40, item, 1, 100);
        String overdue = unique("SA");
        withdrawal(overdue, "SI", 'N', overdueCustomer, unique("INV"), 0, item, 1, 100);
        String inCredit = unique("SA");
        // Same customer figure with no overdue row, so it must stay off the list.
        withdrawal(inCredit, "DR", 'N', customer(100000), null, 0, item, 1, 100);
        open();
        assertTrue(listed(overCredit));
        assertTrue(listed(overdue));
        assertFalse(listed(inCredit));
    }

    @Test
    public void tickedSaleIsApproved() throws Exception {
        open();
        assertTrue(select(form, "withdrawalsummaryTable", overCredit));
        JTable table = get(form, "withdrawalsummaryTable");
        // Ticks column 5 of the row that select left selected.
        cell(form, "withdrawalsummaryTable", true, table.getSelectedRow(), 5);
        click(form, "approveButton");
        assertEquals("A", sql("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", overCredit));
        assertEquals("admin", sql("SELECT ApprovedBy FROM withdrawalsummary WHERE WithdrawalNo = ?", overCredit));
        assertFalse(listed(overCredit));
    }

    @Test
    public void checkAllTicksEverySaleAndUncheckAllClearsThem() throws Exception {
        open();
        click(form, "checkAllButton");
        // The include flag on each entity is what column 5 shows.
        for (Withdrawalsummary w : this.<Withdrawalsummary>rows()) {
            assertTrue(w.isInclude());
        }
        click(form, "uncheckAllButton");
        for (Withdrawalsummary w : this.<Withdrawalsummary>rows()) {
            assertFalse(w.isInclude());
        }
    }

    @Test
    public void filterReloadsTheList() throws Exception {
        open();
        String later = unique("SA");
        // Created after the form loaded, so it is absent until the filter click reloads, checked
        // before the 10 s timer could fire.
        withdrawal(later, "DR", 'N', customer(0), null, 0, item, 1, 100);
        assertFalse(listed(later));
        click(form, "filterButton");
        assertTrue(listed(later));
    }

    @Test
    public void reloadsEveryTenSecondsOnTheEventThreadUntilClosed() throws Exception {
        open();
        final boolean[] offEventThread = {false};
        ((JTable) get(form, "withdrawalsummaryTable")).getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                offEventThread[0] |= !SwingUtilities.isEventDispatchThread();
            }
        });
        String later = unique("SA");
        withdrawal(later, "DR", 'N', customer(0), null, 0, item, 1, 100);
        // Polls up to 12 s, just past one 10 s reload period.
        for (int i = 0; i < 120 && !listed(later); i++) {
            Thread.sleep(100);
        }
        assertTrue("the list reloaded by itself", listed(later));
        assertFalse("the table changed off the event thread", offEventThread[0]);

        onEdt(new Runnable() {
            public void run() {
                form.doDefaultCloseAction();
            }
        });
        String afterClose = unique("SA");
        withdrawal(afterClose, "DR", 'N', customer(0), null, 0, item, 1, 100);
        // 11 s with the form closed is longer than one reload period.
        Thread.sleep(11000);
        assertFalse("a closed form stops reloading", listed(afterClose));
    }

    @Test
    public void doubleClickShowsTheSlipAndTheReceiptOrTheInvoice() throws Exception {
        String invoiced = unique("SA");
        // An SI sale with an invoice number, set against the DR sale made in setUp without one.
        withdrawal(invoiced, "SI", 'N', customer(0), unique("INV"), 0, item, 1, 100);
        open();
        // The DR sale shows the slip and a consignment receipt; the invoiced SI sale shows the
        // slip and the sales invoice.
        assertEquals("[WarehouseSlip, ConsignmentReceipt]", doubleClick(overCredit));
        assertEquals("[WarehouseSlip, SalesInvoice]", doubleClick(invoiced));
    }

    /** Double-clicks the sale's row; the names of the reports shown, each checked to show the sale. */
    private String doubleClick(String number) throws Exception {
        assertTrue(select(form, "withdrawalsummaryTable", number));
        final JTable table = get(form, "withdrawalsummaryTable");
        onEdt(new Runnable() {
            public void run() {
                // Clicks 2 px inside the first cell of the selected row, so the click lands on
                // that row wherever it sits.
                Rectangle r = table.getCellRect(table.getSelectedRow(), 0, true);
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false));
            }
        });
        StringBuilder names = new StringBuilder();
        // Two reports are expected per double click, read in the order shown, each checked for the
        // sale number and item spec.
        for (int i = 0; i < 2; i++) {
            JasperPrint print = shownReport();
            assertTrue(text(print), text(print).contains(number) && text(print).contains("Spec " + item));
            names.append(names.length() == 0 ? "" : ", ").append(print.getName());
        }
        return "[" + names + "]";
    }
}
