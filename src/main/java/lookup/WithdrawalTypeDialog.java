package lookup;

import entity.Transactiontype;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of the transaction types used on the withdrawal side: every type except the receiving
 * ones (RR, RZ, Voucher) and the counter types CR and VR.
 */
public class WithdrawalTypeDialog extends LookupDialog {

    public WithdrawalTypeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Withdrawal Type List");
        query.append("SELECT TypeCode 'Code' ");
        query.append(",Description 'Description' ");
        query.append(",SeriesCode 'Series' ");
        query.append("FROM transactiontype ");
        // RR, RZ and Voucher must match ReceivingTypeDialog's list so no type shows on both sides.
        // CR and VR are excluded here and are also absent from the receiving list.
        query.append("WHERE TypeCode NOT IN ('RR', 'RZ', 'Voucher', 'CR', 'VR') ");
        if (filter != null) {
            // Raw SQL after the WHERE clause; it must begin with AND.
            query.append(filter);
        }
        entityClass = Transactiontype.class;
    }
}
