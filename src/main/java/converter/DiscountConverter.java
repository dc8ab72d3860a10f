/*
 * Passes values forward unchanged and validates them in reverse.
 */
package converter;

import org.jdesktop.beansbinding.Converter;

public class DiscountConverter extends Converter {
    
    @Override
    public Object convertForward( Object arg ){
        if( arg == null ) return null;
        return arg;
    }

    @Override
    public Object convertReverse( Object arg ){
        if( arg == null ) return "asd";
        String[] str = ((String)arg).split( " " );
        // Each space-separated token must be a minus sign and one digit: "-5 -3" is returned as
        // is, while "-10" gives " ".
        for( int i=0; i<str.length; i++ )
            if( !str[i].matches( "-\\d" ) ) return " ";
        return arg;
    }
    
}
