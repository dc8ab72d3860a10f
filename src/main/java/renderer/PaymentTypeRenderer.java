package renderer;

import converter.PaymentTypeConverter;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the PaymentTypeConverter label of payment type codes (Cash, Check, Online
 * and the withholding taxes). Codes the converter does not know show as they are.
 */
public class PaymentTypeRenderer extends DefaultTableCellRenderer {

    private final PaymentTypeConverter converter = new PaymentTypeConverter();

    @Override
    protected void setValue(Object value) {
        // A null label falls back to the raw code. A null code shows as empty text.
        Object label = converter.convertForward(value);
        setText(label != null ? label.toString() : (value == null ? "" : value.toString()));
    }
}
