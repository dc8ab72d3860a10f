/*
 * Lists supplier prices for active items, newest price date first. The first column is the
 * itemsupplier ID, which LookupDialog.returnValue hands back as the primary key. The constructor
 * builds the SQL and format adjusts the loaded columns.
 */
package lookup;

import entity.Itemsupplier;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ItemSupplierDialog extends LookupDialog {
    public ItemSupplierDialog(Frame parent, String filter, EntityManager entityManager) {
    	this(parent, null, filter, entityManager);
    }
    
    public ItemSupplierDialog(Frame parent, String site, String filter, EntityManager entityManager) {
    	super(parent, entityManager);
        // Caching is off, so every loadData runs this query afresh.
        this.bCache = false;
        setTitle("Supplier Price List");
        
    	this.query.append("SELECT itemsupplier.ItemSupplierID 'ID' ");
    	this.query.append(",itemsupplier.PriceDate 'Date' ");
        this.query.append(",itemsupplier.Price 'Price' ");
        this.query.append(",itemsupplier.Discount ");
        this.query.append(",Net ");
        this.query.append("FROM itemsupplier ");
        this.query.append("JOIN item ");
        this.query.append("ON item.ItemCode = itemsupplier.ItemCode ");
        this.query.append("JOIN itemgroup ");
        this.query.append("ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
        this.query.append("WHERE item.Status = 'A' ");
        
        // The filter text is appended verbatim before ORDER BY, so it has to continue the WHERE
        // clause.
        if (filter != null) {
        	this.query.append(filter);
        }
        
        this.query.append("ORDER BY itemsupplier.PriceDate DESC, ItemDesc, ItemSpecs ");
    	
    	this.entityClass = Itemsupplier.class;
    }

	protected void format() {
		// Zero width hides the ID while keeping it readable by returnValue; column 1 is the price
		// date, and columns 2 and 4 are Price and Net.
		this.table.getColumnModel().getColumn(0).setMaxWidth(0);
        this.table.getColumnModel().getColumn(0).setPreferredWidth(0);
        this.table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        this.table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
        this.table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
	}
}
