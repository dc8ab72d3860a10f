/*
 * Shows one Currency record as a two-field form, code and description, bound READ_WRITE through
 * Beans Binding to the currency held by a private EntityContainer. setEntity and getEntity pass
 * the record into and out of that container, and the bindings created in initComponents connect it
 * to the fields. Both fields start disabled. The constructor puts the code on the editable-on-add
 * list and the description on the always-editable list.
 */
package panel;

import entity.Currency;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class CurrencyPanel extends BasePanel {

    private EntityContainer entityContainer;
    private JTextField itemSubCodeField;
    private JTextField itemSubDescField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private BindingGroup bindingGroup;

    /** Creates new form CurrencyPanel */
    public CurrencyPanel() {
        // Must run before the two add calls, which would otherwise register null instead of the
        // created fields.
        initComponents();
        addBaseEditableOnAdd(itemSubCodeField);
        addBaseEditableAlways(itemSubDescField);
    }

    public Object getEntity() {
        // Returns the container's currency, including values the bindings have copied back from
        // the fields.
        return entityContainer.getCurrency();
    }

    public void setEntity(Object entity) {
        // Anything other than a Currency throws ClassCastException; null passes the cast
        // unchanged.
        entityContainer.setCurrency((Currency) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

    	// The group must exist first because each binding is added to it as soon as it is built.
    	bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        itemSubDescField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        itemSubCodeField = new JTextField();

        itemSubDescField.setEnabled(false);
        itemSubDescField.setName("itemSubDescField"); // NOI18N
        // Pairs the text of itemSubDescField with the EL path currency.currencyDesc, evaluated
        // against entityContainer.
        BeanProperty itemSubDescProperty = BeanProperty.create("text");
        ELProperty itemSubDescELProperty = ELProperty.create("${currency.currencyDesc}");
        Binding binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE, 
        		entityContainer, 
        		itemSubDescELProperty, 
        		itemSubDescField, 
        		itemSubDescProperty, 
        		"itemSubDescFieldText");
        // A null description, or a path that cannot be read, shows as empty text.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        itemSubCodeField.setEnabled(false);
        itemSubCodeField.setName("itemSubCodeField"); // NOI18N
        BeanProperty itemSubCodeProperty = BeanProperty.create("text");
        // itemSubCodeField carries currency.currencyCode. Its edits flow back through READ_WRITE
        // just like the description's.
        ELProperty itemSubCodeELProperty = ELProperty.create("${currency.currencyCode}");
        binding = Bindings.createAutoBinding(
        		AutoBinding.UpdateStrategy.READ_WRITE, 
        		entityContainer, 
        		itemSubCodeELProperty, 
        		itemSubCodeField, 
        		itemSubCodeProperty, 
        		"itemSubCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels are right-aligned in one column and the fields share a second column, each
        // preferring 332 pixels and growing with the panel. A fixed 6-pixel gap on the right
        // replaces the default container gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabel1)
                        .addComponent(jLabel2))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(itemSubCodeField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                        .addComponent(itemSubDescField, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE))
                    .addGap(6, 6, 6))
        );
        // The code row sits above the description row, each baseline-aligned. The trailing
        // container gap can stretch to Short.MAX_VALUE, so extra height collects below the rows
        // instead of stretching the fields.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(itemSubCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(itemSubDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        // Must follow both addBinding calls. This is where the fields first receive values from
        // the container.
        bindingGroup.bind();
    }

}
