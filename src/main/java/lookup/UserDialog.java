/*
 * Lists active users by code, last name and first name, narrowed by an optional raw filter that
 * must start with AND because it follows the status condition.
 */
package lookup;

import entity.User;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UserDialog extends LookupDialog {

    public UserDialog(Frame parent, String filter, EntityManager entityManager) {

        super(parent, entityManager);

        setTitle("User List");
        query.append("SELECT UserCode 'Code' ");
        query.append(",LastName 'Last Name' ");
        query.append(",FirstName 'First Name' ");
        query.append("FROM user ");
        query.append("WHERE Status = 'A' ");

        if (filter != null) {

            query.append(filter);
        }

        entityClass = User.class;
    }
}
