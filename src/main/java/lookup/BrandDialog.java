/*
 * Builds a lookup dialog listing each brand's code and name from the brand table, optionally
 * narrowed by a caller's SQL filter, with Brand as the entity class.
 */
package lookup;

import entity.Brand;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class BrandDialog extends LookupDialog {

    public BrandDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item Class List");
        query.append("SELECT BrandCode 'Code' ");
        query.append(",BrandName 'Name' ");
        query.append("FROM brand ");
        // A null filter leaves out the WHERE clause, so every brand row is selected.
        if (filter != null) {
            // Raw SQL after the WHERE clause; it must begin with AND.
            query.append("WHERE 1 = 1 ").append(filter);
        }
        entityClass = Brand.class;
    }
}
