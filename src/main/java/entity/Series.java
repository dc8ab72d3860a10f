/*
 * Holds one numbering series keyed by its code, with the full length of the generated codes and
 * the last number issued, plus audit fields that override the base entity's accessors. Setters
 * fire property changes through the inherited changeSupport. Equality and hashing use the code
 * alone, and toString shows the code. getSaveError requires a code, a length that leaves room for
 * digits after it, and a last number that is not negative.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Numbering series: a code prefix, the full length of the generated codes and the last number
 * issued. Masters draw their codes from it ("LC-", "IC-", "I-") and transactions keep one row per
 * prefix, site and year.
 */
@Entity
@Table(name = "series")
@NamedQueries({
    @NamedQuery(name = "Series.findAll", query = "SELECT s FROM Series s")})
public class Series extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 30)
    private String seriesCode;

    // Length of the whole generated code, prefix included; the number is zero-padded to fill it.
    @Basic(optional = false)
    @Column(name = "SeriesLength", nullable = false)
    private int seriesLength;

    // The last number issued, held as a long so it can pass the int range; getSaveError allows 0
    // but rejects negatives.
    @Basic(optional = false)
    @Column(name = "LastSeries", nullable = false)
    private long lastSeries;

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

    // A new series starts at zero, so the first code issued is number 1.
    public Series() {
        create();
        // A length of 0 fails getSaveError for any non-empty code, so the length must be set
        // before the series can be saved.
        this.seriesLength = 0;
        this.lastSeries = 0L;
    }

    // Key-only constructor; create() is not called, so the audit fields stay null.
    public Series(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    // Full constructor that sets the required columns directly, without calling create() or firing
    // events.
    public Series(String seriesCode, int seriesLength, long lastSeries, String createdID, Date createdDate) {
        this.seriesCode = seriesCode;
        this.seriesLength = seriesLength;
        this.lastSeries = lastSeries;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public int getSeriesLength() {
        return seriesLength;
    }

    public void setSeriesLength(int seriesLength) {
        int oldSeriesLength = this.seriesLength;
        this.seriesLength = seriesLength;
        changeSupport.firePropertyChange("seriesLength", oldSeriesLength, seriesLength);
    }

    public long getLastSeries() {
        return lastSeries;
    }

    public void setLastSeries(long lastSeries) {
        long oldLastSeries = this.lastSeries;
        this.lastSeries = lastSeries;
        changeSupport.firePropertyChange("lastSeries", oldLastSeries, lastSeries);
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
        // A null code hashes to 0; editing the code of a series held in a hashed collection
        // changes its hash.
        hash += (seriesCode != null ? seriesCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        // Two series with the same code are equal whatever their lengths or last numbers; two with
        // null codes are equal as well.
        if ((this.seriesCode == null && other.seriesCode != null) || (this.seriesCode != null && !this.seriesCode.equals(other.seriesCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return seriesCode;
    }

    @Override
    public Object getPrimarykey() {
        return seriesCode;
    }

    // The padding width is seriesLength minus the prefix length, so the length must leave room
    // for at least one digit.
    @Override
    public String getSaveError() {
        // The null-or-empty test must come first, because the next check calls
        // seriesCode.length().
        if (seriesCode == null || seriesCode.isEmpty()) {
            return msgValueRequired("Series Code");
        }
        // Example: "LC-" has length 3, so a seriesLength of 3 is rejected and 8 is accepted, which
        // leaves 5 digits for numbers such as LC-00001. The comparison uses the whole seriesCode,
        // so a longer code needs a larger length.
        if (seriesLength <= seriesCode.length()) {
            // The message names the series code and quotes seriesLength as the limit the code must
            // stay under.
            return msgStringMustBeLessThan("Series Code", Integer.toString(seriesLength));
        }
        // Zero is allowed and means no number has been issued yet.
        if (lastSeries < 0) {
            return msgValueCannotBeNegative("Last Series");
        }
        return msgNoError();
    }
}
