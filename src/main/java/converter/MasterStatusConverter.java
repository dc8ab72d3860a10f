/*
 * Converts the one-letter status codes 'A' and 'I' to "Active" and "Inactive" and back using a
 * bidirectional map, and gives the labels as a combo box model. Other input becomes null.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class MasterStatusConverter extends BaseConverter {
    
    BidiMap map = new DualHashBidiMap();
    
    public MasterStatusConverter(){
        map.put( 'A', "Active" );
        map.put( 'I', "Inactive" );
    }

    @Override
    public Object convertForward(Object arg){
        if( arg != null && !arg.toString().trim().isEmpty() ){
            // Any string starting with 'A', such as "Archived", forwards to "Active".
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
            // The match is on the full label and is case sensitive, so "active" gives null.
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
