package converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Brings any Number, such as the Long or Double a formatted field yields, to Float in both
 * directions. Null stays null.
 */
public class FloatConverter extends Converter {

    @Override
    public Object convertForward(Object arg) {
        return toFloat(arg);
    }

    @Override
    public Object convertReverse(Object arg) {
        return toFloat(arg);
    }

    private static Float toFloat(Object arg) {
        if (arg == null) return null;
        // Narrowing to float keeps about seven significant digits. Any argument that is not a
        // Number throws ClassCastException.
        return Float.valueOf(((Number) arg).floatValue());
    }
}
