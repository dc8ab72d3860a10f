/*
 * Holds the company settings row: fields shown on printouts, a logo stored as bytes, purchase
 * order remarks, SMTP account fields and audit fields. Equality, hashing and getPrimarykey use
 * only the Boolean key, so every Settings object keyed true is the same entity. Each setter fires
 * a property change through the inherited changeSupport, and getImageIcon turns the stored logo
 * into a Swing icon when asked. getSaveError requires only the company name.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.swing.ImageIcon;

/**
 * Company settings: name, address and logo for printouts, PO remarks and the SMTP account used to
 * e-mail documents. The table holds a single row whose key is true, so it is read both with
 * find(Settings.class, true) and with "s.primarykey = 1" (a TINYINT(1) column).
 */
@Entity
@Table(name = "settings")
@NamedQueries({
    @NamedQuery(name = "Settings.findAll", query = "SELECT s FROM Settings s")})
public class Settings extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    // A boxed Boolean key, so the key-only constructor can leave it null; equals and hashCode both
    // handle a null key.
    @Id
    @Basic(optional = false)
    @Column(name = "PrimaryKey", nullable = false)
    private Boolean primarykey;

    @Column(name = "CompanyName", length = 100)
    private String companyName;

    @Column(name = "CompanyAddress", length = 200)
    private String companyAddress;

    @Column(name = "Telephone", length = 45)
    private String telephone;

    @Column(name = "AccountName", length = 100)
    private String accountName;

    // Raw logo bytes in a large object column, which getImageIcon decodes for display.
    @Lob
    @Column(name = "Logo")
    private byte[] logo;

    @Column(name = "PoRemarks", length = 500)
    private String poRemarks;

    // SMTP account for sending documents by e-mail.
    @Column(name = "Host", length = 100)
    private String host;

    // Boxed, so an unset port is null rather than 0.
    @Column(name = "Port")
    private Integer port;

    @Column(name = "Email", length = 100)
    private String email;

    @Column(name = "Password", length = 100)
    private String password;

    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // The only row there is has key true.
    public Settings() {
        create();
        this.primarykey = true;
    }

    // Key-only constructor; create() is not called.
    public Settings(Boolean primarykey) {
        // Lets a caller build a Settings with any key, including false or null; all the other
        // fields stay null.
        this.primarykey = primarykey;
    }

    // Overrides the base accessor with the narrower Boolean return type, which Java allows for an
    // overriding method.
    @Override
    public Boolean getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(Boolean primarykey) {
        Boolean oldPrimarykey = this.primarykey;
        this.primarykey = primarykey;
        changeSupport.firePropertyChange("primarykey", oldPrimarykey, primarykey);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        String oldCompanyName = this.companyName;
        this.companyName = companyName;
        changeSupport.firePropertyChange("companyName", oldCompanyName, companyName);
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        String oldCompanyAddress = this.companyAddress;
        this.companyAddress = companyAddress;
        changeSupport.firePropertyChange("companyAddress", oldCompanyAddress, companyAddress);
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        String oldTelephone = this.telephone;
        this.telephone = telephone;
        changeSupport.firePropertyChange("telephone", oldTelephone, telephone);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        // The old array reference is kept before the swap, so listeners receive both the previous
        // and the new logo.
        byte[] oldLogo = this.logo;
        this.logo = logo;
        changeSupport.firePropertyChange("logo", oldLogo, logo);
    }

    // Builds a Swing icon from the stored logo bytes each call; null when no logo is stored.
    public ImageIcon getImageIcon() {
        // A new ImageIcon is built from the bytes on each call, so a logo set through setLogo
        // shows on the next call, while an icon already handed out keeps the old image.
        if (logo != null)
            return new ImageIcon(logo);
        else
            return null;
    }

    public String getPoRemarks() {
        return poRemarks;
    }

    public void setPoRemarks(String poRemarks) {
        String oldPoRemarks = this.poRemarks;
        this.poRemarks = poRemarks;
        changeSupport.firePropertyChange("poRemarks", oldPoRemarks, poRemarks);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        String oldHost = this.host;
        this.host = host;
        changeSupport.firePropertyChange("host", oldHost, host);
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        Integer oldPort = this.port;
        this.port = port;
        changeSupport.firePropertyChange("port", oldPort, port);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        String oldEmail = this.email;
        this.email = email;
        changeSupport.firePropertyChange("email", oldEmail, email);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A key of true gives Boolean.TRUE.hashCode(), which is 1231; a null key gives 0.
        hash += (primarykey != null ? primarykey.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Settings)) {
            return false;
        }
        Settings other = (Settings) object;
        // Two objects are equal whenever both keys are true, whatever their other fields hold, so
        // two loaded copies with different company names still compare equal.
        if ((this.primarykey == null && other.primarykey != null) || (this.primarykey != null && !this.primarykey.equals(other.primarykey))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the company name, which is null until one is set.
        return companyName;
    }

    @Override
    public String getSaveError() {
        // Only the company name is checked, so the logo, remarks and SMTP fields may all be saved
        // empty. isEmpty does not trim, so a name made only of spaces passes.
        if (companyName == null || companyName.isEmpty()) {
            return msgValueRequired("Company Name");
        }
        return msgNoError();
    }
}
