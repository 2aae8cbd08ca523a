/*
 * Holds one bookable facility group, filled in through its setters: name, floor, slot rules, fees,
 * openings, and the ids and names of its member facilities. Several setters for detail-reply
 * values accept a value and keep nothing. The list setters for ids and names copy into arrays and
 * store null for empty input, and getFacilityCount and toString both treat a null id array as
 * having no members. cacheFileName and loadBitmap read a cached banner JPEG whose name is built
 * from the site code, the id and the language. Parcelable support carries a subset of the fields
 * between Android components, written and read back in one fixed order.
 */
package com.syralio.liveEasy.club.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FacilityMember;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.OpeningTime;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Facility group.
 *
 * A facility may have more than one member.
 *
 */
public class FacilityGroup implements Parcelable {
    /**
     * Empty by default, but setName, or the CREATOR reading a null string, can leave it null.
     */
    public String name = "";

    public int getId() {
        return id;
    }

    public int id;

    public short getMaxSlotSelection() {
        return maxSlotSelection;
    }

    /**
     * Kept as a short: writeToParcel widens it to an int and the CREATOR casts it back, so it only
     * holds values in short range.
     */
    public short maxSlotSelection;

    public String getSlotDuration() {
        return slotDuration;
    }

    public String slotDuration = "";

    /**
     * Starts as an empty list, but setFees stores whatever list it is given, including null. It is
     * not parcelled.
     */
    public List<FacilityMember> fees = new ArrayList<FacilityMember>();

    /**
     * Null by default, and also null after setFacilityNames gets a null or empty list.
     */
    public String[] facilityNames;

    /**
     * Takes the value and stores nothing, like setAltName and setNote below.
     */
    public void setExtra(String extra) {
    }

    public void setAltName(String altName) {
        // ignore
    }

    public void setNote(String note) {
        // ignore
    }

    /**
     * The detail reply's monthly_fee, fee_unit and image are accepted and discarded like the
     * extra above; no screen shows them.
     */
    public void setMonthlyFee(String monthlyFee) {
    }

    public void setFeeUnit(String feeUnit) {
    }

    public void setImage(String image) {
    }

    public String getName() {
        return name;
    }

    /**
     * Counts ids, not names; a null id array gives 0.
     */
    public int getFacilityCount() {
        return facilityIds == null ? 0 : facilityIds.length;
    }

    public String getFloor() {
        return floor;
    }

    /**
     * Encodes the facility id into a filename.
     */
    public String cacheFileName() {
        // The site code is lower-cased, so site codes that differ only in case give one file. For
        // example, site code AbC and id 12 give cache_abc_facility_12_, then the language code,
        // then .jpg. A different site, id or language points to a different file.
        StringBuilder b = UiHelper.newBuilder("cache_").append(LoginSession.liveEasySiteCode.toLowerCase())
                .append("_facility_")
                .append(id)
                .append("_")
                .append(LiveEasyUtil.getLangCode())
                .append(".jpg");
        return b.toString();
    }

    /**
     * Loads the cached banner image of this facility group, or null if it is not cached.
     */
    public Bitmap loadBitmap(Context context) {
        String fileName = cacheFileName();
        // When no name could be built, logs the group through toString and returns null.
        if (Util.isBlank(fileName)) {
            Log.e("FacilityGroup", UiHelper.newBuilder("missing fileName, ").append(toString()).toString());
            return null;
        }
        Bitmap b = null;
        // Checks that the file exists before reading it, so a missing cache gives null without a
        // read attempt. The cache directory is looked up again for the read.
        if (new File(LiveEasyUtil.getBannerCacheDir(context), fileName).exists()) {
            b = Util.readBitmapFromFile(new File(LiveEasyUtil.getBannerCacheDir(context), fileName));
        } else {
            // The concatenated message is not used, and b stays null.
            UiHelper.concatDiscard("bitmap not found: ", fileName);
        }
        return b;
    }

    public String[] getFacilityNames() {
        return facilityNames;
    }

    @Override
    public String toString() {
        // Starts like "[12] Pool (3) floor: G/F, ", where 3 comes from getFacilityCount.
        StringBuilder b = UiHelper.newBuilder("[").append(id).append("] ").append(name).append(" (").append
                (getFacilityCount()).append(") " + "floor: ").append(floor).append(", ");
        boolean printed = false;
        // Looks for any positive id. For {0, 7}, printed becomes true at 7; for {0, 0}, or a null
        // array, ids stays empty.
        if (facilityIds != null) {
            for (int e : facilityIds) {
                if (e > 0) {
                    printed = true;
                    break;
                }
            }
        }
        // the ids are only listed when at least one of them is positive
        String ids;
        if (!printed) {
            ids = "";
        } else if (facilityIds == null) {
            ids = UiHelper.concat("[debug array] ", "facilityIds: ", " is null");
        } else {
            // Once any id is positive, every entry is appended with its index, zeros included, so
            // {0, 7} lists both positions.
            StringBuffer buffer = new StringBuffer(UiHelper.concat("[debug array] ", "facilityIds: ", ": "));
            for (int i = 0; i < facilityIds.length; i++) {
                buffer.append(UiHelper.buildString("[", i, "]:").append(facilityIds[i]).append(", ").toString());
            }
            ids = buffer.toString();
        }
        b.append(ids);
        b.append(", thumbnail: ").append(thumbnail);
        return b.toString();
    }

    public List<String> getReminders() {
        return reminders;
    }

    public String floor = "";

    /**
     * Null until setReminders is called, and not parcelled.
     */
    public List<String> reminders;

    public String getFacilityUnit() {
        return facilityUnit;
    }

    public String facilityUnit = "";

    public int[] facilityIds;

    public int[] getFacilityIds() {
        return facilityIds;
    }

    public String getBookingMethod() {
        return bookingMethod;
    }

    public String bookingMethod = "";

    public String getThumbnail() {
        return thumbnail;
    }

    public String thumbnail = "";

    public String getTimeTable() {
        return timeTable;
    }

    public String timeTable = "";

    public List<OpeningTime> getOpenings() {
        return openings;
    }

    public void setOpenings(List<OpeningTime> openings) {
        this.openings = openings;
    }

    /**
     * Default is an empty list; setOpenings may replace it with null.
     */
    public List<OpeningTime> openings = new ArrayList<OpeningTime>();

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxSlotSelection(short maxSlotSelection) {
        this.maxSlotSelection = maxSlotSelection;
    }

    public void setSlotDuration(String slotDuration) {
        this.slotDuration = slotDuration;
    }

    public void setFees(List<FacilityMember> fees) {
        this.fees = fees;
    }

    public void setFacilityNames(List<String> facilityNames) {
        // A null or empty list stores null, not an empty array, so getFacilityNames can return
        // null.
        if (Util.isEmptyList(facilityNames)) {
            this.facilityNames = null;
            return;
        }
        // Copies in the list's iteration order, so index i of the array matches position i of the
        // list.
        this.facilityNames = new String[facilityNames.size()];
        int i = 0;
        for (String f : facilityNames) {
            this.facilityNames[i] = f;
            i++;
        }
    }

    public List<FacilityMember> getFees() {
        return fees;
    }

    public void setReminders(List<String> reminders) {
        this.reminders = reminders;
    }

    public void setFacilityIds(List<Integer> facilityIds) {
        if (Util.isEmptyList(facilityIds)) {
            this.facilityIds = null;
            return;
        }
        // Each Integer is unboxed into a new array in list order; later changes to the list do not
        // reach the array.
        this.facilityIds = new int[facilityIds.size()];
        int i = 0;
        for (int e : facilityIds) {
            this.facilityIds[i] = e;
            i++;
        }
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setBookingMethod(String bookingMethod) {
        this.bookingMethod = bookingMethod;
    }

    public void setFacilityUnit(String facilityUnit) {
        this.facilityUnit = facilityUnit;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTimeTable(String timeTable) {
        this.timeTable = timeTable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these ten fields are written, and createFromParcel must read them back in this same
        // order and with the same types. fees, reminders, openings and timeTable are not written,
        // so they come back at their field defaults.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(floor);
        dest.writeStringArray(facilityNames);
        dest.writeIntArray(facilityIds);
        dest.writeString(facilityUnit);
        dest.writeString(bookingMethod);
        dest.writeString(slotDuration);
        // Written as an int; the CREATOR narrows it back to short.
        dest.writeInt(maxSlotSelection);
        dest.writeString(thumbnail);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field has to go in
     * at the same position on both sides.
     */
    public static final Creator<FacilityGroup> CREATOR = new Creator<FacilityGroup>() {
        @Override
        public FacilityGroup createFromParcel(Parcel source) {
            FacilityGroup fg = new FacilityGroup();
            fg.id = source.readInt();
            fg.name = source.readString();
            fg.floor = source.readString();
            // A null array written by writeStringArray comes back as null, so the null checks in
            // getFacilityCount and toString still hold after unparcelling.
            fg.facilityNames = source.createStringArray();
            fg.facilityIds = source.createIntArray();
            fg.facilityUnit = source.readString();
            fg.bookingMethod = source.readString();
            fg.slotDuration = source.readString();
            fg.maxSlotSelection = (short) source.readInt();
            fg.thumbnail = source.readString();
            return fg;
        }

        @Override
        public FacilityGroup[] newArray(int size) {
            // Used by Android when it unparcels arrays of groups.
            return new FacilityGroup[size];
        }
    };
}
