package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligns quantities with thousands separators and at most two decimals, dropping trailing
 * zeros, e.g. 12.0 shows as 12 and 3.456 as 3.46. Values that are not numbers show as they are.
 */
public class QuantityRenderer extends DefaultTableCellRenderer {

    /**
     * The "#" decimals drop trailing zeros, so 1234.5 shows as 1,234.5 and 5.00 as 5.
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public QuantityRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? format.format(value) : (value == null ? "" : value.toString()));
    }
}
