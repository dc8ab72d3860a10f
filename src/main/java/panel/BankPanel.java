/*
 * Shows one Bank record as a form of labelled fields, kept in step with it through Beans Binding.
 * Each field is bound READ_WRITE to a property path under the bank held by a private
 * EntityContainer. setEntity therefore changes which record the form is tied to, and getEntity
 * returns the record the fields write into. Every field starts disabled. The constructor registers
 * all but one of them on the base class's always-editable list and leaves enabling them to code
 * that reads that list. No binding has effect until initComponents calls bind on the group, after
 * the last binding is added.
 */
package panel;

import entity.Bank;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Inherits statusConverter and the editable-component lists from BasePanel; both are used below.
 */
public class BankPanel extends BasePanel {

    private JTextField accountNameField;
    private JTextField accountNumberField;
    private JTextField addressField;
    private JTextField bankCodeField;
    private JTextField bankNameField;
    private JTextField branchField;
    private JTextField contactPersonField;
    /**
     * Every binding uses this object as its source and reaches the record through its bank
     * property. That is why getEntity and setEntity go through it rather than through the fields.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JComboBox statusField;
    private JTextField telephoneField;
    /**
     * Collects every binding built in initComponents so that a single bind call activates all of
     * them together.
     */
    private BindingGroup bindingGroup;

    /** Creates new form BankPanel */
    public BankPanel() {
        // initComponents must run first. The add calls below read the field references it creates,
        // and before it runs they would register null entries.
        initComponents();
        // Every input except bankCodeField goes on the always-editable list; bankCodeField is
        // registered on neither list.
        addBaseEditableAlways(bankNameField);
        addBaseEditableAlways(branchField);
        addBaseEditableAlways(contactPersonField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(telephoneField);
        addBaseEditableAlways(accountNumberField);
        addBaseEditableAlways(accountNameField);
        addBaseEditableAlways(statusField);
    }

    /**
     * Returns whatever the container holds now, including values the READ_WRITE bindings have
     * copied back from the fields.
     */
    public Object getEntity() {
        return entityContainer.getBank();
    }

    public void setEntity(Object entity) {
        // Anything other than a Bank throws ClassCastException at this cast; a null passes the
        // cast unchanged.
        entityContainer.setBank((Bank) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

    	// Created before any binding because each one is added to this group as soon as it is
    	// built.
    	bindingGroup = new BindingGroup();

        // Must exist before the bindings below, which take it as their source object.
        entityContainer = new EntityContainer();
        jLabel3 = new JLabel();
        bankNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        bankCodeField = new JTextField();
        branchField = new JTextField();
        statusField = new JComboBox();
        jLabel4 = new JLabel();
        contactPersonField = new JTextField();
        accountNumberField = new JTextField();
        addressField = new JTextField();
        telephoneField = new JTextField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        accountNameField = new JTextField();
        jLabel9 = new JLabel();

        jLabel3.setText("Branch:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        // Disabled at creation; a disabled JTextField still displays the text the binding puts
        // into it.
        bankNameField.setEnabled(false);
        bankNameField.setName("bankNameField"); // NOI18N
        // The target is the field's text property. The source is the EL path bank.bankName,
        // evaluated against entityContainer.
        BeanProperty bankNameProperty = BeanProperty.create("text");
        ELProperty bankNameELProperty = ELProperty.create("${bank.bankName}");
        // READ_WRITE copies the bank's value into the field, and copies edits made in the field
        // back into bankName.
        Binding binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE,
        		entityContainer,
        		bankNameELProperty,
        		bankNameField,
        		bankNameProperty,
        		"bankNameFieldText");
        // A null bankName shows as an empty field instead of null reaching setText.
        binding.setSourceNullValue("");
        // When the path cannot be read from the source, the field is likewise given empty text.
        binding.setSourceUnreadableValue("");
        // Adding does not activate the binding; that happens only at the bind call at the end of
        // this method.
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // Built the same way as bankNameField but bound to bank.bankCode. The constructor never
        // registers this field for editing.
        bankCodeField.setEnabled(false);
        bankCodeField.setName("bankCodeField"); // NOI18N
        BeanProperty bankCodeProperty = BeanProperty.create("text");
        ELProperty bankCodeELProperty = ELProperty.create("${bank.bankCode}");
        binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE,
        		entityContainer,
        		bankCodeELProperty,
        		bankCodeField,
        		bankCodeProperty,
        		"bankCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Bound to bank.branch with the same empty-text handling for null or unreadable values.
        branchField.setEnabled(false);
        branchField.setName("branchField"); // NOI18N
        BeanProperty branchProperty = BeanProperty.create("text");
        ELProperty branchELProperty = ELProperty.create("${bank.branch}");
        binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE,
        		entityContainer,
        		branchELProperty,
        		branchField,
        		branchProperty,
        		"branchFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // The combo's items come from the same converter that is attached to its binding below.
        // The choices offered and the converted values therefore come from one object.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        // Binds selectedItem rather than text, so picking an entry writes the converted value back
        // to bank.status.
        BeanProperty statusProperty = BeanProperty.create("selectedItem");
        ELProperty statusELProperty = ELProperty.create("${bank.status}");
        binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE,
        		entityContainer,
        		statusELProperty,
        		statusField,
        		statusProperty,
        		"statusFieldSelectedItem");
        // Null rather than the empty string used by the text fields, because the target is a
        // selected item. A missing or unreadable status sets the selection to null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // READ_WRITE needs conversion both ways: from the stored status to a combo item, and from
        // the chosen item back to a status.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        // Bound to bank.contactPerson with the same empty-text defaults.
        contactPersonField.setEnabled(false);
        contactPersonField.setName("contactPersonField"); // NOI18N
        BeanProperty contactPersonProperty = BeanProperty.create("text");
        ELProperty contactPersonELProperty = ELProperty.create("${bank.contactPerson}");
        binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE,
        		entityContainer,
        		contactPersonELProperty,
        		contactPersonField,
        		contactPersonProperty,
        		"contactPersonFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Bound to bank.accountNumber with the same empty-text defaults.
        accountNumberField.setEnabled(false);
        accountNumberField.setName("accountNumberField"); // NOI18N
        BeanProperty accountNumberProperty = BeanProperty.create("text");
        ELProperty accountNumberELProperty = ELProperty.create("${bank.accountNumber}");
        binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE,
        		entityContainer,
        		accountNumberELProperty,
        		accountNumberField,
        		accountNumberProperty,
        		"accountNumberFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Bound to bank.address with the same empty-text defaults.
        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N
        BeanProperty addressProperty = BeanProperty.create("text");
        ELProperty addressELProperty = ELProperty.create("${bank.address}");
        binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE,
        		entityContainer,
        		addressELProperty,
        		addressField,
        		addressProperty,
        		"addressFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Bound to bank.telephone with the same empty-text defaults.
        telephoneField.setEnabled(false);
        telephoneField.setName("telephoneField"); // NOI18N
        BeanProperty telephoneProperty = BeanProperty.create("text");
        ELProperty telephoneELProperty = ELProperty.create("${bank.telephone}");
        binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE,
        		entityContainer,
        		telephoneELProperty,
        		telephoneField,
        		telephoneProperty,
        		"telephoneFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);        

        jLabel5.setText("Contact Person:"); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        jLabel6.setText("Address:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel7.setText("Telephone:"); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        jLabel8.setText("Account Number:"); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        // Bound to bank.accountName with the same empty-text defaults. Like the others, this
        // binding is created before bind is called.
        accountNameField.setEnabled(false);
        accountNameField.setName("accountNameField"); // NOI18N
        BeanProperty accountNameProperty = BeanProperty.create("text");
        ELProperty accountNameELProperty = ELProperty.create("${bank.accountName}");
        binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE,
        		entityContainer,
        		accountNameELProperty,
        		accountNameField,
        		accountNameProperty,
        		"accountNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding); 

        jLabel9.setText("Account Name:"); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N

        // GroupLayout puts the labels in one column and the inputs in a second; the vertical group
        // decides the order of the rows.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels share a TRAILING group, so their right edges line up next to the inputs. Each
        // input prefers 404 pixels and can grow up to Short.MAX_VALUE as the panel widens.
        // statusField also has a minimum width of 0.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel5)
                        .addComponent(jLabel4)
                        .addComponent(jLabel2)
                        .addComponent(jLabel1)
                        .addComponent(jLabel6)
                        .addComponent(jLabel7)
                        .addComponent(jLabel8)
                        .addComponent(jLabel3)
                        .addComponent(jLabel9))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(accountNameField)
                        .addComponent(statusField, Alignment.TRAILING, 0, 404, Short.MAX_VALUE)
                        .addComponent(contactPersonField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                        .addComponent(accountNumberField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                        .addComponent(bankNameField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                        .addComponent(addressField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                        .addComponent(telephoneField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                        .addComponent(branchField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                        .addComponent(bankCodeField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // Rows run top to bottom as code, name, branch, contact person, address, telephone,
        // account number, account name, status, which differs from the order the components were
        // created. Each row is baseline-aligned so the label text sits level with the input's
        // text, and there is a fixed 6-pixel gap above the first row.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(bankNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(branchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(contactPersonField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(telephoneField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(accountNumberField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(accountNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4)))
        );
        
        // Must come after every addBinding above. This call activates the whole group and performs
        // the first copy from entityContainer into the inputs.
        bindingGroup.bind();
    }

}
