/*
 * Maps a row of the itemgroup table, keyed by a code string, to a JPA entity built on BaseEntity.
 * Each row holds a description, an inventory number, a status character, audit columns and a link
 * to one Series, plus two inverse lists: the Items and the Itemgroupdiscounts whose itemGroupCode
 * points at this group. Most setters record the old value, assign the new one and pass both to
 * changeSupport.firePropertyChange under the property's name, while the two list setters assign
 * without an event. Equality, hashing and the primary key reported through getPrimarykey all come
 * from itemGroupCode alone, and getSaveError checks the code and description.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "itemgroup")
@NamedQueries({
    // Loads every group in whatever order the database returns, since the query has no ORDER BY.
    @NamedQuery(name = "Itemgroup.findAll", query = "SELECT i FROM Itemgroup i")})
public class Itemgroup extends BaseEntity implements Serializable {

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ItemGroupCode", nullable = false, length = 15)
    private String itemGroupCode;
    @Basic(optional = false)
    @Column(name = "ItemGroupDesc", nullable = false, length = 45)
    private String itemGroupDesc;
    @Basic(optional = false)
    @Column(name = "Inventory", nullable = false)
    private int inventory;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // This is the inverse side of the Item relation: the foreign key lives in Item.itemGroupCode,
    // so adding to this list alone changes nothing in the database. Only refresh cascades, so
    // saving or removing a group does not carry over to its items.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemGroupCode")
    private List<Item> itemList;
    @JoinColumn(name = "SeriesCode", referencedColumnName = "SeriesCode")
    @ManyToOne
    private Series seriesCode;
    // This is also an inverse side, but it is loaded with the group on every fetch and cascades
    // every operation, so persisting, merging or removing the group does the same to each discount
    // held in this list.
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "itemGroupCode")
    private List<Itemgroupdiscount> itemgroupdiscountList;

    // Calls create() first, then sets the defaults for a new group: inventory 2, status 'A' and an
    // empty discount list, so callers can add discounts at once.
    public Itemgroup() {
        create();
        inventory = 2;
        status = 'A';
        itemgroupdiscountList = new ArrayList<Itemgroupdiscount>();
    }

    // Sets only the key. Unlike the no-arg constructor it skips create() and the defaults, so
    // inventory is 0, status is the zero char and getItemgroupdiscountList returns null until a
    // list is set.
    public Itemgroup(String itemGroupCode) {
        this.itemGroupCode = itemGroupCode;
    }

    // This constructor also skips create(), so inventory stays 0 and the discount list stays null.
    public Itemgroup(String itemGroupCode, String itemGroupDesc, char status, String createdID, Date createdDate) {
        this.itemGroupCode = itemGroupCode;
        this.itemGroupDesc = itemGroupDesc;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    // Changing the key changes hashCode and equals, so a group already held in a hash-based set or
    // map is no longer found there under its new code.
    public void setItemGroupCode(String itemGroupCode) {
        String oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public String getItemGroupDesc() {
        return itemGroupDesc;
    }

    public void setItemGroupDesc(String itemGroupDesc) {
        String oldItemGroupDesc = this.itemGroupDesc;
        this.itemGroupDesc = itemGroupDesc;
        changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        int oldInventory = this.inventory;
        this.inventory = inventory;
        changeSupport.firePropertyChange("inventory", oldInventory, inventory);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Itemgroupdiscount> getItemgroupdiscountList() {
        return itemgroupdiscountList;
    }

    public void setItemgroupdiscountList(List<Itemgroupdiscount> itemgroupdiscountList) {
        this.itemgroupdiscountList = itemgroupdiscountList;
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public Series getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(Series seriesCode) {
        Series oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0. This covers every group made by the no-arg constructor before
        // its code is set.
        int hash = 0;
        hash += (itemGroupCode != null ? itemGroupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemgroup)) {
            return false;
        }
        Itemgroup other = (Itemgroup) object;
        // Two groups are equal when both codes are null or the codes match by String.equals. All
        // other fields are ignored, so two groups with the same code but different descriptions
        // are equal.
        if ((this.itemGroupCode == null && other.itemGroupCode != null) || (this.itemGroupCode != null && !this.itemGroupCode.equals(other.itemGroupCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description rather than the code, and null when no description is set.
        return itemGroupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return itemGroupCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and return on the first failure, so a group missing both fields
        // reports only the code. A code made only of spaces passes, because isEmpty looks at
        // length alone.
        if (itemGroupCode == null || itemGroupCode.isEmpty()) {
            return msgValueRequired("Brand Code");
        }
        if (itemGroupDesc == null || itemGroupDesc.isEmpty()) {
            return msgValueRequired("Brand Description");
        }
        return msgNoError();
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }
}
