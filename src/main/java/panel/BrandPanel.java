/*
 * Shows and edits one Brand through two text fields bound read-write to the brand held by an
 * EntityContainer. setEntity places a brand in the container, the bindings carry its code and name
 * to the fields, and typed edits flow back into that same object, which getEntity returns. The
 * constructor builds the components first and then registers the fields with BasePanel, which
 * governs when they are enabled.
 */
package panel;

import entity.Brand;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Edit panel for one Brand: code and name, bound through an EntityContainer.
 */
public class BrandPanel extends BasePanel {

    /** Creates new form BrandPanel */
    public BrandPanel() {
        // Must run before the registrations below, because it creates the fields they refer to.
        initComponents();
        // The code is editable only while a new brand is added, so an existing record keeps
        // its key.
        addBaseEditableOnAdd(brandCodeField);
        // The name stays editable for existing brands as well as new ones.
        addBaseEditableAlways(brandNameField);
    }

    /**
     * Returns the brand held by the container, so it carries any edits the bindings wrote into it.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getBrand();
    }

    /**
     * A non-Brand argument fails the cast with ClassCastException; null passes the cast, and the
     * bound fields then show empty text through the unreadable-value setting.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setBrand((Brand) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group must exist before the bindings below are added to it.
        bindingGroup = new BindingGroup();

        // The container must exist before the bindings that use it as their source are created.
        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        brandCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        brandNameField = new javax.swing.JTextField();

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Starts disabled; only the BasePanel registration in the constructor can make it
        // editable.
        brandCodeField.setEnabled(false);
        brandCodeField.setName("brandCodeField"); // NOI18N

        // READ_WRITE copies the brand's code into the field and copies typed text back into the
        // brand.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${brand.brandCode}"), brandCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "brandCodeFieldText");
        // A null code is shown as an empty field rather than failing.
        binding.setSourceNullValue("");
        // Used when the path cannot be resolved, for example while the container holds no brand.
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        brandNameField.setEnabled(false);
        brandNameField.setName("brandNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${brand.brandName}"), brandNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "brandNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // Labels share a right-aligned column, and the fields start at width 332 and stretch with
        // the panel.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(brandCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                    .addComponent(brandNameField, javax.swing.GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each label sits on its field's baseline, and the flexible bottom gap takes up any extra
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(brandCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(brandNameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Binds every binding in the group at once, so it must run after both have been added.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField brandCodeField;
    private javax.swing.JTextField brandNameField;
    /**
     * Holds the brand being edited; both field bindings read and write through it.
     */
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
