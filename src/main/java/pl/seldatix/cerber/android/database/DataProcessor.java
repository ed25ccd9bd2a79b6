/*
 * Static helpers that turn an item type into what the inventory screens need: a localized name,
 * the activity class that edits it, and the ordered list of remark labels shown for it. The remark
 * list from createListForRemarks shares one ordering per type with the two position-based methods
 * after it. Index i in that list must drive the same ItemStatus field in
 * setItemStatusRemarkChecked and isItemStatusRemarkChecked. Other helpers find an ItemStatus in a
 * Report by QR code or item id, and return the item types grouped as regular or thermometer.
 */
package pl.seldatix.cerber.android.database;

import android.app.Activity;
import android.content.Context;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.seldatix.cerber.android.InventoryAmountActivity;
import pl.seldatix.cerber.android.InventoryDetectorActivity;
import pl.seldatix.cerber.android.InventoryFluorescentActivity;
import pl.seldatix.cerber.android.InventoryLampActivity;
import pl.seldatix.cerber.android.InventoryPheromoneTrapActivity;
import pl.seldatix.cerber.android.InventoryThermohygrometerActivity;
import pl.seldatix.cerber.android.InventoryThermometerActivity;
import pl.seldatix.cerber.android.InventoryTrapActivity;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.item.domain.Item;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.item.domain.ItemType;
import pl.seldatix.cerber.android.item.ui.FruitFlyTrapActivity;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.Report;

public class DataProcessor {

    /**
     * Delegates to the type lookup, so an item whose type has no name resource yields an empty
     * string; a null type makes the switch there throw NullPointerException.
     */
    public static String getItemName(Context context, Item item) {
        return getItemTypeName(context, item.getType());
    }

    public static String getItemTypeName(Context context, ItemType itemType) {
        int id = getItemTypeNameResource(itemType);
        // The lookup returns -1 for an unmapped type; filtering it here means getString is never
        // called with it and the caller gets "" instead.
        if (id >= 0) {
            return context.getString(id);
        }
        return "";
    }

    /**
     * Maps each listed type to its string resource id and returns -1 for any type not listed,
     * which getItemTypeName treats as having no name.
     */
    public static int getItemTypeNameResource(ItemType itemType) {
        switch (itemType) {
            case FEEDER_ZONE_A:
                return R.string.feeder_a_string;
            case FEEDER_ZONE_B:
                return R.string.feeder_b_string;
            case FEEDER_ZONE_C:
                return R.string.feeder_c_string;
            case TRAP:
                return R.string.trap_string;
            case LAMP:
                return R.string.lamp_string;
            case INSECT_DETECTOR:
                return R.string.detector_string;
            case PHEREOMONE_TRAP:
                return R.string.pheromone_trap_string;
            case FLUORESCENT:
                return R.string.fluorescent_string;
            case THERMOHYGROMETER:
                return R.string.thermohygrometer_string;
            case FRUIT_FLY_TRAP:
                return R.string.fruit_fly_trap;
            case THERMOMETER_LASER:
                return R.string.thermometer_laser_string;
            case THERMOMETER_RECT:
                return R.string.thermometer_rect_string;
            case THERMOMETER_ROUND:
                return R.string.thermometer_round_string;
            case THERMOMETER_PROBE:
                return R.string.thermometer_probe_string;
        }
        return -1;
    }

    /**
     * Only IN_PROGRESS and FINISHED have labels; every other status yields null, so callers that
     * display the result must handle null.
     */
    public static String statusToString(Context context, InventoryStatus status) {
        switch (status) {
            case IN_PROGRESS:
                return context.getString(R.string.inventory_status_active_string);
            case FINISHED:
                return context.getString(R.string.inventory_status_finished_string);
            default:
                return null;
        }
    }

    /**
     * Scans the report's statuses in order and returns the first whose item has a non-null QR code
     * equal to code, or null when none matches; if codes repeat, the earlier entry wins.
     */
    public static ItemStatus getItemStatus(Report report, int code) {
        for (ItemStatus itemStatus: report.getItemStatusList()) {
            if (itemStatus.getItem().getQrcode() != null && itemStatus.getItem().getQrcode().equals(code)) {
                return itemStatus;
            }
        }
        return null;
    }

    /**
     * Same scan as getItemStatus but keyed on the item id; items without an id are skipped, and
     * null comes back when nothing matches.
     */
    public static ItemStatus getItemStatusById(Report report, int id) {
        for (ItemStatus itemStatus: report.getItemStatusList()) {
            if (itemStatus.getItem().getId() != null && itemStatus.getItem().getId().equals(id)) {
                return itemStatus;
            }
        }
        return null;
    }

    /**
     * Builds a new immutable map from the integer keys 0 to 4 to item states on each call; a
     * lookup with any other key returns null, and trying to modify the map throws
     * UnsupportedOperationException.
     */
    public static Map<Integer, ItemState> itemStateMap() {
        return ImmutableMap.of(
            0, ItemState.DESTROYED,
            1, ItemState.QR_CODE_DESTROYED,
            2, ItemState.MISSING,
            3, ItemState.UNAVAILABLE,
            4, ItemState.WITHDRAWN
        );
    }

    /**
     * Picks the activity that edits an item of the given type: the three feeder zones share one
     * amount screen and the four thermometer variants share one thermometer screen; a type not
     * listed gets null.
     */
    public static Class<? extends Activity> getActivityForType(ItemType itemType) {
        switch (itemType) {
            case FEEDER_ZONE_A:
            case FEEDER_ZONE_B:
            case FEEDER_ZONE_C:
                return InventoryAmountActivity.class;
            case TRAP:
                return InventoryTrapActivity.class;
            case LAMP:
                return InventoryLampActivity.class;
            case INSECT_DETECTOR:
                return InventoryDetectorActivity.class;
            case PHEREOMONE_TRAP:
                return InventoryPheromoneTrapActivity.class;
            case FLUORESCENT:
                return InventoryFluorescentActivity.class;
            case THERMOHYGROMETER:
                return InventoryThermohygrometerActivity.class;
            case THERMOMETER_LASER:
            case THERMOMETER_RECT:
            case THERMOMETER_ROUND:
            case THERMOMETER_PROBE:
                return InventoryThermometerActivity.class;
            case FRUIT_FLY_TRAP:
                return FruitFlyTrapActivity.class;
        }
        return null;
    }

    /**
     * Returns a new mutable list of localized remark labels whose order sets the positions used by
     * setItemStatusRemarkChecked and isItemStatusRemarkChecked; a type not listed gets an empty
     * list. Reordering or inserting an entry here shifts which field each checkbox writes.
     */
    public static List<String> createListForRemarks(Context context, ItemType itemType) {
        List<String> remarks = new ArrayList<String>();
        // All seven labels are loaded up front whatever the type, so every one of these resources
        // must exist even when the current type never shows it.
        String poisonChanged = context.getString(R.string.posion_changed_string);
        String glueChanged = context.getString(R.string.glue_changed_string);
        String glueAndPheroChanged = context.getString(R.string.glue_and_phero_changed_string);
        String itemCleaned = context.getString(R.string.item_cleaned_string);
        String itemContaminated = context.getString(R.string.item_contaminated_string);
        String itemDestroyed = context.getString(R.string.item_destroyed_string);
        String fluidChanged = context.getString(R.string.fluid_changed);

        switch (itemType) {
            case TRAP:
            case FEEDER_ZONE_A:
            case FEEDER_ZONE_B:
            case FEEDER_ZONE_C:
                remarks.add(poisonChanged);
                remarks.add(itemContaminated);
                remarks.add(itemDestroyed);
                break;
            case LAMP:
                remarks.add(glueChanged);
                remarks.add(itemCleaned);
                remarks.add(itemDestroyed);
                break;
            case INSECT_DETECTOR:
                remarks.add(glueChanged);
                remarks.add(itemContaminated);
                remarks.add(itemDestroyed);
                break;
            case PHEREOMONE_TRAP:
                remarks.add(glueAndPheroChanged);
                remarks.add(itemCleaned);
                remarks.add(itemDestroyed);
                break;
            case FLUORESCENT:
            case THERMOHYGROMETER:
            case THERMOMETER_RECT:
            case THERMOMETER_ROUND:
            case THERMOMETER_PROBE:
            case THERMOMETER_LASER:
                remarks.add(itemDestroyed);
                break;
            // Example: for FRUIT_FLY_TRAP the list is [fluid changed, destroyed], so position 0 is
            // stored through setPoisonReplaced and position 1 through setDestroyed, while position
            // 2 is the withdrawn toggle.
            case FRUIT_FLY_TRAP:
                remarks.add(fluidChanged);
                remarks.add(itemDestroyed);
                break;
        }

        return remarks;
    }

    /**
     * Writes the checkbox at position into the ItemStatus field that matches the item's type,
     * using the same grouping as the remark list. The position right after the type's last listed
     * remark toggles withdrawal, and any other position is ignored without error.
     */
    public static void setItemStatusRemarkChecked(int position, ItemStatus itemStatus, boolean checked) {
        switch (itemStatus.getItem().getType()) {
            case TRAP:
            case FEEDER_ZONE_A:
            case FEEDER_ZONE_B:
            case FEEDER_ZONE_C:
            case INSECT_DETECTOR:
                switch (position) {
                    case 0:
                        itemStatus.setPoisonReplaced(checked);
                        break;
                    case 1:
                        itemStatus.setContaminated(checked);
                        break;
                    case 2:
                        itemStatus.setDestroyed(checked);
                        break;
                    case 3:
                        updateItemWithdrawnStatus(itemStatus, checked);
                        break;
                }
                break;
            // For lamps and pheromone traps, position 0 is the glue (or glue and pheromone) label
            // but is stored in the poisonReplaced field, and position 1 is the cleaning field.
            case LAMP:
            case PHEREOMONE_TRAP:
                switch (position) {
                    case 0:
                        itemStatus.setPoisonReplaced(checked);
                        break;
                    case 1:
                        itemStatus.setCleaningDone(checked);
                        break;
                    case 2:
                        itemStatus.setDestroyed(checked);
                        break;
                    case 3:
                        updateItemWithdrawnStatus(itemStatus, checked);
                        break;
                }
                break;
            // Types whose only remark is "destroyed" have a single field, so withdrawal moves up
            // to position 1.
            case FLUORESCENT:
            case THERMOHYGROMETER:
            case THERMOMETER_LASER:
            case THERMOMETER_RECT:
            case THERMOMETER_ROUND:
            case THERMOMETER_PROBE:
                switch (position) {
                    case 0:
                        itemStatus.setDestroyed(checked);
                        break;
                    case 1:
                        updateItemWithdrawnStatus(itemStatus, checked);
                        break;
                }
                break;
            case FRUIT_FLY_TRAP:
                switch (position) {
                    case 0:
                        itemStatus.setPoisonReplaced(checked);
                        break;
                    case 1:
                        itemStatus.setDestroyed(checked);
                        break;
                    case 2:
                        updateItemWithdrawnStatus(itemStatus, checked);
                        break;
                }
                break;
        }
    }

    /**
     * Withdrawal lives in the item state, not in a flag: checking sets WITHDRAWN, and unchecking
     * always resets to TO_DO, so whatever state the item had before withdrawal is lost.
     */
    private static void updateItemWithdrawnStatus(ItemStatus itemStatus, boolean checked) {
        itemStatus.setState(checked ? ItemState.WITHDRAWN : ItemState.TO_DO);
    }

    /**
     * Reads back the field that setItemStatusRemarkChecked writes for the same type and position,
     * so the two switches must be kept in step.
     */
    public static boolean isItemStatusRemarkChecked(int position, ItemStatus itemStatus) {
        switch (itemStatus.getItem().getType()) {
            case TRAP:
            case FEEDER_ZONE_A:
            case FEEDER_ZONE_B:
            case FEEDER_ZONE_C:
            case INSECT_DETECTOR:
                if (position == 0) {
                    return itemStatus.isPoisonReplaced();
                }
                if (position == 1) {
                    return itemStatus.isContaminated();
                }
                if (position == 2) {
                    return itemStatus.isDestroyed();
                }
                // Breaking here, rather than returning false, sends every position past the type's
                // fields to the withdrawn check below. For example, a TRAP at position 3, or at
                // any larger position, reports true exactly when its state is WITHDRAWN.
                break;
            case LAMP:
            case PHEREOMONE_TRAP:
                if (position == 0) {
                    return itemStatus.isPoisonReplaced();
                }
                if (position == 1) {
                    return itemStatus.isCleaningDone();
                }
                if (position == 2) {
                    return itemStatus.isDestroyed();
                }
                break;
            case FLUORESCENT:
            case THERMOHYGROMETER:
            case THERMOMETER_LASER:
            case THERMOMETER_RECT:
            case THERMOMETER_ROUND:
            case THERMOMETER_PROBE:
                if (position == 0) {
                    return itemStatus.isDestroyed();
                }
                break;
            case FRUIT_FLY_TRAP:
                if (position == 0) {
                    return itemStatus.isPoisonReplaced();
                }
                if (position == 1) {
                    return itemStatus.isDestroyed();
                }
                break;
            default:
                break;
        }
        // The last remark of every type is "withdrawn"
        return itemStatus.getState() == ItemState.WITHDRAWN;
    }

    /**
     * A new array is built on each call, so callers may modify it; FLUORESCENT is in neither this
     * grouping nor the thermometer one.
     */
    public static ItemType[] getRegularItemTypes() {
        return new ItemType[]{
            ItemType.FEEDER_ZONE_A,
            ItemType.FEEDER_ZONE_B,
            ItemType.FEEDER_ZONE_C,
            ItemType.TRAP,
            ItemType.INSECT_DETECTOR,
            ItemType.LAMP,
            ItemType.PHEREOMONE_TRAP,
            ItemType.FRUIT_FLY_TRAP,
        };
    }

    /**
     * THERMOHYGROMETER is grouped with the thermometer variants here, although getActivityForType
     * sends it to its own screen.
     */
    public static ItemType[] getThermometerItemTypes() {
        return new ItemType[]{
                ItemType.THERMOMETER_ROUND,
                ItemType.THERMOMETER_RECT,
                ItemType.THERMOHYGROMETER,
                ItemType.THERMOMETER_LASER,
                ItemType.THERMOMETER_PROBE,
        };
    }
}
