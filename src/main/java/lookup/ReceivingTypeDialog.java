package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of the transaction types used on the receiving side (receiving report, return to supplier, voucher).
 */
public class ReceivingTypeDialog extends LookupDialog {

    public ReceivingTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving Type List");
        query.append("SELECT TypeCode 'Code' ");
        query.append(",Description 'Description' ");
        query.append(",SeriesCode 'Series' ");
        query.append("FROM transactiontype ");
        // These three codes are the ones WithdrawalTypeDialog leaves out, so a type never appears
        // on both sides. Change the two lists together.
        query.append("WHERE TypeCode IN ('RR', 'RZ', 'Voucher') ");
        if (filter != null) {
            // Raw SQL after the WHERE clause; it must begin with AND.
            query.append(filter);
        }
        entityClass = Transactiontype.class;
    }
}
