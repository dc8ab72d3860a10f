/*
 * Builds a statement for one customer as a union of sales per withdrawal, non-zero returns and
 * payments per paid withdrawal, all sorted by date. Each branch fills only its own amount column
 * and leaves the others NULL. Once the rows are loaded, format sets renderers and column widths.
 * It then fills the Balance column with a running total taken down the rows, so the row order from
 * the query decides each balance.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class CustomerCardDialog extends LookupDialog {

    public CustomerCardDialog(Frame parent, String customerCode, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Customer Card");
        // Escape quotes so the code can be embedded in the SQL literals below
        String escapedCode = customerCode == null ? null : customerCode.replaceAll("'", "''");
        query.append("   SELECT withdrawal.WithdrawalNo 'System #' ");
        query.append("         ,DocumentNo 'Document #' ");
        query.append("         ,DocumentDate 'Date' ");
        // Price times released quantity is reduced by five successive fractional discounts; for
        // quantity 10, price 100, Percentage1 0.1 and the others 0, the line gives 10 × 0.9 × 100
        // = 900.
        query.append("         ,SUM(ReleasedQuantity * (1 - Percentage1) * (1 - Percentage2) * (1 - Percentage3) * (1 - Percentage4) * (1 - Percentage5) * Price) AS 'Sales' ");
        // These NULL placeholders keep all three branches at eight columns; Balance is filled in
        // later by format.
        query.append("         ,NULL AS 'Returns' ");
        query.append("         ,NULL AS 'Payment' ");
        query.append("         ,NULL AS 'Balance' ");
        query.append("         ,PreparedBy ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("    WHERE CustomerCode = '").append(escapedCode).append("' ");
        query.append(" GROUP BY withdrawal.WithdrawalNo ");
        query.append("UNION ALL ");
        query.append("   SELECT withdrawalreturn.ReturnNo 'System #' ");
        query.append("         ,DocumentNo 'Document #' ");
        query.append("         ,ReturnDate 'Date' ");
        query.append("         ,NULL ");
        query.append("         ,Amount ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("     FROM withdrawalreturn ");
        query.append("    WHERE CustomerCode = '").append(escapedCode).append("' ");
        // Returns with a zero amount are skipped, so they add no empty rows.
        query.append("      AND Amount <> 0 ");
        query.append(" GROUP BY withdrawalreturn.ReturnNo ");
        query.append("UNION ALL ");
        query.append("   SELECT payment.PaymentNo ");
        query.append("         ,paymentsummary.DocumentNo ");
        query.append("         ,PaymentDate ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,SUM(PaidAmount) ");
        query.append("         ,NULL ");
        query.append("         ,paymentsummary.PreparedBy ");
        query.append("     FROM withdrawalsummary ");
        query.append("     JOIN payment ");
        query.append("       ON payment.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("     JOIN paymentsummary ");
        query.append("       ON payment.PaymentNo = paymentsummary.PaymentNo ");
        query.append("    WHERE withdrawalsummary.CustomerCode = '").append(escapedCode).append("' ");
        // Payments are grouped by the withdrawal they pay, so several payment lines against one
        // withdrawal add up to one row.
        query.append(" GROUP BY payment.WithdrawalNo ");
        // Sorts the whole union by its third column, the date, which fixes the order the running
        // balance follows.
        query.append(" ORDER BY 3 ");
    }

    @Override
    protected void format() {
        // One renderer instance is shared by the four amount columns.
        AmountRenderer amountRenderer = new AmountRenderer();
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(80);
        // Each row adds its sales and subtracts its returns and payment, then stores the total as
        // Balance; sales 900, a return of 100 and a payment of 500 give 900, 800 and 300. Values
        // are parsed through toString so any numeric type from the query works, and NULL cells are
        // skipped.
        double running = 0;
        for (int i = 0; i < table.getRowCount(); i++) {
            
            if (table.getValueAt(i, 3) != null) {
                 running += Double.valueOf(table.getValueAt(i, 3).toString());
            }
            
            if (table.getValueAt(i, 4) != null) {
                running -= Double.valueOf(table.getValueAt(i, 4).toString());
            }
            
            if (table.getValueAt(i, 5) != null) {
                running -= Double.valueOf(table.getValueAt(i, 5).toString());
            }
            table.setValueAt(running, i, 6);
        }
        // Lays the table out again after the widths and values changed.
        table.doLayout();
    }
}
