/*
 * Edits one User through text fields, a status combo box, two lookups and a checkbox. Each is tied
 * by a read-write Beans Binding to a property of the user held in an EntityContainer. setEntity
 * swaps that user into the container and getEntity reads it back, so the bindings refresh the
 * fields and carry edits back into the same object. Every field is created disabled. The
 * constructor then hands the user code to the base panel through the on-add registration and the
 * other eight fields through the always registration, which only works once initComponents has
 * built them.
 */
package panel;

import entity.User;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.BindingGroup;

public class UserPanel extends BasePanel {

    /**
     * Components must be built and bound before registration; reversing the order would pass null
     * fields to the base panel.
     */
    public UserPanel() {
        initComponents();
        // The user code is the only field given the on-add registration; the remaining eight use
        // the always registration.
        addBaseEditableOnAdd(userCodeField);
        addBaseEditableAlways(passwordField);
        addBaseEditableAlways(lastNameField);
        addBaseEditableAlways(firstNameField);
        addBaseEditableAlways(middleNameField);
        addBaseEditableAlways(groupCodeField);
        addBaseEditableAlways(siteCodeField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(specialField);
    }

    @Override
    public Object getEntity() {
        // Returns the same User the bindings write into, so it carries whatever was typed into the
        // fields.
        return entityContainer.getUser();
    }

    @Override
    public void setEntity(Object entity) {
        // Any argument that is not a User raises ClassCastException; replacing the container's
        // user makes every binding re-read its field.
        entityContainer.setUser((User) entity);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        // Holder used as the source of every binding below, so swapping its user refreshes all
        // fields at once.
        entityContainer = new EntityContainer();
        userCodeField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        passwordField = new javax.swing.JPasswordField();
        // Raw-typed combo box whose items are supplied by statusConverter further down.
        statusField = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        lastNameField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        middleNameField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        firstNameField = new javax.swing.JTextField();
        // Two lookup components; their lookup types, user group and site, are set further down.
        groupCodeField = new lookup.BaseLookup();
        jLabel7 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel8 = new javax.swing.JLabel();
        specialField = new javax.swing.JCheckBox();

        // Each field starts disabled; nothing in this class enables it directly.
        userCodeField.setEnabled(false);
        userCodeField.setName("userCodeField"); // NOI18N

        // Pattern for each text binding: READ_WRITE between ${user.x} on the container and the
        // field's text, with both a null value and an unreadable path shown as an empty string.
        // For example, a user with no last name shows a blank field rather than the word null.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.userCode}"), userCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "userCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        passwordField.setEnabled(false);
        passwordField.setName("passwordField"); // NOI18N

        // The password is bound like the other text fields, through the text property, so it is
        // read from and written to the User as a String.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.password}"), passwordField, org.jdesktop.beansbinding.BeanProperty.create("text"), "passwordFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // statusConverter supplies both the combo model and the binding's converter, so the listed
        // items and the values written to user.status come from one place.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status leaves the combo with no selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel1.setText("User ID:");
        jLabel1.setName("jLabel1"); // NOI18N

        lastNameField.setEnabled(false);
        lastNameField.setName("lastNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.lastName}"), lastNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "lastNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Password:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Last Name:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel5.setText("Middle Name:");
        jLabel5.setName("jLabel5"); // NOI18N

        middleNameField.setEnabled(false);
        middleNameField.setName("middleNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.middleName}"), middleNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "middleNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("First Name:");
        jLabel4.setName("jLabel4"); // NOI18N

        firstNameField.setEnabled(false);
        firstNameField.setName("firstNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.firstName}"), firstNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "firstNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        groupCodeField.setEnabled(false);
        groupCodeField.setLookupType(lookup.BaseLookup.LookupType.Usergroup);
        groupCodeField.setName("groupCodeField"); // NOI18N

        // Binds the lookup's entity property directly to user.groupCode; a null or unreadable
        // source sets the lookup's entity to null.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.groupCode}"), groupCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "groupCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Access Group:");
        jLabel7.setName("jLabel7"); // NOI18N

        siteCodeField.setEnabled(false);
        // Same pattern as the group lookup, bound to user.siteCode.
        siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "areaCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setText("Site:");
        jLabel8.setName("jLabel8"); // NOI18N

        specialField.setText("Special");
        specialField.setEnabled(false);
        specialField.setName("specialField"); // NOI18N

        // A null or unreadable special value shows as an unticked box.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.special}"), specialField, org.jdesktop.beansbinding.BeanProperty.create("selected"), "specialFieldSelected");
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        // Labels share one trailing-aligned column so their right edges line up beside a single
        // field column. Fields prefer 431 pixels and stretch with the panel. In the last row, the
        // Special checkbox sits at the left, and a stretchable gap pushes the status label and its
        // fixed 234-pixel combo to the right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel1)
                .addComponent(jLabel2)
                .addComponent(jLabel3)
                .addComponent(jLabel4)
                .addComponent(jLabel5)
                .addComponent(jLabel7)
                .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                .addComponent(userCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                .addComponent(lastNameField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                .addComponent(firstNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                .addComponent(middleNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                .addComponent(groupCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(specialField)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The top container gap can grow without limit, so extra height collects above the rows
        // and the form sits at the bottom of the panel. Each row aligns label and field on their
        // baseline, except the two lookup rows.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(userCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lastNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(firstNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(middleNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel6)
                .addComponent(specialField))
        )
        );

        // Gives the group lookup and its label the same height, since their row aligns by leading
        // edge rather than baseline.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{groupCodeField, jLabel7});

        // Does the same for the site row, whose lookup prefers 27 pixels and aligns on trailing
        // edges.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jLabel8, siteCodeField});

        // Activates every binding added above in one step; until this runs, no field shows the
        // user's values.
        bindingGroup.bind();
    }

    /**
     * Source object for all bindings, created anew by initComponents.
     */
    private EntityContainer entityContainer;
    private javax.swing.JTextField firstNameField;
    private lookup.BaseLookup groupCodeField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JTextField lastNameField;
    private javax.swing.JTextField middleNameField;
    private javax.swing.JPasswordField passwordField;
    private lookup.BaseLookup siteCodeField;
    private javax.swing.JCheckBox specialField;
    private javax.swing.JComboBox statusField;
    private javax.swing.JTextField userCodeField;
    /**
     * Holds every binding so they can all be bound in one call.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
