/*
 * Adds a transaction type through the form's own text fields and checks the stored series code and
 * description; tearDown deletes the row by the per-instance code after each test.
 */
package form.master;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * TransactionTypeMaster as System > Transaction Type opens it: a type added through the form's own
 * fields is saved.
 */
public class TransactionTypeMasterTest {

    private TransactionTypeMaster form;
    private final String code = unique("TT");

    @Before
    public void setUp() throws Exception {
        login();
        form = open(new TransactionTypeMaster(), "Transaction Type");
    }

    @After
    public void tearDown() throws Exception {
        sql("DELETE FROM transactiontype WHERE TypeCode = ?", code);
    }

    private void type(String field, final String text) throws Exception {
        // Here the fields are read from the form itself, not from a panel as in the other master
        // tests.
        final JTextField f = get(form, field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    @Test
    public void addedTypeIsSaved() throws Exception {
        click(form, "addButton");
        type("typeCodeField", code);
        // TS is only text typed into the field, and the test expects it stored unchanged.
        type("seriesCodeField", "TS");
        type("descriptionField", "Test type");
        click(form, "saveButton");
        assertEquals("TS", sql("SELECT SeriesCode FROM transactiontype WHERE TypeCode = ?", code));
        assertEquals("Test type", sql("SELECT Description FROM transactiontype WHERE TypeCode = ?", code));
    }
}
