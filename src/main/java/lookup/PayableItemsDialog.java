/*
 * Builds one SQL query that lists a supplier's open payable documents. Receiving reports are
 * summed per ReceivingNo, and receiving returns and memos are added by UNION ALL, each tagged with
 * a two-letter type. The result has five columns sorted by date. The constructor fills the
 * inherited query buffer and marks the type column as the secondary key, and format() then styles
 * the table's columns by position. The three SELECTs must keep the same column count and order,
 * because UNION ALL matches columns by position and takes its names from the first branch.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class PayableItemsDialog extends LookupDialog {
    /**
     * filter is appended as-is after NOT IN, so it must already be a parenthesised list such as
     * ('A1','A2'). An empty string skips that clause in all three branches, and supplierCode and
     * filter must both be non-null because isEmpty() and replaceAll() are called on them.
     */
    public PayableItemsDialog(Frame parent, String supplierCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Transaction List");

        query.append("   SELECT receivingsummary.ReceivingNo 'System #' ");
        query.append("         ,receivingsummary.ReceiptNo 'Invoice #' ");
        query.append("         ,DocumentDate AS 'Date' ");
        // The WHERE drops lines whose own remainder is 0.01 or less before the SUM, so a report
        // whose lines are all settled produces no group at all.
        query.append("         ,SUM(receiving.Amount - receiving.PaidAmount) 'Balance' ");
        query.append("         ,'RR' AS 'Type' ");
        query.append("     FROM receiving ");
        query.append("     JOIN receivingsummary ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("     left JOIN item ");
        query.append("       ON item.ItemCode = receiving.ItemCode ");
        // Each single quote is doubled, so a code written A'B is placed in the literal as A''B.
        query.append("    WHERE receivingsummary.SupplierCode = '").append(supplierCode.replaceAll("'", "''")).append("' ");
        query.append("      AND receiving.ItemCode <> 'M-0001' ");
        query.append("      AND receiving.Amount - receiving.PaidAmount > 0.01 ");
        if (!filter.isEmpty()) {
            query.append("      AND receivingsummary.ReceivingNo NOT IN ").append(filter);
        }
        // The GROUP BY belongs only to this first branch. The closing ORDER BY Date sorts the
        // whole union by the alias defined here.
        query.append(" GROUP BY receiving.ReceivingNo ");
        query.append("UNION ALL ");
        query.append("   SELECT ReturnNo ");
        // Returns carry no invoice number, so an empty string holds that slot and keeps the branch
        // at five columns.
        query.append("         ,'' ");
        query.append("         ,ReturnDate ");
        query.append("         ,Amount - PaidAmount ");
        query.append("         ,'RE' ");
        query.append("     FROM receivingreturn ");
        query.append("    WHERE receivingreturn.SupplierCode = '").append(supplierCode.replaceAll("'", "''")).append("' ");
        query.append("      AND Amount - PaidAmount > 0.01 ");
        if (!filter.isEmpty()) {
            query.append("      AND receivingreturn.ReturnNo NOT IN ").append(filter);
        }

        query.append("UNION ALL ");
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,'' ");
        query.append("         ,MemoDate ");
        query.append("         ,Amount - Paid ");
        query.append("         ,'ME' ");
        query.append("     FROM memo ");
        query.append("    WHERE SupplierCode = '").append(supplierCode.replaceAll("'", "''")).append("' ");
        query.append("      AND Amount - Paid > 0.01 ");
        if (!filter.isEmpty()) {
            query.append("      AND MemoNo NOT IN ").append(filter);
        }
        query.append(" ORDER BY Date ");

        // the transaction type column serves as the secondary key
        setSecondaryKeyIndex(4);
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
        // A maximum width of 0 hides the type column on screen, while its value stays in the row
        // as the secondary key set in the constructor.
        table.getColumnModel().getColumn(4).setMaxWidth(0);
    }
}
