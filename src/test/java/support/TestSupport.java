package support;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import entity.User;
import form.BaseForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Helpers for tests that drive the program's forms the way a user does: log in, open a form as
 * MainMDI.showMenu opens it, click its buttons, answer its message dialogs and read the report it
 * shows. Tests use the program's own PU database and make their own rows.
 */
public class TestSupport {

    /**
     * Static state is shared by every test in the JVM and by the watcher and picker threads, so
     * each access locks the list itself.
     */
    private static final List<String> messages = new ArrayList<String>();
    private static final LinkedList<Integer> answers = new LinkedList<Integer>();
    private static final LinkedList<Object[]> fills = new LinkedList<Object[]>();
    private static JDesktopPane desktop;
    private static Thread watcher;

    /** Logs in as the seed admin user and starts answering dialogs. */
    public static User login() {
        return login("admin");
    }

    public static User login(String userCode) {
        // A new factory per login; LoginInfo keeps this manager for the user.
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        User u = em.find(User.class, userCode);
        LoginInfo.setUser(u, em);
        // Without the watcher, the first message dialog would block the event thread and the test.
        startWatcher();
        return u;
    }

    public static EntityManager em() {
        // A new factory and manager each call, so reads do not come from an earlier context's
        // cache.
        return Persistence.createEntityManagerFactory("PU").createEntityManager();
    }

    /** Opens the form as MainMDI.showMenu does: added to a desktop pane, titled, shown. */
    public static <T extends BaseForm> T open(final T form, final String title) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                // One frame and desktop pane are made once and reused for every form the JVM
                // opens.
                if (desktop == null) {
                    JFrame frame = new JFrame("test");
                    desktop = new JDesktopPane();
                    frame.setContentPane(desktop);
                    frame.setSize(1280, 900);
                    frame.setVisible(true);
                }
                desktop.add(form);
                form.setBaseTitle(title);
                form.setVisible(true);
                form.setSize(1200, 850);
            }
        });
        return form;
    }

    /** A field of the form (usually a private Swing component), by its name. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) throws Exception {
        // getDeclaredField sees only a class's own fields, so the search walks up through
        // superclasses such as BaseForm.
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Clicks the button on the event thread and waits until the click and the dialogs it opened are done. */
    public static void click(final Object form, final String buttonName) throws Exception {
        final AbstractButton b = get(form, buttonName);
        onEdt(new Runnable() {
            @Override
            public void run() {
                // doClick runs the listeners on the event thread. A modal dialog they open keeps
                // invokeAndWait waiting until the watcher or a picker closes it.
                b.doClick(0);
            }
        });
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** The option the next message dialog is answered with (JOptionPane.YES_OPTION, NO_OPTION, ...). */
    public static void answer(int option) {
        synchronized (answers) {
            answers.add(option);
        }
    }

    /**
     * Values for the input fields of the next message dialog whose message is a list of components
     * (MainMDI's login, password and date dialogs), one per text or password field (a String),
     * date chooser (a Date) or combo box (the item to select), in their order; null leaves the
     * field as it is. The dialog is then answered as usual. Starts answering dialogs.
     */
    public static void fill(Object... values) {
        synchronized (fills) {
            fills.add(values);
        }
        startWatcher();
    }

    /** The messages shown since the last call, and forgets them. */
    public static List<String> messages() {
        synchronized (messages) {
            // Copies and clears under one lock, so no message arriving between the two is lost.
            List<String> l = new ArrayList<String>(messages);
            messages.clear();
            return l;
        }
    }

    /** The report most recently shown in a viewer window; the window is closed. */
    public static JasperPrint shownReport() throws Exception {
        // Polls up to 100 × 50 ms = 5 s for a viewer to show, and returns null if none does.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer && w.isShowing()) {
                    // The JasperPrint is reached through the viewer's private fields and a
                    // reflective call.
                    Object viewer = get(w, "viewer");
                    Object context = get(viewer, "viewerContext");
                    JasperPrint print = (JasperPrint) context.getClass().getMethod("getJasperPrint").invoke(context);
                    // Disposed, so a later call cannot return this report again.
                    w.dispose();
                    return print;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The text of every element of the filled report, page by page, joined with spaces. */
    public static String text(JasperPrint print) {
        StringBuilder sb = new StringBuilder();
        for (net.sf.jasperreports.engine.JRPrintPage page : print.getPages())
            for (net.sf.jasperreports.engine.JRPrintElement e : page.getElements())
                if (e instanceof net.sf.jasperreports.engine.JRPrintText)
                    sb.append(((net.sf.jasperreports.engine.JRPrintText) e).getFullText()).append(' ');
        return sb.toString();
    }

    /** Runs SQL on the PU database; returns the first column of the first row of a query, else null. */
    public static Object sql(String sql, Object... params) throws Exception {
        // Each statement gets its own manager and commits before returning, so the forms' managers
        // and later reads see the rows.
        EntityManager em = em();
        try {
            em.getTransaction().begin();
            Connection c = em.unwrap(Connection.class);
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            Object result = null;
            // execute is true only for a query; updates and inserts give null.
            if (ps.execute()) {
                ResultSet rs = ps.getResultSet();
                if (rs.next())
                    result = rs.getObject(1);
            }
            em.getTransaction().commit();
            return result;
        } finally {
            em.close();
        }
    }

    /** A code unique to this run, for rows a test makes. */
    public static String unique(String prefix) {
        // nanoTime modulo 10^9 in upper-case base 36 adds at most six characters, e.g. "GR" plus
        // six. The value repeats after 10^9 ns, about a second.
        return prefix + Long.toString(System.nanoTime() % 1000000000L, 36).toUpperCase();
    }

    /**
     * Answers the next lookup dialog (lookup.LookupDialog) that shows: the rows whose first column
     * is one of keys are selected and returned as on Enter; with no such row it is closed empty.
     * Call it before the click that opens the dialog.
     */
    public static void pick(final Object... keys) {
        // A separate thread, because the test thread is blocked in the click that opens the
        // dialog. It polls every 50 ms for up to 200 tries, about 10 s, then ends silently.
        Thread picker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < 200; i++) {
                        Thread.sleep(50);
                        for (final Window w : Window.getWindows()) {
                            if (w instanceof lookup.LookupDialog && w.isShowing()) {
                                final JTable table = get(w, "table");
                                onEdt(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Cleared first, so a row selected by default is never
                                        // returned.
                                        table.clearSelection();
                                        for (int r = 0; r < table.getRowCount(); r++)
                                            for (Object key : keys)
                                                if (key.equals(table.getValueAt(r, 0)))
                                                    table.addRowSelectionInterval(r, r);
                                        // No matching row leaves nothing selected, and the dialog
                                        // is hidden as closed without a choice.
                                        if (table.getSelectedRow() == -1)
                                            w.setVisible(false);
                                        else
                                            ((lookup.LookupDialog) w).returnValue();
                                    }
                                });
                                // One pick answers one dialog only.
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Thrown on the picker thread, this does not fail the test itself.
                    throw new RuntimeException(e);
                }
            }
        });
        // A daemon, so a picker still waiting never keeps the JVM alive.
        picker.setDaemon(true);
        picker.start();
    }

    private static synchronized void startWatcher() {
        // Only one watcher runs per JVM, however often login or fill is called.
        if (watcher != null)
            return;
        watcher = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(30);
                        for (final Window w : Window.getWindows()) {
                            if (w instanceof JDialog && w.isShowing()) {
                                // Only dialogs holding a JOptionPane are answered; lookup dialogs
                                // are left to pick.
                                final JOptionPane pane = find(w, JOptionPane.class);
                                if (pane != null)
                                    SwingUtilities.invokeLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            close(w, pane);
                                        }
                                    });
                            }
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    private static void close(Window w, JOptionPane pane) {
        if (!w.isShowing())
            return;
        synchronized (messages) {
            messages.add(String.valueOf(pane.getMessage()));
        }
        Object[] values = null;
        // Queued fills are used only by dialogs whose message is an array, and one fill is taken
        // per such dialog.
        if (pane.getMessage() instanceof Object[])
            synchronized (fills) {
                values = fills.isEmpty() ? null : fills.removeFirst();
            }
        int i = 0;
        for (Object c : values == null ? new Object[0] : (Object[]) pane.getMessage()) {
            // Only text, date and combo fields take a value and advance the index.
            if (!(c instanceof JTextComponent || c instanceof JDateChooser || c instanceof JComboBox))
                continue;
            // Fewer values than fields leaves the remaining fields unchanged.
            Object v = i < values.length ? values[i] : null;
            i++;
            if (v != null && c instanceof JTextComponent)
                ((JTextComponent) c).setText((String) v);
            else if (v != null && c instanceof JDateChooser)
                ((JDateChooser) c).setDate((Date) v);
            else if (v != null)
                ((JComboBox) c).setSelectedItem(v);
        }
        Integer option;
        synchronized (answers) {
            option = answers.isEmpty() ? null : answers.removeFirst();
        }
        // A queued answer wins; otherwise the first custom option, otherwise OK.
        if (option != null) {
            pane.setValue(option);
        } else if (pane.getOptions() != null && pane.getOptions().length > 0) {
            pane.setValue(pane.getOptions()[0]);
        } else {
            pane.setValue(JOptionPane.OK_OPTION);
        }
        // Disposing ends the dialog, so the modal call in the form returns with the value set.
        w.dispose();
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return (T) child;
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
