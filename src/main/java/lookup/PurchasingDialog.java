/*
 * Lists open purchase order lines, meaning lines with more ordered than received, taken from
 * purchasing summaries with Status 'A'. The list can be narrowed to one supplier and one site. The
 * constructor builds the SQL into the inherited query buffer and sets Purchasing as the entity
 * class, and format() then sets widths and quantity renderers on the table columns by position.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class PurchasingDialog extends LookupDialog {  
    /**
     * A null supplierCode or siteCode drops that condition, so passing both as null lists open
     * lines across every supplier and site.
     */
    public PurchasingDialog(Frame parent, String supplierCode, String siteCode, EntityManager entityManager) {
        super(parent,entityManager);
        setTitle("Purchasing List");
        
        query.append("SELECT PurchasingID 'ID'");
        query.append(",purchasing.PurchasingNo 'PO #' ");
        query.append(",PrNo 'PR #' ");
        query.append(",ItemSpecs 'Description' ");
        query.append(",OrderQuantity 'Ordered' ");
        query.append(",ReceivedQuantity 'Delivered' ");
        // Balance is what is still to be delivered: 10 ordered and 4 received shows 6. Lines with
        // nothing left are removed by the OrderQuantity > ReceivedQuantity condition.
        query.append(",OrderQuantity - ReceivedQuantity 'Balance' ");
        query.append(",purchasing.Remarks 'Purpose' ");
        query.append("FROM purchasing ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = purchasing.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN purchasingsummary ");
        query.append("ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        
        query.append("JOIN site ");
        query.append("ON purchasingsummary.SiteCode = site.SiteCode ");
        // The fixed Status condition opens the WHERE so that each optional condition after it can
        // start with AND.
        query.append("WHERE purchasingsummary.Status = 'A' ");
        if (supplierCode != null)
            query.append("AND SupplierCode = '").append(supplierCode.replaceAll("'", "''")).append("' ");
        if (siteCode != null)
            query.append("AND purchasingsummary.SiteCode = '").append(siteCode.replaceAll("'", "''")).append("' ");
        query.append("AND OrderQuantity > ReceivedQuantity ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");
        
        entityClass = Purchasing.class;
    }
    
    @Override
    protected void format() {
        // Column 0 is the ID and is squeezed to 5 pixels. Columns 4 to 6 are the Ordered,
        // Delivered and Balance quantities.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(7).setPreferredWidth(100);
    }
}
