/*
 * Lists memos that still carry an unpaid balance, optionally only those whose customer or supplier
 * code matches the given code, with the balance rendered as an amount.
 */
package lookup;

import entity.Memo;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class MemoDialog extends LookupDialog {
    public MemoDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Memo List");
        
    	this.query.append("  SELECT MemoNo 'System #' ");
    	this.query.append("        ,MemoDate 'Date' ");
        this.query.append("        ,Amount - Paid 'Balance' ");
        this.query.append("    FROM memo ");
        // 1=1 lets each optional condition below start with AND.
        this.query.append("   WHERE 1=1 ");

        if (customerCode != null) {
        	this.query.append("     AND (memo.CustomerCode = ? ");
        	this.query.append("      OR memo.SupplierCode = ?) ");
        	// The same code fills both placeholders, bound in this order by loadData.
        	this.queryParameters.add(customerCode);
        	this.queryParameters.add(customerCode);
        }
        
        if (filter != null) {
        	this.query.append(filter);
        }
        
        // The filter text lands before this condition, so it must also continue the WHERE clause.
        this.query.append("     AND Amount - Paid > 0 ");
    	
    	this.entityClass = Memo.class;
    }

	protected void format() {
		table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
	}
}
