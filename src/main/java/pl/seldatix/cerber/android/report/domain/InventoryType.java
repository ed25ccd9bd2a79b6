/*
 * Two kinds of inventory, held in the type field of Report.
 */
package pl.seldatix.cerber.android.report.domain;

public enum InventoryType {
    REGULAR_INVENTORY,
    INTERVENTION
}
