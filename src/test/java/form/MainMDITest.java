/*
 * Drives the whole program through its real start. The version row is deleted, MainMDI.main runs
 * with the admin login supplied, and the frame is found by polling and then shared by all tests
 * through static fields. Tests press the frame's named menu items, supply the dialog input each
 * one asks for beforehand with fill, pick or answer, and then check the database through sql, the
 * collected messages or the text of the shown report. Each test inserts its own rows under unique
 * codes. After each test, any transaction left open on the frame's entity manager is rolled back;
 * at the end the frame is disposed and the look and feel restored.
 */
package form;

import form.transaction.BaseTransaction;

import java.awt.Color;
import java.awt.Frame;
import java.security.Permission;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.persistence.EntityManager;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * The program as MainMDI.main starts it: version row, login and rights, every menu item, the
 * menu-only reports, skins and the Settings jobs.
 */
public class MainMDITest {

    /**
     * The one main window found at start; every test acts on it.
     */
    private static MainMDI mdi;
    /**
     * Messages shown during start-up, kept for startWritesTheVersionRowAndLogsIn, because later
     * calls to messages no longer hold them.
     */
    private static List<String> startMessages;
    /**
     * The look and feel in use before start, restored in stop because the skin test replaces it.
     */
    private static LookAndFeel lookAndFeel;

    @BeforeClass
    public static void start() throws Exception {
        lookAndFeel = UIManager.getLookAndFeel();
        // a new database has no version row; the start writes it
        sql("DELETE FROM system");
        // Supplies the login that main asks for, before it is started.
        fill("admin", "admin123");
        MainMDI.main(new String[0]);
        // Polls every 50 ms, for up to 1200 rounds (about a minute), until a showing MainMDI frame
        // appears.
        for (int i = 0; i < 1200 && mdi == null; i++) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainMDI && f.isShowing()) {
                    mdi = (MainMDI) f;
                }
            }
            Thread.sleep(50);
        }
        startMessages = messages();
    }

    /** A job that failed half way leaves MainMDI's transaction open; it is ended for the next test. */
    @After
    public void endOpenTransaction() throws Exception {
        // The frame's own entity manager is read through its private field, because a failed job
        // leaves its transaction open.
        EntityManager entityManager = get(mdi, "entityManager");
        if (entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().rollback();
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        // Disposal and the look-and-feel change run on the event thread, like all Swing work.
        onEdt(new Runnable() {
            public void run() {
                mdi.dispose();
                try {
                    UIManager.setLookAndFeel(lookAndFeel);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Logs out and in again through File > Logout. */
    private static void relogin(String user, String password) throws Exception {
        fill(user, password);
        click(mdi, "logoutMenuItem");
    }

    /**
     * Presses a menu item on the event thread with no press delay, for items that are not reached
     * by field name.
     */
    private static void press(final JMenuItem item) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                item.doClick(0);
            }
        });
    }

    private static String userLabel() throws Exception {
        return ((JLabel) get(mdi, "userLabel")).getText();
    }

    /**
     * Reads whether a menu item, looked up by its field name in MainMDI, is enabled.
     */
    private static boolean enabled(String item) throws Exception {
        return ((JMenuItem) get(mdi, item)).isEnabled();
    }

    /** A user of a new group that has only the given rights; returns the user code. */
    private static String user(String password, String... rights) throws Exception {
        // A new group per call means the user has exactly the listed rights and nothing left over
        // from other tests.
        String group = unique("G");
        String user = unique("U");
        sql("INSERT INTO usergroup (GroupCode, Description, CreatedID, CreatedDate) VALUES (?, 'Clerks', 'admin', NOW())", group);
        for (String right : rights) {
            sql("INSERT INTO usergroupright (GroupCode, Rights) VALUES (?, ?)", group, right);
        }
        // Status A, site 01 and Special 0 make the user an ordinary active clerk; the password is
        // stored as given, which the password test relies on when it reads it back.
        sql("INSERT INTO user (UserCode, Password, LastName, FirstName, MiddleName, Status, Special, GroupCode, siteCode, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'Clerk', 'Test', '', 'A', 0, ?, '01', 'admin', NOW())", user, password, group);
        return user;
    }

    /**
     * The month is zero-based as in Calendar, and clear removes the time of day, so the date falls
     * at midnight.
     */
    private static Date date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    /** A day of a month no other test uses, so a month's sales are the test's own. */
    private static Date oldDay() {
        // The year is drawn from 1900 to 1999 and the day is fixed at 10. The month is still
        // random, so the test depends on a rare collision not happening rather than ruling it out.
        Random r = new Random();
        return date(1900 + r.nextInt(100), r.nextInt(12), 10);
    }

    private static String item() throws Exception {
        String item = unique("I");
        // Every test item sells at 100, costs 60 and is active.
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, BuyUnit, SellingPrice, Cost, Status, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 'PCS', 100, 60, 'A', 'admin', NOW())", item, "Item " + item, "Spec " + item);
        return item;
    }

    private static String customer() throws Exception {
        String customer = unique("C");
        sql("INSERT INTO customer (CustomerCode, CustomerName, Status, AreaCode, TermCode, CreatedID, CreatedDate) VALUES (?, ?, 'A', '01', 'CASH', 'admin', NOW())",
                customer, "Customer " + customer);
        return customer;
    }

    /** A posted delivery (DRT) at site 01 of one line, delivered on the date; returns its number. */
    private static String sale(String customer, String item, Date date, double quantity, double price) throws Exception {
        return sale(unique("W"), customer, item, date, quantity, price);
    }

    /**
     * The document date and delivery date are the same timestamp. With all percentages zero, Net
     * equals the price and Amount is quantity times price; for example, 3 at 12.5 gives 37.5.
     */
    private static String sale(String no, String customer, String item, Date date, double quantity, double price) throws Exception {
        Timestamp t = new Timestamp(date.getTime());
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, TypeCode, Status, SiteCode, AreaCode, CustomerCode, TermCode, DeliveryDate, DocumentDate, Sent, CreatedID, CreatedDate) "
                + "VALUES (?, 'DRT', 'A', '01', '01', ?, 'CASH', ?, ?, 0, 'admin', NOW())", no, customer, t, t);
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, Unit, ReleasedQuantity, DeliveredQuantity, Price, Net, Amount, PaidAmount, "
                + "Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, Seq, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'PCS', ?, ?, ?, ?, ?, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 'admin', NOW())",
                no, item, quantity, quantity, price, price, quantity * price);
        return no;
    }

    @Test
    public void startWritesTheVersionRowAndLogsIn() throws Exception {
        // The start deleted the system row, so this version row can only come from the start
        // itself.
        assertEquals("1.44", sql("SELECT Version FROM system WHERE PrimaryKey = 1"));
        assertTrue(startMessages.toString(), startMessages.contains("Successfully updated to version 1.44"));
        assertEquals("CLIENT ONE Ver 1.44", mdi.getTitle());
        assertTrue(userLabel(), userLabel().startsWith("admin - Administrator, System"));
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnUnknownUser() throws Exception {
        // Three logins are supplied in order: a wrong password, an unknown user, and then, through
        // relogin, the correct admin login that ends the retries.
        fill("admin", "wrong");
        fill(unique("NOBODY"), "admin123");
        relogin("admin", "admin123");
        List<String> shown = messages();
        assertTrue(shown.toString(), shown.contains("Invalid Password."));
        assertTrue(shown.toString(), shown.contains("Invalid User."));
        // The messages must come in the same order as the failed attempts.
        assertTrue(shown.indexOf("Invalid Password.") < shown.indexOf("Invalid User."));
        assertTrue(userLabel().startsWith("admin - "));
    }

    /** Turns System.exit into an exception that records the status. */
    private static class NoExit extends SecurityManager {

        Integer status;

        /**
         * Allowing every other permission keeps the test running normally, including the later
         * call that removes this manager.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Records the status and throws, so System.exit unwinds back to exitStatusOf instead
            // of ending the test JVM.
            this.status = status;
            throw new SecurityException("exit");
        }
    }

    /**
     * Returns the status passed to System.exit by the item's action, or null if the action never
     * exits. The manager is removed in the finally block whether or not an exception is raised.
     */
    private static Integer exitStatusOf(final String item) throws Exception {
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            click(mdi, item);
        } catch (Exception e) {
            // the SecurityException of the blocked exit
        } finally {
            System.setSecurityManager(null);
        }
        return noExit.status;
    }

    @Test
    public void cancelledLoginAndExitEndTheProgram() throws Exception {
        // Cancelling the login dialog that appears after Logout must end the program with status
        // 0, just as Exit does.
        answer(JOptionPane.CANCEL_OPTION);
        assertEquals(Integer.valueOf(0), exitStatusOf("logoutMenuItem"));
        assertEquals(Integer.valueOf(0), exitStatusOf("exitMenuItem"));
        messages();
    }

    @Test
    public void menuItemsFollowTheGroupsViewRights() throws Exception {
        // The clerk has four view rights; the assertions check that the pullout item follows the
        // Sales Order right and the retail item follows the Retail right.
        String clerk = user("secret1", "Item - View", "Sales Order - View", "Retail - View", "Synchronize Payments - View");
        try {
            relogin(clerk, "secret1");
            assertTrue(userLabel(), userLabel().startsWith(clerk + " - Clerk, Test"));
            assertTrue(enabled("itemMenuItem"));
            assertTrue(enabled("pulloutMenuItem"));
            assertTrue(enabled("retailMenuItem"));
            assertTrue(enabled("synchronizePaymentsMenuItem"));
            assertFalse(enabled("customerMenuItem"));
            assertFalse(enabled("salesApprovalMenuItem"));
            assertFalse(enabled("poApprovalMenuItem"));
            assertFalse(enabled("synchronizeMainMenuItem"));
            assertFalse(enabled("agingMenuItem"));
            // never checked against rights
            assertTrue(enabled("changePasswordMenuItem"));
            assertTrue(enabled("aboutMenuItem"));
        } finally {
            // Admin is restored even when an assertion fails, because later tests expect admin's
            // rights.
            relogin("admin", "admin123");
        }
        assertTrue(enabled("customerMenuItem"));
        assertTrue(enabled("salesApprovalMenuItem"));
        messages();
    }

    @Test
    public void changePasswordChecksOldLengthAndRepeat() throws Exception {
        String clerk = user("secret1", "Item - View");
        try {
            relogin(clerk, "secret1");
            // Four password changes are made in order: wrong old password, a new password of 5
            // characters, a repeat that does not match, and finally a valid change.
            fill("wrong1", "secret2", "secret2");
            click(mdi, "changePasswordMenuItem");
            fill("secret1", "short", "short");
            click(mdi, "changePasswordMenuItem");
            fill("secret1", "secret2", "secret3");
            click(mdi, "changePasswordMenuItem");
            // After three refused attempts the stored password is still the old one.
            assertEquals("secret1", sql("SELECT Password FROM user WHERE UserCode = ?", clerk));
            fill("secret1", "secret2", "secret2");
            click(mdi, "changePasswordMenuItem");
            List<String> shown = new ArrayList<String>();
            for (String m : messages()) {
                // Entries starting with [Ljava are the default text of a shown Object array rather
                // than plain text, and are left out.
                if (!m.startsWith("[Ljava")) {
                    shown.add(m);
                }
            }
            assertEquals(4, shown.size());
            assertEquals("Invalid Password.", shown.get(0));
            // The length message must name the field and the minimum length of 6.
            assertTrue(shown.get(1), shown.get(1).contains("New Password") && shown.get(1).contains("6"));
            assertEquals("Passwords did not match.", shown.get(2));
            assertEquals("Password successfully changed.", shown.get(3));
            assertEquals("secret2", sql("SELECT Password FROM user WHERE UserCode = ?", clerk));
        } finally {
            relogin("admin", "admin123");
            messages();
        }
    }

    /**
     * Gathers the leaf items of a menu tree depth-first. Null entries from separators are skipped,
     * and radio and check box items are left out because they switch skins and settings rather
     * than open forms.
     */
    private static void collect(JMenuItem item, List<JMenuItem> items) {
        if (item instanceof JMenu) {
            for (int i = 0; i < ((JMenu) item).getItemCount(); i++) {
                if (((JMenu) item).getItem(i) != null) {
                    collect(((JMenu) item).getItem(i), items);
                }
            }
        } else if (!(item instanceof JRadioButtonMenuItem) && !(item instanceof JCheckBoxMenuItem)) {
            items.add(item);
        }
    }

    @Test
    public void everyMenuItemOpensItsForm() throws Exception {
        // Captions of items that run a job, show a dialog or print a report instead of opening a
        // form.
        List<String> notForms = Arrays.asList("Logout", "Change Password", "Exit", "Purchases",
                "Items Sold to Customers", "Aging", "Monthly Sales Summary", "Yearly Sales Summary",
                "Synchronize Payments", "Synchronize Item Unit", "Synchronize Sales", "Synchronize Payables",
                "Synchronize with Main", "About", "Website");
        JMenuBar menuBar = get(mdi, "menuBar");
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            collect(menuBar.getMenu(i), items);
        }
        final JDesktopPane desktop = get(mdi, "desktopPane");
        JPanel radioPanel = get(mdi, "radioPanel");
        messages();
        int opened = 0;
        for (final JMenuItem item : items) {
            // The first four characters of each item's text are dropped, and what remains must
            // equal the form's base title.
            String caption = item.getText().substring(4);
            if (notForms.contains(caption)) {
                continue;
            }
            // Comparing the desktop's frames before and after the press isolates the one frame the
            // item opened, even if other frames were already open.
            List<JInternalFrame> before = Arrays.asList(desktop.getAllFrames());
            int radios = radioPanel.getComponentCount();
            press(item);
            assertEquals(caption, "[]", messages().toString());
            List<JInternalFrame> after = new ArrayList<JInternalFrame>(Arrays.asList(desktop.getAllFrames()));
            after.removeAll(before);
            assertEquals(caption, 1, after.size());
            final BaseForm form = (BaseForm) after.get(0);
            assertEquals(caption, form.getBaseTitle());
            // Each open form adds one component to the radio panel, and closing it removes that
            // component again.
            assertEquals(caption, radios + 1, radioPanel.getComponentCount());
            // Transaction forms open maximized and other forms do not.
            assertEquals(caption, form instanceof BaseTransaction, form.isMaximum());
            onEdt(new Runnable() {
                public void run() {
                    form.doDefaultCloseAction();
                }
            });
            assertEquals(caption, radios, radioPanel.getComponentCount());
            messages();
            opened++;
        }
        // The count guards against items that were skipped or added without being tested.
        assertEquals(59, opened);
    }

    /** A day and the total of a sale of 3 at 12.50 on it, for the sales reports. */
    private static final class Sold {
        final String customer;
        final String item;
        /**
         * The field initializer runs before the constructor body, so day is already set when sale
         * uses it.
         */
        final Date day = oldDay();

        Sold() throws Exception {
            customer = customer();
            item = item();
            // A sale of 3 at 12.5 gives the 37.50 that the report tests look for.
            sale(customer, item, day, 3, 12.5);
        }
    }

    @Test
    public void itemsSoldToCustomersListsTheCustomersItems() throws Exception {
        Sold sold = new Sold();
        // The report's date range covers only the sale's day.
        fill(sold.day, sold.day);
        click(mdi, "itemsSoldToCustomers");
        String text = text(shownReport());
        assertTrue(text, text.contains("Customer " + sold.customer) && text.contains(sold.item) && text.contains("37.50"));
        messages();
    }

    @Test
    public void monthlyAndYearlySalesSummariesTotalTheMonth() throws Exception {
        Sold sold = new Sold();
        // The monthly and yearly reports show the month as year-month, as formatted here.
        String month = new SimpleDateFormat("yyyy-MM").format(sold.day);
        fill(sold.day, sold.day, null);
        click(mdi, "monthlySalesSummaryMenuItem");
        String text = text(shownReport());
        assertTrue(text, text.contains(month) && text.contains("DRT") && text.contains("37.50"));
        fill(sold.day, "DR");
        click(mdi, "yearlySalesSummaryMenuItem");
        text = text(shownReport());
        assertTrue(text, text.contains(month) && text.contains("37.50"));
        messages();
    }

    @Test
    public void purchasesSumTheSuppliersReceiptsOfTheMonths() throws Exception {
        String supplier = unique("S");
        String item = item();
        Date day = oldDay();
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", supplier, "Supplier " + supplier);
        // Two receipts of 2 at 20.25 each add up to 81.00 for the supplier's month.
        for (String no : new String[] {unique("R"), unique("R")}) {
            sql("INSERT INTO receivingsummary (ReceivingNo, TypeCode, Status, SiteCode, SupplierCode, ActualReceivedDate, Sent, CreatedID, CreatedDate) VALUES (?, 'RR', 'A', '01', ?, ?, 0, 'admin', NOW())",
                    no, supplier, new Timestamp(day.getTime()));
            sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ReceivingUnit, ReceivingSite, Price, Amount, PaidAmount, CreatedID, CreatedDate) VALUES (?, ?, 2, 'PCS', '01', 20.25, 40.5, 0, 'admin', NOW())",
                    no, item);
        }
        pick(supplier);
        fill(day, day);
        click(mdi, "jMenuItem1");
        String text = text(shownReport());
        assertTrue(text, text.contains("Supplier " + supplier) && text.contains(item) && text.contains("81.00"));
        messages();
    }

    @Test
    public void agingPutsAnOldBalanceOverNinetyDays() throws Exception {
        // The sale's day falls in the 1900s, so its 37.50 is far beyond 90 days old.
        Sold sold = new Sold();
        pick("01");
        click(mdi, "agingMenuItem");
        String text = text(shownReport());
        int at = text.indexOf("Customer " + sold.customer);
        assertTrue(text, at >= 0);
        // the customer's row: 0-30, 31-60, 61-90 empty, over 90 and balance 37.50
        assertTrue(text, text.substring(at).startsWith("Customer " + sold.customer + " 0.00 0.00 0.00 37.50 37.50"));
        messages();
    }

    @Test
    public void skinsSetTheirLookAndFeel() throws Exception {
        String[][] skins = {{"metalRadioButtonMenuItem", "MetalLookAndFeel"}, {"CDEMotifRadioButtonMenuItem", "MotifLookAndFeel"},
            {"jRadioButtonMenuItem1", "GraphiteLookAndFeel"}, {"graphiteRadioButtonMenuItem", "NoireLookAndFeel"},
            {"textureRadioButtonMenuItem", "TextureLookAndFeel"}, {"mintRadioButtonMenuItem", "MintLookAndFeel"},
            {"pinkRadioButtonMenuItem", "MintLookAndFeel"}, {"nimbusRadioButtonMenuItem", "NimbusLookAndFeel"}};
        // Each skin item is clicked in turn and the resulting look-and-feel class name is checked;
        // the pink skin uses the Mint look and feel with a pink desktop background.
        for (String[] skin : skins) {
            click(mdi, skin[0]);
            assertEquals(skin[0], skin[1], UIManager.getLookAndFeel().getClass().getSimpleName());
            if (skin[0].startsWith("pink")) {
                assertEquals(Color.PINK, UIManager.getLookAndFeelDefaults().get("Desktop.background"));
            }
        }
        // Switching skins must show no message at all.
        assertEquals("[]", messages().toString());
    }

    @Test
    public void alwaysOnTopFollowsTheCheckBox() throws Exception {
        // Each click toggles the frame's always-on-top state to match the check box.
        click(mdi, "alwaysOnTopMenuItem");
        assertTrue(mdi.isAlwaysOnTop());
        click(mdi, "alwaysOnTopMenuItem");
        assertFalse(mdi.isAlwaysOnTop());
    }

    @Test
    public void aboutShowsItsBox() throws Exception {
        messages();
        click(mdi, "aboutMenuItem");
        assertEquals(1, messages().size());
    }

    @Test
    public void synchronizeSalesReappliesTheDiscountText() throws Exception {
        String no = sale(customer(), item(), new Date(), 2, 100);
        // the discount text says 10% but the stored percentage and net do not follow it yet
        // (Withdrawal.recomputeAmount reprices a line only when it has a received quantity)
        sql("UPDATE withdrawal SET Discount = '10', ReceivedQuantity = 0 WHERE WithdrawalNo = ?", no);
        click(mdi, "synchronizeSalesMenuItem");
        // A discount text of 10 becomes Percentage1 0.1, so the net is 100 × 0.9 = 90 and the
        // amount is 2 × 90 = 180.
        assertEquals(0.1, ((Number) sql("SELECT Percentage1 FROM withdrawal WHERE WithdrawalNo = ?", no)).doubleValue(), 0.0001);
        assertEquals(90.0, ((Number) sql("SELECT Net FROM withdrawal WHERE WithdrawalNo = ?", no)).doubleValue(), 0.001);
        assertEquals(180.0, ((Number) sql("SELECT Amount FROM withdrawal WHERE WithdrawalNo = ?", no)).doubleValue(), 0.001);
    }

    @Test
    public void synchronizeItemUnitReappliesTheDiscountTextKeepingTheNet() throws Exception {
        String item = item();
        // the discount text says -10 -5 but the stored percentages are still 0
        sql("INSERT INTO itemunit (ItemCode, UnitOfMeasureCode, Conversion, Price, Discount, Net, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, Seq, Special, CreatedID, CreatedDate) "
                + "VALUES (?, 'PCS', 1, 100, '-10 -5', 85.5, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 'admin', NOW())", item);
        click(mdi, "synchronizeItemUnitMenu");
        // The text -10 -5 becomes Percentage1 0.1 and Percentage2 0.05. The stored net of 85.5
        // already equals 100 × 0.9 × 0.95, and it must stay unchanged.
        assertEquals(0.1, ((Number) sql("SELECT Percentage1 FROM itemunit WHERE ItemCode = ?", item)).doubleValue(), 0.0001);
        assertEquals(0.05, ((Number) sql("SELECT Percentage2 FROM itemunit WHERE ItemCode = ?", item)).doubleValue(), 0.0001);
        assertEquals(85.5, ((Number) sql("SELECT Net FROM itemunit WHERE ItemCode = ?", item)).doubleValue(), 0.001);
    }

    @Test
    public void synchronizePaymentsSpreadsTheTenderOverTheDeliveries() throws Exception {
        String customer = customer();
        String item = item();
        String first = sale(customer, item, date(2020, 0, 10), 1, 100);
        String second = sale(customer, item, date(2020, 0, 20), 1, 100);
        String payment = unique("P");
        sql("INSERT INTO paymentsummary (PaymentNo, Type, Status, CustomerCode, SiteCode, AreaCode, PaymentDate, Advance, CreatedID, CreatedDate) VALUES (?, 'R', 'A', ?, '01', '01', NOW(), 0, 'admin', NOW())", payment, customer);
        sql("INSERT INTO paymentdetails (PaymentNo, PaymentType, Amount, Adjustment, CreatedID, CreatedDate) VALUES (?, 'M', 150, 0, 'admin', NOW())", payment);
        // Payment lines are inserted later delivery first, so the result shows that the tender is
        // spread by delivery date, not by insertion order.
        for (String sale : new String[] {second, first}) {
            sql("INSERT INTO payment (PaymentNo, WithdrawalNo, PaidAmount, Adjustment, CreatedID, CreatedDate) VALUES (?, ?, 0, 0, 'admin', NOW())", payment, sale);
        }
        click(mdi, "synchronizePaymentsMenuItem");
        // From the 150 tendered, the earlier delivery is paid in full at 100 and the later one
        // gets the remaining 50.
        assertEquals(100.0, ((Number) sql("SELECT PaidAmount FROM payment WHERE PaymentNo = ? AND WithdrawalNo = ?", payment, first)).doubleValue(), 0.001);
        assertEquals(50.0, ((Number) sql("SELECT PaidAmount FROM payment WHERE PaymentNo = ? AND WithdrawalNo = ?", payment, second)).doubleValue(), 0.001);
    }

    @Test
    public void synchronizePayablesSpreadsThePaymentsOverTheLines() throws Exception {
        String no = unique("R");
        String item = item();
        sql("INSERT INTO receivingsummary (ReceivingNo, TypeCode, Status, SiteCode, ActualReceivedDate, Sent, CreatedID, CreatedDate) VALUES (?, 'RR', 'A', '01', NOW(), 0, 'admin', NOW())", no);
        // Two receiving lines of 100 each share one payment of 150.
        for (int i = 0; i < 2; i++) {
            sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ReceivingUnit, ReceivingSite, Price, Amount, PaidAmount, CreatedID, CreatedDate) VALUES (?, ?, 1, 'PCS', '01', 100, 100, 0, 'admin', NOW())", no, item);
        }
        String payment = unique("P");
        sql("INSERT INTO paymentsummary (PaymentNo, Type, Status, SiteCode, PaymentDate, Advance, CreatedID, CreatedDate) VALUES (?, 'P', 'A', '01', NOW(), 0, 'admin', NOW())", payment);
        sql("INSERT INTO payment (PaymentNo, ReceivingNo, PaidAmount, Adjustment, CreatedID, CreatedDate) VALUES (?, ?, 150, 0, 'admin', NOW())", payment, no);
        click(mdi, "synchronizePaymentsMenuItem1");
        // The total paid is 150, with one line fully paid at 100 and the other at 50; which line
        // gets which is not checked.
        assertEquals(150.0, ((Number) sql("SELECT SUM(PaidAmount) FROM receiving WHERE ReceivingNo = ?", no)).doubleValue(), 0.001);
        assertEquals(100.0, ((Number) sql("SELECT MAX(PaidAmount) FROM receiving WHERE ReceivingNo = ?", no)).doubleValue(), 0.001);
        assertEquals(50.0, ((Number) sql("SELECT MIN(PaidAmount) FROM receiving WHERE ReceivingNo = ?", no)).doubleValue(), 0.001);
    }

    @Test
    public void synchronizeWithMainSendsASaleAndFetchesANewItem() throws Exception {
        // main's copies of rows local also has are made equal to local first, so the download
        // leaves local as it was (the series counters above all) except for the new item
        String[][] masters = {{"item", "ItemCode"}, {"customer", "CustomerCode"}, {"supplier", "SupplierCode"}, {"terms", "TermCode"},
            {"itemgroup", "ItemGroupCode"}, {"unitofmeasure", "UnitOfMeasureCode"}, {"suppliergroup", "SupplierGroupCode"},
            {"customergroup", "CustomerGroupCode"}, {"salesman", "SalesManCode"}, {"series", "SeriesCode"}, {"area", "AreaCode"},
            {"site", "SiteCode"}, {"transactiontype", "TypeCode"}};
        for (String[] t : masters) {
            sql("REPLACE INTO trading_main." + t[0] + " SELECT l.* FROM trading." + t[0] + " l JOIN trading_main." + t[0] + " m ON m." + t[1] + " = l." + t[1]);
        }
        // the sale's masters are main's, as masters come from main; its number sorts first, as the
        // upload stops at the first document it cannot copy and other tests leave documents
        // whose customer or items main does not have
        String sold = item();
        sql("INSERT INTO trading_main.item SELECT * FROM trading.item WHERE ItemCode = ?", sold);
        String sale = sale(unique("0W"), "C-0000", sold, new Date(), 2, 30);
        String item = unique("I");
        sql("INSERT INTO trading_main.item (ItemCode, ItemDesc, ItemSpecs, BuyUnit, SellingPrice, Status, CreatedID, CreatedDate) VALUES (?, 'From main', 'From main', 'PCS', 10, 'A', 'admin', NOW())", item);
        click(mdi, "synchronizeMainMenuItem");
        // The sale of 2 at 30 reaches main with its amount of 60, and is marked as sent both on
        // main and locally.
        assertEquals(1L, sql("SELECT COUNT(*) FROM trading_main.withdrawalsummary WHERE WithdrawalNo = ? AND Sent = 1", sale));
        assertEquals(60.0, ((Number) sql("SELECT SUM(Amount) FROM trading_main.withdrawal WHERE WithdrawalNo = ?", sale)).doubleValue(), 0.001);
        assertEquals(1L, sql("SELECT COUNT(*) FROM withdrawalsummary WHERE WithdrawalNo = ? AND Sent = 1", sale));
        // The item that exists only on main has been copied into the local item table.
        assertEquals("From main", sql("SELECT ItemDesc FROM item WHERE ItemCode = ?", item));
    }
}
