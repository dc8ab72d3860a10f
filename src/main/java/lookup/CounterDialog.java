/*
 * Builds a lookup of counters that still carry an unpaid balance, for one customer or for all,
 * ordered by counter date, with date and amount columns formatted.
 */
package lookup;

import entity.Withdrawalsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class CounterDialog extends LookupDialog {

    public CounterDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Counter List");
        query.append("  SELECT counter.CounterNo 'System #' ");
        query.append("        ,DocumentNo 'Invoice #' ");
        query.append("        ,CounterDate 'Date' ");
        query.append("        ,Amount - PaidAmount 'Amount' ");
        if (customerCode == null) {
            query.append("    ,CustomerName 'Customer' ");
        }
        query.append("    FROM counter ");
        query.append("    JOIN customer ");
        query.append("      ON customer.CustomerCode = counter.CustomerCode ");
        // ABS keeps remainders of at least 0.01 in either direction, so fully paid counters drop
        // out.
        query.append("   WHERE ABS(Amount - PaidAmount) >= 0.01 ");
        if (customerCode != null) {
            // Quotes are doubled, so A'B becomes A''B inside the literal.
            query.append("     AND counter.CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        }
        if (filter != null) {
            // Appended as-is before ORDER BY, so it must start with a connector such as AND.
            query.append(filter);
        }
        query.append("ORDER BY CounterDate ");
        entityClass = Withdrawalsummary.class;
    }

    @Override
    protected void format() {
        // The optional customer column comes last, so columns 2 and 3 are date and amount.
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
