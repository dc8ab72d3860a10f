package form.transaction;

import static support.TestSupport.*;

/**
 * Rows the customer-side entry tests start from, each with a unique code: items (codes start with
 * "0", as the sales item lookups list only those), customers, stock and orders.
 */
class SalesRows {

    /** An active item bought and sold in PCS at the given selling price, described "Spec " + code. */
    static String item(double sellingPrice) throws Exception {
        String code = unique("0D");
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', 1, 'A', 'admin', NOW())", code);
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, Status, Conversion, SellingPrice, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) "
                + "VALUES (?, 'Test item', ?, 'A', 1, ?, ?, 'PCS', 'PCS', 'admin', NOW())", code, "Spec " + code, sellingPrice, code);
        return code;
    }

    /** An active customer on CASH terms with the credit limit and an e-mail address. */
    static String customer(double creditLimit) throws Exception {
        String code = unique("CD");
        sql("INSERT INTO customer (CustomerCode, CustomerName, PrintName, Email, CreditLimit, Status, Type, AreaCode, TermCode, Discount, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, ?, ?, 'A', 'L', '01', 'CASH', '', 'admin', NOW())", code, "Customer " + code, "Customer " + code, code.toLowerCase() + "@trading.test", creditLimit);
        return code;
    }

    /** Stock of the item received at the site. */
    static void stock(String item, String site, double quantity) throws Exception {
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ReceivingUnit, ReceivingSite, CreatedID, CreatedDate) VALUES (?, ?, ?, 'PCS', ?, 'admin', NOW())", item, item, quantity, site);
    }
}
