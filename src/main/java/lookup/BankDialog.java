/*
 * Builds the SQL text for the bank lookup in the inherited query buffer and sets Bank as its
 * entity class. Only rows with status 'A' are listed, sorted by bank name and then branch.
 */
package lookup;

import entity.Bank;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of active banks; the branch tells apart branches of the same bank.
 */
public class BankDialog extends LookupDialog {

    public BankDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Bank List");
        query.append("SELECT BankCode 'Code' ");
        query.append(",BankName 'Name' ");
        query.append(",Branch 'Branch' ");
        query.append("FROM bank ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // The leading space keeps ORDER BY apart from a filter that does not end in a space.
        query.append(" ORDER BY BankName, Branch ");
        entityClass = Bank.class;
    }
}
