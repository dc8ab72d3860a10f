package renderer;

import converter.TransactionStatusConverter;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the TransactionStatusConverter label of document status codes (A Posted, C Cancelled,
 * N Draft). Codes the converter does not know, such as O, show as they are.
 */
public class TransactionStatusRenderer extends DefaultTableCellRenderer {

    private final TransactionStatusConverter converter = new TransactionStatusConverter();

    @Override
    protected void setValue(Object value) {
        // When the converter gives no label, the raw status code is shown. A null code shows as
        // empty text.
        Object label = converter.convertForward(value);
        setText(label != null ? label.toString() : (value == null ? "" : value.toString()));
    }
}
