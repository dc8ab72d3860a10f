/*
 * Lists receiving lines that still hold stock, with received minus issued above 0.01. The lines
 * must come from active receiving summaries, and their item group's Inventory must be positive.
 * Extra raw SQL and a site can narrow the list further. The constructor builds the SQL into the
 * inherited query buffer and sets Receiving as the entity class, and format() sets widths and an
 * amount renderer by column position.
 */
package lookup;

import entity.Receiving;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingDialog extends LookupDialog {  
    /**
     * filter is raw SQL added right after the stock condition. It must begin with AND, and it must
     * end with a space when siteCode is null, because ORDER BY follows with no leading space. A
     * null filter adds nothing.
     */
    public ReceivingDialog(Frame parent, String siteCode, String customerCode, String filter, EntityManager entityManager) {
        super(parent,entityManager);
        setTitle("Receiving List");
        
        query.append("SELECT ReceivingID 'ID'");
        query.append(",ItemDesc 'Description' ");
        query.append(",ItemSpecs 'Specs' ");
        query.append(",BatchNo 'BatchNo' ");
        query.append(",UnitOfMeasureDesc 'Unit' ");
        // Quantity is the stock still on hand for the line: 50 received and 20 issued shows 30.
        query.append(",ReceivedQuantity - IssuedQuantity 'Quantity' ");
        
        query.append("FROM receiving ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("LEFT JOIN customer ");
        query.append("ON customer.CustomerCode = receiving.CustomerCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        // Items whose group has an Inventory of 0 or less never appear.
        query.append("AND itemgroup.Inventory > 0 ");
        query.append("AND ReceivedQuantity - IssuedQuantity > 0.01 ");
        if (filter != null) {
            query.append(filter);
        }
        if (siteCode != null) {
            query.append(" AND receivingsummary.SiteCode = '").append(siteCode.replaceAll("'", "''")).append("' ");
        }
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        
        entityClass = Receiving.class;
    }
    
    @Override
    protected void format() {
        // Column 0 is the ID, and columns 4 and 5 are Unit and Quantity, capped at 90 pixels each.
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        table.getColumnModel().getColumn(4).setMaxWidth(90);
        table.getColumnModel().getColumn(5).setMaxWidth(90);
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
    }
}
