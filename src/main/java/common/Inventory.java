package common;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Stock figures computed from the transaction tables.
 */
public class Inventory {

    /**
     * Stock on hand of an item at a site, by the rules of the Inventory report: receipts in,
     * receipt returns out, approved withdrawals other than DR out, approved customer returns in,
     * approved transfers out of SiteCode1 and into SiteCode2. A receipt of an item that is Item1
     * of an itemitem pairing counts as itemitem.Quantity of its Item2. Each quantity is divided
     * by the conversion of its unit (1 when the unit has none), so the result is in whole units.
     */
    public static double getAvailableQuantity(String itemCode, String siteCode, EntityManager entityManager) {
        // Each branch yields a signed quantity with the item, unit and site it counts against.
        // UNION ALL keeps equal rows, so two identical movements both count. The outer SUM divides
        // each quantity by its unit's Conversion, and LIMIT 1 picks one when several match; 24 in
        // a unit with Conversion 12 adds 2. With no movements the IFNULL gives 0, never null. The
        // LEFT JOIN keeps items without an itemitem pairing under their own code with a factor of
        // 1. Every receiving row counts with no status filter. Returns count at the receiving's
        // unit and site. A transfer appears twice, minus at SiteCode1 and plus at SiteCode2, so a
        // transfer within one site nets zero.
        String sql = "SELECT IFNULL(SUM(temp.Quantity "
                + "       /IFNULL((SELECT DISTINCT Conversion FROM itemunit "
                + "                 WHERE ItemCode = temp.Item AND UnitOfMeasureCode = temp.Unit LIMIT 1),1)),0) "
                + "  FROM ( "
                + "   SELECT ReceivedQuantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END AS Quantity "
                + "         ,IFNULL(Item2,ItemCode) AS Item, ReceivingUnit AS Unit, ReceivingSite AS Site "
                + "     FROM receiving "
                + "LEFT JOIN itemitem ON Item1 = ItemCode "
                + "UNION ALL "
                + "   SELECT receivingreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END * -1 "
                + "         ,IFNULL(Item2,ItemCode), ReceivingUnit, ReceivingSite "
                + "     FROM receivingreturndetail "
                + "     JOIN receiving ON receiving.ReceivingID = receivingreturndetail.ReceivingID "
                + "LEFT JOIN itemitem ON Item1 = ItemCode "
                + "UNION ALL "
                + "   SELECT ReleasedQuantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END * -1 "
                + "         ,IFNULL(Item2,ItemCode), Unit, SiteCode "
                + "     FROM withdrawal "
                + "     JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo "
                + "LEFT JOIN itemitem ON Item1 = ItemCode "
                + "    WHERE TypeCode <> 'DR' AND withdrawalsummary.Status = 'A' "
                + "UNION ALL "
                + "   SELECT withdrawalreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END "
                + "         ,IFNULL(Item2,ItemCode), Unit, SiteCodeDetail "
                + "     FROM withdrawalreturndetail "
                + "     JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID "
                + "     JOIN withdrawalreturn ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo "
                + "LEFT JOIN itemitem ON Item1 = ItemCode "
                + "    WHERE withdrawalreturn.Status = 'A' "
                + "UNION ALL "
                + "   SELECT transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END * -1 "
                + "         ,IFNULL(Item2,ItemCode), TransferUnit, SiteCode1 "
                + "     FROM transfer "
                + "     JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo "
                + "LEFT JOIN itemitem ON Item1 = ItemCode "
                + "    WHERE transfersummary.Status = 'A' "
                + "UNION ALL "
                + "   SELECT transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END "
                + "         ,IFNULL(Item2,ItemCode), TransferUnit, SiteCode2 "
                + "     FROM transfer "
                + "     JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo "
                + "LEFT JOIN itemitem ON Item1 = ItemCode "
                + "    WHERE transfersummary.Status = 'A' "
                + "       ) AS temp "
                + " WHERE temp.Item = ? AND temp.Site = ?";
        Query query = entityManager.createNativeQuery(sql);
        // The parameters follow the order of the two placeholders in the final WHERE, item first
        // and site second.
        query.setParameter(1, itemCode);
        query.setParameter(2, siteCode);
        // The database may return the sum as any numeric type, so it is read through Number.
        return ((Number) query.getSingleResult()).doubleValue();
    }
}
