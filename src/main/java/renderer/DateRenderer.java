package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows dates, including JDBC dates and timestamps, in the application format MM/dd/yyyy. Other
 * values show as they are.
 */
public class DateRenderer extends DefaultTableCellRenderer {

    /**
     * java.sql.Date and Timestamp extend Date and are formatted here too, and the time of day is
     * dropped.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

    @Override
    protected void setValue(Object value) {
        // A null cell shows as empty text.
        setText(value instanceof Date ? format.format((Date) value) : (value == null ? "" : value.toString()));
    }
}
