package renderer;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the item group Inventory value as a label: 0 Non-Inventory (charges that track no stock,
 * RetailEntry), 1 Charges (the charge items of SalesEntry and DeliveryReceipt), 2 Inventory (the
 * default for new groups). Other values show as they are.
 */
public class InventoryRenderer extends DefaultTableCellRenderer {

    private static final String[] LABELS = { "Non-Inventory", "Charges", "Inventory" };

    @Override
    protected void setValue(Object value) {
        // The range check guards the array index, so -1 or 3 show as numbers. intValue truncates,
        // so 2.7 shows as Inventory.
        if (value instanceof Number && ((Number) value).intValue() >= 0 && ((Number) value).intValue() < LABELS.length) {
            setText(LABELS[((Number) value).intValue()]);
        } else {
            setText(value == null ? "" : value.toString());
        }
    }
}
