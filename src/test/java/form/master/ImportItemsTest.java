/*
 * Pastes tab-separated lines into the ImportItems table and saves them as new items. setUp creates
 * a series, an item group tied to it, and an item class with the same unique code as the group. It
 * then formats and opens the form, filters the list on Item Code with that code, records the row
 * count and presses Add. Each test pastes into the row after the existing ones. One test checks
 * the saved items, their series codes and their per-site rows; the other two check that a bad row
 * stops the whole save with a message naming the row.
 */
package form.master;

import common.FormatComponents;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Item List: rows pasted from a spreadsheet are saved as new items with ItemMaster's checks, and a
 * bad row stops the save.
 */
public class ImportItemsTest {

    private ImportItems form;
    private JTable table;
    private String group;
    /**
     * The row count after filtering and before Add. The first pasted row goes at this index.
     */
    private int rows;

    @Before
    public void setUp() throws Exception {
        login();
        group = unique("IG");
        // The series code is the group code plus "-", with a length of group.length() + 6, so five
        // digits follow the dash. For a group "IGx", the first code is IGx-00001.
        sql("INSERT INTO series (SeriesCode, SeriesLength, LastSeries, CreatedID, CreatedDate) VALUES (?, ?, 0, 'admin', NOW())", group + "-", group.length() + 6);
        // The item group takes this series, so new items in it are numbered from the series.
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, SeriesCode, CreatedID, CreatedDate) VALUES (?, 'Import group', 2, 'A', ?, 'admin', NOW())", group, group + "-");
        sql("INSERT INTO itemsub (ItemsubCode, ItemsubDesc, Status, CreatedID, CreatedDate) VALUES (?, 'Import class', 'A', 'admin', NOW())", group);
        // As MainMDI.showMenu opens the Item List.
        form = new ImportItems();
        FormatComponents.format(form.getComponents());
        open(form, "Item List");
        table = get(form, "itemTable");
        // Only this test's items are listed.
        final JComboBox combo = get(form, "filterComboBox");
        final JTextField text = get(form, "filterField");
        onEdt(new Runnable() {
            public void run() {
                combo.setSelectedItem("Item Code");
                text.setText(group);
            }
        });
        click(form, "filterButton");
        rows = table.getRowCount();
        click(form, "addButton");
        messages();
    }

    /** Pastes the lines (tab separated cells) with Ctrl+V into the first new row, from Description on. */
    private void paste(String... lines) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append("\n");
        }
        final StringSelection selection = new StringSelection(text.toString());
        onEdt(new Runnable() {
            public void run() {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
                // Selects column 1 of the first new row, so the pasted cells start at Description.
                // The table's own Ctrl+V action is then invoked directly and reads the clipboard
                // set above.
                table.changeSelection(rows, 1, false, false);
                table.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, false))
                        .actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "Paste"));
            }
        });
    }

    private String line(String description, String group) {
        // The cells after Description are item group, class (the field group, inserted as an item
        // class), unit PCS, selling price 12.5 and cost 7. The group parameter shadows the field,
        // so a test can pass a group that does not exist.
        return description + "\t" + group + "\t" + this.group + "\tPCS\t12.5\t7";
    }

    @Test
    public void pastedRowsAreSavedAsNewItems() throws Exception {
        paste(line(group + " first", group), line(group + " second", group));
        assertEquals("two rows and a blank one", rows + 3, table.getRowCount());
        click(form, "saveButton");
        assertEquals("[]", messages().toString());

        // Codes follow the paste order: the first row takes 00001 and the second 00002.
        assertEquals(group + "-00001", sql("SELECT ItemCode FROM item WHERE ItemSpecs = ?", group + " first"));
        assertEquals(group + "-00002", sql("SELECT ItemCode FROM item WHERE ItemSpecs = ?", group + " second"));
        assertEquals(group, sql("SELECT ItemsubCode FROM item WHERE ItemCode = ?", group + "-00001"));
        assertEquals("PCS", sql("SELECT UseUnit FROM item WHERE ItemCode = ?", group + "-00001"));
        assertEquals(12.5, sql("SELECT SellingPrice FROM item WHERE ItemCode = ?", group + "-00001"));
        assertEquals(7.0, sql("SELECT Cost FROM item WHERE ItemCode = ?", group + "-00001"));
        // The second item must get one itemsite row for each row in site.
        assertEquals(sql("SELECT COUNT(*) FROM site"), sql("SELECT COUNT(*) FROM itemsite WHERE ItemCode = ?", group + "-00002"));
        assertEquals("the blank row is gone", rows + 2, table.getRowCount());
    }

    @Test
    public void aRowWithAnUnknownGroupStopsTheSave() throws Exception {
        // The second line names a group that does not exist.
        paste(line(group + " first", group), line(group + " second", "NO" + group));
        click(form, "saveButton");
        assertEquals("[Row # 2: Item group NO" + group + " does not exist.]", messages().toString());
        // No item is saved, not even the valid first row.
        assertEquals(0L, sql("SELECT COUNT(*) FROM item WHERE ItemGroupCode = ?", group));
        assertTrue("the rows stay open", ((JButton) get(form, "saveButton")).isEnabled());
        click(form, "cancelButton");
        // Cancel drops the pasted rows and returns the table to the filtered count.
        assertEquals(rows, table.getRowCount());
    }

    @Test
    public void aDescriptionAnotherItemHasStopsTheSave() throws Exception {
        // An existing item already has this ItemSpecs, so the pasted row 1 repeats a description.
        // Afterwards the count stays at one, which is the inserted item.
        sql("INSERT INTO item (ItemCode, ItemSpecs, Status, ItemGroupCode, BuyUnit, UseUnit, CreatedID, CreatedDate) VALUES (?, ?, 'A', ?, 'PCS', 'PCS', 'admin', NOW())", group + "-X", group + " taken", group);
        paste(line(group + " taken", group));
        click(form, "saveButton");
        assertEquals("[Row # 1: Item Description already exist!]", messages().toString());
        assertEquals(1L, sql("SELECT COUNT(*) FROM item WHERE ItemGroupCode = ?", group));
    }
}
