package form.transaction;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

public class QuotationEntryTest {

    private QuotationEntry form;
    private String item;

    @Before
    public void setUp() throws Exception {
        login();
        item = SalesRows.item(120);
        form = open(new QuotationEntry(), "Quotation");
    }

    @Test
    public void newQuotationIsSaved() throws Exception {
        click(form, "addButton");
        pick(item);
        click(form, "addDetailButton");
        final JTable lines = get(form, "withdrawalTable");
        onEdt(new Runnable() {
            public void run() {
                lines.setValueAt(3.0, 0, 1);
            }
        });
        click(form, "saveButton");
        System.out.println(messages());
        String number = (String) sql("SELECT SalesOrderNo FROM salesorder WHERE ItemCode = ?", item);
        System.out.println(number);
        assertNotNull(number);
    }
}
