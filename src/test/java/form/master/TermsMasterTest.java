/*
 * Adds a term of 45 days through the Terms form, checks the stored NumberOfDays, and deletes the
 * row in finally whatever the outcome.
 */
package form.master;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Masters > Terms: a term added through the panel is saved with its number of days.
 */
public class TermsMasterTest {

    @Test
    public void addedTermIsSaved() throws Exception {
        login();
        TermsMaster form = open(new TermsMaster(), "Terms");
        Object panel = get(form, "termsPanel");
        final JTextField code = get(panel, "termCodeField");
        final JFormattedTextField days = get(panel, "numberOfDaysField");
        final String term = unique("T");
        click(form, "addButton");
        onEdt(new Runnable() {
            public void run() {
                code.setText(term);
                days.setText("45");
                try {
                    // setText alone leaves the formatted field's value unchanged, so commitEdit
                    // parses it; ParseException is wrapped because run cannot throw it.
                    days.commitEdit();
                } catch (java.text.ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        click(form, "saveButton");
        try {
            // Read as a Number so the check holds whatever numeric type the driver returns.
            assertEquals(45, ((Number) sql("SELECT NumberOfDays FROM terms WHERE TermCode = ?", term)).intValue());
        } finally {
            sql("DELETE FROM terms WHERE TermCode = ?", term);
        }
    }
}
