/*
 * Maps a row of the itemsite table that links one required Item to one required Site, joined on
 * their codes, with an optional bin number and an id that the database generates. Unlike the other
 * entities here, its setters fire no change events and only read and write the fields.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "itemsite")
public class Itemsite implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until the row is inserted, because the database assigns it through an identity column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemSiteID", nullable = false)
    private Integer itemSiteID;
    @Column(name = "BinNo")
    private String binNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;

    public Itemsite() {
    }

    public Integer getItemSiteID() {
        return itemSiteID;
    }

    public void setItemSiteID(Integer itemSiteID) {
        this.itemSiteID = itemSiteID;
    }

    public String getBinNo() {
        return binNo;
    }

    public void setBinNo(String binNo) {
        this.binNo = binNo;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        this.itemCode = itemCode;
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        this.siteCode = siteCode;
    }

    /**
     * Uses only the id. This stays consistent with equals, because objects that are equal there
     * share an id. Every unsaved instance hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemSiteID != null ? itemSiteID.hashCode() : 0);
        return hash;        
    }

    @Override
    public boolean equals(Object object) {
        
        if (!(object instanceof Itemsite)) {
            return false;
        }
        Itemsite other = (Itemsite) object;
        
        // Equality needs a matching id, site and item, each compared so that null is handled. Two
        // unsaved instances (null ids) that link the same item and site are equal, while a saved
        // instance and an unsaved one never are.
        if ((this.itemSiteID == null && other.itemSiteID != null) || (this.itemSiteID != null && !this.itemSiteID.equals(other.itemSiteID))) {
            return false;
        }
        
        if ((this.siteCode == null && other.siteCode != null) || (this.siteCode != null && !this.siteCode.equals(other.siteCode))) {
            return false;
        }
        
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Itemprice[ itemPriceID=" + itemSiteID + " ]";
    }
    
}
