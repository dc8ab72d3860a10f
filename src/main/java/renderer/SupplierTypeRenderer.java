package renderer;

import converter.SupplierTypeConverter;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the SupplierTypeConverter label of supplier and customer type codes (L Local,
 * I Imported). Codes the converter does not know show as they are.
 */
public class SupplierTypeRenderer extends DefaultTableCellRenderer {

    private final SupplierTypeConverter converter = new SupplierTypeConverter();

    @Override
    protected void setValue(Object value) {
        // When the converter gives no label, the raw code is shown. A null code shows as empty
        // text.
        Object label = converter.convertForward(value);
        setText(label != null ? label.toString() : (value == null ? "" : value.toString()));
    }
}
