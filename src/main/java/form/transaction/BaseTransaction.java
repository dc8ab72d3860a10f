package form.transaction;

import converter.PaymentTypeConverter;

import entity.Series;

import form.BaseForm;
import form.master.BaseMaster;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.LockModeType;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.QuantityRenderer;
import renderer.TransactionStatusRenderer;

/**
 * Base of the document entry forms: everything of BaseMaster plus the print and post buttons,
 * document numbering, row reselection and detail columns switched by header name.
 */
public class BaseTransaction extends BaseMaster {

    /**
     * Transactions show document status labels (Posted, Draft, Cancelled) instead of the master
     * Active/Inactive ones.
     */
    protected TransactionStatusRenderer statusRenderer = new TransactionStatusRenderer();
    protected QuantityRenderer quantityRenderer = new QuantityRenderer();
    protected PaymentTypeConverter paymentTypeConverter = new PaymentTypeConverter();

    private BindingGroup baseBindingGroup;
    private JButton basePrintButton;
    private JButton basePostButton;
    /**
     * Minimum, maximum and preferred width of each hidden column, restored by showColumn.
     */
    private final Map<TableColumn, int[]> hiddenColumns = new HashMap<TableColumn, int[]>();

    /**
     * The binding group whose table bindings enableColumn switches.
     */
    protected void setBaseBindingGroup(BindingGroup baseBindingGroup) {
        this.baseBindingGroup = baseBindingGroup;
    }

    /**
     * The button keeps its own listener; the base only disables it while a record is open.
     */
    protected void setBasePrintButton(JButton basePrintButton) {
        this.basePrintButton = basePrintButton;
    }

    protected void setBasePostButton(JButton basePostButton) {
        this.basePostButton = basePostButton;
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        // Print and post are enabled only in NORMAL state, so neither can act on a record that is
        // still being added or edited.
        enableComponent(basePrintButton, formState == BaseForm.FormState.NORMAL);
        enableComponent(basePostButton, formState == BaseForm.FormState.NORMAL);
    }

    /**
     * Selects a row of the base table. Selecting the row that is already selected still runs
     * rowSelectionChanged, so this reloads the current record's details.
     */
    protected void selectRow(int row) {
        // Selecting the row that is already selected fires no selection event, so the reload is
        // called directly. -1 always goes to the table, so the selection is cleared.
        if (row != -1 && baseTable.getSelectedRow() == row) {
            rowSelectionChanged();
        } else {
            selectRow(baseTable, row);
        }
    }

    /**
     * Makes the column with this header editable or read-only, through the editable flag of its
     * column binding in the table's JTableBinding. Names with no such column are ignored.
     */
    protected void enableColumn(JTable table, String columnName, boolean editable) {
        if (baseBindingGroup == null) {
            return;
        }
        for (Binding binding : baseBindingGroup.getBindings()) {
            if (binding instanceof JTableBinding && binding.getTargetObject() == table) {
                for (Object column : ((JTableBinding) binding).getColumnBindings()) {
                    JTableBinding.ColumnBinding columnBinding = (JTableBinding.ColumnBinding) column;
                    // Every column binding with this name changes, not only the first one.
                    if (columnName.equals(columnBinding.getColumnName())) {
                        columnBinding.setEditable(editable);
                    }
                }
            }
        }
    }

    /**
     * Hides the column with this header by shrinking it to zero width. The column stays in the
     * model, so showColumn can bring it back.
     */
    protected void hideColumn(JTable table, String columnName) {
        TableColumn column = findColumn(table, columnName);
        // A second hide would save the zero widths over the real ones, and showColumn could then
        // never restore them.
        if (column != null && !hiddenColumns.containsKey(column)) {
            // Stored in the order {min, max, preferred}; showColumn reads them back by these
            // indexes.
            hiddenColumns.put(column, new int[] {column.getMinWidth(), column.getMaxWidth(), column.getPreferredWidth()});
            // Min is lowered before max, because TableColumn clamps the widths to the current min
            // and max range.
            column.setMinWidth(0);
            column.setMaxWidth(0);
            column.setPreferredWidth(0);
        }
    }

    /**
     * Restores a column hidden by hideColumn. Visible columns and headers not in the column model
     * are left alone.
     */
    protected void showColumn(JTable table, String columnName) {
        TableColumn column = findColumn(table, columnName);
        if (column != null && hiddenColumns.containsKey(column)) {
            int[] widths = hiddenColumns.remove(column);
            // Max is raised first, so min never exceeds max along the way. Preferred is set last,
            // so it is clamped to the restored range.
            column.setMaxWidth(widths[1]);
            column.setMinWidth(widths[0]);
            column.setPreferredWidth(widths[2]);
        }
    }

    private TableColumn findColumn(JTable table, String columnName) {
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            // Matches the header text, with a null header read as "null". Only the first column
            // with that header is used.
            if (columnName.equals(String.valueOf(column.getHeaderValue()))) {
                return column;
            }
        }
        return null;
    }

    /**
     * The next document number for prefix, site and the two-digit year of date, e.g. "CR01-2600001"
     * for prefix "CR", site "01" and a date in 2026. The counter is the Series row keyed
     * prefix + siteCode + "-" + yy, read with a lock and created on first use; the number is that
     * key followed by the counter padded to 5 digits. Runs inside the save transaction, so the
     * counter advances only when the save commits.
     */
    protected String generateTransactionSeries(String prefix, String siteCode, Date date) {
        // The two-digit year comes from date, so date must not be null; e.g. prefix "CR", site
        // "01" and a date in 2026 give the key "CR01-26".
        String key = prefix + siteCode + "-" + new SimpleDateFormat("yy").format(date);
        // The write lock makes a second save with the same key wait until this transaction ends,
        // so two saves never read the same counter value.
        Series series = baseEntityManager.find(Series.class, key, LockModeType.PESSIMISTIC_WRITE);
        if (series == null) {
            series = new Series();
            series.setSeriesCode(key);
            // The key length plus the 5 padded digits, e.g. 7 + 5 = 12 for "CR01-26", which is the
            // length of "CR01-2600001".
            series.setSeriesLength(key.length() + 5);
            baseEntityManager.persist(series);
        }
        series.setLastSeries(series.getLastSeries() + 1L);
        // %05d pads to at least five digits. Past 99999 the number gets a sixth digit and is
        // longer than seriesLength.
        return key + String.format("%05d", series.getLastSeries());
    }
}
