/*
 * Builds the SQL text for the discount lookup in the inherited query buffer and sets Discount as
 * its entity class. No ORDER BY is added, so row order is left to the database.
 */
package lookup;

import entity.Discount;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of discount sets, keyed by their generated ID, with their five percentages.
 */
public class DiscountDialog extends LookupDialog {

    public DiscountDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Discount List");
        query.append("SELECT discountID 'ID' ");
        query.append(",Percentage1 'Discount 1' ");
        query.append(",Percentage2 'Discount 2' ");
        query.append(",Percentage3 'Discount 3' ");
        query.append(",Percentage4 'Discount 4' ");
        query.append(",Percentage5 'Discount 5' ");
        query.append("FROM discount ");
        // 1 = 1 is always true, so a caller's filter fragment can follow it as an extra condition
        // even though no real condition is present.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        entityClass = Discount.class;
    }
}
