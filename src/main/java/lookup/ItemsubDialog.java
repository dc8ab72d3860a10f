/*
 * Lists the code and description of every row in the itemsub table; with no format override, the
 * columns keep the default look.
 */
package lookup;

import entity.Itemsub;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class ItemsubDialog extends LookupDialog {
    public ItemsubDialog(Frame parent, String filter, EntityManager entityManager) {
    	super(parent, entityManager);
        setTitle("Item Sub-Class List");
        
    	this.query.append("SELECT ItemsubCode 'Code' ");
        this.query.append(",ItemsubDesc 'Description' ");
        this.query.append("FROM itemsub ");
    	
    	this.entityClass = Itemsub.class;
    }
}
