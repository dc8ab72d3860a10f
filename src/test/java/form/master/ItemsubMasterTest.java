/*
 * Runs add, edit and delete on one item class through the form's buttons and reads each result
 * back from the itemsub table; all steps share one code, so their order matters.
 */
package form.master;

import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Item > Item Class: a class is added, edited and deleted.
 */
public class ItemsubMasterTest {

    @Test
    public void addEditDelete() throws Exception {
        login();
        ItemsubMaster form = open(new ItemsubMaster(), "Item Class");
        // The code and description fields are taken from the panel the form holds as brandPanel.
        Object panel = get(form, "brandPanel");
        final JTextField code = get(panel, "itemSubCodeField");
        final JTextField desc = get(panel, "itemSubDescField");
        final String sub = unique("CL");
        click(form, "addButton");
        onEdt(new Runnable() {
            public void run() {
                code.setText(sub);
                desc.setText("Class " + sub);
            }
        });
        click(form, "saveButton");
        assertEquals("Class " + sub, sql("SELECT ItemsubDesc FROM itemsub WHERE ItemsubCode = ?", sub));
        // A new class is expected to be stored with status A without the test setting it.
        assertEquals("A", sql("SELECT Status FROM itemsub WHERE ItemsubCode = ?", sub));

        click(form, "editButton");
        onEdt(new Runnable() {
            public void run() {
                desc.setText("Renamed " + sub);
            }
        });
        click(form, "saveButton");
        assertEquals("Renamed " + sub, sql("SELECT ItemsubDesc FROM itemsub WHERE ItemsubCode = ?", sub));

        click(form, "deleteButton");
        assertNull(sql("SELECT ItemsubCode FROM itemsub WHERE ItemsubCode = ?", sub));
        // After a successful delete the form's entity manager must not be left in a transaction.
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
    }
}
