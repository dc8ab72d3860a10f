/*
 * Builds a lookup of active customers, sorted by name, showing each customer's salesman and a 0/1
 * flag that is 1 when the same code also belongs to an active supplier; format then sizes the
 * columns, sets their renderers and hides the flag.
 */
package lookup;

import entity.Customer;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.ColorRenderer;

@SuppressWarnings("serial")
public class CustomerDialog extends LookupDialog{
	public CustomerDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		bCache = true;
		setTitle("Customer List");
		query.append("SELECT CustomerCode 'Code' ");
		query.append(",CustomerName 'Name' ");
		query.append(",SalesManName 'Salesman' ");
		query.append(",CASE WHEN CustomerCode IN (SELECT SupplierCode FROM supplier WHERE supplier.Status = 'A') THEN 1 ELSE 0 END AS 'Supplier' ");
		query.append("FROM customer ");
		// LEFT JOIN keeps customers that have no matching salesman, and their Salesman cell comes
		// back empty.
		query.append("LEFT JOIN salesman ");
		query.append("ON salesman.SalesManCode = customer.SalesManCode ");
		query.append("WHERE customer.Status = 'A' ");
		query.append("ORDER BY CustomerName ");
		entityClass = Customer.class;
	}

	@Override
	protected void format() {
		table.getColumnModel().getColumn(0).setPreferredWidth(80);
		// A maximum width of 0 hides the fourth column in select order, the Supplier flag, while
		// it stays in the table.
		table.getColumnModel().getColumn(3).setMaxWidth(0);
		for (int i=0; i<table.getColumnCount(); i++) table.getColumnModel().getColumn(i).setCellRenderer(new ColorRenderer());
	}
}
