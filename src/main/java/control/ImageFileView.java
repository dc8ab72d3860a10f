package control;

import java.awt.Image;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * File chooser view that describes image files by their format and shows a small thumbnail of
 * each as its icon. Other files are left to the look and feel.
 */
public class ImageFileView extends FileView {

    // The chooser asks for icons on every repaint, so each thumbnail is made only once.
    private final Map<File, Icon> icons = new HashMap<File, Icon>();

    @Override
    public String getTypeDescription(File f) {
        // null leaves the description of other files to the look and feel.
        return ImageFilter.isImage(f) ? ImageFilter.getExtension(f).toUpperCase() + " Image" : null;
    }

    @Override
    public Icon getIcon(File f) {
        // Folders are checked first, so a folder named like "x.jpg" keeps its folder icon.
        if (f.isDirectory() || !ImageFilter.isImage(f)) {
            return null;
        }
        Icon icon = icons.get(f);
        if (icon == null) {
            // Loading the ImageIcon reads the whole file. Thumbnails are squeezed to 16×16
            // whatever their proportions.
            icon = new ImageIcon(new ImageIcon(f.getPath()).getImage().getScaledInstance(16, 16, Image.SCALE_FAST));
            icons.put(f, icon);
        }
        return icon;
    }
}
