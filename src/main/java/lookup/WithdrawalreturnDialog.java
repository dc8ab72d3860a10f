package lookup;

import entity.Withdrawalreturn;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class WithdrawalreturnDialog extends LookupDialog {
    public WithdrawalreturnDialog(Frame parent, String customerCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        setTitle("Return List");

        query.append("  SELECT ReturnNo 'System #' ");
        query.append("        ,ReturnDate 'Date' ");
        query.append("        ,Amount - PaidAmount 'Balance' ");
        query.append("    FROM withdrawalreturn ");
        query.append("   WHERE 1=1 ");
        if(customerCode != null)
            query.append("     AND withdrawalreturn.CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");        
        if(filter!=null)
            query.append(filter);
        query.append("     AND Amount - PaidAmount > 0.01 ");

        entityClass = Withdrawalreturn.class;
    }    
   
    @Override
    protected void format() {        
        table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
    }
}
