/*
 * Adds a forwarder through ForwarderMaster with only its name typed, since the code field is
 * disabled. It then finds the saved row under the FR- code built from LastSeries after the save,
 * and deletes that row.
 */
package form.master;

import javax.swing.JTextField;

import org.junit.Test;

import panel.ForwarderPanel;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Forwarders: a new forwarder is entered in the panel and saved with the next code of Series "FR-".
 */
public class ForwarderMasterTest {

    @Test
    public void addedForwarderGetsTheNextSeriesCode() throws Exception {
        login();
        ForwarderMaster form = open(new ForwarderMaster(), "Forwarders");
        String name = unique("Forwarder ");
        click(form, "addButton");
        ForwarderPanel panel = get(form, "forwarderPanel");
        final JTextField nameField = get(panel, "forwarderNameField");
        assertFalse("the code is not typed", ((JTextField) get(panel, "forwarderCodeField")).isEnabled());
        onEdt(new Runnable() {
            public void run() {
                nameField.setText(name);
            }
        });
        click(form, "saveButton");

        // After the save, LastSeries holds the number just used. For example, 17 gives FR-00017.
        long last = ((Number) sql("SELECT LastSeries FROM series WHERE SeriesCode = 'FR-'")).longValue();
        String code = String.format("FR-%05d", last);
        assertEquals(name, sql("SELECT ForwarderName FROM forwarder WHERE ForwarderCode = ?", code));
        sql("DELETE FROM forwarder WHERE ForwarderCode = ?", code);
    }
}
