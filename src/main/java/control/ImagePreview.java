/*
 * Listens to a file chooser's property changes and keeps one thumbnail, which paintComponent draws
 * centered. Selecting an image-named file loads it, shrunk to at most 100 pixels a side. Changing
 * folder, or selecting nothing or a non-image, clears it.
 */
package control;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser accessory that shows a thumbnail of the selected image file.
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {

    private static final int SIZE = 100;
    private ImageIcon thumbnail;

    public ImagePreview(JFileChooser chooser) {
        // Leaves 20 pixels of width and 10 of height around the 100-pixel thumbnail.
        setPreferredSize(new Dimension(SIZE + 20, SIZE + 10));
        chooser.addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String property = e.getPropertyName();
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(property)) {
            thumbnail = null;
            repaint();
        } else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(property)) {
            File file = (File) e.getNewValue();
            // Cleared first so a null or non-image selection shows nothing.
            thumbnail = null;
            if (file != null && ImageFilter.isImage(file)) {
                ImageIcon icon = new ImageIcon(file.getPath());
                // Wide pictures are scaled to the preview width, tall ones to its height.
                if (icon.getIconWidth() > SIZE || icon.getIconHeight() > SIZE) {
                    // A -1 size keeps proportions, so a 400x200 picture becomes 100x50 and a
                    // 200x400 one 50x100.
                    icon = icon.getIconWidth() >= icon.getIconHeight()
                            ? new ImageIcon(icon.getImage().getScaledInstance(SIZE, -1, Image.SCALE_DEFAULT))
                            : new ImageIcon(icon.getImage().getScaledInstance(-1, SIZE, Image.SCALE_DEFAULT));
                }
                thumbnail = icon;
            }
            repaint();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (thumbnail != null) {
            // Math.max pins the icon to the left or top edge when the component is smaller than
            // the thumbnail.
            int x = Math.max(0, getWidth() / 2 - thumbnail.getIconWidth() / 2);
            int y = Math.max(0, getHeight() / 2 - thumbnail.getIconHeight() / 2);
            thumbnail.paintIcon(this, g, x, y);
        }
    }
}
