package editor;

import entity.Itemgroup;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Table cell editor that picks an item group from a combo box of the active groups, read once
 * through the given entity manager and ordered by description. The value is the Itemgroup.
 */
public class ItemGroupEditor extends DefaultCellEditor {

    public ItemGroupEditor(EntityManager entityManager) {
        super(new JComboBox());
        // The entity manager is null at design time, when the combo stays empty.
        if (entityManager != null) {
            // The list is read only here, so groups added or set inactive later show up only in an
            // editor built afterwards. Only groups with status 'A' are offered.
            List<Itemgroup> groups = entityManager.createQuery(
                    "SELECT i FROM Itemgroup i WHERE i.status = 'A' ORDER BY i.itemGroupDesc", Itemgroup.class)
                    .getResultList();
            ((JComboBox) getComponent()).setModel(new DefaultComboBoxModel(groups.toArray()));
        }
    }
}
