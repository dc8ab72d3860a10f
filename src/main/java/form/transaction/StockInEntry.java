/*
 * Swing window that lists goods receipts on the left and edits the selected receipt and its lines
 * on the right, using Beans Binding to tie the widgets to the entities. One EntityManager serves
 * every query, lookup and transaction. The headers are bound to the left table, while a separate
 * observable copy of the selected header's lines feeds the line table and is refilled on each
 * selection change. New, save, delete, search and selection go through the BaseTransaction hooks
 * overridden here, while posting and printing are handled directly. A receipt in status N can be
 * edited and posted; posting sets A and deletion sets C, and the buttons offered follow that
 * status and the user's rights.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import editor.DoubleEditor;

import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Site;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;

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
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ItemDialog;

import net.sf.jasperreports.engine.JRException;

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
 * Goods Receipt: stock received into a site without a purchase order, kept as a Receivingsummary
 * of type STI with its Receiving lines. A draft counts nowhere; posting gives its lines the
 * document's site, and from then on the stock card and the Inventory report count them as
 * received there.
 */
public class StockInEntry extends BaseTransaction {

    /**
     * Builds the widgets first, because every base setter below receives a field that
     * initComponents creates.
     */
    public StockInEntry() {
        initComponents();
        // Hands the filter button, both lists, the entity class, the entity manager and the
        // binding group to the base form, so that its shared add, edit, save and cancel flow works
        // on this window's data.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseDeleteButton(deleteButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBasePrintButton(printButton);
        setBasePostButton(postButton);
        // These header fields and the two line buttons are registered with the base form
        // separately from the action buttons; the preparer lookup is left out and stays disabled.
        addBaseEditableAlways(siteCodeField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);

        // The unit choices follow the selected line.
        receivingTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Selection events fire repeatedly while the user drags across rows, so only the
                // final event refreshes the unit list; this avoids a unit query for every
                // intermediate row.
                if (!e.getValueIsAdjusting()) {
                    updateUnits();
                }
            }
        });
        // The bound queries start empty, so the receipts are loaded here with an empty search,
        // which matches every STI receipt.
        performFilter(null);
    }

    /**
     * Creates the entity manager, the two bound lists, the widgets, the table and field bindings,
     * and the layout; it runs once, from the constructor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every binding created below is added to this group and activated together by
        // bindingGroup.bind() near the end, once all the target widgets exist.
        bindingGroup = new BindingGroup();

        // Both lists start empty: "0 = 1" matches nothing. performFilter loads the headers and
        // rowSelectionChanged the lines of the selected one.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // At design time a GUI builder has no persistence unit, so the queries stay null and the
        // lists are empty; at run time both lists are observable so the bound tables repaint as
        // rows are added or removed.
        receivingsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        receivingsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        receivingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingQuery.getResultList());
        // Never shown on its own; it serves as the cell editor of the Unit column, and updateUnits
        // refills it for the selected line.
        unitCombo = new JComboBox();
        filterPanel = new JPanel();
        jLabel10 = new JLabel();
        searchFilter = new JTextField();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        receivingNoField = new JTextField();
        jLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        receivedDateField = new JDateChooser();
        jLabel4 = new JLabel();
        receiptNoField = new JTextField();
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
        printButton = new JButton();
        jSeparator1 = new JSeparator();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        addItemButton = new JButton();
        deleteDetailButton = new JButton();

        unitCombo.setName("unitCombo"); // NOI18N

        filterPanel.setName("filterPanel"); // NOI18N

        jLabel10.setText("Search:");
        jLabel10.setName("jLabel10"); // NOI18N

        searchFilter.setName("searchFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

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

        // Sorting is enabled here, so a view row can differ from its list index; code that reads
        // the list from a selected row converts the index first.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // READ_WRITE ties the table to receivingsummaryList, so adding or removing headers in that
        // list updates the rows without a reload; all four columns are read-only in the grid.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("Receipt No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${actualReceivedDate}"));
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
        // The renderers are attached by position (1 is Date, 3 is Status), and columns exist only
        // once the binding above is bound, so the guard skips this when the binding produced no
        // columns.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        jPanel1.setName("jPanel1"); // NOI18N

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Receipt No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        receivingNoField.setEditable(false);
        receivingNoField.setName("receivingNoField"); // NOI18N

        // READ only: the receipt number is displayed but never typed, since customSave generates
        // it for a new receipt.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // The header fields bind to the table's selected element, so whatever header is selected
        // is what these fields show and, for READ_WRITE bindings, what they write into.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Date:");
        jLabel3.setName("jLabel3"); // NOI18N

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setName("receivedDateField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Invoice #:");
        jLabel4.setName("jLabel4"); // NOI18N

        receiptNoField.setName("receiptNoField"); // NOI18N

        // The source null value of "" keeps the field blank instead of showing "null" when the
        // receipt has no invoice number or nothing is selected.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Remarks:");
        jLabel5.setName("jLabel5"); // NOI18N

        remarksField.setName("remarksField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Prepared By:");
        jLabel6.setName("jLabel6"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N

        // READ only and disabled: the preparer is shown but cannot be changed from this window.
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
        // Only post, print and the two line buttons get handlers here; new, edit, delete, save and
        // cancel were handed to the base form in the constructor.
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

        jSeparator1.setName("jSeparator1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(20);

        // The line table is bound to receivingList, the window's own copy of the selected header's
        // lines, not to the header's list itself, so both must be changed together when lines are
        // added or removed.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingUnit}"));
        columnBinding.setColumnName("Unit");
        columnBinding.setColumnClass(Unitofmeasure.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        // Columns by position: 1 Description, 2 Quantity, 3 Unit (picked from unitCombo, which
        // updateUnits fills for the selected line).
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(1).setPreferredWidth(250);
            // Quantity is edited as a double with the pattern #,##0.00, under which a value of
            // 1234.5 appears as 1,234.50.
            receivingTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(2).setCellRenderer(quantityRenderer);
            // Unit edits pick from unitCombo, so the choices are only the units updateUnits loaded
            // for the selected line's item.
            receivingTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(unitCombo));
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
                            .addComponent(receivingNoField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(receivedDateField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4)
                            .addComponent(jLabel6))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addComponent(receiptNoField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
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
                        .addComponent(postButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton))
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
                    .addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(receivedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(receiptNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(postButton)
                    .addComponent(printButton))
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

        // Gives the receipt number field and the site lookup the same height so that the first row
        // of the header lines up.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {receivingNoField, siteCodeField});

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

        // Activates the header field bindings; the two table bindings were bound earlier so that
        // their columns existed for renderer setup.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Posts the selected draft: it stamps the approver and approval date, copies the header site
     * onto every line and commits, all in the transaction that performEdit opens.
     */
    private void postButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_postButtonActionPerformed
        // When performEdit fails, nothing is changed and the selection is not refreshed.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = fetchEntityFromList();
            // The status is read again under the lock, so a receipt posted meanwhile from another
            // window is not posted twice.
            if (receivingsummary.getStatus() != 'N') {
                // Rolling back ends the transaction opened for this post without writing anything.
                entityManager.getTransaction().rollback();
                JOptionPane.showMessageDialog(this, "This record is already posted.");
            } else {
                // Status A hides Edit and Post in updateButtonState, so a posted receipt cannot be
                // posted or edited again from this window.
                receivingsummary.setStatus('A');
                // The approver is looked up by the logged-in user's code in this entity manager,
                // so the managed User instance is stored rather than the session's copy.
                receivingsummary.setApprovedBy(entityManager.find(User.class, LoginInfo.getUser().getUserCode()));
                receivingsummary.setApprovedDate(new Date());
                receivingsummary.setSent(false);
                // The stock moves here: with their site the lines count as received there.
                for (Receiving receiving : receivingsummary.getReceivingList()) {
                    receiving.setReceivingSite(receivingsummary.getSiteCode());
                }
                // The status, approval fields and line sites are written in this single commit.
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been posted.");
            }
            // Reloads the lines and recomputes the buttons, for example disabling Post now that
            // the status is A.
            rowSelectionChanged();
        }
    }//GEN-LAST:event_postButtonActionPerformed

    /**
     * Prints the selected receipt by its receipt number; a report failure is shown to the user
     * rather than thrown.
     */
    private void printButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printButtonActionPerformed
        try {
            ReportLoader.showReceivingReport(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }//GEN-LAST:event_printButtonActionPerformed

    /**
     * Opens the item picker and appends one new line per chosen item to the selected receipt.
     */
    private void addItemButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addItemButtonActionPerformed
        Receivingsummary receivingsummary = fetchEntityFromList();
        // The dialog shares this window's entity manager, so the keys it returns resolve here with
        // find.
        ItemDialog itemDialog = new ItemDialog(null, null, entityManager);
        itemDialog.setLocationRelativeTo(this);
        itemDialog.loadData();
        // Blocks until the user has picked; one line is added per picked item, in its buy unit.
        itemDialog.setVisible(true);
        // If the dialog is closed without a choice, the list is empty and no line is added.
        for (Object itemCode : itemDialog.getPrimaryKeyList()) {
            Item item = entityManager.find(Item.class, itemCode);
            Receiving receiving = new Receiving();
            // A new line starts with its header, item and unit (the item's buy unit); quantity and
            // site are left unset, and the site is assigned only on posting.
            receiving.setReceivingNo(receivingsummary);
            receiving.setItemCode(item);
            receiving.setReceivingUnit(item.getBuyUnit());
            receivingsummary.getReceivingList().add(receiving);
            // Added to both the header's list and the displayed list, which are separate lists and
            // must stay in step.
            receivingList.add(receiving);
        }
        // Selects the last line, so the newest line is selected and its units are loaded into the
        // Unit editor.
        selectRow(receivingTable, receivingList.size() - 1);
    }//GEN-LAST:event_addItemButtonActionPerformed

    /**
     * Deletes the selected lines from the receipt being edited.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteDetailButtonActionPerformed
        Receivingsummary receivingsummary = fetchEntityFromList();
        // The selected lines are collected first, since each removal shifts the rows after it.
        List<Receiving> selected = new ArrayList<Receiving>();
        // Selected rows are view indexes, so each is converted to a model index before
        // receivingList is read, because the table may be sorted.
        for (int row : receivingTable.getSelectedRows()) {
            selected.add(receivingList.get(receivingTable.convertRowIndexToModel(row)));
        }
        // Each line leaves both lists; only lines with an ID, which were saved before, are also
        // passed to entityManager.remove, while new ones just disappear.
        for (Receiving receiving : selected) {
            removeLine(receivingList, receiving);
            removeLine(receivingsummary.getReceivingList(), receiving);
            if (receiving.getReceivingID() != null) {
                entityManager.remove(receiving);
            }
        }
    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    /**
     * Removes the line by identity: unsaved lines of the same item are equal to each other.
     */
    private static void removeLine(List list, Object line) {
        // Walks backwards so that removing an element never shifts one that is still to be
        // checked, and removes every occurrence of that same object.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == line) {
                list.remove(i);
            }
        }
    }

    /**
     * Offers the buy unit of the selected line's item, then its other units.
     */
    @SuppressWarnings("unchecked")
    private void updateUnits() {
        // The list is cleared first, so with no line selected the Unit editor offers nothing.
        unitCombo.removeAllItems();
        if (receivingTable.getSelectedRow() != -1) {
            Item item = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow())).getItemCode();
            // The buy unit is added first, so it is the first choice offered.
            unitCombo.addItem(item.getBuyUnit());
            // DISTINCT keeps a unit listed once even if several Itemunit rows name it for the
            // item.
            Query query = entityManager.createQuery("SELECT DISTINCT i.unitOfMeasureCode FROM Itemunit i WHERE i.itemCode = :item");
            query.setParameter("item", item);
            for (Unitofmeasure unit : (List<Unitofmeasure>) query.getResultList()) {
                // Units are compared by reference; within one entity manager a given unit is one
                // instance, so the buy unit already added is skipped here instead of appearing
                // twice.
                if (unit != item.getBuyUnit()) {
                    unitCombo.addItem(unit);
                }
            }
        }
    }

    /**
     * Runs when the header selection changes and after post and delete: it reloads the displayed
     * lines, selects the first one, then refreshes the buttons before the base form's handling.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter drops the sort of the previous receipt's lines.
        receivingTable.setRowSorter(new TableRowSorter<TableModel>(receivingTable.getModel()));
        // The old receipt's lines are dropped before the new ones are copied in; with no header
        // selected the line table stays empty.
        receivingList.clear();
        Receivingsummary receivingsummary = fetchEntityFromList();
        if (receivingsummary != null) {
            receivingList.addAll(receivingsummary.getReceivingList());
            // Selecting row 0 fires the selection listener, which loads the units for that line.
            selectRow(receivingTable, 0);
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Lines can be changed only while a receipt is open. Drafts can be edited and posted,
     * anything not cancelled can be deleted and printed, each with its right.
     */
    private void updateButtonState() {
        // Quantity and Unit are editable only outside NORMAL, that is while a receipt is being
        // added or edited; the action buttons are recomputed only in NORMAL.
        boolean normal = formState == BaseForm.FormState.NORMAL;
        enableColumn(receivingTable, "Quantity", !normal);
        enableColumn(receivingTable, "Unit", !normal);
        if (normal) {
            Receivingsummary r = fetchEntityFromList();
            // With no selection the status is treated as C, which disables Edit, Post, Delete and
            // Print together.
            char status = r == null ? 'C' : r.getStatus();
            // Example: a posted receipt (A) for a user holding every right gets Edit and Post
            // disabled but Delete and Print enabled; a draft (N) gets all four.
            editButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Edit"));
            postButton.setEnabled(status == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            deleteButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
            printButton.setEnabled(status != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
        }
    }

    /**
     * Refreshes the buttons and column editability after every state change made by the base form,
     * such as entering or leaving edit mode.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }

    /**
     * Fills in the fields of a new receipt that the user does not enter: its transaction type, its
     * terms, and today as both its received date and document date.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        // The constructor has set a draft status.
        receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "STI"));
        receivingsummary.setTermCode(entityManager.find(Terms.class, "CASH"));
        receivingsummary.setActualReceivedDate(new Date());
        receivingsummary.setDocumentDate(new Date());
        return receivingsummary;
    }

    /**
     * Runs as part of saving: it aligns the dates, keeps the lines out of stock and numbers a new
     * receipt.
     */
    @Override
    protected void customSave() {
        Receivingsummary receivingsummary = fetchEntityFromList();
        // One date is entered; the invoice and delivery dates follow it.
        receivingsummary.setDocumentDate(receivingsummary.getActualReceivedDate());
        receivingsummary.setDeliveryDate(receivingsummary.getActualReceivedDate());
        receivingsummary.setSent(false);
        // Only posting gives the lines their site (the header site is copied onto lines as they
        // are added or the site changes), so a draft is in no site's stock.
        for (Receiving receiving : receivingsummary.getReceivingList()) {
            // This runs on every save, including after an edit, so a saved draft's lines have no
            // site.
            receiving.setReceivingSite(null);
        }
        // Only a new receipt is numbered, from its type's series code, its site code and its
        // received date; both the site and the type must be set by then, since they are
        // dereferenced here.
        if (formState == BaseForm.FormState.ADD) {
            receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(),
                    receivingsummary.getSiteCode().getSiteCode(), receivingsummary.getActualReceivedDate()));
        }
    }

    /**
     * Cancels the receipt: its lines are removed, so a posted one leaves the stock again, and the
     * header stays with status C.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // Checked before asking for confirmation, so the question is never shown with nothing
        // selected.
        if (fetchEntityFromList() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        // The lines are removed from the database, the list is emptied, and the header is marked
        // C, all in one commit.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = fetchEntityFromList();
            for (Receiving receiving : receivingsummary.getReceivingList()) {
                entityManager.remove(receiving);
            }
            // Clearing the in-memory list keeps the cancelled header from still showing lines that
            // are no longer in the database.
            receivingsummary.getReceivingList().clear();
            receivingsummary.setStatus('C');
            receivingsummary.setSent(false);
            receivingsummary.update();
            entityManager.getTransaction().commit();
            // Refreshes the now empty line table and the buttons; status C disables every action
            // for this receipt.
            rowSelectionChanged();
        }
    }

    /**
     * Loads the goods receipts whose number or invoice number contains the search text, newest
     * first.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The list is cleared and refilled in place rather than replaced, because the summary
        // table is bound to this exact list object.
        receivingsummaryList.clear();
        Query query = entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE r.typeCode.typeCode = 'STI' "
                + "AND (r.receivingNo LIKE :search OR r.receiptNo LIKE :search) ORDER BY r.receivingNo DESC");
        // Example: typing 12 becomes the pattern %12%, matching either number that contains 12;
        // the characters % and _ typed by the user act as LIKE wildcards.
        query.setParameter("search", "%" + searchFilter.getText() + "%");
        receivingsummaryList.addAll(query.getResultList());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JButton addItemButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JButton editButton;
    /**
     * Shared by every query, find, merge and transaction in the window, including the item dialog
     * and the report.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JPanel filterPanel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JButton postButton;
    private BaseLookup preparedByField;
    private JButton printButton;
    private JTextField receiptNoField;
    private JDateChooser receivedDateField;
    /**
     * The displayed lines of the selected receipt, refilled on every selection change; edits must
     * also reach the header's own list.
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    private Query receivingQuery;
    private JTable receivingTable;
    /**
     * The receipts shown in the left table; performFilter refills it and the header fields bind to
     * its selected element.
     */
    private List<Receivingsummary> receivingsummaryList;
    private Query receivingsummaryQuery;
    private JTextField remarksField;
    private JButton saveButton;
    private JTextField searchFilter;
    private BaseLookup siteCodeField;
    private JTable summaryTable;
    /**
     * Used only as the Unit column's cell editor; updateUnits refills it for the selected line.
     */
    private JComboBox unitCombo;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
