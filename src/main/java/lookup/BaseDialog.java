package lookup;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Plain dialog that lookups extend and that forms use to host a panel. It has a single
 * two-argument constructor, so callers can pass a null parent without ambiguity.
 */
public class BaseDialog extends JDialog {

    /**
     * The modal flag goes straight to JDialog; when it is true, setVisible(true) blocks until the
     * dialog closes.
     */
    public BaseDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // Panel dialogs are created for each use, so closing one releases it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
