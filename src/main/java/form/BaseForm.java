package form;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Base of every form opened in the MDI desktop. It keeps the form state, the title the rights are
 * built from, the shared renderers and date format, the entity manager, the base table, the filter
 * controls and the components that are enabled per form state.
 */
public class BaseForm extends JInternalFrame {

    /**
     * NORMAL is browsing: registered editors are disabled, and the filter and base table are
     * enabled. ADD and EDIT differ only for components registered as editable on add.
     */
    public enum FormState { NORMAL, ADD, EDIT }

    // Subclasses read these inside their own initComponents, which runs after this constructor,
    // so all of them are set here in their declarations.
    protected FormState formState = FormState.NORMAL;
    /**
     * Null until setBaseTitle runs.
     */
    protected String baseTitle;
    /**
     * Month first. Date choosers get this format through setFieldProperties.
     */
    protected String dateFormat = "MM/dd/yyyy";
    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected DateRenderer dateRenderer = new DateRenderer();

    protected EntityManager baseEntityManager;
    protected JTable baseTable;
    protected JButton baseFilterButton;
    protected JTextField baseFilterField;

    /**
     * Components are only ever added to these lists, never removed.
     */
    private final List<Component> baseEditableAlways = new ArrayList<Component>();
    private final List<Component> baseEditableOnAdd = new ArrayList<Component>();
    /**
     * Filled only through setResultSet. getResultSet(sql) does not store its result here.
     */
    private ResultSet resultSet;

    /**
     * A form closed in the middle of an add or edit still holds the open transaction and its row
     * lock, so closing it rolls that transaction back.
     */
    public BaseForm() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // The manager is null at design time, and a form that never began a transaction
                // has nothing to roll back.
                if (baseEntityManager != null && baseEntityManager.getTransaction().isActive()) {
                    baseEntityManager.getTransaction().rollback();
                }
            }
        });
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    /**
     * The title is the menu caption, so it also titles the frame. formLoad runs here because it is
     * the first point at which baseTitle, and so every rights check, is known.
     */
    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        setTitle(baseTitle);
        // Each call runs formLoad again.
        formLoad();
    }

    /**
     * Re-applies the current state, so that subclasses recompute their buttons with the rights of
     * the real title instead of "null - ...".
     */
    protected void formLoad() {
        setFormState(formState);
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    /**
     * With COMMIT, nothing is written before the transaction commits, so queries run during an
     * add or edit do not flush half-entered records. The argument is null at design time.
     */
    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        this.baseEntityManager = baseEntityManager;
        if (baseEntityManager != null) {
            baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        }
    }

    protected void setBaseTable(JTable baseTable) {
        this.baseTable = baseTable;
    }

    protected void setBaseFilterButton(JButton baseFilterButton) {
        this.baseFilterButton = baseFilterButton;
        // The button must not be null. Each call adds another listener, so setting the same button
        // twice runs performFilter twice per click.
        baseFilterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    /**
     * The text the base filter matches.
     */
    protected void setBaseFilterField(JTextField baseFilterField) {
        this.baseFilterField = baseFilterField;
    }

    /**
     * Components enabled in ADD and EDIT. Each one takes the state of the form at once.
     */
    protected void addBaseEditableAlways(Component component) {
        baseEditableAlways.add(component);
        component.setEnabled(formState != FormState.NORMAL);
    }

    protected void addBaseEditableAlways(List<Component> components) {
        for (int i = 0; i < components.size(); i++) {
            addBaseEditableAlways(components.get(i));
        }
    }

    /**
     * Components enabled only in ADD, such as keys that must not change once a record exists.
     */
    protected void addBaseEditableOnAdd(Component component) {
        baseEditableOnAdd.add(component);
        component.setEnabled(formState == FormState.ADD);
    }

    protected void addBaseEditableOnAdd(List<Component> components) {
        for (int i = 0; i < components.size(); i++) {
            addBaseEditableOnAdd(components.get(i));
        }
    }

    /**
     * Only assigns the state and enables the registered components for it. It never begins or
     * ends a transaction. The filter and the base table are locked while a record is open, so the
     * selection cannot move away from the record being saved.
     */
    protected void setFormState(FormState formState) {
        this.formState = formState;
        for (Component component : baseEditableAlways) {
            component.setEnabled(formState != FormState.NORMAL);
        }
        for (Component component : baseEditableOnAdd) {
            component.setEnabled(formState == FormState.ADD);
        }
        // enableComponent skips these when a form has no filter button or base table.
        enableComponent(baseFilterButton, formState == FormState.NORMAL);
        enableComponent(baseTable, formState == FormState.NORMAL);
    }

    protected static void enableComponent(Component component, boolean enabled) {
        if (component != null) {
            component.setEnabled(enabled);
        }
    }

    /**
     * Run by the filter button with its event, or directly with null. Forms override it.
     */
    protected void performFilter(ActionEvent evt) {
    }

    /**
     * Date filters show the shared date format. The date already set is kept.
     */
    protected void setFieldProperties(JDateChooser dateChooser) {
        dateChooser.setDateFormatString(dateFormat);
    }

    /**
     * Runs native SQL on the connection of the base entity manager. EclipseLink hands out that
     * connection only inside a transaction, so one is opened when none is active and committed
     * afterwards (a rollback would detach every entity the form holds; nothing is pending outside
     * an add or edit). The rows are copied into a CachedRowSet so they outlive the transaction.
     * On an SQL error the message is shown and null is returned.
     */
    protected ResultSet getResultSet(String sql) {
        // An empty array binds no parameters.
        return getResultSet(sql, new Object[0]);
    }

    /**
     * The same, with the values of the statement's ? placeholders.
     */
    protected ResultSet getResultSet(String sql, Object... parameters) {
        // The base entity manager must be set before this is called.
        EntityTransaction transaction = baseEntityManager.getTransaction();
        // A transaction already begun for an add or edit is used as it is and left for the form to
        // commit or roll back.
        boolean opened = !transaction.isActive();
        if (opened) {
            transaction.begin();
        }
        try {
            // Only the statement is closed; the connection stays with the entity manager.
            PreparedStatement statement = baseEntityManager.unwrap(Connection.class).prepareStatement(sql);
            try {
                // JDBC numbers placeholders from 1, so parameters[0] fills the first ?.
                for (int i = 0; i < parameters.length; i++) {
                    statement.setObject(i + 1, parameters[i]);
                }
                CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
                // populate reads every row before the statement closes, so the whole result is
                // held in memory.
                rowSet.populate(statement.executeQuery());
                return rowSet;
            } finally {
                statement.close();
            }
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            // Callers must check for null.
            return null;
        } finally {
            if (opened) {
                // This runs on success and after an SQL error alike, once the result or null is
                // ready.
                transaction.commit();
            }
        }
    }

    /**
     * The result set kept for cached lookups (see LookupDialog.loadData).
     */
    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }
}
