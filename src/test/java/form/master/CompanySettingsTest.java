/*
 * Tests the Company Settings form, which edits a single settings row, PrimaryKey 1. setUp saves
 * that row's text columns and its logo, and tearDown writes them back, so the test's edits do not
 * outlast it. The test fills the fields on the event thread, chooses a logo through chooseLogo,
 * saves, and checks the row by SQL. It then opens a new form to confirm that every value loads
 * again.
 */
package form.master;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * System > Company Settings: name, address, e-mail settings and logo are saved to the settings row
 * and show again when the form is opened anew. The row's values are put back afterwards.
 */
public class CompanySettingsTest {

    /**
     * Columns that setUp saves and tearDown restores one by one. They must match the order used to
     * fill original.
     */
    private static final String[] COLUMNS = {"CompanyName", "CompanyAddress", "Email", "Password", "Host", "Port"};
    private final Object[] original = new Object[COLUMNS.length];
    /**
     * Logo read as hex text so that tearDown can write it back unchanged with UNHEX.
     */
    private Object originalLogo;

    @Before
    public void setUp() throws Exception {
        login();
        for (int i = 0; i < COLUMNS.length; i++)
            original[i] = sql("SELECT " + COLUMNS[i] + " FROM settings WHERE PrimaryKey = 1");
        originalLogo = sql("SELECT HEX(Logo) FROM settings WHERE PrimaryKey = 1");
    }

    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < COLUMNS.length; i++)
            sql("UPDATE settings SET " + COLUMNS[i] + " = ? WHERE PrimaryKey = 1", original[i]);
        // Writes the saved hex back through UNHEX.
        sql("UPDATE settings SET Logo = UNHEX(?) WHERE PrimaryKey = 1", originalLogo);
    }

    private void type(CompanySettings form, String field, final String text) throws Exception {
        final JTextField f = get(form, field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
                // A formatted field such as the port only takes typed text as its value once the
                // edit is committed. Text that does not parse fails the test.
                if (f instanceof JFormattedTextField) {
                    try {
                        ((JFormattedTextField) f).commitEdit();
                    } catch (java.text.ParseException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * Reads the field's text directly, for checking a newly opened form.
     */
    private String text(CompanySettings form, String field) throws Exception {
        return ((JTextField) get(form, field)).getText();
    }

    /** Double-clicks the logo and chooses the file in the chooser that opens, or picks it and cancels. */
    private void chooseLogo(final CompanySettings form, final File file, final boolean approve) throws Exception {
        // The chooser thread stops after the first window that shows a JFileChooser, or after
        // about 10 seconds of polling. It is not joined, so this method returns once the
        // double-click has been dispatched.
        Thread chooser = new Thread(new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < 200; i++) {
                        Thread.sleep(50);
                        for (Window w : Window.getWindows()) {
                            // Searches every window, not only dialogs, for a file chooser.
                            final JFileChooser c = find((Container) w, JFileChooser.class);
                            if (w.isShowing() && c != null) {
                                onEdt(new Runnable() {
                                    public void run() {
                                        c.setSelectedFile(file);
                                        if (approve) {
                                            c.approveSelection();
                                        } else {
                                            c.cancelSelection();
                                        }
                                    }
                                });
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Daemon, so a chooser that never shows does not keep the test JVM running.
        chooser.setDaemon(true);
        chooser.start();
        final Component logo = get(form, "logoField");
        onEdt(new Runnable() {
            public void run() {
                // Double-click (click count 2) with the left button given explicitly.
                logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
            }
        });
    }

    @Test
    public void editedSettingsReadBackAfterReopening() throws Exception {
        File png = File.createTempFile("logo", ".png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        String name = unique("Company ");

        CompanySettings form = open(new CompanySettings(), "Company Settings");
        // Fields stay disabled until Edit is clicked; this check confirms that editing is now on.
        click(form, "editButton");
        assertTrue(((Component) get(form, "companyNameField")).isEnabled());
        type(form, "companyNameField", name);
        type(form, "companyAddressField", "1 Harbour Road");
        type(form, "emailField", "sales@example.com");
        type(form, "passwordField", "secret");
        type(form, "hostField", "smtp.example.com");
        type(form, "portField", "587");
        chooseLogo(form, png, true);
        chooseLogo(form, File.createTempFile("cancelled", ".png"), false);
        click(form, "saveButton");
        // Saving makes the fields disabled again.
        assertFalse(((Component) get(form, "companyNameField")).isEnabled());
        assertEquals(name, sql("SELECT CompanyName FROM settings WHERE PrimaryKey = 1"));
        // The port is stored as a number, so it is compared as an int.
        assertEquals(587, ((Number) sql("SELECT Port FROM settings WHERE PrimaryKey = 1")).intValue());
        // The stored logo's length must equal the size of the PNG file that was approved.
        assertEquals(png.length(), ((Number) sql("SELECT LENGTH(Logo) FROM settings WHERE PrimaryKey = 1")).longValue());

        CompanySettings reopened = open(new CompanySettings(), "Company Settings");
        assertEquals(name, text(reopened, "companyNameField"));
        assertEquals("1 Harbour Road", text(reopened, "companyAddressField"));
        assertEquals("sales@example.com", text(reopened, "emailField"));
        assertEquals("secret", text(reopened, "passwordField"));
        assertEquals("smtp.example.com", text(reopened, "hostField"));
        assertEquals("587", text(reopened, "portField"));
        // A width of 4 matches the 4 × 3 image written at the start.
        assertEquals(4, ((JLabel) get(reopened, "logoField")).getIcon().getIconWidth());
    }
}
