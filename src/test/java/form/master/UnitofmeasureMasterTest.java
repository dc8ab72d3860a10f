/*
 * Adds one unit of measure through the panel's code and description fields, checks the saved
 * description, and removes the row in finally.
 */
package form.master;

import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Item > Unit of Measure: a unit added through the panel is saved.
 */
public class UnitofmeasureMasterTest {

    @Test
    public void addedUnitIsSaved() throws Exception {
        login();
        UnitofmeasureMaster form = open(new UnitofmeasureMaster(), "Unit of Measure");
        Object panel = get(form, "unitofmeasurePanel");
        final JTextField code = get(panel, "unitOfMeasureCodeField");
        final JTextField desc = get(panel, "unitOfMeasureDescField");
        final String unit = unique("U");
        click(form, "addButton");
        // Both fields are set in one onEdt call, before the save reads them.
        onEdt(new Runnable() {
            public void run() {
                code.setText(unit);
                desc.setText("Test Box");
            }
        });
        click(form, "saveButton");
        try {
            // The row is looked up by the unique code, so rows from other runs cannot match.
            assertEquals("Test Box", sql("SELECT UnitOfMeasureDesc FROM unitofmeasure WHERE UnitOfMeasureCode = ?", unit));
        } finally {
            sql("DELETE FROM unitofmeasure WHERE UnitOfMeasureCode = ?", unit);
        }
    }
}
