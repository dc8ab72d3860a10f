/*
 * Turns image bytes into an ImageIcon and, in reverse, an ImageIcon into its Image rather than
 * back into bytes.
 */
package converter;

import javax.swing.ImageIcon;

import org.jdesktop.beansbinding.Converter;

public class ImageConverter extends Converter {
    
    @Override
    public Object convertForward(Object arg) {
        return new ImageIcon((byte[]) arg);
    }

    @Override
    public Object convertReverse(Object arg) {
        return ((ImageIcon) arg).getImage();
    }
    
}
