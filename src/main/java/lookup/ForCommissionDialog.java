/*
 * Lists a salesman's withdrawals that are ready for commission: not yet tied to a commission
 * number, fully paid to within a cent, and free of check payments still awaiting approval. Rows
 * are summed per withdrawal number and sorted by delivery date, and format sets renderers on the
 * date, amount and commission columns.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

@SuppressWarnings("serial")
public class ForCommissionDialog extends LookupDialog{

	public ForCommissionDialog(Frame parent, String salesmanCode, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		setTitle("DR List");
		query.append("  SELECT withdrawal.WithdrawalNo 'System #' ");
		query.append("        ,CustomerName 'Customer' ");
		query.append("        ,DocumentNo 'Invoice #' ");
		query.append("        ,CounterNo 'Counter #' ");
		query.append("        ,DeliveryDate 'Date' ");
		query.append("        ,SUM(withdrawal.Amount) 'Amount' ");
		query.append("        ,SUM(withdrawal.CommissionAmt) 'Commission' ");
		query.append("    FROM withdrawalsummary ");
		query.append("    JOIN customer ");
		query.append("      ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
		query.append("    JOIN withdrawal ");
		query.append("      ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
		query.append("   WHERE withdrawalsummary.SalesmanCode = '").append(salesmanCode).append("' ");
		// A single payment of type C on this withdrawal with no approver is enough to exclude the
		// withdrawal.
		query.append("     AND NOT EXISTS (SELECT 1 ");
		query.append("                       FROM payment ");	
		query.append("                       JOIN paymentdetails ");
		query.append("                         ON paymentdetails.PaymentNo = payment.PaymentNo ");
		query.append("                      WHERE WithdrawalNo = withdrawalsummary.WithdrawalNo ");
		query.append("                        AND PaymentType = 'C' ");
		query.append("                        AND ApprovedBy IS NULL) ");
		// The filter must not be null; when it is non-empty it is appended after NOT IN, so it
		// must be a parenthesized list such as ('W1','W2').
		if (!filter.isEmpty())
			query.append("      AND withdrawalsummary.WithdrawalNo NOT IN ").append(filter);
		query.append("     AND CommissionNo IS NULL ");
		query.append("GROUP BY withdrawal.WithdrawalNo ");
		// A withdrawal is kept only when its unpaid remainder is under 0.01: Amount 100 and
		// PaidAmount 99.995 leave 0.005 and pass.
		query.append("  HAVING SUM(withdrawal.Amount - withdrawal.PaidAmount) < 0.01 ");
		query.append("ORDER BY DeliveryDate ");
		entityClass = Withdrawalsummary.class;
	}

	@Override
	protected void format() {
		table.getColumnModel().getColumn(4).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
		table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
	}

}
