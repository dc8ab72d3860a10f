/*
 * Each test starts with a new supplier group saved through the form in setUp. It then either
 * checks the stored description or tries to delete the group while a supplier refers to it.
 * tearDown removes the supplier before the group, so the row that points at the group goes first.
 */
package form.master;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * SuppliergroupMaster as Supplier > Supplier Group opens it: a group added through
 * SuppliergroupPanel is saved, and a group a supplier uses is not deleted.
 */
public class SuppliergroupMasterTest {

    private SuppliergroupMaster form;
    /**
     * Made once per test instance and shared by setUp, the tests and tearDown.
     */
    private final String code = unique("SG");
    private final String supplier = unique("SGS");

    @Before
    public void setUp() throws Exception {
        login();
        form = open(new SuppliergroupMaster(), "Supplier Group");
        click(form, "addButton");
        type("supplierGroupCodeField", code);
        type("supplierGroupDescField", "Group " + code);
        click(form, "saveButton");
        // Called and dropped, so each test's own message check starts after the save.
        messages();
    }

    @After
    public void tearDown() throws Exception {
        sql("DELETE FROM supplier WHERE SupplierCode = ?", supplier);
        sql("DELETE FROM suppliergroup WHERE SupplierGroupCode = ?", code);
    }

    private void type(String field, final String text) throws Exception {
        final JTextField f = get(get(form, "suppliergroupPanel"), field);
        onEdt(new Runnable() {
            public void run() {
                f.setText(text);
            }
        });
    }

    @Test
    public void addedGroupIsSaved() throws Exception {
        assertEquals("Group " + code, sql("SELECT SupplierGroupDesc FROM suppliergroup WHERE SupplierGroupCode = ?", code));
    }

    @Test
    public void groupInUseIsNotDeleted() throws Exception {
        // The supplier joins the group after the form loaded it.
        sql("INSERT INTO supplier (SupplierCode, SupplierName, Status, Type, SupplierGroupCode, CreatedID, CreatedDate) VALUES (?, 'Test supplier', 'A', 'L', ?, 'admin', NOW())", supplier, code);
        // No row is selected first; the group saved in setUp stays the form's current entity.
        click(form, "deleteButton");
        assertEquals("[Supplier group is being used in Supplier " + supplier + "]", messages().toString());
        assertEquals(code, sql("SELECT SupplierGroupCode FROM suppliergroup WHERE SupplierGroupCode = ?", code));
        // A refused delete must not leave the form's entity manager in a transaction.
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());

        // Once no supplier uses it, the group can be deleted.
        sql("DELETE FROM supplier WHERE SupplierCode = ?", supplier);
        // The same button now succeeds because the supplier row is gone.
        click(form, "deleteButton");
        assertNull(sql("SELECT SupplierGroupCode FROM suppliergroup WHERE SupplierGroupCode = ?", code));
    }
}
