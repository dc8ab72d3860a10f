/*
 * Converts between single-character area codes and their display names in both directions through
 * a bidirectional map, and supplies a combo box model of the names. Null, blank or unmapped input
 * converts to null.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class AreaCodeConverter extends BaseConverter {
    
    /**
     * Keys are Characters and values are labels; a BidiMap drops an older entry when a label is
     * reused.
     */
    BidiMap map = new DualHashBidiMap();
    
    public AreaCodeConverter(){
        map.put( 'M', "Manila" );
        map.put( 'N', "Navotas" );
        map.put( 'P', "Province" );
        map.put( 'W', "Walk-In" );
    }

    @Override
    public Object convertForward(Object arg){
        if( arg != null && !arg.toString().trim().isEmpty() ){
            // Only the first character is used, so "W" and "Wx" both give "Walk-In".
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
            return result.toString().charAt( 0 );
    }
    
    @Override
    public ComboBoxModel getModel(){
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The list order follows the hash map, not the order of the puts.
        Object[] values = map.values().toArray();
        for( int i=0; i<values.length; i++ ){
            model.addElement( values[i].toString() );
        }
        return model;
    }
}
