package lookup;

import entity.Customer;
import entity.Terms;

import form.master.CustomerMaster;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import panel.CustomerPanel;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * A lookup field's Select button opens its dialog; the chosen row's entity, read through the form's
 * entity manager, fills the field and, through the binding, the edited entity. A dialog closed
 * without a choice keeps a bound field's entity and clears an unbound field.
 */
public class BaseLookupTest {

    private String term;

    @Before
    public void setUp() throws Exception {
        login();
        term = unique("T");
        // The 45 days is checked after the pick, proving the entity was read in full.
        sql("INSERT INTO terms (TermCode, NumberOfDays, CreatedID, CreatedDate) VALUES (?, 45, 'admin', NOW())", term);
    }

    @After
    public void tearDown() throws Exception {
        sql("DELETE FROM terms WHERE TermCode = ?", term);
    }

    @Test
    public void chosenRowFillsTheBoundField() throws Exception {
        CustomerMaster form = open(new CustomerMaster(), "Customer");
        BaseLookup field = get(get(form, "customerPanel"), "termCodeField");
        click(form, "addButton");
        // A new record starts with no term.
        assertNull(field.getEntity());

        pick(term);
        click(field, "selectButton");
        Terms chosen = (Terms) field.getEntity();
        assertEquals(term, chosen.getTermCode());
        assertEquals(45, chosen.getNumberOfDays());
        assertEquals(term, ((JTextField) get(field, "textField")).getText());
        Customer added = (Customer) ((CustomerPanel) get(form, "customerPanel")).getEntity();
        // The very object the lookup holds reaches the customer through the binding, not a copy.
        assertSame(chosen, added.getTermCode());

        // With no keys the dialog is closed without a choice.
        pick();
        click(field, "selectButton");
        assertSame("a bound field keeps its entity", chosen, field.getEntity());
        click(form, "cancelButton");
    }

    @Test
    public void unboundFieldIsClearedWhenNothingIsChosen() throws Exception {
        final BaseLookup field = new BaseLookup();
        field.setLookupType(BaseLookup.LookupType.Terms);
        // No form supplies an entity manager here, so the field is given one directly.
        field.entityManager = em();
        pick(term);
        click(field, "selectButton");
        assertEquals(term, ((Terms) field.getEntity()).getTermCode());

        pick();
        click(field, "selectButton");
        assertNull(field.getEntity());
        assertEquals("", ((JTextField) get(field, "textField")).getText());
    }
}
