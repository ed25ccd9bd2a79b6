/*
 * Holds the whole state of one inspection report in memory: who filed it for which facility, its
 * timing, type and status, the scanned item statuses, photo paths, GPS scans and many flag, text
 * and amount fields. It has no persistence of its own; ReportWrapper turns it into JSON through
 * JSONManager for storage and rebuilds it with unwrap, taking localId from the database row. Only
 * item statuses, photos and report type have logic beyond plain accessors: lookups by QR code or
 * item id, lazy creation of the item list, and type checks.
 */
package pl.seldatix.cerber.android.report.domain;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.database.GpsScan;
import pl.seldatix.cerber.android.item.domain.ItemStatus;

public class Report {

    /**
     * Set from the wrapper's database id when the report is unwrapped, and copied back as that id
     * when it is wrapped.
     */
    private int localId;
    private String uuid;
    private Facility facility;
    private String userLogin;
    /**
     * Both times are boxed Long values, so they may be null, and unboxing a null one into a long
     * throws.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Two separate classifications: type uses InventoryType and reportType uses ReportType, and
     * only reportType drives isThermometerReport and isWaste.
     */
    private InventoryType type;
    private ReportType reportType;
    private InventoryStatus status;
    /**
     * Starts as an empty list so addPhoto and hasPhotos work at once; setPhotos replaces it, and a
     * null passed there makes both of them throw.
     */
    private List<String> photos = Lists.newArrayList();

    /**
     * Left null until getItemStatusList creates it; itemByQRCode reads the field directly and
     * treats null as having no items.
     */
    private List<ItemStatus> itemStatusList;

    private boolean mr, barrel30L, barrel60L, freezer;
    /**
     * Never initialised here, so getIntAttrs returns null until setIntAttrs is called.
     */
    private List<ReportAttributeInteger> intAttrs;


    public void setBarrel30L(boolean barrel30L) {
        this.barrel30L = barrel30L;
    }

    public void setBarrel60L(boolean barrel60L) {
        this.barrel60L = barrel60L;
    }

    public void setFreezer(boolean freezer) {
        this.freezer = freezer;
    }

    public void setMr(boolean mr) {
        this.mr = mr;
    }

    /**
     * Keeps the given list itself, so photos added later through addPhoto also appear in the
     * caller's list.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public boolean isMr() {
        return mr;
    }

    public boolean isBarrel30L() {
        return barrel30L;
    }

    public boolean isBarrel60L() {
        return barrel60L;
    }

    public boolean isFreezer() {
        return freezer;
    }

    public List<ReportAttributeInteger> getIntAttrs() {
        return intAttrs;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public Facility getFacility() {
        return facility;
    }

    public void setFacility(Facility facility) {
        this.facility = facility;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public InventoryStatus getStatus() {
        return status;
    }

    public void setStatus(InventoryStatus status) {
        this.status = status;
    }

    /**
     * Creates and keeps an empty list on the first call, so the result is never null and items
     * added to it stay in this report.
     */
    public List<ItemStatus> getItemStatusList() {

        if (itemStatusList == null)
            itemStatusList = Lists.newArrayList();
        return itemStatusList;
    }

    public void setItemStatusList(List<ItemStatus> itemStatusList) {
        this.itemStatusList = itemStatusList;
    }

    private boolean birdsPresent;
    private String birdsPlacement;
    private boolean kp,kw, ka, kau;

    public boolean isBirdsPresent() {
        return birdsPresent;
    }

    public void setBirdsPresent(boolean birdsPresent) {
        this.birdsPresent = birdsPresent;
    }

    public String getBirdsPlacement() {
        return birdsPlacement;
    }

    public void setBirdsPlacement(String birdsPlacement) {
        this.birdsPlacement = birdsPlacement;
    }

    public String getFinalRemarks() {
        return finalRemarks;
    }

    public void setFinalRemarks(String finalRemarks) {
        this.finalRemarks = finalRemarks;
    }

    private String finalRemarks;

    private String birdsRemarks;

    public String getBirdsRemarks() {
        return birdsRemarks;
    }

    public void setBirdsRemarks(String birdsRemarks) {
        this.birdsRemarks = birdsRemarks;
    }

    public boolean isKP() {
        return kp;
    }

    public void setKP(boolean kp) {
        this.kp = kp;
    }

    public boolean isKW() {
        return kw;
    }

    public void setKW(boolean kw) {
        this.kw = kw;
    }

    public boolean isKA() {
        return ka;
    }

    public void setKA(boolean ka) {
        this.ka = ka;
    }

    public boolean isKAU() {
        return kau;
    }

    public void setKAU(boolean kau) {
        this.kau = kau;
    }

    public boolean isMD() {
        return md;
    }

    public void setMD(boolean md) {
        this.md = md;
    }

    public boolean isMF() {
        return mf;
    }

    public void setMF(boolean mf) {
        this.mf = mf;
    }

    /**
     * Reads the same mr field as isMr, so isM and isMr always agree, and setM and setMr overwrite
     * each other.
     */
    public boolean isM() {
        return mr;
    }

    public void setM(boolean mr) {
        this.mr = mr;
    }

    public boolean isMK() {
        return mk;
    }

    public void setMK(boolean mk) {
        this.mk = mk;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    private boolean md, mf, mk, other;

    public String getOtherSpeciesName() {
        return otherSpeciesName;
    }

    public void setOtherSpeciesName(String otherSpeciesName) {
        this.otherSpeciesName = otherSpeciesName;
    }

    private String otherSpeciesName;

    public String getWhichRooms() {
        return whichRooms;
    }

    public void setWhichRooms(String whichRooms) {
        this.whichRooms = whichRooms;
    }

    private String whichRooms;

    public String getPoisonName() {
        return poisonName;
    }

    public void setPoisonName(String poisonName) {
        this.poisonName = poisonName;
    }

    public String getPoisonAmount() {
        return poisonAmount;
    }

    public void setPoisonAmount(String poisonAmount) {
        this.poisonAmount = poisonAmount;
    }

    public float getPoisonAmountTraps() {
        return poisonAmountTraps;
    }

    public void setPoisonAmountTraps(float poisonAmountTraps) {
        this.poisonAmountTraps = poisonAmountTraps;
    }

    private String poisonName;
    private String poisonAmount;
    private float poisonAmountTraps;

    private String poisonNameFeedersOther;

    public String getPoisonNameFeedersOther() {
        return poisonNameFeedersOther;
    }

    public void setPoisonNameFeedersOther(String poisonNameFeedersOther) {
        this.poisonNameFeedersOther = poisonNameFeedersOther;
    }

    public int getPoisonAmountFeedersMurin() {
        return poisonAmountFeedersMurin;
    }

    public void setPoisonAmountFeedersMurin(int poisonAmountFeedersMurin) {
        this.poisonAmountFeedersMurin = poisonAmountFeedersMurin;
    }

    public int getPoisonAmountFeedersKlerat() {
        return poisonAmountFeedersKlerat;
    }

    public void setPoisonAmountFeedersKlerat(int poisonAmountFeedersKlerat) {
        this.poisonAmountFeedersKlerat = poisonAmountFeedersKlerat;
    }

    public int getPoisonAmountFeedersOther() {
        return poisonAmountFeedersOther;
    }

    public void setPoisonAmountFeedersOther(int poisonAmountFeedersOther) {
        this.poisonAmountFeedersOther = poisonAmountFeedersOther;
    }

    public float getPoisonAmountFeeders() {
        return poisonAmountFeeders;
    }

    public void setPoisonAmountFeeders(float poisonAmountFeeders) {
        this.poisonAmountFeeders = poisonAmountFeeders;
    }

    /**
     * These three integer amounts are stored independently of poisonAmountFeeders; this class does
     * not derive one from the others.
     */
    private int poisonAmountFeedersMurin;
    private int poisonAmountFeedersKlerat;
    private int poisonAmountFeedersOther;
    private float poisonAmountFeeders;

    public InventoryType getType() {
        return type;
    }

    public void setType(InventoryType type) {
        this.type = type;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    /**
     * Appends without a duplicate check, so adding the same path twice keeps both entries.
     */
    public void addPhoto(String photo){
        photos.add(photo);
    }

    /**
     * Returns the first item status whose item has an equal QR code, or null when the code is
     * null, the list was never created or nothing matches. Each entry and its item must be
     * non-null, since both are dereferenced unchecked. For example, with entries for codes 12 and
     * 40, qrCode 40 returns the second entry.
     */
    public ItemStatus itemByQRCode(Integer qrCode) {
        if (qrCode != null && itemStatusList != null) {
            for (ItemStatus itemStatus : itemStatusList) {
                if (qrCode.equals(itemStatus.getItem().getQrcode())) {
                    return itemStatus;
                }
            }
        }
        return null;
    }

    public List<GpsScan> getGpsScans() {
        return gpsScans;
    }

    public void setGpsScans(List<GpsScan> gpsScans) {
        this.gpsScans = gpsScans;
    }

    /**
     * Null until setGpsScans is called; unlike the item list it has no lazy default.
     */
    private List<GpsScan> gpsScans;

    public boolean isRat() {
        return rat;
    }

    public void setRat(boolean rat) {
        this.rat = rat;
    }

    public boolean isMouse() {
        return mouse;
    }

    public void setMouse(boolean mouse) {
        this.mouse = mouse;
    }

    public boolean isOtherRC() {
        return otherRC;
    }

    public void setOtherRC(boolean otherRC) {
        this.otherRC = otherRC;
    }

    public String getOtherSpeciesNameRC() {
        return otherSpeciesNameRC;
    }

    public void setOtherSpeciesNameRC(String otherSpeciesNameRC) {
        this.otherSpeciesNameRC = otherSpeciesNameRC;
    }

    public String getWhichRoomsRC() {
        return whichRoomsRC;
    }

    public void setWhichRoomsRC(String whichRoomsRC) {
        this.whichRoomsRC = whichRoomsRC;
    }

    public String getPoisonNameRC() {
        return poisonNameRC;
    }

    public void setPoisonNameRC(String poisonNameRC) {
        this.poisonNameRC = poisonNameRC;
    }

    public String getPoisonAmountRC() {
        return poisonAmountRC;
    }

    public void setPoisonAmountRC(String poisonAmountRC) {
        this.poisonAmountRC = poisonAmountRC;
    }

    /**
     * A second set of species, room and poison fields with an RC suffix, stored apart from the
     * unsuffixed fields above.
     */
    private boolean rat, mouse, otherRC;
    private String otherSpeciesNameRC, whichRoomsRC, poisonNameRC, poisonAmountRC;

    public boolean hasPhotos() {
        return !photos.isEmpty();
    }

    /**
     * Enum identity check; a report whose reportType is null is neither a thermometer report nor a
     * waste report.
     */
    public boolean isThermometerReport(){
        return getReportType() == ReportType.THERMOMETER_REPORT;
    }

    public boolean isWaste(){
        return getReportType() == ReportType.WASTE;
    }

    public void setIntAttrs(List<ReportAttributeInteger> intAttrs) {
        this.intAttrs = intAttrs;
    }

    /**
     * Goes through getItemStatusList, so it creates the list if needed, and on no match it returns
     * Guava's absent Optional rather than null. Null entries and entries without an item are
     * skipped. Ids are compared as Integer values through compareTo, so id 7 matches an item whose
     * getId gives 7 even when the two are distinct objects.
     */
    public Optional<ItemStatus> findItemStatusById(final int id) {
        return Iterables.tryFind(getItemStatusList(), new Predicate<ItemStatus>() {
            @Override
            public boolean apply(ItemStatus input) {
                return input != null && input.getItem() != null && Integer.valueOf(id).compareTo(input.getItem().getId()) == 0;
            }
        });
    }
}
