package common;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.Container;
import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Gives the fields of a form that is not laid out by the designer the same look as the others.
 */
public class FormatComponents {

    /**
     * Walks the components and everything inside them. Formatted fields show amounts as the
     * other forms do: right aligned, with thousands separators and two decimals (1,234.50).
     * Date choosers keep their own date field.
     */
    public static void format(Component[] components) {
        // Date choosers are skipped before the Container test because a JDateChooser is itself a
        // container, and its inner date field must keep its own formatter.
        for (Component component : components) {
            if (component instanceof JDateChooser) {
                continue;
            }
            if (component instanceof JFormattedTextField) {
                JFormattedTextField field = (JFormattedTextField) component;
                // Each field gets a new factory and formatter, so a value of 1234.5 shows as
                // 1,234.50.
                field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
                field.setHorizontalAlignment(SwingConstants.RIGHT);
            } else if (component instanceof Container) {
                // Only containers that are not formatted fields are descended into, so nested
                // panels are formatted at any depth.
                format(((Container) component).getComponents());
            }
        }
    }
}
