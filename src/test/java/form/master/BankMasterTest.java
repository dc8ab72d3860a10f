/*
 * Opens BankMaster as the Bank menu item does and adds two banks in a row. Each time, it checks
 * that the code shown on add and the saved row both take the next BK- series number, and that the
 * series counter advances by one per save. Rows are found and removed by a bank name unique to the
 * test instance.
 */
package form.master;

import entity.Bank;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * BankMaster as Masters > Bank opens it: BankPanel has no typed code, so each added bank is saved
 * under the next code of the "BK-" series.
 */
public class BankMasterTest {

    private BankMaster form;
    /**
     * A unique name per test instance marks this test's banks for tearDown.
     */
    private final String name = unique("Bank ");

    @Before
    public void setUp() throws Exception {
        login();
        form = open(new BankMaster(), "Bank");
    }

    @After
    public void tearDown() throws Exception {
        // Deletes the banks by name; the series counter is not rolled back, so each run keeps
        // advancing it.
        sql("DELETE FROM bank WHERE BankName = ?", name);
    }

    /**
     * Sets the text of a named field inside the form's private bankPanel, on the event thread.
     */
    private void type(String field, final String text) throws Exception {
        final JTextField f = get(get(form, "bankPanel"), field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    /**
     * Reads the last number used by the BK- series counter.
     */
    private long lastSeries() throws Exception {
        return ((Number) sql("SELECT LastSeries FROM series WHERE SeriesCode = 'BK-'")).longValue();
    }

    @Test
    public void addedBanksTakeTheNextSeriesCodes() throws Exception {
        for (int i = 0; i < 2; i++) {
            long last = lastSeries();
            // The code is BK- followed by the next number padded to five digits; for example, a
            // last series of 41 gives BK-00042.
            String expected = String.format("BK-%05d", last + 1);
            click(form, "addButton");
            // The code is assigned as soon as Add is pressed, before anything is saved.
            assertEquals("shown on add", expected, ((Bank) form.fetchEntityFromList()).getBankCode());
            type("bankNameField", name);
            type("branchField", "Branch " + i);
            click(form, "saveButton");
            assertEquals(name, sql("SELECT BankName FROM bank WHERE BankCode = ?", expected));
            assertEquals("Branch " + i, sql("SELECT Branch FROM bank WHERE BankCode = ?", expected));
            // Saving uses up exactly one number; the second round then expects the code after it.
            assertEquals(last + 1, lastSeries());
        }
    }
}
