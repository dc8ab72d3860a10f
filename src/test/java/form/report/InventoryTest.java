/*
 * Tests the Inventory report. setUp inserts two items, their receipts and a delivery of both, and
 * opens the form. load() sets site, filter, quantity choice and as-of date on the event thread,
 * clicks Filter, and returns the result table. The tests then check that table, what Copy puts on
 * the clipboard, the printed report, and the stock card dialog for the first row.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import entity.Site;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Before;
import org.junit.Test;

import static form.report.Rows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Reports > Inventory: stock per item at a site as of a date, copy, print and the stock card.
 */
public class InventoryTest {

    private Inventory form;
    private String code;
    /**
     * Number of the posted delivery that setUp creates; the stock card test looks for it.
     */
    private String delivery;

    /** Item A: 10 received, 3 delivered, 100 more received in five days. Item B: 2 received, 2 delivered. */
    @Before
    public void setUp() throws Exception {
        login();
        // The items are this code with A or B added, so the filter text picks out only these two
        // items.
        code = unique("IR");
        group(code);
        item(code + "A", code, "CLS", 50, 30);
        item(code + "B", code, null, 20, 10);
        receipt(code + "R1", code + "A", 10, 30, day(-1));
        receipt(code + "R2", code + "B", 2, 10, day(-1));
        // This receipt is dated five days ahead, so it counts only when the as-of date is later
        // than that.
        receipt(code + "R3", code + "A", 100, 30, day(5));
        delivery = code + "D";
        header(delivery, "DRT", 'A', "C-0000", new Date());
        line(delivery, code + "A", 3, 0, 50, null, null);
        line(delivery, code + "B", 2, 0, 20, null, null);
        form = open(new Inventory(), "Inventory");
    }

    /**
     * All four inputs are set in one event-thread task before Filter is clicked, so the query sees
     * them together.
     */
    private JTable load(final String quantity, final Date asOf) throws Exception {
        final BaseLookup site = get(form, "siteCodeField");
        final JTextField filter = get(form, "filterField");
        final JComboBox combo = get(form, "quantityCombo");
        final JDateChooser date = get(form, "dateField");
        onEdt(new Runnable() {
            public void run() {
                site.setEntity(form.getBaseEntityManager().find(Site.class, "01"));
                filter.setText(code);
                combo.setSelectedItem(quantity);
                date.setDate(asOf);
            }
        });
        click(form, "filterButton");
        return get(form, "resultTable");
    }

    /**
     * Table cells hold numbers, which may not be Doubles; this reads any Number as a double.
     */
    private static double number(Object value) {
        return ((Number) value).doubleValue();
    }

    @Test
    public void loadsStockPerItemAsOfTheDate() throws Exception {
        // A return to the supplier of 2 and a customer return of 1 of item A, both in five days.
        Timestamp later = new Timestamp(day(5).getTime());
        sql("INSERT INTO receivingreturn (ReturnNo, ReturnDate, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", code + "RR", later);
        sql("INSERT INTO receivingreturndetail (ReturnNo, ReceivingID, Quantity) SELECT ?, ReceivingID, 2 FROM receiving WHERE ReceivingNo = ?", code + "RR", code + "R1");
        sql("INSERT INTO withdrawalreturn (ReturnNo, ReturnDate, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", code + "WR", later);
        // Sets the site on the delivery lines that the customer return refers to.
        sql("UPDATE withdrawal SET SiteCodeDetail = '01' WHERE WithdrawalNo = ?", delivery);
        sql("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity) SELECT ?, WithdrawalID, 1 FROM withdrawal WHERE WithdrawalNo = ? AND ItemCode = ?", code + "WR", delivery, code + "A");

        // As of today item A holds 10 − 3 = 7; both returns are dated later. Item B holds 2 − 2 =
        // 0, so "greater than 0" drops it.
        JTable table = load("greater than 0", new Date());
        assertEquals(1, table.getRowCount());
        assertEquals(code + "A", table.getValueAt(0, 0));
        assertEquals("Group " + code, table.getValueAt(0, 1));
        assertEquals("Spec " + code + "A", table.getValueAt(0, 3));
        assertEquals(7, number(table.getValueAt(0, 4)), 0.001);
        assertEquals("Pieces", table.getValueAt(0, 5));

        table = load("ALL", new Date());
        assertEquals(2, table.getRowCount());
        assertEquals(code + "B", table.getValueAt(1, 0));
        assertEquals(0, number(table.getValueAt(1, 4)), 0.001);

        // As of day 6 everything counts: 10 + 100 − 3 − 2 returned to the supplier + 1 returned by
        // the customer = 106.
        table = load("greater than 0", day(6));
        assertEquals(106, number(table.getValueAt(0, 4)), 0.001);
    }

    @Test
    public void copiesTheLoadedRows() throws Exception {
        load("ALL", new Date());
        click(form, "copyButton");
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // A header line plus one line per item: 3 lines in all.
        String[] lines = copied.split("\n");
        assertEquals(3, lines.length);
        assertEquals("Code\tBrand\tItem Class\tDescription\tQuantity\tUnit\tPrice\tCost", lines[0]);
        // Columns are separated by tabs; quantity, price and cost come out as doubles (7.0, 50.0,
        // 30.0).
        assertEquals(code + "A\tGroup " + code + "\tCLS\tSpec " + code + "A\t7.0\tPieces\t50.0\t30.0", lines[1]);
    }

    @Test
    public void printsTheLoadedRows() throws Exception {
        load("ALL", new Date());
        click(form, "printButton");
        JasperPrint print = shownReport();
        assertEquals("Inventory", print.getName());
        String text = text(print);
        // The Brand column is narrow; how much of "Group <code>" shows depends on the code's letters.
        assertTrue(text, text.contains(code + "A Group "));
        // In the printed text the quantity shows without decimals and the price and cost with two.
        assertTrue(text, text.contains(" CLS Spec " + code + "A 7 Pieces 50.00 30.00"));
        assertTrue(text, text.contains(code + "B Group " + code));
        // The footer counts the rows loaded.
        assertTrue(text, text.contains("2 item(s)"));
    }

    @Test
    public void showsTheStockCardOfTheSelectedItem() throws Exception {
        // The first row is item A, whose stock card should list the delivery of 3.
        final JTable table = load("ALL", new Date());
        onEdt(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(0, 0);
            }
        });
        final List<String> rows = new ArrayList<String>();
        // The stock card dialog is looked for from this thread while the button click runs. Its
        // rows are copied and the dialog disposed; on an error the exception text goes into rows
        // so that it shows in the assertion message.
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < 200 && rows.isEmpty(); i++) {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof StockCardDialog && w.isShowing()) {
                                JTable card = get(w, "table");
                                for (int r = 0; r < card.getRowCount(); r++)
                                    rows.add(card.getValueAt(r, 0) + " out " + card.getValueAt(r, 5));
                                w.dispose();
                            }
                        }
                        Thread.sleep(50);
                    }
                } catch (Exception e) {
                    rows.add(e.toString());
                }
            }
        });
        reader.start();
        click(form, "viewStockCardButton");
        reader.join();
        // Expects the row of the delivery from setUp, with 3 taken out.
        assertTrue(rows.toString(), rows.contains(delivery + " out 3.0"));
    }
}
