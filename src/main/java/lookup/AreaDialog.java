/*
 * Builds a lookup dialog that lists the code and name of each area row with Status 'A' and maps
 * the chosen row to the Area entity.
 */
package lookup;

import entity.Area;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class AreaDialog extends LookupDialog {

    public AreaDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Company List");
        query.append("SELECT AreaCode 'Code' ");
        query.append(",AreaName 'Name' ");
        query.append("FROM area ");
        query.append("WHERE Status = 'A' ");
        entityClass = Area.class;
    }

}
