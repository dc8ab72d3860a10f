/*
 * Lists a supplier's receiving returns as voucher rows. Each row shows the return number, an empty
 * document column, the date, a fixed 'RETURN' label and the negated return amount. Returns already
 * listed in filter are left out. format() renders the date and amount columns.
 */
package lookup;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingreturnDialogforVoucher extends LookupDialog {
    /**
     * customerCode is compared with SupplierCode. filter is either empty or a parenthesised list
     * for NOT IN, and neither argument may be null.
     */
    public ReceivingreturnDialogforVoucher(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Transaction List");

        query.append("   SELECT receivingreturn.ReturnNo 'Transaction #' ");
        query.append("         ,'' AS 'Document #' ");
        query.append("         ,ReturnDate 'Date' ");
        query.append("         ,'RETURN' AS 'Details' ");
        // The full Amount is negated, so a return of 200 shows as -200, whatever part of it has
        // been paid.
        query.append("         ,receivingreturn.Amount * -1 'Amount' ");
        query.append("     FROM receivingreturn ");
        query.append("    WHERE receivingreturn.SupplierCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        if (!filter.isEmpty()) {
            query.append("      AND receivingreturn.ReturnNo NOT IN ").append(filter);
        }

    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
