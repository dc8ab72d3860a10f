/*
 * Lists active item groups with code, description, series and inventory type under a brand list
 * title; the caller's filter extends the WHERE clause, and format renders the type column.
 */
package lookup;

import entity.Itemgroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.InventoryRenderer;

public class ItemgroupDialog extends LookupDialog {
    public ItemgroupDialog(Frame parent, String filter, EntityManager entityManager) {
    	super(parent, entityManager);
        setTitle("Brand List");
        
    	this.query.append("SELECT ItemGroupCode 'Code' ");
        this.query.append(",ItemGroupDesc 'Description' ");
        this.query.append(",SeriesCode 'Series' ");
        this.query.append(",Inventory 'Type' ");
        this.query.append("FROM itemgroup ");
        this.query.append("WHERE Status = 'A' ");
        
        if (filter != null) {
        	this.query.append(filter);
        }
    	
    	this.entityClass = Itemgroup.class;
    }

	protected void format() {
		// Column 3 is the Inventory value selected as Type.
		this.table.getColumnModel().getColumn(3).setCellRenderer(new InventoryRenderer());
	}
}
