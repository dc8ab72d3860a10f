/*
 * Lists the sale units of active items with price, discount, net and remarks, ordered by Seq. When
 * a site is given, it also shows the stock available there, expressed in each unit. The
 * constructor builds the SQL and the single site parameter, and LookupDialog.loadData binds and
 * runs it. Then format hides the ID and renders the amounts.
 */
package lookup;

import entity.Itemunit;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ItemUnitDialog extends LookupDialog {
    public ItemUnitDialog(Frame parent, String filter, EntityManager entityManager) {
    	// The short form passes no site, so no Available column or grouping is added, and it
    	// leaves special units out.
    	this(parent, null, filter, false, entityManager);
    }
    
    public ItemUnitDialog(Frame parent, String site, String filter, boolean special, EntityManager entityManager) {
    	super(parent, entityManager);
        this.bCache = false;
        setTitle("Price List");
        
    	this.query.append("SELECT itemunit.ItemUnitID 'ID' ");
    	if (site != null) {
            // The summed quantity is scaled by the unit's Conversion; for example, 10 received
            // less 4 issued with a Conversion of 12 shows 72.
            this.query.append(",SUM(ReceivedQuantity - IssuedQuantity) * itemunit.Conversion 'Available' ");    		
    	}
    	this.query.append(",UnitOfMeasureDesc 'Unit' ");
        this.query.append(",itemunit.Price 'Price' ");
        this.query.append(",itemunit.Discount ");
        this.query.append(",Net ");
        this.query.append(",itemunit.Remarks 'Remarks' ");
        this.query.append("FROM itemunit ");
        this.query.append("JOIN item ");
        this.query.append("ON item.ItemCode = itemunit.ItemCode ");
        this.query.append("JOIN unitofmeasure ");        
        this.query.append("ON itemunit.UnitOfMeasureCode = unitofmeasure.UnitOfMeasureCode ");
        this.query.append("JOIN itemgroup ");
        this.query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        if (site != null) {
            // Left joins keep units of items with no active receiving at the given site; their
            // quantities come back null. The ? is bound to site through queryParameters.
            this.query.append("LEFT JOIN (receiving ");
            this.query.append("JOIN receivingsummary ");
            this.query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
            this.query.append("AND receivingsummary.Status = 'A' AND receivingsummary.SiteCode = ?) ");
            this.query.append("ON receiving.ItemCode = item.ItemCode ");
            this.queryParameters.add(site);
        }
        this.query.append("WHERE item.Status = 'A' ");
        
        // Unless special is true, units flagged Special are left out.
        if (!special) {
        	this.query.append(" AND Special = 0 ");
        }

        if (filter != null) {
        	this.query.append(filter);
        }

        if (site != null) {
	        // Grouping by unit is needed only with a site, where the left join yields one row per
	        // receiving line that must be summed.
	        this.query.append("GROUP BY ItemUnitID ");    		
    	}
        
        this.query.append("ORDER BY Seq ");
    	
    	this.entityClass = Itemunit.class;
    }

	protected void format() {
		this.table.getColumnModel().getColumn(0).setMaxWidth(0);
        this.table.getColumnModel().getColumn(0).setPreferredWidth(0);
        // These indexes fit the query without a site. With a site the Available column makes 7,
        // and every column after the ID moves one place to the right.
        int shift = this.table.getColumnModel().getColumnCount() == 7 ? 1 : 0;
        // Without a site Price is column 2 and Net column 4; with a site they become 3 and 5.
        this.table.getColumnModel().getColumn(2 + shift).setCellRenderer(new AmountRenderer());
        this.table.getColumnModel().getColumn(4 + shift).setCellRenderer(new AmountRenderer());
	}
}
