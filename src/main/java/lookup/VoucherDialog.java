/*
 * Lists counter records of type VR with their unpaid amount, optionally for one supplier and
 * excluding counter numbers given in the filter, ordered by counter date. The Type column is
 * hidden in the table and its index is passed as the secondary key index.
 */
package lookup;

import entity.Counter;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class VoucherDialog extends LookupDialog {

    public VoucherDialog(Frame parent, String supplierCode, String filter, EntityManager entityManager) {

        super(parent, entityManager);

        setTitle("Voucher List");
        query.append("  SELECT counter.CounterNo 'System #' ");
        query.append("        ,counter.DocumentNo 'Invoice #' ");
        query.append("        ,SupplierName 'Supplier' ");
        query.append("        ,CounterDate 'Date' ");
        // Shown amount is Amount minus PaidAmount, so 500 billed and 200 paid shows 300.
        query.append("        ,Amount - PaidAmount 'Amount' ");
        query.append("        ,counter.Type '' ");
        query.append("    FROM counter ");
        query.append("  LEFT  JOIN supplier ON supplier.SupplierCode = counter.SupplierCode ");


        query.append(" WHERE counter.Type = 'VR' ");

        if (supplierCode != null) {

            query.append(" AND counter.SupplierCode = '").append(supplierCode.replace("\\", "\\\\").replace("'", "''")).append("'");
        }

        // filter must not be null; an empty string adds no exclusion, otherwise it must be a
        // parenthesized list placed after NOT IN.
        if (!filter.isEmpty()) {

            query.append("      AND counter.CounterNo NOT IN ").append(filter);
        }

        query.append("ORDER BY CounterDate ");
        
        entityClass = Counter.class;

        // Index 5 is the Type column, the last one selected.
        setSecondaryKeyIndex(5);

    }

    protected void format() {

        table.getColumnModel().getColumn(3).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        // Width 0 hides the Type column while its value stays available.
        table.getColumnModel().getColumn(5).setMaxWidth(0);
    }
}
