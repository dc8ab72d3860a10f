/*
 * Inserts an item group, then through CustomergroupMaster adds a customer group with one discount
 * row for that item group and saves it. It then selects the discount row in an edit, removes it
 * and saves again. The results are checked in customergroup and customergroupdiscount, and both
 * inserted groups are deleted at the end.
 */
package form.master;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import panel.CustomergroupPanel;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Customer groups: a group is saved with the item-group discount rows added through its panel,
 * and a row removed later is deleted with the next save.
 */
public class CustomergroupMasterTest {

    @Test
    public void groupIsSavedWithItsDiscountRowsAndLosesARemovedOne() throws Exception {
        login();
        String itemGroup = unique("CG");
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, CreatedID, CreatedDate) VALUES (?, 'Test group', 2, 'A', 'admin', NOW())", itemGroup);
        String code = unique("G");
        CustomergroupMaster form = open(new CustomergroupMaster(), "Customer Group");
        CustomergroupPanel panel = get(form, "customergroupPanel");

        click(form, "addButton");
        final JTextField codeField = get(panel, "supplierGroupCodeField");
        final JTextField descField = get(panel, "supplierGroupDescField");
        onEdt(new Runnable() {
            public void run() {
                codeField.setText(code);
                descField.setText("Dealers");
            }
        });
        // The item group is picked before plusButton is clicked; the row count right after the
        // click must be one.
        pick(itemGroup);
        click(panel, "plusButton");
        final JTable discounts = get(panel, "customerDiscountTable");
        assertEquals(1, discounts.getRowCount());
        onEdt(new Runnable() {
            public void run() {
                // Column 1 of the discount row is set to -5, and the query below expects it to be
                // stored as the text "-5".
                discounts.setValueAt("-5", 0, 1);
            }
        });
        click(form, "saveButton");
        assertEquals("Dealers", sql("SELECT CustomerGroupDesc FROM customergroup WHERE CustomerGroupCode = ?", code));
        assertEquals("-5", sql("SELECT Discount FROM customergroupdiscount WHERE CustomerGroupCode = ? AND ItemGroupCode = ?", code, itemGroup));

        click(form, "editButton");
        onEdt(new Runnable() {
            public void run() {
                discounts.setRowSelectionInterval(0, 0);
            }
        });
        // With the row selected, minusButton removes it. The second save must then delete its
        // stored row, leaving a count of zero.
        click(panel, "minusButton");
        click(form, "saveButton");
        assertEquals(0L, sql("SELECT COUNT(*) FROM customergroupdiscount WHERE CustomerGroupCode = ?", code));

        sql("DELETE FROM customergroup WHERE CustomerGroupCode = ?", code);
        sql("DELETE FROM itemgroup WHERE ItemGroupCode = ?", itemGroup);
    }
}
