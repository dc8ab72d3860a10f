/*
 * Builds a ledger for one withdrawal number: a DELIVERY row, RETURN rows, one row per payment,
 * credit or debit memo rows and a closing BALANCE row, stacked with UNION ALL. Column headings
 * come only from the first SELECT, so every later branch must keep the same five columns in the
 * same order: date, number, reference, details, amount. The filter argument is that withdrawal
 * number and is spliced into each branch. Returns and payments come out negative, so the amount
 * column reads as additions and deductions.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

@SuppressWarnings("serial")
public class DeliveryReceiptDetailsDialog extends LookupDialog{

	public DeliveryReceiptDetailsDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		setTitle("Transaction List");
		query.append("   SELECT DeliveryDate 'Date' ");
		query.append("         ,withdrawalsummary.WithdrawalNo 'Transaction #' ");
		query.append("         ,withdrawalsummary.DocumentNo 'Ref #' ");
		query.append("         ,'DELIVERY' AS 'Details' ");
		// Amount is prorated by the share actually released: Amount 100, ReceivedQuantity 10 and
		// ReleasedQuantity 4 give 100 / 10 * 4 = 40; item M-0001 is left out of the delivery
		// total.
		query.append("         ,SUM(withdrawal.Amount / ReceivedQuantity * ReleasedQuantity) 'Amount' ");
		query.append("     FROM withdrawalsummary ");
		query.append("     JOIN withdrawal ");
		query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
		query.append("     JOIN item ");
		query.append("       ON item.ItemCode = withdrawal.ItemCode ");
		query.append("    WHERE withdrawalsummary.WithdrawalNo = '").append(filter).append("' ");
		query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
		query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
		
		query.append("UNION ALL ");
		query.append("   SELECT ReturnDate ");
		query.append("         ,withdrawalreturn.ReturnNo ");
		query.append("         ,withdrawalsummary.DocumentNo ");
		query.append("         ,'RETURN' ");
		// Each unit's price is raised by each of the five percentages in turn, then multiplied by
		// the returned quantity and negated: Price 10, Percentage1 0.1 and the rest 0 give 11 per
		// unit, so 2 returned units show -22.
		query.append("         ,SUM((withdrawal.Price * (1 + withdrawal.Percentage1) * (1 + withdrawal.Percentage2) * (1 + withdrawal.Percentage3) * (1 + withdrawal.Percentage4) * (1 + withdrawal.Percentage5)) * withdrawalreturndetail.Quantity * -1) 'Amount' ");
		query.append("     FROM withdrawalsummary ");
		query.append("     JOIN withdrawal ");
		query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
		query.append("     JOIN withdrawalreturndetail ");
		query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
		query.append("     JOIN withdrawalreturn ");
		query.append("       ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo ");
		query.append("     JOIN item ");
		query.append("       ON item.ItemCode = withdrawal.ItemCode ");
		query.append("    WHERE withdrawalsummary.WithdrawalNo = '").append(filter).append("' ");
		query.append(" GROUP BY withdrawalsummary.WithdrawalNo ");
		
		query.append("UNION ALL ");		
		query.append("   SELECT PaymentDate ");
		query.append("         ,paymentsummary.PaymentNo ");
		query.append("         ,paymentsummary.DocumentNo ");
		// Type M reads as a cash payment; any other type lists the distinct check numbers, joined
		// by GROUP_CONCAT, inside parentheses.
		query.append("         ,CASE WHEN paymentdetails.PaymentType = 'M' THEN 'CASH PAYMENT' ELSE CONCAT('CHECK PAYMENT', ' (',GROUP_CONCAT(DISTINCT paymentdetails.CheckNo), ')') END ");
		// Each payment row repeats once per detail row of its payment, so the sum is divided by
		// their number.
		query.append("         ,SUM(payment.PaidAmount) * -1 / GREATEST(COUNT(DISTINCT paymentdetails.PaymentDetailsID), 1) ");
		query.append("     FROM paymentsummary ");
		// LEFT JOIN keeps payments without detail rows; their count is 0, which GREATEST raises to
		// 1 so the division still works. For example, PaidAmount 500 repeated over two detail rows
		// sums to 1000 and shows -500.
		query.append(" LEFT JOIN paymentdetails ");
		query.append("       ON paymentdetails.PaymentNo = paymentsummary.PaymentNo ");
		query.append(" LEFT JOIN payment ");
		query.append("       ON payment.PaymentNo = paymentsummary.PaymentNo ");
		query.append("     JOIN withdrawalsummary ");
		query.append("       ON withdrawalsummary.WithdrawalNo = payment.WithdrawalNo ");
		query.append("    WHERE payment.WithdrawalNo = '").append(filter).append("' ");
		// Grouping by payment number gives one row per payment.
		query.append(" GROUP BY payment.PaymentNo ");		
		
		query.append("UNION ALL ");
		query.append("   SELECT MemoDate ");
		query.append("         ,memo.MemoNo ");
		// The first letter of the memo number picks the label: C gives CREDIT, anything else
		// DEBIT; in this branch the label fills the reference column and the memo text fills
		// details.
		query.append("         ,CASE WHEN LEFT(memo.MemoNo, 1) = 'C' THEN 'CREDIT' ELSE 'DEBIT' END ");
		query.append("         ,withdrawal.Memo ");
		// Memo amounts are shown as stored, without a sign change.
		query.append("         ,withdrawal.Amount ");
		query.append("     FROM memo ");
		query.append("     JOIN withdrawal ");
		query.append("       ON withdrawal.MemoNo = memo.MemoNo ");
		query.append("     JOIN withdrawalsummary ");
		query.append("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
		query.append("    WHERE withdrawalsummary.WithdrawalNo = '").append(filter).append("' ");
		
		query.append("UNION ALL ");
		// Empty date, number and reference keep the five-column shape for the total row.
		query.append("   SELECT '' ");
		query.append("         ,'' ");
		query.append("         ,'' ");
		query.append("         ,'BALANCE' ");
		// Balance is the summed withdrawal amounts minus all payments for the number; IFNULL turns
		// no payments into 0, so 1000 billed and 400 paid shows 600.
		query.append("         ,SUM(withdrawal.Amount) - IFNULL((SELECT SUM(payment.PaidAmount) FROM payment WHERE payment.WithdrawalNo = '").append(filter).append("' GROUP BY payment.WithdrawalNo), 0) ");
		query.append("     FROM withdrawal ");
		query.append("     JOIN withdrawalsummary ");
		query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
		query.append("    WHERE withdrawal.WithdrawalNo = '").append(filter).append("' ");
		query.append(" GROUP BY withdrawal.WithdrawalNo ");
		
	}

	@Override
	protected void format() {
		// Indices follow the select order: 0 is the date, 4 the amount, 3 the details and 1 the
		// transaction number, which is also set as the primary key index.
		table.getColumnModel().getColumn(0).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
		table.getColumnModel().getColumn(3).setPreferredWidth(350);
		table.getColumnModel().getColumn(1).setPreferredWidth(120);
		setPrimaryKeyIndex(1);
	}
}
