package editor;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParsePosition;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Table cell editor for Double columns. The text is parsed with the given DecimalFormat pattern;
 * an empty cell gives null and text that does not parse keeps the editor open.
 */
public class DoubleEditor extends DefaultCellEditor {

    private final DecimalFormat format;
    private final JTextField field;

    public DoubleEditor(String pattern) {
        super(new JTextField());
        field = (JTextField) getComponent();
        field.setHorizontalAlignment(JTextField.RIGHT);
        format = new DecimalFormat(pattern);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.setBorder(new LineBorder(Color.black));
        // The pattern's decimals are a minimum here, so opening and leaving a cell never rounds it.
        DecimalFormat shown = (DecimalFormat) format.clone();
        // The clone leaves the parsing format untouched. With the pattern #,##0.00, 1.2345 opens
        // as 1.2345 rather than 1.23, and 1.5 still opens as 1.50.
        shown.setMaximumFractionDigits(Math.max(shown.getMaximumFractionDigits(), 10));
        field.setText(value instanceof Number ? shown.format(value) : "");
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        Number number = parse();
        // parse gives a Long for whole numbers, so the value is always converted to Double.
        return number == null ? null : Double.valueOf(number.doubleValue());
    }

    @Override
    public boolean stopCellEditing() {
        // Empty text is accepted and stores null.
        if (!field.getText().trim().isEmpty() && parse() == null) {
            field.setBorder(new LineBorder(Color.red));
            return false;
        }
        return super.stopCellEditing();
    }

    // Gives null for empty text and for text that is not entirely a number.
    private Number parse() {
        String text = field.getText().trim();
        ParsePosition position = new ParsePosition(0);
        // Parsing stops at the first character it cannot use, so the index check rejects trailing
        // text: "12abc" reads 12 but is refused. Empty text gives null.
        Number number = format.parse(text, position);
        return position.getIndex() == text.length() ? number : null;
    }
}
