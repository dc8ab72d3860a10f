/*
 * Static helpers that insert the customer-side rows the receivable report tests read, each through
 * TestSupport's sql with 'admin' and NOW() as the audit columns. Dates are passed in as offsets
 * from the current moment: day() gives a Timestamp and date() the same instant as a
 * java.util.Date. A delivery is built from a header and lines. line() hands back the WithdrawalID
 * that returnLine() needs, and payment() refers to a delivery by its number, so those rows must
 * exist first.
 */
package form.report;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import static support.TestSupport.*;

/**
 * Customer-side rows the receivable report tests insert: customers, items, deliveries and their
 * lines, returns, payments, memos and counters.
 */
class ReceivableRows {

    /**
     * Moves the current moment by the given days and keeps the time of day, so day(-45) is 45 days
     * ago at the current clock time and a negative offset lies in the past.
     */
    static Timestamp day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new Timestamp(c.getTimeInMillis());
    }

    /**
     * Same instant as day(days), as a plain Date.
     */
    static Date date(int days) {
        return new Date(day(days).getTime());
    }

    /**
     * The name "Customer " + code is what report tests look for in printed text, and status 'A' is
     * set on every customer.
     */
    static void customer(String code, double creditLimit) throws Exception {
        sql("INSERT INTO customer (CustomerCode, CustomerName, Address, CreditLimit, Status, CreatedID, CreatedDate) VALUES (?, ?, 'Test Street', ?, 'A', 'admin', NOW())",
                code, "Customer " + code, creditLimit);
    }

    static void item(String code, String group) throws Exception {
        // Each call also inserts the item's group with description "Brand " + group, which a
        // report can show in place of the group code.
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Status, CreatedID, CreatedDate) VALUES (?, ?, 'A', 'admin', NOW())", group, "Brand " + group);
        sql("INSERT INTO item (ItemCode, ItemDesc, ItemSpecs, ItemGroupCode, BuyUnit, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, 'PCS', 'A', 'admin', NOW())",
                code, "Item " + code, "Spec " + code, group);
    }

    /** A delivery header dated (document and delivery) on the day, optionally in a counter. */
    static void delivery(String no, String customer, String type, char status, String site, Timestamp date, String counterNo) throws Exception {
        // DocumentNo is "INV-" + no, and the status char is stored as a one-letter string. The
        // same date fills both DocumentDate and DeliveryDate, and a null counterNo leaves the
        // delivery outside any counter.
        sql("INSERT INTO withdrawalsummary (WithdrawalNo, DocumentNo, TypeCode, Status, SiteCode, CustomerCode, DocumentDate, DeliveryDate, CounterNo, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'admin', NOW())", no, "INV-" + no, type, String.valueOf(status), site, customer, date, date, counterNo);
    }

    /** A delivery line without discounts (amount = quantity * price); returns its WithdrawalID. */
    static long line(String no, String item, double quantity, double price, double paid) throws Exception {
        // Received and delivered quantities equal the released one, net equals price, and all five
        // percentages are zero. For example, 10 at 100 gives an amount of 1000, and a paid value
        // of 400 leaves 600 open.
        sql("INSERT INTO withdrawal (WithdrawalNo, ItemCode, Unit, ReleasedQuantity, ReceivedQuantity, DeliveredQuantity, Price, Net, Amount, PaidAmount, "
                + "Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, CreatedID, CreatedDate) "
                + "VALUES (?, ?, 'PCS', ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0, 0, 'admin', NOW())", no, item, quantity, quantity, quantity, price, price, quantity * price, paid);
        // Takes the highest WithdrawalID for the number, which is the line just inserted. The
        // result goes through Number because the driver's numeric type is not fixed here.
        return ((Number) sql("SELECT MAX(WithdrawalID) FROM withdrawal WHERE WithdrawalNo = ?", no)).longValue();
    }

    /**
     * The return is filed at site 01 with DocumentNo "RD-" + no and nothing paid, and its amount
     * is given directly rather than computed from its lines.
     */
    static void customerReturn(String no, String customer, char status, Timestamp date, double amount) throws Exception {
        sql("INSERT INTO withdrawalreturn (ReturnNo, DocumentNo, CustomerCode, SiteCode, Status, ReturnDate, Amount, PaidAmount, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, '01', ?, ?, ?, 0, 'admin', NOW())", no, "RD-" + no, customer, String.valueOf(status), date, amount);
    }

    /**
     * Ties the returned quantity to a delivery line by the WithdrawalID that line() returned.
     */
    static void returnLine(String no, long withdrawalId, double quantity) throws Exception {
        sql("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, CreatedID, CreatedDate) VALUES (?, ?, ?, 'admin', NOW())", no, withdrawalId, quantity);
    }

    /** A customer payment with one line paying the delivery. */
    static void payment(String no, String customer, char status, Timestamp date, String withdrawalNo, double amount) throws Exception {
        // Header of type 'R' at site 01 with DocumentNo "OR-" + no. Any check or cash details are
        // inserted separately by the caller.
        sql("INSERT INTO paymentsummary (PaymentNo, DocumentNo, CustomerCode, SiteCode, Type, Status, PaymentDate, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, '01', 'R', ?, ?, 'admin', NOW())", no, "OR-" + no, customer, String.valueOf(status), date);
        sql("INSERT INTO payment (PaymentNo, WithdrawalNo, PaidAmount, CreatedID, CreatedDate) VALUES (?, ?, ?, 'admin', NOW())", no, withdrawalNo, amount);
    }

    /**
     * The open part of a memo is amount minus paid, so 200 with 50 paid leaves 150.
     */
    static void memo(String no, String customer, String site, Timestamp date, double amount, double paid) throws Exception {
        sql("INSERT INTO memo (MemoNo, CustomerCode, SiteCode, MemoDate, Amount, Paid, Remarks, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, ?, 'freight', 'admin', NOW())",
                no, customer, site, date, amount, paid);
    }

    /**
     * Counter of type 'CR', status 'A', area 01, with DocumentNo "SOA-" + no. For example, 500
     * with 100 paid leaves 400 open.
     */
    static void counter(String no, String customer, String site, Timestamp date, double amount, double paid) throws Exception {
        sql("INSERT INTO counter (CounterNo, DocumentNo, CustomerCode, SiteCode, AreaCode, Type, Status, CounterDate, Amount, PaidAmount, CreatedID, CreatedDate) "
                + "VALUES (?, ?, ?, ?, '01', 'CR', 'A', ?, ?, ?, 'admin', NOW())", no, "SOA-" + no, customer, site, date, amount, paid);
    }
}
