/*
 * Lists active receiving reports for one site and one supplier, oldest first by actual received
 * date. The supplier name comes from the joined supplier table, and Receivingsummary is the entity
 * class. format() widens the supplier column and renders the date.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.DateRenderer;

public class ReceivingsummaryDialog extends LookupDialog {  
    public ReceivingsummaryDialog(Frame parent, String siteCode, String supplierCode, EntityManager entityManager) {
        super(parent,entityManager);
        setTitle("RR List");
        query.append("  SELECT ReceivingNo 'System #' ");
        query.append("        ,SupplierName 'Supplier' ");
        query.append("        ,ReceiptNo 'Invoice #' ");
        query.append("        ,ActualReceivedDate 'Date' ");
        query.append("    FROM receivingsummary ");
        query.append("    JOIN supplier ");
        query.append("      ON receivingsummary.SupplierCode = supplier.SupplierCode ");
        query.append("    JOIN site ");
        query.append("      ON receivingsummary.SiteCode = site.SiteCode ");
        query.append("   WHERE receivingsummary.Status = 'A' ");
        query.append("     AND receivingsummary.SiteCode = '").append(siteCode == null ? null : siteCode.replaceAll("'", "''")).append("' ");
        // Single quotes in both codes are doubled before going into the literals. supplierCode
        // must not be null, because replaceAll is called on it directly.
        query.append("     AND receivingsummary.SupplierCode = '").append(supplierCode.replaceAll("'", "''")).append("' ");
        query.append("ORDER BY ActualReceivedDate ");
        
        entityClass = Receivingsummary.class;
    }
    
    @Override
    protected void format() {
        // Column 1 is the supplier name and column 3 is the received date.
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
    }
}
