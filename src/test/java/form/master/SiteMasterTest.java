/*
 * Creates one item before each test and opens the Site form. The test then checks that saving a
 * new site gives one itemsite row per item with no duplicates, and that deleting the site removes
 * those rows. tearDown clears itemsite first, then the site and the item, so the rows that refer
 * to them go before them.
 */
package form.master;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * SiteMaster as System > Site opens it: a site added through SitePanel is saved with an Itemsite
 * row for every item, and deleted with them.
 */
public class SiteMasterTest {

    private SiteMaster form;
    /**
     * Both codes are fixed per test instance and shared by setUp, the test and tearDown.
     */
    private final String code = unique("ST");
    private final String item = unique("STI");

    @Before
    public void setUp() throws Exception {
        login();
        sql("INSERT INTO item (ItemCode, ItemDesc, Status, type, CreatedID, CreatedDate) VALUES (?, 'Site test item', 'A', 'I', 'admin', NOW())", item);
        form = open(new SiteMaster(), "Site");
    }

    @After
    public void tearDown() throws Exception {
        // Removes rows for the test site and for the test item in one statement, including any
        // rows made for the item under other sites.
        sql("DELETE FROM itemsite WHERE SiteCode = ? OR ItemCode = ?", code, item);
        sql("DELETE FROM site WHERE SiteCode = ?", code);
        sql("DELETE FROM item WHERE ItemCode = ?", item);
    }

    private void type(String field, final String text) throws Exception {
        final JTextField f = get(get(form, "sitePanel"), field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    /**
     * The value of COUNT(*) comes back as a Number of unspecified type, so it is widened to long.
     */
    private long count(String sql, Object... params) throws Exception {
        return ((Number) sql(sql, params)).longValue();
    }

    @Test
    public void addedSiteGetsARowForEveryItemAndADeletedSiteTakesThemAlong() throws Exception {
        click(form, "addButton");
        type("siteCodeField", code);
        type("siteNameField", "Branch " + code);
        // Counted before the save, because the save is what creates one itemsite row per item.
        long items = count("SELECT COUNT(*) FROM item");
        click(form, "saveButton");
        assertEquals("Branch " + code, sql("SELECT SiteName FROM site WHERE SiteCode = ?", code));
        assertEquals(1, count("SELECT COUNT(*) FROM itemsite WHERE SiteCode = ? AND ItemCode = ?", code, item));
        // Other tests may add items meanwhile; every item counted before the save has its row.
        assertTrue(count("SELECT COUNT(*) FROM itemsite WHERE SiteCode = ?", code) >= items);
        // Counts item codes that appear more than once for this site; zero means no item got two
        // rows.
        assertEquals(0, count("SELECT COUNT(*) FROM (SELECT ItemCode FROM itemsite WHERE SiteCode = ? GROUP BY ItemCode HAVING COUNT(*) > 1) d", code));

        click(form, "deleteButton");
        assertNull(sql("SELECT SiteCode FROM site WHERE SiteCode = ?", code));
        assertEquals(0, count("SELECT COUNT(*) FROM itemsite WHERE SiteCode = ?", code));
    }
}
