/*
 * Static helpers that insert masters, withdrawal headers and lines, and posted receipts for the
 * report form tests, through TestSupport's sql with 'admin' and NOW() as audit columns. Here day()
 * returns a java.util.Date, which the inserters turn into Timestamps. A line can point back to an
 * earlier order line and to a receipt line, so those must be inserted before it.
 */
package form.report;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import static support.TestSupport.*;

/**
 * Rows the report form tests insert: masters, document headers and their lines.
 */
class Rows {

    /** Today moved by a number of days. */
    static Date day(int days) {
        // The current time of day is kept, so only the date moves.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    static void group(String code) throws Exception {
        // Group description is "Group " + code.
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", code, "Group " + code);
    }

    static void item(String code, String group, String itemClass, double price, double cost) throws Exception {
        // The item class goes into ItemsubCode, and selling price and cost are stored as given.
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, ItemGroupCode, ItemsubCode, BuyUnit, SellingPrice, Cost, Status, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, ?, ?, 'PCS', ?, ?, 'A', 'admin', NOW())", code, "Item " + code, "Spec " + code, group, itemClass, price, cost);
    }

    static void customer(String code) throws Exception {
        sql("INSERT INTO customer (CustomerCode, CustomerName, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", code, "Customer " + code);
    }

    /** A withdrawal header at site 01 dated (document, delivery and approval) on the date. */
    static void header(String no, String type, char status, String customer, Date date) throws Exception {
        // The same instant fills the document, delivery and approval dates.
        Timestamp t = new Timestamp(date.getTime());
        // PONo and WaybillNo are built from the number ("PO-", "WB-"), and the vessel is fixed.
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, TypeCode, Status, SiteCode, CustomerCode, DocumentDate, DeliveryDate, ApprovedDate, PONo, WaybillNo, Vessel, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, '01', ?, ?, ?, ?, ?, ?, 'MV Test', 'admin', NOW())", no, type, String.valueOf(status), customer, t, t, t, "PO-" + no, "WB-" + no);
    }

    /** A withdrawal line (price per unit, amount = released * price); returns its WithdrawalID. */
    static long line(String no, String item, double released, double delivered, double price, Long orderLine, Long receivingId) throws Exception {
        // When an order line is given, its WithdrawalNo is looked up and stored as SONo, with the
        // order line's ID in TEMPID. A null order line leaves both null.
        Object so = orderLine == null ? null : sql("SELECT WithdrawalNo FROM withdrawal WHERE WithdrawalID = ?", orderLine);
        // Amount uses released, not delivered, quantity: released 10 and delivered 8 at 5 gives
        // 50.
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, Unit, ReleasedQuantity, DeliveredQuantity, Price, Amount, PaidAmount, TEMPID, SONo, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'PCS', ?, ?, ?, ?, 0, ?, ?, 'admin', NOW())", no, item, released, delivered, price, released * price, orderLine, so);
        // The highest WithdrawalID for the number is the line just inserted.
        long id = ((Number) sql("SELECT MAX(WithdrawalID) FROM withdrawal WHERE WithdrawalNo = ?", no)).longValue();
        // The link to a receipt line is set by a separate update once the line's ID is known.
        if (receivingId != null)
            sql("UPDATE withdrawal SET ReceivingID = ? WHERE WithdrawalID = ?", receivingId, id);
        return id;
    }

    /** A posted receipt at site 01 on the date; returns the ReceivingID of its one line. */
    static long receipt(String no, String item, double quantity, double price, Date date) throws Exception {
        // The header is posted ('A') at site 01 with the given date as the actual received date.
        sql("INSERT INTO receivingsummary (ReceivingNo, ActualReceivedDate, Status, SiteCode, CreatedID, CreatedDate) VALUES (?, ?, 'A', '01', 'admin', NOW())", no, new Timestamp(date.getTime()));
        sql("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, ReceivingUnit, ReceivingSite, Price, Amount, CreatedID, CreatedDate) VALUES (?, ?, ?, 'PCS', '01', ?, ?, 'admin', NOW())",
                no, item, quantity, price, quantity * price);
        // The receipt has one line, so the highest ReceivingID for the number is that line.
        return ((Number) sql("SELECT MAX(ReceivingID) FROM receiving WHERE ReceivingNo = ?", no)).longValue();
    }
}
