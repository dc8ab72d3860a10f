/*
 * Drives the sales entry screen for headers of type DR (Withdrawalsummary) and their detail lines
 * (Withdrawal). The left panel runs performFilter to fill summaryTable, and beans bindings tie the
 * right-hand header fields to the selected header. rowSelectionChanged rebuilds withdrawalList,
 * the detail table's list, from the selected header's own list. The detail buttons add items,
 * charges and sales-order lines, apply unit prices, or open free items, writing into both
 * withdrawalList and the header's list. Post checks overdue balances and credit before stamping
 * approval, delete cancels a header by setting its status to C, and one shared entity manager
 * carries every query and transaction.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ImageDialog;

import converter.DoubleConverter;
import converter.TransactionStatusConverter;

import editor.DiscountEditor;
import editor.DoubleEditor;
import editor.IntegerEditor;

import entity.Customer;
import entity.Customerdiscount;
import entity.Image;
import entity.Item;
import entity.Itemunit;
import entity.Salesorder;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import form.BaseForm;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseDialog;
import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.ItemUnitDialog;
import lookup.SalesorderDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EntityContainer;
import panel.FreeItemPanel;

public class SalesEntry extends BaseTransaction
{
    /**
     * Search text last typed in the item picker. Each Add Item call pre-fills the picker with it
     * and saves the text again for every item picked, so a user adding several items in a row
     * keeps the same query between openings of the dialog.
     */
    private String lastItem;

    /**
     * Snapshot of the selected detail's color charge, price and discount, taken by
     * withdrawalTableMouseClicked before the user edits. withdrawalTablePropertyChange compares
     * edited values with these, so it prompts only when a value differs from what the row held
     * before editing. These fields are static, so one snapshot is shared by every SalesEntry
     * instance in the JVM, not kept per form.
     */
    private static double tempColorCharge;
    private static double tempPrice;
    /**
     * Discount is held as text, like the Discount column, and compared with equals rather than as
     * a number.
     */
    private static String tempDiscount;

    private JButton addButton;
    private JButton addChargesButton;
    private JButton addItemButton;
    private JButton addOrderButton;
    private JFormattedTextField amountField;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private BaseLookup companyCodeField;
    private BaseLookup customerCodeField;
    private BaseLookup customerCodeFilter;
    private JFormattedTextField customerDiscountField;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JDateChooser deliveryDateField;
    private JTextField documentNoFilter;
    private JTextField documentStatusField;
    private JButton editButton;
    /**
     * Holds the customer of the selected header. tinField and printNameField bind to its customer
     * property instead of the header, and customSave swaps in the merged customer after a save so
     * those two fields follow the managed instance.
     */
    private EntityContainer entityContainer;
    /**
     * Single entity manager for the whole form: lookups, native SQL, detail edits and the
     * transactions begun and committed in the handlers all use it, so a transaction one handler
     * leaves open is still active when the next handler runs.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JButton freeItemButton;
    private JDateChooser fromDateFilter;
    private BaseLookup itemCodeFilter;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JPanel leftPanel;
    /**
     * Filled by updateUnits with the units available for the selected detail's item.
     */
    private JComboBox orderUnitCombo;
    private JTextField poNoField;
    private JTextField poNoField1;
    private BaseLookup preparedByField;
    private JButton pricesButton;
    private JButton printButton;
    private JButton printListButton;
    private JTextField printNameField;
    private JButton reloadButton;
    private JTextField remarksField;
    private JPanel rightPanel;
    private BaseLookup salesmanCodeField;
    private JButton saveButton;
    private JButton showImageButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private JComboBox statusFilter;
    private JTable summaryTable;
    private BaseLookup termCodeField;
    private JTextField tinField;
    private JDateChooser toDateFilter;
    /**
     * Details of the selected header as shown in withdrawalTable through a JTableBinding.
     * rowSelectionChanged rebuilds it from the header's own list minus memo and free-item details,
     * so it is a filtered view; the add and delete handlers change both this list and the header's
     * list to keep them in step.
     */
    private List<Withdrawal> withdrawalList;
    private JTextField withdrawalNoField;
    private BaseLookup withdrawalNoFilter;
    private JLabel withdrawalNoLabel;
    private Query withdrawalQuery;
    private JTable withdrawalTable;
    /**
     * Headers shown in summaryTable; its element order is the table model's row order.
     * performFilter clears and refills it, and the recovery code in the add handlers swaps its
     * entry for a merged copy.
     */
    private List<Withdrawalsummary> withdrawalsummaryList;
    /**
     * Starts as a query that matches nothing; performFilter replaces it with the JPQL it builds
     * from the filter fields.
     */
    private Query withdrawalsummaryQuery;
    private BindingGroup bindingGroup;

    public SalesEntry ()
    {
        initComponents ();

        // The filter button, summary table, its list, entity class, entity manager and binding
        // group are handed to the base class so the inherited filter, selection and
        // add/save/edit/delete logic work on this form's widgets and data.
        setBaseFilterButton (filterButton);

        setBaseTable (summaryTable);
        setBaseList (withdrawalsummaryList);
        setBaseClass (Withdrawalsummary.class);
        setBaseEntityManager (entityManager);
        setBaseBindingGroup (bindingGroup);

        setBaseAddButton (addButton);
        setBaseSaveButton (saveButton);
        setBaseCancelButton (cancelButton);
        setBaseEditButton (editButton);
        setBaseDeleteButton (deleteButton);
        // The Refresh button is the one registered as the base print button; the Print button
        // keeps its own handler set in initComponents.
        setBasePrintButton (reloadButton);

        // siteCodeField is the only field put on the on-add list; the remaining fields and the
        // detail buttons go on the always list, so site is the one header value the base class can
        // treat differently for a new header than for an existing one.
        addBaseEditableAlways (customerCodeField);
        addBaseEditableOnAdd (siteCodeField);
        addBaseEditableAlways (salesmanCodeField);
        addBaseEditableAlways (printNameField);
        addBaseEditableAlways (tinField);
        addBaseEditableAlways (deliveryDateField);
        addBaseEditableAlways (termCodeField);
        addBaseEditableAlways (remarksField);
        addBaseEditableAlways (poNoField);
        addBaseEditableAlways (companyCodeField);
        addBaseEditableAlways (deleteDetailButton);
        addBaseEditableAlways (addItemButton);
        addBaseEditableAlways (addChargesButton);
        addBaseEditableAlways (addOrderButton);
        addBaseEditableAlways (pricesButton);

        addBaseEditableAlways (customerDiscountField);

        setFieldProperties (fromDateFilter);
        setFieldProperties (toDateFilter);

        // 'All' is appended after the converter's entries, and performFilter reads it as no status
        // condition. JComboBox ignores setSelectedItem for an entry it does not contain when not
        // editable, so 'New' is selected only if the converter's model holds that entry.
        statusFilter.addItem ("All");
        statusFilter.setSelectedItem ("New");
        // Called with a null event to toggle the list panel at startup: the panel is created
        // visible, so this hides it, moves the divider to 0 and leaves the button reading 'Show
        // List'.
        showListButtonActionPerformed (null);

        // Refreshes only once the selection has settled (getValueIsAdjusting false), so dragging
        // across several detail rows triggers one call to updateParts and updateUnits instead of
        // one per row passed.
        ListSelectionListener listener = new ListSelectionListener ()
        {
            @Override
            public void valueChanged (ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting ())
                {
                    updateParts ();
                    updateUnits ();
                }
            }
        };
        withdrawalTable.getSelectionModel ().addListSelectionListener (listener);

        customerCodeField.getSelectButton ().setMnemonic ('S');
    }

    /**
     * Creates the entity manager and the two bound lists, then the widgets, the bindings that tie
     * the right-hand fields to summaryTable's selected header, the detail table bindings and
     * listeners, and the GroupLayouts. The closing bindingGroup.bind call activates every binding
     * added to the group along the way.
     */
    @SuppressWarnings ("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents ()
    {
        bindingGroup = new BindingGroup ();

        // At design time no persistence unit is opened and both lists are empty, so a GUI builder
        // can render the form; at run time the 'PU' unit supplies the one entity manager the form
        // keeps for its life.
        entityManager = Beans.isDesignTime () ? null : javax.persistence.Persistence.createEntityManagerFactory ("PU").createEntityManager ();
        // 'WHERE 0 = 1' matches no rows, so both lists start empty. They are wrapped as observable
        // lists so the table bindings react to the later clear, add, set and remove calls made by
        // performFilter, rowSelectionChanged and the detail handlers. JOIN FETCH loads each
        // header's customer with it.
        withdrawalsummaryQuery = Beans.isDesignTime () ? null : entityManager.createQuery ("SELECT w FROM Withdrawalsummary w JOIN FETCH w.customerCode WHERE 0 = 1");
        withdrawalsummaryList = Beans.isDesignTime () ? Collections.emptyList () : org.jdesktop.observablecollections.ObservableCollections.observableList (withdrawalsummaryQuery.getResultList ());
        withdrawalQuery = Beans.isDesignTime () ? null : entityManager.createQuery ("SELECT w FROM Withdrawal w Where 0 = 1");
        withdrawalList = Beans.isDesignTime () ? Collections.emptyList () : org.jdesktop.observablecollections.ObservableCollections.observableList (withdrawalQuery.getResultList ());
        entityContainer = new panel.EntityContainer ();
        orderUnitCombo = new JComboBox ();
        jSplitPane1 = new JSplitPane ();
        leftPanel = new JPanel ();
        jPanel2 = new JPanel ();
        jLabel14 = new JLabel ();
        toDateFilter = new JDateChooser ();
        customerCodeFilter = new BaseLookup ();
        withdrawalNoFilter = new BaseLookup ();
        jLabel16 = new JLabel ();
        jLabel10 = new JLabel ();
        jLabel15 = new JLabel ();
        itemCodeFilter = new BaseLookup ();
        fromDateFilter = new JDateChooser ();
        jLabel6 = new JLabel ();
        filterButton = new JButton ();
        jLabel17 = new JLabel ();
        documentNoFilter = new JTextField ();
        jLabel18 = new JLabel ();
        statusFilter = new JComboBox ();
        printListButton = new JButton ();
        jScrollPane1 = new JScrollPane ();
        summaryTable = new JTable ();
        rightPanel = new JPanel ();
        jLabel2 = new JLabel ();
        saveButton = new JButton ();
        jLabel5 = new JLabel ();
        preparedByField = new BaseLookup ();
        withdrawalNoField = new JTextField ();
        approvedDateField = new JDateChooser ();
        editButton = new JButton ();
        addButton = new JButton ();
        withdrawalNoLabel = new JLabel ();
        jScrollPane2 = new JScrollPane ();
        withdrawalTable = new JTable ();
        deleteDetailButton = new JButton ();
        jLabel4 = new JLabel ();
        approveButton = new JButton ();
        approvedByField = new BaseLookup ();
        jLabel11 = new JLabel ();
        customerCodeField = new BaseLookup ();
        printButton = new JButton ();
        deliveryDateField = new JDateChooser ();
        jLabel13 = new JLabel ();
        amountField = new JFormattedTextField ();
        cancelButton = new JButton ();
        jLabel7 = new JLabel ();
        termCodeField = new BaseLookup ();
        jLabel3 = new JLabel ();
        deleteButton = new JButton ();
        jLabel22 = new JLabel ();
        remarksField = new JTextField ();
        jLabel20 = new JLabel ();
        addItemButton = new JButton ();
        salesmanCodeField = new BaseLookup ();
        jLabel8 = new JLabel ();
        addChargesButton = new JButton ();
        siteCodeField = new BaseLookup ();
        tinField = new JTextField ();
        jLabel12 = new JLabel ();
        poNoField = new JTextField ();
        jLabel21 = new JLabel ();
        showListButton = new JButton ();
        showImageButton = new JButton ();
        printNameField = new JTextField ();
        jLabel23 = new JLabel ();
        reloadButton = new JButton ();
        pricesButton = new JButton ();
        poNoField1 = new JTextField ();
        jLabel24 = new JLabel ();
        customerDiscountField = new JFormattedTextField ();
        jLabel25 = new JLabel ();
        companyCodeField = new BaseLookup ();
        jLabel9 = new JLabel ();
        freeItemButton = new JButton ();
        addOrderButton = new JButton ();
        jLabel26 = new JLabel ();
        documentStatusField = new JTextField ();

        // Mirrors the selected header's customer into entityContainer; the TIN and print-name
        // bindings further down read entityContainer.customer instead of the header.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.customerCode}"), entityContainer, org.jdesktop.beansbinding.BeanProperty.create ("customer"), "entityContainerCustomer");
        bindingGroup.addBinding (binding);

        orderUnitCombo.setName ("orderUnitCombo"); // NOI18N

        jSplitPane1.setDividerLocation (450);
        jSplitPane1.setName ("jSplitPane1"); // NOI18N

        leftPanel.setName ("leftPanel"); // NOI18N

        jPanel2.setName ("jPanel2"); // NOI18N

        jLabel14.setText ("S.O#:");
        jLabel14.setName ("jLabel14"); // NOI18N

        toDateFilter.setDateFormatString (dateFormat);
        toDateFilter.setName ("toDateFilter"); // NOI18N

        customerCodeFilter.setLookupType (BaseLookup.LookupType.Customer);
        customerCodeFilter.setName ("customerCodeFilter"); // NOI18N

        // The system-number lookup in the filter panel lists only headers of type DR, the same
        // type performAdd assigns and performFilter queries.
        withdrawalNoFilter.setFilter (" AND withdrawalsummary.TypeCode = 'DR'");
        withdrawalNoFilter.setLookupType (BaseLookup.LookupType.Withdrawalsummary);
        withdrawalNoFilter.setName ("withdrawalNoFilter"); // NOI18N

        jLabel16.setHorizontalAlignment (SwingConstants.RIGHT);
        jLabel16.setText ("To:");
        jLabel16.setName ("jLabel16"); // NOI18N

        jLabel10.setText ("Item:");
        jLabel10.setName ("jLabel10"); // NOI18N

        jLabel15.setText ("Date:");
        jLabel15.setName ("jLabel15"); // NOI18N

        itemCodeFilter.setLookupType (BaseLookup.LookupType.Item);
        itemCodeFilter.setName ("itemCodeFilter"); // NOI18N

        fromDateFilter.setDateFormatString (dateFormat);
        fromDateFilter.setName ("fromDateFilter"); // NOI18N

        jLabel6.setText ("Customer:");
        jLabel6.setName ("jLabel6"); // NOI18N

        filterButton.setMnemonic ('L');
        filterButton.setText ("Load");
        filterButton.setName ("filterButton"); // NOI18N

        jLabel17.setText ("Search:");
        jLabel17.setName ("jLabel17"); // NOI18N

        documentNoFilter.setName ("documentNoFilter"); // NOI18N

        jLabel18.setText ("Status:");
        jLabel18.setName ("jLabel18"); // NOI18N

        statusFilter.setModel (new TransactionStatusConverter ().getModel ());
        statusFilter.setName ("statusFilter"); // NOI18N

        printListButton.setText ("Print");
        printListButton.setName ("printListButton"); // NOI18N
        printListButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                printListButtonActionPerformed (evt);
            }
        });

        // Filter panel: a right-aligned label column, a stretchable column of customer, number,
        // item and search inputs, then the status, date range, Print and Load controls.
        GroupLayout jPanel2Layout = new GroupLayout (jPanel2);
        jPanel2.setLayout (jPanel2Layout);
        jPanel2Layout.setHorizontalGroup (
            jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (jPanel2Layout.createSequentialGroup ()
                .addGap (0, 0, 0)
                .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.TRAILING)
                    .addComponent (jLabel14)
                    .addComponent (jLabel6)
                    .addComponent (jLabel10)
                    .addComponent (jLabel17))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.TRAILING)
                    .addComponent (customerCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                    .addComponent (withdrawalNoFilter, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent (itemCodeFilter, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent (documentNoFilter, GroupLayout.Alignment.LEADING))
                .addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING, false)
                    .addGroup (GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup ()
                        .addComponent (jLabel16, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
                        .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING, false)
                            .addGroup (jPanel2Layout.createSequentialGroup ()
                                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent (printListButton)
                                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent (filterButton, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))
                            .addGroup (jPanel2Layout.createSequentialGroup ()
                                .addGap (14, 14, 14)
                                .addComponent (toDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    .addGroup (jPanel2Layout.createSequentialGroup ()
                        .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
                            .addGroup (jPanel2Layout.createSequentialGroup ()
                                .addGap (6, 6, 6)
                                .addComponent (jLabel15))
                            .addComponent (jLabel18))
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
                            .addComponent (statusFilter, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent (fromDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addGap (0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup (
            jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (jPanel2Layout.createSequentialGroup ()
                .addGap (6, 6, 6)
                .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.TRAILING)
                    .addComponent (customerCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent (jLabel6)
                    .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                        .addComponent (jLabel18)
                        .addComponent (statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addComponent (jLabel14)
                    .addComponent (withdrawalNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent (fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent (jLabel15))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addGroup (jPanel2Layout.createSequentialGroup ()
                        .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING, false)
                            .addComponent (toDateFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent (itemCodeFilter, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .addComponent (jLabel10, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.LEADING)
                            .addComponent (jLabel17, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .addComponent (documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup (jPanel2Layout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                                .addComponent (filterButton)
                                .addComponent (printListButton))))
                    .addComponent (jLabel16)))
        );

        // Each label gets the same height as the control beside it so their text lines up.
        jPanel2Layout.linkSize (SwingConstants.VERTICAL, new java.awt.Component[] {customerCodeFilter, jLabel6});

        jPanel2Layout.linkSize (SwingConstants.VERTICAL, new java.awt.Component[] {jLabel14, withdrawalNoFilter});

        jPanel2Layout.linkSize (SwingConstants.VERTICAL, new java.awt.Component[] {fromDateFilter, jLabel15});

        jPanel2Layout.linkSize (SwingConstants.VERTICAL, new java.awt.Component[] {jLabel16, toDateFilter});

        jScrollPane1.setName ("jScrollPane1"); // NOI18N

        // The auto row sorter lets users sort headers by clicking a column header, after which
        // view rows and model rows can differ.
        summaryTable.setAutoCreateRowSorter (true);
        summaryTable.setName ("summaryTable"); // NOI18N

        // Summary columns by model index: 0 System #, 1 Customer, 2 Date, 3 Amount, 4 Status. The
        // width and renderer calls below address columns by these indices, so adding or moving a
        // column binding shifts which column they change.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding (AutoBinding.UpdateStrategy.READ_WRITE, withdrawalsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${withdrawalNo}"));
        columnBinding.setColumnName ("System #");
        columnBinding.setColumnClass (String.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${customerCode.customerName}"));
        columnBinding.setColumnName ("Customer");
        columnBinding.setColumnClass (String.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${deliveryDate}"));
        columnBinding.setColumnName ("Date");
        columnBinding.setColumnClass (Date.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${totalAmount}"));
        columnBinding.setColumnName ("Amount");
        columnBinding.setColumnClass (Double.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${status}"));
        columnBinding.setColumnName ("Status");
        columnBinding.setColumnClass (Character.class);
        columnBinding.setEditable (false);
        bindingGroup.addBinding (jTableBinding);
        jTableBinding.bind ();
        jScrollPane1.setViewportView (summaryTable);
        // Column tweaks run only when the binding produced columns.
        if (summaryTable.getColumnModel ().getColumnCount () > 0)
        {
            summaryTable.getColumnModel ().getColumn (1).setPreferredWidth (100);
            summaryTable.getColumnModel ().getColumn (2).setPreferredWidth (10);
            summaryTable.getColumnModel ().getColumn (2).setCellRenderer (dateRenderer);
            summaryTable.getColumnModel ().getColumn (3).setPreferredWidth (30);
            summaryTable.getColumnModel ().getColumn (3).setCellRenderer (amountRenderer);
            summaryTable.getColumnModel ().getColumn (4).setPreferredWidth (20);
            summaryTable.getColumnModel ().getColumn (4).setCellRenderer (statusRenderer);
        }

        // Left panel stacks the filter panel above the scrolling summary table, which takes the
        // remaining height.
        GroupLayout leftPanelLayout = new GroupLayout (leftPanel);
        leftPanel.setLayout (leftPanelLayout);
        leftPanelLayout.setHorizontalGroup (
            leftPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (leftPanelLayout.createSequentialGroup ()
                .addGroup (leftPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addGroup (leftPanelLayout.createSequentialGroup ()
                        .addContainerGap ()
                        .addComponent (jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent (jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap (0, 0, 0))
        );
        leftPanelLayout.setVerticalGroup (
            leftPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (leftPanelLayout.createSequentialGroup ()
                .addGap (0, 0, 0)
                .addComponent (jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addComponent (jScrollPane1)
                .addGap (0, 0, 0))
        );

        jSplitPane1.setLeftComponent (leftPanel);

        rightPanel.setName ("rightPanel"); // NOI18N

        jLabel2.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel2.setText ("Customer:");
        jLabel2.setName ("jLabel2"); // NOI18N

        saveButton.setMnemonic ('D');
        saveButton.setText ("Draft");
        saveButton.setName ("saveButton"); // NOI18N

        jLabel5.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel5.setText ("Approved Date:");
        jLabel5.setInheritsPopupMenu (false);
        jLabel5.setName ("jLabel5"); // NOI18N

        preparedByField.setEnabled (false);
        preparedByField.setLookupType (BaseLookup.LookupType.User);
        preparedByField.setName ("preparedByField"); // NOI18N

        // Header fields follow the summary selection through READ_WRITE bindings, so editing these
        // widgets writes back into the selected Withdrawalsummary. A null or unreadable source, as
        // when nothing is selected, shows as null in the field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create ("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        bindingGroup.addBinding (binding);

        withdrawalNoField.setEnabled (false);
        withdrawalNoField.setName ("withdrawalNoField"); // NOI18N

        // Text bindings map a null or unreadable source to the empty string, so clearing the
        // selection empties the field instead of leaving old text.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.withdrawalNo}"), withdrawalNoField, org.jdesktop.beansbinding.BeanProperty.create ("text"), "withdrawalNoFieldText");
        binding.setSourceNullValue ("");
        binding.setSourceUnreadableValue ("");
        bindingGroup.addBinding (binding);

        approvedDateField.setDateFormatString (dateFormat);
        approvedDateField.setEnabled (false);
        approvedDateField.setName ("approvedDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create ("date"), "approvedDateFieldDate");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        bindingGroup.addBinding (binding);

        editButton.setMnemonic ('E');
        editButton.setText ("Edit");
        editButton.setName ("editButton"); // NOI18N

        addButton.setMnemonic ('N');
        addButton.setText ("New");
        addButton.setName ("addButton"); // NOI18N

        withdrawalNoLabel.setHorizontalAlignment (SwingConstants.TRAILING);
        withdrawalNoLabel.setText ("System No.:");
        withdrawalNoLabel.setName ("withdrawalNoLabel"); // NOI18N

        jScrollPane2.setName ("jScrollPane2"); // NOI18N

        // Sorting can reorder detail rows, so each handler that reads withdrawalList from the
        // selection converts the view row with convertRowIndexToModel first.
        withdrawalTable.setAutoCreateRowSorter (true);
        withdrawalTable.setName ("withdrawalTable"); // NOI18N
        withdrawalTable.setRowHeight (20);

        // Detail columns by model index: 0 #, 1 Item Name, 2 Order Qty, 3 Balance Qty, 4 Unit, 5
        // Price, 6 Discount, 7 Net, 8 Color Charge, 9 Amount, 10 Remarks. The editors and
        // renderers below and the setColumnSelectionInterval calls in the handlers rely on this
        // order; for example index 2 is where focus lands after adding an item.
        jTableBinding = SwingBindings.createJTableBinding (AutoBinding.UpdateStrategy.READ_WRITE, withdrawalList, withdrawalTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${seq}"));
        columnBinding.setColumnName ("#");
        columnBinding.setColumnClass (Integer.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${itemCode.itemSpecs}"));
        columnBinding.setColumnName ("Item Name");
        columnBinding.setColumnClass (String.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${releasedQuantity}"));
        columnBinding.setColumnName ("Order Qty");
        columnBinding.setColumnClass (Double.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${balanced}"));
        columnBinding.setColumnName ("Balance Qty");
        columnBinding.setColumnClass (Double.class);
        columnBinding.setEditable (false);
        // Shows the detail's own unit when it has one and otherwise the item's buy unit, so a
        // detail whose unit is still null shows the buy unit's description.
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${unit != null ? unit.unitOfMeasureDesc : itemCode.buyUnit.unitOfMeasureDesc}"));
        columnBinding.setColumnName ("Unit");
        columnBinding.setColumnClass (String.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${price}"));
        columnBinding.setColumnName ("Price");
        columnBinding.setColumnClass (Double.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${discount}"));
        columnBinding.setColumnName ("Discount");
        columnBinding.setColumnClass (String.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${net}"));
        columnBinding.setColumnName ("Net");
        columnBinding.setColumnClass (Double.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${colorCharge}"));
        columnBinding.setColumnName ("Color Charge");
        columnBinding.setColumnClass (Double.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${amount}"));
        columnBinding.setColumnName ("Amount");
        columnBinding.setColumnClass (Double.class);
        columnBinding.setEditable (false);
        columnBinding = jTableBinding.addColumnBinding (ELProperty.create ("${remarks}"));
        columnBinding.setColumnName ("Remarks");
        columnBinding.setColumnClass (String.class);
        columnBinding.setEditable (false);
        bindingGroup.addBinding (jTableBinding);
        jTableBinding.bind ();
        // Mouse clicks and left/right keys snapshot the selected row's price, color charge and
        // discount; every property change of the table, which includes a cell editor starting or
        // stopping, runs the comparison that may offer to update item or customer records.
        withdrawalTable.addMouseListener (new MouseAdapter ()
        {
            @Override
            public void mouseClicked (MouseEvent evt)
            {
                withdrawalTableMouseClicked (evt);
            }
        });
        withdrawalTable.addPropertyChangeListener (new PropertyChangeListener ()
        {
            @Override
            public void propertyChange (PropertyChangeEvent evt)
            {
                withdrawalTablePropertyChange (evt);
            }
        });
        withdrawalTable.addKeyListener (new KeyAdapter ()
        {
            @Override
            public void keyPressed (KeyEvent evt)
            {
                withdrawalTableKeyPressed (evt);
            }
        });
        jScrollPane2.setViewportView (withdrawalTable);
        // Editors are attached by model index even though the column bindings mark columns
        // non-editable; updateButtonState switches editability per column by header text through
        // enableColumn. Quantities use a whole-number pattern, price, color charge and amount two
        // decimals, and discount its own DiscountEditor.
        if (withdrawalTable.getColumnModel ().getColumnCount () > 0)
        {
            withdrawalTable.getColumnModel ().getColumn (0).setPreferredWidth (12);
            withdrawalTable.getColumnModel ().getColumn (0).setCellEditor (new IntegerEditor ("#"));
            withdrawalTable.getColumnModel ().getColumn (2).setPreferredWidth (80);
            withdrawalTable.getColumnModel ().getColumn (2).setCellEditor (new DoubleEditor ("#,##0"));
            withdrawalTable.getColumnModel ().getColumn (3).setCellEditor (new DoubleEditor ("#,##0"));
            withdrawalTable.getColumnModel ().getColumn (5).setCellEditor (new DoubleEditor ("#,##0.00"));
            withdrawalTable.getColumnModel ().getColumn (5).setCellRenderer (amountRenderer);
            withdrawalTable.getColumnModel ().getColumn (6).setPreferredWidth (120);
            withdrawalTable.getColumnModel ().getColumn (6).setCellEditor (new DiscountEditor ());
            withdrawalTable.getColumnModel ().getColumn (7).setCellEditor (new DoubleEditor ("#,###.##"));
            withdrawalTable.getColumnModel ().getColumn (7).setCellRenderer (amountRenderer);
            withdrawalTable.getColumnModel ().getColumn (8).setPreferredWidth (120);
            withdrawalTable.getColumnModel ().getColumn (8).setCellEditor (new DoubleEditor ("#,##0.00"));
            withdrawalTable.getColumnModel ().getColumn (8).setCellRenderer (amountRenderer);
            withdrawalTable.getColumnModel ().getColumn (9).setCellEditor (new DoubleEditor ("#,##0.00"));
            withdrawalTable.getColumnModel ().getColumn (9).setCellRenderer (amountRenderer);
        }

        deleteDetailButton.setMnemonic ('R');
        deleteDetailButton.setText ("Remove Item");
        deleteDetailButton.setName ("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                deleteDetailButtonActionPerformed (evt);
            }
        });

        jLabel4.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel4.setText ("Approved By:");
        jLabel4.setInheritsPopupMenu (false);
        jLabel4.setName ("jLabel4"); // NOI18N

        approveButton.setMnemonic ('o');
        approveButton.setText ("Post");
        approveButton.setName ("approveButton"); // NOI18N
        approveButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                approveButtonActionPerformed (evt);
            }
        });

        approvedByField.setEnabled (false);
        approvedByField.setLookupType (BaseLookup.LookupType.User);
        approvedByField.setName ("approvedByField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create ("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        bindingGroup.addBinding (binding);

        jLabel11.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel11.setText ("Date:");
        jLabel11.setInheritsPopupMenu (false);
        jLabel11.setName ("jLabel11"); // NOI18N

        customerCodeField.setEnabled (false);
        customerCodeField.setLookupType (BaseLookup.LookupType.Customer);
        customerCodeField.setName ("customerCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create ("entity"), "customerCodeFieldEntity");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        bindingGroup.addBinding (binding);

        printButton.setMnemonic ('P');
        printButton.setText ("Print");
        printButton.setName ("printButton"); // NOI18N
        printButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                printButtonActionPerformed (evt);
            }
        });

        deliveryDateField.setDateFormatString (dateFormat);
        deliveryDateField.setEnabled (false);
        deliveryDateField.setName ("deliveryDateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.deliveryDate}"), deliveryDateField, org.jdesktop.beansbinding.BeanProperty.create ("date"), "deliveryDateFieldDate");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        bindingGroup.addBinding (binding);

        jLabel13.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel13.setText ("Prepared By:");
        jLabel13.setName ("jLabel13"); // NOI18N

        // Amount is bound with READ only: it shows the header's totalAmount and never writes back,
        // unlike the other header bindings. The delete handler fires totalAmount changes so this
        // field picks up the new total.
        amountField.setFormatterFactory (new DefaultFormatterFactory (new NumberFormatter (new DecimalFormat ("#,##0.00"))));
        amountField.setHorizontalAlignment (SwingConstants.LEFT);
        amountField.setEnabled (false);
        amountField.setName ("amountField"); // NOI18N

        binding = Bindings.createAutoBinding (AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create ("${selectedElement.totalAmount}"), amountField, BeanProperty.create ("value"), "amountFieldValue");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        bindingGroup.addBinding (binding);

        cancelButton.setMnemonic ('C');
        cancelButton.setText ("Cancel");
        cancelButton.setName ("cancelButton"); // NOI18N

        jLabel7.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel7.setText ("Terms:");
        jLabel7.setName ("jLabel7"); // NOI18N

        termCodeField.setEnabled (false);
        termCodeField.setLookupType (BaseLookup.LookupType.Terms);
        termCodeField.setName ("termCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create ("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        bindingGroup.addBinding (binding);

        jLabel3.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel3.setText ("Site:");
        jLabel3.setInheritsPopupMenu (false);
        jLabel3.setName ("jLabel3"); // NOI18N

        deleteButton.setMnemonic ('D');
        deleteButton.setText ("Delete");
        deleteButton.setName ("deleteButton"); // NOI18N

        jLabel22.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel22.setText ("Amount:");
        jLabel22.setInheritsPopupMenu (false);
        jLabel22.setName ("jLabel22"); // NOI18N

        remarksField.setEnabled (false);
        remarksField.setName ("remarksField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create ("text"), "remarksFieldText");
        binding.setSourceNullValue ("");
        binding.setSourceUnreadableValue ("");
        bindingGroup.addBinding (binding);

        jLabel20.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel20.setText ("Remarks:");
        jLabel20.setInheritsPopupMenu (false);
        jLabel20.setName ("jLabel20"); // NOI18N

        addItemButton.setMnemonic ('t');
        addItemButton.setText ("Add Item");
        addItemButton.setName ("addItemButton"); // NOI18N
        addItemButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                addItemButtonActionPerformed (evt);
            }
        });

        salesmanCodeField.setEnabled (false);
        salesmanCodeField.setLookupType (BaseLookup.LookupType.Salesman);
        salesmanCodeField.setName ("salesmanCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.salesManCode}"), salesmanCodeField, org.jdesktop.beansbinding.BeanProperty.create ("entity"), "salesmanCodeFieldEntity");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        bindingGroup.addBinding (binding);

        jLabel8.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel8.setText ("Salesman:");
        jLabel8.setName ("jLabel8"); // NOI18N

        addChargesButton.setText ("Add Charges");
        addChargesButton.setName ("addChargesButton"); // NOI18N
        addChargesButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                addChargesButtonActionPerformed (evt);
            }
        });

        siteCodeField.setEnabled (false);
        siteCodeField.setLookupType (BaseLookup.LookupType.Site);
        siteCodeField.setName ("siteCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create ("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        bindingGroup.addBinding (binding);

        tinField.setEnabled (false);
        tinField.setName ("tinField"); // NOI18N

        // TIN and print name come from entityContainer's customer, which the binding at the top of
        // this method keeps equal to the selected header's customer.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create ("${customer.tin}"), tinField, org.jdesktop.beansbinding.BeanProperty.create ("text"), "tinFieldText");
        binding.setSourceNullValue ("");
        binding.setSourceUnreadableValue ("");
        bindingGroup.addBinding (binding);

        jLabel12.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel12.setText ("TIN:");
        jLabel12.setName ("jLabel12"); // NOI18N

        poNoField.setEnabled (false);
        poNoField.setName ("poNoField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.poNo}"), poNoField, org.jdesktop.beansbinding.BeanProperty.create ("text"), "poNoFieldText");
        binding.setSourceNullValue ("");
        binding.setSourceUnreadableValue ("");
        bindingGroup.addBinding (binding);

        jLabel21.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel21.setText ("Reference:");
        jLabel21.setInheritsPopupMenu (false);
        jLabel21.setName ("jLabel21"); // NOI18N

        showListButton.setText ("Show List");
        showListButton.setName ("showListButton"); // NOI18N
        showListButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                showListButtonActionPerformed (evt);
            }
        });

        showImageButton.setText ("Image");
        showImageButton.setName ("showImageButton"); // NOI18N
        showImageButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                showImageButtonActionPerformed (evt);
            }
        });

        printNameField.setEnabled (false);
        printNameField.setName ("printNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create ("${customer.printName}"), printNameField, org.jdesktop.beansbinding.BeanProperty.create ("text"), "printNameFieldText");
        binding.setSourceNullValue ("");
        binding.setSourceUnreadableValue ("");
        bindingGroup.addBinding (binding);

        jLabel23.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel23.setText ("Print Name:");
        jLabel23.setName ("jLabel23"); // NOI18N

        reloadButton.setMnemonic ('r');
        reloadButton.setText ("Refresh");
        reloadButton.setName ("reloadButton"); // NOI18N
        reloadButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                reloadButtonActionPerformed (evt);
            }
        });

        pricesButton.setText ("Prices");
        pricesButton.setName ("pricesButton"); // NOI18N
        pricesButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                pricesButtonActionPerformed (evt);
            }
        });

        poNoField1.setEnabled (false);
        poNoField1.setName ("poNoField1"); // NOI18N

        // Shows salesPrint, the print counter that printButtonActionPerformed raises by one after
        // each print; this is the Print Count field.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.salesPrint}"), poNoField1, org.jdesktop.beansbinding.BeanProperty.create ("text"));
        binding.setSourceNullValue ("");
        binding.setSourceUnreadableValue ("");
        bindingGroup.addBinding (binding);

        jLabel24.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel24.setText ("Print Count:");
        jLabel24.setInheritsPopupMenu (false);
        jLabel24.setName ("jLabel24"); // NOI18N

        customerDiscountField.setFormatterFactory (new DefaultFormatterFactory (new NumberFormatter (new DecimalFormat ("#,##0.00"))));
        customerDiscountField.setHorizontalAlignment (SwingConstants.LEFT);
        customerDiscountField.setEnabled (false);
        customerDiscountField.setName ("customerDiscountField"); // NOI18N

        // customerDiscount passes through DoubleConverter in both directions, since this binding
        // is READ_WRITE.
        binding = Bindings.createAutoBinding (AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create ("${selectedElement.customerDiscount}"), customerDiscountField, BeanProperty.create ("value"), "customerDiscountFieldValue");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        binding.setConverter (new DoubleConverter ());
        bindingGroup.addBinding (binding);

        jLabel25.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel25.setText ("Discount:");
        jLabel25.setInheritsPopupMenu (false);
        jLabel25.setName ("jLabel25"); // NOI18N

        companyCodeField.setEnabled (false);
        // The Company field is an Area lookup bound to the header's areaCode.
        companyCodeField.setLookupType (BaseLookup.LookupType.Area);
        companyCodeField.setName ("companyCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding (org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, org.jdesktop.beansbinding.ELProperty.create ("${selectedElement.areaCode}"), companyCodeField, org.jdesktop.beansbinding.BeanProperty.create ("entity"), "companyCodeFieldEntity");
        binding.setSourceNullValue (null);
        binding.setSourceUnreadableValue (null);
        bindingGroup.addBinding (binding);

        jLabel9.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel9.setText ("Company:");
        jLabel9.setName ("jLabel9"); // NOI18N

        freeItemButton.setText ("Free Items");
        freeItemButton.setName ("freeItemButton"); // NOI18N
        freeItemButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                freeItemButtonActionPerformed (evt);
            }
        });

        addOrderButton.setMnemonic ('a');
        addOrderButton.setText ("Add SQ");
        addOrderButton.setName ("addOrderButton"); // NOI18N
        addOrderButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                addOrderButtonActionPerformed (evt);
            }
        });

        jLabel26.setHorizontalAlignment (SwingConstants.TRAILING);
        jLabel26.setText ("Document Status:");
        jLabel26.setInheritsPopupMenu (false);
        jLabel26.setName ("jLabel26"); // NOI18N

        documentStatusField.setEnabled (false);
        documentStatusField.setName ("documentStatusField"); // NOI18N

        // Right panel: detail buttons above the details table, the list toggles, two label and
        // field columns for the header, the action buttons row, and the details table, which takes
        // the stretch.
        GroupLayout rightPanelLayout = new GroupLayout (rightPanel);
        rightPanel.setLayout (rightPanelLayout);
        rightPanelLayout.setHorizontalGroup (
            rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup ()
                .addContainerGap ()
                .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.TRAILING)
                    .addGroup (GroupLayout.Alignment.LEADING, rightPanelLayout.createSequentialGroup ()
                        .addComponent (showImageButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (freeItemButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent (addChargesButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (pricesButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (addOrderButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (addItemButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (deleteDetailButton))
                    .addComponent (jScrollPane2)
                    .addGroup (rightPanelLayout.createSequentialGroup ()
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.TRAILING)
                            .addGroup (rightPanelLayout.createSequentialGroup ()
                                .addComponent (showListButton, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent (reloadButton)
                                .addGap (0, 0, Short.MAX_VALUE))
                            .addGroup (rightPanelLayout.createSequentialGroup ()
                                .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                                    .addGroup (rightPanelLayout.createSequentialGroup ()
                                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.TRAILING)
                                            .addComponent (withdrawalNoLabel)
                                            .addComponent (jLabel12)
                                            .addComponent (jLabel2))
                                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                                            .addComponent (withdrawalNoField)
                                            .addComponent (tinField)
                                            .addComponent (customerCodeField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)))
                                    .addGroup (rightPanelLayout.createSequentialGroup ()
                                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                                            .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.TRAILING)
                                                .addComponent (jLabel8)
                                                .addComponent (jLabel7)
                                                .addComponent (jLabel13, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                                .addComponent (jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                            .addComponent (jLabel21)
                                            .addComponent (jLabel9, GroupLayout.Alignment.TRAILING))
                                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                                            .addComponent (companyCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent (poNoField)
                                            .addComponent (salesmanCodeField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
                                            .addComponent (preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent (termCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent (remarksField))))
                                .addGap (18, 18, 18)
                                .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.TRAILING)
                                    .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.TRAILING, false)
                                        .addComponent (jLabel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent (jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent (jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent (jLabel4, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                        .addComponent (jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent (jLabel24)
                                        .addComponent (jLabel25, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addComponent (jLabel23)
                                    .addComponent (jLabel26))))
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                            .addComponent (siteCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
                            .addComponent (approvedDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent (approvedByField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent (deliveryDateField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent (amountField, GroupLayout.Alignment.TRAILING)
                            .addComponent (customerDiscountField, GroupLayout.Alignment.TRAILING)
                            .addComponent (poNoField1)
                            .addComponent (printNameField)
                            .addComponent (documentStatusField, GroupLayout.Alignment.TRAILING)))
                    .addGroup (rightPanelLayout.createSequentialGroup ()
                        .addGap (0, 0, Short.MAX_VALUE)
                        .addComponent (approveButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (addButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (editButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (deleteButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (saveButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (cancelButton)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (printButton)))
                .addContainerGap ())
        );

        // These labels and the Post button share one width so the label column lines up.
        rightPanelLayout.linkSize (SwingConstants.HORIZONTAL, new java.awt.Component[] {approveButton, jLabel11, jLabel12, jLabel13, jLabel2, jLabel20, jLabel21, jLabel22, jLabel3, jLabel4, jLabel5, jLabel7, jLabel8, withdrawalNoLabel});

        rightPanelLayout.setVerticalGroup (
            rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addGroup (rightPanelLayout.createSequentialGroup ()
                .addContainerGap ()
                .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                        .addComponent (withdrawalNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent (withdrawalNoLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent (jLabel3, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent (siteCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addComponent (customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                        .addComponent (jLabel23, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent (printNameField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent (jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                        .addComponent (tinField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addComponent (jLabel12)
                        .addComponent (jLabel11, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                    .addComponent (deliveryDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addComponent (approvedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent (jLabel4, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent (companyCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent (jLabel9, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                    .addGroup (rightPanelLayout.createSequentialGroup ()
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                            .addComponent (approvedDateField, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                            .addComponent (jLabel5, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                            .addComponent (jLabel22, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent (amountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                            .addComponent (customerDiscountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent (jLabel25, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                            .addComponent (jLabel24)
                            .addComponent (poNoField1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                            .addComponent (jLabel26)
                            .addComponent (documentStatusField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addGap (6, 6, 6)
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                            .addComponent (addButton)
                            .addComponent (saveButton)
                            .addComponent (cancelButton)
                            .addComponent (editButton)
                            .addComponent (approveButton)
                            .addComponent (printButton)
                            .addComponent (deleteButton)
                            .addComponent (showListButton)
                            .addComponent (reloadButton))
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent (jScrollPane2, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                            .addComponent (deleteDetailButton)
                            .addComponent (addItemButton)
                            .addComponent (showImageButton)
                            .addComponent (pricesButton)
                            .addComponent (addChargesButton)
                            .addComponent (freeItemButton)
                            .addComponent (addOrderButton)))
                    .addGroup (rightPanelLayout.createSequentialGroup ()
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                            .addComponent (salesmanCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent (jLabel8, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                            .addComponent (termCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent (jLabel7, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                            .addComponent (preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent (jLabel13, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addGroup (rightPanelLayout.createSequentialGroup ()
                                .addGap (34, 34, 34)
                                .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.LEADING)
                                    .addComponent (poNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .addComponent (jLabel21, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap (LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup (rightPanelLayout.createParallelGroup (GroupLayout.Alignment.BASELINE)
                                    .addComponent (remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                    .addComponent (jLabel20, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                        .addGap (0, 0, Short.MAX_VALUE)))
                .addContainerGap ())
        );

        // Paired labels and fields share one height so each row stays level.
        rightPanelLayout.linkSize (SwingConstants.VERTICAL, new java.awt.Component[] {withdrawalNoField, withdrawalNoLabel});

        rightPanelLayout.linkSize (SwingConstants.VERTICAL, new java.awt.Component[] {approvedDateField, jLabel4});

        rightPanelLayout.linkSize (SwingConstants.VERTICAL, new java.awt.Component[] {jLabel7, termCodeField});

        rightPanelLayout.linkSize (SwingConstants.VERTICAL, new java.awt.Component[] {jLabel8, salesmanCodeField});

        jSplitPane1.setRightComponent (rightPanel);

        GroupLayout layout = new GroupLayout (getContentPane ());
        getContentPane ().setLayout (layout);
        layout.setHorizontalGroup (
            layout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addComponent (jSplitPane1)
        );
        layout.setVerticalGroup (
            layout.createParallelGroup (GroupLayout.Alignment.LEADING)
            .addComponent (jSplitPane1)
        );

        // Activates every binding added to the group; until this runs the fields do not follow
        // summaryTable.
        bindingGroup.bind ();

        pack ();
    }// </editor-fold>//GEN-END:initComponents

    private void approveButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_approveButtonActionPerformed
    {//GEN-HEADEREND:event_approveButtonActionPerformed
        // Header being posted; it must have a customer, because the overdue query reads the
        // customer code before any of the checks below.
        Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList ();

        // The transaction begun here is ended in every branch below: by rollback on each refusal
        // and by commit on success.
        entityManager.getTransaction ().begin ();

        StringBuilder sb = new StringBuilder ();

        String withdrawalNo = null;

        // MySQL query for one header of this customer that is past due: today after DeliveryDate
        // plus the terms' NumberOfDays, with details still owing over 0.01 in total. With 30-day
        // terms and delivery on day 1, ADDDATE gives day 31 and DATEDIFF turns positive from day
        // 32. A remaining balance of 0.005 falls under the 0.01 threshold and does not count.
        // LIMIT 1 keeps a single header number for the message.
        sb.append ("   SELECT withdrawalsummary.WithdrawalNo ");
        sb.append ("     FROM withdrawal ");
        sb.append ("     JOIN withdrawalsummary ");
        sb.append ("       ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        sb.append ("     JOIN terms ");
        sb.append ("       ON withdrawalsummary.termCode = terms.TermCode ");
        sb.append ("    WHERE DATEDIFF(CURDATE(), ADDDATE(withdrawalsummary.DeliveryDate, NumberOfDays)) > 0 ");
        sb.append ("      AND CustomerCode = ?1 ");
        sb.append (" GROUP BY withdrawalsummary.WithdrawalNo ");
        sb.append ("   HAVING SUM(withdrawal.Amount - withdrawal.Paidamount) > 0.01 ");
        sb.append ("    LIMIT 1 ");

        Query query = entityManager.createNativeQuery (sb.toString ());
        query.setParameter (1, w.getCustomerCode ().getCustomerCode ());
        System.out.print (sb);
        // An overdue unpaid receipt refuses the posting before the credit-limit check; ADMIN
        // passes both.
        withdrawalNo = query.getResultList ().size () > 0 ? query.getResultList ().get (0).toString () : null;

        // Missing type and an already-posted status are refused for every user, ahead of the
        // customer checks.
        if (w.getTypeCode () == null)
        {
            JOptionPane.showMessageDialog (this, w.msgValueRequired ("Type"));
            entityManager.getTransaction ().rollback ();
        }
        else if (w.getStatus () == 'A')
        {
            JOptionPane.showMessageDialog (this, "This record is already approved.");
            entityManager.getTransaction ().rollback ();
        }
        else if (withdrawalNo != null && !LoginInfo.getUser ().getGroupCode ().getGroupCode ().equals ("ADMIN"))
        {
            JOptionPane.showMessageDialog (this, "This customer has an overdue account: " + withdrawalNo + ".");
            entityManager.getTransaction ().rollback ();
        }
        else if (w.getCredit () <= 0.0 && !LoginInfo.getUser ().getGroupCode ().getGroupCode ().equals ("ADMIN"))
        {
            JOptionPane.showMessageDialog (this, "This customer is over the credit limit.");
            entityManager.getTransaction ().rollback ();
        }
        else
        {
            // Posting clears sent, sets status A and stamps approver and date. The current user is
            // merged so the header holds the entity manager's managed copy of that user.
            w.setSent (false);
            w.setStatus ('A');
            w.setApprovedBy ((User) entityManager.merge (LoginInfo.getUser ()));
            w.setApprovedDate (new Date ());

            entityManager.getTransaction ().commit ();

            JOptionPane.showMessageDialog (this, w.getWithdrawalNo () + " has been approved.");
        }

        // Reloads the details, status text and buttons; Post becomes disabled for a header now in
        // status A, since updateButtonState enables it only for status N.
        rowSelectionChanged ();
    }//GEN-LAST:event_approveButtonActionPerformed

    private void deleteDetailButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_deleteDetailButtonActionPerformed
    {//GEN-HEADEREND:event_deleteDetailButtonActionPerformed
        // Selected rows are converted to model rows and copied into a separate list first, because
        // removing from withdrawalList while still reading selected view indices would shift the
        // rows not yet read.
        List<Withdrawal> list = new ArrayList<> ();

        for (int i = 0; i < withdrawalTable.getSelectedRows ().length; i++)
        {
            list.add (withdrawalList.get (withdrawalTable.convertRowIndexToModel (withdrawalTable.getSelectedRows ()[i])));
        }

        for (int i = 0; i < list.size (); i++)
        {
            // The row count is read again on each pass, so at least one detail survives: with
            // three rows all selected, the first two are removed and the third is refused with a
            // message.
            if (withdrawalTable.getRowCount () <= 1)
            {
                JOptionPane.showMessageDialog (this, "Cannot delete the last remaining detail. You may delete the header instead.");
            }
            else
            {
                Withdrawal withdrawal = list.get (i);

                // A detail that has received any payment is kept.
                if (withdrawal.getPaidAmount () > 0.0)
                {
                    JOptionPane.showMessageDialog (this, "Cannot delete the withdrawal due to dependency of payments.");
                }
                else
                {
                    // The detail leaves the table list, the persistence context and the header's
                    // own list. entityManager.remove only schedules the delete, which is written
                    // when this entity manager's transaction commits. The header total is read
                    // before and after the removal and fired as a totalAmount change so the bound
                    // Amount field and summary column show the new figure.
                    withdrawalList.remove (withdrawal);
                    entityManager.remove (withdrawal);

                    Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

                    double oldTotalAmount = withdrawalsummary.getTotalAmount ();
                    withdrawalsummary.getWithdrawalList ().remove (withdrawal);
                    withdrawalsummary.firePropertyChange ("totalAmount", oldTotalAmount, withdrawalsummary.getTotalAmount ());

                    // Selection moves to the last row with focus on column 3 (Balance Qty).
                    selectRow (withdrawalTable, withdrawalList.size () - 1);
                    withdrawalTable.requestFocusInWindow ();
                    withdrawalTable.setColumnSelectionInterval (3, 3);
                }
            }
        }

    }//GEN-LAST:event_deleteDetailButtonActionPerformed

    private void printButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_printButtonActionPerformed
    {//GEN-HEADEREND:event_printButtonActionPerformed
        // Shows the warehouse slip for the selected header; a report failure is reported in a
        // dialog and does not stop the count update that follows.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

        try
        {
            ReportLoader.showWarehouseSlip (withdrawalsummary.getWithdrawalNo (), entityManager);

            if (withdrawalsummary.getDocumentNo () != null && withdrawalsummary.getDocumentNo ().equals (""))
                ;
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog (this, e.getMessage ());
        }

        // The print count is raised on the listed header, copied onto the instance found by its
        // number, and committed, beginning a transaction only if none is active; refresh then
        // reloads the stored row. For example a count of 2 becomes 3 whether or not the report
        // opened.
        withdrawalsummary.setSalesPrint (withdrawalsummary.getSalesPrint () + 1);

        Withdrawalsummary withdrawalsummary1 = (Withdrawalsummary) entityManager.find (Withdrawalsummary.class, withdrawalsummary.getWithdrawalNo ());

        if (!entityManager.getTransaction ().isActive ())
        {
            entityManager.getTransaction ().begin ();
        }

        withdrawalsummary1.setSalesPrint (withdrawalsummary.getSalesPrint ());

        entityManager.getTransaction ().commit ();

        entityManager.refresh (withdrawalsummary1);
    }//GEN-LAST:event_printButtonActionPerformed

    private void printListButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_printListButtonActionPerformed
    {//GEN-HEADEREND:event_printListButtonActionPerformed
        try
        {
            // Loads the 'SalesList' report with an empty parameter map; only JRException is caught
            // here.
            ReportLoader.loadReport ("SalesList", new HashMap (), entityManager);
        }
        catch (JRException ex)
        {
            JOptionPane.showMessageDialog (this, ex.getMessage ());
        }
    }//GEN-LAST:event_printListButtonActionPerformed

    private void addItemButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_addItemButtonActionPerformed
    {//GEN-HEADEREND:event_addItemButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

        if (withdrawalsummary.getSiteCode () == null)
        {
            JOptionPane.showMessageDialog (this, "No Site selected.");
        }
        else if (withdrawalsummary.getCustomerCode () == null)
        {
            JOptionPane.showMessageDialog (this, "No Customer selected.");
        }
        else if (withdrawalsummary.getDocumentNo () != null && withdrawalList.size () >= 11)
        {
            JOptionPane.showMessageDialog (this, "Items reached the limit. Use another invoice.");
        }
        else
        {
            Withdrawal w = null;

            // The picker lists inventory items whose code starts with '0'. One extra clause per
            // existing detail excludes items already on the header, so an item can be added once
            // per header through this button; with details for two items the filter ends with two
            // ItemCode != clauses.
            String filter = " AND itemgroup.Inventory <> 0 AND item.ItemCode LIKE '0%' ";

            if (withdrawalList.size () > 0)
            {
                w = withdrawalList.get (withdrawalList.size () - 1);
            }

            for (Withdrawal withdrawal : withdrawalList)
            {
                filter = filter + " AND ItemCode != '" + withdrawal.getItemCode ().getItemCode () + "' ";
            }

            System.out.println ("Filter:" + filter);

            // The picker gets the header's site code and this form's entity manager, and is
            // pre-filled with the last search text before its data loads.
            ItemDialog itemDialog = new ItemDialog (null, withdrawalsummary.getSiteCode ().getSiteCode (), filter, getBaseEntityManager ());
            itemDialog.setTextFieldText (lastItem);

            // The position computed from the button is replaced by the following setBounds, so the
            // picker covers the screen's usable area.
            Point p = addItemButton.getLocationOnScreen ();
            p.move (p.x - itemDialog.getWidth () + addItemButton.getWidth (), p.y - itemDialog.getHeight () - 5);
            itemDialog.setLocation (p);
            itemDialog.setBounds (GraphicsEnvironment.getLocalGraphicsEnvironment ().getMaximumWindowBounds ());

            itemDialog.loadData ();

            // A customer whose type is anything other than a blank passes its type word to the
            // picker as the brand.
            if (withdrawalsummary.getCustomerCode ().getType () != ' ')
            {
                itemDialog.setBrand (withdrawalsummary.getCustomerCode ().getTypeWord ());
            }

            itemDialog.setVisible (true);

            Item item;

            // The chosen keys are read once setVisible returns. Each key becomes one new detail; a
            // failure on one key runs the recovery in the catch block and the loop carries on with
            // the next key.
            for (int k = 0; k < itemDialog.getPrimaryKeyList ().size (); k++)
            {
                try
                {
                    lastItem = itemDialog.getTextFieldText ();
                    item = (Item) entityManager.find (Item.class, itemDialog.getPrimaryKeyList ().get (k));

                    // The customer's newest detail for this item, ordered by delivery date
                    // descending, supplies the default unit and net; with no earlier detail,
                    // latest stays null and item defaults apply.
                    Query query = entityManager.createQuery ("SELECT w FROM Withdrawal w JOIN w.withdrawalNo s WHERE w.itemCode = :item AND s.customerCode = :customer ORDER BY s.deliveryDate DESC");
                    query.setParameter ("customer", withdrawalsummary.getCustomerCode ());
                    query.setParameter ("item", item);

                    Withdrawal latest = null;

                    if (query.getResultList ().size () > 0)
                    {
                        latest = (Withdrawal) query.getResultList ().get (0);
                    }

                    Withdrawal withdrawal = new Withdrawal ();

                    // The detail is linked to the header and added to the header's list before its
                    // fields are filled, and numberOfItems is fired with the counts before and
                    // after so bound listeners update.
                    withdrawal.setWithdrawalNo (withdrawalsummary);

                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems ();
                    withdrawalsummary.getWithdrawalList ().add (withdrawal);
                    withdrawalsummary.firePropertyChange ("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems ());

                    withdrawal.setItemCode (item);

                    // A Customerdiscount for this customer and the item's sub code gives the
                    // starting discount; without one the discount is the empty string.
                    query = entityManager.createQuery ("SELECT c FROM Customerdiscount c WHERE c.customerCode = :customerCode AND c.itemSubCode =:itemSubCode");
                    query.setParameter ("customerCode", withdrawalsummary.getCustomerCode ());
                    query.setParameter ("itemSubCode", item.getItemSubCode ());

                    Customerdiscount customerDiscount = null;

                    if (query.getResultList ().size () > 0)
                    {
                        customerDiscount = (Customerdiscount) query.getResultList ().get (0);
                    }

                    withdrawal.setDiscount (customerDiscount != null ? customerDiscount.getDiscount () : "");
                    // Unit comes from the latest detail when it had one, else the item's buy unit;
                    // net from the latest detail or 0; color charge and price from the item or 0.
                    // Quantity starts at 0, which canSave refuses, so the user has to enter an
                    // order quantity. seq is the size before adding plus one, e.g. 4 when three
                    // rows are shown.
                    withdrawal.setUnit (latest != null && latest.getUnit () != null ? latest.getUnit () : item.getBuyUnit ());
                    withdrawal.setNet (latest != null ? latest.getNet () : 0.0);
                    withdrawal.setColorCharge (item.getColorCharge () != null ? item.getColorCharge () : 0.0);
                    withdrawal.setPrice (item.getSellingPrice () != null ? item.getSellingPrice () : 0.0);
                    withdrawal.setReleasedQuantity (0.0);
                    withdrawal.setSeq (withdrawalList.size () + 1);
                    withdrawal.setRemarks (withdrawal.getRemarks ());

                    withdrawalList.add (withdrawal);

                    // Selects the new row and column 2 (Order Qty) so the user can type the
                    // quantity straight away.
                    selectRow (withdrawalTable, withdrawalList.size () - 1);
                    withdrawalTable.requestFocusInWindow ();
                    withdrawalTable.setColumnSelectionInterval (2, 2);
                }
                catch (Exception e)
                {
                    // Recovery: the transaction is rolled back and a new one begun, then the
                    // selected header in the summary list and each detail in withdrawalList are
                    // replaced with merged copies so both lists hold managed entities again.
                    // EntityTransaction.rollback needs an active transaction at this point.
                    JOptionPane.showMessageDialog (this, "Record is currently being used by another user.");

                    entityManager.getTransaction ().rollback ();
                    entityManager.getTransaction ().begin ();

                    withdrawalsummaryList.set (withdrawalsummaryList.indexOf (fetchEntityFromList ()), (Withdrawalsummary) entityManager.merge (fetchEntityFromList ()));

                    for (int i = 0; i < withdrawalList.size (); i++)
                    {
                        withdrawalList.set (i, (Withdrawal) entityManager.merge (withdrawalList.get (i)));
                    }
                }
            }
        }
    }//GEN-LAST:event_addItemButtonActionPerformed

    private void addChargesButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_addChargesButtonActionPerformed
    {//GEN-HEADEREND:event_addChargesButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

        if (withdrawalsummary.getSiteCode () == null)
        {
            JOptionPane.showMessageDialog (this, "No Site selected.");
        }
        else if (withdrawalsummary.getCustomerCode () == null)
        {
            JOptionPane.showMessageDialog (this, "No Customer selected.");
        }
        else
        {

            // Charge items come from item groups with Inventory = 1; no site is passed to the
            // picker and items already on the header are not filtered out.
            String filter = " AND itemgroup.Inventory = 1 ";

            ItemDialog itemDialog = new ItemDialog (null, null, filter, getBaseEntityManager ());

            Point p = addChargesButton.getLocationOnScreen ();
            p.move (p.x - itemDialog.getWidth () + addChargesButton.getWidth (), p.y - itemDialog.getHeight () - 5);
            itemDialog.setLocation (p);

            itemDialog.loadData ();

            if (withdrawalsummary.getCustomerCode ().getType () != ' ')
            {
                itemDialog.setBrand (withdrawalsummary.getCustomerCode ().getTypeWord ());
            }

            itemDialog.setVisible (true);

            Item item;

            for (int k = 0; k < itemDialog.getPrimaryKeyList ().size (); k++)
            {
                try
                {
                    item = (Item) entityManager.find (Item.class, itemDialog.getPrimaryKeyList ().get (k));

                    Withdrawal withdrawal = new Withdrawal ();

                    withdrawal.setWithdrawalNo (withdrawalsummary);

                    int oldNumberOfItems = withdrawalsummary.getNumberOfItems ();
                    withdrawalsummary.getWithdrawalList ().add (withdrawal);
                    withdrawalsummary.firePropertyChange ("numberOfItems", oldNumberOfItems, withdrawalsummary.getNumberOfItems ());

                    withdrawal.setItemCode (item);

                    // Price is set only when the item has a selling price; otherwise Withdrawal's
                    // own default stays. Quantity is 1, so a charge passes canSave's quantity
                    // check without edits, and focus lands on column 7 (Net).
                    if (item.getSellingPrice () != null)
                    {
                        withdrawal.setPrice (item.getSellingPrice ());
                    }

                    withdrawal.setReleasedQuantity (1.0);
                    withdrawal.setSeq (withdrawalList.size () + 1);

                    withdrawalList.add (withdrawal);

                    selectRow (withdrawalTable, withdrawalList.size () - 1);
                    withdrawalTable.requestFocusInWindow ();
                    withdrawalTable.setColumnSelectionInterval (7, 7);
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog (this, "Record is currently being used by another user.");

                    // Same recovery as Add Item: roll back, begin again, and swap in merged copies
                    // of the header and details.
                    entityManager.getTransaction ().rollback ();
                    entityManager.getTransaction ().begin ();

                    withdrawalsummaryList.set (withdrawalsummaryList.indexOf (fetchEntityFromList ()), (Withdrawalsummary) entityManager.merge (fetchEntityFromList ()));

                    for (int i = 0; i < withdrawalList.size (); i++)
                    {
                        withdrawalList.set (i, (Withdrawal) entityManager.merge (withdrawalList.get (i)));
                    }
                }
            }
        }
    }//GEN-LAST:event_addChargesButtonActionPerformed

    private void pricesButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_pricesButtonActionPerformed
    {//GEN-HEADEREND:event_pricesButtonActionPerformed
        // Works on the selected detail only; the picker lists unit rows of that detail's item, and
        // the user's special flag is passed to it.
        if (withdrawalTable.getSelectedRow () > -1)
        {
            Withdrawal withdrawal = withdrawalList.get (withdrawalTable.convertRowIndexToModel (withdrawalTable.getSelectedRow ()));
            StringBuilder filter = new StringBuilder ();

            filter.append (" AND item.ItemCode = '").append (withdrawal.getItemCode ().getItemCode ()).append ("' ");

            ItemUnitDialog itemUnitDialog = new ItemUnitDialog (null, null, filter.toString (), LoginInfo.getUser ().isSpecial (), getBaseEntityManager ());

            // The unit picker is placed relative to the Add Item button, not the Prices button.
            Point p = addItemButton.getLocationOnScreen ();
            p.move (p.x - itemUnitDialog.getWidth () + addItemButton.getWidth (), p.y - itemUnitDialog.getHeight () - 5);
            itemUnitDialog.setLocation (p);

            itemUnitDialog.loadData ();

            itemUnitDialog.setVisible (true);

            Itemunit itemunit;

            for (int k = 0; k < itemUnitDialog.getPrimaryKeyList ().size (); k++)
            {
                try
                {
                    // Each chosen unit row overwrites unit, conversion, discount, price and net on
                    // the same detail, so with several rows chosen the last one is what remains.
                    itemunit = (Itemunit) entityManager.find (Itemunit.class, itemUnitDialog.getPrimaryKeyList ().get (k));

                    withdrawal.setUnit (itemunit.getUnitOfMeasureCode ());
                    withdrawal.setConversion (itemunit.getConversion ());
                    withdrawal.setDiscount (itemunit.getDiscount ());
                    withdrawal.setPrice (itemunit.getPrice ());
                    withdrawal.setNet (itemunit.getNet ());

                    // Focus moves to column 3 (Balance Qty) after a unit is applied.
                    withdrawalTable.setColumnSelectionInterval (3, 3);
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog (this, "Record is currently being used by another user.");

                    // Same recovery as Add Item: roll back, begin again, and swap in merged copies
                    // of the header and details.
                    entityManager.getTransaction ().rollback ();
                    entityManager.getTransaction ().begin ();

                    withdrawalsummaryList.set (withdrawalsummaryList.indexOf (fetchEntityFromList ()), (Withdrawalsummary) entityManager.merge (fetchEntityFromList ()));

                    for (int i = 0; i < withdrawalList.size (); i++)
                    {
                        withdrawalList.set (i, (Withdrawal) entityManager.merge (withdrawalList.get (i)));
                    }
                }
            }
        }
    }//GEN-LAST:event_pricesButtonActionPerformed

    private void showListButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_showListButtonActionPerformed
    {//GEN-HEADEREND:event_showListButtonActionPerformed
        // Toggles the list panel; 450 is the divider position given when the split pane was built,
        // and 0 gives the details the full width.
        leftPanel.setVisible (!leftPanel.isVisible ());
        jSplitPane1.setDividerLocation (leftPanel.isVisible () ? 450 : 0);
        showListButton.setText (leftPanel.isVisible () ? "Hide List" : "Show List");
    }//GEN-LAST:event_showListButtonActionPerformed

    private void showImageButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_showImageButtonActionPerformed
    {//GEN-HEADEREND:event_showImageButtonActionPerformed
        if (withdrawalTable.getSelectedRow () > -1)
        {
            Item item = withdrawalList.get (withdrawalTable.convertRowIndexToModel (withdrawalTable.getSelectedRow ())).getItemCode ();

            // Image rows are keyed by item code; an item with no image opens nothing.
            Image image = (Image) entityManager.find (Image.class, item.getItemCode ());

            if (image != null)
            {
                ImageDialog imageDialog = new ImageDialog (null, true);
                imageDialog.setImage (image.getImageIcon ().getImage ());

                imageDialog.setLocationRelativeTo (this);
                imageDialog.setVisible (true);
            }
        }
    }//GEN-LAST:event_showImageButtonActionPerformed

    private void reloadButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_reloadButtonActionPerformed
    {//GEN-HEADEREND:event_reloadButtonActionPerformed
        for (Withdrawal withdrawal : withdrawalList)
        {
            // Delivered quantity of each detail is the sum of releasedQuantity over details in
            // posted (status A) headers whose tempID equals this detail's withdrawalID. Two such
            // details releasing 5 and 3 give 8; none gives 0.
            Query query = entityManager.createQuery ("SELECT w FROM Withdrawal w WHERE w.tempID = :tempID AND w.withdrawalNo.status = 'A'");
            query.setParameter ("tempID", withdrawal.getWithdrawalID ());
            List<Withdrawal> resultList = query.getResultList ();

            double d = 0.0;

            for (Withdrawal w : resultList)
            {
                d += w.getReleasedQuantity ();
            }

            withdrawal.setDeliveredQuantity (d);

            // Each updated detail is merged, and the commit below, preceded by a begin only if no
            // transaction is active, writes them. rowSelectionChanged later uses deliveredQuantity
            // to choose OPEN or CLOSED.
            entityManager.merge (withdrawal);
        }

        if (!entityManager.getTransaction ().isActive ())
        {
            entityManager.getTransaction ().begin ();
        }

        entityManager.getTransaction ().commit ();
    }//GEN-LAST:event_reloadButtonActionPerformed

    private void withdrawalTablePropertyChange (PropertyChangeEvent evt)//GEN-FIRST:event_withdrawalTablePropertyChange
    {//GEN-HEADEREND:event_withdrawalTablePropertyChange
        // Runs on every table property change, with or without an edit, and compares the selected
        // detail with the click snapshot and the item record before offering to copy a changed
        // value back.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

        if (withdrawalTable.getSelectedRow () != -1)
        {
            Withdrawal withdrawal = withdrawalList.get (withdrawalTable.convertRowIndexToModel (withdrawalTable.getSelectedRow ()));
            Item item = withdrawal.getItemCode ();

            if (item.getItemCode () != null)
            {
                Query query = entityManager.createQuery ("SELECT c FROM Customerdiscount c WHERE c.customerCode = :customerCode AND c.itemSubCode = :itemSubCode");
                query.setParameter ("customerCode", withdrawalsummary.getCustomerCode ());
                query.setParameter ("itemSubCode", item.getItemSubCode ());

                Customerdiscount customerDiscount = null;

                if (query.getResultList ().size () > 0)
                {
                    customerDiscount = (Customerdiscount) query.getResultList ().get (0);
                }

                int option;

                // A missing selling price is first seeded from the detail, which makes the
                // comparison below equal, so that item gets no price prompt.
                if (item.getSellingPrice () == null)
                {
                    item.setSellingPrice (withdrawal.getPrice ());
                }

                // Prompts only when the price differs both from the value before editing and from
                // the item's selling price. Snapshot 100 and item price 100, edited to 120,
                // prompts; edited back to 100, it does not.
                if (Double.compare (withdrawal.getPrice (), tempPrice) != 0 && Double.compare (withdrawal.getPrice (), item.getSellingPrice ()) != 0)
                {
                    option = JOptionPane.showConfirmDialog (this, "Do you want to update item price?", "Price changed", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                    if (option == JOptionPane.YES_OPTION)
                    {
                        item.setSellingPrice (withdrawal.getPrice ());
                    }
                }

                // Color charge follows the same rule: seeded when missing, prompted only when it
                // differs from both the snapshot and the item's value.
                if (item.getColorCharge () == null)
                {
                    item.setColorCharge (withdrawal.getColorCharge ());
                }

                if (Double.compare (withdrawal.getColorCharge (), tempColorCharge) != 0 && Double.compare (withdrawal.getColorCharge (), item.getColorCharge ()) != 0)
                {
                    option = JOptionPane.showConfirmDialog (this, "Do you want to update item color charge?", "Color charge changed", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                    if (option == JOptionPane.YES_OPTION)
                    {
                        item.setColorCharge (withdrawal.getColorCharge ());
                    }
                }

                // The discount prompt needs an existing Customerdiscount row, and a Yes writes the
                // new text into that row, not into the item. None of the updates in this method
                // commit here.
                if ((customerDiscount != null) && (!withdrawal.getDiscount ().equals (tempDiscount)) && (!customerDiscount.getDiscount ().equals (withdrawal.getDiscount ())))
                {
                    option = JOptionPane.showConfirmDialog (this, "Do you want to update item discount??", "Discount changed", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                    if (option == JOptionPane.YES_OPTION)
                    {
                        customerDiscount.setDiscount (withdrawal.getDiscount ());
                    }
                }
            }
        }
    }//GEN-LAST:event_withdrawalTablePropertyChange

    private void freeItemButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_freeItemButtonActionPerformed
    {//GEN-HEADEREND:event_freeItemButtonActionPerformed
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

        // Nothing opens without a selected header; site and customer must both be set.
        if (withdrawalsummary != null)
        {
            if (withdrawalsummary.getSiteCode () == null)
            {
                JOptionPane.showMessageDialog (this, "No Site selected.");
            }
            else if (withdrawalsummary.getCustomerCode () == null)
            {
                JOptionPane.showMessageDialog (this, "No Customer selected.");
            }
            else
            {
                FreeItemPanel freeItemPanel = new FreeItemPanel (entityManager, this);
                freeItemPanel.setEntity (withdrawalsummary);

                // In add or edit mode the panel's always-editable components are enabled to match
                // this form; in NORMAL mode they are left as the panel created them.
                if (formState != BaseForm.FormState.NORMAL)
                {
                    for (Component component : freeItemPanel.getBaseEditableAlways ())
                    {
                        component.setEnabled (true);
                    }
                }

                // The panel goes into a BaseDialog sized to the screen's usable area and receives
                // a reference to that dialog.
                BaseDialog dialog = new BaseDialog (null, true);

                Point p = freeItemButton.getLocationOnScreen ();
                dialog.setLocation (p);
                dialog.setBounds (GraphicsEnvironment.getLocalGraphicsEnvironment ().getMaximumWindowBounds ());
                dialog.setTitle ("Free Items");
                dialog.add (freeItemPanel);
                freeItemPanel.setDialog (dialog);
                dialog.pack ();
                dialog.setVisible (true);
            }
        }
    }//GEN-LAST:event_freeItemButtonActionPerformed

    private void addOrderButtonActionPerformed (ActionEvent evt)//GEN-FIRST:event_addOrderButtonActionPerformed
    {//GEN-HEADEREND:event_addOrderButtonActionPerformed
        // The header's customer and site are both read to build the sales-order picker, so both
        // must be set before this button is used.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

        // No extra filter: the picker is scoped by the customer and site codes passed to it.
        String filter = "";

        SalesorderDialog salesorderDialog = new SalesorderDialog (null, withdrawalsummary.getCustomerCode ().getCustomerCode (), withdrawalsummary.getSiteCode ().getSiteCode (), filter, getBaseEntityManager ());

        Point p = addOrderButton.getLocationOnScreen ();
        p.move (p.x - salesorderDialog.getWidth () + addOrderButton.getWidth (), p.y - salesorderDialog.getHeight () - 5);
        salesorderDialog.setLocation (p);
        salesorderDialog.setBounds (GraphicsEnvironment.getLocalGraphicsEnvironment ().getMaximumWindowBounds ());

        salesorderDialog.loadData ();

        salesorderDialog.setVisible (true);

        Salesorder salesorder;

        for (Object pk : salesorderDialog.getPrimaryKeyList ())
        {
            // Each chosen sales order is refreshed from the database, then copied into a new
            // detail linked to it: its item, the item's current selling price, the ordered
            // quantity and the order's discount, with color charge from the item or 0.
            salesorder = (Salesorder) entityManager.find (Salesorder.class, pk);
            entityManager.refresh (salesorder);

            Withdrawal withdrawal = new Withdrawal ();

            withdrawal.setWithdrawalNo (withdrawalsummary);
            withdrawalsummary.getWithdrawalList ().add (withdrawal);

            withdrawal.setSalesOrderID (salesorder);
            withdrawal.setItemCode (salesorder.getItemCode ());
            withdrawal.setPrice (salesorder.getItemCode ().getSellingPrice ());
            withdrawal.setReleasedQuantity (salesorder.getOrderQuantity ());
            withdrawal.setDiscount (salesorder.getDiscount ());
            withdrawal.setColorCharge (salesorder.getItemCode ().getColorCharge () != null ? salesorder.getItemCode ().getColorCharge () : 0.0);

            withdrawalList.add (withdrawal);

            // Focus lands on column 2 (Order Qty) of the new row, as for Add Item.
            selectRow (withdrawalTable, withdrawalList.size () - 1);
            withdrawalTable.requestFocusInWindow ();
            withdrawalTable.setColumnSelectionInterval (2, 2);
        }
    }//GEN-LAST:event_addOrderButtonActionPerformed

    private void withdrawalTableMouseClicked (MouseEvent evt)//GEN-FIRST:event_withdrawalTableMouseClicked
    {//GEN-HEADEREND:event_withdrawalTableMouseClicked
        // Snapshots price, color charge and discount of the selected row before the user edits it;
        // evt is not read, so the key handler passes null. With no selection the previous snapshot
        // stays.
        if (withdrawalTable.getSelectedRow () != -1)
        {
            tempPrice = withdrawalList.get (withdrawalTable.convertRowIndexToModel (withdrawalTable.getSelectedRow ())).getPrice ();
            tempColorCharge = withdrawalList.get (withdrawalTable.convertRowIndexToModel (withdrawalTable.getSelectedRow ())).getColorCharge ();
            tempDiscount = withdrawalList.get (withdrawalTable.convertRowIndexToModel (withdrawalTable.getSelectedRow ())).getDiscount ();
        }
    }//GEN-LAST:event_withdrawalTableMouseClicked

    private void withdrawalTableKeyPressed (KeyEvent evt)//GEN-FIRST:event_withdrawalTableKeyPressed
    {//GEN-HEADEREND:event_withdrawalTableKeyPressed
        // Left and right move between cells of the same row, so the snapshot is retaken for that
        // row.
        if (evt.getKeyCode () == KeyEvent.VK_LEFT || evt.getKeyCode () == KeyEvent.VK_RIGHT)
        {
            withdrawalTableMouseClicked (null);
        }
    }//GEN-LAST:event_withdrawalTableKeyPressed

    /**
     * No extra condition here; performDelete applies its own checks.
     */
    @Override
    protected boolean canDelete ()
    {
        return true;
    }

    @Override
    protected boolean canSave ()
    {
        // Save is refused if the header has any payment, if any shown detail has an order quantity
        // under 1 (0.5 fails as well as 0), or if another header uses the same document number.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

        if (withdrawalsummary.getPaymentList ().size () > 0)
        {
            JOptionPane.showMessageDialog (this, "There's a payment in this transaction.");
            return false;
        }

        for (Withdrawal withdrawal : withdrawalList)
        {
            if (withdrawal.getReleasedQuantity () < 1.0)
            {
                JOptionPane.showMessageDialog (this, "Order Quantity can not be zero.");
                return false;
            }
        }

        // ':withdrawalNo IS NULL' covers a new header with no number yet, so any header holding
        // the invoice counts; an existing header excludes its own row. An empty document number
        // makes '' <> :invoice false and matches nothing, and cancelled headers (status C) are
        // ignored, so a cancelled invoice number can be used again.
        Query query = entityManager.createQuery ("SELECT w FROM Withdrawalsummary w WHERE w.documentNo = :invoice AND w.documentNo IS NOT NULL AND ( :withdrawalNo IS NULL OR w.withdrawalNo <> :withdrawalNo) AND '' <> :invoice AND w.status <> 'C' ");
        query.setParameter ("invoice", withdrawalsummary.getDocumentNo ());
        query.setParameter ("withdrawalNo", withdrawalsummary.getWithdrawalNo ());

        List<Withdrawalsummary> list = query.getResultList ();

        if (list.size () > 0)
        {
            JOptionPane.showMessageDialog (this, "Invoice # already exist.");
            return false;
        }

        return true;
    }

    /**
     * Rebuilds the detail view for the selected header, derives its OPEN or CLOSED text, refreshes
     * buttons, then runs the base class's handling.
     */
    @Override
    protected void rowSelectionChanged ()
    {
        // A fresh TableRowSorter replaces the old one, dropping any sort order the user chose on
        // the previous header's details.
        if (withdrawalTable.getRowSorter () != null)
        {
            withdrawalTable.setRowSorter (new TableRowSorter (withdrawalTable.getModel ()));
        }

        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

        withdrawalList.clear ();

        if (withdrawalsummary != null)
        {
            withdrawalList.addAll (withdrawalsummary.getWithdrawalList ());
            // Details are put in Withdrawal's natural order before memo and free details are
            // dropped.
            Collections.sort (withdrawalList);
        }

        // Memo and free-item details are not shown in this table
        for (int i = 0; i < withdrawalList.size (); i++)
        {
            if (withdrawalList.get (i).getMemoNo () != null || withdrawalList.get (i).isFree ())
            {
                withdrawalList.remove (i);
                // The index steps back after a removal so the element shifted into position i is
                // checked too.
                i--;
            }
        }

        if (withdrawalsummary != null)
        {
            String status = "CLOSED";

            // Status scans the header's full list, memo and free details included: a detail with
            // released minus delivered above 0, such as 10 released and 6 delivered, makes it
            // OPEN; if every detail is fully delivered it stays CLOSED. With no header the field
            // keeps its previous text.
            for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList ())
            {
                if (withdrawal.getReleasedQuantity () - withdrawal.getDeliveredQuantity () > 0.0)
                {
                    status = "OPEN";
                    break;
                }
            }

            documentStatusField.setText (status);
        }

        updateButtonState ();

        super.rowSelectionChanged ();
    }

    /**
     * Recomputes the four header buttons and which detail columns are editable, from the form
     * state, the header's status and the user's rights.
     */
    private void updateButtonState ()
    {
        Withdrawalsummary w = (Withdrawalsummary) fetchEntityFromList ();

        // The four buttons start disabled and the input columns editable, with Balance Qty, Unit
        // and Net read-only; this is what stays in effect outside NORMAL mode. Columns are
        // addressed by header text.
        approveButton.setEnabled (false);
        printButton.setEnabled (false);
        editButton.setEnabled (false);
        deleteButton.setEnabled (false);

        enableColumn (withdrawalTable, "#", true);
        enableColumn (withdrawalTable, "Order Qty", true);
        enableColumn (withdrawalTable, "Balance Qty", false);
        enableColumn (withdrawalTable, "Unit", false);
        enableColumn (withdrawalTable, "Price", true);
        enableColumn (withdrawalTable, "Color Charge", true);
        enableColumn (withdrawalTable, "Discount", true);
        enableColumn (withdrawalTable, "Net", false);
        enableColumn (withdrawalTable, "Item Print", true);
        enableColumn (withdrawalTable, "% Commission", true);
        enableColumn (withdrawalTable, "Show Discount", true);
        enableColumn (withdrawalTable, "Remarks", true);

        if (w != null && formState == BaseForm.FormState.NORMAL)
        {
            // In NORMAL mode with a header, rights are looked up as baseTitle plus a suffix.
            // Status N can be posted; A or O printed; A or N edited with Edit rights, and A also
            // with Edit Approved; any status but C deleted. All columns then become read-only.
            if (w.getStatus () == 'N' && (LoginInfo.hasRights (baseTitle + " - Approve")))
            {
                approveButton.setEnabled (true);
            }

            if ((w.getStatus () == 'A' || w.getStatus () == 'O') && (LoginInfo.hasRights (baseTitle + " - Print")))
            {
                printButton.setEnabled (true);
            }

            if ((w.getStatus () == 'A' || w.getStatus () == 'N') && (LoginInfo.hasRights (baseTitle + " - Edit")))
            {
                editButton.setEnabled (true);
            }

            if (w.getStatus () == 'A' && (LoginInfo.hasRights (baseTitle + " - Edit Approved")))
            {
                editButton.setEnabled (true);
            }

            if (w.getStatus () != 'C' && LoginInfo.hasRights (baseTitle + " - Delete"))
            {
                deleteButton.setEnabled (true);
            }
            
            enableColumn (withdrawalTable, "#", false);
            enableColumn (withdrawalTable, "Order Qty", false);
            enableColumn (withdrawalTable, "Balance Qty", false);
            enableColumn (withdrawalTable, "Unit", false);
            enableColumn (withdrawalTable, "Price", false);
            enableColumn (withdrawalTable, "Discount", false);
            enableColumn (withdrawalTable, "Net", false);
            enableColumn (withdrawalTable, "Item Print", false);
            enableColumn (withdrawalTable, "% Commission", false);
            enableColumn (withdrawalTable, "Show Discount", false);
            enableColumn (withdrawalTable, "Color Charge", false);
            enableColumn (withdrawalTable, "Remarks", false);
        }
    }

    @Override
    protected Object performAdd (ActionEvent evt)
    {
        // New headers are typed DR, the type the filter and lookup use, and show OPEN since they
        // have no details yet.
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) super.performAdd (evt);
        withdrawalsummary.setTypeCode ((Transactiontype) entityManager.find (Transactiontype.class, "DR"));
        documentStatusField.setText ("OPEN");
        return withdrawalsummary;
    }

    @Override
    protected void performEdit (ActionEvent evt)
    {
        // The detail row selected before the base edit is selected again afterwards.
        int row = withdrawalTable.getSelectedRow ();
        super.performEdit (evt);
        selectRow (withdrawalTable, row);

        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

        // Editing clears sent, and on a posted header re-stamps the approval date and approver
        // with the current user.
        withdrawalsummary.setSent (false);

        if (withdrawalsummary.getStatus () == 'A')
        {
            withdrawalsummary.setApprovedDate (new Date ());
            withdrawalsummary.setApprovedBy ((User) entityManager.merge (LoginInfo.getUser ()));
        }
    }

    @Override
    protected void customSave ()
    {
        Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

        // Only a new header is numbered: prefix 'F' when no entity.System row exists under key
        // true, else 'M', followed by the type's series code, with the site code and delivery date
        // also passed to generateTransactionSeries.
        if (formState == BaseForm.FormState.ADD)
        {
            withdrawalsummary.setWithdrawalNo (generateTransactionSeries ((entityManager.find (entity.System.class, true) == null ? "F" : "M") + withdrawalsummary.getTypeCode ().getSeriesCode (), withdrawalsummary.getSiteCode ().getSiteCode (), withdrawalsummary.getDeliveryDate ()));
        }

        // entityContainer gets the merged customer so TIN and print name follow the managed
        // instance after the save.
        entityContainer.setCustomer ((Customer) entityManager.merge (withdrawalsummary.getCustomerCode ()));

        for (Withdrawal withdrawal : withdrawalList)
        {
            // Details without their own site take the header's site; details that already have one
            // keep it.
            if (withdrawal.getSiteCodeDetail () == null)
            {
                withdrawal.setSiteCodeDetail (withdrawalsummary.getSiteCode ());
            }
        }
    }

    /**
     * Builds JPQL over details joined to their headers so an item filter can apply; DISTINCT
     * collapses the one-row-per-detail join to one row per header. Conditions are appended only
     * for filters that are set, with their values kept in a map and bound once the query is
     * created.
     */
    @Override
    protected final void performFilter (ActionEvent evt)
    {
        withdrawalsummaryList.clear ();
        // The Customer column is shown again first, since the previous load may have hidden it.
        showColumn (summaryTable, "Customer");

        HashMap param = new HashMap ();
        StringBuilder query = new StringBuilder ();

        query.append (" SELECT DISTINCT withdrawalsummary ");
        query.append ("   FROM Withdrawal withdrawal ");
        query.append ("   JOIN withdrawal.withdrawalNo withdrawalsummary ");
        query.append ("    WHERE withdrawalsummary.typeCode.typeCode = 'DR' ");

        if (customerCodeFilter.getEntity () != null)
        {
            query.append ("AND withdrawalsummary.customerCode = :customer ");
            param.put ("customer", customerCodeFilter.getEntity ());
        }

        if (itemCodeFilter.getEntity () != null)
        {
            query.append ("AND withdrawal.itemCode = :item ");
            param.put ("item", itemCodeFilter.getEntity ());
        }

        if (withdrawalNoFilter.getEntity () != null)
        {
            query.append ("AND withdrawalsummary.withdrawalNo = :withdrawalsummary ");
            // The chosen lookup entity's toString value is compared with withdrawalNo.
            param.put ("withdrawalsummary", withdrawalNoFilter.getEntity ().toString ());
        }

        if (!documentNoFilter.getText ().isEmpty ())
        {
            query.append ("AND (withdrawalsummary.withdrawalNo LIKE :filter OR withdrawalSummary.documentNo LIKE :filter) ");
            // Search text matches anywhere in the system or document number; typing 12 binds
            // '%12%'.
            param.put ("filter", "%" + documentNoFilter.getText () + "%");
        }

        if (fromDateFilter.getDate () != null)
        {
            query.append ("AND withdrawalsummary.deliveryDate >= :fromDate ");
            param.put ("fromDate", fromDateFilter.getDate ());
        }

        if (toDateFilter.getDate () != null)
        {
            query.append ("AND withdrawalsummary.deliveryDate <= :toDate ");
            param.put ("toDate", toDateFilter.getDate ());
        }

        // Status entries map to codes: Draft to N, Posted to A, and any other entry except All to
        // C.
        if (!statusFilter.getSelectedItem ().toString ().equals ("All"))
        {
            query.append ("AND withdrawalsummary.status = :status ");
            if (statusFilter.getSelectedItem ().toString ().equals ("Draft"))
            {
                param.put ("status", 'N');
            }
            else if (statusFilter.getSelectedItem ().toString ().equals ("Posted"))
            {
                param.put ("status", 'A');
            }
            else
            {
                param.put ("status", 'C');
            }
        }

        query.append (" ORDER BY  withdrawalsummary.withdrawalNo ");

        withdrawalsummaryQuery = entityManager.createQuery (query.toString ());

        Iterator<String> keys = param.keySet ().iterator ();

        while (keys.hasNext ())
        {
            String key = keys.next ();
            withdrawalsummaryQuery.setParameter (key, param.get (key));
        }

        withdrawalsummaryList.addAll (withdrawalsummaryQuery.getResultList ());

        // With a customer filter every row has the same customer, so that column is hidden.
        if (customerCodeFilter.getEntity () != null)
        {
            hideColumn (summaryTable, "Customer");
        }

        // Buttons are recomputed because the selected header may have changed with the new list.
        updateButtonState ();
    }

    @Override
    protected void setFormState (BaseForm.FormState formState)
    {
        // Buttons and column editing depend on whether the form is NORMAL, so they are recomputed
        // after the base class changes state.
        super.setFormState (formState);

        updateButtonState ();
    }

    @Override
    protected void performDelete (ActionEvent evt)
    {
        // Deleting cancels: the header stays in the database with status C, which excludes it from
        // the duplicate-invoice check and leaves no enabled Post, Edit or Delete buttons for it.
        if (summaryTable.getSelectedRow () == -1)
        {
            JOptionPane.showMessageDialog (this, "No record selected to delete.");
            return;
        }
        else
        {
            // After a true result from the base performEdit, every branch here ends the entity
            // manager's transaction, by commit or rollback.
            if (performEdit (entityManager, summaryTable, withdrawalsummaryList))
            {
                Withdrawalsummary withdrawalsummary = (Withdrawalsummary) fetchEntityFromList ();

                withdrawalList.clear ();
                withdrawalList.addAll (withdrawalsummary.getWithdrawalList ());

                // A header that has a counter number cannot be cancelled.
                if (withdrawalsummary.getCounterNo () != null)
                {
                    JOptionPane.showMessageDialog (this, "Cannot delete the withdrawal due to dependency of counter #: " + withdrawalsummary.getCounterNo ());

                    entityManager.getTransaction ().rollback ();
                    return;
                }
                else if (JOptionPane.showConfirmDialog (this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
                {
                    // update() runs on the header before the status change to C is committed.
                    withdrawalsummary.update ();
                    withdrawalsummary.setStatus ('C');
                    entityManager.getTransaction ().commit ();

                    JOptionPane.showMessageDialog (this, "Record deleted.");
                }
                else
                {
                    entityManager.getTransaction ().rollback ();
                }
            }
        }

        updateButtonState ();
    }

    @Override
    protected void formLoad ()
    {
        super.formLoad ();

        if (!LoginInfo.hasRights (baseTitle + " - Discounts"))
        {
        }
    }

    private void updateParts ()
    {
        if (withdrawalTable.getSelectedRow () > -1)
        {
            Withdrawal withdrawal = withdrawalList.get (withdrawalTable.convertRowIndexToModel (withdrawalTable.getSelectedRow ()));

            if (withdrawal != null)
            {
                String filter = withdrawal.getItemCode ().getItemCode ();

                StringBuilder detailQuery = new StringBuilder ();

                detailQuery.append ("   SELECT CONCAT(ItemDesc, ' ', ItemSpecs) 'Description' ");
                detailQuery.append ("         ,Quantity ");
                detailQuery.append ("     FROM itemitem ");
                detailQuery.append ("     JOIN item ");
                detailQuery.append ("       ON ItemCode = Item2 ");
                detailQuery.append ("    WHERE Item1 = '").append (filter).append ("' ");
            }
        }
    }

    private void updateUnits ()
    {
        // Fills orderUnitCombo for the selected detail: the item's buy unit first, then each other
        // distinct unit listed for the item in Itemunit. The != test compares references, which
        // holds because one persistence context returns one instance per entity; buy unit X with
        // Itemunit units X and Y gives X, Y. With no selection the combo stays empty.
        orderUnitCombo.removeAllItems ();

        if (withdrawalTable.getSelectedRow () > -1)
        {
            Withdrawal withdrawal = withdrawalList.get (withdrawalTable.convertRowIndexToModel (withdrawalTable.getSelectedRow ()));

            Query query = entityManager.createQuery ("SELECT DISTINCT i.unitOfMeasureCode FROM Itemunit i WHERE i.itemCode = :item ");
            query.setParameter ("item", withdrawal.getItemCode ());

            orderUnitCombo.addItem (withdrawal.getItemCode ().getBuyUnit ());

            for (Unitofmeasure um : (List<Unitofmeasure>) query.getResultList ())
            {
                if (um != withdrawal.getItemCode ().getBuyUnit ())
                {
                    orderUnitCombo.addItem (um);
                }
            }
        }
    }
}
