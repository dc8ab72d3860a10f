/*
 * Tests two services of the base transaction form, document number series and raw SQL result sets,
 * through a minimal subclass wired to the test's entity manager. setUp logs in and builds a fresh
 * subclass before each test, so no form state carries over between tests.
 */
package form.transaction;

import java.sql.ResultSet;
import java.util.Date;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * Document numbering and the base form's result sets.
 */
public class BaseTransactionTest {

    /** A bare transaction form on the test's entity manager. */
    private static class Probe extends BaseTransaction {
        Probe(EntityManager em) {
            setBaseEntityManager(em);
        }

        /**
         * rows only forwards to getResultSet, so the tests can run SQL through the form directly.
         */
        ResultSet rows(String sql) {
            return getResultSet(sql);
        }
    }

    private Probe form;
    private EntityManager em;

    @Before
    public void setUp() {
        login();
        em = em();
        form = new Probe(em);
    }

    /**
     * Each number is generated between a begin and a commit on the test's own manager.
     */
    private String next(String prefix, String site, Date date) {
        em.getTransaction().begin();
        String number = form.generateTransactionSeries(prefix, site, date);
        em.getTransaction().commit();
        return number;
    }

    @Test
    public void seriesAreConsecutivePerPrefixAndSite() {
        String prefix = unique("T");
        Date date = new Date();
        String first = next(prefix, "01", date);
        assertTrue(first.startsWith(prefix));
        // The last five characters are the running number. Dropping them leaves the part shared by
        // every number with this prefix, site and date. The 01 series goes 00001, then 00002, then
        // 00003 after site 02 has taken its own 00001.
        String key = first.substring(0, first.length() - 5);
        assertEquals(key + "00001", first);
        assertEquals(key + "00002", next(prefix, "01", date));
        String other = next(prefix, "02", date);
        assertTrue(other.startsWith(prefix + "02-"));
        assertTrue(other.endsWith("00001"));
        assertEquals(key + "00003", next(prefix, "01", date));
    }

    @Test
    public void resultSetOutlivesItsOwnTransaction() throws Exception {
        ResultSet rs = form.rows("SELECT CustomerCode 'Code', CustomerName 'Name' FROM customer WHERE CustomerCode = 'C-0000'");
        // Asserting that no transaction is active and then reading rows shows the result set is
        // still usable after the call's own work has ended.
        assertFalse(em.getTransaction().isActive());
        assertTrue(rs.next());
        assertEquals("C-0000", rs.getString(1));
        assertEquals("Name", rs.getMetaData().getColumnLabel(2));

        em.getTransaction().begin();
        form.rows("SELECT 1");
        assertTrue("a caller's transaction stays open", em.getTransaction().isActive());
        em.getTransaction().rollback();
    }
}
