package form.transaction;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import lookup.BaseLookup;

import static support.TestSupport.*;

/**
 * Rows the customer-side entry tests start from, each with a unique code (items start with "0",
 * as the sales item lookups list only those), and helpers for the dialogs those forms open.
 */
class SalesRows {

    /** An active item in PCS at the selling price, in a group of its own with the given Inventory flag. */
    static String item(double sellingPrice, int inventory) throws Exception {
        String code = unique("0D");
        // The group takes the item's code, so each item has a group and Inventory flag of its own.
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', ?, 'A', 'admin', NOW())", code, inventory);
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, Status, Conversion, SellingPrice, ItemGroupCode, ItemsubCode, BuyUnit, UseUnit, CreatedID, CreatedDate) "
                + "VALUES (?, 'Test item', ?, 'A', 1, ?, ?, NULL, 'PCS', 'PCS', 'admin', NOW())", code, "Spec " + code, sellingPrice, code);
        return code;
    }

    static String item(double sellingPrice) throws Exception {
        return item(sellingPrice, 1);
    }

    /** An active customer on CASH terms with the credit limit and an e-mail address. */
    static String customer(double creditLimit) throws Exception {
        String code = unique("CD");
        sql("INSERT INTO customer (CustomerCode, CustomerName, PrintName, Email, CreditLimit, Status, Type, AreaCode, TermCode, Discount, PriceLevel, Vatable, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, ?, ?, 'A', 'L', '01', 'CASH', '', 0, 0, 'admin', NOW())", code, "Customer " + code, "Customer " + code, code.toLowerCase() + "@trading.test", creditLimit);
        return code;
    }

    /** Stock of the item received (a posted receipt) at the site. */
    static void stock(String item, String site, double quantity) throws Exception {
        String no = unique("RR");
        // Posted ('A') with IssuedQuantity 0, so the whole quantity counts as received.
        sql("INSERT INTO receivingsummary (ReceivingNo, ActualReceivedDate, Status, SiteCode, TypeCode, PrintCount, PrintAdjustment, Sent, WithVat, CreatedID, CreatedDate) "
                + "VALUES (?, NOW(), 'A', ?, 'RR', 0, 0, 0, 0, 'admin', NOW())", no, site);
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, ReceivingUnit, ReceivingSite, CreatedID, CreatedDate) VALUES (?, ?, ?, 0, 'PCS', ?, 'admin', NOW())", no, item, quantity, site);
    }

    /**
     * A withdrawal header of the type and status at site 01, delivered the given number of days
     * ago on CASH terms, with one line of the item; returns the line's WithdrawalID.
     */
    static long withdrawal(String no, String type, char status, String customer, String documentNo, int daysAgo, String item, double quantity, double price) throws Exception {
        // daysAgo moves both DocumentDate and DeliveryDate back. Tests use 40 to make a posted
        // delivery overdue on CASH terms, and 0 for a current one. All print counters start at 0.
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, TypeCode, Status, SiteCode, AreaCode, CustomerCode, TermCode, DocumentDate, DeliveryDate, "
                + "Freight, Handling, CustomerDiscount, Discount, SalesPrint, RetailPrint, DeliveryPrint, Sent, EWT, ReturnedCopy, PreparedBy, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, ?, '01', '01', ?, 'CASH', DATE_SUB(NOW(), INTERVAL ? DAY), DATE_SUB(NOW(), INTERVAL ? DAY), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', 'admin', NOW())",
                no, documentNo, type, String.valueOf(status), customer, daysAgo, daysAgo);
        return line(no, item, 1, quantity, price);
    }

    /** A further line of a withdrawal; returns its WithdrawalID. */
    static long line(String no, String item, int seq, double quantity, double price) throws Exception {
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, Seq, Unit, SiteCodeDetail, ReleasedQuantity, ReceivedQuantity, DeliveredQuantity, OriginalQuantity, ReturnQuantity, "
                + "Price, Net, Amount, PaidAmount, Discount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, "
                + "Free, ShowDiscount, UpdateColorCharge, UpdateDiscount, UpdatePrice, ColorCharge, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 'PCS', '01', ?, 0, 0, 0, 0, ?, ?, ?, 0, '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'admin', NOW())",
                no, item, seq, quantity, price, price, quantity * price);
        // The line just inserted has the highest WithdrawalID of its withdrawal, which is what is
        // returned.
        return ((Number) sql("SELECT MAX(WithdrawalID) FROM withdrawal WHERE WithdrawalNo = ?", no)).longValue();
    }

    /** A user of a new group holding the rights, for what non-admin users may do. */
    static String clerk(String... rights) throws Exception {
        String group = unique("G");
        String user = unique("U");
        sql("INSERT INTO usergroup (GroupCode, Description, CreatedID, CreatedDate) VALUES (?, 'Sales clerks', 'admin', NOW())", group);
        for (String right : rights) {
            sql("INSERT INTO usergroupright (GroupCode, Rights) VALUES (?, ?)", group, right);
        }
        // The clerk belongs to site 01 with Special 0, and has only the group's rights.
        sql("INSERT INTO user (UserCode, Password, LastName, FirstName, Status, Special, GroupCode, siteCode, CreatedDate) VALUES (?, 'secret1', 'Clerk', 'S', 'A', 0, ?, '01', NOW())", user, group);
        return user;
    }

    /** A picture of the item (a small PNG). */
    static void image(String item) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 20 × 10 image, whose width of 20 the image test checks.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        sql("INSERT INTO image (ItemCode, Image, CreatedID, CreatedDate) VALUES (?, ?, 'admin', NOW())", item, png.toByteArray());
    }

    /** Sets the entity of a lookup field of the form, as a pick in its dialog does. */
    static void set(Object form, String field, final Object entity) throws Exception {
        final BaseLookup lookup = get(form, field);
        onEdt(new Runnable() {
            public void run() {
                lookup.setEntity(entity);
            }
        });
    }

    /** Types a value into a cell of a table of the form. */
    static void cell(Object form, String table, final Object value, final int row, final int column) throws Exception {
        final JTable t = get(form, table);
        onEdt(new Runnable() {
            public void run() {
                // setValueAt writes to the model without opening an editor. SalesEntryTest's edit
                // goes through the editor when that matters.
                t.setValueAt(value, row, column);
            }
        });
    }

    /** Selects the row of a table of the form whose first column holds the key; false if none does. */
    static boolean select(Object form, String table, final Object key) throws Exception {
        final JTable t = get(form, table);
        final boolean[] found = {false};
        onEdt(new Runnable() {
            public void run() {
                // The loop does not stop at a match, so with several matches the last row stays
                // selected.
                for (int r = 0; r < t.getRowCount(); r++) {
                    if (key.equals(t.getValueAt(r, 0))) {
                        t.setRowSelectionInterval(r, r);
                        found[0] = true;
                    }
                }
            }
        });
        return found[0];
    }

    /** Chooses an item of a combo box of the form. */
    static void choose(Object form, String combo, final Object item) throws Exception {
        final JComboBox c = get(form, combo);
        onEdt(new Runnable() {
            public void run() {
                c.setSelectedItem(item);
            }
        });
    }

    /** Waits (in the background) for a window of the type to show and runs the action on it on the event thread. */
    static <W extends Window> void whenShown(final Class<W> type, final WindowAction<W> action) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // This polls every 50 ms up to 300 times, about 15 s. If no window shows, the
                    // thread ends without running the action.
                    for (int i = 0; i < 300; i++) {
                        Thread.sleep(50);
                        for (final Window w : Window.getWindows()) {
                            // Only a showing window counts, so a hidden or disposed one of the
                            // type is passed over.
                            if (type.isInstance(w) && w.isShowing()) {
                                onEdt(new Runnable() {
                                    public void run() {
                                        try {
                                            action.run(type.cast(w));
                                        } catch (Exception e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                });
                                // The action runs once, on the first matching window found.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception ends only this background thread, not the test that started it.
                    throw new RuntimeException(e);
                }
            }
        });
        // As a daemon, a watcher still waiting does not keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
    }

    interface WindowAction<W> {
        void run(W window) throws Exception;
    }

    /**
     * Ticks the check boxes and radio buttons with these texts as soon as a form puts them into
     * a dialog (before the dialog shows and is answered); returns the listener to stop with
     * untick.
     */
    static AWTEventListener tick(String... texts) {
        final List<String> wanted = Arrays.asList(texts);
        AWTEventListener listener = new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                // Only buttons added after the listener is registered are ticked. Those already in
                // a dialog are left as they are.
                if (event.getID() == ContainerEvent.COMPONENT_ADDED) {
                    Component child = ((ContainerEvent) event).getChild();
                    if (child instanceof AbstractButton && wanted.contains(((AbstractButton) child).getText())) {
                        ((AbstractButton) child).setSelected(true);
                    }
                }
            }
        };
        // The listener is global to the toolkit and ticks matching buttons in every later dialog
        // until untick removes it.
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.CONTAINER_EVENT_MASK);
        return listener;
    }

    static void untick(AWTEventListener listener) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
    }
}
