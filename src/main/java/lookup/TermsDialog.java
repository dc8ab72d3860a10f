/*
 * Builds the SQL text for the payment terms lookup in the inherited query buffer and sets Terms as
 * its entity class, with no status condition or ordering.
 */
package lookup;

import entity.Terms;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of payment terms with their number of days.
 */
public class TermsDialog extends LookupDialog {

    public TermsDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Terms List");
        query.append("SELECT TermCode 'Code' ");
        query.append(",NumberOfDays 'Days' ");
        query.append("FROM terms ");
        // The always-true condition lets a filter fragment be appended as a further condition.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        entityClass = Terms.class;
    }
}
