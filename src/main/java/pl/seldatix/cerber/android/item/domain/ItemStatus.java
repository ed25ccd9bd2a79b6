/*
 * Holds in memory the full result of checking one item during a visit: state, remarks and scan
 * time plus condition flags, readings and per-pest counts, with no persistence annotations here.
 * Many fields mirror the persisted ItemStatusInfo, which keeps only a subset of them. Two statuses
 * are equal when they refer to equal items, so a set keeps at most one status per item. Sorting
 * groups statuses by state (to do, then checked, then all other states together), then by item
 * type order and local number.
 */
package pl.seldatix.cerber.android.item.domain;

import java.util.Objects;

public class ItemStatus implements Comparable<ItemStatus>{
    /**
     * The only field used by equals and hashCode; compareTo also needs it non-null.
     */
    Item item;
    /**
     * Boxed, so unlike the int fields it can be null when no scan time was recorded.
     */
    Long scanTime;
    String remarks;

    /**
     * Must be non-null before sorting, since compareTo reads its ordinal.
     */
    ItemState state;

    /**
     * Condition flags and measured against reference temperature and humidity; all primitives, so
     * unset values read as false or 0.
     */
    boolean contaminated;
    boolean destroyed;
    boolean cleaningDone;
    int humidity;
    int referenceHumidity;
    int temperature;
    int referenceTemperature;

    boolean newAdded;

    /**
     * Bait fields; type1Number, otherTypeNumber and otherTypePower are also columns of
     * ItemStatusInfo, while poisonAmount and type2Number exist only here.
     */
    boolean poisonReplaced;
    int poisonAmount;
    int type1Number;
    int type2Number;
    int otherTypeNumber;
    int otherTypePower;

    /**
     * Rodent and insect findings: flags for carcasses and excrement, then counts, each a plain int
     * starting at 0.
     */
    boolean deadMouse;
    boolean deadRat;
    boolean mouseExcrement;
    boolean ratExcrement;
    int miceNumber;
    int ratNumber;
    int otherNumber;
    int mothsAmount;
    int flyAmount;
    int otherAmount;

    /**
     * Further counters kept under their short names; here only their getters and setters touch
     * them.
     */
    int mothsNumber;
    int kpnr;
    int kwnr;
    int kanr;
    int kaunr;
    int mdnr;
    int mfnr;

    /**
     * Counts per insect species; the Amount and Number fields for flour beetle, corn worm and
     * weevil are separate and set independently.
     */
    int flourBeetleAmount;
    int europeanCornWormAmount;
    int wheatWeevilAmount;
    int nightMothAmount;
    int waspAmount;
    int fruitFlyAmount;
    int mosquitoAmount;

    int flourBeetleNumber;
    int europeanCornWormNumber;
    int wheatWeevilNumber;

    int hornetAmount;

    public int getHornetAmount() {
        return hornetAmount;
    }

    public void setHornetAmount(int hornetAmount) {
        this.hornetAmount = hornetAmount;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Long getScanTime() {
        return scanTime;
    }

    public void setScanTime(Long scanTime) {
        this.scanTime = scanTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public ItemState getState() {
        return state;
    }

    public void setState(ItemState state) {
        this.state = state;
    }

    public boolean isContaminated() {
        return contaminated;
    }

    public void setContaminated(boolean contaminated) {
        this.contaminated = contaminated;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public boolean isCleaningDone() {
        return cleaningDone;
    }

    public void setCleaningDone(boolean cleaningDone) {
        this.cleaningDone = cleaningDone;
    }

    public boolean isPoisonReplaced() {
        return poisonReplaced;
    }

    public void setPoisonReplaced(boolean poisonReplaced) {
        this.poisonReplaced = poisonReplaced;
    }

    public int getPoisonAmount() {
        return poisonAmount;
    }

    public void setPoisonAmount(int poisonAmount) {
        this.poisonAmount = poisonAmount;
    }

    public boolean isDeadMouse() {
        return deadMouse;
    }

    public void setDeadMouse(boolean deadMouse) {
        this.deadMouse = deadMouse;
    }

    public boolean isDeadRat() {
        return deadRat;
    }

    public void setDeadRat(boolean deadRat) {
        this.deadRat = deadRat;
    }

    public boolean isMouseExcrement() {
        return mouseExcrement;
    }

    public void setMouseExcrement(boolean mouseExcrement) {
        this.mouseExcrement = mouseExcrement;
    }

    public boolean isRatExcrement() {
        return ratExcrement;
    }

    public void setRatExcrement(boolean ratExcrement) {
        this.ratExcrement = ratExcrement;
    }

    public int getMiceNumber() {
        return miceNumber;
    }

    public void setMiceNumber(int miceNumber) {
        this.miceNumber = miceNumber;
    }

    public int getRatNumber() {
        return ratNumber;
    }

    public void setRatNumber(int ratNumber) {
        this.ratNumber = ratNumber;
    }

    public int getOtherNumber() {
        return otherNumber;
    }

    public void setOtherNumber(int otherNumber) {
        this.otherNumber = otherNumber;
    }

    public int getMothsAmount() {
        return mothsAmount;
    }

    public void setMothsAmount(int mothsAmount) {
        this.mothsAmount = mothsAmount;
    }

    public int getFlyAmount() {
        return flyAmount;
    }

    public void setFlyAmount(int flyAmount) {
        this.flyAmount = flyAmount;
    }

    public int getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(int otherAmount) {
        this.otherAmount = otherAmount;
    }

    public int getMothsNumber() {
        return mothsNumber;
    }

    public void setMothsNumber(int mothsNumber) {
        this.mothsNumber = mothsNumber;
    }

    public int getKpnr() {
        return kpnr;
    }

    public void setKpnr(int kpnr) {
        this.kpnr = kpnr;
    }

    public int getKwnr() {
        return kwnr;
    }

    public void setKwnr(int kwnr) {
        this.kwnr = kwnr;
    }

    public int getKanr() {
        return kanr;
    }

    public void setKanr(int kanr) {
        this.kanr = kanr;
    }

    public int getKaunr() {
        return kaunr;
    }

    public void setKaunr(int kaunr) {
        this.kaunr = kaunr;
    }

    public int getMdnr() {
        return mdnr;
    }

    public void setMdnr(int mdnr) {
        this.mdnr = mdnr;
    }

    public int getMfnr() {
        return mfnr;
    }

    public void setMfnr(int mfnr) {
        this.mfnr = mfnr;
    }

    public int getType1Number() {
        return type1Number;
    }

    public void setType1Number(int type1Number) {
        this.type1Number = type1Number;
    }

    public int getType2Number() {
        return type2Number;
    }

    public void setType2Number(int type2Number) {
        this.type2Number = type2Number;
    }

    public int getOtherTypeNumber() {
        return otherTypeNumber;
    }

    public void setOtherTypeNumber(int otherTypeNumber) {
        this.otherTypeNumber = otherTypeNumber;
    }

    public int getOtherTypePower() {
        return otherTypePower;
    }

    public void setOtherTypePower(int otherTypePower) {
        this.otherTypePower = otherTypePower;
    }

    public boolean isNewAdded() {
        return newAdded;
    }

    public void setNewAdded(boolean newAdded) {
        this.newAdded = newAdded;
    }

    public int getFlourBeetleAmount() {
        return flourBeetleAmount;
    }

    public void setFlourBeetleAmount(int flourBeetleAmount) {
        this.flourBeetleAmount = flourBeetleAmount;
    }

    public int getEuropeanCornWormAmount() {
        return europeanCornWormAmount;
    }

    public void setEuropeanCornWormAmount(int europeanCornWormAmount) {
        this.europeanCornWormAmount = europeanCornWormAmount;
    }

    public int getWheatWeevilAmount() {
        return wheatWeevilAmount;
    }

    public void setWheatWeevilAmount(int wheatWeevilAmount) {
        this.wheatWeevilAmount = wheatWeevilAmount;
    }

    public int getNightMothAmount() {
        return nightMothAmount;
    }

    public void setNightMothAmount(int nightMothAmount) {
        this.nightMothAmount = nightMothAmount;
    }

    public int getWaspAmount() {
        return waspAmount;
    }

    public void setWaspAmount(int waspAmount) {
        this.waspAmount = waspAmount;
    }

    public int getFruitFlyAmount() {
        return fruitFlyAmount;
    }

    public void setFruitFlyAmount(int fruitFlyAmount) {
        this.fruitFlyAmount = fruitFlyAmount;
    }

    public int getMosquitoAmount() {
        return mosquitoAmount;
    }

    public void setMosquitoAmount(int mosquitoAmount) {
        this.mosquitoAmount = mosquitoAmount;
    }

    public int getFlourBeetleNumber() {
        return flourBeetleNumber;
    }

    public void setFlourBeetleNumber(int flourBeetleNumber) {
        this.flourBeetleNumber = flourBeetleNumber;
    }

    public int getEuropeanCornWormNumber() {
        return europeanCornWormNumber;
    }

    public void setEuropeanCornWormNumber(int europeanCornWormNumber) {
        this.europeanCornWormNumber = europeanCornWormNumber;
    }

    public int getWheatWeevilNumber() {
        return wheatWeevilNumber;
    }

    public void setWheatWeevilNumber(int wheatWeevilNumber) {
        this.wheatWeevilNumber = wheatWeevilNumber;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getReferenceTemperature() {
        return referenceTemperature;
    }

    public void setReferenceTemperature(int referenceTemperature) {
        this.referenceTemperature = referenceTemperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getReferenceHumidity() {
        return referenceHumidity;
    }

    public void setReferenceHumidity(int referenceHumidity) {
        this.referenceHumidity = referenceHumidity;
    }

    /**
     * Caps each state's ordinal at 2, so TO_DO (0) sorts first, CHECKED (1) second, and DESTROYED
     * through WITHDRAWN all count as 2. E.g. MISSING (4) against DESTROYED (2) gives 2 - 2 = 0 and
     * falls through to the item comparison.
     */
    public int compareTo(final ItemStatus o) {
        if (Math.min(getState().ordinal(), 2) != Math.min(o.getState().ordinal(), 2)) {
            return Math.min(getState().ordinal(), 2) - Math.min(o.getState().ordinal(), 2);
        }
        // Ties on state are broken by ItemType declaration order, as in Item.compareTo.
        if (getItem().getType() != o.getItem().getType()) {
            return getItem().getType().ordinal() - o.getItem().getType().ordinal();
        }
        // Unboxes both local numbers, so each item needs a non-null local number here, where
        // Item.compareTo would sort nulls last; e.g. 7 against 4 gives 3, placing this status
        // after.
        return getItem().getLocalNumber() - o.getItem().getLocalNumber();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemStatus that = (ItemStatus) o;
        // Compares only the items, through Item.equals on id and facility; scan time, state and
        // counts are ignored.
        return Objects.equals(item, that.item);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the item; a null item hashes to 0, and a non-null
        // item needs its id set because Item.hashCode unboxes it.
        return item != null ? item.hashCode() : 0;
    }
}
