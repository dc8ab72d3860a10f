package common;

import entity.User;

import javax.persistence.EntityManager;

/**
 * Values shared by the forms: the entity manager a check reads through.
 */
public class Variables {

    private static EntityManager entityManager;

    public static void setEntityManager(EntityManager entityManager) {
        Variables.entityManager = entityManager;
    }

    /**
     * True when the logged-in user, as stored now, belongs to the ADMIN group.
     */
    public static boolean isAdmin() {
        if (LoginInfo.getUser() == null)
            return false;
        // setEntityManager must have been called first. The user is looked up by code and
        // refreshed, so the group stored now decides rather than the one held since login.
        User u = entityManager.find(User.class, LoginInfo.getUser().getUserCode());
        if (u != null)
            entityManager.refresh(u);
        return u != null && u.getGroupCode() != null && "ADMIN".equals(u.getGroupCode().getGroupCode());
    }
}
