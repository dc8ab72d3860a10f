/*
 * Adds a series with a length and a last number through the panel, checks both numbers in the
 * series table, and deletes the row in finally so it goes even when an assertion fails.
 */
package form.master;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * System > Series: a series added through the panel is saved with its length and last number.
 */
public class SeriesMasterTest {

    @Test
    public void addedSeriesIsSaved() throws Exception {
        login();
        SeriesMaster form = open(new SeriesMaster(), "Series");
        Object panel = get(form, "seriesPanel");
        final JTextField code = get(panel, "seriesCodeField");
        final JFormattedTextField length = get(panel, "seriesLengthField");
        final JFormattedTextField last = get(panel, "lastSeriesField");
        // The code ends with a dash, like the I- series code used for item groups.
        final String series = unique("S") + "-";
        click(form, "addButton");
        onEdt(new Runnable() {
            public void run() {
                code.setText(series);
                length.setText("20");
                last.setText("41");
                try {
                    // setText alone does not change a JFormattedTextField's value; commitEdit
                    // parses the text into it. A ParseException is wrapped because Runnable.run
                    // cannot throw checked exceptions.
                    length.commitEdit();
                    last.commitEdit();
                } catch (java.text.ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        click(form, "saveButton");
        try {
            assertEquals(20, ((Number) sql("SELECT SeriesLength FROM series WHERE SeriesCode = ?", series)).intValue());
            assertEquals(41L, ((Number) sql("SELECT LastSeries FROM series WHERE SeriesCode = ?", series)).longValue());
        } finally {
            sql("DELETE FROM series WHERE SeriesCode = ?", series);
        }
    }
}
