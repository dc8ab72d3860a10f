/*
 * Swing form for entering, posting and printing returns of received goods to a supplier, built on
 * the BaseTransaction add, edit, save and delete cycle. initComponents creates one EntityManager
 * and two observable lists bound to a summary table of returns and a detail table of lines.
 * Selecting a return copies its lines into detailList through rowSelectionChanged. Add Lines
 * fetches the supplier's receipt lines at the return's site and appends a line for each pick;
 * Delete Detail and delete unlink lines from their receipt line before removing them. Save numbers
 * a new return from a series code, its site and its date, and Post turns a draft into an approved
 * return.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Receiving;
import entity.Receivingreturn;
import entity.Receivingreturndetail;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;

import form.BaseForm;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ReceivingDialogForReturn;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.QuantityRenderer;

/**
 * Return to Supplier: a Receivingreturn of received lines (Receivingreturndetail) going back to
 * their supplier. Each line's quantity is added to the receipt line's returned quantity, which
 * may not pass the received quantity. A draft (N) is posted to A; it prints as
 * "ReturnToSupplier".
 */
public class ReceivingReturnEntry extends BaseTransaction {

    /**
     * The document type; its series code prefixes the return numbers.
     */
    private final Transactiontype transactiontype;

    /**
     * MainMDI's fallback when the RZ transaction type is missing: numbers start with "RZ".
     */
    public ReceivingReturnEntry() {
        this((Transactiontype) null);
    }

    /**
     * Every constructor ends here; transactiontype may be null, which only customSave reads.
     */
    public ReceivingReturnEntry(Transactiontype transactiontype) {
        this.transactiontype = transactiontype;
        // The components must exist before they are handed to the base class below, so
        // initComponents runs first.
        initComponents();
        // These calls give BaseTransaction this form's filter button, table, list, entity class,
        // EntityManager, bindings and action buttons, so its generic handlers act on them.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingreturnList);
        setBaseClass(Receivingreturn.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBasePrintButton(printButton);
        setBasePostButton(postButton);
        // The site is registered through the on-add call, the other fields through the always
        // call. customSave reads the site to build the number, and Add Lines reads it to limit the
        // receipt lines offered.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(returnDateField);
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addLinesButton);
        addBaseEditableAlways(deleteDetailButton);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The call passes a null event, which the handler never reads.
        showListButtonActionPerformed(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // One EntityManager from the persistence unit "PU" serves the whole form. At design time
        // the GUI builder gets nulls and empty lists instead, so it can draw the form without a
        // database.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // WHERE 0 = 1 matches no row, so both lists start empty; performFilter fills the returns
        // and rowSelectionChanged fills the lines.
        receivingreturnQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingreturn r WHERE 0 = 1");
        // Observable lists report adds and removes to the table bindings, which is why the code
        // clears and refills these list objects instead of replacing them.
        receivingreturnList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingreturnQuery.getResultList());
        detailQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingreturndetail r WHERE 0 = 1");
        detailList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(detailQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jLabel10 = new JLabel();
        supplierFilter = new BaseLookup();
        jLabel11 = new JLabel();
        searchFilter = new JTextField();
        jLabel12 = new JLabel();
        fromDateFilter = new JDateChooser();
        jLabel13 = new JLabel();
        toDateFilter = new JDateChooser();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        returnNoField = new JTextField();
        jLabel2 = new JLabel();
        returnDateField = new JDateChooser();
        jLabel3 = new JLabel();
        supplierCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel5 = new JLabel();
        remarksField = new JTextField();
        jLabel6 = new JLabel();
        amountField = new JFormattedTextField();
        showListButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();
        postButton = new JButton();
        printButton = new JButton();
        jScrollPane2 = new JScrollPane();
        detailTable = new JTable();
        addLinesButton = new JButton();
        deleteDetailButton = new JButton();

        // 400 is the same width showListButtonActionPerformed restores when the list is shown
        // again.
        jSplitPane1.setDividerLocation(400);

        jLabel10.setText("Supplier:");
        supplierFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierFilter.setName("supplierFilter"); // NOI18N
        jLabel11.setText("Search:");
        searchFilter.setName("searchFilter"); // NOI18N
        jLabel12.setText("Date:");
        fromDateFilter.setDateFormatString(dateFormat);
        jLabel13.setText("To:");
        toDateFilter.setDateFormatString(dateFormat);
        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE table binding over receivingreturnList; the columns are numbered in the order
        // they are added below.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingreturnList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${returnNo}"));
        columnBinding.setColumnName("Return No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode.supplierName}"));
        columnBinding.setColumnName("Supplier");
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
        // Column 2 is Date and 3 Status, in the order of the bindings above.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            // dateRenderer and statusRenderer are not declared in this class, so they come from
            // the base class.
            summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel10)
                    .addComponent(jLabel11)
                    .addComponent(jLabel12))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(supplierFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(searchFilter)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel13)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(toDateFilter, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
                    .addComponent(filterButton, Alignment.TRAILING)))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel10)
                    .addComponent(supplierFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(searchFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel12)
                    .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(filterButton)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jLabel1.setText("Return No.:");
        returnNoField.setEnabled(false);
        returnNoField.setName("returnNoField"); // NOI18N

        // The header fields follow summaryTable's selected element. READ_WRITE means edits in an
        // enabled field are written back into that Receivingreturn.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.returnNo}"), returnNoField, BeanProperty.create("text"), "returnNoFieldText");
        // With no selection, or no readable value, the field shows empty text instead of failing.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Return Date:");
        returnDateField.setDateFormatString(dateFormat);
        returnDateField.setEnabled(false);
        returnDateField.setName("returnDateField"); // NOI18N

        // The date field has no empty text, so its null and unreadable values are null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.returnDate}"), returnDateField, BeanProperty.create("date"), "returnDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Supplier:");
        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N

        // The supplier lookup binds the entity itself, not its code, so the return holds the
        // chosen Supplier object.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Site:");
        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Remarks:");
        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Amount:");
        // Amounts show with grouping and two decimals: 1234.5 shows as 1,234.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setEnabled(false);
        amountField.setName("amountField"); // NOI18N

        // The amount is bound READ only, so the field never writes back; the value comes from the
        // entity, which recomputeAmount keeps current.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.amount}"), amountField, BeanProperty.create("value"), "amountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        // New, Edit, Delete, Save and Cancel get no listener here; the constructor hands them to
        // the base class through its setBase calls.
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

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        postButton.setMnemonic('o');
        postButton.setText("Post");
        postButton.setName("postButton"); // NOI18N
        postButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                postButtonActionPerformed(evt);
            }
        });

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        detailTable.setName("detailTable"); // NOI18N
        detailTable.setRowHeight(20);

        // Every detail column except Quantity reads through receivingID, the receipt line being
        // returned, and is read only.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, detailList, detailTable, "detailTableElements");
        // The receipt number is two steps away: the receipt line's receivingNo, then that header's
        // receivingNo.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.receivingNo.receivingNo}"));
        columnBinding.setColumnName("RR #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.itemCode.itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.receivedQuantity}"));
        columnBinding.setColumnName("Received");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // All returns of the receipt line, this one included.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.returnQuantity}"));
        columnBinding.setColumnName("Returned");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.receivingUnit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(Unitofmeasure.class);
        columnBinding.setEditable(false);
        // Quantity is the only editable column. updateButtonState finds it by the name "Quantity",
        // so a rename must also be made there.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.net}"));
        columnBinding.setColumnName("Net");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(detailTable);
        // Columns by position: 1 Description, 2 Received, 3 Returned, 5 Quantity, 6 Net.
        if (detailTable.getColumnModel().getColumnCount() > 0) {
            detailTable.getColumnModel().getColumn(1).setPreferredWidth(250);
            detailTable.getColumnModel().getColumn(2).setCellRenderer(new QuantityRenderer());
            detailTable.getColumnModel().getColumn(3).setCellRenderer(new QuantityRenderer());
            // Quantities are typed with the same #,##0.00 pattern the amount field shows.
            detailTable.getColumnModel().getColumn(5).setCellEditor(new DoubleEditor("#,##0.00"));
            detailTable.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
            // amountRenderer, like dateRenderer, is not declared here and comes from the base
            // class.
            detailTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        }

        addLinesButton.setMnemonic('t');
        addLinesButton.setText("Add Lines");
        addLinesButton.setName("addLinesButton"); // NOI18N
        addLinesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addLinesButtonActionPerformed(evt);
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
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(returnNoField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4)
                            .addComponent(jLabel6))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(returnDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(amountField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(showListButton)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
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
                        .addComponent(postButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                    .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(addLinesButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(returnNoField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(returnDateField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(showListButton)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(postButton)
                    .addComponent(printButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(addLinesButton)
                    .addComponent(deleteDetailButton))
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(jPanel1);

        // The split pane fills the frame, at 1100 by 600 by default.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1100, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
        );

        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void showListButtonActionPerformed(ActionEvent evt) {
        // The constructor calls this once, so the form opens with the list hidden.
        jPanel3.setVisible(!jPanel3.isVisible());
        // A divider at 0 collapses the left pane; 400 restores the width set in initComponents.
        jSplitPane1.setDividerLocation(jPanel3.isVisible() ? 400 : 0);
        // The label names the action the next click performs.
        showListButton.setText(jPanel3.isVisible() ? "Hide List" : "Show List");
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // updateButtonState enables Print only when fetchEntityFromList returns a return, so there
        // is a return number to pass. The report reads its data through this form's EntityManager.
        ReportLoader.showReturnToSupplier(((Receivingreturn) fetchEntityFromList()).getReturnNo(), entityManager);
    }

    /**
     * Posts a draft in its own locking transaction.
     */
    private void postButtonActionPerformed(ActionEvent evt) {
        // On true a transaction is open on entityManager; each branch below ends it, with a commit
        // or a rollback.
        if (performEdit(entityManager, summaryTable, receivingreturnList)) {
            Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();
            // The status is read after performEdit instead of trusting the button state, so a
            // return already posted by then falls into the else branch.
            if (receivingreturn.getStatus() == 'N') {
                receivingreturn.setStatus('A');
                // merge returns the copy of the logged-in user managed by this EntityManager, so
                // approvedBy refers to an entity of this persistence context.
                receivingreturn.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingreturn.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingreturn.getReturnNo() + " has been posted.");
            } else {
                // The rollback ends the transaction without changes, releasing the return.
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "This record is already posted.");
            }
            // Reloads the lines and recomputes the buttons. After a post the status is A, so Post
            // and Delete go off.
            rowSelectionChanged();
        }
    }

    /**
     * Adds the receipt lines picked from the supplier's posted receipts at the return's site. Only
     * lines with a quantity left to return are offered; each new line starts with all of it.
     */
    private void addLinesButtonActionPerformed(ActionEvent evt) {
        final Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();
        // Both are required: the site feeds the dialog's site argument, and the supplier feeds the
        // SQL placeholder.
        if (receivingreturn.getSupplierCode() == null || receivingreturn.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "Select the supplier and the site first.");
            return;
        }
        // The supplier is bound to the filter's placeholder.
        ReceivingDialogForReturn dialog = new ReceivingDialogForReturn(null, receivingreturn.getSiteCode().getSiteCode(), null,
                " AND receivingsummary.SupplierCode = ? AND ReceivedQuantity - IssuedQuantity - ReturnQuantity > 0.01 ", entityManager) {
            {
                // The instance initializer runs while the anonymous dialog is built, before
                // loadData below, so the supplier code is already in queryParameters when the
                // query runs.
                queryParameters.add(receivingreturn.getSupplierCode().getSupplierCode());
            }
        };
        // The dialog covers the screen's usable area, excluding areas such as the taskbar.
        dialog.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        // The data must be loaded explicitly, after the parameter list is complete.
        dialog.loadData();
        dialog.setVisible(true);
        // Each key the user picked is a Receiving primary key.
        for (Object key : dialog.getPrimaryKeyList()) {
            // find on the shared EntityManager returns its managed instance, which is the same
            // object the listed lines hold, so isListed can compare references.
            Receiving receiving = entityManager.find(Receiving.class, key);
            // A receipt line already on this return is skipped, so picking it again adds no
            // duplicate line.
            if (isListed(receiving)) {
                continue;
            }
            // Read again, so returns saved since this form loaded the line count.
            entityManager.refresh(receiving);
            // Same formula as the dialog's filter, which offers a line only when the result
            // exceeds 0.01. Received 10, issued 4 and returned 5 gives 1 to return; returned 5.995
            // gives 0.005, and the line is not offered.
            double left = receiving.getReceivedQuantity() - receiving.getIssuedQuantity() - receiving.getReturnQuantity();
            Receivingreturndetail detail = new Receivingreturndetail();
            // The return comes first: a quantity change recomputes its amount.
            detail.setReturnNo(receivingreturn);
            // The line joins the return's own list, which rowSelectionChanged reloads from, and
            // detailList, which the table shows. Without the first the line disappears on
            // reselection; without the second it is not shown.
            receivingreturn.getReceivingreturndetailList().add(detail);
            detail.setReceivingID(receiving);
            // The line starts with the full remainder; the user can lower it in the Quantity
            // column while editing.
            detail.setQuantity(left);
            detailList.add(detail);
        }
    }

    /**
     * A linear scan comparing by reference, with one pass over detailList for each picked key.
     */
    private boolean isListed(Receiving receiving) {
        for (Receivingreturndetail detail : detailList) {
            if (detail.getReceivingID() == receiving) {
                return true;
            }
        }
        return false;
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();
        // Rows are collected first: removing from detailList while reading the selection would
        // shift the model indexes of later rows.
        List<Receivingreturndetail> list = new ArrayList<Receivingreturndetail>();
        for (int row : detailTable.getSelectedRows()) {
            // The table can be sorted, so each view row is mapped to its detailList index.
            list.add(detailList.get(detailTable.convertRowIndexToModel(row)));
        }
        for (Receivingreturndetail detail : list) {
            detailList.remove(detail);
            // The line leaves both the displayed list and the return's own list, the two lists Add
            // Lines filled.
            receivingreturn.getReceivingreturndetailList().remove(detail);
            unlink(detail);
        }
        // The amount is recomputed once, after all selected lines are gone.
        receivingreturn.recomputeAmount();
    }

    /**
     * Takes the line off its receipt line, whose returned quantity drops by it, and removes it.
     */
    private void unlink(Receivingreturndetail detail) {
        // The line leaves its receipt line's list first, so the recompute that follows counts only
        // the remaining returns. A receipt line returned 3 on one return and 2 on another shows 5;
        // unlinking the 2 leaves 3.
        detail.getReceivingID().getReceivingreturndetailList().remove(detail);
        detail.getReceivingID().recomputeReturnQuantity();
        // By JPA rules, remove on a line that was never persisted is ignored, so for such a line
        // dropping it from the lists is enough.
        entityManager.remove(detail);
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new return; the code here fills in its defaults.
        Receivingreturn receivingreturn = (Receivingreturn) super.performAdd(evt);
        // An empty list lets Add Lines add lines without a null check.
        receivingreturn.setReceivingreturndetailList(new ArrayList<Receivingreturndetail>());
        receivingreturn.setReturnDate(new Date());
        // 'N' marks a draft, which updateButtonState lets users edit, delete and post.
        receivingreturn.setStatus('N');
        return receivingreturn;
    }

    /**
     * The receipt lines are read again with the locked return, so the returned quantities the
     * edit recomputes include other users' returns.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
        // The refresh runs only when the base class has actually entered EDIT state.
        if (formState == BaseForm.FormState.EDIT) {
            for (Receivingreturndetail detail : ((Receivingreturn) fetchEntityFromList()).getReceivingreturndetailList()) {
                // refresh overwrites the managed receipt line with its database row, discarding
                // unsaved in-memory changes to it.
                entityManager.refresh(detail.getReceivingID());
            }
        }
    }

    @Override
    protected void customDelete() {
        for (Receivingreturndetail detail : new ArrayList<Receivingreturndetail>(((Receivingreturn) fetchEntityFromList()).getReceivingreturndetailList())) {
            // Each receipt line is reread before unlinking, so the recomputed returned quantity
            // includes returns saved by other users.
            entityManager.refresh(detail.getReceivingID());
            unlink(detail);
        }
    }

    @Override
    protected void customSave() {
        Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();
        // The number is set only on the first save, from the series code (or "RZ"), the site code
        // and the return date; later saves keep it even if the date changes.
        if (formState == BaseForm.FormState.ADD) {
            receivingreturn.setReturnNo(generateTransactionSeries(transactiontype == null ? "RZ" : transactiontype.getSeriesCode(),
                    receivingreturn.getSiteCode().getSiteCode(), receivingreturn.getReturnDate()));
        }
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter for each selection drops any sort the user set on the previous return's
        // lines.
        detailTable.setRowSorter(new TableRowSorter<TableModel>(detailTable.getModel()));
        // The list is cleared and refilled instead of replaced, because the table binding watches
        // this list object.
        detailList.clear();
        Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();
        // With no selection, or a return whose list is null, the detail table stays empty.
        if (receivingreturn != null && receivingreturn.getReceivingreturndetailList() != null) {
            detailList.addAll(receivingreturn.getReceivingreturndetailList());
        }
        // The buttons are recomputed for the new selection before the base handler runs.
        updateButtonState();
        super.rowSelectionChanged();
    }

    @Override
    protected void setFormState(BaseForm.FormState formState) {
        // The buttons are recomputed after every state change, since they depend on formState.
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * In NORMAL state the buttons follow the selected return and the user's rights: a draft (N)
     * is edited with " - Edit", posted with " - Approve" and deleted with " - Delete"; a posted
     * one is edited only with " - Edit Approved".
     */
    private void updateButtonState() {
        Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();
        boolean normal = formState == BaseForm.FormState.NORMAL;
        // Outside NORMAL state, for example while adding or editing, selected is false, so Edit,
        // Delete, Post and Print all go off.
        boolean selected = normal && receivingreturn != null;
        // For a selected posted return (status A) in NORMAL state, draft is false: Edit needs the
        // " - Edit Approved" right, and Delete and Post stay off.
        boolean draft = selected && receivingreturn.getStatus() == 'N';
        editButton.setEnabled(selected && LoginInfo.hasRights(baseTitle + (draft ? " - Edit" : " - Edit Approved")));
        deleteButton.setEnabled(draft && LoginInfo.hasRights(baseTitle + " - Delete"));
        postButton.setEnabled(draft && LoginInfo.hasRights(baseTitle + " - Approve"));
        printButton.setEnabled(selected && LoginInfo.hasRights(baseTitle + " - Print"));
        // Quantity cells accept input only outside NORMAL state, that is while adding or editing.
        enableColumn(detailTable, "Quantity", !normal);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // The old results go first, so a filter that matches nothing leaves the table empty.
        receivingreturnList.clear();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // "1 = 1" lets every optional condition below start with AND, whichever filters are set.
        StringBuilder query = new StringBuilder("SELECT r FROM Receivingreturn r WHERE 1 = 1 ");
        // Only filters with a value add a condition and a parameter, so an empty filter matches
        // all returns.
        if (supplierFilter.getEntity() != null) {
            query.append("AND r.supplierCode = :supplier ");
            param.put("supplier", supplierFilter.getEntity());
        }
        if (!searchFilter.getText().isEmpty()) {
            query.append("AND r.returnNo LIKE :search ");
            // Substring match: searching "05" finds every return number containing 05.
            param.put("search", "%" + searchFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive, and either may be set alone.
            query.append("AND r.returnDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND r.returnDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        // Results are sorted by return number, whatever order the table's own sorter later
        // applies.
        query.append("ORDER BY r.returnNo");
        // The query field is replaced on each load; each named placeholder added above gets its
        // value from the map.
        receivingreturnQuery = entityManager.createQuery(query.toString());
        Iterator<String> keys = param.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            receivingreturnQuery.setParameter(key, param.get(key));
        }
        // addAll on the observable list redraws the summary table with the new returns.
        receivingreturnList.addAll(receivingreturnQuery.getResultList());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addLinesButton;
    private JFormattedTextField amountField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    /**
     * The lines shown in detailTable: a working list refilled from the selected return on each
     * selection and extended by Add Lines.
     */
    private List<Receivingreturndetail> detailList;
    private Query detailQuery;
    private JTable detailTable;
    private JButton editButton;
    /**
     * The single EntityManager shared by every query, find, refresh, merge and remove in this form
     * and handed to the base class.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JButton postButton;
    private JButton printButton;
    /**
     * Returns matching the last filter, shown in summaryTable and cleared on each load.
     */
    private List<Receivingreturn> receivingreturnList;
    /**
     * Starts as the empty query from initComponents and is replaced on each filter.
     */
    private Query receivingreturnQuery;
    private JTextField remarksField;
    private JDateChooser returnDateField;
    private JTextField returnNoField;
    private JButton saveButton;
    private JTextField searchFilter;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierFilter;
    private JDateChooser toDateFilter;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
