/*
 * Shows and edits one Forwarder record in a Swing form whose text fields and status combo are tied
 * by beans binding to properties reached through an EntityContainer. initComponents builds every
 * component and, at runtime, opens a JPA entity manager from the "PU" unit. It then loads two
 * lookup lists, wires each binding into one BindingGroup, lays the form out with GroupLayout, and
 * binds the group last. setEntity and getEntity pass the Forwarder in and out through that
 * container, and the bindings resolve their ${forwarder.*} paths against whatever it holds. At
 * design time the database steps are skipped and the lists stay empty, so a GUI builder can render
 * the form without a persistence unit.
 */
package panel;

import entity.Customerdiscount;
import entity.Forwarder;

import java.awt.Component;
import java.beans.Beans;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Form panel for a single forwarder; it plugs into BasePanel through getEntity and setEntity,
 * which exchange plain Object values that must be Forwarder instances.
 */
public class ForwarderPanel extends BasePanel {

    private JTextField addressField;
    private JTextField contactPersonField;
    /**
     * Every Customerdiscount row, wrapped as an observable list; it is an empty list at design
     * time.
     */
    private List<Customerdiscount> customerdiscountlist;
    /**
     * Query selecting all Customerdiscount entities; it is null at design time, so nothing may run
     * it then.
     */
    private Query customerdiscountquery;
    private JTextField emailField;
    /**
     * Holder whose forwarder property is the root of every ${forwarder.*} binding path; replacing
     * its forwarder is how setEntity changes what the form edits.
     */
    private EntityContainer entityContainer;
    /**
     * Created inside initComponents from the "PU" persistence unit, separately from any manager
     * the second constructor passes to setBaseEntityManager; null at design time.
     */
    private EntityManager entityManager;
    private JTextField forwarderCodeField;
    private JTextField forwarderNameField;
    /**
     * Bound to list1 rather than to any forwarder property.
     */
    private JComboBox itemClassCombo;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    /**
     * Distinct item descriptions copied from query1 into a LinkedList that supplies
     * itemClassCombo's elements.
     */
    private List<String> list1;
    private JTextField phoneNo1Field;
    private JTextField printNameField;
    private Query query1;
    /**
     * Status selector whose model and value conversion both come from the inherited
     * statusConverter.
     */
    private JComboBox statusField;
    private JTextField tinField;
    /**
     * Collects every binding built in initComponents so that a single bind call activates them
     * together.
     */
    private BindingGroup bindingGroup;

    public ForwarderPanel() {
        // initComponents must run first because it creates the fields passed below; registering
        // them any earlier would hand addBaseEditableAlways null references.
        initComponents();
        // Registers every forwarder-bound field except forwarderCodeField; all of them start
        // disabled in initComponents.
        addBaseEditableAlways(forwarderNameField);
        addBaseEditableAlways(contactPersonField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(phoneNo1Field);
        addBaseEditableAlways(emailField);
        addBaseEditableAlways(tinField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(printNameField);
    }

    public ForwarderPanel(EntityManager entityManager) {
        // The entity manager reaches the base class before initComponents runs; unlike the
        // no-argument constructor, this one registers no fields with addBaseEditableAlways.
        setBaseEntityManager(entityManager);
        initComponents();
    }

    @Override
    public Object getEntity() {
        // Returns the Forwarder held by entityContainer, which is the same object the READ_WRITE
        // bindings write field edits into.
        return entityContainer.getForwarder();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast makes any argument other than a Forwarder or null throw ClassCastException
        // before the container is touched.
        entityContainer.setForwarder((Forwarder) entity);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        // Beans.isDesignTime() is true inside a GUI builder. In that case no entity manager
        // factory is created, and every query and list below takes its null or empty fallback, so
        // the form still loads without a database.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        customerdiscountquery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c From Customerdiscount c ");
        // getResultList runs once here, during construction; the observable wrapper reports
        // changes made through the list itself, not rows added to the database later.
        customerdiscountlist = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customerdiscountquery.getResultList());
        query1 = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT DISTINCT i.itemDesc FROM Item i");
        // DISTINCT returns each itemDesc only once, so the combo lists no repeats; the results are
        // copied into a new LinkedList before binding.
        list1 = Beans.isDesignTime() ? Collections.emptyList() : new LinkedList<String>(query1.getResultList());
        itemClassCombo = new JComboBox<>();
        addressField = new JTextField();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        statusField = new JComboBox<>();
        forwarderNameField = new JTextField();
        phoneNo1Field = new JTextField();
        jLabel5 = new JLabel();
        emailField = new JTextField();
        contactPersonField = new JTextField();
        jLabel13 = new JLabel();
        jLabel1 = new JLabel();
        tinField = new JTextField();
        jLabel10 = new JLabel();
        forwarderCodeField = new JTextField();
        jLabel14 = new JLabel();
        printNameField = new JTextField();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();

        itemClassCombo.setName("itemClassCombo"); // NOI18N

        // With this binding, the combo takes its items from list1 instead of from a model set by
        // hand.
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, list1, itemClassCombo);
        bindingGroup.addBinding(jComboBoxBinding);

        // Each forwarder field is created disabled here, so the form opens read-only until other
        // code enables it.
        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N

        // READ_WRITE writes text edits back into forwarder.address and shows the property's value
        // in the field; the last argument names the binding inside the group.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${forwarder.address}"), addressField, BeanProperty.create("text"), "addressFieldText");
        // A null address and an unreadable path both show as an empty string.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("Address:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        // Because the model comes from statusConverter, the combo's items come from the same
        // object that converts forwarder.status below.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${forwarder.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // When status is null or cannot be read, the combo's selectedItem becomes null, so no item
        // appears selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The converter translates in both directions between the entity's status value and the
        // combo item, since this binding is READ_WRITE.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        forwarderNameField.setEnabled(false);
        forwarderNameField.setName("forwarderNameField"); // NOI18N

        // Same pattern as the address binding: edits flow back into forwarder.forwarderName, and
        // null or unreadable values show as an empty field.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${forwarder.forwarderName}"), forwarderNameField, BeanProperty.create("text"), "forwarderNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        phoneNo1Field.setEnabled(false);
        phoneNo1Field.setName("phoneNo1Field"); // NOI18N

        // Binds forwarder.phoneNo1 both ways, with the same empty-string fallbacks.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${forwarder.phoneNo1}"), phoneNo1Field, BeanProperty.create("text"), "phoneNo1FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel5.setText("Phone No.:");
        jLabel5.setName("jLabel5"); // NOI18N

        emailField.setEnabled(false);
        emailField.setName("emailField"); // NOI18N

        // Binds forwarder.email both ways; a null email displays as an empty field.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${forwarder.email}"), emailField, BeanProperty.create("text"), "emailFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        contactPersonField.setEnabled(false);
        contactPersonField.setName("contactPersonField"); // NOI18N

        // Binds forwarder.contactPerson both ways, with the same empty-string fallbacks.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${forwarder.contactPerson}"), contactPersonField, BeanProperty.create("text"), "contactPersonFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel13.setText("Contact Person:");
        jLabel13.setName("jLabel13"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Email:");
        jLabel1.setName("jLabel1"); // NOI18N

        tinField.setEnabled(false);
        tinField.setName("tinField"); // NOI18N

        // Binds forwarder.tin both ways; a null TIN displays as an empty field.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${forwarder.tin}"), tinField, BeanProperty.create("text"), "tinFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("TIN:");
        jLabel10.setName("jLabel10"); // NOI18N

        forwarderCodeField.setEnabled(false);
        forwarderCodeField.setName("forwarderCodeField"); // NOI18N

        // The code field is bound READ_WRITE like the others but is left out of the constructor's
        // addBaseEditableAlways calls.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${forwarder.forwarderCode}"), forwarderCodeField, BeanProperty.create("text"), "forwarderCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel14.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel14.setText("Code:");
        jLabel14.setName("jLabel14"); // NOI18N

        printNameField.setEnabled(false);
        printNameField.setName("printNameField"); // NOI18N

        // Unlike the other text bindings, this one is named without a Text suffix;
        // bindingGroup.getBinding would look it up by exactly "printNameField".
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${forwarder.printName}"), printNameField, BeanProperty.create("text"), "printNameField");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel26.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel26.setText("Print Name:");
        jLabel26.setName("jLabel26"); // NOI18N

        jLabel27.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel27.setText("Name:");
        jLabel27.setName("jLabel27"); // NOI18N

        // The form is laid out as four rows: code and name; address across the full width; contact
        // person, TIN and print name; then phone, email and status.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label column is a non-resizable trailing group, so its four labels share one width,
        // preferred at 80 pixels; the field columns can grow up to Short.MAX_VALUE.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                    .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(addressField, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(phoneNo1Field)
                            .addComponent(forwarderCodeField, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                            .addComponent(contactPersonField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(forwarderNameField))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel10)
                                    .addComponent(jLabel1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(tinField, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                                    .addComponent(emailField))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel26))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(printNameField)
                                    .addComponent(statusField, 0, 176, Short.MAX_VALUE))))))
                .addContainerGap())
        );
        // Vertically, each row is baseline-aligned and its labels are fixed at 28 pixels high; in
        // the last row, email sits in its own sequential group after a one-pixel gap instead of
        // sharing the baseline group.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(forwarderCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(forwarderNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel27, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(contactPersonField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(printNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel26, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(phoneNo1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Gives jLabel6 and statusField one common height, the larger of their preferred heights.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, statusField});

        // The four left-column text fields get one common height, which keeps the rows even when
        // their preferred heights differ.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {contactPersonField, forwarderCodeField, phoneNo1Field, tinField});

        // bind() activates every binding added above and copies the current forwarder values into
        // the fields; a new binding must be added to the group before this call to be activated by
        // it.
        bindingGroup.bind();
    }

    public void clear() {
        // Every call throws UnsupportedOperationException, so this method cannot be used to reset
        // the form.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
