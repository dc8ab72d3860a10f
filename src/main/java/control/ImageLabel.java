package control;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Label that shows its icon (a logo) scaled to fit inside its border, keeping its proportions.
 * The icon stays the standard "icon" property, so it can be bound; a null icon shows nothing.
 */
public class ImageLabel extends JLabel {

    public ImageLabel() {
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Only an ImageIcon gives an Image to scale, so other icons and null draw nothing. The
        // label's text is never painted.
        if (!(getIcon() instanceof ImageIcon)) {
            return;
        }
        Image image = ((ImageIcon) getIcon()).getImage();
        int iw = getIcon().getIconWidth();
        int ih = getIcon().getIconHeight();
        Insets in = getInsets();
        int w = getWidth() - in.left - in.right;
        int h = getHeight() - in.top - in.bottom;
        // An unloaded image, or a label with no room inside its border, draws nothing; this also
        // avoids dividing by zero.
        if (iw <= 0 || ih <= 0 || w <= 0 || h <= 0) {
            return;
        }
        // The smaller ratio fits the whole picture, and small pictures are enlarged too. A 200×100
        // picture in a 100×100 space is drawn at 100×50, 25 below the top inset.
        double scale = Math.min((double) w / iw, (double) h / ih);
        int sw = (int) (iw * scale);
        int sh = (int) (ih * scale);
        g.drawImage(image, in.left + (w - sw) / 2, in.top + (h - sh) / 2, sw, sh, this);
    }

    /**
     * The picture is scaled to the space given, so a large picture does not widen the layout.
     */
    @Override
    public Dimension getMinimumSize() {
        if (isMinimumSizeSet()) {
            return super.getMinimumSize();
        }
        Insets in = getInsets();
        // Only the insets are returned, so the layout can shrink the label to nothing.
        return new Dimension(in.left + in.right, in.top + in.bottom);
    }
}
