package control;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and image files (jpg, jpeg, gif, png, tif, tiff, bmp).
 */
public class ImageFilter extends FileFilter {

    static final String[] EXTENSIONS = {"jpg", "jpeg", "gif", "png", "tif", "tiff", "bmp"};

    /**
     * The lower-case extension of the file's name, or null when it has none.
     */
    static String getExtension(File f) {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        // i > 0 skips names that start with the dot, such as ".png", and the length check skips a
        // trailing dot. "Photo.JPG" gives "jpg".
        return i > 0 && i < name.length() - 1 ? name.substring(i + 1).toLowerCase() : null;
    }

    static boolean isImage(File f) {
        String ext = getExtension(f);
        for (String e : EXTENSIONS) {
            // The constant comes first, so a null extension simply does not match.
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || isImage(f);
    }

    @Override
    public String getDescription() {
        return "Images (*.jpg, *.gif, *.png, *.tif, *.bmp)";
    }
}
