/*
 * Runs the Swing window for stock adjustments: a searchable list of ADJ headers on the left and,
 * on the right, the selected header's fields and its item lines. performFilter fills
 * withdrawalsummaryList, Beans Binding mirrors the selected row of summaryTable into the header
 * fields, and rowSelectionChanged copies that header's lines into withdrawalList for the lines
 * table. New headers get their ADJ type and CASH terms in performAdd, and customSave stamps the
 * delivery date, line site and, on add, a generated number. Posting moves status N to A, and
 * deleting drops the lines and sets status C. A single EntityManager is shared by every query,
 * lookup and transaction in the window.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Site;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Inventory Adjustment: a correction of the stock at a site, kept as a Withdrawalsummary of type
 * ADJ with its Withdrawal lines in the items' buy units. Each line holds the quantity to take out;
 * a negative one adds. The quantities count once the adjustment is posted.
 */
public class AdjustmentEntry extends BaseTransaction {

    /**
     * initComponents has to run first because every setBase call passes a field it creates. The
     * table, list, entity class, entity manager, binding group and action buttons are then handed
     * to the base class. The header inputs and the two line buttons are registered through
     * addBaseEditableAlways. The closing performFilter(null) loads the list with an empty search
     * box.
     */
    public AdjustmentEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalsummaryList);
        setBaseClass(Withdrawalsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBasePostButton(postButton);
        addBaseEditableAlways(siteCodeField);
        addBaseEditableAlways(documentDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
        // With the search box empty the pattern is "%%", which matches every ADJ header whose
        // number or remarks is non-null.
        performFilter(null);
    }

    /**
     * Builds the widgets, bindings and layouts. The unchecked warnings come from the raw
     * JTableBinding and Binding types used below.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every binding below is added to this group, and the single bind() near the end switches
        // on those not yet bound; the group is also given to the base class.
        bindingGroup = new BindingGroup();

        // Both lists start empty: "0 = 1" matches nothing. performFilter loads the headers and
        // rowSelectionChanged the lines of the selected one.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Each Beans.isDesignTime() branch yields null or an empty list, so a visual builder can
        // build the form without opening the "PU" persistence unit.
        withdrawalsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE 0 = 1");
        // Wrapping in an observable list lets the table binding see the later clear, add and
        // addAll calls and redraw rows without rebinding.
        withdrawalsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalsummaryQuery.getResultList());
        withdrawalQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT w FROM Withdrawal w WHERE 0 = 1");
        withdrawalList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalQuery.getResultList());
        filterPanel = new JPanel();
        jLabel10 = new JLabel();
        searchFilter = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        withdrawalNoField = new JTextField();
        jLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        documentDateField = new JDateChooser();
        jLabel5 = new JLabel();
        remarksField = new JTextField();
        jLabel6 = new JLabel();
        preparedByField = new BaseLookup();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        postButton = new JButton();
        jSeparator1 = new JSeparator();
        jScrollPane2 = new JScrollPane();
        withdrawalTable = new JTable();
        addItemButton = new JButton();
        deleteDetailButton = new JButton();

        filterPanel.setName("filterPanel"); // NOI18N

        jLabel10.setText("Search:");
        jLabel10.setName("jLabel10"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        // The search field starts at 150 pixels and stretches with the window, while the label and
        // Load button keep their size.
        GroupLayout filterPanelLayout = new GroupLayout(filterPanel);
        filterPanel.setLayout(filterPanelLayout);
        filterPanelLayout.setHorizontalGroup(
            filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filterPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel10)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(searchFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addContainerGap())
        );
        filterPanelLayout.setVerticalGroup(
            filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filterPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addContainerGap())
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Once a header is clicked, view row order can differ from list order, so any code that
        // maps a selected row to a list element must convert the index.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The header columns are, in order, 0 number, 1 date, 2 site and 3 status, all read-only;
        // header values are changed only through the detail fields bound further down.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalNo}"));
        columnBinding.setColumnName("Adjustment No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${documentDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The columns exist only after the binding is bound, and indexes 1 and 3 must follow the
        // column binding order above (date and status), or the renderers land on the wrong
        // columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Adjustment No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        withdrawalNoField.setEditable(false);
        withdrawalNoField.setName("withdrawalNoField"); // NOI18N

        // This is a READ binding, so the number is shown but never written back from the field;
        // with no row selected, the null or unreadable value becomes an empty string. A new header
        // shows a blank number until customSave assigns one.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.withdrawalNo}"), withdrawalNoField, BeanProperty.create("text"), "withdrawalNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // READ_WRITE: a site chosen in the lookup is written straight into the selected header's
        // siteCode. addItemButtonActionPerformed refuses to add lines while that value is still
        // null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Date:");
        jLabel3.setName("jLabel3"); // NOI18N

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setName("documentDateField"); // NOI18N

        // The document date chosen here is copied to the delivery date by customSave, and on add
        // it is also passed to the number series.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentDate}"), documentDateField, BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Remarks:");
        jLabel5.setName("jLabel5"); // NOI18N

        remarksField.setName("remarksField"); // NOI18N

        // Remarks are also one of the two fields that performFilter searches.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Prepared By:");
        jLabel6.setName("jLabel6"); // NOI18N

        // The preparer lookup is disabled and its binding is READ only, so this window shows the
        // preparer but cannot change it.
        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        addButton.setMnemonic('N');
        addButton.setText("New");
        addButton.setName("addButton"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        postButton.setMnemonic('o');
        postButton.setText("Post");
        postButton.setName("postButton"); // NOI18N
        // Only Post, Add Item and Delete Item get listeners in this method; New, Edit, Delete,
        // Save and Cancel are handed to the base class in the constructor.
        postButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                postButtonActionPerformed(evt);
            }
        });

        jSeparator1.setName("jSeparator1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        withdrawalTable.setName("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight(20);

        // The line columns are code, description, quantity and unit. enableColumn in
        // updateButtonState finds the quantity column by its header text "Out Qty", so renaming it
        // here must be matched there.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "withdrawalTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${releasedQuantity}"));
        columnBinding.setColumnName("Out Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${unit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(Unitofmeasure.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(withdrawalTable);
        // Columns by position: 1 Description, 2 Out Qty.
        if (withdrawalTable.getColumnModel().getColumnCount() > 0) {
            withdrawalTable.getColumnModel().getColumn(1).setPreferredWidth(250);
            // The pattern follows DecimalFormat syntax, with grouping and two decimals, so 1234.5
            // reads as 1,234.50.
            withdrawalTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            withdrawalTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
        }

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        // The left column holds number, date and remarks, and the right column holds site and
        // preparer; below them come the action buttons, a separator, the lines table (at least 560
        // wide and 400 high) and the line buttons.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(withdrawalNoField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(documentDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel6))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(postButton))
                    .addComponent(jSeparator1)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addItemButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(withdrawalNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(documentDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(postButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addItemButton)
                    .addComponent(deleteDetailButton))
                .addContainerGap())
        );

        // Linking the heights of the number field and the site lookup keeps the first row of the
        // header aligned.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {withdrawalNoField, siteCodeField});

        // The false flag makes the left group non-resizable, so the search panel and header list
        // keep their preferred width and the detail panel takes any extra width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(filterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(filterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // From here on, selecting a row in summaryTable pushes its values into the header fields,
        // and edits in the READ_WRITE fields flow back into the selected entity.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Posts the selected adjustment. performEdit must return true before anything changes, and
     * every branch after that ends the entity manager's transaction with either a rollback or a
     * commit.
     */
    private void postButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_postButtonActionPerformed
        // If performEdit returns false, the method does nothing, not even the refresh at its end.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = fetchEntityFromList();
            // The status is read again under the lock, so an adjustment posted meanwhile from
            // another window is not posted twice.
            if (withdrawalsummary.getStatus() != 'N') {
                // Rolls back the transaction that performEdit opened, with no change made, so the
                // header stays as it was.
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "This record is already posted.");
            } else {
                // From now on the quantities count as stock out of the site (negative ones as
                // stock in), dated by the approval date on the stock card.
                withdrawalsummary.setStatus('A');
                // The approver is loaded through this entity manager by the logged-in user's code,
                // so the header refers to a User managed by the same manager rather than to the
                // LoginInfo object.
                withdrawalsummary.setApprovedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
                withdrawalsummary.setApprovedDate(new Date());
                // The sent flag is set to false on every post, save and delete in this window.
                withdrawalsummary.setSent(false);
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, withdrawalsummary.getWithdrawalNo() + " has been posted.");
            }
            // Reloads the lines and button states; with status A, Edit and Post turn off and only
            // Delete can stay on.
            rowSelectionChanged();
        }
    }//GEN-LAST:event_postButtonActionPerformed

    /**
     * Adds one line per item picked in the item dialog to the header returned by
     * fetchEntityFromList.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addItemButtonActionPerformed
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        // A site is required because the dialog is opened with the site's code.
        if (withdrawalsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
            return;
        }
        // The list shows each item's balance at the adjusted site.
        ItemDialog itemDialog = new ItemDialog(null, withdrawalsummary.getSiteCode().getSiteCode(), null, entityManager);
        itemDialog.setLocationRelativeTo(this);
        itemDialog.loadData();
        // Blocks until the user has picked; one line is added per picked item, in its buy unit.
        itemDialog.setVisible(true);
        // If nothing is picked, the key list gives no lines. Picking an item already on the
        // adjustment adds a second line for it rather than merging.
        for (Object itemCode : itemDialog.getPrimaryKeyList()) {
            Item item = entityManager.find(Item.class, itemCode);
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setWithdrawalNo(withdrawalsummary);
            withdrawal.setItemCode(item);
            withdrawal.setUnit(item.getBuyUnit());
            // The sequence is read before the add, so with three lines the first pick gets 4 and
            // the next gets 5.
            withdrawal.setSeq(withdrawalsummary.getWithdrawalList().size() + 1);
            // The line goes into both lists: the header's list is what customSave walks and
            // rowSelectionChanged reloads from, and withdrawalList is what the table shows.
            withdrawalsummary.getWithdrawalList().add(withdrawal);
            withdrawalList.add(withdrawal);
        }
        // Selects the last row, which is the most recently added line.
        selectRow(withdrawalTable, withdrawalList.size() - 1);
    }//GEN-LAST:event_addItemButtonActionPerformed

    /**
     * Removes every selected line from both the displayed list and the header's list.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        // The selected lines are collected first, since each removal shifts the rows after it.
        List<Withdrawal> selected = new ArrayList<Withdrawal>();
        // convertRowIndexToModel maps the view row to its position in withdrawalList, which
        // matters once the lines table has been sorted.
        for (int row : withdrawalTable.getSelectedRows()) {
            selected.add(withdrawalList.get(withdrawalTable.convertRowIndexToModel(row)));
        }
        for (Withdrawal withdrawal : selected) {
            removeLine(withdrawalList, withdrawal);
            removeLine(withdrawalsummary.getWithdrawalList(), withdrawal);
            // Only lines with an ID are passed to entityManager.remove; a line added since the
            // last save has no ID and is simply dropped from both lists.
            if (withdrawal.getWithdrawalID() != null) {
                entityManager.remove(withdrawal);
            }
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Removes the line by identity: unsaved lines of the same item are equal to each other.
     */
    private static void removeLine(List list, Object line) {
        // The loop runs backwards so that remove(i) cannot shift an unchecked element into index i
        // and skip it; every element identical to the line is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == line) {
                list.remove(i);
            }
        }
    }

    /**
     * Refills the lines table from the newly selected header and refreshes the buttons.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter drops the sort of the previous adjustment's lines.
        withdrawalTable.setRowSorter(new TableRowSorter<TableModel>(withdrawalTable.getModel()));
        // Clearing first matters: without it, lines from the previously selected header would stay
        // in the table.
        withdrawalList.clear();
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        if (withdrawalsummary != null) {
            withdrawalList.addAll(withdrawalsummary.getWithdrawalList());
            // Sorting uses Withdrawal's natural order, so the list must hold Withdrawal objects
            // that can be compared with each other.
            Collections.sort(withdrawalList);
            // Selects the first line, if there is one, after the reload.
            selectRow(withdrawalTable, 0);
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Quantities can be changed only while an adjustment is open. Drafts can be edited and
     * posted, anything not cancelled can be deleted, each with its right.
     */
    private void updateButtonState() {
        // The quantity column is editable only outside NORMAL, that is, while a header is being
        // added or edited.
        boolean normal = formState == BaseForm.FormState.NORMAL;
        enableColumn(withdrawalTable, "Out Qty", !normal);
        if (normal) {
            Withdrawalsummary w = fetchEntityFromList();
            // With no selection, the status is taken as 'C', which turns off all three buttons.
            // For example, with status A, Edit and Post are off, and Delete is on only when the
            // user holds the Delete right.
            char status = w == null ? 'C' : w.getStatus();
            // Rights are looked up by the window title plus a suffix, such as baseTitle + " -
            // Edit". Outside NORMAL, this method leaves these buttons alone.
            editButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"));
            postButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            deleteButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
        }
    }

    /**
     * Refreshes the buttons and the quantity column on every state change, after the base class
     * has applied the new state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Completes a new header from the base class with the ADJ type and CASH terms, both loaded by
     * primary key.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd(evt);
        // The constructor has set today's date and a draft status.
        withdrawalsummary.setTypeCode(entityManager.find(Transactiontype.class, "ADJ"));
        withdrawalsummary.setTermCode(entityManager.find(Terms.class, "CASH"));
        return withdrawalsummary;
    }

    @Override
    protected void customSave() {
        // Runs on save for the selected header, in both ADD and EDIT states.
        Withdrawalsummary withdrawalsummary = fetchEntityFromList();
        // The delivery date always mirrors the document date, so changing the date and saving
        // moves both.
        withdrawalsummary.setDeliveryDate(withdrawalsummary.getDocumentDate());
        withdrawalsummary.setSent(false);
        // Withdrawalsummary.setSiteCode leaves the line site of ADJ documents alone, so it is set
        // here for the lookups that read the line site (SiteCodeDetail).
        for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
            withdrawal.setSiteCodeDetail(withdrawalsummary.getSiteCode());
        }
        if (formState == BaseForm.FormState.ADD) {
            // A number is generated only on ADD, so edits keep the existing number; this step
            // requires a site to be set, because its code is passed to generateTransactionSeries
            // together with the document date.
            withdrawalsummary.setWithdrawalNo(generateTransactionSeries("ADJ", withdrawalsummary.getSiteCode().getSiteCode(), withdrawalsummary.getDocumentDate()));
        }
    }

    /**
     * Cancels the adjustment: its lines are removed, so a posted one no longer moves the stock,
     * and the header stays with status C.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // Nothing selected means nothing to cancel, and the user is told so.
        if (fetchEntityFromList() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // Any answer other than Yes, including closing the dialog, stops the delete.
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        // As in posting, a true result from performEdit is followed by a commit that ends the
        // transaction.
        if (performEdit(entityManager, summaryTable, withdrawalsummaryList)) {
            Withdrawalsummary withdrawalsummary = fetchEntityFromList();
            // Each saved line is removed through the entity manager before the list is cleared, so
            // the header no longer refers to deleted rows.
            for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                entityManager.remove(withdrawal);
            }
            withdrawalsummary.getWithdrawalList().clear();
            // Delete is enabled for any status other than C, so posted adjustments are cancelled
            // this way too, and the header stays in the list.
            withdrawalsummary.setStatus('C');
            withdrawalsummary.setSent(false);
            withdrawalsummary.update();
            entityManager.getTransaction().commit();
            // After the refresh, status C disables Edit, Post and Delete for this header.
            rowSelectionChanged();
        }
    }

    /**
     * Loads the adjustments whose number or remarks contain the search text, newest first.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // Clears first so that a new search replaces the list instead of adding to it.
        withdrawalsummaryList.clear();
        Query query = entityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.typeCode.typeCode = 'ADJ' "
                + "AND (w.withdrawalNo LIKE :search OR w.remarks LIKE :search) ORDER BY w.withdrawalNo DESC");
        // The search text is wrapped in wildcards, so "12" becomes "%12%" and matches any number
        // or remark containing 12; a % or _ typed by the user also acts as a wildcard.
        query.setParameter("search", "%" + searchFilter.getText() + "%");
        // The numbers sort as text, so unless they are zero-padded, a number ending in 9 is listed
        // before one ending in 10.
        withdrawalsummaryList.addAll(query.getResultList());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addItemButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * The one EntityManager used by this window for its queries, finds, edits and commits, and
     * passed to the item dialog.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JPanel filterPanel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JButton postButton;
    private BaseLookup preparedByField;
    private JDateChooser documentDateField;
    /**
     * The observable list behind the lines table; rowSelectionChanged refills it from the selected
     * header, and edits to lines must also be applied to the header's own list.
     */
    private List<Withdrawal> withdrawalList;
    private JTextField withdrawalNoField;
    /**
     * Used only in initComponents, to seed withdrawalList with an empty result.
     */
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * The observable list behind summaryTable, refilled by performFilter.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    private Query withdrawalsummaryQuery;
    private JTextField remarksField;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
