package editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Table cell editor for discount strings. The text is space-separated tokens that the entities
 * parse: percentages such as "-5 -3", a peso amount marked with P such as "-P3", or a single
 * positive flat amount. The value is upper-cased with single spaces; a token that is not a number
 * keeps the editor open.
 */
public class DiscountEditor extends DefaultCellEditor {

    private final JTextField field;

    public DiscountEditor() {
        super(new JTextField());
        field = (JTextField) getComponent();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The border is reset to black on every start, so a red border from a rejected value does
        // not carry over.
        field.setBorder(new LineBorder(Color.black));
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        // The entities split on single spaces, so runs of spaces are collapsed.
        return field.getText().trim().replaceAll("\\s+", " ").toUpperCase();
    }

    @Override
    public boolean stopCellEditing() {
        String text = (String) getCellEditorValue();
        // Each token is an optional sign, an optional P, and digits with at most one decimal
        // point. "-P3.5 -5" passes, while "5%", "-" and "1." do not. A lower-case p passes because
        // the text is upper-cased first.
        if (!text.isEmpty() && !text.matches("[+-]?P?\\d*\\.?\\d+( [+-]?P?\\d*\\.?\\d+)*")) {
            field.setBorder(new LineBorder(Color.red));
            return false;
        }
        return super.stopCellEditing();
    }
}
