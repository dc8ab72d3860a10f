/*
 * Builds the SQL text for the access group lookup in the inherited query buffer and sets Usergroup
 * as its entity class, with no status condition and no ordering.
 */
package lookup;

import entity.Usergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of user (access) groups.
 */
public class UsergroupDialog extends LookupDialog {

    public UsergroupDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Access Group List");
        query.append("SELECT GroupCode 'Code' ");
        query.append(",Description 'Description' ");
        query.append("FROM usergroup ");
        // The always-true condition lets a filter be appended as a further condition.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        entityClass = Usergroup.class;
    }
}
