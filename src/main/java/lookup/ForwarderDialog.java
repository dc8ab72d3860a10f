/*
 * Lists active forwarders by code and name, sorted by name, and ties the lookup to the Forwarder
 * entity.
 */
package lookup;

import entity.Forwarder;

import java.awt.Frame;

import javax.persistence.EntityManager;

@SuppressWarnings("serial")
public class ForwarderDialog extends LookupDialog{
	public ForwarderDialog(Frame parent, String filter, EntityManager entityManager) {
		super(parent, entityManager);
		setTitle("Forwarder List");
		query.append("SELECT ForwarderCode 'Code' ");
		query.append(",ForwarderName 'Name' ");
		query.append("FROM forwarder ");
		query.append("WHERE Status = 'A' ");
		query.append("ORDER BY ForwarderName ");
		entityClass = Forwarder.class;
	}
}
