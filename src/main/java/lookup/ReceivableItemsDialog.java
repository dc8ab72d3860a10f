/*
 * Builds one SQL query that lists a customer's open receivables. Withdrawals are summed per
 * WithdrawalNo, and memos and counter entries are added by UNION ALL, each tagged by type. The
 * result has six columns sorted by date. A withdrawal counts only when its summary is active, has
 * type DRT, MN or SI, and has no CounterNo. The constructor fills the inherited query buffer and
 * sets the type column as the secondary key, and format() then styles the columns by position.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivableItemsDialog extends LookupDialog {
    /**
     * filter must be a parenthesised list for NOT IN, or an empty string to skip it. It is checked
     * against WithdrawalNo, MemoNo and CounterNo alike, and neither customerCode nor filter may be
     * null.
     */
    public ReceivableItemsDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Transaction List");

        query.append("   SELECT withdrawalsummary.WithdrawalNo 'System #' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Invoice #' ");
        query.append("         ,withdrawalsummary.PoNo 'Client Document #' ");
        query.append("         ,DeliveryDate AS 'Date' ");
        // Lines whose remainder is 0.01 or less are removed before summing, so the sum covers only
        // open lines: open lines of 30 and 20 give 50.
        query.append("         ,SUM(withdrawal.Amount - withdrawal.PaidAmount) 'Balance' ");
        query.append("         ,'WD' AS 'Type' ");
        query.append("     FROM withdrawal ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     left JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    WHERE withdrawalsummary.CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
        // This is the one-argument MySQL ISNULL, which is true when CounterNo is null.
        query.append("      AND ISNULL(withdrawalsummary.CounterNo) ");
        query.append("      AND withdrawalsummary.TypeCode IN ('DRT', 'MN', 'SI') ");
        query.append("      AND withdrawal.Amount - withdrawal.PaidAmount > 0.01 ");
        query.append("       AND withdrawalsummary.Status = 'A' ");
        if (!filter.isEmpty()) {
            query.append("      AND withdrawalsummary.WithdrawalNo NOT IN ").append(filter);
        }
        query.append(" GROUP BY withdrawal.WithdrawalNo ");
        query.append("UNION ALL ");
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,'' ");
        // Memos have neither an invoice nor a client document number, so empty strings hold both
        // slots and keep six columns.
        query.append("         ,'' ");
        query.append("         ,MemoDate ");
        query.append("         ,Amount - Paid ");
        query.append("         ,'ME' ");
        query.append("     FROM memo ");
        query.append("    WHERE CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        if (!filter.isEmpty()) {
            query.append("      AND MemoNo NOT IN ").append(filter);
        }
        // The balance test comes after the optional NOT IN. The order makes no difference, because
        // both are ANDed into the same WHERE.
        query.append("      AND Amount - Paid > 0.01 ");
        query.append("UNION ALL ");
        query.append("   SELECT counter.CounterNo ");
        query.append("         ,DocumentNo ");
        // Counter entries carry a DocumentNo but no client document number, so only the third
        // column is blank.
        query.append("         ,'' ");
        query.append("         ,CounterDate ");
        query.append("         ,Amount - PaidAmount ");
        query.append("         ,'CR' ");
        query.append("     FROM counter ");
        query.append("    WHERE CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        if (!filter.isEmpty()) {
            query.append("      AND CounterNo NOT IN ").append(filter);
        }
        query.append("      AND Amount - PaidAmount > 0.01 ");
        // This ORDER BY uses the Date alias from the first branch and sorts the combined rows.
        query.append(" ORDER BY Date ");

        // the transaction type column serves as the secondary key
        setSecondaryKeyIndex(5);
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        // A maximum width of 0 hides the type column, while its value stays available as the
        // secondary key.
        table.getColumnModel().getColumn(5).setMaxWidth(0);
    }
}
