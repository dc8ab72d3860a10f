package form.report;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.text.SimpleDateFormat;

/**
 * Base of the report forms: the shared BaseForm registration and result sets, the date format
 * for SQL date literals and copying the result table to the clipboard.
 */
public class BaseReport extends BaseForm {

    /**
     * SimpleDateFormat is not thread-safe, so use this instance from one thread only, such as the
     * event thread.
     */
    protected SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Copies the base table as shown (visible columns and rows in view order) with its headers,
     * tab-separated with one line per row, so it pastes into a spreadsheet.
     */
    protected void copyToClipboard() {
        StringBuilder text = new StringBuilder();
        for (int column = 0; column < baseTable.getColumnCount(); column++) {
            text.append(column > 0 ? "\t" : "").append(baseTable.getColumnName(column));
        }
        text.append('\n');
        for (int row = 0; row < baseTable.getRowCount(); row++) {
            for (int column = 0; column < baseTable.getColumnCount(); column++) {
                Object value = baseTable.getValueAt(row, column);
                // A null cell is copied as an empty field, so the tabs still line up with the
                // header.
                text.append(column > 0 ? "\t" : "").append(value == null ? "" : value.toString());
            }
            text.append('\n');
        }
        StringSelection selection = new StringSelection(text.toString());
        // The selection is also its own clipboard owner, so nothing else has to be told when a
        // later copy replaces it.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
