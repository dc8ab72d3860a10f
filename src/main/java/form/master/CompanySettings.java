/*
 * Edits a single company settings record in a window. At startup the Settings row whose primarykey
 * is 1 is queried into an observable list. loadSettings puts element 0 into an EntityContainer,
 * and every text field is bound to that container in both directions. The fields start disabled,
 * the Edit button switches the form to EDIT, and Save commits the edited entity in a transaction
 * on the same EntityManager before reloading the container and logo. Double-clicking the logo
 * label reads an image file's bytes straight into the settings entity.
 */
package form.master;

import control.ImageFileChooser;
import control.ImageLabel;

import entity.Settings;

import form.BaseForm;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;

import panel.EntityContainer;

public class CompanySettings extends BaseMaster {

    /**
     * The order of these calls matters. initComponents creates entityManager, list and
     * entityContainer, so loadSettings and setBaseEntityManager can only run after it. Either call
     * made first would read null fields.
     */
    public CompanySettings() {
        initComponents();
        loadSettings();

        setBaseEntityManager(entityManager);

        // Each of these nine fields is created disabled in initComponents, and nothing in this
        // class enables them again. Registering them here is the only way the base form's state
        // handling can reach them. A field left off this list stays disabled as far as this class
        // is concerned.
        addBaseEditableAlways(companyNameField);
        addBaseEditableAlways(companyAddressField);
        addBaseEditableAlways(telephoneField);
        addBaseEditableAlways(accountNameField);
        addBaseEditableAlways(poRemarksField);
        addBaseEditableAlways(emailField);
        addBaseEditableAlways(passwordField);
        addBaseEditableAlways(hostField);
        addBaseEditableAlways(portField);
    }

    /**
     * Creates the persistence objects before any widget, because loadSettings later reads the list
     * they produce. Every field binding is collected into bindingGroup as it is made, and none is
     * live until bindingGroup.bind() near the end.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time, such as inside a GUI builder, no persistence unit is opened: the manager
        // and query stay null and the list is empty, so the form can be drawn without a database.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Filtering on the key value 1 gives at most one row. Both loading and saving work only on
        // element 0 of the result.
        query = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Settings s WHERE s.primarykey = 1");
        // The result is wrapped as an observable list so that list.set in the save handler
        // notifies any listeners. loadSettings fails if this list comes back empty.
        list = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(query.getResultList());
        entityContainer = new EntityContainer();
        fileChooser = new ImageFileChooser();
        saveButton = new JButton();
        logoField = new ImageLabel();
        companyNameField = new JTextField();
        jLabel11 = new JLabel();
        companyAddressField = new JTextField();
        jLabel12 = new JLabel();
        editButton = new JButton();
        telephoneField = new JTextField();
        jLabel14 = new JLabel();
        accountNameField = new JTextField();
        jLabel17 = new JLabel();
        jPanel1 = new JPanel();
        hostField = new JTextField();
        jLabel19 = new JLabel();
        jLabel16 = new JLabel();
        jLabel18 = new JLabel();
        portField = new JFormattedTextField();
        jLabel15 = new JLabel();
        passwordField = new JPasswordField();
        emailField = new JTextField();
        poRemarksField = new JTextField();
        jLabel1 = new JLabel();

        saveButton.setFont(new java.awt.Font("Calibri", 0, 13)); // NOI18N
        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        logoField.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(0), "Company Logo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", 0, 12)));
        // The text is replaced in practice, because loadSettings gives the label an icon taken
        // from the stored settings.
        logoField.setText("l1");
        logoField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                logoFieldMouseClicked(evt);
            }
        });

        companyNameField.setEnabled(false);

        // Each text field follows this pattern. It binds READ_WRITE to a path under settings in
        // the container, so typing writes into the entity the container holds. A null property, or
        // a path that can't be read, shows as an empty field instead of raising an error.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${settings.companyName}"), companyNameField, BeanProperty.create("text"), "companyNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel11.setText("Company Name:");

        companyAddressField.setEnabled(false);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${settings.companyAddress}"), companyAddressField, BeanProperty.create("text"), "companyAddressFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel12.setText("Company Address:");

        editButton.setFont(new java.awt.Font("Calibri", 0, 13)); // NOI18N
        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        telephoneField.setEnabled(false);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${settings.telephone}"), telephoneField, BeanProperty.create("text"), "telephoneFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel14.setText("Telephone:");

        accountNameField.setEnabled(false);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${settings.accountName}"), accountNameField, BeanProperty.create("text"), "accountNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel17.setText("Account Name:");

        jPanel1.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(102, 102, 102), 1, true), "E-mail Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", 0, 10)));

        hostField.setEnabled(false);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${settings.host}"), hostField, BeanProperty.create("text"), "hostFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel19.setText("Port:");

        jLabel16.setText("E-mail Password:");

        jLabel18.setText("Host:");

        // The "#" pattern formats whole numbers with no grouping separator, so a port of 8080
        // shows as 8080 rather than 8,080.
        portField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#"))));
        portField.setEnabled(false);

        // Unlike the text fields, the port binds the field's value rather than its text, and
        // converts through integerConverter. A null or unreadable port leaves the value null
        // instead of empty text.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${settings.port}"), portField, BeanProperty.create("value"), "portFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(integerConverter);
        bindingGroup.addBinding(binding);

        jLabel15.setText("E-mail Address:");

        passwordField.setEnabled(false);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${settings.password}"), passwordField, BeanProperty.create("text"), "passwordFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        emailField.setEnabled(false);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${settings.email}"), emailField, BeanProperty.create("text"), "emailFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Labels are trailing-aligned in one column and the four e-mail fields share a second
        // column. hostField carries the preferred width of 278 and the stretch.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16)
                    .addComponent(jLabel18)
                    .addComponent(jLabel19))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(portField)
                    .addComponent(emailField)
                    .addComponent(passwordField)
                    .addComponent(hostField, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(hostField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(portField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel19))
                .addContainerGap())
        );

        poRemarksField.setEnabled(false);

        // This is the one text binding whose null or unreadable source is handed to the field as
        // null rather than as an empty string.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${settings.poRemarks}"), poRemarksField, BeanProperty.create("text"), "poRemarksFieldText");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel1.setText("PO Remarks:");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the label and field column and the e-mail panel sit to the left of the
        // logo column, which is at least 185 wide. Edit and Save are fixed at 60 each on a row
        // beneath.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel11)
                                    .addComponent(jLabel12)
                                    .addComponent(jLabel14)
                                    .addComponent(jLabel17)
                                    .addComponent(jLabel1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(companyAddressField, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                                    .addComponent(companyNameField, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                                    .addComponent(telephoneField, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                                    .addComponent(accountNameField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE)
                                    .addComponent(poRemarksField, GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE))
                                .addGap(9, 9, 9))
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(logoField, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(editButton, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically, the logo is fixed at 198 high beside the stacked fields. The e-mail panel
        // takes any spare height above the Edit and Save row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(logoField, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(companyNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel11))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(companyAddressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(telephoneField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel14))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(accountNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel17))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(poRemarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(saveButton)
                            .addComponent(editButton))))
                .addContainerGap())
        );

        // All bindings become live together here, after every field and its binding exist.
        bindingGroup.bind();

        pack();
    }

    /**
     * Commits whatever the bindings have already written into the settings entity. That entity
     * came from list.get(0) and is managed by entityManager, so the commit flushes its changed
     * fields, including logo bytes set by a double click. list.set writes the container's settings
     * back to index 0 inside the same transaction.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        entityManager.getTransaction().begin();
        Settings settings = entityContainer.getSettings();
        list.set(0, settings);
        entityManager.getTransaction().commit();

        // The logo icon is refreshed only here. Choosing a new logo sets only its bytes on the
        // entity, so the label keeps showing the old picture until Save runs this reload.
        loadSettings();
        // Puts the form back in NORMAL, the counterpart of the EDIT state set by the Edit button.
        setFormState(BaseForm.FormState.NORMAL);
    }

    /**
     * Only a click count of exactly 2 opens the chooser. The handler doesn't check the form state,
     * so a logo can be picked while the text fields are disabled.
     */
    private void logoFieldMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            // The chooser's last selection is still set after a cancel, so only an approved
            // choice is read.
            if (fileChooser.showDialog(this, "Load Logo") == JFileChooser.APPROVE_OPTION && fileChooser.getSelectedFile() != null) {
                try {
                    // The whole file is read into memory as raw bytes and set on the entity, and
                    // nothing reaches the database until Save commits. If the read throws, setLogo
                    // is never called and the logo stays as it was.
                    entityContainer.getSettings().setLogo(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
                } catch (IOException ex) { }
            }
        }
    }

    /**
     * Edit only changes the form state. It sets EDIT, and Save is the handler that returns the
     * form to NORMAL.
     */
    private void editButtonActionPerformed(ActionEvent evt) {
        setFormState(BaseForm.FormState.EDIT);
    }

    /**
     * This method requires a non-empty list. With no Settings row for key 1, list.get(0) throws
     * IndexOutOfBoundsException, and since the constructor calls this method, building the window
     * fails.
     */
    private void loadSettings() {
        entityContainer.setSettings(list.get(0));
        // Called at startup and again after each save, so the label always reflects the entity's
        // state as of the last load.
        logoField.setIcon(entityContainer.getSettings().getImageIcon());
    }

    private ImageLabel logoField;
    private JTextField accountNameField;
    private JTextField companyAddressField;
    private JTextField companyNameField;
    private JButton editButton;
    private JTextField emailField;
    private JFileChooser fileChooser;
    private JTextField hostField;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JPanel jPanel1;
    private JPasswordField passwordField;
    private JTextField poRemarksField;
    private JFormattedTextField portField;
    private JButton saveButton;
    private JTextField telephoneField;

    /**
     * Holds the bindings between the container and the fields, bound once at the end of
     * initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * Owns the Settings entity held in list. The save handler's transaction runs on this manager,
     * and the same manager is handed to the base form.
     */
    private EntityManager entityManager;
    /**
     * Holds the query result. Only index 0 is ever read or written.
     */
    private List<Settings> list;
    /**
     * Every field binding reads from and writes to this container's settings, so swapping its
     * settings re-targets all fields at once.
     */
    private EntityContainer entityContainer;
    private Query query;
}
