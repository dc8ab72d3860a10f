/*
 * Configures a Swing file chooser with ImageFilter as its sole filter, an ImageFileView and an
 * ImagePreview accessory.
 */
package control;

import javax.swing.JFileChooser;

public class ImageFileChooser extends JFileChooser {
    
    public ImageFileChooser(){
        setAcceptAllFileFilterUsed( false );
        addChoosableFileFilter( new ImageFilter() );
        setFileView( new ImageFileView() );
        setAccessory( new ImagePreview( this ) );
    }
}
