/*
 * Builds an access group with two rights through the panel and checks what is stored. It then sets
 * a user of that group into LoginInfo to see which rights are granted, and restores the test
 * login. The group is deleted twice: refused while the user exists, accepted once the user is
 * gone, and its rights rows go with it. The finally block deletes user, rights and group in that
 * order, so rows that point at the group go first.
 */
package form.master;

import common.LoginInfo;

import entity.User;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.*;
import static support.TestSupport.*;

/**
 * System > Access Group: a group added through the panel is saved with the rights picked in it,
 * those rights are what LoginInfo grants a user of the group, and the group cannot be deleted
 * while that user belongs to it.
 */
public class UsergroupMasterTest {

    @Test
    public void groupRightsReachItsUsersAndAGroupInUseIsNotDeleted() throws Exception {
        login();
        UsergroupMaster form = open(new UsergroupMaster(), "Access Group");
        Object panel = get(form, "usergroupPanel");
        final JTextField code = get(panel, "groupCodeField");
        final JTextField desc = get(panel, "descriptionField");
        final JComboBox caption = get(panel, "captionField");
        final JComboBox action = get(panel, "actionField");
        final String group = unique("G");
        String user = unique("GU");
        click(form, "addButton");
        onEdt(new Runnable() {
            public void run() {
                code.setText(group);
                desc.setText("Test Group");
                caption.setSelectedItem("Purchase Order");
                action.setSelectedItem("Approve");
            }
        });
        // The panel's addButton adds the chosen caption and action as one right; the form's
        // addButton above started the new group.
        click(panel, "addButton");
        // a menu item added after the others (MainMDI enables it with "Retail - View")
        onEdt(new Runnable() {
            public void run() {
                caption.setSelectedItem("Retail");
                action.setSelectedItem("View");
            }
        });
        click(panel, "addButton");
        click(form, "saveButton");
        try {
            assertEquals("Test Group", sql("SELECT Description FROM usergroup WHERE GroupCode = ?", group));
            // GROUP_CONCAT with ORDER BY sorts the rights, so the expected text does not depend on
            // the order they were added.
            assertEquals("Purchase Order - Approve, Retail - View", sql("SELECT GROUP_CONCAT(Rights ORDER BY Rights SEPARATOR ', ') FROM usergroupright WHERE GroupCode = ?", group));

            sql("INSERT INTO user (UserCode, Password, LastName, FirstName, MiddleName, Status, Special, GroupCode, siteCode, CreatedID, CreatedDate) VALUES (?, 'abc123', 'Group', 'User', '', 'A', 0, ?, '01', 'admin', NOW())", user, group);
            EntityManager em = em();
            // Sets the new user into LoginInfo through a separate entity manager, so the rights
            // come from the stored group.
            LoginInfo.setUser(em.find(User.class, user), em);
            assertTrue(LoginInfo.hasRights("Purchase Order - Approve"));
            assertTrue(LoginInfo.hasRights("Retail - View"));
            // A right of the same menu that was not picked must not be granted.
            assertFalse(LoginInfo.hasRights("Purchase Order - Delete"));
            // Restores the test login before the form is used again.
            login();

            messages();
            click(form, "deleteButton");
            assertEquals("Access group is being used by user " + user, messages().get(0));
            assertEquals("Test Group", sql("SELECT Description FROM usergroup WHERE GroupCode = ?", group));

            sql("DELETE FROM user WHERE UserCode = ?", user);
            click(form, "deleteButton");
            assertNull(sql("SELECT GroupCode FROM usergroup WHERE GroupCode = ?", group));
            assertNull("the rights go with the group", sql("SELECT GroupCode FROM usergroupright WHERE GroupCode = ?", group));
        } finally {
            sql("DELETE FROM user WHERE UserCode = ?", user);
            sql("DELETE FROM usergroupright WHERE GroupCode = ?", group);
            sql("DELETE FROM usergroup WHERE GroupCode = ?", group);
        }
    }
}
