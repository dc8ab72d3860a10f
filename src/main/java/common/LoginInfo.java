package common;

import entity.Site;
import entity.User;
import entity.Usergroup;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.EntityManager;

/**
 * The logged-in user, the site the user works at and the rights of the user's group.
 * A right is "<menu caption> - <action>"; the ADMIN group has every right.
 */
public class LoginInfo {

    private static User user;
    private static Site site;
    private static Set<String> rights = new HashSet<String>();

    public static User getUser() {
        return user;
    }

    public static Site getSite() {
        return site;
    }

    /**
     * Keeps the user and site and reloads the group's rights from the database.
     */
    public static void setUser(User user, EntityManager entityManager) {
        LoginInfo.user = user;
        LoginInfo.site = user == null ? null : user.getSiteCode();
        // A new set replaces the old one, so a user switch or a logout with null never keeps the
        // previous group's rights.
        rights = new HashSet<String>();
        if (user != null && user.getGroupCode() != null) {
            Usergroup group = entityManager.find(Usergroup.class, user.getGroupCode().getGroupCode());
            // refresh rereads the group, so rights changed since the group was first loaded are
            // seen.
            entityManager.refresh(group);
            rights.addAll(group.getRights());
        }
    }

    public static boolean isAdmin() {
        return user != null && user.getGroupCode() != null && "ADMIN".equals(user.getGroupCode().getGroupCode());
    }

    public static boolean hasRights(String right) {
        // ADMIN passes every check, whether or not the right is listed.
        return isAdmin() || rights.contains(right);
    }
}
