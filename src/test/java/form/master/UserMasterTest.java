/*
 * Fills a new user's text fields and lookups on the User Account panel, then saves twice. With a
 * five-character password the save must show exactly one message mentioning Password and write no
 * row. With six characters it saves, and the stored fields are checked. The user row is deleted in
 * finally.
 */
package form.master;

import java.util.List;

import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * System > User Account: a user added through the panel, with access group and site picked in
 * their lookups, is saved once User.getSaveError accepts it.
 */
public class UserMasterTest {

    private UserMaster form;
    /**
     * Set once the form is open; type and lookup read their components from it, so they can only
     * run after.
     */
    private Object panel;

    private void type(String field, final String text) throws Exception {
        final JTextField f = get(panel, field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    private void lookup(String field, String key) throws Exception {
        final BaseLookup lookup = get(panel, field);
        // The key is picked before the select button is clicked, so the lookup takes that value.
        pick(key);
        onEdt(new Runnable() {
            public void run() {
                // doClick(0) presses the button with a press time of zero milliseconds.
                lookup.getSelectButton().doClick(0);
            }
        });
    }

    @Test
    public void addedUserIsSavedAfterTheSaveErrorIsFixed() throws Exception {
        login();
        form = open(new UserMaster(), "User Account");
        panel = get(form, "userPanel");
        String code = unique("US");
        click(form, "addButton");
        type("userCodeField", code);
        type("passwordField", "abc12");
        type("lastNameField", "Tester");
        type("firstNameField", "Una");
        lookup("groupCodeField", "ADMIN");
        lookup("siteCodeField", "01");
        // Called and dropped, so the list read after the first save holds only that save's
        // messages.
        messages();
        try {
            click(form, "saveButton");
            List<String> shown = messages();
            assertEquals(1, shown.size());
            assertTrue(shown.get(0), shown.get(0).contains("Password"));
            assertNull("a 5-character password is refused", sql("SELECT UserCode FROM user WHERE UserCode = ?", code));

            type("passwordField", "abc123");
            click(form, "saveButton");
            assertEquals("abc123", sql("SELECT Password FROM user WHERE UserCode = ?", code));
            assertEquals("Tester", sql("SELECT LastName FROM user WHERE UserCode = ?", code));
            assertEquals("ADMIN", sql("SELECT GroupCode FROM user WHERE UserCode = ?", code));
            assertEquals("01", sql("SELECT siteCode FROM user WHERE UserCode = ?", code));
        } finally {
            sql("DELETE FROM user WHERE UserCode = ?", code);
        }
    }
}
