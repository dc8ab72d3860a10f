/*
 * Shows one unit of measure in two text fields and writes edits back into it. setEntity puts the
 * record into entityContainer, and the two READ_WRITE bindings built in initComponents link the
 * code and description fields to that container's unitofmeasure path, so getEntity hands back the
 * same object with the typed values already set. initComponents must run before either method,
 * because it creates entityContainer.
 */
package panel;

import entity.Unitofmeasure;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Edit panel for one Unitofmeasure: code (for example PCS) and description.
 */
public class UnitofmeasurePanel extends BasePanel {

    /** Creates new form UnitofmeasurePanel */
    public UnitofmeasurePanel() {
        // Must come first: the registrations below and both entity methods use the components and
        // the container created there.
        initComponents();
        // The code is editable only while a new unit is added, so an existing record keeps
        // its key.
        addBaseEditableOnAdd(unitOfMeasureCodeField);
        addBaseEditableAlways(unitOfMeasureDescField);
    }

    @Override
    public Object getEntity() {
        // Returns the object the container holds, which is the one setEntity was given, with field
        // edits already written into it by the bindings.
        return entityContainer.getUnitofmeasure();
    }

    @Override
    public void setEntity(Object entity) {
        // Anything other than a Unitofmeasure fails the cast with ClassCastException; null passes,
        // and both fields then show empty text through the null and unreadable values set on the
        // bindings.
        entityContainer.setUnitofmeasure((Unitofmeasure) entity);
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
        unitOfMeasureCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        unitOfMeasureDescField = new javax.swing.JTextField();

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Starts disabled, so nothing can be typed here until the field is enabled from outside
        // initComponents.
        unitOfMeasureCodeField.setEnabled(false);
        unitOfMeasureCodeField.setName("unitOfMeasureCodeField"); // NOI18N

        // Reads and writes ${unitofmeasure.unitOfMeasureCode} on the container: the field shows
        // the held unit's code, and typed text is set back into that unit.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${unitofmeasure.unitOfMeasureCode}"), unitOfMeasureCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "unitOfMeasureCodeFieldText");
        // A null code shows as empty text; the next line covers a path that cannot be read, such
        // as when no unit is held.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        unitOfMeasureDescField.setEnabled(false);
        unitOfMeasureDescField.setName("unitOfMeasureDescField"); // NOI18N

        // Same two-way pairing for the description, with the same empty-text fallbacks.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${unitofmeasure.unitOfMeasureDesc}"), unitOfMeasureDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "unitOfMeasureDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Labels form one right-aligned column; both fields share the next column, prefer 332
        // pixels and stretch with the panel's width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(unitOfMeasureCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                    .addComponent(unitOfMeasureDescField, javax.swing.GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each label shares a baseline with its field; the closing gap takes all spare height, so
        // the two rows stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(unitOfMeasureCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(unitOfMeasureDescField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates both bindings at once and fills the fields from the container; it has to
        // follow every addBinding call above.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField unitOfMeasureCodeField;
    private javax.swing.JTextField unitOfMeasureDescField;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
