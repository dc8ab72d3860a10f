/*
 * Drives the commission form against deliveries made through CustomerDeliveries. setUp posts one
 * paid delivery of 5 at 100 with 5% commission and opens the form. enter starts a commission for
 * the fixture's salesman and reports how many deliveries were added, and the tests then post,
 * print and delete. One test replaces the setUp delivery with one built through the DR and
 * Receivable screens, so its commission comes from the form column rather than from the entity.
 */
package form.transaction;

import entity.Bank;
import entity.Customer;
import entity.Salesman;

import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Commission: posting totals the commission of the salesman's paid deliveries and stamps it on
 * them, which are then not offered again until the commission is deleted. The commission of a
 * delivery line is set in the DR form's "% Commission" column.
 */
public class CommissionEntryTest {

    private CustomerDeliveries data;
    private CommissionEntry form;
    /**
     * The delivery number that enter picks; setUp fills it, and one test overwrites it before
     * calling enter.
     */
    private String delivery;

    @Before
    public void setUp() throws Exception {
        login();
        data = new CustomerDeliveries();
        delivery = data.deliver(5, 100, "5", true).getWithdrawalNo();
        form = open(new CommissionEntry(), "Commission");
    }

    /** New commission of the salesman, offered the delivery; the number of deliveries it lists. */
    private int enter() throws Exception {
        click(form, "addButton");
        final BaseLookup salesman = get(form, "salesmanCodeField");
        onEdt(new Runnable() {
            public void run() {
                salesman.setEntity(form.getBaseEntityManager().find(Salesman.class, data.code));
            }
        });
        pick(delivery);
        click(form, "addDetailButton");
        // Zero rows means the delivery was not among those offered.
        return ((JTable) get(form, "detailTable")).getRowCount();
    }

    /**
     * A Walk-In DR / Invoice of the salesman's customer: 10 at 100 with "% Commission" 5, posted,
     * then paid in full in cash through Receivable. Returns its number.
     */
    private String paidDelivery() throws Exception {
        String customer = SalesRows.customer(100000);
        // Tying the customer to the fixture's salesman lets enter, which looks up that salesman,
        // reach this delivery.
        sql("UPDATE customer SET SalesManCode = ? WHERE CustomerCode = ?", data.code, customer);
        String item = SalesRows.item(100);
        // A stock of 10 at site 01 covers the order's 10 units.
        SalesRows.stock(item, "01", 10);
        long order = SalesRows.withdrawal(unique("SO"), "DR", 'A', customer, null, 0, item, 10, 100);
        DeliveryReceipt dr = open(new DeliveryReceipt(), "DR / Invoice");
        click(dr, "addButton");
        SalesRows.set(dr, "customerCodeField", dr.getBaseEntityManager().find(Customer.class, customer));
        SalesRows.choose(dr, "areaCodeField", "Walk-In");
        pick(order);
        click(dr, "addItemButton");
        JTable lines = get(dr, "withdrawalTable");
        int column = lines.getColumnModel().getColumnIndex("% Commission");
        // The typed 5 only matters if the column accepts edits, so that is asserted first.
        assertTrue(lines.isCellEditable(0, column));
        SalesRows.cell(dr, "withdrawalTable", "5", 0, column);
        click(dr, "saveButton");
        messages();
        click(dr, "approveButton");
        String number = (String) sql("SELECT WithdrawalNo FROM withdrawalsummary WHERE CustomerCode = ? AND TypeCode = 'DRT' AND Status = 'A'", customer);
        // 10 at 100 is 1000, and 5% of that is the 50 asserted as CommissionAmt.
        assertEquals(50.0, (Double) sql("SELECT CommissionAmt FROM withdrawal WHERE WithdrawalNo = ?", number), 0.001);

        PaymentEntry receivable = open(new PaymentEntry(PaymentEntry.FormFunction.RECEIVABLE), "Receivable");
        click(receivable, "addButton");
        SalesRows.set(receivable, "supplierCustomerCodeField", receivable.getBaseEntityManager().find(Customer.class, customer));
        pick(number);
        click(receivable, "addDetailButton");
        SalesRows.cell(receivable, "paymentdetailsTable", "M", 0, 0);
        // 1000 equals the full 10 at 100, so the delivery is paid in full.
        SalesRows.cell(receivable, "paymentdetailsTable", 1000.0, 0, 4);
        click(receivable, "saveButton");
        return number;
    }

    @Test
    public void commissionIsPostedWithItsDeliveriesAndPrinted() throws Exception {
        delivery = paidDelivery();
        // A bank coded like the fixture is persisted so the form's bank lookup can find it by
        // data.code.
        final Bank bank = new Bank();
        bank.setBankCode(data.code);
        bank.setBankName("Bank " + data.code);
        data.em.getTransaction().begin();
        data.em.persist(bank);
        data.em.getTransaction().commit();
        assertEquals(1, enter());
        // Column 5 of the detail row shows the same 50 that the DR line stored.
        assertEquals(50.0, (Double) ((JTable) get(form, "detailTable")).getValueAt(0, 5), 0.001);
        final BaseLookup bankField = get(form, "bankCodeField");
        final JTextField checkNo = get(form, "checkNoField");
        onEdt(new Runnable() {
            public void run() {
                bankField.setEntity(form.getBaseEntityManager().find(Bank.class, data.code));
                checkNo.setText("CHK-77");
                // postActionEvent fires the field's action listeners as pressing Enter would, so
                // the form picks up the typed check number before the save.
                checkNo.postActionEvent();
            }
        });
        click(form, "saveButton");
        String number = (String) sql("SELECT CommissionNo FROM withdrawalsummary WHERE WithdrawalNo = ?", delivery);
        assertTrue(number, number.startsWith("CO01-"));
        assertEquals(50.0, ((Number) sql("SELECT TotalCommission FROM commission WHERE CommissionNo = ?", number)).doubleValue(), 0.001);
        assertEquals("C", sql("SELECT PaymentType FROM commission WHERE CommissionNo = ?", number));
        // Filtering on CheckNo as well as the number confirms that the bank and the check were
        // saved on the same commission.
        assertEquals(data.code, sql("SELECT BankCode FROM commission WHERE CheckNo = 'CHK-77' AND CommissionNo = ?", number));

        click(form, "printButton");
        String text = text(shownReport());
        assertTrue(text, text.contains(number) && text.contains(delivery) && text.contains("CHK-77"));
    }

    @Test
    public void deliveryInACommissionIsOfferedAgainOnlyAfterTheCommissionIsDeleted() throws Exception {
        enter();
        click(form, "saveButton");
        assertEquals("not offered while in a commission", 0, enter());
        // Cancel drops the second commission, which found nothing, before the saved one is
        // selected for deletion.
        click(form, "cancelButton");

        final JTable commissions = get(form, "summaryTable");
        onEdt(new Runnable() {
            public void run() {
                // Row 0 is taken to be the commission just saved.
                commissions.setRowSelectionInterval(0, 0);
            }
        });
        click(form, "deleteButton");
        assertNull(sql("SELECT CommissionNo FROM withdrawalsummary WHERE WithdrawalNo = ?", delivery));
        assertEquals("offered again", 1, enter());
        click(form, "cancelButton");
    }
}
