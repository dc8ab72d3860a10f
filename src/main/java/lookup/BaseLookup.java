/*
 * A Swing field that pairs a read-only text box with a button. The user picks a record of the
 * configured LookupType in a lookup dialog, and the result is published as the bound property
 * "entity". In Select mode a click builds the matching LookupDialog, loads the chosen row through
 * the EntityManager (optionally under a pessimistic read lock) and passes it to setEntity, which
 * updates the text box and fires the change. In View mode, set through setEnabled(false), the
 * click instead shows the current entity in a type-specific BasePanel inside a dialog. The
 * enclosing form, panel and EntityManager are found by walking the parent chain on click.
 */
package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import panel.AreaPanel;
import panel.BankPanel;
import panel.BasePanel;
import panel.BrandPanel;
import panel.CurrencyPanel;
import panel.CustomerPanel;
import panel.CustomergroupPanel;
import panel.EmployeePanel;
import panel.ForwarderPanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.ItemsubPanel;
import panel.SalesmanPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SitePanel;
import panel.SupplierPanel;
import panel.SuppliergroupPanel;
import panel.TermsPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;

public class BaseLookup extends JPanel {
    
    /**
     * Text placed in the dialog's search field each time it opens; it starts empty rather than
     * null.
     */
    private String lastFilter = "";
    LookupType lookupType;
    /**
     * The record currently shown, or null; setEntity keeps it in step with the text box and
     * notifies listeners.
     */
    Object entity;

    /**
     * Picks which dialog opens in Select mode and which panel opens in View mode. Some constants
     * have only one of the two or neither; Gasoline has neither, so a click does nothing for it in
     * either mode.
     */
    public enum LookupType {

        Area,
        Bank,
        Brand,
        Currency,
        Customer,
        Customergroup,
        Discount,
        Employee,
        Forwarder,
        Item,
        Itemgroup,
        Itemunit,
        Itemsub,
        Gasoline,
        Purchasing,
        Receiving,
        ReceivingForPayment,
        Receivingsummary,
        ReceivingType,
        Salesman,
        Series,
        Shipper,
        Site,
        Supplier,
        Suppliergroup,
        Terms,
        Unitofmeasure,
        User,
        Usergroup,
        Withdrawal,
        Withdrawalsummary,
        WithdrawalType
    }
    
    /**
     * When true, the picked record is read under a pessimistic read lock instead of being found,
     * merged and refreshed.
     */
    boolean lockEntity = false;
    /**
     * These three are filled in on a click from the component's ancestors and stay null when no
     * such ancestor exists.
     */
    BaseForm baseForm = null;
    BasePanel basePanel = null;
    MainMDI mainMDI = null;
    /**
     * Used for every read; if it is still null when the ancestors are walked, it is taken from the
     * enclosing BaseForm.
     */
    EntityManager entityManager;
    /**
     * Passed unchanged into the dialog constructor, so its expected form depends on the dialog for
     * the current LookupType.
     */
    String filter = null;
    JButton selectButton;
    private JTextField textField;

    public void setHasTransaction(boolean x) {
    }

    public boolean isLockEntity() {
        return lockEntity;
    }

    public void setLockEntity(boolean lockEntity) {
        this.lockEntity = lockEntity;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getLastFilter() {
        return lastFilter;
    }

    public void setLastFilter(String lastFilter) {
        this.lastFilter = lastFilter;
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    /**
     * Rather than disabling the component, switches the button between Select and View. The action
     * command set here is what selectButtonActionPerformed branches on, so the label and the
     * behaviour always change together.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            selectButton.setText("Select");
            selectButton.setActionCommand("Select");
        } else {
            selectButton.setText("View");
            selectButton.setActionCommand("View");
        }
    }

    /**
     * Sends focus to the button, the only control the user can act on, and reports true whatever
     * the button's own request returned.
     */
    @Override
    public boolean requestFocusInWindow() {
        selectButton.requestFocusInWindow();
        return true;
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * A null entity clears the text box; otherwise its toString is shown with the caret at 0 so
     * the start of long text stays in view. The event goes out after the field is stored, so
     * listeners that call getEntity see the new value. Component.firePropertyChange sends nothing
     * when the old and new values are equal and non-null.
     */
    public void setEntity(Object entity) {
        if (entity == null) {
            textField.setText("");
        } else {
            textField.setText(entity.toString());
            textField.setCaretPosition(0);
        }
        Object oldEntity = this.entity;
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity);
    }

    /**
     * Creates new form BaseLookup
     */
    public BaseLookup() {
        initComponents();
    }

    /**
     * The text box stretches to fill spare width from a 105-pixel preference, while the button
     * stays 89 pixels wide on the right; both keep their preferred height.
     */
    private void initComponents() {

        textField = new JTextField();
        selectButton = new javax.swing.JButton();

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setPreferredSize(new java.awt.Dimension(200, 23));

        // Disabled so the value can change only through the lookup dialog, not by typing.
        textField.setEnabled(false);
        textField.setName("textField"); // NOI18N

        selectButton.setText("Select");
        selectButton.setAlignmentY(0.0F);
        selectButton.setName("selectButton"); // NOI18N
        selectButton.setPreferredSize(new java.awt.Dimension(67, 24));
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        // Enter on the focused button acts as a click, in whichever mode the button is in.
        selectButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                selectButtonKeyPressed(evt);
            }
        });

        GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(textField, javax.swing.GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectButton, javax.swing.GroupLayout.PREFERRED_SIZE, 89, javax.swing.GroupLayout.PREFERRED_SIZE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(selectButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE));
    }

    /**
     * Handles both modes; the action command set by setEnabled decides whether a record is picked
     * or the current one is viewed.
     */
    private void selectButtonActionPerformed(ActionEvent evt) {
        
        // Get references to the parent BasePanel, BaseForm, EntityManager and MainMDI
        if (baseForm == null) {
            // The walk climbs to the top of the hierarchy, and later matches overwrite earlier
            // ones, so the outermost BasePanel and BaseForm win. The EntityManager comes from the
            // first BaseForm met, because it is only taken while still null. If no BaseForm is
            // found, the walk repeats on the next click.
            Container container = this.getParent();
            while (container != null) {
                if (container instanceof BasePanel) {
                    basePanel = (BasePanel) container;
                }
                if (container instanceof BaseForm) {
                    baseForm = (BaseForm) container;
                    if (entityManager == null) {
                        entityManager = baseForm.getBaseEntityManager();
                    }
                }
                if (container instanceof MainMDI) {
                    mainMDI = (MainMDI) container;
                }
                container = container.getParent();
            }
        }
        
        if (evt.getActionCommand().equals("Select")) {
            LookupDialog dialog = null;
            // Each case builds its dialog with a null owner, the filter and the EntityManager; a
            // few dialogs also take the filter or null in extra argument positions.
            switch (lookupType) {
                case Area:
                    dialog = new AreaDialog(null, filter, entityManager);
                    break;
                case Bank:
                    dialog = new BankDialog(null, filter, entityManager);
                    break;
                case Brand:
                    dialog = new BrandDialog(null, filter, entityManager);
                    break;
                case Currency:
                    dialog = new CurrencyDialog(null, filter, entityManager);
                    break;
                case Customer:
                    dialog = new CustomerDialog(null, filter, entityManager);
                    break;
                case Customergroup:
                    dialog = new CustomergroupDialog(null, filter, entityManager);
                    break;
                case Discount:
                    dialog = new DiscountDialog(null, filter, entityManager);
                    break;
                case Employee:
                    dialog = new EmployeeDialog(null, filter, entityManager);
                    break;
                case Forwarder:
                    dialog = new ForwarderDialog(null, filter, entityManager);
                    break;
                case Item:
                    dialog = new ItemDialog(null, filter, entityManager);
                    break;
                case Itemgroup:
                    dialog = new ItemgroupDialog(null, filter, entityManager);
                    break;
                case Itemsub:
                    dialog = new ItemsubDialog(null, filter, entityManager);
                    break;
                case Itemunit:
                    dialog = new ItemUnitDialog(null, filter, entityManager);
                    break;
                case Purchasing:
                    dialog = new PurchasingDialog(null, filter, filter, entityManager);
                    break;
                case Receiving:
                    dialog = new ReceivingDialog(null, null, null, filter, entityManager);
                    break;
                case ReceivingForPayment:
                    dialog = new ReceivingsummaryDialogForPayment(null, filter, filter, entityManager);
                    break;
                case Receivingsummary:
                    dialog = new ReceivingsummaryDialog(null, filter, null, entityManager);
                    break;
                case ReceivingType:
                    dialog = new ReceivingTypeDialog(null, filter, entityManager);
                    break;
                case Salesman:
                    dialog = new SalesmanDialog(null, filter, entityManager);
                    break;
                case Series:
                    dialog = new SeriesDialog(null, filter, entityManager);
                    break;
                case Shipper:
                    dialog = new ShipperDialog(null, filter, entityManager);
                    break;
                case Site:
                    dialog = new SiteDialog(null, filter, entityManager);
                    break;
                case Supplier:
                    dialog = new SupplierDialog(null, filter, entityManager);
                    break;
                case Suppliergroup:
                    dialog = new SuppliergroupDialog(null, filter, entityManager);
                    break;
                case Terms:
                    dialog = new TermsDialog(null, filter, entityManager);
                    break;
                case Unitofmeasure:
                    dialog = new UnitofmeasureDialog(null, filter, entityManager);
                    break;
                case User:
                    dialog = new UserDialog(null, filter, entityManager);
                    break;
                case Usergroup:
                    dialog = new UsergroupDialog(null, filter, entityManager);
                    break;
                case Withdrawal:
                    dialog = new WithdrawalDialog(null, filter, false, filter, filter, entityManager);
                    break;
                case Withdrawalsummary:
                    dialog = new WithdrawalsummaryDialog(null, null, filter, entityManager);
                    break;
                case WithdrawalType:
                    dialog = new WithdrawalTypeDialog(null, filter, entityManager);
                    break;
            }
            // A type with no case above, such as Gasoline, leaves dialog null, and the click ends
            // here.
            if (dialog == null) {
                return;
            }
            // The search text is set and the rows are loaded before the dialog is shown.
            dialog.setTextFieldText(lastFilter);
            dialog.loadData();
            dialog.setLocationRelativeTo(baseForm);
            // The primary key is read right after this call, so the code relies on setVisible
            // returning only after the user has closed the dialog.
            dialog.setVisible(true);
            BaseEntity returnedEntity = null;
            
            // A non-null key means a row was chosen; null means the dialog closed without a
            // choice.
            if (dialog.getPrimaryKey() != null) {
                if (lockEntity) {
                    try {
                        // If the locked read throws, the message is shown and returnedEntity stays
                        // null, so setEntity below clears the field.
                        returnedEntity = (BaseEntity)entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
                    }
                } else { 
                    // merge attaches the found instance and refresh reloads its state from the
                    // database, so values cached earlier in the persistence context are replaced
                    // by current ones.
                    returnedEntity = (BaseEntity)entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
                    entityManager.refresh(entityManager.merge(returnedEntity));
                }
                setEntity(returnedEntity);
            } else {
                
		// Check if the entity is bound already
                boolean bound = false;
                // On cancel, a field bound through beans binding keeps its entity; binding is
                // detected by a listener whose toString names BeanProperty. An unbound field is
                // cleared, leaving text "" and entity null.
                for (int i = 0; i < this.getPropertyChangeListeners().length; i++) {
                    if (this.getPropertyChangeListeners()[i].toString().contains("org.jdesktop.beansbinding.BeanProperty")) {
                        bound = true;
                    }
                }
                
                if (!bound) {
                    setEntity(null);
                }
            }
            
        } else if (evt.getActionCommand().equals("View")) {
            // View mode puts the current entity into a panel for the type, inside a new dialog.
            BaseDialog dialog = new BaseDialog(null, true);
            BasePanel panel = null;
            
            switch(lookupType)
            {
                case Area:
                    panel = new AreaPanel();
                    break;
                case Bank:
                    panel = new BankPanel();
                    break;
                case Brand:
                    panel = new BrandPanel();
                    break;
                case Currency:
                    panel = new CurrencyPanel();
                    break;
                case Customer:
                    panel = new CustomerPanel();
                    break;
                case Customergroup:
                    panel = new CustomergroupPanel();
                    break;
                case Employee:
                    panel = new EmployeePanel();
                    break;
                case Forwarder:
                    panel = new ForwarderPanel();
                    break;
                case Item:
                    panel = new ItemPanel(null);
                    break;
                case Itemgroup:
                    panel = new ItemgroupPanel();
                    break;
                case Itemsub:
                    panel = new ItemsubPanel();
                    break;
                case Salesman:
                    panel = new SalesmanPanel();
                    break;   
                case Series:
                    panel = new SeriesPanel();
                    break;
                case Shipper:
                    panel = new ShipperPanel();
                    break;
                case Site:
                    panel = new SitePanel();
                    break;
                case Supplier:
                    panel = new SupplierPanel();
                    break;
                case Suppliergroup:
                    panel = new SuppliergroupPanel();
                    break;
                case Terms:
                    panel = new TermsPanel();
                    break;
                case Unitofmeasure:
                    panel = new UnitofmeasurePanel();
                    break;
                case User:
                    panel = new UserPanel();
                    break;
                case Usergroup:
                    panel = new UsergroupPanel();
                    break;
            }
            
            // Types without a panel, such as Discount, Itemunit or Withdrawal, open nothing.
            if (panel != null) {
                // entity is null here when nothing has been picked yet.
                panel.setEntity(entity);
                dialog.getContentPane().add(panel);
                dialog.pack();
                dialog.setLocationRelativeTo(baseForm);
                dialog.setVisible(true);
            }
        }
    }

    private void selectButtonKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            selectButton.doClick();
        }
    }

    /**
     * Places dialog beside this field on screen, flipping side by comparing the field's screen
     * position with half the owner's width and height. With an owner of 1000 by 800, the field at
     * (600, 300) sized 200 by 23 and a dialog of 300 by 200: 600 > 500 gives x = 600 - 300 + 200 -
     * 5 = 495, ending 5 pixels inside the field's right edge. Then 300 < 400 gives y = 300 + 23 +
     * 5 = 328, just below the field. The dialog needs an owner, and the field must be showing for
     * getLocationOnScreen.
     */
    private void moveDialog(JDialog dialog) {
        
        // Determine the location of the popup
        Point p = getLocationOnScreen();

        if (p.x > dialog.getOwner().getWidth() / 2) {
            // If the lookup field is on the right half, align the popup to its right edge
            p.move(p.x - dialog.getWidth() + getWidth() - 5, p.y);
        }

        if (p.y > dialog.getOwner().getHeight() / 2) {
            // If the lookup field is on the lower half, show the popup above it
            p.move(p.x, p.y - dialog.getHeight() - 5);
        } else {
            // Otherwise show the popup below it
            p.move(p.x, p.y + this.getHeight() + 5);
        }

        dialog.setLocation(p);
    }
    
    /**
     * Runs the same handler as a user click, in whichever mode the button is in.
     */
    public void doClick() {
        selectButton.doClick();
    }

    /**
     * Returns the inner button, whose action command reflects the current mode.
     */
    public javax.swing.JButton getSelectButton() {
        return selectButton;
    }
}
