/*
 * Creates, once per instance, an item group and an item by SQL and a salesman and a customer by
 * JPA, all under the same unique code. It then makes deliveries on demand. All work goes through
 * the instance's own entity manager, and each persist runs in its own committed transaction.
 */
package form.transaction;

import entity.Customer;
import entity.Item;
import entity.Salesman;
import entity.Site;
import entity.Terms;
import entity.Transactiontype;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import javax.persistence.EntityManager;

import static support.TestSupport.*;

/**
 * Posted deliveries (DRT) of a fresh customer, salesman and item at site 01, for the tests of the
 * forms that work on delivered documents (Return, Forwarder, Commission).
 */
class CustomerDeliveries {

    /**
     * Fields are initialised in declaration order, so em and code already exist when the
     * constructor body uses them.
     */
    final EntityManager em = em();
    final String code = unique("G2");
    final Customer customer = new Customer();
    final Salesman salesman = new Salesman();
    final Item item;

    CustomerDeliveries() throws Exception {
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', 1, 'A', 'admin', NOW())", code);
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, Status, Conversion, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES (?, ?, ?, 'A', 1, ?, 'PCS', 'PCS', 'admin', NOW())", code, "Item " + code, code, code);
        item = em.find(Item.class, code);
        salesman.setSalesManCode(code);
        salesman.setSalesManName("Agent " + code);
        customer.setCustomerCode(code);
        customer.setCustomerName("Customer " + code);
        customer.setTermCode(em.find(Terms.class, "CASH"));
        customer.setSalesManCode(salesman);
        em.getTransaction().begin();
        // The salesman is persisted before the customer that refers to it, and both are persisted
        // in one transaction.
        em.persist(salesman);
        em.persist(customer);
        em.getTransaction().commit();
    }

    /**
     * A posted delivery of one line, numbered as long as the DR form numbers a Walk-In delivery;
     * commission as in Withdrawal.setCommission, e.g. "5" for 5%.
     */
    Withdrawalsummary deliver(double quantity, double price, String commission, boolean paid) {
        Withdrawalsummary delivery = new Withdrawalsummary();
        // Each call gets a unique number, so several deliveries of the fixture can coexist.
        delivery.setWithdrawalNo("W - MDRT01-" + unique("26"));
        delivery.setTypeCode(em.find(Transactiontype.class, "DRT"));
        delivery.setArea('W');
        delivery.setCustomerCode(customer);
        delivery.setStatus('A');
        Withdrawal line = new Withdrawal();
        line.setItemCode(item);
        line.setWithdrawalNo(delivery);
        line.setSiteCodeDetail(em.find(Site.class, "01"));
        line.setReleasedQuantity(quantity);
        line.setPrice(price);
        line.setCommission(commission);
        if (paid) {
            // getAmount is read only after quantity and price are set, so the paid amount matches
            // the line as built. Unpaid lines leave it unset.
            line.setPaidAmount(line.getAmount());
        }
        delivery.getWithdrawalList().add(line);
        em.getTransaction().begin();
        em.persist(delivery);
        em.getTransaction().commit();
        return delivery;
    }
}
