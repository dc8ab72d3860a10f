/*
 * Lists active DRT withdrawals that have no forward number yet, one row per withdrawal with its
 * total amount. The list can be limited to one customer and can leave out given withdrawal
 * numbers.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

@SuppressWarnings("serial")
public class ForwardDialog extends LookupDialog{

	public ForwardDialog(Frame parent, Customer customerCode, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		setTitle("Transaction List");
		query.append("   SELECT withdrawalsummary.WithdrawalNo 'Transaction #' ");
		query.append("         ,withdrawalsummary.DocumentNo 'Document #' ");
		query.append("         ,DeliveryDate 'Date' ");
		query.append("         ,'DELIVERY' AS 'Details' ");
		query.append("         ,SUM(withdrawal.Amount) 'Amount' ");
		query.append("     FROM withdrawal ");
		query.append("     JOIN withdrawalsummary ");
		query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
		query.append("      JOIN item ");
		query.append("       ON item.ItemCode = withdrawal.ItemCode ");
		// These conditions sit in the ON clause of an inner join, which drops the failing rows
		// just as a WHERE would; lines for item M-0001 are left out of the totals.
		query.append("      AND withdrawal.ItemCode <> 'M-0001' ");
		query.append("     AND withdrawalsummary.TypeCode = 'DRT' ");
		query.append("       AND withdrawalsummary.Status = 'A' ");
		query.append("       AND isnull(withdrawalsummary.ForwardNo) ");
		
		// The filter must not be null; a non-empty filter must be a parenthesized list for NOT IN.
		if (!filter.isEmpty())
			query.append("      AND withdrawalsummary.WithdrawalNo NOT IN ").append(filter);
		// A null customer lists the withdrawals of every customer.
		if (customerCode != null)
			query.append("      AND withdrawalsummary.CustomerCode ='").append(customerCode.getCustomerCode()).append("'");
		query.append(" GROUP BY withdrawal.WithdrawalNo ");
		
	}

	@Override
	protected void format() {
		table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
		table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
	}
}
