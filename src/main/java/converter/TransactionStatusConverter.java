/*
 * Maps single-character transaction status codes to the labels "Posted", "Cancelled" and "Draft"
 * and back, and lists those labels for a combo box. Null, blank or unmapped values give null.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class TransactionStatusConverter extends BaseConverter {
    
    BidiMap map = new DualHashBidiMap();
    
    public TransactionStatusConverter(){
        map.put( 'A', "Posted" );
        map.put( 'C', "Cancelled" );
        map.put( 'N', "Draft" );
    }

    @Override
    public Object convertForward(Object arg){
        if( arg != null && !arg.toString().trim().isEmpty() ){
            // The label "Draft" itself forwards to null, since 'D' is not a key, while "Cancelled"
            // forwards to itself through 'C'.
            Object result = map.get( arg.toString().charAt( 0 ) );
            if( result == null ) return null;
            return result.toString();
        }else{
            return null;
        }
    }

    @Override
    public Object convertReverse(Object arg){
        if( arg == null ) return null;
            Object result = map.getKey( arg.toString() );
            if( result == null ) return null; 
            // convertReverse("Draft") gives 'N'.
            return result.toString().charAt( 0 );
    }
    
    @Override
    public ComboBoxModel getModel(){
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Item order follows the hash map, so it may differ from Posted, Cancelled, Draft.
        Object[] values = map.values().toArray();
        for( int i=0; i<values.length; i++ ){
            model.addElement( values[i].toString() );
        }
        return model;
    }
}
