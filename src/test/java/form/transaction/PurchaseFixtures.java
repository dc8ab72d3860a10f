package form.transaction;

import static support.TestSupport.*;

/**
 * Rows the purchase request, receiving and payable tests start from, each with a unique code.
 * Items get codes beginning "P0", the only ones the request and receiving item lookups offer.
 */
class PurchaseFixtures {

    /** An active item bought in PCS, described "Spec " + its code. */
    static String item() throws Exception {
        // The item group gets the same code as the item, so each item has its own group.
        String code = unique("P0");
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', 2, 'A', 'admin', NOW())", code);
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, Status, Conversion, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES (?, 'Test item', ?, 'A', 1, ?, 'PCS', 'PCS', 'admin', NOW())", code, "Spec " + code, code);
        return code;
    }

    /** A purchase order at site 01 in the given status with one line; returns the order number. */
    static String order(String supplier, String item, double quantity, double price, String status) throws Exception {
        String no = unique("PO");
        sql("INSERT INTO purchasingsummary (PurchasingNo, PurchasingDate, Status, Sent, PrintCount, SupplierCode, SiteCode, AreaCode, TermCode, PreparedBy, CreatedID, CreatedDate) "
                + "VALUES (?, NOW(), ?, 0, 0, ?, '01', '01', 'CASH', 'admin', 'admin', NOW())", no, status, supplier);
        // Amount is quantity × price, for example 4 × 25 = 100.
        sql("INSERT INTO purchasing (PurchasingNo, ItemCode, OrderQuantity, ReceivedQuantity, Price, Discount, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, Amount, OrderUnit, ReceiveUnit, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 0, ?, '', 0, 0, 0, 0, 0, 0, 0, 0, ?, 'PCS', 'PCS', 'admin', NOW())", no, item, quantity, price, quantity * price);
        return no;
    }

    /** The id of the order's line, as the purchase order lookup lists it. */
    static Long orderLine(String order) throws Exception {
        // This assumes the order has one line, as order() creates.
        return (Long) sql("SELECT PurchasingID FROM purchasing WHERE PurchasingNo = ?", order);
    }

    /** A user of a new group holding the given rights, for tests of what non-admin users may do. */
    static String clerk(String... rights) throws Exception {
        // A new group per call, so the rights granted here are the only ones the user has.
        String group = unique("G");
        String user = unique("U");
        sql("INSERT INTO usergroup (GroupCode, Description, CreatedID, CreatedDate) VALUES (?, 'Clerks', 'admin', NOW())", group);
        for (String right : rights) {
            sql("INSERT INTO usergroupright (GroupCode, Rights) VALUES (?, ?)", group, right);
        }
        sql("INSERT INTO user (UserCode, Password, LastName, FirstName, Status, Special, GroupCode, siteCode, CreatedDate) VALUES (?, 'secret1', 'Clerk', 'A', 'A', 0, ?, '01', NOW())", user, group);
        return user;
    }
}
