/*
 * A Swing form for customer returns: it lists them, edits one return's header and its lines, and
 * posts the selected return. The constructor gives the base class the widgets, the single
 * EntityManager, the observable summary list and the binding group, and the class overrides the
 * base hooks for adding, deleting, saving, row selection, form state and filtering. Header fields
 * are bound to the selected row of the summary table. The lines table is bound to a separate
 * observable list that rowSelectionChanged refills from the selected return. Adding or removing a
 * line keeps the lines list, the return's detail collection and the delivered Withdrawal's data in
 * step.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import entity.User;
import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;

import form.BaseForm;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.WithdrawalDialog;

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
 * Customer return of delivered lines (Customer Transactions > Return). A return is saved as a
 * draft (status N) numbered RE + site + year; posting (status A) counts the returned quantities
 * back into stock at the site of each delivered line.
 */
public class ReturnEntry extends BaseTransaction {

    /**
     * The registrations below must run after initComponents, because every widget, the list, the
     * EntityManager and the binding group are still null until it assigns them. The site field is
     * the only header field registered with addBaseEditableOnAdd. The site is used in customSave
     * only in ADD state, where it becomes part of the generated return number.
     */
    public ReturnEntry() {
        initComponents();
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(withdrawalreturnList);
        setBaseClass(Withdrawalreturn.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBasePrintButton(printButton);
        setBasePostButton(postButton);
        addBaseEditableAlways(customerCodeField);
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(returnDateField);
        addBaseEditableAlways(documentNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // The form uses this one EntityManager, from persistence unit "PU", for everything: its
        // queries, finds, merges and removes, the withdrawal picker dialog and the printed report.
        // Entities found through any of these are therefore managed by the same context.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // "WHERE 0 = 1" matches no rows, so the summary table starts empty until the Load button
        // runs performFilter.
        withdrawalreturnQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Withdrawalreturn r WHERE 0 = 1");
        // The list is wrapped as an observable list so the table binding sees each add, remove and
        // clear. performFilter clears and refills this same instance instead of replacing it,
        // because the binding and the base class hold this reference.
        withdrawalreturnList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(withdrawalreturnQuery.getResultList());
        // The lines list is not the return's own collection. rowSelectionChanged copies the
        // selected return's lines into it, and the line handlers update both lists by hand.
        withdrawalreturndetailList = ObservableCollections.observableList(new ArrayList<Withdrawalreturndetail>());
        jPanel2 = new JPanel();
        jLabel8 = new JLabel();
        customerCodeFilter = new BaseLookup();
        jLabel9 = new JLabel();
        searchFilter = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        returnNoField = new JTextField();
        jLabel2 = new JLabel();
        customerCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        documentNoField = new JTextField();
        jLabel4 = new JLabel();
        remarksField = new JTextField();
        jLabel5 = new JLabel();
        returnDateField = new JDateChooser();
        jLabel6 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        amountField = new JFormattedTextField();
        printButton = new JButton();
        postButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        jSeparator1 = new JSeparator();
        jScrollPane2 = new JScrollPane();
        returnTable = new JTable();
        addItemButton = new JButton();
        deleteDetailButton = new JButton();

        jLabel8.setText("Customer:");
        jLabel8.setName("jLabel8"); // NOI18N

        customerCodeFilter.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeFilter.setName("customerCodeFilter"); // NOI18N

        jLabel9.setText("Search:");
        jLabel9.setName("jLabel9"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(customerCodeFilter, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(searchFilter)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel8)
                    .addComponent(customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)))
        );

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // The summary columns are bound to the list in this order: Return No, Customer, Date,
        // Status. Every column is read-only, so changes to a return happen only through the header
        // fields.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalreturnList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${returnNo}"));
        columnBinding.setColumnName("Return No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${customerCode.customerName}"));
        columnBinding.setColumnName("Customer");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${returnDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The renderers are attached by column position, so positions 1 to 3 must keep matching
        // Customer, Date and Status if the column bindings above are reordered.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setPreferredWidth(150);
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jLabel1.setText("Return No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        returnNoField.setEnabled(false);
        returnNoField.setName("returnNoField"); // NOI18N

        // Each header field follows the summary table's selected element. When no row is selected
        // the path can't be read, so text fields show "" and lookups and the date show null.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.returnNo}"), returnNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Customer:");
        jLabel2.setName("jLabel2"); // NOI18N

        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // The lookups bind their "entity" property, so the return's customer and site relations
        // hold entity objects, not codes.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.customerCode}"), customerCodeField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Document No.:");
        jLabel3.setName("jLabel3"); // NOI18N

        documentNoField.setName("documentNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentNo}"), documentNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Remarks:");
        jLabel4.setName("jLabel4"); // NOI18N

        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        returnDateField.setDateFormatString(dateFormat);
        returnDateField.setName("returnDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.returnDate}"), returnDateField, BeanProperty.create("date"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Site:");
        jLabel6.setName("jLabel6"); // NOI18N

        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Amount:");
        jLabel7.setName("jLabel7"); // NOI18N

        // The amount is displayed with grouping and two decimals, for example 1234.5 as 1,234.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        // This is the only READ binding in the header, matching a disabled field. The amount is
        // changed by recomputeAmount, never typed in.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.amount}"), amountField, BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        postButton.setMnemonic('o');
        postButton.setText("Post");
        postButton.setName("postButton"); // NOI18N
        postButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                postButtonActionPerformed(evt);
            }
        });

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

        jSeparator1.setName("jSeparator1"); // NOI18N

        returnTable.setName("returnTable"); // NOI18N

        // The line columns are DR #, Description, Delivered, Quantity, Net and Amount. Quantity is
        // the only column not marked read-only, and updateButtonState turns it on and off through
        // enableColumn.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, withdrawalreturndetailList, returnTable, "returnTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalID.withdrawalNo.withdrawalNo}"));
        columnBinding.setColumnName("DR #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalID.itemCode.itemDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalID.releasedQuantity}"));
        columnBinding.setColumnName("Delivered");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${withdrawalID.net}"));
        columnBinding.setColumnName("Net");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(returnTable);
        // Positions 2 to 5 are Delivered, Quantity, Net and Amount. The two quantity columns get
        // the quantity renderer and the two money columns get the amount renderer, so reordering
        // the bindings above needs these indexes changed too.
        if (returnTable.getColumnModel().getColumnCount() > 0) {
            returnTable.getColumnModel().getColumn(1).setPreferredWidth(250);
            returnTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
            returnTable.getColumnModel().getColumn(3).setCellRenderer(quantityRenderer);
            returnTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            returnTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        }

        addItemButton.setMnemonic('t');
        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });

        deleteDetailButton.setText("Delete Detail");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(returnNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(documentNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6)
                            .addComponent(jLabel7))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(returnDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(amountField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(printButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(postButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(jSeparator1)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addItemButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(returnNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(returnDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(documentNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(printButton)
                    .addComponent(postButton)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addItemButton)
                    .addComponent(deleteDetailButton))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The group bind comes after all bindings are added. The two table bindings were already
        // bound individually once they had their columns.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Offers the customer's posted delivery lines at the return's site that are not on this
     * return yet. Each picked line comes in with what is still delivered and not yet returned.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addItemButtonActionPerformed
        // Needs a current return. The result is used at once, and a return without a customer is
        // turned away because the picker is limited to that customer's deliveries.
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn.getCustomerCode() == null) {
            JOptionPane.showMessageDialog(this, "Please select customer first.");
            return;
        }
        // Builds a clause that keeps delivery lines already on this return out of the picker. For
        // lines on withdrawals 12 and 15 the text is "AND withdrawal.WithdrawalID NOT IN (12, 15)
        // ". With no lines the text stays empty and nothing is excluded.
        StringBuilder filter = new StringBuilder();
        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            // The first line opens the clause, and each later line adds a comma before its ID.
            filter.append(filter.length() == 0 ? "AND withdrawal.WithdrawalID NOT IN (" : ", ").append(detail.getWithdrawalID().getWithdrawalID());
        }
        // The closing parenthesis is added only when the loop opened the clause, so an empty
        // filter stays empty.
        if (filter.length() > 0) {
            filter.append(") ");
        }
        // The picker gets the customer code, the site code (or null while the return has no site),
        // the exclusion clause and this form's EntityManager.
        WithdrawalDialog dialog = new WithdrawalDialog(null, withdrawalreturn.getCustomerCode().getCustomerCode(), false,
                withdrawalreturn.getSiteCode() == null ? null : withdrawalreturn.getSiteCode().getSiteCode(), filter.toString(), entityManager);
        // The dialog is sized to the screen's usable window area.
        dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        // Data is loaded before the dialog is shown. The loop below reads the chosen keys right
        // after setVisible returns.
        dialog.loadData();
        dialog.setVisible(true);
        for (Object key : dialog.getPrimaryKeyList()) {
            // Each chosen key is converted through its string form to a Long ID. find goes through
            // the shared EntityManager, so the withdrawal is the managed instance other lines may
            // already refer to.
            Withdrawal withdrawal = entityManager.find(Withdrawal.class, Long.valueOf(key.toString()));
            // The returned total is refreshed first, so the default quantity is what is left. For
            // example, released 10 with 4 already returned gives a new line of 6.
            withdrawal.recomputeReturnQuantity();
            double open = withdrawal.getReleasedQuantity() - withdrawal.getReturnQuantity();
            Withdrawalreturndetail detail = new Withdrawalreturndetail();
            // The new line is linked both ways to the return and then to its withdrawal. Adding it
            // to the observable list is what makes it appear in the lines table.
            detail.setReturnNo(withdrawalreturn);
            withdrawalreturn.getWithdrawalreturndetailList().add(detail);
            detail.setWithdrawalID(withdrawal);
            detail.setQuantity(open);
            withdrawalreturndetailList.add(detail);
        }
    }//GEN-LAST:event_addItemButtonActionPerformed

    /**
     * Removes the selected lines from the return and from their withdrawals, and deletes any
     * already stored.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        List<Withdrawalreturndetail> selected = new ArrayList<Withdrawalreturndetail>();
        // Selected rows are turned into entities before anything is removed, because removing by
        // index first would shift the later rows. For example, with rows 1 and 2 selected,
        // removing row 1 would move the old row 2 to index 1.
        for (int row : returnTable.getSelectedRows()) {
            selected.add(withdrawalreturndetailList.get(returnTable.convertRowIndexToModel(row)));
        }
        for (Withdrawalreturndetail detail : selected) {
            // Each line leaves the table list and the return's own collection. release then
            // detaches it from its withdrawal.
            withdrawalreturndetailList.remove(detail);
            withdrawalreturn.getWithdrawalreturndetailList().remove(detail);
            release(detail);
        }
        // Runs after all removals, so the return's amount covers only the lines that remain.
        withdrawalreturn.recomputeAmount();
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    private void postButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_postButtonActionPerformed
        // performEdit opens the transaction and locks the row; the commit below ends it.
        if (performEdit(entityManager, summaryTable, withdrawalreturnList)) {
            // The return is taken from the list after performEdit, so the changes below apply to
            // the entity that performEdit prepared.
            Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
            // Status 'A' makes updateButtonState disable Edit and Post for this return from now
            // on.
            withdrawalreturn.setStatus('A');
            // merge returns the instance managed by this EntityManager for the logged-in user. The
            // approver relation therefore points at a managed entity, not at the one held by
            // LoginInfo.
            withdrawalreturn.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
            withdrawalreturn.setApprovedDate(new Date());
            // update() runs before the commit, so whatever it changes is written in the same
            // transaction as the status.
            withdrawalreturn.update();
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, withdrawalreturn.getReturnNo() + " has been posted.");
        }
        // Runs whether or not performEdit succeeded, so the buttons always match the current row
        // afterwards.
        updateButtonState();
    }//GEN-LAST:event_postButtonActionPerformed

    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        // Prints only when a return is selected. The report is looked up by the return number.
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn != null) {
            ReportLoader.showReturnForm(withdrawalreturn.getReturnNo(), entityManager);
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Takes a line off its delivered line, so the returned quantity there is summed again without
     * it, and deletes it if it was stored.
     */
    private void release(Withdrawalreturndetail detail) {
        // The line is taken out of the withdrawal's collection before the recount, so the sum no
        // longer includes it. For example, lines of 3 and 1 on one withdrawal give 3 after the 1
        // is released.
        detail.getWithdrawalID().getWithdrawalreturndetailList().remove(detail);
        detail.getWithdrawalID().recomputeReturnQuantity();
        // A null ID marks a line that was added through Add Item and never saved. Only lines with
        // an ID are handed to remove.
        if (detail.getWithdrawalReturnDetailID() != null) {
            entityManager.remove(detail);
        }
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // Every new return starts as draft 'N'. updateButtonState allows Edit and Post only on
        // drafts.
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) super.performAdd(evt);
        withdrawalreturn.setStatus('N');
        return withdrawalreturn;
    }

    @Override
    protected boolean canDelete() {
        // A return that carries a counter number can't be deleted. The message shows that number.
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn.getCounterNo() != null) {
            JOptionPane.showMessageDialog(this, "Cannot delete the return due to dependency of counter #: " + withdrawalreturn.getCounterNo());
            return false;
        }
        return true;
    }

    @Override
    protected void customDelete() {
        // Each line is released from its withdrawal before the return goes. release removes the
        // line from the withdrawal's collection, not from the return's collection being iterated
        // here.
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        for (Withdrawalreturndetail detail : withdrawalreturn.getWithdrawalreturndetailList()) {
            release(detail);
        }
    }

    @Override
    protected void customSave() {
        // A number is generated only in ADD state, so an edited return keeps its number. The site
        // and return date must be set by then, because the site's code is read directly.
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (formState == BaseForm.FormState.ADD) {
            withdrawalreturn.setReturnNo(generateTransactionSeries("RE", withdrawalreturn.getSiteCode().getSiteCode(), withdrawalreturn.getReturnDate()));
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // The list is cleared first, so the previous return's lines never stay on screen, even
        // when no row is selected.
        withdrawalreturndetailList.clear();
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        if (withdrawalreturn != null) {
            withdrawalreturndetailList.addAll(withdrawalreturn.getWithdrawalreturndetailList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // updateButtonState reads formState, so it runs after the base call.
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Only drafts are edited and posted; posting needs the "Return - Approve" right.
     */
    private void updateButtonState() {
        // Edit and Post need NORMAL state and a draft. Print and Delete need NORMAL state and any
        // selected return.
        Withdrawalreturn withdrawalreturn = (Withdrawalreturn) fetchEntityFromList();
        boolean normal = formState == BaseForm.FormState.NORMAL;
        boolean draft = withdrawalreturn != null && withdrawalreturn.getStatus() == 'N';
        editButton.setEnabled(normal && draft);
        // The right checked is this form's title followed by " - Approve".
        postButton.setEnabled(normal && draft && LoginInfo.hasRights(baseTitle + " - Approve"));
        printButton.setEnabled(normal && withdrawalreturn != null);
        deleteButton.setEnabled(normal && withdrawalreturn != null);
        // Quantity can be typed only in states other than NORMAL, meaning while a return is being
        // added or edited.
        enableColumn(returnTable, "Quantity", !normal);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The same list instance is cleared and refilled, so the table binding keeps working.
        withdrawalreturnList.clear();
        // "1 = 1" lets each optional condition below begin with AND, whichever of them are
        // present.
        StringBuilder query = new StringBuilder("SELECT r FROM Withdrawalreturn r WHERE 1 = 1 ");
        if (customerCodeFilter.getEntity() != null) {
            query.append("AND r.customerCode = :customer ");
        }
        if (!searchFilter.getText().isEmpty()) {
            // The search matches either the return number or the document number. Its text is
            // bound as a parameter, not pasted into the query.
            query.append("AND (r.returnNo LIKE :search OR r.documentNo LIKE :search) ");
        }
        query.append("ORDER BY r.returnNo");
        // The query field is replaced on every load. Parameters are set only for the conditions
        // added above, keeping names and clauses paired.
        withdrawalreturnQuery = entityManager.createQuery(query.toString());
        if (customerCodeFilter.getEntity() != null) {
            withdrawalreturnQuery.setParameter("customer", customerCodeFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            // The search text is wrapped in wildcards, so "12" becomes "%12%" and matches any
            // value containing 12.
            withdrawalreturnQuery.setParameter("search", "%" + searchFilter.getText() + "%");
        }
        withdrawalreturnList.addAll(withdrawalreturnQuery.getResultList());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addItemButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoField;
    private JButton editButton;
    /**
     * The single EntityManager shared by the form, the picker dialog and the report loader.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JButton postButton;
    private JButton printButton;
    private JTextField remarksField;
    private JDateChooser returnDateField;
    private JTextField returnNoField;
    private JTable returnTable;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    /**
     * Summary rows. This instance is bound to summaryTable and handed to the base class, so it is
     * refilled in place and never reassigned after construction.
     */
    private List<Withdrawalreturn> withdrawalreturnList;
    /**
     * Replaced by performFilter on each load. The initial query matches nothing.
     */
    private Query withdrawalreturnQuery;
    /**
     * The lines shown in returnTable for the current return. It is kept in step with the return's
     * own collection by the line handlers and rowSelectionChanged.
     */
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
