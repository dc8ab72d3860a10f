/*
 * Builds a multi-select, cached lookup dialog over active items, showing code, group, description
 * and item class, plus a per-site stock Balance column when a site is given. The constructor
 * accumulates the SELECT text in the inherited query buffer and pushes positional values into
 * queryParameters, whose order must match the "?" placeholders. format then adjusts the loaded
 * table's columns and fills the combo options.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

@SuppressWarnings("serial")
public class ItemDialog extends LookupDialog{
	/**
	 * Passes a null site, so the query has neither the Balance column nor the GROUP BY.
	 */
	public ItemDialog(BaseForm parent, String filter, EntityManager entityManager) {
		this(parent, null, filter, entityManager);
	}
	public ItemDialog(BaseForm parent, String site, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		this.site = site;
		bCache = true;
		bMultiselect = true;
		setTitle("Item List");
		query.append("SELECT item.ItemCode 'Code' ");
		query.append(",ItemGroupDesc 'Group' ");
		query.append(",ItemSpecs 'Description' ");
		query.append(",ItemsubCode 'Item Class' ");
		if (site != null) {
			// Balance is received minus released withdrawals (type not DR, status A) plus approved
			// withdrawal returns minus receiving returns minus transfers out (SiteCode1) plus
			// transfers in (SiteCode2); e.g. 10 - 4 + 1 - 2 - 3 + 5 = 7.
			query.append(",IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary rs ON rs.ReceivingNo = receiving.ReceivingNo WHERE receiving.ItemCode = item.itemCode ");
			query.append("      AND ReceivingSite = '").append(site).append("'),0) ");
			query.append(" - IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ws ON ws.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawal.ItemCode = item.itemCode AND TypeCode <> 'DR' AND ws.Status = 'A' ");
			query.append("      AND ws.SiteCode = '").append(site).append("' ),0)");
			query.append(" +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCodeDetail = ? AND withdrawalreturn.Status = 'A'),0) ");
			// The site is added once for each "?", in the order the placeholders appear, so adding
			// or moving a placeholder means moving its add to match.
			queryParameters.add(site);
			query.append(" -IFNULL((SELECT SUM(receivingreturndetail.Quantity) FROM receivingreturndetail JOIN receiving ON receiving.ReceivingID = receivingreturndetail.ReceivingID WHERE receiving.ItemCode = item.ItemCode AND ReceivingSite = ?),0) ");
			queryParameters.add(site);
			query.append("  -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND transfersummary.Status = 'A' ");
			query.append("      AND SiteCode1 = '").append(site).append("' ),0)");
			query.append("  +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND transfersummary.Status = 'A' ");
			query.append("      AND SiteCode2 = '").append(site).append("' ),0) AS 'Balance' ");
		}
		query.append("FROM item ");
		query.append(" LEFT JOIN itemgroup ");
		query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
		query.append("WHERE item.Status = 'A' ");
		// The filter is appended directly after the status condition, so it must begin with a
		// connector such as AND.
		if (filter != null) query.append(filter);
		if(site != null) query.append("GROUP BY item.ItemCode ");
		query.append("ORDER BY ItemsubCode, ItemSpecs ");
		entityClass = Item.class;
		System.out.print(query);
	}

	@Override
	protected void format() {
		// Index 2 is the Description column.
		table.getColumnModel().getColumn(2).setPreferredWidth(300);
		// the Balance column is only present when a site was given
		if(table.getColumnModel().getColumnCount() == 5)
			table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
		getBrandCombo().addItem("All");
		getBrandCombo().addItem("Group");
		getBrandCombo().addItem("Specs");
		showBrand();
	}
}
