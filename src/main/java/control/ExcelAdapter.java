package control;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Copy and paste between a table and spreadsheets through the system clipboard. Ctrl+C copies
 * the selected cells as tab separated columns and newline separated rows; Ctrl+V pastes such
 * text into the table starting at the first selected cell.
 */
public class ExcelAdapter implements ActionListener {

    private final JTable table;

    public ExcelAdapter(JTable table) {
        this.table = table;
        // WHEN_FOCUSED makes the keys act only while the table itself has focus, not while a cell
        // editor does.
        table.registerKeyboardAction(this, "Copy",
                KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);
        table.registerKeyboardAction(this, "Paste",
                KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        if ("Copy".equals(e.getActionCommand())) {
            StringBuilder sb = new StringBuilder();
            for (int row : table.getSelectedRows()) {
                // Columns are taken from the same selection for every row. The copy is therefore
                // every selected row crossed with every selected column.
                int[] cols = table.getSelectedColumns();
                for (int i = 0; i < cols.length; i++) {
                    Object value = table.getValueAt(row, cols[i]);
                    // Null copies as empty text, so every line keeps the same number of columns.
                    sb.append(i > 0 ? "\t" : "").append(value == null ? "" : value.toString());
                }
                // Every row, the last one included, ends with a newline.
                sb.append("\n");
            }
            StringSelection selection = new StringSelection(sb.toString());
            clipboard.setContents(selection, selection);
        } else if ("Paste".equals(e.getActionCommand())) {
            int startRow = table.getSelectedRow();
            int startCol = table.getSelectedColumn();
            if (startRow == -1 || startCol == -1) {
                return;
            }
            String text;
            try {
                // Clipboard content that is not text, or a clipboard that cannot be read, ends the
                // paste silently.
                text = (String) clipboard.getData(DataFlavor.stringFlavor);
            } catch (Exception ex) {
                return;
            }
            if (table.isEditing()) {
                // An open edit is committed first, so it cannot overwrite a pasted value when the
                // editor stops later.
                table.getCellEditor().stopCellEditing();
            }
            // split drops trailing empty strings, so the newline after a spreadsheet's last row
            // adds no extra row.
            String[] lines = text.split("\r?\n");
            // Rows and columns beyond the table are dropped; a paste never adds rows.
            for (int i = 0; i < lines.length && startRow + i < table.getRowCount(); i++) {
                // Limit -1 keeps trailing empty cells, so "a\t\t" fills three columns.
                String[] values = lines[i].split("\t", -1);
                for (int j = 0; j < values.length && startCol + j < table.getColumnCount(); j++) {
                    setValue(values[j], startRow + i, startCol + j);
                }
            }
        }
    }

    /**
     * Only editable cells take a value. Like JTable's own editor, the text is turned into the
     * column's class through its String constructor; text that does not convert is skipped.
     */
    private void setValue(String text, int row, int col) {
        if (!table.isCellEditable(row, col)) {
            return;
        }
        try {
            Class<?> type = table.getColumnClass(col);
            // Object columns take the raw text. Other classes need a public String constructor and
            // get trimmed text. Empty text in a numeric column throws, so that cell is left
            // unchanged.
            Object value = type == Object.class ? text : type.getConstructor(String.class).newInstance(text.trim());
            table.setValueAt(value, row, col);
        } catch (Exception ex) {
        }
    }
}
