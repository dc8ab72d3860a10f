/*
 * Checks the entity rules that the transaction forms rely on, against the same database the
 * application uses. setUp logs in, inserts a fresh item group and item by SQL, and then loads that
 * item through the entity manager. The helpers below build customers, deliveries and lines in
 * memory around that item. Most tests work only on those unsaved objects. One test commits through
 * the entity manager and reads the result back in a second one, and the last test checks group
 * rights through LoginInfo after logging in as a new user.
 */
package entity;

import common.LoginInfo;

import java.util.Arrays;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * The entity rules the documents rest on, through the real PU database.
 */
public class EntityRulesTest {

    /**
     * Entity manager opened in setUp; every helper and test loads reference rows such as
     * transaction types and terms through it.
     */
    private EntityManager em;
    /**
     * Item loaded from the rows setUp inserts; every line built by line() points to it.
     */
    private Item item;

    /**
     * The group and the item share one unique code, so each test gets its own item without
     * clashing with rows left by earlier runs.
     */
    @Before
    public void setUp() throws Exception {
        login();
        em = em();
        String code = unique("T");
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', 2, 'A', 'admin', NOW())", code);
        sql("INSERT INTO item (ItemCode, ItemDesc, Status, Conversion, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES (?, 'Test item', 'A', 1, ?, 'PCS', 'PCS', 'admin', NOW())", code, code);
        item = em.find(Item.class, code);
    }

    /**
     * Links the line to the document on both sides: it sets the line's withdrawal number and adds
     * the line to the document's list, because totals and checks read the list.
     */
    private Withdrawal line(Withdrawalsummary w, double quantity, double price) {
        Withdrawal line = new Withdrawal();
        line.setItemCode(item);
        line.setWithdrawalNo(w);
        line.setReleasedQuantity(quantity);
        line.setPrice(price);
        w.getWithdrawalList().add(line);
        return line;
    }

    /**
     * Builds an unsaved delivery of type DRT in area 'M' for the customer, with one line; callers
     * add more lines through line().
     */
    private Withdrawalsummary delivery(Customer c, double quantity, double price) {
        Withdrawalsummary w = new Withdrawalsummary();
        w.setWithdrawalNo(unique("DR"));
        w.setTypeCode(em.find(Transactiontype.class, "DRT"));
        w.setArea('M');
        w.setCustomerCode(c);
        line(w, quantity, price);
        return w;
    }

    /**
     * Unsaved customer on CASH terms. A test that needs the customer stored persists it before the
     * document that refers to it.
     */
    private Customer customer(double creditLimit) {
        Customer c = new Customer();
        c.setCustomerCode(unique("C"));
        c.setCustomerName("Test customer");
        c.setTermCode(em.find(Terms.class, "CASH"));
        c.setCreditLimit(creditLimit);
        return c;
    }

    /**
     * Persists the customer before the document in one transaction, then reads the document with a
     * separate entity manager, so the lines and total come from the database rather than from the
     * objects still in memory.
     */
    @Test
    public void documentWithLinesPersistsAndReadsBack() {
        Customer c = customer(0);
        Withdrawalsummary w = delivery(c, 2, 150);
        line(w, 3, 10);
        em.getTransaction().begin();
        em.persist(c);
        em.persist(w);
        em.getTransaction().commit();

        EntityManager other = em();
        Withdrawalsummary read = other.find(Withdrawalsummary.class, w.getWithdrawalNo());
        assertEquals(2, read.getWithdrawalList().size());
        // Total is the sum of quantity times price over the lines: 2 × 150 + 3 × 10 = 330.
        assertEquals(330.0, read.getTotalAmount(), 0.001);
        assertEquals(c.getCustomerCode(), read.getCustomerCode().getCustomerCode());
    }

    /**
     * Only the posted delivery (status 'A') counts against the limit: 1000 − 4 × 100 = 600. The
     * draft's 5000 is ignored, even though it is the document being asked.
     */
    @Test
    public void creditIsTheLimitLessWhatThePostedDeliveriesOwe() {
        Customer c = customer(1000);
        Withdrawalsummary posted = delivery(c, 4, 100);
        posted.setStatus('A');
        Withdrawalsummary draft = delivery(c, 50, 100);
        c.getWithdrawalsummaryList().addAll(Arrays.asList(posted, draft));

        assertEquals(600.0, draft.getCredit(), 0.001);
        // Raising the posted line to 12 makes it owe 1200, more than the 1000 limit, so the credit
        // falls to zero or below.
        posted.getWithdrawalList().get(0).setReleasedQuantity(12.0);
        assertTrue("over the limit leaves no credit", draft.getCredit() <= 0);
    }

    @Test
    public void discountTextTakesRunsOfSpacesKeepsTheOldOnABadTokenAndClears() {
        Withdrawal line = line(delivery(customer(0), 1, 100), 1, 100);
        // A run of spaces separates discounts as one space does, and the discounts compound: 100 ×
        // 0.90 × 0.95 = 85.5.
        line.setDiscount("10  5");
        assertEquals(85.5, line.getNet(), 0.001);
        // A token that is not a number rejects the whole text. The earlier discounts stay and read
        // back as negatives separated by single spaces.
        line.setDiscount("10 x");
        assertEquals("-10 -5", line.getDiscount());
        assertEquals(85.5, line.getNet(), 0.001);
        line.setDiscount("15");
        assertEquals(85.0, line.getNet(), 0.001);
        // Empty text removes every discount, so the net goes back to the full 100.
        line.setDiscount("");
        assertEquals(100.0, line.getNet(), 0.001);

        Customer c = customer(0);
        c.setDiscount("5  3");
        assertEquals("-5 -3", c.getDiscount());
    }

    @Test
    public void saveErrorNamesTheBadLine() {
        Withdrawalsummary w = delivery(customer(0), 1, 10);
        assertEquals("OK", w.getSaveError());
        Withdrawal cleared = line(w, 1, 10);
        // A line with its quantity cleared has an amount of 0 whatever its price. The save check
        // names it by its place in the list, counting from 1.
        cleared.setReleasedQuantity(null);
        cleared.setPrice(20.0);
        assertEquals(0.0, cleared.getAmount(), 0.001);
        assertEquals("Detail row # 2: Value required for Quantity", w.getSaveError());
        // A document with no lines fails the save check with its own message.
        w.getWithdrawalList().clear();
        assertEquals("Record must have at least one detail.", w.getSaveError());
    }

    @Test
    public void paymentIsSpreadOverOpenInvoicesOldestFirst() {
        Customer c = customer(0);
        Paymentsummary p = new Paymentsummary();
        p.setPaymentNo(unique("AR"));
        p.setCustomerCode(c);
        // Each invoice is one unit at this price, and invoice i is dated i days later, so their
        // order by date matches their order in the payment list.
        double[] amounts = {600, 300, 200};
        for (int i = 0; i < amounts.length; i++) {
            Withdrawalsummary w = delivery(c, 1, amounts[i]);
            w.setDeliveryDate(new java.util.Date(1000000000000L + i * 86400000L));
            Payment payment = new Payment();
            payment.setPaidAmount(0.0);
            payment.setPaymentNo(p);
            payment.setWithdrawalNo(w);
            w.getPaymentList().add(payment);
            p.getPaymentList().add(payment);
        }
        Paymentdetails cash = new Paymentdetails();
        cash.setAmount(800.0);
        cash.setAdjustment(0.0);
        cash.setPaymentNo(p);
        p.getPaymentdetailsList().add(cash);

        // The 800 goes to the oldest invoice first: 600 to the first, the remaining 200 to the
        // second, and nothing to the third. All of it is applied to invoices, so the advance is 0.
        p.reallocatePayments();

        assertEquals(600.0, p.getPaymentList().get(0).getPaidAmount(), 0.001);
        assertEquals(200.0, p.getPaymentList().get(1).getPaidAmount(), 0.001);
        assertEquals(0.0, p.getPaymentList().get(2).getPaidAmount(), 0.001);
        assertEquals(800.0, p.getInvoicePaid(), 0.001);
        assertEquals(0.0, p.getAdvance(), 0.001);

        // Reallocating 1300 pays all three invoices (600 + 300 + 200 = 1100), and the 200 left
        // over becomes the advance.
        cash.setAmount(1300.0);
        p.reallocatePayments();
        assertEquals(200.0, p.getPaymentList().get(2).getPaidAmount(), 0.001);
        assertEquals(200.0, p.getAdvance(), 0.001);
    }

    /**
     * The new user belongs to a group whose only right is "Item - View". Logging back in as the
     * default user then brings rights that group lacks.
     */
    @Test
    public void aGroupHasOnlyItsRightsAndAdminHasAll() throws Exception {
        String group = unique("G");
        String user = unique("U");
        sql("INSERT INTO usergroup (GroupCode, Description, CreatedID, CreatedDate) VALUES (?, 'Clerks', 'admin', NOW())", group);
        sql("INSERT INTO usergroupright (GroupCode, Rights) VALUES (?, 'Item - View')", group);
        sql("INSERT INTO user (UserCode, Password, FirstName, LastName, Status, GroupCode, siteCode, CreatedDate) VALUES (?, 'secret1', 'A', 'Clerk', 'A', ?, '01', NOW())", user, group);

        login(user);
        assertTrue(LoginInfo.hasRights("Item - View"));
        assertFalse(LoginInfo.hasRights("Item - Edit"));
        assertFalse(LoginInfo.hasRights("Customer - View"));

        login();
        assertTrue(LoginInfo.hasRights("Customer - View"));
        assertTrue(LoginInfo.hasRights("Sales Order - Edit Approved"));
    }
}
