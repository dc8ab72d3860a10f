/*
 * Maps one-letter currency codes to their names and back, and builds a combo box model of the
 * names. Anything null, blank or unknown becomes null.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class CurrencyConverter extends BaseConverter{

    /**
     * Both sides are looked up, so the names must stay distinct.
     */
    BidiMap map = new DualHashBidiMap();
    
    public CurrencyConverter(){
        map.put( 'P', "Peso" );
        map.put( 'D', "Dollar" );
    }
    
    @Override
    public Object convertForward( Object arg ) {
        if( arg != null && !arg.toString().trim().isEmpty() ){
            // The first character is boxed to a Character to match the char keys, so "Dollar"
            // itself becomes 'D' and forwards to "Dollar".
            Object result = map.get( arg.toString().charAt( 0 ) );
            if( result == null ) return null;
            return result.toString();
        }else{
            return null;
        }
    }
    
    @Override
    public Object convertReverse( Object arg ) {
        if( arg == null ) return null;
            Object result = map.getKey( arg.toString() );
            if( result == null ) return null; 
            // The Character key comes back, e.g. "Peso" gives 'P'.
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
