package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Single-row table holding the database version (MainMDI.checkVer). The row's key is true; a
 * database without the row numbers its documents with prefix "F" instead of "M". Inside package
 * entity this class hides java.lang.System, so this file never uses the bare name for the JDK
 * class. It is written before anyone logs in, so it has no audit fields and does not extend
 * BaseEntity.
 */
@Entity
@Table(name = "system")
@NamedQueries({
    @NamedQuery(name = "System.findAll", query = "SELECT s FROM System s")})
public class System implements Serializable {
    private static final long serialVersionUID = 1L;

    // StockCardDialog joins this table without qualifying its other columns, so the column names
    // here must stay unique among receiving, receivingsummary, itemitem and supplier.
    @Id
    @Basic(optional = false)
    @Column(name = "PrimaryKey", nullable = false)
    private Boolean primarykey;

    @Basic(optional = false)
    @Column(name = "Version", nullable = false, length = 15)
    private String version;

    // Leaves the key null. It must be set before the row is persisted, because the column is not
    // nullable.
    public System() {
    }

    // The primitive argument is boxed, so this constructor never leaves the key null.
    public System(boolean primarykey) {
        this.primarykey = primarykey;
    }

    public Boolean getPrimarykey() {
        return primarykey;
    }

    public void setPrimarykey(Boolean primarykey) {
        // Unlike the BaseEntity classes, these setters notify no listeners.
        this.primarykey = primarykey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (primarykey != null ? primarykey.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        // Two instances with null keys compare equal.
        if ((this.primarykey == null && other.primarykey != null) || (this.primarykey != null && !this.primarykey.equals(other.primarykey))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the key only, not the version.
        return "entity.System[ primarykey=" + primarykey + " ]";
    }
}
