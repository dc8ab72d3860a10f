package form.transaction;

import static support.TestSupport.*;

/**
 * Rows the supplier-side tests start from, each with a unique code.
 */
class SupplierFixtures {

    /** An active item bought in PCS, described "Spec " + its code. */
    static String item() throws Exception {
        String code = unique("PI");
        // The group's Inventory is 2 here, while the stock tests use 1.
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', 2, 'A', 'admin', NOW())", code);
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, Status, Conversion, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES (?, 'Test item', ?, 'A', 1, ?, 'PCS', 'PCS', 'admin', NOW())", code, "Spec " + code, code);
        return code;
    }

    /** An active supplier on CASH terms. */
    static String supplier() throws Exception {
        String code = unique("PS");
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Status, Type, TermCode, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'L', 'CASH', 'admin', NOW())", code, "Supplier " + code);
        return code;
    }

    /** A posted receipt at site 01 with one line; returns the receipt number. */
    static String receipt(String supplier, String item, double quantity, double price) throws Exception {
        String no = unique("RR");
        // Status A makes the receipt a posted one. Its ReceiptNo is "INV" plus its own number, so
        // it is unique as well.
        sql("INSERT INTO receivingsummary (ReceivingNo, ReceiptNo, ActualReceivedDate, Status, SupplierCode, SiteCode, TypeCode, PreparedBy, PrintCount, PrintAdjustment, Sent, WithVat, CreatedID, CreatedDate) "
                + "VALUES (?, ?, NOW(), 'A', ?, '01', 'RR', 'admin', 0, 0, 0, 0, 'admin', NOW())", no, "INV" + no, supplier);
        // Amount is quantity times price, e.g. 10 × 100 = 1,000 for the voucher tests; nothing is
        // paid or returned yet.
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ReturnQuantity, IssuedQuantity, Price, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Percentage6, Percentage7, Direct1, Discount, Amount, PaidAmount, CurrentMileage, ReceivingSite, ReceivingUnit, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, 0, 0, ?, 0, 0, 0, 0, 0, 0, 0, 0, '', ?, 0, 0, '01', 'PCS', 'admin', NOW())", no, item, quantity, price, quantity * price);
        return no;
    }

    /** The id of the receipt's line, as the return lookup lists it. */
    static Long line(String receipt) throws Exception {
        // The first row's id; a fixture receipt has exactly one line.
        return (Long) sql("SELECT ReceivingID FROM receiving WHERE ReceivingNo = ?", receipt);
    }
}
