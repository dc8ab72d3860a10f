/*
 * Builds the SQL text for the shipper lookup in the inherited query buffer and sets Shipper as its
 * entity class, listing only status 'A' rows sorted by shipper name.
 */
package lookup;

import entity.Shipper;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of active shippers.
 */
public class ShipperDialog extends LookupDialog {

    public ShipperDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Shipper List");
        query.append("SELECT ShipperCode 'Code' ");
        query.append(",ShipperName 'Name' ");
        query.append("FROM shipper ");
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        // ORDER BY must come after the filter, and its leading space separates the two.
        query.append(" ORDER BY ShipperName ");
        entityClass = Shipper.class;
    }
}
