/*
 * Builds the SQL text for the site lookup in the inherited query buffer and sets Site as its
 * entity class, listing only rows with status 'A' and no ordering.
 */
package lookup;

import entity.Site;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of active sites; the chosen key is the site code.
 */
public class SiteDialog extends LookupDialog {

    public SiteDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Site List");
        query.append("SELECT SiteCode 'Code' ");
        query.append(",SiteName 'Name' ");
        query.append("FROM site ");
        // Any filter is appended straight after this condition, so it should begin with its own
        // conjunction.
        query.append("WHERE Status = 'A' ");
        if (filter != null) {
            query.append(filter);
        }
        entityClass = Site.class;
    }
}
