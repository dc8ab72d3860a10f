/*
 * Builds the SQL text for the employee lookup in the inherited query buffer and sets Employee as
 * its entity class, with no status condition and no ordering.
 */
package lookup;

import entity.Employee;

import java.awt.Frame;

import javax.persistence.EntityManager;

/**
 * Lookup of employees; the table holds only the employee code.
 */
public class EmployeeDialog extends LookupDialog {

    public EmployeeDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Employee List");
        query.append("SELECT EmployeeCode 'Code' ");
        query.append("FROM employee ");
        // An always-true condition gives a filter fragment a WHERE to attach to.
        query.append("WHERE 1 = 1 ");
        if (filter != null) {
            query.append(filter);
        }
        entityClass = Employee.class;
    }
}
