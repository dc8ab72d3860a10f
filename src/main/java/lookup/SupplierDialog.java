/*
 * Lists active suppliers by name with code, address and a flag that reads 1 when the supplier code
 * also appears among active customer codes.
 */
package lookup;

import entity.Supplier;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.ColorRenderer;

public class SupplierDialog extends LookupDialog {

    public SupplierDialog(Frame parent, String filter, EntityManager entityManager) {

        super(parent, entityManager);

        bCache = true;

        setTitle("Supplier List");
        query.append("SELECT SupplierCode 'Code' ");
        query.append(",SupplierName 'Name' ");
        query.append(",Address 'Address' ");
        // A supplier whose code matches an active customer gets 1, any other gets 0.
        query.append(",CASE WHEN SupplierCode IN (SELECT CustomerCode FROM customer WHERE customer.Status = 'A') THEN 1 ELSE 0 END AS 'Customer' ");
        query.append("FROM supplier ");
        query.append("WHERE Status = 'A' ");

        // The raw filter follows the status condition and precedes ORDER BY, so it must start with
        // AND and end with a space.
        if (filter != null) {

            query.append(filter);
        }

        query.append("ORDER BY SupplierName ");

        entityClass = Supplier.class;

    }

    @Override
    protected void format() {

        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        // Width 0 hides the Customer flag while its value stays in the model.
        table.getColumnModel().getColumn(3).setMaxWidth(0);

        for (int i = 0; i < table.getColumnCount(); i++) {

            table.getColumnModel().getColumn(i).setCellRenderer(new ColorRenderer());
        }
    }
}
