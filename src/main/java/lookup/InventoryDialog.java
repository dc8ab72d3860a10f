/*
 * Computes the available quantity of one item at every active site. Joining item to site on site
 * status alone pairs the item with each active site, and grouping by item and site gives one row
 * per site. The available figure adds receipts, customer returns and incoming transfers, and
 * subtracts supplier returns, releases, open sales order quantities and outgoing transfers, each
 * taken from its own correlated subquery. format only sets the quantity renderer on that figure.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

@SuppressWarnings("serial")
public class InventoryDialog extends LookupDialog{
	public InventoryDialog(Frame parent, String itemCode, String itemDesc, EntityManager entityManager) {
		super(parent, entityManager);
		setTitle(itemDesc);
		
		query.append("    SELECT site.SiteCode 'Site Code' ");
		query.append("          ,site.SiteName 'Site Name' ");
		// Each term counts rows for this item and for any item linked to it as Item2 through
		// itemitem. When the row's item is Item1 of a link, its quantity is multiplied by
		// itemitem.Quantity, so 2 received under a link with Quantity 12 add 24. The result is
		// divided by the Conversion of the unit used, or by 1 when no itemunit row matches, so 24
		// in a unit with Conversion 12 counts as 2. IFNULL makes a term with no rows 0.
		query.append("          ,IFNULL((SELECT SUM(ReceivedQuantity * CASE WHEN Item1 = receiving.ItemCode THEN itemitem.Quantity ELSE 1 END /IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = receiving.ItemCode AND UnitOfMeasureCode = ReceivingUnit LIMIT 1),1)) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo LEFT JOIN itemitem ON Item1 = ItemCode  WHERE (receiving.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND ReceivingSite = site.SiteCode AND receivingsummary.Status = 'A'),0)  ");
		query.append("          -IFNULL((SELECT SUM(receivingreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = receiving.ItemCode AND UnitOfMeasureCode = ReceivingUnit LIMIT 1),1)) FROM receivingreturndetail JOIN receiving ON receiving.ReceivingID = receivingreturndetail.ReceivingID JOIN receivingreturn ON receivingreturn.ReturnNo = receivingreturndetail.ReturnNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE (receiving.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND ReceivingSite = site.SiteCode), 0) ");
		// Releases count every withdrawal type except QT.
		query.append("          -IFNULL((SELECT SUM(ReleasedQuantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = withdrawal.ItemCode AND UnitOfMeasureCode = Unit LIMIT 1),1)) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE TypeCode <> 'QT' AND (withdrawal.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND SiteCodeDetail = site.SiteCode), 0) ");
		// Sales orders subtract only the quantity still open: 10 ordered and 4 received hold back
		// 6.
		query.append("          -IFNULL((SELECT SUM((OrderQuantity - ReceivedQuantity) * CASE WHEN Item1 = salesorder.ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = salesorder.ItemCode AND UnitOfMeasureCode = BuyUnit LIMIT 1),1)) FROM salesorder JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE (salesorder.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND SiteCode = site.SiteCode), 0) ");
		query.append("          +IFNULL((SELECT SUM(withdrawalreturndetail.Quantity * CASE WHEN Item1 = withdrawal.ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = withdrawal.ItemCode AND UnitOfMeasureCode = Unit LIMIT 1),1)) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE (withdrawal.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND SiteCodeDetail = site.SiteCode), 0) ");
		// A transfer lowers the site in SiteCode1 and the next term raises the site in SiteCode2,
		// both only for summaries with Status 'A'.
		query.append("          -IFNULL((SELECT SUM(transfer.Quantity * CASE WHEN Item1 = transfer.ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = transfer.ItemCode AND UnitOfMeasureCode = TransferUnit LIMIT 1),1)) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE (transfer.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND SiteCode1 = site.SiteCode AND transfersummary.Status = 'A'), 0) ");
		query.append("          +IFNULL((SELECT SUM(transfer.Quantity * CASE WHEN Item1 = transfer.ItemCode THEN itemitem.Quantity ELSE 1 END/IFNULL((SELECT DISTINCT Conversion FROM itemunit WHERE itemunit.ItemCode = transfer.ItemCode AND UnitOfMeasureCode = TransferUnit LIMIT 1),1)) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo LEFT JOIN itemitem ON Item1 = ItemCode WHERE (transfer.ItemCode = item.ItemCode OR Item2 = item.ItemCode) AND SiteCode2 = site.SiteCode AND transfersummary.Status = 'A'), 0) 'Available' ");
		query.append("      FROM item ");
		query.append("      JOIN site ");
		query.append("        ON site.status = 'A'");
		query.append("     WHERE item.Status = 'A' ");
		query.append("       AND item.ItemCode = '").append(itemCode).append("' ");
		query.append("  GROUP BY item.ItemCode, SiteCode ");
		query.append("  ORDER BY SiteCode, ItemDesc, ItemSpecs ");
	}

	@Override
	protected void format() {
		// Index 2 is the Available column in select order.
		table.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());
	}
}
