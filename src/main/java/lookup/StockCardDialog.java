/*
 * Builds a stock card for one item at one site as a UNION ALL of six movement sources, each mapped
 * onto the same nine columns with the quantity placed in either In or Out. Receipts, withdrawal
 * returns and transfers into the site fill In; receiving returns, withdrawals and transfers out of
 * the site fill Out. An optional date cuts off later movements, and rows come back ordered by date
 * then document number. format then walks those rows in order and writes a running balance into
 * the Balance column.
 */
package lookup;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;

import renderer.DateRenderer;
import renderer.QuantityRenderer;
import renderer.TransactionStatusRenderer;

public class StockCardDialog extends LookupDialog {

    public StockCardDialog(Frame parent, String siteCode, String itemCode, Date dateField, EntityManager entityManager) {

        super(parent, entityManager);

        setTitle("Stock Card");

        // DATE() strips the time from each stored date, so comparing it with this yyyy-MM-dd text
        // includes the whole chosen day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Escape backslashes and quotes before embedding the codes in the query
        if (itemCode != null) {
            // A null code skips escaping; StringBuilder then writes it as the text null inside the
            // quotes.
            itemCode = itemCode.replace("\\", "\\\\").replace("'", "''");
        }
        if (siteCode != null) {
            siteCode = siteCode.replace("\\", "\\\\").replace("'", "''");
        }

        // In a UNION the column names come from this first SELECT, so the later branches only need
        // matching positions: 0 number, 1 date, 2 party, 3 document, 4 In, 5 Out, 6 Balance, 7
        // user, 8 status.
        query.append("   SELECT receiving.ReceivingNo 'System #' ");
        query.append("         ,ActualReceivedDate 'Date' ");
        query.append("         ,SupplierName 'Supplier / Customer' ");
        query.append("         ,ReceiptNo 'Document #' ");
        // Quantity is multiplied by itemitem.Quantity when an itemitem row links the item as
        // Item1, then divided by the unit's Conversion or by 1 when none is found; 24 received
        // with Conversion 12 and no link gives 2, and with a link Quantity of 5 gives 10.
        query.append("         ,ReceivedQuantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("          /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                     FROM itemunit ");
        query.append("                    WHERE itemunit.ItemCode = receiving.ItemCode AND UnitOfMeasureCode = ReceivingUnit LIMIT 1),1) 'In' ");
        query.append("         ,NULL 'Out' ");
        query.append("         ,NULL 'Balance' ");
        query.append("         ,PreparedBy 'User' ");
        query.append("         ,receivingsummary.Status ");
        query.append("     FROM receiving ");
        query.append("     JOIN receivingsummary ");
        query.append("       ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        query.append("LEFT JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        // A cross join: each receipt row is paired with every row of system, so a single system
        // row leaves the count unchanged.
        query.append("     JOIN system ");
        query.append("       ON 1 = 1 ");
        // A row matches when its own ItemCode is the item or when its linked itemitem row names
        // the item as Item2.
        query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
        query.append("       OR Item2 = '").append(itemCode).append("') ");
        query.append("      AND ReceivingSite = '").append(siteCode).append("' ");

        if (dateField != null) {

            query.append("      AND DATE(receivingsummary.ActualReceivedDate) <= '").append(sdf.format(dateField)).append("' ");
        }

        // Receiving returns go to the Out column; neither receiving branch filters on Status,
        // which is shown in the last column instead.
        query.append("    UNION ALL ");
        query.append("   SELECT receivingreturn.ReturnNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,SupplierName ");
        query.append("         ,receivingreturn.Remarks ");
        query.append("         ,NULL ");
        // The return quantity is converted with the unit recorded on the original receiving row,
        // reached through ReceivingID.
        query.append("         ,receivingreturndetail.Quantity * 1 * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("         /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                    FROM itemunit ");
        query.append("                   WHERE itemunit.ItemCode = receiving.ItemCode AND UnitOfMeasureCode = ReceivingUnit LIMIT 1),1) ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,receivingreturn.Status ");
        query.append("     FROM receivingreturndetail ");
        query.append("     JOIN receivingreturn ");
        query.append("       ON receivingreturndetail.ReturnNo = receivingreturn.ReturnNo ");
        query.append("     JOIN receiving ");
        query.append("       ON receivingreturndetail.ReceivingID = receiving.ReceivingID ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        // Unlike the receipts branch this is an inner join, so returns whose supplier code has no
        // supplier row are left out.
        query.append("     JOIN supplier ");
        query.append("       ON supplier.SupplierCode = receivingreturn.SupplierCode ");
        query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
        query.append("       OR Item2 = '").append(itemCode).append("') ");
        query.append("      AND ReceivingSite = '").append(siteCode).append("' ");

        if (dateField != null) {

            // This cutoff uses a ? marker, so the formatted date is queued in queryParameters in
            // the same order as the markers appear in the text.
            query.append("      AND DATE(ReturnDate) <= ? ");
            queryParameters.add(sdf.format(dateField));
        }

        // Withdrawals go to Out, limited to approved ones and excluding type DR; the shown date is
        // ApprovedDate for ADJ and DocumentDate otherwise, while the cutoff always tests
        // ApprovedDate.
        query.append("    UNION ALL ");
        query.append("   SELECT withdrawal.WithdrawalNo ");
        query.append("         ,CASE WHEN TypeCode = 'ADJ' THEN ApprovedDate ELSE DocumentDate END ");
        query.append("         ,CustomerName ");
        query.append("         ,DocumentNo ");
        query.append("         ,NULL ");
        query.append("         ,ReleasedQuantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("          /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                     FROM itemunit ");
        query.append("                    WHERE itemunit.ItemCode = withdrawal.ItemCode AND UnitOfMeasureCode = Unit LIMIT 1),1) ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,withdrawalsummary.Status ");
        query.append("     FROM withdrawal ");
        query.append("     JOIN withdrawalsummary ");
        query.append("       ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        query.append("LEFT JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
        query.append("       OR Item2 = '").append(itemCode).append("') ");
        query.append("      AND SiteCode = '").append(siteCode).append("' ");
        query.append("      AND TypeCode <> 'DR' ");
        query.append("      AND withdrawalsummary.Status = 'A' ");

        if (dateField != null) {

            query.append("      AND DATE(withdrawalsummary.ApprovedDate) <= '").append(sdf.format(dateField)).append("' ");
        }

        query.append("    UNION ALL ");
        // Withdrawal returns go back into In, matched on SiteCodeDetail and limited to approved
        // returns.
        query.append("   SELECT withdrawalreturn.ReturnNo ");
        query.append("         ,ReturnDate ");
        query.append("         ,CustomerName ");
        query.append("         ,withdrawalreturn.Remarks ");
        query.append("         ,withdrawalreturndetail.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("          /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                     FROM itemunit ");
        query.append("                    WHERE itemunit.ItemCode = withdrawal.ItemCode AND UnitOfMeasureCode = Unit LIMIT 1),1) ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,withdrawalreturn.Status ");
        query.append("     FROM withdrawalreturndetail ");
        query.append("     JOIN withdrawalreturn ");
        query.append("       ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        query.append("     JOIN withdrawal ");
        query.append("       ON withdrawalreturndetail.WithdrawalID = withdrawal.WithdrawalID ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        query.append("     JOIN customer ");
        query.append("       ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
        query.append("       OR Item2 = '").append(itemCode).append("') ");
        query.append("      AND SiteCodeDetail = '").append(siteCode).append("' ");
        query.append("      AND withdrawalreturn.Status = 'A' ");

        if (dateField != null) {

            // Second ? marker; its value is added after the receiving-return date so both keep
            // their text order.
            query.append("      AND DATE(ReturnDate) <= ? ");
            queryParameters.add(sdf.format(dateField));
        }
        query.append("    UNION ALL  ");
        // Transfers whose SiteCode1 is this site count as Out, and the party column shows that
        // site's name.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,NULL ");
        query.append("         ,transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("          /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                     FROM itemunit ");
        query.append("                    WHERE itemunit.ItemCode = transfer.ItemCode AND UnitOfMeasureCode = TransferUnit LIMIT 1),1) ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,transfersummary.Status ");
        query.append("     FROM transfer ");
        query.append("     JOIN transfersummary ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode1 ");
        query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
        query.append("       OR Item2 = '").append(itemCode).append("') ");
        query.append("      AND SiteCode1 = '").append(siteCode).append("' ");
        query.append("      AND transfersummary.Status = 'A' ");

        if (dateField != null) {

            // Transfers show TransferDate but are cut off by ApprovedDate.
            query.append("      AND DATE(transfersummary.ApprovedDate) <= '").append(sdf.format(dateField)).append("' ");
        }

        query.append("    UNION ALL  ");
        // Transfers whose SiteCode2 is this site count as In, with SiteName taken from SiteCode2.
        query.append("   SELECT transfersummary.TransferNo ");
        query.append("         ,TransferDate ");
        query.append("         ,SiteName ");
        query.append("         ,transfersummary.Remarks ");
        query.append("         ,transfer.Quantity * CASE WHEN Item1 = ItemCode THEN itemitem.Quantity ELSE 1 END ");
        query.append("          /IFNULL((SELECT DISTINCT Conversion ");
        query.append("                     FROM itemunit ");
        query.append("                    WHERE itemunit.ItemCode = transfer.ItemCode AND UnitOfMeasureCode = TransferUnit LIMIT 1),1) ");
        query.append("         ,NULL ");
        query.append("         ,NULL ");
        query.append("         ,PreparedBy ");
        query.append("         ,transfersummary.Status ");
        query.append("     FROM transfer ");
        query.append("     JOIN transfersummary ");
        query.append("       ON transfer.TransferNo = transfersummary.TransferNo ");
        query.append("LEFT JOIN itemitem ");
        query.append("       ON Item1 = ItemCode ");
        query.append("     JOIN site ");
        query.append("       ON site.SiteCode = SiteCode2 ");
        query.append("    WHERE (ItemCode = '").append(itemCode).append("' ");
        query.append("       OR Item2 = '").append(itemCode).append("') ");
        query.append("      AND SiteCode2 = '").append(siteCode).append("' ");
        query.append("      AND transfersummary.Status = 'A' ");

        if (dateField != null) {

            query.append("      AND DATE(transfersummary.ApprovedDate) <= '").append(sdf.format(dateField)).append("' ");
        }

        // Ordering by date and then number gives the sequence that format follows when it builds
        // the running balance.
        query.append(" ORDER BY 2, 1 ");
    }

    protected void format() {

        // One renderer instance serves the In, Out and Balance columns.
        QuantityRenderer quantityRenderer = new QuantityRenderer();

        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(5).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
        table.getColumnModel().getColumn(8).setCellRenderer(new TransactionStatusRenderer());

        // Starts at zero and adds In and subtracts Out row by row, so rows In 10, Out 3, In 5 give
        // balances 10, 7 and 12; every row counts whatever its Status.
        double running = 0;

        for (int i = 0; i < table.getRowCount(); i++) {

            if (table.getValueAt(i, 4) != null) {

                // Cell values are read through their text and parsed as double, so any numeric
                // type the query returns is accepted.
                running = running + Double.valueOf(table.getValueAt(i, 4).toString());
            }

            if (table.getValueAt(i, 5) != null) {

                running = running - Double.valueOf(table.getValueAt(i, 5).toString());
            }

            // Overwrites the NULL Balance placeholder that every branch selected.
            table.setValueAt(running, i, 6);
        }
    }
}
