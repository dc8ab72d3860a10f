/*
 * Lists receiving returns that still have an unpaid amount above zero. The list can be limited to
 * one supplier and narrowed by extra raw SQL, with Receivingreturn as the entity class. format()
 * renders the Balance column as an amount.
 */
package lookup;

import entity.Receivingreturn;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ReceivingreturnDialog extends LookupDialog {
    public ReceivingreturnDialog(Frame parent, String supplierCode, String filter,EntityManager entityManager) {
        super(parent,entityManager);
        setTitle("Return List");
        query.append("  SELECT ReturnNo 'System #' ");
        query.append("        ,ReturnDate 'Date' ");
        query.append("        ,Amount - PaidAmount 'Balance' ");
        query.append("    FROM receivingreturn ");
        // WHERE 1=1 lets each optional condition start with AND, whether or not the ones before it
        // were added.
        query.append("   WHERE 1=1 ");
        if(supplierCode != null)
            query.append("     AND receivingreturn.SupplierCode = '").append(supplierCode.replaceAll("'","''")).append("' ");
        // filter must begin with AND. A null filter adds nothing.
        if(filter != null) 
            query.append(filter);
        query.append("     AND Amount - PaidAmount > 0");
                
        entityClass = Receivingreturn.class;
    }
    
    @Override
    protected void format() {
        table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
    }
}
