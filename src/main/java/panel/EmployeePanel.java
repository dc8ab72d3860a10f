/*
 * Keeps the employee being edited in an EntityContainer and ties its code to one text field
 * through a read-write Beans Binding. getEntity and setEntity only read and replace the
 * container's employee. initComponents has to run first because it creates the container, the
 * field and the binding; only then can the constructor register the field for add-only editing.
 */
package panel;

import entity.Employee;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Edit panel for one Employee. The entity carries only its code besides the audit fields.
 */
public class EmployeePanel extends BasePanel {

    /** Creates new form EmployeePanel */
    public EmployeePanel() {
        initComponents();
        // The code is editable only while a new employee is added, so an existing record keeps
        // its key.
        addBaseEditableOnAdd(employeeCodeField);
    }

    @Override
    public Object getEntity() {
        // Typed edits reach this object through the binding, so the caller gets the field's value
        // without reading the field.
        return entityContainer.getEmployee();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for anything but an Employee. Replacing the
        // container's employee makes the binding, which reads ${employee.employeeCode}, reload the
        // field.
        entityContainer.setEmployee((Employee) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        employeeCodeField = new javax.swing.JTextField();

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // The field starts disabled, so it cannot be typed into until the panel's editing state
        // enables it.
        employeeCodeField.setEnabled(false);
        employeeCodeField.setName("employeeCodeField"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${employee.employeeCode}"), employeeCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "employeeCodeFieldText");
        // A null code shows as an empty field instead of failing the binding.
        binding.setSourceNullValue("");
        // With no employee to read through, for example after setEntity(null), the path is
        // unreadable and the field is blank too.
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(employeeCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(employeeCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // This runs after the binding is added, so the field shows the container's value right
        // away; with no employee yet, that value is blank.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField employeeCodeField;
    /**
     * The container is the binding's source object, and the entity accessors change only the
     * employee it holds.
     */
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
