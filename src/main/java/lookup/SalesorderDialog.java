/*
 * Builds the SQL for a lookup of approved sales order lines that still have quantity left to
 * receive, optionally narrowed to one customer and one site, then styles the six result columns.
 * The constructor assembles the query text, and format sets widths and renderers on a table whose
 * column order follows the SELECT list.
 */
package lookup;

import entity.Purchasing;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class SalesorderDialog extends LookupDialog {

    public SalesorderDialog(Frame parent, String customerCode, String siteCode,
            String filter, EntityManager entityManager) {

        super(parent, entityManager);
        setTitle("Quotation List");
        query.append("SELECT SalesOrderID 'ID'");
        query.append(",salesorder.SalesOrderNo 'Quotation #' ");
        query.append(",salesordersummary.orderDate 'Date' ");
        query.append(",ItemSpecs 'Item Name' ");
        query.append(",ItemDesc 'Specs' ");
        // Balance is OrderQuantity minus ReceivedQuantity, so 10 ordered and 4 received shows 6; a
        // line with 10 and 10 is dropped by the closing OrderQuantity > ReceivedQuantity
        // condition.
        query.append(",OrderQuantity - ReceivedQuantity 'Balance' ");
        query.append("FROM salesorder ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = salesorder.ItemCode ");
        query.append("JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN salesordersummary ");
        query.append("ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo ");
        // The customer join is added only when no customer code is given; as an inner join it
        // keeps just orders whose customer code exists in customer.
        if (customerCode == null) {
            query.append("JOIN customer ");
            query.append("ON customer.CustomerCode = salesordersummary.CustomerCode ");
        }
        query.append("JOIN site ");
        query.append("ON salesordersummary.SiteCode = site.SiteCode ");
        query.append("WHERE salesordersummary.Status = 'A' ");

        if (customerCode != null) {

            // Doubling quotes keeps the value inside the literal, so A'1 is written as A''1.
            query.append("AND salesordersummary.CustomerCode = '").append(customerCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
        }

        if (siteCode != null) {

            query.append("AND salesordersummary.SiteCode = '").append(siteCode.replace("\\", "\\\\").replace("'", "''")).append("' ");
        }

        // The filter is pasted raw between the WHERE conditions and the final AND, so it must
        // start with AND and end with a space.
        if (filter != null) {

            query.append(filter);
        }
        
        query.append("AND OrderQuantity > ReceivedQuantity ");
        query.append("ORDER BY ItemDesc, ItemSpecs ");


        entityClass = Purchasing.class;
    }

    protected void format() {

        // A maximum width of 5 leaves the ID column almost hidden while its value stays in the
        // model.
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
        table.getColumnModel().getColumn(5).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
    }
}
