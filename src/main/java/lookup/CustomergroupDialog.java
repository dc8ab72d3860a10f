/*
 * Lists active customer groups by code and description, and lets the caller add SQL to the end of
 * the query.
 */
package lookup;

import entity.Customergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

@SuppressWarnings("serial")
public class CustomergroupDialog extends LookupDialog{
	public CustomergroupDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		setTitle("Customer Group List");
		query.append("SELECT CustomerGroupCode 'Code' ");
		query.append(",CustomerGroupDesc 'Description' ");
		query.append("FROM customergroup ");
		query.append("WHERE Status = 'A' ");
		// The filter is appended as is after the Status condition, so it must begin with a clause
		// such as AND or ORDER BY; null adds nothing.
		if (filter != null) query.append(filter);
		entityClass = Customergroup.class;
	}

	@Override
	protected void format() {
	}
}
