/*
 * Gives the entities a shared base: a PropertyChangeSupport that subclass setters fire through,
 * abstract hooks for the key, validation and the four audit columns, and helpers that stamp those
 * audit columns from LoginInfo's current user. Validation follows one convention: getSaveError
 * returns a message built by the msg helpers, and the string from msgNoError means the record may
 * be saved. The list overload applies the same convention to detail rows.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;

public abstract class BaseEntity  {
    /**
     * Created in the field initializer, so it exists before any subclass constructor body runs and
     * can call create().
     */
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Flag exposed as a bound property through setInclude. This class carries no JPA mapping, so
     * the flag is not a mapped column here.
     */
    protected boolean include = false;
    
    public abstract Object getPrimarykey();
    
    public abstract String getSaveError();
    
    public abstract String getCreatedID();
    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();
    public abstract void setCreatedDate(Date createdDate);
    
    public abstract String getUpdatedID();
    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();
    public abstract void setUpdatedDate(Date updatedDate);
    
    /**
     * Final, so subclasses cannot change how creation is stamped. It does nothing when no user is
     * logged in, which leaves the created columns unset.
     */
    public final void create(){
        if (LoginInfo.getUser() != null) {
            this.setCreatedID(LoginInfo.getUser().getUserCode());
            this.setCreatedDate(new Date());
        }
    }
    
    public void update(){
        if (LoginInfo.getUser() != null) {
            this.setUpdatedID(LoginInfo.getUser().getUserCode());
            this.setUpdatedDate(new Date());
        }
    }
    
    public void addUpdateListener() {
       // For any property other than updatedID and updatedDate, the listener stamps the current
       // user code. The condition covers only that call; the date is set on every event the
       // listener receives.
       this.addPropertyChangeListener(new PropertyChangeListener() {
           @Override
           public void propertyChange(PropertyChangeEvent pce) {
               if (!(pce.getPropertyName().equals("updatedDate") || pce.getPropertyName().equals("updatedID")))
                setUpdatedID(LoginInfo.getUser().getUserCode());  
               setUpdatedDate(new Date());    
           }
       });
    }
    
    
    /* ERROR MESSAGE  */
    public String msgNoError() {return "OK";}
    
    public String msgValueRequired(String field){
        return "Value required for " + field;
    }
    
    public String msgValueCannotBeZero(String field){
        return "Value for " + field + " cannot be zero";
    }
    
    public String msgValueCannotBeNegative(String field){
        return "Value for " + field + " cannot be negative";
    }
    
    public String msgValueCannotBeLater(String firstDate, String secondDate){
        return firstDate + " cannot be later than " + secondDate;
    }
    
    public String msgValueCannotBeMoreThan(String firstValue, String secondValue){
        return firstValue + " cannot be more than " + secondValue;
    }
    
    public String msgStringMustBeAtLeast(String field, String numOfCharacters){
        return field + " must be at least " + numOfCharacters + " characters long";
    }
    
    public String msgStringMustBeExactly(String field, String numOfCharacters){
        return field + " must be exactly " + numOfCharacters + " characters long";
    }
    
    public String msgStringMustBeLessThan(String field, String numOfCharacters){
        return field + " must be less than " + numOfCharacters + " characters long";
    }

    /**
     * Checks detail entities in order and stops at the first one whose message differs from
     * msgNoError. If the third row lacks a required name, the result is "Detail row # 3: Value
     * required for Name". Each element must be a BaseEntity or the cast throws.
     */
    public String getSaveError(List list){
        if (list.isEmpty())
            return "Record must have at least one detail.";
        else {
            String value;
            String noError = msgNoError();
            for (int i = 0; i < list.size(); i++){
                value = ((BaseEntity) list.get(i)).getSaveError();
                if (!(value.equals(noError)))
                    return "Detail row # " + Integer.toString(i + 1)  + ": " + value;
            }
        }
        return msgNoError();
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
    
    public void firePropertyChange(String name, Object oldValue, Object newValue){
        changeSupport.firePropertyChange(name, oldValue, newValue);
    }
    
    /**
     * Rounds to two decimals by scaling by 100 and calling Math.round, which rounds halves upward:
     * 1.237 becomes 123.7, then 124, then 1.24. Null passes through as null.
     */
    public static Double round2(Double num) {
        Double result;
        if (num == null)
            return null;
        else {
            result = num * 100;
            result = (double) Math.round(result);
            result = result / 100;
        }
        return result;
    }
    
    /**
     * Rounds toward positive infinity at the given number of decimals: ceil(1.231, 2) scales to
     * 123.1, ceils to 124 and returns 1.24, while -1.239 gives -1.23.
     */
    public static double ceil(double num, int places){
        double result = num * Math.pow(10, places);
        result = (double) Math.ceil(result);
        return result / Math.pow(10, places);
    }

    public boolean isInclude() {
        return this.include;
    }

    public void setInclude(boolean include) {
        boolean oldInclude = this.include;
        this.include = include;
        changeSupport.firePropertyChange("include", oldInclude, include);
    }
}
