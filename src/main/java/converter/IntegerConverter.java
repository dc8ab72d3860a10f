package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Brings any Number, such as the Long or Double a formatted field yields, to Integer in both
 * directions. Null stays null.
 */
public class IntegerConverter extends Converter {

    @Override
    public Object convertForward(Object arg) {
        return toInteger(arg);
    }

    @Override
    public Object convertReverse(Object arg) {
        return toInteger(arg);
    }

    private static Integer toInteger(Object arg) {
        if (arg == null) return null;
        // intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2. A Long outside the
        // int range wraps.
        return Integer.valueOf(((Number) arg).intValue());
    }
}
