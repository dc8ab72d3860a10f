/*
 * Converts between the supplier type codes 'L' and 'I' and the labels "Local" and "Imported" in
 * both directions, and supplies those labels as a combo box model. Input that is null, blank or
 * unmapped converts to null.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class SupplierTypeConverter extends BaseConverter {
    
    /**
     * Reusing a label would replace the older entry, since a BidiMap keeps its values unique.
     */
    BidiMap map = new DualHashBidiMap();
    
    public SupplierTypeConverter(){
        map.put( 'L', "Local" );
        map.put( 'I', "Imported" );
    }

    @Override
    public Object convertForward(Object arg){
        if( arg != null && !arg.toString().trim().isEmpty() ){
            // Lower case is not matched: "l" gives null, while "Local" gives "Local".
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
        Object[] values = map.values().toArray();
        for( int i=0; i<values.length; i++ ){
            model.addElement( values[i].toString() );
        }
        return model;
    }
}
