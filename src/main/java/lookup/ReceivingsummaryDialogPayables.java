/*
 * Lists the receiving reports that appear in payment rows, optionally for a single PaymentNo. Each
 * report shows its unpaid balance totalled over its lines, sorted by received date.
 * Receivingsummary is the entity class, and format() renders the date and balance columns.
 */
package lookup;

import entity.Receivingsummary;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialogPayables extends LookupDialog {
    public ReceivingsummaryDialogPayables(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");

        query.append("SELECT receiving.ReceivingNo 'System #'");
        query.append(",receivingsummary.ReceiptNo 'Receipt #'");
        query.append(",ActualReceivedDate 'Date' ");
        // PaidAmount is qualified with receiving so that the column is taken from the receiving
        // line and not from another joined table.
        query.append(",SUM(Amount - receiving.PaidAmount) 'Balance' ");

        query.append("FROM receiving ");
        query.append("JOIN receivingsummary ");
        query.append("ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        // The inner join drops any report that has no row in payment.
        query.append("JOIN payment ");
        query.append("ON receivingsummary.ReceivingNo = payment.ReceivingNo ");
        query.append("WHERE 1 = 1 ");
        // Here filter is a PaymentNo value, quoted and escaped, not raw SQL. A null filter lists
        // reports from all payments.
        if (filter != null) {
            query.append("AND payment.PaymentNo = '").append(filter.replaceAll("'", "''")).append("' ");
        }

        query.append(" GROUP BY receiving.ReceivingNo ");
        query.append("ORDER BY  ActualReceivedDate ");
        entityClass = Receivingsummary.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
    }
}
