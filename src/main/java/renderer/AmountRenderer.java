package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligns amounts with thousands separators and always two decimals, e.g. 1234.5 shows as
 * 1,234.50. Values that are not numbers show as they are.
 */
public class AmountRenderer extends DefaultTableCellRenderer {

    /**
     * Uses DecimalFormat's default HALF_EVEN rounding, so 0.125 shows as 0.12.
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.00");

    public AmountRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // A null cell shows as empty text.
        setText(value instanceof Number ? format.format(value) : (value == null ? "" : value.toString()));
    }
}
