/*
 * Adds one salesman through the form and checks the stored name and status. The code is made once
 * per test instance, and the row is removed after each test whether or not the save worked.
 */
package form.master;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * SalesmanMaster as Masters > Salesman opens it: a salesman added through SalesmanPanel is saved.
 */
public class SalesmanMasterTest {

    private SalesmanMaster form;
    /**
     * Built when the test instance is created, so setUp, the test and tearDown all use the same
     * code.
     */
    private final String code = unique("SM");

    @Before
    public void setUp() throws Exception {
        login();
        form = open(new SalesmanMaster(), "Salesman");
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when an assertion fails, so a saved row does not stay behind.
        sql("DELETE FROM salesman WHERE SalesManCode = ?", code);
    }

    private void type(String field, final String text) throws Exception {
        final JTextField f = get(get(form, "salesmanPanel"), field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    @Test
    public void addedSalesmanIsSaved() throws Exception {
        click(form, "addButton");
        type("salesManCodeField", code);
        type("salesManNameField", "Juan " + code);
        click(form, "saveButton");
        assertEquals("Juan " + code, sql("SELECT SalesManName FROM salesman WHERE SalesManCode = ?", code));
        assertEquals("A", sql("SELECT Status FROM salesman WHERE SalesManCode = ?", code));
    }
}
