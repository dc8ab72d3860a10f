/*
 * Builds a lookup with one row for each pairing of an active item and an active site, showing the
 * quantity available at that site. The constructor assembles the SQL, LookupDialog.loadData runs
 * it or reuses a cached result, and format makes the site code the secondary key, so a choice
 * yields both the item and the site.
 */
package lookup;

import entity.Item;

import javax.persistence.EntityManager;
import javax.swing.JInternalFrame;

import renderer.QuantityRenderer;

public class ItemSiteDialog extends LookupDialog {
    public ItemSiteDialog(JInternalFrame parent, String filter, EntityManager entityManager) {
    	super(parent, entityManager);
        // With caching on, loadData reuses the result set already stored on a BaseForm parent
        // instead of running this query, so the filter given here only shapes the rows when the
        // query actually runs.
        bCache = true;
        setTitle("Item List");
        
    	this.query.append("SELECT item.ItemCode 'Code' ");
    	this.query.append(",ItemGroupDesc 'Group' ");
        this.query.append(",ItemDesc 'Description' ");
        this.query.append(",ItemSpecs 'Specs' ");
        // Available is a net balance of independent subqueries, each wrapped in IFNULL so a
        // missing kind counts as 0. It is received, minus receiving returns, minus withdrawals not
        // of type QT, minus open sales order quantity, plus withdrawal returns, minus transfers
        // out of the site, plus transfers in. Example: 100 received, 5 returned, 30 released, 10
        // still on order, 2 returned, 8 sent out and 4 sent in gives 53.
        this.query.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode), 0) ");
        this.query.append("        -IFNULL((SELECT SUM(Quantity) FROM receivingreturndetail JOIN receiving ON receiving.ReceivingID = receivingreturndetail.ReceivingID JOIN receivingreturn ON receivingreturn.ReturnNo = receivingreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode), 0) ");
        this.query.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE TypeCode <> 'QT' AND ItemCode = item.ItemCode AND SiteCodeDetail = site.SiteCode), 0) ");
        this.query.append("        -IFNULL((SELECT SUM(OrderQuantity - ReceivedQuantity) FROM salesorder JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode), 0) ");
        this.query.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode), 0) ");
        this.query.append("        -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode), 0) ");
        this.query.append("        +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = site.SiteCode), 0) 'Available' ");
        this.query.append(",site.SiteCode ");
        this.query.append(",site.SiteName ");
        this.query.append("FROM item ");
        this.query.append("JOIN unitofmeasure ");
        this.query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        this.query.append("JOIN itemgroup ");
        this.query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        this.query.append("JOIN site ");
        this.query.append("ON site.Status = 'A' ");
        this.query.append("WHERE item.Status = 'A' ");
        
        // The filter text is spliced in unchanged after the status condition, so it must read as a
        // continuation of the WHERE clause.
        if (filter != null) {
        	this.query.append(filter);
        }
        
        this.query.append("GROUP BY item.ItemCode, site.SiteCode ");
        this.query.append("ORDER BY ItemDesc, ItemSpecs ");
    	
    	this.entityClass = Item.class;
    }

	protected void format() {
		// Column 5 is SiteCode, so returnValue collects each chosen row's site beside its item
		// code from column 0.
		setSecondaryKeyIndex(5);
        table.getColumnModel().getColumn(2).setPreferredWidth(250);
        if (table.getColumnModel().getColumnCount() == 5) {
        	table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());	
        }
        table.getColumnModel().getColumn(5).setPreferredWidth(50);
	}
}
