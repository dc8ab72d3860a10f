package editor;

import java.awt.Color;
import java.awt.Component;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Table cell editor for Date columns typed as six digits, MMDDYY (for example 031526 is
 * March 15, 2026). An empty cell gives null and an invalid date keeps the editor open.
 */
public class DateEditor extends DefaultCellEditor {

    private final SimpleDateFormat format = new SimpleDateFormat("MMddyy");
    private final JTextField field;

    public DateEditor() {
        super(new JTextField());
        field = (JTextField) getComponent();
        // Non-lenient parsing rejects 023026 (February 30) instead of rolling it into March.
        format.setLenient(false);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        field.setBorder(new LineBorder(Color.black));
        // A value that is not a Date, null included, opens as an empty field.
        field.setText(value instanceof Date ? format.format((Date) value) : "");
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        return parse();
    }

    @Override
    public boolean stopCellEditing() {
        // Only non-empty text that fails to parse blocks the stop. Clearing the cell is allowed
        // and stores null.
        if (!field.getText().trim().isEmpty() && parse() == null) {
            field.setBorder(new LineBorder(Color.red));
            return false;
        }
        return super.stopCellEditing();
    }

    // Gives null for empty text and for anything that is not exactly six digits forming a date.
    private Date parse() {
        String text = field.getText().trim();
        // The six-digit check rejects extra or missing characters that parsing from a position
        // would not. yy is read within 80 years before and 20 years after the present, so 26 gives
        // 2026.
        if (!text.matches("\\d{6}")) return null;
        return format.parse(text, new ParsePosition(0));
    }
}
