package control;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Dialog that shows a picture, such as an item image. A picture larger than most of the screen
 * is scaled down to fit, keeping its proportions.
 */
public class ImageDialog extends JDialog {

    private final JLabel imageLabel = new JLabel();

    public ImageDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Image");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().add(imageLabel);
    }

    /**
     * Shows the image and sizes the dialog to it; call before setVisible.
     */
    public void setImage(Image image) {
        ImageIcon icon = new ImageIcon(image);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // The scale is the smaller of the two ratios to 80% of the screen, capped at 1 so small
        // pictures are never enlarged. A 3000×1000 picture on a 1920×1080 screen gets min(0.512,
        // 0.864) = 0.512.
        double scale = Math.min(1.0, Math.min(screen.width * 0.8 / icon.getIconWidth(), screen.height * 0.8 / icon.getIconHeight()));
        if (scale < 1.0) {
            icon = new ImageIcon(image.getScaledInstance((int) (icon.getIconWidth() * scale), (int) (icon.getIconHeight() * scale), Image.SCALE_SMOOTH));
        }
        imageLabel.setIcon(icon);
        // pack comes after the icon is set, so the dialog takes the icon's size.
        pack();
    }
}
