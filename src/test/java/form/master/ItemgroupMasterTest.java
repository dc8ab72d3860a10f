/*
 * Drives the Item Group form through its buttons and checks each step by reading single values
 * back from the itemgroup table. The first test runs add, edit and delete on one code, so each
 * step depends on the row the step before left. The second test inserts a group and an item that
 * points at it, then expects the delete to be refused with a message and no open transaction.
 */
package form.master;

import entity.Itemgroup;

import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Item > Item Group: a group is added under the I- series, edited and deleted; a group that items
 * use is kept.
 */
public class ItemgroupMasterTest {

    /**
     * Assigned by each test through open; type and select read the panel, list and table from it,
     * so it must be set before either is called.
     */
    private ItemgroupMaster form;

    @Before
    public void setUp() throws Exception {
        login();
    }

    private void type(String field, final String text) throws Exception {
        // The text field sits inside the form's itemGroupPanel, so two lookups by name are
        // chained.
        final JTextField f = get(get(form, "itemGroupPanel"), field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    private void select(final String code) throws Exception {
        final List<Itemgroup> list = get(form, "itemgroupList");
        final JTable table = get(form, "itemGroupTable");
        onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    if (code.equals(list.get(i).getItemGroupCode())) {
                        // The loop index is a model row; converting it selects the right view row
                        // even if the table is sorted or filtered.
                        int row = table.convertRowIndexToView(i);
                        table.setRowSelectionInterval(row, row);
                    }
                }
            }
        });
        // Confirms the form now reports this code as its current entity, so the delete that
        // follows acts on this group.
        assertEquals(code, ((Itemgroup) form.fetchEntityFromList()).getItemGroupCode());
    }

    @Test
    public void addEditDelete() throws Exception {
        form = open(new ItemgroupMaster(), "Item Group");
        String code = unique("GR");
        click(form, "addButton");
        type("itemGroupCodeField", code);
        type("itemGroupDescField", "Group " + code);
        click(form, "saveButton");
        assertEquals("Group " + code, sql("SELECT ItemGroupDesc FROM itemgroup WHERE ItemGroupCode = ?", code));
        // The test never sets a series, yet a new group is expected to be stored under I-.
        assertEquals("I-", sql("SELECT SeriesCode FROM itemgroup WHERE ItemGroupCode = ?", code));

        click(form, "editButton");
        type("itemGroupDescField", "Renamed " + code);
        click(form, "saveButton");
        assertEquals("Renamed " + code, sql("SELECT ItemGroupDesc FROM itemgroup WHERE ItemGroupCode = ?", code));

        // Selecting by code makes the delete act on this group rather than on whatever row is
        // current.
        select(code);
        click(form, "deleteButton");
        assertNull(sql("SELECT ItemGroupCode FROM itemgroup WHERE ItemGroupCode = ?", code));
    }

    @Test
    public void groupUsedByAnItemIsNotDeleted() throws Exception {
        String code = unique("GU");
        String item = unique("IU");
        sql("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, Status, SeriesCode, CreatedID, CreatedDate) VALUES (?, ?, 2, 'A', 'I-', 'admin', NOW())", code, "Used " + code);
        sql("INSERT INTO item (ItemCode, ItemSpecs, ItemGroupCode, BuyUnit, UseUnit, Status, type, CreatedID, CreatedDate) VALUES (?, ?, ?, 'PCS', 'PCS', 'A', 'I', 'admin', NOW())", item, "Specs " + item, code);
        form = open(new ItemgroupMaster(), "Item Group");
        select(code);
        // Called once and its result dropped, so the comparison after the delete sees only what
        // the delete shows.
        messages();
        click(form, "deleteButton");
        assertEquals("[Itemgroup is being used in Item " + item + "]", messages().toString());
        assertEquals(code, sql("SELECT ItemGroupCode FROM itemgroup WHERE ItemGroupCode = ?", code));
        // A refused delete must not leave the form's entity manager inside a transaction.
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
        sql("DELETE FROM item WHERE ItemCode = ?", item);
        sql("DELETE FROM itemgroup WHERE ItemGroupCode = ?", code);
    }
}
