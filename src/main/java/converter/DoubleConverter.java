package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Brings any Number, such as the Long or Double a formatted field yields, to Double in both
 * directions. Null stays null.
 */
public class DoubleConverter extends Converter {

    @Override
    public Object convertForward(Object arg) {
        return toDouble(arg);
    }

    @Override
    public Object convertReverse(Object arg) {
        return toDouble(arg);
    }

    private static Double toDouble(Object arg) {
        if (arg == null) return null;
        // Any Number is accepted, so a Long 5 becomes 5.0. Any argument that is not a Number
        // throws ClassCastException.
        return Double.valueOf(((Number) arg).doubleValue());
    }
}
