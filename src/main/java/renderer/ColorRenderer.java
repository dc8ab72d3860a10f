package renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for every column of the customer and supplier lookups. A row whose hidden column 3 is
 * 1 (the customer is also a supplier, or the reverse) gets a highlighted background.
 */
public class ColorRenderer extends DefaultTableCellRenderer {

    private static final Color HIGHLIGHT = new Color(255, 255, 180);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Sets the text and, for a selected row, the selection colours, which are left as they
        // are.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // String.valueOf matches both the number 1 and the text "1". A null flag becomes "null"
        // and is not highlighted.
        if (!isSelected) {
            // Read from the model, so sorting and hidden columns do not shift the flag.
            Object flag = table.getModel().getValueAt(table.convertRowIndexToModel(row), 3);
            // Set on every call, because the renderer keeps the last background it was given.
            setBackground("1".equals(String.valueOf(flag)) ? HIGHLIGHT : table.getBackground());
        }
        // The same component is reused for every cell.
        return this;
    }
}
