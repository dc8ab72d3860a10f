package converter;

import javax.swing.ComboBoxModel;

import org.jdesktop.beansbinding.Converter;

/**
 * Base of the code-to-label converters. Each subclass also supplies the labels as a combo box
 * model for the field it converts.
 */
public abstract class BaseConverter extends Converter {

    /**
     * Lets a form fill its combo box from the converter that binds it.
     */
    public abstract ComboBoxModel getModel();
}
