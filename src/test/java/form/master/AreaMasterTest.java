/*
 * Drives the company form that AreaMaster opens as "Company", to add a company and load its logo.
 * setUp finds a two-character area code that is not yet in use, and tearDown deletes that row. The
 * test fills the AreaPanel fields on the event thread and loads the logo through loadLogo, once
 * approved and once cancelled. It then saves and checks the stored name, address and logo size by
 * SQL.
 */
package form.master;

import control.ImageFileChooser;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * AreaMaster as System > Company opens it: a company added through AreaPanel, its logo loaded
 * with the image chooser, is saved.
 */
public class AreaMasterTest {

    private AreaMaster form;
    /**
     * Free area code chosen in setUp; tearDown deletes the row with this code.
     */
    private String code;

    @Before
    public void setUp() throws Exception {
        login();
        // Area codes are exactly two characters, so a free one is looked for.
        do {
            // Takes the last two characters of a unique string. A clash is still possible, which
            // is why the loop checks the table again.
            String u = unique("");
            code = u.substring(u.length() - 2);
        } while (sql("SELECT AreaCode FROM area WHERE AreaCode = ?", code) != null);
        form = open(new AreaMaster(), "Company");
    }

    @After
    public void tearDown() throws Exception {
        // Deletes the company the test saved, so a later run can reuse the code.
        sql("DELETE FROM area WHERE AreaCode = ?", code);
    }

    /**
     * Sets the text on the event thread, on a field found by name inside the form's areaPanel.
     */
    private void type(String field, final String text) throws Exception {
        final JTextField f = get(get(form, "areaPanel"), field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    /** Double-clicks the logo and picks file in the chooser dialog it opens, or cancels; returns the chooser. */
    private JFileChooser loadLogo(final File file, final boolean approve) throws Exception {
        final Component logo = get(get(form, "areaPanel"), "logoField");
        // One-element array, so the picker thread can hand the chooser it found back to this
        // method.
        final JFileChooser[] shown = new JFileChooser[1];
        Thread picker = new Thread(new Runnable() {
            public void run() {
                try {
                    // Polls every 50 ms, up to 200 times (about 10 seconds), until a showing
                    // dialog that contains a JFileChooser turns up.
                    for (int i = 0; i < 200 && shown[0] == null; i++) {
                        Thread.sleep(50);
                        for (Window w : Window.getWindows()) {
                            if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JFileChooser.class) != null) {
                                shown[0] = find((JDialog) w, JFileChooser.class);
                                // The selection and the approve or cancel happen on the event
                                // thread, because the chooser is a Swing component.
                                onEdt(new Runnable() {
                                    public void run() {
                                        shown[0].setSelectedFile(file);
                                        if (approve) {
                                            shown[0].approveSelection();
                                        } else {
                                            shown[0].cancelSelection();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Daemon thread, so a chooser that never appears does not keep the JVM alive.
        picker.setDaemon(true);
        picker.start();
        onEdt(new Runnable() {
            public void run() {
                // A click count of 2 makes this event a double-click, which is what opens the
                // chooser.
                logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
            }
        });
        // Waits until the picker has handled a chooser or its polling has run out. A null return
        // means no chooser was seen.
        picker.join();
        return shown[0];
    }

    @Test
    public void addedCompanyIsSavedWithItsLogo() throws Exception {
        File file = File.createTempFile("logo", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);

        click(form, "addButton");
        type("areaCodeField", code);
        type("areaNameField", "Company " + code);
        type("addressField", "Main St.");
        type("telephoneField", "555-0100");
        assertTrue("the logo is picked with the image chooser", loadLogo(file, true) instanceof ImageFileChooser);
        // The second chooser is cancelled. The size check at the end shows that the logo from the
        // first file was kept.
        loadLogo(File.createTempFile("cancelled", ".png"), false);
        click(form, "saveButton");

        assertEquals("Company " + code, sql("SELECT AreaName FROM area WHERE AreaCode = ?", code));
        assertEquals("Main St.", sql("SELECT Address FROM area WHERE AreaCode = ?", code));
        // The stored logo's byte count must equal the size of the PNG that was approved.
        assertEquals(file.length(), ((Number) sql("SELECT OCTET_LENGTH(Logo) FROM area WHERE AreaCode = ?", code)).longValue());
    }
}
