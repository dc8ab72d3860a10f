/*
 * Synchronises a local database (persistence unit "PU") with a main database ("remotePU") through
 * JPA on EclipseLink. The four document kinds (withdrawals, purchasing, receiving and transfers)
 * move both ways. Each of their methods first downloads the summaries that main has not marked
 * sent, then uploads the local summaries not yet sent. Each copied summary is flagged sent on both
 * sides, so later runs skip it. Reference tables such as items, customers and suppliers flow only
 * from main to local, by merge. deleteTempReceiving removes the local receiving lines that
 * receiving tags through their Temp column, so it only finds lines tagged by an earlier receiving
 * run.
 */
package common;

import entity.Area;
import entity.Customer;
import entity.Customergroup;
import entity.Item;
import entity.Itemgroup;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Salesman;
import entity.Series;
import entity.Site;
import entity.Supplier;
import entity.Suppliergroup;
import entity.Terms;
import entity.Transactiontype;
import entity.Transfer;
import entity.Transfersummary;
import entity.Unitofmeasure;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;

/**
 * Holds only static methods with no shared fields. Every call opens new entity manager factories,
 * so calls can run in any order without depending on one another's state.
 */
public class DataSync {

    /**
     * Copies withdrawal summaries and their withdrawal lines from main to local and then from
     * local to main. A summary is picked up only while its sent flag is false. Any exception stops
     * the whole method and is printed with a "SALES" prefix. Summaries handled before the failure
     * stay committed on both sides.
     */
    public static void sales() {
        System.out.println("downloading to local");
        try {
            // Local and main each get their own entity manager. Objects loaded through one are
            // written through the other, so a row read from main is inserted locally as a new
            // entity.
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();
            // Only unsent summaries are fetched. The refresh hint makes EclipseLink rebuild the
            // results from the database instead of returning cached instances, so sent flags set
            // by another process are seen.
            Query withdrawalsummaryQuery = remoteEntityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.sent = false");
            withdrawalsummaryQuery.setHint("eclipselink.refresh", "true");
            List<Withdrawalsummary> withdrawalsummaryList = withdrawalsummaryQuery.getResultList();

            for (Withdrawalsummary withdrawalsummary : withdrawalsummaryList) {
                // The summary number is the key for three things: the target-side deletes, the
                // later find that flags the source copy, and the link from each line to its
                // summary.
                String remove = withdrawalsummary.getWithdrawalNo();
                // With a null number, the deletes are skipped and the summary goes straight to the
                // persist below.
                if (remove != null) {
                    // The JPA transaction is begun before unwrapping, so EclipseLink has a live
                    // connection to hand out for the plain SQL deletes.
                    localEntityManager.getTransaction().begin();
                    Connection conn = localEntityManager.unwrap(Connection.class);
                    // Any copy already on the target side with this number is removed, detail
                    // lines first and then the summary row. Re-sending a summary that was copied
                    // before therefore replaces it instead of adding a second copy. Example: if
                    // local already holds withdrawal W1 with three lines, all four rows go before
                    // W1 is written again.
                    PreparedStatement stmt = conn.prepareStatement("DELETE FROM withdrawal WHERE WithdrawalNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt = conn.prepareStatement("DELETE FROM withdrawalsummary WHERE WithdrawalNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    // The deletes are committed directly on the JDBC connection, which makes them
                    // final before the persist below. The rollback then ends the JPA transaction
                    // that was opened only to obtain that connection.
                    stmt.getConnection().commit();
                    localEntityManager.getTransaction().rollback();
                }

                // The summary is written to local already flagged sent. Because of that flag, the
                // upload query later in this method does not send it back to main.
                localEntityManager.getTransaction().begin();
                withdrawalsummary.setSent(true);
                localEntityManager.persist(withdrawalsummary);
                // Each line's ID is cleared before the commit flushes it to local, so the IDs read
                // from main are not the ones written. The lines are reached through the summary's
                // list, so whether they are stored depends on how that relationship is mapped.
                for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                    withdrawal.setWithdrawalID(null);
                }
                localEntityManager.getTransaction().commit();

                // Clearing detaches every entity main's manager loaded, including the rest of the
                // list still being looped over. The find below therefore loads a fresh managed
                // copy to flag. The in-memory setSent(true) made earlier on the loop object is
                // never written to main; only this update is.
                remoteEntityManager.clear();
                remoteEntityManager.getTransaction().begin();
                // This looks main's summary up by the same number used for the deletes. A null
                // number here passes a null key to find.
                Withdrawalsummary w = remoteEntityManager.find(Withdrawalsummary.class, remove);
                w.setSent(true);
                remoteEntityManager.getTransaction().commit();
            }

            // local to main
            System.out.println("uploading to main");
            // The same query is now run on local for the upload. Summaries just downloaded were
            // stored with sent true, so only rows created or changed locally and still unsent come
            // back.
            withdrawalsummaryQuery = localEntityManager.createQuery("SELECT w FROM Withdrawalsummary w WHERE w.sent = false");
            withdrawalsummaryQuery.setHint("eclipselink.refresh", "true");
            withdrawalsummaryList = withdrawalsummaryQuery.getResultList();

            for (Withdrawalsummary withdrawalsummary : withdrawalsummaryList) {
                String remove = withdrawalsummary.getWithdrawalNo();
                if (remove != null) {
                    // This mirrors the download step with the roles swapped: main's copies with
                    // this number are deleted, detail lines first, over main's JDBC connection.
                    remoteEntityManager.getTransaction().begin();
                    Connection conn = remoteEntityManager.unwrap(Connection.class);
                    PreparedStatement stmt = conn.prepareStatement("DELETE FROM withdrawal WHERE WithdrawalNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt = conn.prepareStatement("DELETE FROM withdrawalsummary WHERE WithdrawalNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt.getConnection().commit();
                    remoteEntityManager.getTransaction().rollback();
                }

                // The local summary is inserted into main already flagged sent, and its lines lose
                // their local IDs before the commit.
                remoteEntityManager.getTransaction().begin();
                withdrawalsummary.setSent(true);
                remoteEntityManager.persist(withdrawalsummary);
                for (Withdrawal withdrawal : withdrawalsummary.getWithdrawalList()) {
                    withdrawal.setWithdrawalID(null);
                }
                remoteEntityManager.getTransaction().commit();

                // Clearing the local manager detaches the uploaded list, so the find below loads a
                // managed local copy and its sent flag is committed.
                localEntityManager.clear();
                localEntityManager.getTransaction().begin();
                Withdrawalsummary w = localEntityManager.find(Withdrawalsummary.class, remove);
                w.setSent(true);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            // Only the message is printed. The stack trace and the summary being processed are not
            // reported.
            System.out.println("SALES - " + e.getMessage());
        }
    }

    /**
     * Gives purchasing summaries and their purchasing lines the same two-way exchange as sales.
     * First main's unsent summaries replace any local copy with the same number, then local unsent
     * summaries replace main's copy. Each is flagged sent on both sides. The first exception ends
     * the run, and earlier summaries stay committed.
     */
    public static void purchase() {
        try {
            System.out.println("downloading to purchase");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();
            Query purchasingsummaryQuery = remoteEntityManager.createQuery("SELECT p FROM Purchasingsummary p WHERE p.sent = false");
            purchasingsummaryQuery.setHint("eclipselink.refresh", "true");
            List<Purchasingsummary> purchasingsummaryList = purchasingsummaryQuery.getResultList();

            for (Purchasingsummary purchasingsummary : purchasingsummaryList) {
                String remove = purchasingsummary.getPurchasingNo();
                // A null PurchasingNo skips the delete of existing copies and goes straight to the
                // insert.
                if (remove != null) {
                    localEntityManager.getTransaction().begin();
                    Connection conn = localEntityManager.unwrap(Connection.class);
                    // Lines go before the summary row, so the target has no leftover copy of this
                    // purchase when the fresh one is persisted.
                    PreparedStatement stmt = conn.prepareStatement("DELETE FROM purchasing WHERE PurchasingNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt = conn.prepareStatement("DELETE FROM purchasingsummary WHERE PurchasingNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    // The deletes are committed on the connection, and the rollback only closes
                    // the JPA transaction begun to reach it.
                    stmt.getConnection().commit();
                    localEntityManager.getTransaction().rollback();
                }

                localEntityManager.getTransaction().begin();
                purchasingsummary.setSent(true);
                localEntityManager.persist(purchasingsummary);
                // The purchasing lines drop the IDs they had on main before the local commit.
                for (Purchasing purchasing : purchasingsummary.getPurchasingList()) {
                    purchasing.setPurchasingID(null);
                }
                localEntityManager.getTransaction().commit();

                // Detaching everything here lets find return a managed main copy. The earlier
                // setSent on the loop object is discarded, and this update is the one committed on
                // main.
                remoteEntityManager.clear();
                remoteEntityManager.getTransaction().begin();
                Purchasingsummary p = remoteEntityManager.find(Purchasingsummary.class, remove);
                p.setSent(true);
                remoteEntityManager.getTransaction().commit();
            }

            // local to main
            System.out.println("uploading to main");
            // The upload skips purchases that were just downloaded, because they were stored
            // locally with sent already true.
            purchasingsummaryQuery = localEntityManager.createQuery("SELECT p FROM Purchasingsummary p WHERE p.sent = false");
            purchasingsummaryQuery.setHint("eclipselink.refresh", "true");
            purchasingsummaryList = purchasingsummaryQuery.getResultList();

            for (Purchasingsummary purchasingsummary : purchasingsummaryList) {
                String remove = purchasingsummary.getPurchasingNo();
                if (remove != null) {
                    remoteEntityManager.getTransaction().begin();
                    Connection conn = remoteEntityManager.unwrap(Connection.class);
                    PreparedStatement stmt = conn.prepareStatement("DELETE FROM purchasing WHERE PurchasingNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt = conn.prepareStatement("DELETE FROM purchasingsummary WHERE PurchasingNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt.getConnection().commit();
                    remoteEntityManager.getTransaction().rollback();
                }

                // Main receives the local purchase flagged sent, with the IDs on its lines
                // cleared.
                remoteEntityManager.getTransaction().begin();
                purchasingsummary.setSent(true);
                remoteEntityManager.persist(purchasingsummary);
                for (Purchasing purchasing : purchasingsummary.getPurchasingList()) {
                    purchasing.setPurchasingID(null);
                }
                remoteEntityManager.getTransaction().commit();

                // The local copy is flagged sent through a freshly found instance once the context
                // is cleared.
                localEntityManager.clear();
                localEntityManager.getTransaction().begin();
                Purchasingsummary p = localEntityManager.find(Purchasingsummary.class, remove);
                p.setSent(true);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("Purchasing - " + e.getMessage());
        }
    }

    /**
     * Exchanges receiving summaries and receiving lines in both directions, like sales. On
     * download only, a line that points at a purchasing line is changed before it is stored: its
     * purchasing link is dropped and its receiving number is copied into Temp. deleteTempReceiving
     * later uses that Temp value to find such lines.
     */
    public static void receiving() {
        try {
            System.out.println("downloading to receiving");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();
            Query receivingsummaryQuery = remoteEntityManager.createQuery("SELECT r FROM Receivingsummary r WHERE r.sent = false");
            receivingsummaryQuery.setHint("eclipselink.refresh", "true");
            List<Receivingsummary> receivingsummaryList = receivingsummaryQuery.getResultList();

            for (Receivingsummary receivingsummary : receivingsummaryList) {
                String remove = receivingsummary.getReceivingNo();
                // When ReceivingNo is non-null, the local receiving lines and summary with that
                // number are removed before the downloaded copy is inserted.
                if (remove != null) {
                    localEntityManager.getTransaction().begin();
                    Connection conn = localEntityManager.unwrap(Connection.class);
                    PreparedStatement stmt = conn.prepareStatement("DELETE FROM receiving WHERE ReceivingNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt = conn.prepareStatement("DELETE FROM receivingsummary WHERE ReceivingNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    // The connection-level commit makes the deletes final, and the rollback closes
                    // the JPA transaction that was opened only to reach the connection.
                    stmt.getConnection().commit();
                    localEntityManager.getTransaction().rollback();
                }

                localEntityManager.getTransaction().begin();
                receivingsummary.setSent(true);
                localEntityManager.persist(receivingsummary);
                for (Receiving receiving : receivingsummary.getReceivingList()) {
                    // Only lines linked to a purchasing line are tagged. Their Temp takes the
                    // number read through the line's ReceivingNo reference, and the link is
                    // cleared. Example: a line of receipt R5 tied to a purchasing line is stored
                    // locally with Temp R5 and no purchasing link. A line of R5 without such a
                    // link keeps Temp unchanged.
                    if (receiving.getPurchasingID() != null) {
                        receiving.setTemp(receiving.getReceivingNo().getReceivingNo());
                        receiving.setPurchasingID(null);
                    }
                    // Every line, tagged or not, drops the ID it had on main.
                    receiving.setReceivingID(null);
                }
                localEntityManager.getTransaction().commit();

                // Clearing detaches the downloaded list, so find loads main's summary afresh to
                // flag it sent.
                remoteEntityManager.clear();
                remoteEntityManager.getTransaction().begin();
                Receivingsummary r = remoteEntityManager.find(Receivingsummary.class, remove);
                r.setSent(true);
                remoteEntityManager.getTransaction().commit();
            }

            // local to main
            System.out.println("uploading to main");
            // Receivings downloaded above are stored with sent true, so they are not picked up
            // again here.
            receivingsummaryQuery = localEntityManager.createQuery("SELECT r FROM Receivingsummary r WHERE r.sent = false");
            receivingsummaryQuery.setHint("eclipselink.refresh", "true");
            receivingsummaryList = receivingsummaryQuery.getResultList();

            for (Receivingsummary receivingsummary : receivingsummaryList) {
                String remove = receivingsummary.getReceivingNo();
                if (remove != null) {
                    // The upload deletes main's copy by number over main's connection, lines
                    // first, then the summary.
                    remoteEntityManager.getTransaction().begin();
                    Connection conn = remoteEntityManager.unwrap(Connection.class);
                    PreparedStatement stmt = conn.prepareStatement("DELETE FROM receiving WHERE ReceivingNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt = conn.prepareStatement("DELETE FROM receivingsummary WHERE ReceivingNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt.getConnection().commit();
                    remoteEntityManager.getTransaction().rollback();
                }

                remoteEntityManager.getTransaction().begin();
                receivingsummary.setSent(true);
                remoteEntityManager.persist(receivingsummary);
                // Unlike the download, the upload keeps each line's purchasing link and Temp value
                // and only clears the ID.
                for (Receiving receiving : receivingsummary.getReceivingList()) {
                    receiving.setReceivingID(null);
                }
                remoteEntityManager.getTransaction().commit();

                // The local summary is re-read after clearing the context and flagged sent, so the
                // next run's upload skips it.
                localEntityManager.clear();
                localEntityManager.getTransaction().begin();
                Receivingsummary r = localEntityManager.find(Receivingsummary.class, remove);
                r.setSent(true);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("Receiving - " + e.getMessage());
        }
    }

    /**
     * Exchanges transfer summaries and transfer lines both ways using the same delete, insert and
     * flag sequence as sales. No message is printed before the download half starts.
     */
    public static void transfer() {
        try {
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();
            Query transfersummaryQuery = remoteEntityManager.createQuery("SELECT t FROM Transfersummary t WHERE t.sent = false");
            transfersummaryQuery.setHint("eclipselink.refresh", "true");
            List<Transfersummary> transfersummaryList = transfersummaryQuery.getResultList();

            for (Transfersummary transfersummary : transfersummaryList) {
                String remove = transfersummary.getTransferNo();
                // If TransferNo is present, local transfer lines and the summary with that number
                // are deleted before the insert.
                if (remove != null) {
                    localEntityManager.getTransaction().begin();
                    Connection conn = localEntityManager.unwrap(Connection.class);
                    PreparedStatement stmt = conn.prepareStatement("DELETE FROM transfer WHERE TransferNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt = conn.prepareStatement("DELETE FROM transfersummary WHERE TransferNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    // The deletes are committed through the JDBC connection, and the rollback ends
                    // the JPA transaction used to obtain it.
                    stmt.getConnection().commit();
                    localEntityManager.getTransaction().rollback();
                }

                localEntityManager.getTransaction().begin();
                transfersummary.setSent(true);
                localEntityManager.persist(transfersummary);
                // Transfer lines lose the IDs they carried from main before the local commit.
                for (Transfer transfer : transfersummary.getTransferList()) {
                    transfer.setTransferID(null);
                }
                localEntityManager.getTransaction().commit();

                // After clearing, find gives a managed main copy whose sent flag is what actually
                // reaches main.
                remoteEntityManager.clear();
                remoteEntityManager.getTransaction().begin();
                Transfersummary t = remoteEntityManager.find(Transfersummary.class, remove);
                t.setSent(true);
                remoteEntityManager.getTransaction().commit();
            }

            // local to main
            System.out.println("uploading to main");
            // Only transfers still unsent locally are uploaded, which excludes the ones just
            // downloaded.
            transfersummaryQuery = localEntityManager.createQuery("SELECT t FROM Transfersummary t WHERE t.sent = false");
            transfersummaryQuery.setHint("eclipselink.refresh", "true");
            transfersummaryList = transfersummaryQuery.getResultList();

            for (Transfersummary transfersummary : transfersummaryList) {
                String remove = transfersummary.getTransferNo();
                if (remove != null) {
                    // Main's existing copy of this transfer number is removed, lines before
                    // summary, before the local version is inserted.
                    remoteEntityManager.getTransaction().begin();
                    Connection conn = remoteEntityManager.unwrap(Connection.class);
                    PreparedStatement stmt = conn.prepareStatement("DELETE FROM transfer WHERE TransferNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt = conn.prepareStatement("DELETE FROM transfersummary WHERE TransferNo = ?");
                    stmt.setString(1, remove);
                    stmt.executeUpdate();
                    stmt.getConnection().commit();
                    remoteEntityManager.getTransaction().rollback();
                }

                // The transfer goes to main flagged sent, with the line IDs cleared before the
                // commit.
                remoteEntityManager.getTransaction().begin();
                transfersummary.setSent(true);
                remoteEntityManager.persist(transfersummary);
                for (Transfer transfer : transfersummary.getTransferList()) {
                    transfer.setTransferID(null);
                }
                remoteEntityManager.getTransaction().commit();

                // The local context is cleared so the local summary is re-read and its sent flag
                // committed.
                localEntityManager.clear();
                localEntityManager.getTransaction().begin();
                Transfersummary t = localEntityManager.find(Transfersummary.class, remove);
                t.setSent(true);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("Transfer - " + e.getMessage());
        }
    }

    /**
     * Works on local only. The statement deletes receiving lines whose ReceivingNo column equals
     * their own Temp column, which compares two columns of the same row. Lines tagged by
     * receiving's download match that test; lines whose Temp holds no equal value are left.
     */
    public static void deleteTempReceiving() {
        try {
            System.out.println("deleting from receiving");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            // A JPA transaction is opened so the entity manager can hand over its connection. The
            // delete is then committed on that connection, and the rollback only closes the JPA
            // transaction.
            localEntityManager.getTransaction().begin();
            Connection conn = localEntityManager.unwrap(Connection.class);
            Statement stmt = conn.createStatement();
            // Because Temp is unquoted, it is read as a column name, not as text.
            stmt.executeUpdate("DELETE FROM receiving WHERE ReceivingNo = Temp");
            stmt.getConnection().commit();
            localEntityManager.getTransaction().rollback();
        } catch (Exception e) {
        }
    }

    /**
     * Copies every Item row from main into local, with no sent flag or filter. Each row is merged
     * in its own transaction, so a failure on one row prints "ITEM" and skips the rest. Rows
     * already committed stay.
     */
    public static void item() {
        try {
            System.out.println("downloading item");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query itemQuery = remoteEntityManager.createQuery("SELECT i FROM Item i");
            List<Item> itemList = itemQuery.getResultList();

            for (Item item : itemList) {
                localEntityManager.getTransaction().begin();
                // merge inserts the item if local has no row with its ID, and otherwise overwrites
                // the local row with main's values. Local rows that no longer exist on main are
                // kept.
                localEntityManager.merge(item);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("ITEM - " + e.getMessage());
        }
    }

    /**
     * Copies all Customer rows from main into local by merge. Each row gets its own commit, and
     * the first exception ends the loop.
     */
    public static void customer() {
        try {
            System.out.println("customer");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query itemQuery = remoteEntityManager.createQuery("SELECT c FROM Customer c");
            List<Customer> customerList = itemQuery.getResultList();

            for (Customer customer : customerList) {
                localEntityManager.getTransaction().begin();
                // An existing local customer with the same ID is updated in place, and a new ID is
                // inserted.
                localEntityManager.merge(customer);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("Customer - " + e.getMessage());
        }
    }

    /**
     * Copies all Supplier rows from main to local, one merge and commit per row. Rows after a
     * failing one are not attempted.
     */
    public static void supplier() {
        try {
            System.out.println("supplier");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query supplierQuery = remoteEntityManager.createQuery("SELECT s FROM Supplier s");
            List<Supplier> supplierList = supplierQuery.getResultList();

            for (Supplier supplier : supplierList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(supplier);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("SUPPLIER - " + e.getMessage());
        }
    }

    /**
     * Copies all Terms rows from main to local by per-row merge. Errors are printed with a "Terms"
     * prefix and stop the loop.
     */
    public static void terms() {
        try {
            System.out.println("terms");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query termsQuery = remoteEntityManager.createQuery("SELECT t FROM Terms t");
            List<Terms> termsList = termsQuery.getResultList();

            for (Terms terms : termsList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(terms);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("Terms - " + e.getMessage());
        }
    }

    /**
     * Copies all Itemgroup rows from main into local, merging and committing one at a time.
     */
    public static void itemGroup() {
        try {
            System.out.println("downloading itemgroup");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query itemQuery = remoteEntityManager.createQuery("SELECT i FROM Itemgroup i");
            List<Itemgroup> itemList = itemQuery.getResultList();

            for (Itemgroup item : itemList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(item);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("ITEMGROUP - " + e.getMessage());
        }
    }

    /**
     * Copies every Unitofmeasure row from main to local by merge. Each row commits separately, so
     * a partial run keeps the rows done before the error.
     */
    public static void uom() {
        try {
            System.out.println("downloading uom");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query itemQuery = remoteEntityManager.createQuery("SELECT u FROM Unitofmeasure u");
            List<Unitofmeasure> itemList = itemQuery.getResultList();

            for (Unitofmeasure item : itemList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(item);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("UOM - " + e.getMessage());
        }
    }

    /**
     * Copies all Suppliergroup rows from main to local, one merge per transaction.
     */
    public static void suppliergroup() {
        try {
            System.out.println("downloading suppliergroup");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query supplierQuery = remoteEntityManager.createQuery("SELECT s FROM Suppliergroup s");
            List<Suppliergroup> supplierList = supplierQuery.getResultList();

            for (Suppliergroup supplier : supplierList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(supplier);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("SUPPLIERGROUP - " + e.getMessage());
        }
    }

    /**
     * Copies all Customergroup rows from main into local by per-row merge. The first error ends
     * the loop.
     */
    public static void customergroup() {
        try {
            System.out.println("downloading customergroup");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query supplierQuery = remoteEntityManager.createQuery("SELECT c FROM Customergroup c");
            List<Customergroup> supplierList = supplierQuery.getResultList();

            for (Customergroup supplier : supplierList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(supplier);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("CustomerGROUP - " + e.getMessage());
        }
    }

    /**
     * Copies all Salesman rows from main to local, merging and committing each row separately.
     */
    public static void salesman() {
        try {
            System.out.println("downloading salesman");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query supplierQuery = remoteEntityManager.createQuery("SELECT s FROM Salesman s");
            List<Salesman> supplierList = supplierQuery.getResultList();

            for (Salesman supplier : supplierList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(supplier);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("Salesman - " + e.getMessage());
        }
    }

    /**
     * Copies all Series rows from main to local by merge, one transaction per row.
     */
    public static void series() {
        try {
            System.out.println("downloading series");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query supplierQuery = remoteEntityManager.createQuery("SELECT s FROM Series s");
            List<Series> supplierList = supplierQuery.getResultList();

            for (Series supplier : supplierList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(supplier);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("Series - " + e.getMessage());
        }
    }

    /**
     * Despite its name, this reads Area rows from main and merges each into local, with the error
     * prefix "Company".
     */
    public static void company() {
        try {
            System.out.println("downloading company");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query supplierQuery = remoteEntityManager.createQuery("SELECT a FROM Area a");
            List<Area> supplierList = supplierQuery.getResultList();

            for (Area supplier : supplierList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(supplier);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("Company - " + e.getMessage());
        }
    }

    /**
     * Copies all Site rows from main to local by per-row merge. Its error message also uses the
     * "Company" prefix.
     */
    public static void site() {
        try {
            System.out.println("downloading site");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query supplierQuery = remoteEntityManager.createQuery("SELECT s FROM Site s");
            List<Site> supplierList = supplierQuery.getResultList();

            for (Site supplier : supplierList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(supplier);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("Company - " + e.getMessage());
        }
    }

    /**
     * Copies every Transactiontype row from main into local by merge. Each row commits separately,
     * and the first exception stops the loop.
     */
    public static void transactiontype() {
        try {
            System.out.println("downloading transactiontype");
            EntityManager localEntityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            EntityManager remoteEntityManager = Persistence.createEntityManagerFactory("remotePU").createEntityManager();

            Query supplierQuery = remoteEntityManager.createQuery("SELECT t FROM Transactiontype t");
            List<Transactiontype> supplierList = supplierQuery.getResultList();

            for (Transactiontype supplier : supplierList) {
                localEntityManager.getTransaction().begin();
                localEntityManager.merge(supplier);
                localEntityManager.getTransaction().commit();
            }
        } catch (Exception e) {
            System.out.println("transactiontype - " + e.getMessage());
        }
    }
}
