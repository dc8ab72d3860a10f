/*
 * Tests ItemMaster against the item, itemsite, series and withdrawal tables. setUp creates a
 * series of length 13, an item group using it and an item class, all with unique codes. tearDown
 * removes the withdrawal lines first and the series last, so rows that refer to others go before
 * them. Helpers insert items and released delivery lines directly, select an item in the form's
 * sorted table, and commit text into formatted fields. Modal windows opened by a click are handled
 * by whenShown, which polls from a background thread and acts on the event thread while the window
 * is open; what it handles is collected in handled.
 */
package form.master;

import common.LoginInfo;

import entity.Item;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.StockCardDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import panel.ItemPanel;
import panel.UpdatePricePanel;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Items: a new item takes its number from its group's series and gets a row per site, a price
 * edit offers the price update of open deliveries, the code can be changed, the stock card shows
 * the login site's movements, and Delete deactivates. Each test uses its own series, group and
 * class.
 */
public class ItemMasterTest {

    private ItemMaster form;
    private String series;
    private String group;
    private String sub;

    @Before
    public void setUp() throws Exception {
        login();
        // The series ends with "-" and is 13 characters long in all, so its codes are the series
        // followed by a zero-padded number filling the rest.
        series = unique("G") + "-";
        group = unique("IG");
        sub = unique("IS");
        sql("INSERT INTO series (SeriesCode, SeriesLength, LastSeries, CreatedID, CreatedDate) VALUES (?, 13, 0, 'admin', NOW())", series);
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, SeriesCode, CreatedID, CreatedDate) VALUES (?, ?, 2, 'A', ?, 'admin', NOW())", group, "Group " + group, series);
        sql("INSERT INTO itemsub (ItemsubCode, ItemsubDesc, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", sub, "Class " + sub);
    }

    @After
    public void tearDown() throws Exception {
        // Withdrawal lines are deleted before the items they refer to.
        sql("DELETE FROM withdrawal WHERE ItemCode IN (SELECT ItemCode FROM item WHERE ItemGroupCode = ?)", group);
        sql("DELETE FROM item WHERE ItemGroupCode = ?", group);
        sql("DELETE FROM itemgroup WHERE ItemGroupCode = ?", group);
        sql("DELETE FROM itemsub WHERE ItemsubCode = ?", sub);
        sql("DELETE FROM series WHERE SeriesCode = ?", series);
    }

    /**
     * Inserts an active item of the test group and class, with the given selling price, unit PCS
     * and conversion 1, and returns its unique code.
     */
    private String item(double price) throws Exception {
        String code = unique("IT");
        sql("INSERT INTO item (ItemCode, ItemSpecs, ItemDesc, ItemGroupCode, ItemsubCode, BuyUnit, UseUnit, SellingPrice, Conversion, Status, type, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, ?, ?, 'PCS', 'PCS', ?, 1, 'A', 'I', 'admin', NOW())", code, "Specs " + code, code, group, sub, price);
        return code;
    }

    /** A released delivery line of the item at the site, under a new document; returns its number. */
    private String delivery(String item, String site, double quantity) throws Exception {
        String no = unique("WD");
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, TypeCode, Status, SiteCode, CustomerCode, DocumentDate, ApprovedDate, CustomerDiscount, Discount, CreatedID, CreatedDate) "
                + "VALUES (?, 'SI', 'A', ?, 'C-0000', NOW(), NOW(), 0, 0, 'admin', NOW())", no, site);
        // Each line is priced at 10, and its amount is quantity times 10: quantity 3 gives 30.
        // UpdatePrice starts at 0.
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, Unit, ReleasedQuantity, Price, Net, Amount, PaidAmount, Discount, Direct1, Conversion, "
                + "Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, UpdatePrice, UpdateColorCharge, UpdateDiscount, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'PCS', ?, 10, 10, ?, 0, '', 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', NOW())", no, item, quantity, quantity * 10);
        return no;
    }

    /**
     * Opens a new form on each call, so the list includes items inserted just before. It selects
     * the item's view row through the sorter and asserts that this row is the fetched entity.
     */
    private void openAndSelect(final String code) throws Exception {
        form = open(new ItemMaster(), "Item");
        final List<Item> list = get(form, "itemList");
        final JTable table = get(form, "itemTable");
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    if (code.equals(list.get(i).getItemCode())) {
                        int row = table.convertRowIndexToView(i);
                        table.setRowSelectionInterval(row, row);
                    }
                }
            }
        });
        assertEquals(code, ((Item) form.fetchEntityFromList()).getItemCode());
    }

    private void enter(final JFormattedTextField field, final String text) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                field.setText(text);
                try {
                    // commitEdit moves the text into the field's value. A ParseException is
                    // wrapped in a RuntimeException because Runnable.run cannot throw a checked
                    // exception.
                    field.commitEdit();
                } catch (java.text.ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** What a dialog handler is given: the shown window and the component of the awaited type. */
    private interface Handler {
        void handle(Window window, Object found) throws Exception;
    }

    /**
     * Each component whose handler finished without throwing is added here. Tests assert the size
     * to prove the window was shown and handled.
     */
    private final List<Object> handled = new ArrayList<Object>();

    /**
     * Handles, on the event thread, the next window that shows a component of the type (or is
     * one). Call it before the click that opens the modal window.
     */
    private void whenShown(final Class<?> type, final Handler handler) {
        // A separate thread is used because the click that opens a modal window does not return
        // until that window closes, so the test thread itself cannot act on it.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // Polls every 50 ms up to 200 times, giving up after about 10 seconds. A
                    // window matches if it is of the type or contains a component of it, and it
                    // must be showing.
                    for (int i = 0; i < 200; i++) {
                        Thread.sleep(50);
                        for (final Window w : Window.getWindows()) {
                            final Object found = type.isInstance(w) ? w : find((Container) w, type);
                            if (w.isShowing() && found != null) {
                                onEdt(new Runnable() {
                                    public void run() {
                                        try {
                                            handler.handle(w, found);
                                            handled.add(found);
                                        } catch (Throwable e) {
                                            // The window is closed so that the test goes on and fails.
                                            e.printStackTrace();
                                            w.setVisible(false);
                                        }
                                    }
                                });
                                // Only the first matching window is handled; the thread then ends.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Made a daemon so that a poller still waiting does not keep the JVM running.
        t.setDaemon(true);
        t.start();
    }

    @Test
    public void addedItemTakesTheGroupSeriesAndARowPerSite() throws Exception {
        form = open(new ItemMaster(), "Item");
        ItemPanel panel = get(form, "itemPanel");
        String specs = unique("Specs ");
        click(form, "addButton");
        pick(group);
        click(get(panel, "itemGroupCodeField"), "selectButton");
        pick(sub);
        click(get(panel, "itemSubCodeField"), "selectButton");
        pick("PCS");
        click(get(panel, "useUnitField"), "selectButton");
        final JTextField specsField = get(panel, "itemSpecsField");
        onEdt(new Runnable() {
            public void run() {
                specsField.setText(specs);
            }
        });
        enter((JFormattedTextField) get(panel, "sellingPriceField"), "25.50");
        click(form, "saveButton");

        // For example, a 6-character series gives the format %07d and the code series + "0000001".
        String code = series + String.format("%0" + (13 - series.length()) + "d", 1);
        assertEquals(code, sql("SELECT ItemCode FROM item WHERE ItemSpecs = ?", specs));
        assertEquals(1L, ((Number) sql("SELECT LastSeries FROM series WHERE SeriesCode = ?", series)).longValue());
        assertEquals(group, sql("SELECT ItemGroupCode FROM item WHERE ItemCode = ?", code));
        assertEquals(sub, sql("SELECT ItemsubCode FROM item WHERE ItemCode = ?", code));
        assertEquals("PCS", sql("SELECT UseUnit FROM item WHERE ItemCode = ?", code));
        assertEquals(25.5, ((Number) sql("SELECT SellingPrice FROM item WHERE ItemCode = ?", code)).doubleValue(), 0.001);
        // Every site must have a row, and no row may name a site missing from site.
        assertEquals(((Number) sql("SELECT COUNT(*) FROM site")).longValue(),
                ((Number) sql("SELECT COUNT(DISTINCT SiteCode) FROM itemsite WHERE ItemCode = ?", code)).longValue());
        assertEquals(0L, ((Number) sql("SELECT COUNT(*) FROM itemsite WHERE ItemCode = ? AND SiteCode NOT IN (SELECT SiteCode FROM site)", code)).longValue());
        sql("DELETE FROM itemsite WHERE ItemCode = ?", code);
    }

    @Test
    public void priceEditUpdatesTheTickedDeliveries() throws Exception {
        String code = item(10);
        // One open SI line of the item at site 01, with quantity 3 at price 10.
        String open = delivery(code, "01", 3);
        openAndSelect(code);
        click(form, "editButton");
        ItemPanel panel = get(form, "itemPanel");
        enter((JFormattedTextField) get(panel, "sellingPriceField"), "12.00");

        // Registered before the save, because saving the changed price opens the modal
        // UpdatePricePanel listing the item's open delivery lines. The handler expects a single
        // row, ticks Update Price in the last column and saves the panel.
        whenShown(UpdatePricePanel.class, new Handler() {
            public void handle(Window window, Object found) throws Exception {
                JTable table = get(found, "customerAccountTable");
                assertEquals(1, table.getRowCount());
                assertEquals("Update Price", table.getColumnName(table.getColumnCount() - 1));
                table.setValueAt(true, 0, table.getColumnCount() - 1);
                ((JButton) get(found, "saveButton")).doClick(0);
            }
        });
        messages();
        click(form, "saveButton");
        assertEquals("the price-update panel was shown", 1, handled.size());
        assertTrue(messages().contains("Successfully Updated!"));
        assertEquals(12.0, ((Number) sql("SELECT SellingPrice FROM item WHERE ItemCode = ?", code)).doubleValue(), 0.001);
        // The ticked line's price moves from 10 to the new price, 12.
        assertEquals(12.0, ((Number) sql("SELECT Price FROM withdrawal WHERE WithdrawalNo = ?", open)).doubleValue(), 0.001);
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
        sql("DELETE FROM withdrawalsummary WHERE WithdrawalNo = ?", open);
    }

    @Test
    public void changedItemCodeIsSaved() throws Exception {
        String code = item(10);
        final String renamed = unique("RN");
        openAndSelect(code);
        click(form, "editButton");
        // The input dialog returns the input value, which a click on OK would copy from its text
        // field; it is set as soon as the option pane is put into its dialog.
        AWTEventListener input = new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                // Only an input pane gets the new code; other option panes, such as messages, are
                // left alone.
                if (e.getID() == ContainerEvent.COMPONENT_ADDED && ((ContainerEvent) e).getChild() instanceof JOptionPane) {
                    JOptionPane pane = (JOptionPane) ((ContainerEvent) e).getChild();
                    if (pane.getWantsInput())
                        pane.setInputValue(renamed);
                }
            }
        };
        // Added just before the click and removed in finally, so the listener does not outlive
        // this click even if the click fails.
        Toolkit.getDefaultToolkit().addAWTEventListener(input, AWTEvent.CONTAINER_EVENT_MASK);
        try {
            click(form, "changeItemCodeButton");
        } finally {
            Toolkit.getDefaultToolkit().removeAWTEventListener(input);
        }
        click(form, "saveButton");
        assertEquals(group, sql("SELECT ItemGroupCode FROM item WHERE ItemCode = ?", renamed));
        assertNull(sql("SELECT ItemCode FROM item WHERE ItemCode = ?", code));
        // The list's entity must carry the new code after the save.
        assertEquals(renamed, ((Item) form.fetchEntityFromList()).getItemCode());
    }

    @Test
    public void stockCardShowsTheMovementsAtTheLoginSite() throws Exception {
        String code = item(10);
        // One delivery at the login site with quantity 5, and one at a unique other site with
        // quantity 7. Only the first should appear on the stock card.
        String here = delivery(code, LoginInfo.getSite().getSiteCode(), 5);
        String elsewhere = delivery(code, unique("X"), 7);
        openAndSelect(code);
        final List<Object> numbers = new ArrayList<Object>();
        final List<Object> balances = new ArrayList<Object>();
        // Column 0 is read as the document number and column 6 as the balance. Hiding the window
        // afterwards closes the modal stock card, so the click can return.
        whenShown(StockCardDialog.class, new Handler() {
            public void handle(Window window, Object found) throws Exception {
                JTable table = get(found, "table");
                for (int r = 0; r < table.getRowCount(); r++) {
                    numbers.add(table.getValueAt(r, 0));
                    balances.add(table.getValueAt(r, 6));
                }
                window.setVisible(false);
            }
        });
        click(form, "viewStockCardButton");
        assertEquals("the stock card was shown", 1, handled.size());
        assertEquals(1, numbers.size());
        assertEquals(here, numbers.get(0));
        // A single release of 5, with no other movement, gives a balance of -5.
        assertEquals(-5.0, ((Number) balances.get(0)).doubleValue(), 0.001);
        sql("DELETE FROM withdrawalsummary WHERE WithdrawalNo IN (?, ?)", here, elsewhere);
    }

    @Test
    public void deleteDeactivatesTheItem() throws Exception {
        String code = item(10);
        openAndSelect(code);
        click(form, "deleteButton");
        assertTrue(messages().contains("Are you sure you want to delete this record?"));
        // Delete keeps the row and sets its Status to I.
        assertEquals("I", sql("SELECT Status FROM item WHERE ItemCode = ?", code));
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
    }
}
