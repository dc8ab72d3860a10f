/*
 * Builds the SQL text for the unit of measure lookup in the inherited query buffer and sets
 * Unitofmeasure as its entity class. Every row of the table is eligible unless a filter narrows
 * it.
 */
package lookup;

import entity.Unitofmeasure;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of units of measure.
 */
public class UnitofmeasureDialog extends LookupDialog {

    public UnitofmeasureDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Unit of Measure List");
        query.append("SELECT UnitOfMeasureCode 'Code' ");
        query.append(",UnitOfMeasureDesc 'Description' ");
        query.append("FROM unitofmeasure ");
        // 1 = 1 matches every row and gives a filter fragment a WHERE to follow.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        entityClass = Unitofmeasure.class;
    }
}
