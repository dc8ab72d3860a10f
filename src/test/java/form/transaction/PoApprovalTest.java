/*
 * Tests the purchase order approval form through its own Swing fields: each test logs in, creates
 * a supplier, an item and two orders in status N, opens the form and takes its table by field
 * name. Helpers read and write the table on the event dispatch thread and find an order by its
 * number in column 0, with column 5 holding the tick. The tests cover approval written to the
 * database, check and uncheck all, the filter, the printout on a double click, and the ten-second
 * reload that a tick holds back and closing stops.
 */
package form.transaction;

import entity.Purchasingsummary;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * The purchase order approval list, opened the way MainMDI.showMenu opens it.
 */
public class PoApprovalTest {

    /**
     * Fresh fixtures per test, so the order numbers here exist only for the current test.
     */
    private String supplier;
    private String item;
    private String first;
    private String second;
    private PoApproval form;
    private JTable table;

    @Before
    public void setUp() throws Exception {
        login();
        supplier = SupplierFixtures.supplier();
        item = PurchaseFixtures.item();
        // The 4 and 25 here make the 100.00 that the printout test looks for in this order's
        // report.
        first = PurchaseFixtures.order(supplier, item, 4, 25, "N");
        second = PurchaseFixtures.order(supplier, item, 2, 10, "N");
        form = open(new PoApproval(), "PO Approval");
        table = get(form, "purchasingsummaryTable");
    }

    /** The view row showing this order, or -1. */
    private int rowOf(final String no) throws Exception {
        // A one-element array lets the anonymous Runnable hand its result back, since the local it
        // captures must be final.
        final int[] found = {-1};
        onEdt(new Runnable() {
            public void run() {
                // The loop does not break, so a number shown on two rows yields the later row; a
                // number not shown leaves -1.
                for (int row = 0; row < table.getRowCount(); row++) {
                    if (no.equals(table.getValueAt(row, 0))) {
                        found[0] = row;
                    }
                }
            }
        });
        return found[0];
    }

    /** A cell of the table, read on the event thread as the table paints there. */
    private Object cell(final int row, final int column) throws Exception {
        final Object[] value = new Object[1];
        onEdt(new Runnable() {
            public void run() {
                value[0] = table.getValueAt(row, column);
            }
        });
        return value[0];
    }

    /**
     * Looks in the form's purchasingsummaryList field, not in the table's view rows.
     */
    private boolean listed(String no) throws Exception {
        List<Purchasingsummary> list = get(form, "purchasingsummaryList");
        for (Purchasingsummary p : list) {
            if (no.equals(p.getPurchasingNo())) {
                return true;
            }
        }
        return false;
    }

    private void tick(final String no, final boolean value) throws Exception {
        // The row is looked up in its own event-thread call first, then column 5 is set as a
        // user's tick would set it.
        final int row = rowOf(no);
        onEdt(new Runnable() {
            public void run() {
                table.setValueAt(value, row, 5);
            }
        });
    }

    @Test
    public void tickedOrderApproved() throws Exception {
        // Created after the form opened, in status A, so the filter click below reloads from the
        // database and must still leave it out.
        String approved = PurchaseFixtures.order(supplier, item, 1, 1, "A");
        click(form, "filterButton");
        assertTrue(rowOf(first) >= 0 && rowOf(second) >= 0);
        assertEquals("only orders in status N are listed", -1, rowOf(approved));
        tick(first, true);
        click(form, "approveButton");
        assertEquals("A", sql("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", first));
        assertEquals("admin", sql("SELECT ApprovedBy FROM purchasingsummary WHERE PurchasingNo = ?", first));
        assertNotNull(sql("SELECT ApprovedDate FROM purchasingsummary WHERE PurchasingNo = ?", first));
        assertEquals("N", sql("SELECT Status FROM purchasingsummary WHERE PurchasingNo = ?", second));
        // After approval the approved order leaves the table while the unticked one stays.
        assertEquals(-1, rowOf(first));
        assertTrue(rowOf(second) >= 0);
    }

    @Test
    public void checkAllAndUncheckAll() throws Exception {
        click(form, "checkAllButton");
        assertEquals(true, cell(rowOf(first), 5));
        assertEquals(true, cell(rowOf(second), 5));
        click(form, "uncheckAllButton");
        assertEquals(false, cell(rowOf(first), 5));
        assertEquals(false, cell(rowOf(second), 5));
    }

    @Test
    public void filterNarrowsTheList() throws Exception {
        ((JTextField) get(form, "filterField")).setText(second);
        click(form, "filterButton");
        assertEquals(1, table.getRowCount());
        assertEquals(second, cell(0, 0));
        ((JTextField) get(form, "filterField")).setText("");
        click(form, "filterButton");
        assertTrue(rowOf(first) >= 0 && rowOf(second) >= 0);
    }

    @Test
    public void doubleClickPrintsThePurchaseOrder() throws Exception {
        final int row = rowOf(first);
        onEdt(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(row, row);
                // A MOUSE_CLICKED with a click count of 2 on the selected row stands for the
                // user's double click.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
            }
        });
        String text = text(shownReport());
        assertTrue(text, text.contains(first) && text.contains("Spec " + item) && text.contains("100.00"));
    }

    @Test
    public void reloadsEveryTenSecondsOnTheEventThreadOnlyWhileNothingIsTickedUntilClosed() throws Exception {
        final boolean[] offEventThread = {false};
        // Records whether any table model change arrives off the event dispatch thread.
        table.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                offEventThread[0] |= !SwingUtilities.isEventDispatchThread();
            }
        });
        // The tick is set before the later order exists, and the 11 s sleep outlasts one 10 s
        // reload period, so a reload would have listed it.
        tick(first, true);
        String later = PurchaseFixtures.order(supplier, item, 1, 1, "N");
        Thread.sleep(11000);
        assertFalse("a ticked row holds the list", listed(later));
        tick(first, false);
        // Once unticked, it polls up to 120 times 100 ms, 12 s, for the reload to pick the order
        // up.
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
        // Made after the close; a further 11 s without it in the list shows the timer has stopped.
        String afterClose = PurchaseFixtures.order(supplier, item, 1, 1, "N");
        Thread.sleep(11000);
        assertFalse("a closed form stops reloading", listed(afterClose));
    }
}
