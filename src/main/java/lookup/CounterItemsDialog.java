/*
 * Builds a list of one customer's unassigned transactions not yet tied to a counter. It unions
 * three kinds of row into one table of number, item class, document, date, details and amount.
 * Active delivery withdrawals are summed per withdrawal, returns are negated, and memos keep their
 * stored sign. Numbers listed in the filter are left out of every branch.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class CounterItemsDialog extends LookupDialog {

    /**
     * customerCode and filter must both be non-null, since replaceAll and isEmpty are called on
     * them; an empty filter excludes nothing.
     */
    public CounterItemsDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Transaction List");
        query.append("   SELECT withdrawalsummary.WithdrawalNo 'Transaction #' ");
        query.append("         ,item.ItemsubCode 'Item Class' ");
        query.append("         ,withdrawalsummary.DocumentNo 'Document #' ");
        query.append("         ,DeliveryDate 'Date' ");
        query.append("         ,'DELIVERY' AS 'Details' ");
        // Lines of one withdrawal are summed into a single row by the GROUP BY below.
        query.append("         ,SUM(withdrawal.Amount) 'Amount' ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN item ");
        query.append("       ON item.ItemCode = withdrawal.ItemCode ");
        query.append("    WHERE withdrawalsummary.CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        // Lines with item code 'M-0001' are left out of the summed amount.
        query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
        query.append("      AND withdrawalsummary.CounterNo IS NULL ");
        query.append("      AND withdrawalsummary.TypeCode = 'DRT' ");
        query.append("       AND withdrawalsummary.Status = 'A' ");
        if (!filter.isEmpty()) {
            // The filter follows NOT IN directly, so it must be a parenthesised list, e.g.
            // ('W1','R2'), which drops those numbers from all three branches.
            query.append("      AND withdrawalsummary.WithdrawalNo NOT IN ").append(filter);
        }
        query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
        // The column names come from the first branch; later branches match by position, and ''
        // fills the item class column.
        query.append("UNION ALL ");
        query.append("   SELECT withdrawalreturn.ReturnNo ");
        query.append("         ,'' ");
        query.append("         ,withdrawalreturn.DocumentNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,'RETURN' ");
        // Negated so a return lowers the customer's total, e.g. 150 becomes -150.
        query.append("         ,withdrawalreturn.Amount * -1 'Amount' ");
        query.append("     FROM withdrawalreturn ");
        query.append("    WHERE withdrawalreturn.CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        query.append("      AND withdrawalreturn.CounterNo IS NULL ");
        if (!filter.isEmpty()) {
            query.append("      AND withdrawalreturn.ReturnNo NOT IN ").append(filter);
        }
        query.append("UNION ALL ");
        query.append("   SELECT memo.MemoNo ");
        query.append("         ,'' ");
        query.append("         ,memo.MemoNo ");
        query.append("         ,MemoDate ");
        query.append("         ,'MEMO' ");
        query.append("         ,Amount ");
        query.append("     FROM memo ");
        query.append("    WHERE memo.CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        query.append("      AND memo.CounterNo IS NULL ");
        if (!filter.isEmpty()) {
            query.append("      AND memo.MemoNo NOT IN ").append(filter);
        }
    }

    /**
     * Columns 3 and 5 are the date and the amount in every branch.
     */
    @Override
    protected void format() {
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
