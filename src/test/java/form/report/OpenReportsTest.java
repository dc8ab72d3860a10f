/*
 * Inserts a customer, two item groups with one item each, and sales order lines straight into the
 * tables. It then loads the Open Report form for that customer, first with no group filter and
 * then with one. Each load is followed by a print, and the report text is checked against the same
 * lines the table shows.
 */
package form.report;

import control.ResultSetTable;

import entity.Customer;
import entity.Itemgroup;

import javax.swing.JFormattedTextField;

import lookup.BaseLookup;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Sales > Open Report: a customer's order lines still to deliver, by item group, with the open
 * quantity and amount, and the OpenReport print of the same lines.
 */
public class OpenReportsTest {

    /**
     * Set at the start of the test; order writes it into every order header.
     */
    private String customer;

    /**
     * Adds an order header of the given type and status for the current customer and returns its
     * unique number.
     */
    private String order(String type, String status) throws Exception {
        String no = unique("SO");
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, TypeCode, Status, CustomerCode, SiteCode, DeliveryDate, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, '01', NOW(), 'admin', NOW())", no, type, status, customer);
        return no;
    }

    /**
     * Price and Net both take net, and Amount is released × net; the open amounts checked below
     * follow (released − delivered) × net.
     */
    private void line(String no, String item, double released, double delivered, double net) throws Exception {
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, DeliveredQuantity, Net, Price, Amount, PaidAmount, Unit, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, ?, ?, 0, 'PCS', 'admin', NOW())",
                no, item, released, delivered, net, net, released * net);
    }

    private double field(OpenReports form, String name) throws Exception {
        return ((Number) ((JFormattedTextField) get(form, name)).getValue()).doubleValue();
    }

    @Test
    public void openLinesByCustomerAndGroupAndTheirPrint() throws Exception {
        login();
        customer = unique("C");
        String group1 = unique("G");
        String group2 = unique("G");
        String item1 = unique("I");
        String item2 = unique("I");
        sql("INSERT INTO customer (CustomerCode, CustomerName, Status, Type, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'R', 'admin', NOW())", customer, "Customer " + customer);
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Status, Inventory, CreatedID, CreatedDate) VALUES (?, ?, 'A', 1, 'admin', NOW())", group1, "Brand " + group1);
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Status, Inventory, CreatedID, CreatedDate) VALUES (?, ?, 'A', 1, 'admin', NOW())", group2, "Brand " + group2);
        sql("INSERT INTO item (ItemCode, ItemSpecs, ItemGroupCode, Status, type, CreatedID, CreatedDate) VALUES (?, ?, ?, 'A', 'I', 'admin', NOW())", item1, "Specs " + item1, group1);
        sql("INSERT INTO item (ItemCode, ItemSpecs, ItemGroupCode, Status, type, CreatedID, CreatedDate) VALUES (?, ?, ?, 'A', 'I', 'admin', NOW())", item2, "Specs " + item2, group2);
        String order = order("DR", "A");
        // Open: 10 − 4 = 6 at 5, worth 30.
        line(order, item1, 10, 4, 5);
        // Fully delivered, so nothing is open on this line.
        line(order, item2, 3, 3, 7);
        // Open: 5 − 0 = 5 at 2, worth 10.
        line(order, item2, 5, 0, 2);
        // Lines on an N order, a C order and a DRT order; the two-row count below shows that none
        // of them is listed.
        line(order("DR", "N"), item1, 9, 0, 1);
        line(order("DR", "C"), item1, 9, 0, 1);
        line(order("DRT", "A"), item1, 9, 0, 1);

        final OpenReports form = open(new OpenReports(), "Open Report");
        final BaseLookup customerField = get(form, "customerCodeField");
        final BaseLookup groupField = get(form, "itemGroupCodeField");
        final Customer entity = form.getBaseEntityManager().find(Customer.class, customer);
        onEdt(new Runnable() {
            public void run() {
                customerField.setEntity(entity);
            }
        });
        click(form, "loadButton");
        ResultSetTable table = get(form, "resultTable");
        // Two open lines: quantity 6 + 5 = 11, amount 30 + 10 = 40.
        assertEquals(2, table.getRowCount());
        assertEquals(11, field(form, "quantityField"), 0.001);
        assertEquals(40, field(form, "amountField"), 0.001);

        click(form, "printButton");
        String report = text(shownReport());
        assertTrue(report, report.contains(order) && report.contains("Specs " + item1) && report.contains("Specs " + item2));
        assertTrue(report, report.contains("40.00"));

        // Filtering by the first group leaves only the item1 line, worth 30.
        final Itemgroup group = form.getBaseEntityManager().find(Itemgroup.class, group1);
        onEdt(new Runnable() {
            public void run() {
                groupField.setEntity(group);
            }
        });
        click(form, "loadButton");
        assertEquals(1, table.getRowCount());
        assertEquals(30, field(form, "amountField"), 0.001);
        click(form, "printButton");
        report = text(shownReport());
        assertTrue(report, report.contains("Specs " + item1) && !report.contains("Specs " + item2));
    }
}
