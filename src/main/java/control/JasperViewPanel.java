package control;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Shows filled reports in JasperReports' own viewer window, titled with the report's name.
 */
public class JasperViewPanel {

    /**
     * Opens a viewer window for the report; closing it disposes the window only, never the
     * application.
     */
    public static void viewReport(JasperPrint jasperPrint) {
        // The false argument is what stops closing the viewer from exiting the application.
        JasperViewer viewer = new JasperViewer(jasperPrint, false);
        viewer.setTitle(jasperPrint.getName());
        viewer.setVisible(true);
    }
}
