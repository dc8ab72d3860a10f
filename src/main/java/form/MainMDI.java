/*
 * A Swing multi-window desktop front end for a business database, built around one JPA
 * EntityManager shared by every dialog, report call and maintenance action started from here. The
 * constructor sets UI defaults, builds the menus (which also opens the persistence unit and reads
 * the System rows), picks a title and website from the JDBC URL, prefixes menu texts with shortcut
 * keys, checks the stored schema version, and then blocks in a login loop. Most menu items open a
 * form inside the desktop pane through showMenu, which builds it by reflection and adds a radio
 * button to the status bar for switching between open windows. The shortcut prefix ("[n] ") is
 * later cut off with substring(4) to get window titles and access-right names, so loadShortcuts
 * must run before login and showMenu. A successful login enables each menu entry only if the user
 * has that entry's "View" right.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.DataSync;
import common.FormatComponents;
import common.LoginInfo;
import common.ReportLoader;

import entity.Itemunit;
import entity.Paymentsummary;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Transactiontype;
import entity.User;
import entity.Withdrawal;

import form.master.ImportItems;
import form.transaction.BaseTransaction;
import form.transaction.MemoEntry1;
import form.transaction.PaymentEntry;
import form.transaction.PoApproval;
import form.transaction.SalesApproval;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import lookup.SiteDialog;
import lookup.SupplierDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Main frame that owns the menu bar, the desktop pane holding open forms, the status bar showing
 * the logged-in user and one radio button per open form, and the shared EntityManager. All of its
 * handlers run on the event dispatch thread, so the synchronization actions and report dialogs
 * keep the window unresponsive until they return.
 */
public class MainMDI extends javax.swing.JFrame {

    private Point point = new Point();
    /**
     * Filled once by loadShortcuts with every menu and menu item that received a shortcut prefix,
     * including top-level menus and submenus; setMenuEnabled walks this list after each login to
     * turn items on or off by access right.
     */
    private List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
    /**
     * Set by the constructor from the JDBC URL and shown both in the frame title, as title plus "
     * Ver " plus version, and in the About dialog.
     */
    private String title = "";
    /**
     * Compared against the version stored in the database by checkVer after its dots are removed,
     * so "1.44" is read as the integer 144.
     */
    private final String version = "1.44";
    /**
     * Replaced in the constructor according to the JDBC URL; opened by Help > Website, shown in
     * the About dialog, and opened by checkVer when the database requires a newer program.
     */
    private String website = "http://vendor.example/wp/clientone";

    public MainMDI() {
        // These go into the UIManager's developer defaults before any component is created. Values
        // put this way take precedence over look-and-feel defaults and stay in effect after a skin
        // change, unlike the LAF-level defaults that setSkin sets for the Pink skin.
        UIManager.put("nimbusDisabledText", Color.BLACK);
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
        UIManager.put("\"JCalendar\".background", Color.BLACK);

        // Any exception while loading the icon or building the components is treated as a failed
        // connection, because initComponents also opens the persistence unit and runs the first
        // query. Two message boxes are shown, one with the exception text, and the process ends
        // with status 0.
        try {
            setIconImage(new ImageIcon(
                    Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/icon.png"))
            ).getImage());
            initComponents();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Connection to the server could not be established.");
            JOptionPane.showMessageDialog(null, e.getMessage());
            System.exit(0);
        }

        // The EntityManager was created inside initComponents, so its factory properties can be
        // read only after that call. The persistence unit is expected to supply
        // javax.persistence.jdbc.url, because url is used without a null check.
        EntityManagerFactory emf = entityManager.getEntityManagerFactory();
        Map<String, Object> emfProperties = emf.getProperties();
        String url = (String) emfProperties.get("javax.persistence.jdbc.url");

        // Branding is chosen by a fixed substring of the database URL: a URL containing it gets
        // the second title and website, and any other URL gets the first pair.
        if (url.contains("everfortune")) {
            title = "CLIENT TWO CORPORATION";
            website = "http://vendor.example/wp/clienttwo";
        } else {
            title = "CLIENT ONE";
            website = "http://vendor.example/wp/clientone";
        }

        // Order matters here. loadShortcuts must run before login, because login calls
        // setMenuEnabled, which reads the menuItems list and cuts the four-character "[n] " prefix
        // off each action command. checkVer runs before login and may end the program when the
        // database requires a newer version.
        loadShortcuts();
        checkVer();
        setTitle(title + " Ver " + version);
        // Blocks in modal dialogs until a login succeeds or the user cancels, and cancelling exits
        // the program. The frame is therefore only made visible by main after a valid user has
        // logged in.
        login();
    }

    /**
     * Builds every component, wires each menu item to its handler, and creates the EntityManager
     * from persistence unit "PU" plus the query that loads all System entities. In a GUI designer
     * (design time) the persistence objects are left null or empty, so no database is touched. The
     * alwaysOnTop binding is created here and activated at the end by bindingGroup.bind().
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new BindingGroup();

        skinsButtonGroup = new ButtonGroup();
        // The single EntityManager used for the whole session. Every form opened later, every
        // lookup dialog and every synchronization action shares it and its transaction.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s");
        // The System rows are read once at startup; checkVer relies on this list and adds a new
        // row to it when the table is empty.
        systemList = java.beans.Beans.isDesignTime() ? Collections.emptyList() : systemQuery.getResultList();
        windowButtonGroup = new ButtonGroup();
        statusPanel = new JPanel();
        userLabel = new JLabel();
        radioPanel = new JPanel();
        desktopPane = new JDesktopPane();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        logoutMenuItem = new JMenuItem();
        jSeparator4 = new JPopupMenu.Separator();
        changePasswordMenuItem = new JMenuItem();
        jSeparator5 = new JPopupMenu.Separator();
        exitMenuItem = new JMenuItem();
        mastersMenu = new JMenu();
        jMenu1 = new JMenu();
        itemMenuItem = new JMenuItem();
        brandMenuItem = new JMenuItem();
        brandMenuItem1 = new JMenuItem();
        unitOfMeasureMenuItem = new JMenuItem();
        itemListMenuItem = new JMenuItem();
        jSeparator3 = new JPopupMenu.Separator();
        jMenu6 = new JMenu();
        supplierMenuItem = new JMenuItem();
        supplierGroupMenuItem = new JMenuItem();
        jMenu7 = new JMenu();
        customerMenuItem = new JMenuItem();
        jMenuItem6 = new JMenuItem();
        jMenuItem9 = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        salesmanMenuItem = new JMenuItem();
        bankMenuItem = new JMenuItem();
        jMenuItem5 = new JMenuItem();
        termsMenuItem = new JMenuItem();
        jSeparator8 = new JPopupMenu.Separator();
        systemMenu = new JMenu();
        userAccountMenuItem = new JMenuItem();
        accessGroupMenuItem = new JMenuItem();
        seriesMenuItem = new JMenuItem();
        transactionTypeMenuItem = new JMenuItem();
        areaMenuItem = new JMenuItem();
        siteMenuItem = new JMenuItem();
        companySettingsMenuItem = new JMenuItem();
        transactionsMenu = new JMenu();
        supplierMenu = new JMenu();
        purchaseMenuItem1 = new JMenuItem();
        purchaseMenuItem = new JMenuItem();
        receivingTransactionMenuItem = new JMenuItem();
        returnToSupplierMenuItem = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        payableMenuItem = new JMenuItem();
        supplierMemoMenuItem = new JMenuItem();
        poApprovalMenuItem = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        customerMenu = new JMenu();
        pulloutMenuItem1 = new JMenuItem();
        pulloutMenuItem = new JMenuItem();
        jMenuItem7 = new JMenuItem();
        jMenuItem4 = new JMenuItem();
        returnMenuItem = new JMenuItem();
        counterMenuItem = new JMenuItem();
        customerMemoMenuItem = new JMenuItem();
        receivableMenuItem = new JMenuItem();
        checksMenuItem = new JMenuItem();
        jSeparator7 = new JPopupMenu.Separator();
        retailMenuItem = new JMenuItem();
        salesApprovalMenuItem = new JMenuItem();
        jSeparator6 = new JPopupMenu.Separator();
        inventoryMenu = new JMenu();
        jMenuItem8 = new JMenuItem();
        jMenuItem10 = new JMenuItem();
        stockTransferMenuItem = new JMenuItem();
        inventoryAdjustmentMenuItem = new JMenuItem();
        commissionMenuItem = new JMenuItem();
        reportsMenu = new JMenu();
        jMenu5 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenuItem2 = new JMenuItem();
        payablesMenuItem = new JMenuItem();
        receivingMenuItem = new JMenuItem();
        inventoryMenuItem = new JMenuItem();
        jMenu2 = new JMenu();
        customerTransactionsMenuItem = new JMenuItem();
        itemsSoldToCustomers = new JMenuItem();
        creditLimitMenuItem = new JMenuItem();
        statementMenuItem = new JMenuItem();
        customerBalancesMenuItem = new JMenuItem();
        receivablesMenuItem = new JMenuItem();
        jMenu3 = new JMenu();
        pendingOrdreMenuItem = new JMenuItem();
        deliveriesMenuItem = new JMenuItem();
        openReportMenuItem = new JMenuItem();
        returnsMenuItem = new JMenuItem();
        agingMenuItem = new JMenuItem();
        monthlySalesSummaryMenuItem = new JMenuItem();
        yearlySalesSummaryMenuItem = new JMenuItem();
        salesmanReportMenuItem = new JMenuItem();
        settingsMenu = new JMenu();
        skinsMenu = new JMenu();
        metalRadioButtonMenuItem = new JRadioButtonMenuItem();
        nimbusRadioButtonMenuItem = new JRadioButtonMenuItem();
        CDEMotifRadioButtonMenuItem = new JRadioButtonMenuItem();
        WindowsRadioButtonMenuItem = new JRadioButtonMenuItem();
        WindowsClassicRadioButtonMenuItem = new JRadioButtonMenuItem();
        jRadioButtonMenuItem1 = new JRadioButtonMenuItem();
        graphiteRadioButtonMenuItem = new JRadioButtonMenuItem();
        textureRadioButtonMenuItem = new JRadioButtonMenuItem();
        mintRadioButtonMenuItem = new JRadioButtonMenuItem();
        pinkRadioButtonMenuItem = new JRadioButtonMenuItem();
        alwaysOnTopMenuItem = new JCheckBoxMenuItem();
        synchronizePaymentsMenuItem = new JMenuItem();
        synchronizeItemUnitMenu = new JMenuItem();
        synchronizeSalesMenuItem = new JMenuItem();
        synchronizePaymentsMenuItem1 = new JMenuItem();
        synchronizeMainMenuItem = new JMenuItem();
        helpMenu = new JMenu();
        aboutMenuItem = new JMenuItem();
        websiteMenuItem = new JMenuItem();

        // Closing the main window ends the whole JVM, in the same way as File > Exit.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        statusPanel.setBackground(new Color(153, 153, 255));
        statusPanel.setFont(new Font("sansserif", 0, 10)); // NOI18N

        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(SwingConstants.TOP);

        radioPanel.setBackground(new Color(153, 153, 255));
        // A horizontal box layout, so each radio button that showMenu adds for an open form is
        // placed to the right of the previous one.
        radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.LINE_AXIS));

        // userLabel takes the left part of the status bar and radioPanel the right; both grow with
        // the window and are 18 pixels high.
        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(userLabel, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(radioPanel, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE))
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(userLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(radioPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)))
        );

        GroupLayout desktopPaneLayout = new GroupLayout(desktopPane);
        desktopPane.setLayout(desktopPaneLayout);
        desktopPaneLayout.setHorizontalGroup(
            desktopPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        desktopPaneLayout.setVerticalGroup(
            desktopPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 195, Short.MAX_VALUE)
        );

        // The order in which items and separators are added below is significant: loadShortcuts
        // numbers entries by their position in each menu, and separators take up a position
        // without receiving a number.
        menuBar.setBorder(BorderFactory.createEtchedBorder());

        fileMenu.setText("File");

        logoutMenuItem.setText("Logout");
        logoutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                logoutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logoutMenuItem);
        fileMenu.add(jSeparator4);

        changePasswordMenuItem.setText("Change Password");
        changePasswordMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changePasswordMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(changePasswordMenuItem);
        fileMenu.add(jSeparator5);

        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        // Masters holds eight numbered entries followed by the System submenu at component index
        // 11. Under loadShortcuts' index rules an entry at index 11 gets neither a digit nor a
        // letter, so this submenu keeps its plain text while its own children are numbered [1] to
        // [7].
        mastersMenu.setText("Masters");

        jMenu1.setText("Item");

        itemMenuItem.setText("Item");
        itemMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(itemMenuItem);

        brandMenuItem.setText("Item Group");
        brandMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                brandMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(brandMenuItem);

        brandMenuItem1.setText("Item Class");
        brandMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                brandMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(brandMenuItem1);

        unitOfMeasureMenuItem.setText("Unit of Measure");
        unitOfMeasureMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                unitOfMeasureMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(unitOfMeasureMenuItem);

        itemListMenuItem.setText("Item List");
        itemListMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemListMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(itemListMenuItem);

        mastersMenu.add(jMenu1);
        mastersMenu.add(jSeparator3);

        jMenu6.setText("Supplier");

        supplierMenuItem.setText("Supplier");
        supplierMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                supplierMenuItemActionPerformed(evt);
            }
        });
        jMenu6.add(supplierMenuItem);

        supplierGroupMenuItem.setText("Supplier Group");
        supplierGroupMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                supplierGroupMenuItemActionPerformed(evt);
            }
        });
        jMenu6.add(supplierGroupMenuItem);

        mastersMenu.add(jMenu6);

        jMenu7.setText("Customer");

        customerMenuItem.setText("Customer");
        customerMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customerMenuItemActionPerformed(evt);
            }
        });
        jMenu7.add(customerMenuItem);

        jMenuItem6.setText("Customer Group");
        jMenuItem6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem6ActionPerformed(evt);
            }
        });
        jMenu7.add(jMenuItem6);

        mastersMenu.add(jMenu7);

        jMenuItem9.setText("Forwarders");
        jMenuItem9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem9ActionPerformed(evt);
            }
        });
        mastersMenu.add(jMenuItem9);
        mastersMenu.add(jSeparator1);

        salesmanMenuItem.setText("Salesman");
        salesmanMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salesmanMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(salesmanMenuItem);

        bankMenuItem.setText("Bank");
        bankMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bankMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(bankMenuItem);

        jMenuItem5.setText("Currency");
        jMenuItem5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        mastersMenu.add(jMenuItem5);

        termsMenuItem.setText("Terms");
        termsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                termsMenuItemActionPerformed(evt);
            }
        });
        mastersMenu.add(termsMenuItem);
        mastersMenu.add(jSeparator8);

        systemMenu.setText("System");

        userAccountMenuItem.setText("User Account");
        userAccountMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                userAccountMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(userAccountMenuItem);

        accessGroupMenuItem.setText("Access Group");
        accessGroupMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accessGroupMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(accessGroupMenuItem);

        seriesMenuItem.setText("Series");
        seriesMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                seriesMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(seriesMenuItem);

        transactionTypeMenuItem.setText("Transaction Type");
        transactionTypeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                transactionTypeMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(transactionTypeMenuItem);

        areaMenuItem.setText("Company");
        areaMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                areaMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(areaMenuItem);

        siteMenuItem.setText("Site");
        siteMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                siteMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(siteMenuItem);

        companySettingsMenuItem.setText("Company Settings");
        companySettingsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                companySettingsMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(companySettingsMenuItem);

        mastersMenu.add(systemMenu);

        menuBar.add(mastersMenu);

        // Each submenu under Transactions is numbered from [1] again by loadShortcuts, while the
        // Commission item directly under Transactions continues the second-level count.
        transactionsMenu.setText("Transactions");

        supplierMenu.setText("Supplier Transactions");

        purchaseMenuItem1.setText("Purchase Request");
        purchaseMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                purchaseMenuItem1ActionPerformed(evt);
            }
        });
        supplierMenu.add(purchaseMenuItem1);

        purchaseMenuItem.setText("Purchase Order");
        purchaseMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                purchaseMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(purchaseMenuItem);

        receivingTransactionMenuItem.setText("Receiving");
        receivingTransactionMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                receivingTransactionMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(receivingTransactionMenuItem);

        returnToSupplierMenuItem.setText("Return to Supplier");
        returnToSupplierMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                returnToSupplierMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(returnToSupplierMenuItem);

        jMenuItem3.setText("Voucher");
        jMenuItem3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        supplierMenu.add(jMenuItem3);

        payableMenuItem.setText("Payable");
        payableMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                payableMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(payableMenuItem);

        supplierMemoMenuItem.setText("Supplier Memo");
        supplierMemoMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                supplierMemoMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(supplierMemoMenuItem);

        poApprovalMenuItem.setText("PO Approval");
        poApprovalMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                poApprovalMenuItemActionPerformed(evt);
            }
        });
        supplierMenu.add(poApprovalMenuItem);

        transactionsMenu.add(supplierMenu);
        transactionsMenu.add(jSeparator2);

        // This submenu has nine items, a separator and two more items. Checks at index 8 becomes
        // "[9] Checks", the separator takes index 9, and Retail and Sales Approval at indexes 10
        // and 11 get the letters [A] and [B].
        customerMenu.setText("Customer Transactions");

        pulloutMenuItem1.setText("Quotation");
        pulloutMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pulloutMenuItem1ActionPerformed(evt);
            }
        });
        customerMenu.add(pulloutMenuItem1);

        pulloutMenuItem.setText("Sales Order");
        pulloutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pulloutMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(pulloutMenuItem);

        jMenuItem7.setText("DR / Invoice");
        jMenuItem7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem7ActionPerformed(evt);
            }
        });
        customerMenu.add(jMenuItem7);

        jMenuItem4.setText("Forwarder");
        jMenuItem4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        customerMenu.add(jMenuItem4);

        returnMenuItem.setText("Return");
        returnMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                returnMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(returnMenuItem);

        counterMenuItem.setText("Counter");
        counterMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                counterMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(counterMenuItem);

        customerMemoMenuItem.setText("Customer Memo");
        customerMemoMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customerMemoMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(customerMemoMenuItem);

        receivableMenuItem.setText("Receivable");
        receivableMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                receivableMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(receivableMenuItem);

        checksMenuItem.setText("Checks");
        checksMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checksMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(checksMenuItem);
        customerMenu.add(jSeparator7);

        retailMenuItem.setText("Retail");
        retailMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                retailMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(retailMenuItem);

        salesApprovalMenuItem.setText("Sales Approval");
        salesApprovalMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salesApprovalMenuItemActionPerformed(evt);
            }
        });
        customerMenu.add(salesApprovalMenuItem);

        transactionsMenu.add(customerMenu);
        transactionsMenu.add(jSeparator6);

        inventoryMenu.setText("Inventory Transactions");

        jMenuItem8.setText("Goods Receipt");
        jMenuItem8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem8ActionPerformed(evt);
            }
        });
        inventoryMenu.add(jMenuItem8);

        jMenuItem10.setText("Goods Issued");
        jMenuItem10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem10ActionPerformed(evt);
            }
        });
        inventoryMenu.add(jMenuItem10);

        stockTransferMenuItem.setText("Stock Transfer");
        stockTransferMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stockTransferMenuItemActionPerformed(evt);
            }
        });
        inventoryMenu.add(stockTransferMenuItem);

        inventoryAdjustmentMenuItem.setText("Inventory Adjustment");
        inventoryAdjustmentMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                inventoryAdjustmentMenuItemActionPerformed(evt);
            }
        });
        inventoryMenu.add(inventoryAdjustmentMenuItem);

        transactionsMenu.add(inventoryMenu);

        commissionMenuItem.setText("Commission");
        commissionMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                commissionMenuItemActionPerformed(evt);
            }
        });
        transactionsMenu.add(commissionMenuItem);

        menuBar.add(transactionsMenu);

        // The Supplier and Customers report submenus each contain a "Statement" item, and both map
        // to the same access right once their prefixes are cut off in setMenuEnabled.
        reportsMenu.setText("Reports");

        jMenu5.setText("Supplier");

        jMenuItem1.setText("Purchases");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu5.add(jMenuItem1);

        jMenuItem2.setText("Statement");
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu5.add(jMenuItem2);

        payablesMenuItem.setText("Payables");
        payablesMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                payablesMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(payablesMenuItem);

        receivingMenuItem.setText("Receiving");
        receivingMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                receivingMenuItemActionPerformed(evt);
            }
        });
        jMenu5.add(receivingMenuItem);

        reportsMenu.add(jMenu5);

        inventoryMenuItem.setText("Inventory");
        inventoryMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                inventoryMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(inventoryMenuItem);

        jMenu2.setText("Customers");

        customerTransactionsMenuItem.setText("Customer Ledger");
        customerTransactionsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customerTransactionsMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(customerTransactionsMenuItem);

        itemsSoldToCustomers.setText("Items Sold to Customers");
        itemsSoldToCustomers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                itemsSoldToCustomersActionPerformed(evt);
            }
        });
        jMenu2.add(itemsSoldToCustomers);

        creditLimitMenuItem.setText("Credit Limit");
        creditLimitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                creditLimitMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(creditLimitMenuItem);

        statementMenuItem.setText("Statement");
        statementMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                statementMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(statementMenuItem);

        customerBalancesMenuItem.setText("Customer Balances");
        customerBalancesMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customerBalancesMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(customerBalancesMenuItem);

        receivablesMenuItem.setText("Receivables");
        receivablesMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                receivablesMenuItemActionPerformed(evt);
            }
        });
        jMenu2.add(receivablesMenuItem);

        reportsMenu.add(jMenu2);

        jMenu3.setText("Sales");

        pendingOrdreMenuItem.setText("Pending Sales Order");
        pendingOrdreMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pendingOrdreMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(pendingOrdreMenuItem);

        deliveriesMenuItem.setText("Deliveries");
        deliveriesMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deliveriesMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(deliveriesMenuItem);

        openReportMenuItem.setText("Open Report");
        openReportMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openReportMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(openReportMenuItem);

        returnsMenuItem.setText("Returns");
        returnsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                returnsMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(returnsMenuItem);

        agingMenuItem.setText("Aging");
        agingMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                agingMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(agingMenuItem);

        monthlySalesSummaryMenuItem.setText("Monthly Sales Summary");
        monthlySalesSummaryMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                monthlySalesSummaryMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(monthlySalesSummaryMenuItem);

        yearlySalesSummaryMenuItem.setText("Yearly Sales Summary");
        yearlySalesSummaryMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                yearlySalesSummaryMenuItemActionPerformed(evt);
            }
        });
        jMenu3.add(yearlySalesSummaryMenuItem);

        reportsMenu.add(jMenu3);

        salesmanReportMenuItem.setText("Salesman");
        salesmanReportMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salesmanReportMenuItemActionPerformed(evt);
            }
        });
        reportsMenu.add(salesmanReportMenuItem);

        menuBar.add(reportsMenu);

        settingsMenu.setText("Settings");

        // All ten skins share skinsButtonGroup, so only one is selected at a time. Each item calls
        // skinChanged, which passes the item's full text, shortcut prefix included, to setSkin.
        skinsMenu.setText("Skins");

        skinsButtonGroup.add(metalRadioButtonMenuItem);
        metalRadioButtonMenuItem.setText("Metal");
        metalRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(metalRadioButtonMenuItem);

        skinsButtonGroup.add(nimbusRadioButtonMenuItem);
        // Preselected to match the Nimbus look and feel that main installs before the frame is
        // created.
        nimbusRadioButtonMenuItem.setSelected(true);
        nimbusRadioButtonMenuItem.setText("Nimbus");
        nimbusRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(nimbusRadioButtonMenuItem);

        skinsButtonGroup.add(CDEMotifRadioButtonMenuItem);
        CDEMotifRadioButtonMenuItem.setText("CDE/Motif");
        CDEMotifRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(CDEMotifRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsRadioButtonMenuItem);
        WindowsRadioButtonMenuItem.setText("Windows");
        WindowsRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsRadioButtonMenuItem);

        skinsButtonGroup.add(WindowsClassicRadioButtonMenuItem);
        WindowsClassicRadioButtonMenuItem.setText("Windows Classic");
        WindowsClassicRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(WindowsClassicRadioButtonMenuItem);

        // The field names and the labels of these two items do not match: jRadioButtonMenuItem1 is
        // labelled Graphite and graphiteRadioButtonMenuItem is labelled Noire. setSkin dispatches
        // on the label, not the field.
        skinsButtonGroup.add(jRadioButtonMenuItem1);
        jRadioButtonMenuItem1.setText("Graphite");
        jRadioButtonMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(jRadioButtonMenuItem1);

        skinsButtonGroup.add(graphiteRadioButtonMenuItem);
        graphiteRadioButtonMenuItem.setText("Noire");
        graphiteRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(graphiteRadioButtonMenuItem);

        skinsButtonGroup.add(textureRadioButtonMenuItem);
        textureRadioButtonMenuItem.setText("Texture");
        textureRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(textureRadioButtonMenuItem);

        skinsButtonGroup.add(mintRadioButtonMenuItem);
        mintRadioButtonMenuItem.setText("Mint");
        mintRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(mintRadioButtonMenuItem);

        // Pink is the tenth skin item, at index 9, so loadShortcuts labels it "[10] Pink" and
        // gives it the mnemonic '1', the first character of "10", which is the same mnemonic Metal
        // gets.
        pinkRadioButtonMenuItem.setBackground(new Color(192, 128, 129));
        skinsButtonGroup.add(pinkRadioButtonMenuItem);
        pinkRadioButtonMenuItem.setText("Pink");
        pinkRadioButtonMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                skinChanged(evt);
            }
        });
        skinsMenu.add(pinkRadioButtonMenuItem);

        settingsMenu.add(skinsMenu);


        alwaysOnTopMenuItem.setText("Always on Top");

        // Two-way binding between the frame's alwaysOnTop property and the check item's selected
        // state: ticking the item makes the frame stay on top, and a change to the frame property
        // updates the tick. It takes effect only after bindingGroup.bind() near the end of this
        // method.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${alwaysOnTop}"), alwaysOnTopMenuItem, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        settingsMenu.add(alwaysOnTopMenuItem);

        // These maintenance actions are ordinary menu items. setMenuEnabled gives them no
        // exemption, so a user needs, for example, the "Synchronize Payments - View" right to run
        // one.
        synchronizePaymentsMenuItem.setText("Synchronize Payments");
        synchronizePaymentsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                synchronizePaymentsMenuItemActionPerformed(evt);
            }
        });
        settingsMenu.add(synchronizePaymentsMenuItem);

        synchronizeItemUnitMenu.setText("Synchronize Item Unit");
        synchronizeItemUnitMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                synchronizeItemUnitMenuActionPerformed(evt);
            }
        });
        settingsMenu.add(synchronizeItemUnitMenu);

        synchronizeSalesMenuItem.setText("Synchronize Sales");
        synchronizeSalesMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                synchronizeSalesMenuItemActionPerformed(evt);
            }
        });
        settingsMenu.add(synchronizeSalesMenuItem);

        synchronizePaymentsMenuItem1.setText("Synchronize Payables");
        synchronizePaymentsMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                synchronizePaymentsMenuItem1ActionPerformed(evt);
            }
        });
        settingsMenu.add(synchronizePaymentsMenuItem1);

        synchronizeMainMenuItem.setText("Synchronize with Main");
        synchronizeMainMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                synchronizeMainMenuItemActionPerformed(evt);
            }
        });
        settingsMenu.add(synchronizeMainMenuItem);

        menuBar.add(settingsMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        websiteMenuItem.setText("Website");
        websiteMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                websiteMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(websiteMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane)
            .addComponent(statusPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The vertical sequence puts the status panel first and the desktop pane directly below it
        // with no gap, so the user label and the window radio buttons appear at the top of the
        // frame.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(statusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(desktopPane)
                .addContainerGap())
        );

        // Activates every binding in the group; the alwaysOnTop binding above has no effect until
        // this call.
        bindingGroup.bind();

        pack();
    }

    /**
     * Opens the website in the system browser. Desktop.getDesktop throws when desktop integration
     * is not supported, and that exception, like an I/O failure from browse, is only shown in a
     * message box.
     */
    private void websiteMenuItemActionPerformed(ActionEvent evt) {
        try {
            Desktop.getDesktop().browse(URI.create(website));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private void aboutMenuItemActionPerformed(ActionEvent evt) {
        showAbout();
    }

    /**
     * The source is one of the skin radio items. Its text still carries the shortcut prefix, for
     * example "[2] Nimbus", which setSkin tolerates because it matches with contains rather than
     * equals.
     */
    private void skinChanged(ActionEvent evt) {
        setSkin(((JRadioButtonMenuItem) evt.getSource()).getText());
    }

    private void returnsMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.Returns.class, evt);
    }

    /**
     * The option pane's OK/Cancel result is not checked. The report runs whenever a start date has
     * been picked before the dialog closes, and the end date is passed exactly as chosen, which
     * may be null if it was left empty.
     */
    private void itemsSoldToCustomersActionPerformed(ActionEvent evt) {
        JDateChooser startDateField = new JDateChooser();
        JDateChooser endDateField = new JDateChooser();

        startDateField.setDateFormatString("MM/dd/yyyy");
        endDateField.setDateFormatString("MM/dd/yyyy");

        JOptionPane jop = new JOptionPane(new Object[]{
                    new JLabel("Start Date: "), startDateField,
                    new JLabel("End Date: "), endDateField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Select Date Range");
        dialog.setVisible(true);

        if (startDateField.getDate() != null) {
            ReportLoader.showDailySummary(startDateField.getDate(), endDateField.getDate(), entityManager);
        }
    }

    private void customerTransactionsMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.CustomerTransaction.class, evt);
    }

    /**
     * Asks for a site through the lookup dialog and runs the aging report for the chosen key,
     * passed as a string; closing the lookup without a choice leaves the key null and no report
     * runs. Report engine errors are shown as a message.
     */
    private void agingMenuItemActionPerformed(ActionEvent evt) {
        try {
            SiteDialog dialog = new SiteDialog(this, null, entityManager);
            dialog.loadData();
            dialog.setVisible(true);

            if (dialog.getPrimaryKey() != null) {
                ReportLoader.showAging(dialog.getPrimaryKey().toString(), entityManager);
            }
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void checksMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.Checks.class, evt);
    }

    private void deliveriesMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.Deliveries.class, evt);
    }

    private void inventoryMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.Inventory.class, evt);
    }

    private void receivingMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.Receiving.class, evt);
    }

    /**
     * The same PaymentEntry form is opened in two modes: the enum constant is passed to its
     * one-argument constructor, and the window title taken from the menu text tells the two apart.
     */
    private void receivableMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.PaymentEntry.class, evt, PaymentEntry.FormFunction.RECEIVABLE);
    }

    private void payableMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.PaymentEntry.class, evt, PaymentEntry.FormFunction.PAYABLE);
    }

    private void returnMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.ReturnEntry.class, evt);
    }

    private void pulloutMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.SalesEntry.class, evt);
    }

    /**
     * The FormFunction argument makes showMenu use ReceivingEntry's constructor whose single
     * parameter is exactly that enum type.
     */
    private void receivingTransactionMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.ReceivingEntry.class, evt, form.transaction.ReceivingEntry.FormFunction.Receiving);
    }

    private void purchaseMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.PurchaseEntry.class, evt);
    }

    private void transactionTypeMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.TransactionTypeMaster.class, evt);
    }

    private void seriesMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.SeriesMaster.class, evt);
    }

    private void accessGroupMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.UsergroupMaster.class, evt);
    }

    private void userAccountMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.UserMaster.class, evt);
    }

    private void termsMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.TermsMaster.class, evt);
    }

    private void bankMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.BankMaster.class, evt);
    }

    private void customerMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.CustomerMaster.class, evt);
    }

    private void supplierMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.SupplierMaster.class, evt);
    }

    private void unitOfMeasureMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.UnitofmeasureMaster.class, evt);
    }

    private void brandMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.ItemgroupMaster.class, evt);
    }

    private void itemMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.ItemMaster.class, evt);
    }

    /**
     * Ends the process at once. login and checkVer trigger this same handler through
     * exitMenuItem.doClick() to leave the program.
     */
    private void exitMenuItemActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    private void changePasswordMenuItemActionPerformed(ActionEvent evt) {
        changePassword();
    }

    /**
     * Logout just runs the login loop again, so the previous user's rights stay in effect until
     * another login succeeds, and cancelling the dialog exits the program. Windows that are
     * already open stay open.
     */
    private void logoutMenuItemActionPerformed(ActionEvent evt) {
        login();
    }

    private void salesmanMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.SalesmanMaster.class, evt);
    }

    private void inventoryAdjustmentMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.AdjustmentEntry.class, evt);
    }

    /**
     * Supplier and customer memos share MemoEntry1 and differ only in the FormFunction value given
     * to its constructor.
     */
    private void supplierMemoMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.MemoEntry1.class, evt, MemoEntry1.FormFunction.SUPPLIER);
    }

    private void customerMemoMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.MemoEntry1.class, evt, MemoEntry1.FormFunction.CUSTOMER);
    }

    private void stockTransferMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.TransferEntry.class, evt);
    }

    private void siteMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.SiteMaster.class, evt);
    }

    private void statementMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.Statement.class, evt);
    }

    private void creditLimitMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.Credit.class, evt);
    }

    private void areaMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.AreaMaster.class, evt);
    }

    /**
     * Loads every payment summary of type 'R' and calls reallocatePayments on each inside one
     * transaction. The loaded entities are managed by the shared EntityManager, so the changes are
     * written when the commit at the end runs. Progress is printed to standard output as "index /
     * total", counting from 0.
     */
    private void synchronizePaymentsMenuItemActionPerformed(ActionEvent evt) {
        Query query = entityManager.createQuery("SELECT p FROM Paymentsummary p WHERE p.type = 'R'");
        List<Paymentsummary> paymentsummaryList = query.getResultList();

        entityManager.getTransaction().begin();

        int total = paymentsummaryList.size();

        for (int i = 0; i < paymentsummaryList.size(); i++) {
            System.out.println(i + " / " + total);
            paymentsummaryList.get(i).reallocatePayments();
        }

        entityManager.getTransaction().commit();
    }

    /**
     * For every item unit, the discount is reset to its original value. The net value is read
     * before the reset and passed back to setNet after it, so a recalculation triggered by
     * setDiscount does not replace the net that was stored before. All units are merged and
     * committed in one transaction.
     */
    private void synchronizeItemUnitMenuActionPerformed(ActionEvent evt) {
        Query query = entityManager.createQuery("SELECT i FROM Itemunit i");
        List<Itemunit> list = query.getResultList();

        entityManager.getTransaction().begin();

        for (Itemunit itemunit : list) {
            double net = itemunit.getNet();

            itemunit.setDiscount(itemunit.getDiscountOriginal());
            itemunit.setNet(net);

            entityManager.merge(itemunit);
        }

        entityManager.getTransaction().commit();
    }

    private void counterMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.CounterEntry.class, evt);
    }

    private void commissionMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.CommissionEntry.class, evt);
    }

    /**
     * Passes the transaction type with key "RZ" to the form's constructor. If no such row exists,
     * find returns null, and showMenu falls back to the form's no-argument constructor.
     */
    private void returnToSupplierMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.ReceivingReturnEntry.class, evt, entityManager.find(Transactiontype.class, "RZ"));
    }

    /**
     * Same pattern as the item-unit action, applied to every withdrawal: the price is read first,
     * the discount is reset to its original value, and the saved price is applied again before the
     * merge. Everything is committed at the end in one transaction.
     */
    private void synchronizeSalesMenuItemActionPerformed(ActionEvent evt) {
        Query query = entityManager.createQuery("SELECT w FROM Withdrawal w");
        List<Withdrawal> list = query.getResultList();

        entityManager.getTransaction().begin();

        int total = list.size();

        for (int i = 0; i < list.size(); i++) {
            Withdrawal withdrawal = list.get(i);
            double price = withdrawal.getPrice();

            withdrawal.setDiscount(withdrawal.getDiscountOriginal());
            withdrawal.setPrice(price);

            entityManager.merge(withdrawal);

            System.out.println(i + " / " + total);
        }

        entityManager.getTransaction().commit();
    }

    /**
     * Despite the field name, this is the "Synchronize Payables" action. It calls reassignPayments
     * on every receiving summary and commits all the changes in a single transaction.
     */
    private void synchronizePaymentsMenuItem1ActionPerformed(ActionEvent evt) {
        Query query = entityManager.createQuery("SELECT r FROM Receivingsummary r");
        List<Receivingsummary> receivingsummaryList = query.getResultList();

        entityManager.getTransaction().begin();

        int total = receivingsummaryList.size();

        for (int i = 0; i < receivingsummaryList.size(); i++) {
            System.out.println(i + " / " + total);
            receivingsummaryList.get(i).reassignPayments();
        }

        entityManager.getTransaction().commit();
    }

    /**
     * Runs each DataSync step in sequence on the event thread, with the transactional data first
     * and the master data after it. The window does not respond until every step has returned, and
     * an exception in one step skips the steps after it.
     */
    private void synchronizeMainMenuItemActionPerformed(ActionEvent evt) {
        DataSync.sales();
        DataSync.purchase();
        DataSync.receiving();
        DataSync.transfer();
        DataSync.item();
        DataSync.customer();
        DataSync.supplier();
        DataSync.terms();
        DataSync.itemGroup();
        DataSync.uom();
        DataSync.suppliergroup();
        DataSync.customergroup();
        DataSync.salesman();
        DataSync.series();
        DataSync.company();
        DataSync.site();
        DataSync.transactiontype();
    }

    private void companySettingsMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.CompanySettings.class, evt);
    }

    private void payablesMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.Payables.class, evt);
    }

    /**
     * Runs the report only when both dates are set. Neither the OK/Cancel choice nor the type
     * selection is read. The Calendar round trip hands the same instants on unchanged as date1 and
     * date2.
     */
    private void monthlySalesSummaryMenuItemActionPerformed(ActionEvent evt) {
        JDateChooser startDateField = new JDateChooser();
        JDateChooser endDateField = new JDateChooser();
        JComboBox typeField = new JComboBox();

        typeField.addItem("Sales");
        startDateField.setDateFormatString("MM/dd/yyyy");
        endDateField.setDateFormatString("MM/dd/yyyy");

        JOptionPane jop = new JOptionPane(new Object[]{
                    new JLabel("From: "), startDateField,
                    new JLabel("  To: "), endDateField,
                    new JLabel("Type: "), typeField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Monthly Sales Summary");
        dialog.setVisible(true);

        if (startDateField.getDate() != null && endDateField.getDate() != null) {
            Calendar date = Calendar.getInstance();

            date.setTime(startDateField.getDate());
            Date date1 = date.getTime();
            date.setTime(endDateField.getDate());
            Date date2 = date.getTime();

            ReportLoader.showMonthlySalesSummary(date1, date2, entityManager);
        }
    }

    /**
     * The chooser shows only a year; whichever date it holds is widened to the whole calendar year
     * before the shared monthly-summary report is called with that range.
     */
    private void yearlySalesSummaryMenuItemActionPerformed(ActionEvent evt) {
        JDateChooser startDateField = new JDateChooser();
        JComboBox typeField = new JComboBox();

        typeField.addItem("ALL");
        typeField.addItem("DR");
        typeField.addItem("SI");
        typeField.addItem("MN");
        startDateField.setDateFormatString("yyyy");

        JOptionPane jop = new JOptionPane(new Object[]{
                    new JLabel("Year: "), startDateField,
                    new JLabel("Type: "), typeField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Monthly Sales Summary");
        dialog.setVisible(true);

        if (startDateField.getDate() != null) {
            Calendar date = Calendar.getInstance();

            date.setTime(startDateField.getDate());
            // Calendar months are zero-based, so (year, 0, 1) is January 1 and (year, 11, 31)
            // below is December 31. The time-of-day fields keep the values the chooser's date had.
            date.set(date.get(Calendar.YEAR), 0, 1);

            Date date1 = date.getTime();

            date.set(date.get(Calendar.YEAR), 11, 31);

            Date date2 = date.getTime();

            ReportLoader.showMonthlySalesSummary(date1, date2, entityManager);
        }
    }

    /**
     * Purchases report: the user first picks a supplier, then a range of months. Choosing no
     * supplier ends the action before the date dialog is shown.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        SupplierDialog supplierdialog = new SupplierDialog(this, null, entityManager);
        supplierdialog.loadData();
        supplierdialog.setVisible(true);

        if (supplierdialog.getPrimaryKey() != null) {
            JDateChooser startDateField = new JDateChooser();
            JDateChooser endDateField = new JDateChooser();

            startDateField.setDateFormatString("MMMMM yyyy");
            endDateField.setDateFormatString("MMMMM yyyy");

            JOptionPane jop = new JOptionPane(new Object[]{
                        new JLabel("From: "), startDateField,
                        new JLabel("  To: "), endDateField}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

            JDialog dialog = jop.createDialog("Monthly Sales Summary");
            dialog.setVisible(true);

            if (startDateField.getDate() != null && endDateField.getDate() != null) {
                Calendar date = Calendar.getInstance();

                date.setTime(startDateField.getDate());
                // The start is moved to the first day of its month, whatever day was picked.
                date.set(Calendar.DAY_OF_MONTH, 1);

                Date date1 = date.getTime();

                // The end is moved to the last day of its month without a table of month lengths:
                // add one month, go to day 1, then step back one day. A day in February becomes a
                // day in March, then March 1, then the last day of February, whether that is the
                // 28th or the 29th.
                date.setTime(endDateField.getDate());
                date.add(Calendar.MONTH, 1);
                date.set(Calendar.DAY_OF_MONTH, 1);
                date.add(Calendar.DATE, -1);

                Date date2 = date.getTime();
                // The report is filtered by the supplier's code, not by the key returned by the
                // lookup, so the supplier is loaded again through the shared EntityManager.
                Supplier supplier = entityManager.find(Supplier.class, supplierdialog.getPrimaryKey());

                ReportLoader.showPurchasesSummary(date1, date2, supplier.getSupplierCode(), entityManager);
            }
        }
    }

    private void customerBalancesMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.ReceivablesPerCustomer.class, evt);
    }

    private void salesmanReportMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.SalesmanSales.class, evt);
    }

    private void itemListMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.ImportItems.class, evt);
    }

    private void receivablesMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.Receivables.class, evt);
    }

    private void jMenuItem2ActionPerformed(ActionEvent evt) {
        showMenu(form.report.SupplierStatement.class, evt);
    }

    private void supplierGroupMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.master.SuppliergroupMaster.class, evt);
    }

    private void jMenuItem5ActionPerformed(ActionEvent evt) {
        showMenu(form.master.CurrencyMaster.class, evt);
    }

    private void jMenuItem6ActionPerformed(ActionEvent evt) {
        showMenu(form.master.CustomergroupMaster.class, evt);
    }

    private void jMenuItem7ActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.DeliveryReceipt.class, evt);
    }

    private void jMenuItem3ActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.VoucherEntry.class, evt);
    }

    private void pulloutMenuItem1ActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.QuotationEntry.class, evt);
    }

    private void purchaseMenuItem1ActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.RequestEntry.class, evt);
    }

    private void pendingOrdreMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.PendingOrder.class, evt);
    }

    private void jMenuItem4ActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.ForwardEntry.class, evt);
    }

    private void jMenuItem8ActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.StockInEntry.class, evt);
    }

    private void jMenuItem9ActionPerformed(ActionEvent evt) {
        showMenu(form.master.ForwarderMaster.class, evt);
    }

    private void jMenuItem10ActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.StockOutEntry.class, evt);
    }

    private void openReportMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.report.OpenReports.class, evt);
    }

    private void brandMenuItem1ActionPerformed(ActionEvent evt) {
        showMenu(form.master.ItemsubMaster.class, evt);
    }

    private void poApprovalMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.PoApproval.class, evt);
    }

    private void retailMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.RetailEntry.class, evt);
    }

    private void salesApprovalMenuItemActionPerformed(ActionEvent evt) {
        showMenu(form.transaction.SalesApproval.class, evt);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        // Nimbus is installed synchronously on the event thread before any frame exists; if it
        // fails, the exception is ignored and the default look and feel stays.
        SwingUtilities.invokeAndWait(new Runnable() {

            @Override
            public void run() {
                try {
                    UIManager.setLookAndFeel(new NimbusLookAndFeel());
                } catch (Exception e) {
                }
            }
        });
        // The "defaultFont" key is read by Nimbus to size all text, so it is set before the frame
        // is built. The constructor does not return until login succeeds, which means the frame is
        // maximized and shown only for a logged-in user.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                UIManager.getLookAndFeelDefaults().put("defaultFont", new Font("Verdana", Font.PLAIN, 16));
                MainMDI main = new MainMDI();
                main.setExtendedState(main.getExtendedState() | JFrame.MAXIMIZED_BOTH);
                main.setVisible(true);
            }
        });
    }

    /**
     * The checks are separate ifs, not an else-chain, and each one tests whether the item text
     * contains a skin name. After the named cases, the loop over installed look and feels can
     * install another one whose name appears in the text, for example "[1] Metal" or "[3]
     * CDE/Motif". Only this frame's component tree is refreshed, which includes the internal
     * frames on its desktop.
     */
    private void setSkin(String skin) {
        try {
            if (skin.contains("Graphite")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.graphite.GraphiteLookAndFeel());
            }

            if (skin.contains("Noire")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.noire.NoireLookAndFeel());
            }

            if (skin.contains("Smart")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.smart.SmartLookAndFeel());
            }

            if (skin.contains("Texture")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.texture.TextureLookAndFeel());
            }

            if (skin.contains("Mint")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.mint.MintLookAndFeel());
            }

            // Pink uses the Mint look and feel with pink backgrounds written into the
            // look-and-feel defaults. Those values are replaced by the next setLookAndFeel call,
            // so they last only until the user chooses another skin.
            if (skin.contains("Pink")) {
                UIManager.setLookAndFeel(new com.jtattoo.plaf.mint.MintLookAndFeel());
                UIManager.getLookAndFeelDefaults().put("InternalFrame.background", Color.PINK);
                UIManager.getLookAndFeelDefaults().put("Panel.background", Color.PINK);
                UIManager.getLookAndFeelDefaults().put("Desktop.background", Color.PINK);
                UIManager.getLookAndFeelDefaults().put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
            }

            // The first installed look and feel whose name is contained in the text wins, and the
            // loop stops there.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if (skin.contains(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }

            // Applies the newly installed UI delegates to every component under this frame,
            // including open forms and the menu bar; components created later pick up the new look
            // and feel on their own.
            SwingUtilities.updateComponentTreeUI(this);

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

    /**
     * Sets the icon of the first frame that Frame.getFrames reports, using the resource
     * images/icon.png, while the constructor uses form/icon.png.
     */
    private void setImage() {
        URL url = ClassLoader.getSystemResource("images/icon.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);
        this.getFrames()[0].setIconImage(img);
    }

    /**
     * Keeps one System row whose version field records the last program version used on the
     * database.
     */
    private void checkVer() {
        // On an empty table, a row with version "1.00" is created and committed. It is then
        // upgraded at once by the check below, since 100 is lower than the program's 144.
        if (systemList.isEmpty()) {
            entityManager.getTransaction().begin();

            entity.System s = new entity.System(true);
            s.setVersion("1.00");
            systemList.add(s);
            entityManager.persist(s);

            entityManager.getTransaction().commit();
        }

        // Versions are compared as integers after removing the dots, so the comparison only works
        // when both strings have the same number of digits: "1.45" gives 145 and is newer than
        // "1.44", while "1.5" gives 15 and is treated as older.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer = Integer.parseInt(version.replace(".", ""));

        // A program newer than the database writes its version into the stored row, and the change
        // is flushed because that entity is managed. A program older than the database opens the
        // website and exits. Equal versions do nothing.
        if (progVer > dbVer) {
            entityManager.getTransaction().begin();
            systemList.get(0).setVersion(version);
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
        } else if (dbVer != progVer) {
            JOptionPane.showMessageDialog(this, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");

            try {
                Desktop.getDesktop().browse(URI.create(website));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }

            // Goes through the Exit item's listener, which calls System.exit(0), so the program
            // ends before login is reached.
            exitMenuItem.doClick();
        }
    }

    // Prefixes menu entries with "[n] " / "[X] " shortcuts and collects them for access checks.
    private void loadShortcuts() {
        // count1 numbers the top-level menus and is never reset. count2 numbers the second-level
        // entries and restarts for each top-level menu. count3 numbers the third-level entries and
        // restarts for each submenu. character1 and character2 are never reset, so the letters
        // continue across the whole menu bar.
        Integer count1 = 1, count2 = 1, count3 = 1;

        char character1 = 'A';
        char character2 = 'A';

        // The menu bar's components are the top-level JMenus in the order they were added: File,
        // Masters, Transactions, Reports, Settings, Help.
        Component level1[] = menuBar.getComponents();

        for (int i = 0; i < level1.length; i++) {
            if (level1[i] instanceof JMenu) {
                // getMenuComponents also returns separators. A separator fails the JMenuItem test
                // and gets no number, but it still occupies an index, so the index thresholds
                // below count separators while the shortcut numbers do not.
                Component level2[] = ((JMenu) level1[i]).getMenuComponents();

                for (int j = 0; j < level2.length; j++) {

                    if (level2[j] instanceof JMenu) {
                        Component level3[] = ((JMenu) level2[j]).getMenuComponents();


                        // The children of a submenu are prefixed before the submenu itself. Under
                        // File > Masters > Item, this gives "[1] Item" through "[5] Item List",
                        // and the submenu then becomes "[1] Item".
                        for (int k = 0; k < level3.length; k++) {
                            // Children at indexes 0 to 9 get a digit, and those at index 10 or
                            // above get the next letter from the shared character2 counter. JMenu
                            // is a subclass of JMenuItem, so the second instanceof test adds
                            // nothing.
                            if ((level3[k] instanceof JMenuItem
                                    || level3[k] instanceof JMenu) && k <= 9) {
                                ((JMenuItem) level3[k]).setText(
                                        "[" + count3 + "] "
                                        + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(count3.toString().charAt(0));
                                menuItems.add(((JMenuItem) level3[k]));
                                count3++;
                            }

                            if ((level3[k] instanceof JMenuItem
                                    || level3[k] instanceof JMenu) && k > 9) {
                                ((JMenuItem) level3[k]).setText(
                                        "[" + character2 + "] "
                                        + ((JMenuItem) level3[k]).getText());
                                ((JMenuItem) level3[k]).setMnemonic(character2);
                                menuItems.add(((JMenuItem) level3[k]));
                                character2++;
                            }
                        }

                        count3 = 1;
                    }

                    // Second-level entries at indexes 0 to 10 get a digit, and those at index 12
                    // or above get a letter from character1. An entry at index 11 is left
                    // unprefixed. For example, in File the items at indexes 0, 2 and 4 become [1]
                    // Logout, [2] Change Password and [3] Exit, because the separators fill
                    // indexes 1 and 3.
                    if ((level2[j] instanceof JMenuItem
                            || level2[j] instanceof JMenu) && j <= 10) {
                        ((JMenuItem) level2[j]).setText(
                                "[" + count2 + "] "
                                + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add(((JMenuItem) level2[j]));
                        count2++;
                    }

                    if ((level2[j] instanceof JMenuItem
                            || level2[j] instanceof JMenu) && j > 11) {
                        ((JMenuItem) level2[j]).setText(
                                "[" + character1 + "] "
                                + ((JMenuItem) level2[j]).getText());
                        ((JMenuItem) level2[j]).setMnemonic(character1);
                        menuItems.add(((JMenuItem) level2[j]));
                        character1++;
                    }
                }

                count2 = 1;
            }

            // Top-level menus are prefixed last, so File becomes "[1] File" and Help "[6] Help".
            // They are added to menuItems, but the rights check in setMenuEnabled skips JMenu
            // entries.
            if (level1[i] instanceof JMenuItem
                    || level1[i] instanceof JMenu) {
                ((JMenuItem) level1[i]).setText(
                        "[" + count1 + "] "
                        + ((JMenuItem) level1[i]).getText());
                ((JMenuItem) level1[i]).setMnemonic(count1.toString().charAt(0));
                menuItems.add(((JMenuItem) level1[i]));
                count1++;
            }
        }
    }

    /**
     * Opens a form that needs no constructor argument; the form class must have a public
     * no-argument constructor.
     */
    protected void showMenu(Class x, ActionEvent evt) {
        showMenu(x, evt, null);
    }

    /**
     * Builds a new internal frame every time it is called, so choosing the same menu item twice
     * opens two windows, each with its own radio button. The window title is the menu text without
     * its four-character shortcut prefix.
     */
    private void showMenu(Class x, ActionEvent evt, Object arg) {
        try {
            final BaseForm newForm;

            if (arg != null) {
                // getConstructor looks for a public constructor whose single parameter type is
                // exactly the argument's runtime class. The form must therefore declare its
                // one-argument constructor with that precise type, for example the FormFunction
                // enum.
                newForm = (BaseForm) x.getConstructor(arg.getClass()).newInstance(arg);
            } else {
                newForm = (BaseForm) x.newInstance();
            }

            // The import form has its components passed through FormatComponents.format before the
            // form is shown.
            if (x.equals(ImportItems.class)) {
                FormatComponents.format(newForm.getComponents());
            }

            // The two approval windows are half the screen wide and 500 pixels high. PoApproval is
            // also moved to the right half, so on a 1920-pixel screen SalesApproval is 960 by 500
            // at its default position and PoApproval is 960 by 500 at x 960, y 0, and the two can
            // sit side by side.
            if (x.equals(SalesApproval.class)) {
                newForm.setSize(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width / 2, 500);
            } else if (x.equals(PoApproval.class)) {
                newForm.setSize(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width / 2, 500);
                newForm.setLocation(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width / 2, 0);
            }

            desktopPane.add(newForm);
            newForm.setVisible(true);
            // The event's action command is the item's current text, so "[8] PO Approval" gives
            // the title "PO Approval".
            newForm.setBaseTitle(evt.getActionCommand().substring(4));

            // Transaction forms open maximized inside the desktop pane; setMaximum may be vetoed,
            // which is reported through the PropertyVetoException handler below.
            if (newForm instanceof BaseTransaction) {
                newForm.setMaximum(true);
            }

            // One radio button per window, all in windowButtonGroup, so selecting one deselects
            // the others. updateUI refreshes the panel so the new button appears straight away.
            final JRadioButton radio = new JRadioButton(newForm.getBaseTitle() + "   ");
            windowButtonGroup.add(radio);
            radioPanel.add(radio);
            radioPanel.updateUI();
            radio.setSelected(true);

            radio.addActionListener(new ActionListener() {

                // Clicking a window's radio button brings that internal frame to the front through
                // the desktop manager and gives it focus.
                public void actionPerformed(ActionEvent e) {
                    radio.setSelected(true);
                    desktopPane.getDesktopManager().activateFrame(newForm);
                    newForm.requestFocus();
                }
            });

            newForm.addInternalFrameListener(new InternalFrameListener() {

                public void internalFrameOpened(InternalFrameEvent ife) {
                }

                // The button is removed when the frame starts closing, so the status bar lists
                // only the windows that are still open.
                public void internalFrameClosing(InternalFrameEvent ife) {
                    radioPanel.remove(radio);
                    radioPanel.updateUI();
                }

                public void internalFrameClosed(InternalFrameEvent ife) {
                }

                public void internalFrameIconified(InternalFrameEvent ife) {
                }

                public void internalFrameDeiconified(InternalFrameEvent ife) {
                }

                // Keeps the status bar in step when the user activates a window by clicking it
                // directly instead of using its radio button.
                public void internalFrameActivated(InternalFrameEvent ife) {
                    radio.setSelected(true);
                }

                public void internalFrameDeactivated(InternalFrameEvent ife) {
                }
            });
        } catch (NoSuchMethodException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (SecurityException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InstantiationException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalAccessException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InvocationTargetException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (PropertyVetoException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * With false, only the top-level menus are disabled and the items keep their individual
     * states. With true, the top-level menus are enabled and each collected item is then enabled
     * or disabled by the current user's rights.
     */
    public final void setMenuEnabled(boolean val) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).setEnabled(val);
        }

        if (val) {
            for (int i = 0; i < menuItems.size(); i++) {
                // Submenus, skin radio items and the fixed File, Help and Always on Top entries
                // are never subject to rights. A menu item's action command defaults to its text,
                // so these contains checks see the prefixed text, for example "[1] Logout".
                if (!(menuItems.get(i) instanceof JMenu)
                        && !(menuItems.get(i) instanceof JRadioButtonMenuItem)
                        && !menuItems.get(i).getActionCommand().contains("Logout")
                        && !menuItems.get(i).getActionCommand().contains("Exit")
                        && !menuItems.get(i).getActionCommand().contains("Change Password")
                        && !menuItems.get(i).getActionCommand().contains("About")
                        && !menuItems.get(i).getActionCommand().contains("Website")
                        && !menuItems.get(i).getActionCommand().contains("Always on Top")) {
                    // The right name is the item text after its prefix plus " - View". "[3]
                    // Receiving" needs "Receiving - View", and because the Receiving transaction
                    // and the Receiving report have the same text, they need the same right.
                    // LoginInfo must already hold the new user before this runs.
                    if (LoginInfo.hasRights(menuItems.get(i).getActionCommand().substring(4) + " - View")) {
                        menuItems.get(i).setEnabled(true);
                    } else {
                        menuItems.get(i).setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Shows a modal user/password dialog and, after a failed attempt, calls itself again. It
     * returns only after a successful login, and it exits the program on Cancel or when the dialog
     * is closed.
     */
    private void login() {
        final JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();

        JOptionPane jop = new JOptionPane(new Object[]{
                    new JLabel("Enter User Name: "), userField,
                    new JLabel("Enter Password: "), passwordField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Login");

        // The focus request is queued with invokeLater so that it runs after the dialog has
        // finished showing, which puts the cursor in the user field.
        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });

        dialog.setVisible(true);

        // Closing the dialog window leaves the value null, and Cancel gives 2 (CANCEL_OPTION);
        // both end the program. Only 0 (OK_OPTION) goes on to check the credentials.
        if (jop.getValue() != null) {
            if (jop.getValue().equals(0)) {
                User u = entityManager.find(User.class, userField.getText());

                // Only users with status 'A' may log in. An unknown user code or any other status
                // gives the same "Invalid User." message.
                if (u != null && u.getStatus() == 'A') {
                    // Reloads the user from the database, so a password changed since this
                    // EntityManager first loaded the row is the one that is checked.
                    entityManager.refresh(u);
                    String correctPassword = u.getPassword();

                    if (correctPassword.equals(new String(passwordField.getPassword()))) {
                        // The user has to be stored in LoginInfo before setMenuEnabled runs,
                        // because that method asks LoginInfo for the rights of the current user.
                        LoginInfo.setUser(u, entityManager);
                        setMenuEnabled(true);
                        userLabel.setText(u.getUserCode() + " - " + u.toString());
                    } else {
                        JOptionPane.showMessageDialog(this, "Invalid Password.");
                        login();
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Invalid User.");
                    login();
                }
            } else {
                exitMenuItem.doClick();
            }
        } else {
            exitMenuItem.doClick();
        }
    }

    /**
     * Shows a modal dialog with the old password, the new one and a confirmation. Any failed check
     * shows a message and ends the action without asking again.
     */
    private void changePassword() {
        final JPasswordField jpf1 = new JPasswordField();
        final JPasswordField jpf2 = new JPasswordField();
        final JPasswordField jpf3 = new JPasswordField();

        JOptionPane jop = new JOptionPane(new Object[]{
                    new JLabel("Enter Old Password: "), jpf1,
                    new JLabel("Enter New Password: "), jpf2,
                    new JLabel("Verify New Password: "), jpf3},
                JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

        JDialog dialog = jop.createDialog("Password:");

        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        jpf1.requestFocusInWindow();
                    }
                });
            }
        });

        dialog.setVisible(true);

        if (jop.getValue() != null) {
            if (jop.getValue().equals(0)) {
                // merge returns the managed instance of the logged-in user, so the changes made to
                // it inside the transaction below are written at commit.
                User u = entityManager.merge(LoginInfo.getUser());

                String oldPassword = new String(jpf1.getPassword());

                if (u.getPassword().equals(oldPassword)) {
                    String newPassword1 = new String(jpf2.getPassword());

                    // New passwords must be at least 6 characters long: "abc12" (5 characters) is
                    // rejected with the message built by msgStringMustBeAtLeast.
                    if (newPassword1.length() >= 6) {
                        String newPassword2 = new String(jpf3.getPassword());

                        if (newPassword1.equals(newPassword2)) {
                            // update, the password change and the LoginInfo refresh all happen
                            // inside one transaction, so they are written together when commit
                            // runs.
                            entityManager.getTransaction().begin();
                            u.update();
                            u.setPassword(newPassword1);
                            LoginInfo.setUser(u, entityManager);
                            entityManager.getTransaction().commit();
                            JOptionPane.showMessageDialog(this, "Password successfully changed.");
                        } else {
                            JOptionPane.showMessageDialog(this, "Passwords did not match.");
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password", "6"));
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Invalid Password.");
                }
            }
        }
    }

    /**
     * Shows an information dialog with the company logo, the branding title, the program version
     * and website picked at startup, and the vendor's contact block; the images are loaded from
     * classpath resources each time the dialog opens.
     */
    private void showAbout() {
        Icon iconVade = new ImageIcon(
                Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/vade.png")));
        Icon iconCompany = new ImageIcon(
                Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("report/logo.png")));

        JOptionPane jop = new JOptionPane(new Object[]{new JLabel(iconCompany),
                    new JLabel(title),
                    new JLabel("Version " + version),
                    new JLabel(website),
                    new JLabel(" "),
                    new JLabel(iconVade),
                    new JLabel(" "),
                    new JLabel("Example Software Vendor"),
                    new JLabel("555 0100 (Cebu)"),
                    new JLabel("555 0101 (Manila)"),
                    new JLabel("support@vendor.example")
                });

        JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }
    private javax.swing.JRadioButtonMenuItem CDEMotifRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsClassicRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsRadioButtonMenuItem;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JMenuItem agingMenuItem;
    private javax.swing.JCheckBoxMenuItem alwaysOnTopMenuItem;
    private javax.swing.JMenuItem areaMenuItem;
    private javax.swing.JMenuItem bankMenuItem;
    private javax.swing.JMenuItem brandMenuItem;
    private javax.swing.JMenuItem brandMenuItem1;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenuItem checksMenuItem;
    private javax.swing.JMenuItem commissionMenuItem;
    private javax.swing.JMenuItem companySettingsMenuItem;
    private javax.swing.JMenuItem counterMenuItem;
    private javax.swing.JMenuItem creditLimitMenuItem;
    private javax.swing.JMenuItem customerBalancesMenuItem;
    private javax.swing.JMenuItem customerMemoMenuItem;
    private javax.swing.JMenu customerMenu;
    private javax.swing.JMenuItem customerMenuItem;
    private javax.swing.JMenuItem customerTransactionsMenuItem;
    private javax.swing.JMenuItem deliveriesMenuItem;
    /**
     * Holds every form opened through showMenu; the window radio buttons activate frames through
     * this pane's desktop manager.
     */
    private javax.swing.JDesktopPane desktopPane;
    /**
     * The single session EntityManager created in initComponents and shared by all forms, lookups,
     * reports and maintenance actions opened from this frame.
     */
    private javax.persistence.EntityManager entityManager;
    /**
     * Besides the File menu, login and checkVer use this item's doClick to end the program through
     * its System.exit handler.
     */
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JRadioButtonMenuItem graphiteRadioButtonMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem inventoryAdjustmentMenuItem;
    private javax.swing.JMenu inventoryMenu;
    private javax.swing.JMenuItem inventoryMenuItem;
    private javax.swing.JMenuItem itemListMenuItem;
    private javax.swing.JMenuItem itemMenuItem;
    private javax.swing.JMenuItem itemsSoldToCustomers;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu5;
    private javax.swing.JMenu jMenu6;
    private javax.swing.JMenu jMenu7;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem10;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem4;
    private javax.swing.JMenuItem jMenuItem5;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JMenuItem jMenuItem7;
    private javax.swing.JMenuItem jMenuItem8;
    private javax.swing.JMenuItem jMenuItem9;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItem1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator7;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenu mastersMenu;
    /**
     * Its component order defines the shortcut numbering done by loadShortcuts and the list of
     * top-level menus that setMenuEnabled enables and disables.
     */
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JRadioButtonMenuItem metalRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem mintRadioButtonMenuItem;
    private javax.swing.JMenuItem monthlySalesSummaryMenuItem;
    private javax.swing.JRadioButtonMenuItem nimbusRadioButtonMenuItem;
    private javax.swing.JMenuItem openReportMenuItem;
    private javax.swing.JMenuItem payableMenuItem;
    private javax.swing.JMenuItem payablesMenuItem;
    private javax.swing.JMenuItem pendingOrdreMenuItem;
    private javax.swing.JRadioButtonMenuItem pinkRadioButtonMenuItem;
    private javax.swing.JMenuItem poApprovalMenuItem;
    private javax.swing.JMenuItem pulloutMenuItem;
    private javax.swing.JMenuItem pulloutMenuItem1;
    private javax.swing.JMenuItem purchaseMenuItem;
    private javax.swing.JMenuItem purchaseMenuItem1;
    /**
     * Holds one radio button per open form, added by showMenu and removed when the form is
     * closing.
     */
    private javax.swing.JPanel radioPanel;
    private javax.swing.JMenuItem receivableMenuItem;
    private javax.swing.JMenuItem receivablesMenuItem;
    private javax.swing.JMenuItem receivingMenuItem;
    private javax.swing.JMenuItem receivingTransactionMenuItem;
    private javax.swing.JMenu reportsMenu;
    private javax.swing.JMenuItem retailMenuItem;
    private javax.swing.JMenuItem returnMenuItem;
    private javax.swing.JMenuItem returnToSupplierMenuItem;
    private javax.swing.JMenuItem returnsMenuItem;
    private javax.swing.JMenuItem salesApprovalMenuItem;
    private javax.swing.JMenuItem salesmanMenuItem;
    private javax.swing.JMenuItem salesmanReportMenuItem;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenu settingsMenu;
    private javax.swing.JMenuItem siteMenuItem;
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JMenu skinsMenu;
    private javax.swing.JMenuItem statementMenuItem;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem stockTransferMenuItem;
    private javax.swing.JMenuItem supplierGroupMenuItem;
    private javax.swing.JMenuItem supplierMemoMenuItem;
    private javax.swing.JMenu supplierMenu;
    private javax.swing.JMenuItem supplierMenuItem;
    private javax.swing.JMenuItem synchronizeItemUnitMenu;
    private javax.swing.JMenuItem synchronizeMainMenuItem;
    private javax.swing.JMenuItem synchronizePaymentsMenuItem;
    private javax.swing.JMenuItem synchronizePaymentsMenuItem1;
    private javax.swing.JMenuItem synchronizeSalesMenuItem;
    /**
     * System rows loaded once at startup; checkVer uses the first element as the stored database
     * version.
     */
    private java.util.List<entity.System> systemList;
    private javax.swing.JMenu systemMenu;
    private javax.persistence.Query systemQuery;
    private javax.swing.JMenuItem termsMenuItem;
    private javax.swing.JRadioButtonMenuItem textureRadioButtonMenuItem;
    private javax.swing.JMenuItem transactionTypeMenuItem;
    private javax.swing.JMenu transactionsMenu;
    private javax.swing.JMenuItem unitOfMeasureMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    /**
     * Shows "Not logged in" until a login succeeds, then the user code followed by the user's
     * toString.
     */
    private javax.swing.JLabel userLabel;
    private javax.swing.JMenuItem websiteMenuItem;
    /**
     * Groups the window radio buttons so that only the active form's button is selected.
     */
    private javax.swing.ButtonGroup windowButtonGroup;
    private javax.swing.JMenuItem yearlySalesSummaryMenuItem;
    /**
     * Holds the alwaysOnTop binding; initComponents calls bind() once after all components are
     * built.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
