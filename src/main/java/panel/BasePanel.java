/*
 * Abstract base for panels that each present one entity. It gives subclasses shared converters and
 * a renderer for their bindings, a JPA entity manager, and two lists of components: those editable
 * always and those editable only when adding. Subclasses implement setEntity and getEntity and
 * fill the lists after building their components. This class only records components in the lists
 * and never enables any of them itself.
 */
package panel;

import converter.CurrencyConverter;
import converter.FloatConverter;
import converter.IntegerConverter;
import converter.MasterStatusConverter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.swing.JPanel;

import renderer.AmountRenderer;

public abstract class BasePanel extends JPanel {


    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected FloatConverter floatConverter = new FloatConverter();
    protected IntegerConverter integerConverter = new IntegerConverter();
    protected MasterStatusConverter statusConverter = new MasterStatusConverter();
    protected CurrencyConverter currencyConverter = new CurrencyConverter();
    protected List<Component> baseEditableAlways = new ArrayList();
    protected List<Component> baseEditableOnAdd = new ArrayList();
    protected String dateFormat = "MM/dd/yyyy";
    /**
     * Set only through setBaseEntityManager, which first switches it to COMMIT flush mode, so
     * flushing is tied to transaction commit rather than required before queries.
     */
    protected EntityManager baseEntityManager;

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        // A null argument throws NullPointerException here, before anything is stored.
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }

    public abstract void setEntity(Object entity);

    public abstract Object getEntity();

   

    public List<Component> getBaseEditableAlways() {
        return baseEditableAlways;
    }

    public List<Component> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }

    protected void addBaseEditableAlways(List<Component> baseEditableAlways) {
        // Delegates element by element to the single-component overload. Duplicates are therefore
        // kept, and an empty list adds nothing.
        for (int i = 0; i < baseEditableAlways.size(); i++) {
            addBaseEditableAlways(baseEditableAlways.get(i));
        }
    }

    protected void addBaseEditableAlways(Component baseEditableAlways) {
        this.baseEditableAlways.add(baseEditableAlways);
    }

    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd) {
        for (int i = 0; i < baseEditableOnAdd.size(); i++) {
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
        }
    }

    protected void addBaseEditableOnAdd(Component baseEditableOnAdd) {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
    }

}
