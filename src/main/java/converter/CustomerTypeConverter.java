/*
 * Converts between one-character customer type codes and labels through a bidirectional map, and
 * lists the labels for a combo box. The class puts no entries into the map itself.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class CustomerTypeConverter extends BaseConverter {
    
    BidiMap map = new DualHashBidiMap();

    @Override
    public Object convertForward(Object arg){
        if( arg != null && !arg.toString().trim().isEmpty() ){
            Object result = map.get( arg.toString().charAt( 0 ) );
            // Blank or unknown codes give an empty string rather than null, so with an empty map
            // every value forwards to "".
            if( result == null ) return "";
            return result.toString();
        }else{
            return "";
        }
    }

    @Override
    public Object convertReverse(Object arg){
        if( arg == null ) return null;
            // Labels not in the map reverse to null.
            Object result = map.getKey( arg.toString() );
            if( result == null ) return null; 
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
