/*
 * Lists active supplier groups by code and description, narrowed by an optional raw filter,
 * without an explicit order; format keeps the default table layout.
 */
package lookup;

import entity.Suppliergroup;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SuppliergroupDialog extends LookupDialog {

    public SuppliergroupDialog(Frame parent, String filter, EntityManager entityManager) {

        super(parent, entityManager);

        setTitle("Supplier Group List");
        query.append("SELECT SupplierGroupCode 'Code' ");
        query.append(",SupplierGroupDesc 'Description' ");
        query.append("FROM suppliergroup ");
        query.append("WHERE Status = 'A' ");

        // The filter follows the status condition directly, so it must start with AND.
        if (filter != null){
            
            query.append(filter);
        }

        entityClass = Suppliergroup.class;
    }

    @Override
    protected void format() {
        
    }
}
