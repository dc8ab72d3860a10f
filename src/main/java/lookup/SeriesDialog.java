/*
 * Builds the SQL text for the series lookup in the inherited query buffer and sets Series as its
 * entity class, without a status condition or an ordering.
 */
package lookup;

import entity.Series;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of number series with their length and last number used.
 */
public class SeriesDialog extends LookupDialog {

    public SeriesDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Series List");
        query.append("SELECT SeriesCode 'Code' ");
        query.append(",SeriesLength 'Length' ");
        query.append(",LastSeries 'Last Series' ");
        query.append("FROM series ");
        // The always-true condition lets a filter be appended as a further condition.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        entityClass = Series.class;
    }
}
