/*
 * Drives the Retail form for cash sales. enter starts a sale, picks an item through the given
 * button and sets quantity and price on the first row; sale saves it. Because the form assigns the
 * number, the tests find the saved sale by its item through number, then read header and line
 * columns with SQL. Other tests set up a site with stock, a price list unit or an image and check
 * how the form uses them, or edit, delete and print a saved sale.
 */
package form.transaction;

import control.ImageDialog;
import control.ResultSetTable;

import entity.Site;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.Before;
import org.junit.Test;

import static form.transaction.SalesRows.*;
import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Retail: cash sales to the cash customer at the login site numbered RT, with items and charges,
 * a site per line chosen from the stock-by-site table, prices, edit, delete and the printouts.
 */
public class RetailEntryTest {

    private RetailEntry form;
    private String item;

    @Before
    public void setUp() throws Exception {
        login();
        // A fresh item for each test, so queries by item code find only this test's lines.
        item = item(120);
        form = open(new RetailEntry(), "Retail");
    }

    /** New sale with the item (picked with the button) at the quantity and price; not saved. */
    private void enter(String button, String key, double quantity, double price) throws Exception {
        click(form, "addButton");
        pick(key);
        click(form, button);
        // Column 4 is quantity and column 6 is price.
        cell(form, "withdrawalTable", quantity, 0, 4);
        cell(form, "withdrawalTable", price, 0, 6);
    }

    private String sale() throws Exception {
        enter("addItemButton", item, 2, 50);
        click(form, "saveButton");
        // With quantity 2 at 50, the saved line Amount is 100.
        return number(item);
    }

    private String number(String item) throws Exception {
        // Returns the newest line of the item by WithdrawalID, or null when the item has no saved
        // line.
        return (String) sql("SELECT WithdrawalNo FROM withdrawal WHERE ItemCode = ? ORDER BY WithdrawalID DESC LIMIT 1", item);
    }

    private Object header(String column, String number) throws Exception {
        // The column name is pasted into the SQL text, so only the tests' own constant names are
        // passed in.
        return sql("SELECT " + column + " FROM withdrawalsummary WHERE WithdrawalNo = ?", number);
    }

    @Test
    public void newSaleGoesToTheCashCustomerAtTheLoginSite() throws Exception {
        String number = sale();
        assertTrue(number, number.startsWith("RT01-"));
        // The cash sale's header holds customer "C-0000", term CASH, type Retail and the login
        // site 01.
        assertEquals("C-0000", header("CustomerCode", number));
        assertEquals("CASH", header("TermCode", number));
        assertEquals("Retail", header("TypeCode", number));
        assertEquals("01", header("SiteCode", number));
        assertEquals(100.0, sql("SELECT Amount FROM withdrawal WHERE WithdrawalNo = ?", number));
    }

    @Test
    public void chargeIsAdded() throws Exception {
        String charge = item(30, 0);
        enter("addChargesButton", charge, 1, 30);
        click(form, "saveButton");
        // 1 at 30 gives an Amount of 30.
        assertEquals(30.0, sql("SELECT Amount FROM withdrawal WHERE ItemCode = ?", charge));
    }

    @Test
    public void lineSiteIsChosenFromTheStockBySite() throws Exception {
        // A new site with a unique code gets 7 of the item, so the stock-by-site table has a row
        // for it.
        final String site = unique("R");
        sql("INSERT INTO site (SiteCode, SiteName, Status, CreatedID, CreatedDate) VALUES (?, 'Retail test', 'A', 'admin', NOW())", site);
        try {
            stock(item, site, 7);
            enter("addItemButton", item, 2, 50);
            select(form, "withdrawalTable", 1);
            final ResultSetTable stock = get(form, "inventoryTable");
            assertTrue(select(form, "inventoryTable", site));
            // Column 2 of the stock table holds the quantity at the selected site.
            assertEquals(7.0, ((Number) stock.getValueAt(stock.getSelectedRow(), 2)).doubleValue(), 0);
            onEdt(new Runnable() {
                public void run() {
                    Rectangle r = stock.getCellRect(stock.getSelectedRow(), 0, true);
                    // A mouse-released event with a click count of 2 on column 0 of the selected
                    // stock row acts as a double click, and that sets the site on the line.
                    stock.dispatchEvent(new MouseEvent(stock, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false));
                }
            });
            click(form, "saveButton");
            // The saved line carries the chosen site in SiteCodeDetail.
            assertEquals(site, sql("SELECT SiteCodeDetail FROM withdrawal WHERE WithdrawalNo = ?", number(item)));
        } finally {
            // The site row is deleted and its Site entity is evicted from the JPA shared cache, so
            // later tests do not find a site that no longer exists in the database.
            sql("DELETE FROM site WHERE SiteCode = ?", site);
            form.getBaseEntityManager().getEntityManagerFactory().getCache().evict(Site.class, site);
        }
    }

    @Test
    public void removedItemIsNotSaved() throws Exception {
        String other = item(10);
        click(form, "addButton");
        pick(item, other);
        click(form, "addItemButton");
        // The second line is selected and removed before the remaining first line gets quantity 1.
        select(form, "withdrawalTable", 2);
        click(form, "deleteDetailButton");
        cell(form, "withdrawalTable", 1.0, 0, 4);
        click(form, "saveButton");
        // Which item remains depends on row order, so the number is looked up by either item; the
        // sale must hold exactly one line.
        String number = number(item) != null ? number(item) : number(other);
        assertEquals(1L, sql("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?", number));
    }

    @Test
    public void priceListSetsThePriceOfTheLine() throws Exception {
        // A PCS price list unit at 75 with conversion 1.
        sql("INSERT INTO itemunit (ItemCode, UnitOfMeasureCode, Conversion, Price, Net, Discount, Special, CreatedID, CreatedDate) VALUES (?, 'PCS', 1, 75, 75, '', 0, 'admin', NOW())", item);
        Object unit = sql("SELECT ItemUnitID FROM itemunit WHERE ItemCode = ?", item);
        click(form, "addButton");
        pick(item);
        click(form, "addItemButton");
        cell(form, "withdrawalTable", 2.0, 0, 4);
        select(form, "withdrawalTable", 1);
        // The unit id is picked before pricesButton is clicked for the selected line, so 2 × 75
        // gives an Amount of 150.
        pick(unit);
        click(form, "pricesButton");
        click(form, "saveButton");
        assertEquals(75.0, sql("SELECT Price FROM withdrawal WHERE ItemCode = ?", item));
        assertEquals(150.0, sql("SELECT Amount FROM withdrawal WHERE ItemCode = ?", item));
    }

    @Test
    public void itemImageIsShown() throws Exception {
        image(item);
        enter("addItemButton", item, 1, 50);
        select(form, "withdrawalTable", 1);
        // A one-element array lets the anonymous handler report its result back to the test.
        final boolean[] shown = {false};
        // The handler is registered before the click that shows the dialog. It checks that the
        // label's icon is 20 wide, then disposes the dialog.
        whenShown(ImageDialog.class, new WindowAction<ImageDialog>() {
            public void run(ImageDialog dialog) {
                shown[0] = find(dialog, JLabel.class).getIcon().getIconWidth() == 20;
                dialog.dispose();
            }
        });
        click(form, "showImageButton");
        assertTrue(shown[0]);
        // The sale was never saved, so cancelling leaves nothing behind.
        click(form, "cancelButton");
    }

    @Test
    public void editedSaleIsSaved() throws Exception {
        String number = sale();
        click(form, "editButton");
        // Quantity 3 at the saved price of 50 gives 150.
        cell(form, "withdrawalTable", 3.0, 0, 4);
        click(form, "saveButton");
        assertEquals(150.0, sql("SELECT Amount FROM withdrawal WHERE WithdrawalNo = ?", number));
    }

    @Test
    public void deleteCancelsTheSaleAndDropsItsLines() throws Exception {
        String number = sale();
        click(form, "deleteButton");
        // Deleting keeps the header with status C but removes every line.
        assertEquals("C", header("Status", number));
        assertEquals(0L, sql("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ?", number));
    }

    @Test
    public void printShowsTheSlipAndTheInvoice() throws Exception {
        String number = sale();
        click(form, "printButton");
        StringBuilder names = new StringBuilder();
        // Two reports are shown. Their names are gathered so the check below holds whichever order
        // they come in.
        for (int i = 0; i < 2; i++) {
            JasperPrint print = shownReport();
            assertTrue(text(print), text(print).contains(number) && text(print).contains("100.00"));
            names.append(print.getName()).append(' ');
        }
        assertTrue(names.toString(), names.toString().contains("WarehouseSlip") && names.toString().contains("SalesInvoice"));
        // The print is counted on the header in RetailPrint.
        assertEquals(1, header("RetailPrint", number));
    }
}
