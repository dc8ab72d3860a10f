/*
 * Translates one-character payment codes, letters and the digits '1' and '5', to payment labels
 * and back, and offers the labels for a combo box. Null, blank or unknown input yields null.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class PaymentTypeConverter extends BaseConverter {
    
    BidiMap map = new DualHashBidiMap();
    
    public PaymentTypeConverter(){
        map.put( 'M', "Cash" );
        map.put( 'C', "Check" );
        map.put( 'O', "Online" );
        // Digit codes are Character keys too, so the string "1" and an Integer 15 both forward
        // through their first character '1' to "1% W/Tax".
        map.put( '1', "1% W/Tax" );
        map.put( '5', "5% W/Tax" );
    }

    @Override
    public Object convertForward(Object arg){
        if( arg != null && !arg.toString().trim().isEmpty() ){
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
            // "5% W/Tax" reverses to the Character '5', not a number.
            return result.toString().charAt( 0 );
    }
    
    @Override
    public ComboBoxModel getModel(){
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        Object[] values = map.values().toArray();
        for( int i=0; i<values.length; i++ ){
            model.addElement( values[i].toString() );
        }
        return model;
    }
}
