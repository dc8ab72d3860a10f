/*
 * Lists receiving reports whose outstanding balance, totalled per ReceivingNo, is not near zero.
 * The list can be limited to one supplier through filter1 and narrowed by raw SQL through filter2.
 * Rows with negative balances come first, then positive ones, each sorted by received date.
 * Receivingsummary is the entity class.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialogForPayment extends LookupDialog {
    public ReceivingsummaryDialogForPayment(Frame parent, String filter1, String filter2, EntityManager entityManager) {
        super(parent,entityManager);
        setTitle("Receiving List");
        
        query.append("SELECT receiving.ReceivingNo 'System #'");
        query.append(",receivingsummary.ReceiptNo 'Receipt #'");
        query.append(",ActualReceivedDate 'Date' ");
        // Balance adds Amount - PaidAmount over every line of the report, so a line of 100 paid 40
        // and a line of 10 paid 0 give 70.
        query.append(",SUM(Amount - PaidAmount) 'Balance' ");
        
        query.append("FROM receiving ");
        query.append("LEFT JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        query.append("LEFT JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("LEFT JOIN itemgroup ");
        query.append("ON item.ItemGroupCode = itemgroup.ItemGroupCode ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("WHERE 1 = 1 ");
        query.append("  AND item.ItemCode <> 'M-0001' ");
        if (filter1 != null)
            query.append("AND receivingsummary.SupplierCode = '").append(filter1.replaceAll("'", "''")).append("' ");
        // filter2 is raw SQL and must begin with AND. GROUP BY follows with a leading space.
        if (filter2 != null)
            query.append(filter2);

        query.append(" GROUP BY receiving.ReceivingNo ");
        // ABS keeps credits and debits alike: a balance of -5 or 5 stays, while 0.004 or -0.004 is
        // dropped.
        query.append("  HAVING ABS(SUM(Amount - PaidAmount)) >= 0.01 ");
        // negative balances first, then by date
        query.append("ORDER BY CASE WHEN SUM(Amount - PaidAmount) > 0 THEN 1 ELSE 0 END, ActualReceivedDate ");
        entityClass = Receivingsummary.class;
    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
