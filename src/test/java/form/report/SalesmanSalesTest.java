/*
 * One test seeds a salesman's documents of several kinds, loads the Salesman report from 30 days
 * back and checks rows and totals. It then narrows the report to one item. Documents are inserted
 * through document(), which reads the salesman and customer fields, so those are set first. Lines
 * are inserted through line() with their amount and commission given directly.
 */
package form.report;

import control.ResultSetTable;

import entity.Item;
import entity.Salesman;

import java.util.Calendar;

import javax.swing.JFormattedTextField;

import com.toedter.calendar.JDateChooser;

import lookup.BaseLookup;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Reports > Salesman: a salesman's posted sales in the range, one row per document and item, with
 * quantity, amount and commission totals; orders, unposted and older documents are left out.
 */
public class SalesmanSalesTest {

    /**
     * Set at the start of the test and read by every document() call.
     */
    private String salesman;
    private String customer;

    /**
     * Document at site 01 under the current salesman and customer, with delivery and document
     * dates daysAgo days before the database's current date. It returns the generated number.
     */
    private String document(String type, String status, int daysAgo) throws Exception {
        String no = unique("W");
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, TypeCode, Status, SalesManCode, CustomerCode, SiteCode, DeliveryDate, DocumentDate, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, '01', CURDATE() - INTERVAL ? DAY, CURDATE() - INTERVAL ? DAY, 'admin', NOW())",
                no, type, status, salesman, customer, daysAgo, daysAgo);
        return no;
    }

    /**
     * Amount is stored as given, not as quantity times price, so commission totals can be checked
     * independently.
     */
    private void line(String no, String item, double quantity, double amount, double commission) throws Exception {
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Amount, CommissionAmt, PaidAmount, Unit, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, 0, 'PCS', 'admin', NOW())",
                no, item, quantity, amount, commission);
    }

    /**
     * Reads the numeric value of a formatted total field.
     */
    private double field(SalesmanSales form, String name) throws Exception {
        return ((Number) ((JFormattedTextField) get(form, name)).getValue()).doubleValue();
    }

    @Test
    public void salesAndCommissionPerSalesman() throws Exception {
        login();
        salesman = unique("SM");
        customer = unique("C");
        String item1 = unique("I");
        String item2 = unique("I");
        sql("INSERT INTO salesman (SalesManCode, SalesManName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", salesman, "Agent " + salesman);
        sql("INSERT INTO customer (CustomerCode, CustomerName, Status, Type, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'R', 'admin', NOW())", customer, "Customer " + customer);
        for (String item : new String[] {item1, item2}) {
            sql("INSERT INTO item (ItemCode, ItemSpecs, Status, type, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'I', 'admin', NOW())", item, "Specs " + item);
        }
        // The delivery has two item1 lines (2 and 1 units) and one item2 line, which the report
        // should fold into two rows, one per item.
        String delivery = document("DRT", "A", 1);
        line(delivery, item1, 2, 100, 5);
        line(delivery, item1, 1, 50, 2.5);
        line(delivery, item2, 4, 40, 1);
        String invoice = document("SI", "A", 2);
        line(invoice, item2, 1, 10, 0.5);
        // Three documents the report must leave out: unposted 'N', type DR, and one 60 days old,
        // before the 30-day start.
        line(document("DRT", "N", 1), item1, 9, 900, 9);
        line(document("DR", "A", 1), item1, 9, 900, 9);
        line(document("DRT", "A", 60), item1, 9, 900, 9);

        final SalesmanSales form = open(new SalesmanSales(), "Salesman");
        final BaseLookup salesmanField = get(form, "salesmanCodeField");
        final BaseLookup itemField = get(form, "itemCodeField");
        final JDateChooser from = get(form, "fromDateField");
        final Salesman entity = form.getBaseEntityManager().find(Salesman.class, salesman);
        // Salesman and start date are set on the event thread; the start date is 30 days before
        // now.
        onEdt(new Runnable() {
            public void run() {
                salesmanField.setEntity(entity);
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -30);
                from.setDate(c.getTime());
            }
        });
        click(form, "loadButton");

        ResultSetTable table = get(form, "resultTable");
        // Three rows: delivery item1, delivery item2 and invoice item2.
        assertEquals(3, table.getRowCount());
        assertEquals("Agent " + salesman, table.getValueAt(0, 0));
        // Quantity 2+1+4+1 = 8, amount 100+50+40+10 = 200, commission 5+2.5+1+0.5 = 9.
        assertEquals(8, field(form, "quantityField"), 0.001);
        assertEquals(200, field(form, "amountField"), 0.001);
        assertEquals(9, field(form, "commissionField"), 0.001);

        final Item item = form.getBaseEntityManager().find(Item.class, item2);
        onEdt(new Runnable() {
            public void run() {
                itemField.setEntity(item);
            }
        });
        click(form, "loadButton");
        // Only the item2 rows remain: amount 40+10 = 50 and commission 1+0.5 = 1.5.
        assertEquals(2, table.getRowCount());
        assertEquals(50, field(form, "amountField"), 0.001);
        assertEquals(1.5, field(form, "commissionField"), 0.001);
    }
}
