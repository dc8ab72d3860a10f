/*
 * Lists a supplier's receiving reports as voucher rows, one per ReceivingNo. Each row shows the
 * report number, receipt number, received date, a fixed 'Receiving' label and the total of its
 * line amounts. Reports already listed in filter are left out. format() renders the date and
 * amount columns.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialogforVoucher extends LookupDialog {
    /**
     * customerCode is compared with SupplierCode. filter is empty or a parenthesised list for NOT
     * IN, and neither argument may be null.
     */
    public ReceivingsummaryDialogforVoucher(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Transaction List");

        query.append("   SELECT receivingsummary.ReceivingNo 'Transaction #' ");
        query.append("         ,receivingsummary.ReceiptNo 'Document #' ");
        query.append("         ,ActualReceivedDate 'Date' ");
        query.append("         ,'Receiving' AS 'Details' ");
        // The amount is the full line total with no payments subtracted, so lines of 100 and 50
        // give 150.
        query.append("         ,SUM(receiving.Amount) 'Amount' ");
        query.append("     FROM receiving ");
        query.append("     JOIN receivingsummary ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("     left JOIN item ");
        query.append("       ON item.ItemCode = receiving.ItemCode ");
        query.append("    WHERE receivingsummary.SupplierCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        // Lines with the item code M-0001 are left out of both the row set and the sum.
        query.append("      AND receiving.ItemCode <> 'M-0001' ");
        if (!filter.isEmpty()) {
            query.append("      AND receivingsummary.ReceivingNo NOT IN ").append(filter);
        }
        query.append(" GROUP BY receiving.ReceivingNo ");

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
