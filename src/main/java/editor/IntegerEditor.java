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
 * Table cell editor for Integer columns such as the line sequence. The text is parsed with the
 * given DecimalFormat pattern; an empty cell gives null and anything but a whole number keeps the
 * editor open.
 */
public class IntegerEditor extends DefaultCellEditor {

    private final DecimalFormat format;
    private final JTextField field;

    public IntegerEditor(String pattern) {
        super(new JTextField());
        field = (JTextField) getComponent();
        field.setHorizontalAlignment(JTextField.RIGHT);
        format = new DecimalFormat(pattern);
        // Integer-only parsing stops at the decimal separator, so "12.5" ends at index 2 of 4 and
        // parse() rejects it instead of truncating it to 12.
        format.setParseIntegerOnly(true);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Each edit starts with a black border, which clears the red one left by a refused stop.
        field.setBorder(new LineBorder(Color.black));
        field.setText(value instanceof Number ? format.format(value) : "");
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        Number number = parse();
        return number == null ? null : Integer.valueOf(number.intValue());
    }

    @Override
    public boolean stopCellEditing() {
        // Blank text is let through so a cell can be cleared to null. Only non-blank text that
        // fails to parse keeps the editor open.
        if (!field.getText().trim().isEmpty() && parse() == null) {
            field.setBorder(new LineBorder(Color.red));
            return false;
        }
        return super.stopCellEditing();
    }

    // Gives null for empty text and for text that is not entirely a whole number.
    private Number parse() {
        String text = field.getText().trim();
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(text, position);
        // The whole trimmed text must be consumed. "12a" parses as 12 but stops at index 2 of 3,
        // so it gives null.
        return position.getIndex() == text.length() ? number : null;
    }
}
