/*
 * Carries one handover reservation: the booking date and time slot, owner and property details, up
 * to three contacts with three numbers each, and a car park flag. An instance starts from the
 * defaults of the no-argument constructor and is filled by setters, or is read from a JSON object,
 * or is rebuilt from a Parcel. writeToParcel and CREATOR handle all twenty-six fields in one fixed
 * order, because a Parcel stores values by position and not by name. Only the JSON constructor
 * treats some keys as required.
 */
package com.syralio.liveEasy.handover.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverReservationObject implements Parcelable {

	/**
	 * Set to 1 by the no-argument constructor, and otherwise only through setBookingType or a
	 * Parcel.
	 */
	public int bookingType;

	/**
	 * bookDate, timeSlot and carRegNo come from the JSON keys bookDateStr, timeSlotStr and
	 * carRegStr. The other fields use keys matching their own names, and propType is read as an
	 * int.
	 */
	public String bookDate;
	public String timeSlot;
	public String ownerName;
	public String companyName;
	public int propType;
	public String telNo;
	public String refNo;
	public String carRegNo;

	/**
	 * Unlike the first seven JSON keys, each contact field is optional when read from JSON.
	 */
	public String contact1Name;
	public String contact1Phone1;
	public String contact1Phone2;
	public String contact1Phone3;
	public String contact2Name;
	public String contact2Phone1;
	public String contact2Phone2;
	public String contact2Phone3;
	public String contact3Name;
	public String contact3Phone1;
	public String contact3Phone2;
	public String contact3Phone3;
	public boolean hasCarPark;

	/**
	 * These four are filled only by setters or from a Parcel.
	 */
	public String reservationTime;
	public String reservationDateCode;
	public String slotId;
	public String reservationDate;

	/**
	 * Every String starts as "" and hasCarPark as false, so an object built here holds no null
	 * until a setter or a Parcel puts one in.
	 */
	public HandoverReservationObject() {
		this.bookingType = 1;
		this.ownerName = "";
		this.telNo = "";
		this.slotId = "";
		this.reservationDate = "";
		this.reservationTime = "";
		this.reservationDateCode = "";
		this.bookDate = "";
		this.timeSlot = "";
		this.ownerName = "";
		this.companyName = "";
		this.propType = 0;
		this.telNo = "";
		this.refNo = "";
		this.carRegNo = "";
		this.contact1Name = "";
		this.contact1Phone1 = "";
		this.contact1Phone2 = "";
		this.contact1Phone3 = "";
		this.contact2Name = "";
		this.contact2Phone1 = "";
		this.contact2Phone2 = "";
		this.contact2Phone3 = "";
		this.contact3Name = "";
		this.contact3Phone1 = "";
		this.contact3Phone2 = "";
		this.contact3Phone3 = "";
		this.hasCarPark = false;
	}

	/**
	 * bookingType, slotId, reservationDate, reservationTime and reservationDateCode are never
	 * read from JSON. They stay 0 or null here. The first seven keys are required, and a missing
	 * one aborts every later read.
	 */
	public HandoverReservationObject(JSONObject jsonObject) {
		try {
			this.bookDate = jsonObject.getString("bookDateStr");
			this.timeSlot = jsonObject.getString("timeSlotStr");
			this.ownerName = jsonObject.getString("ownerName");
			this.companyName = jsonObject.getString("companyName");
			this.propType = jsonObject.getInt("propType");
			this.telNo = jsonObject.getString("telNo");
			this.refNo = jsonObject.getString("refNo");
			// isNull is true for a missing key as well as for JSON null. In either case the field
			// is skipped and stays null, rather than the read throwing and aborting the rest.
			if (!jsonObject.isNull("carRegStr"))
				this.carRegNo = jsonObject.getString("carRegStr");
			if (!jsonObject.isNull("contactName1"))
				this.contact1Name = jsonObject.getString("contactName1");
			if (!jsonObject.isNull("contactNum1_1"))
				this.contact1Phone1 = jsonObject.getString("contactNum1_1");
			if (!jsonObject.isNull("contactNum1_2"))
				this.contact1Phone2 = jsonObject.getString("contactNum1_2");
			if (!jsonObject.isNull("contactNum1_3"))
				this.contact1Phone3 = jsonObject.getString("contactNum1_3");
			if (!jsonObject.isNull("contactName2"))
				this.contact2Name = jsonObject.getString("contactName2");
			if (!jsonObject.isNull("contactNum2_1"))
				this.contact2Phone1 = jsonObject.getString("contactNum2_1");
			if (!jsonObject.isNull("contactNum2_2"))
				this.contact2Phone2 = jsonObject.getString("contactNum2_2");
			if (!jsonObject.isNull("contactNum2_3"))
				this.contact2Phone3 = jsonObject.getString("contactNum2_3");
			if (!jsonObject.isNull("contactName3"))
				this.contact3Name = jsonObject.getString("contactName3");
			if (!jsonObject.isNull("contactNum3_1"))
				this.contact3Phone1 = jsonObject.getString("contactNum3_1");
			if (!jsonObject.isNull("contactNum3_2"))
				this.contact3Phone2 = jsonObject.getString("contactNum3_2");
			if (!jsonObject.isNull("contactNum3_3"))
				this.contact3Phone3 = jsonObject.getString("contactNum3_3");
			if (!jsonObject.isNull("hasCarPark"))
				this.hasCarPark = jsonObject.getBoolean("hasCarPark");
		} catch (JSONException e) {
			// Logging is the only sign of failure: the caller still gets the object, filled up to
			// the key that failed.
			Log.e("HandoverReservationObject", "JSONException: ", e);
		}
	}

	/**
	 * These are plain accessors with no checks. timeSlot, bookDate and propType have getters only,
	 * and refNo and hasCarPark have no accessors, so other code reaches those through the public
	 * fields.
	 */
	public void setBookingType(int bookingType) {
		this.bookingType = bookingType;
	}

	public int getBookingType() {
		return bookingType;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCarRegNo(String carRegNo) {
		this.carRegNo = carRegNo;
	}

	public String getCarRegNo() {
		return carRegNo;
	}

	public void setSlotId(String slotId) {
		this.slotId = slotId;
	}

	public String getSlotId() {
		return slotId;
	}

	public void setReservationTime(String reservationTime) {
		this.reservationTime = reservationTime;
	}

	public String getReservationTime() {
		return reservationTime;
	}

	public void setContact1Name(String contact1Name) {
		this.contact1Name = contact1Name;
	}

	public String getContact1Name() {
		return contact1Name;
	}

	public void setContact2Name(String contact2Name) {
		this.contact2Name = contact2Name;
	}

	public String getContact2Name() {
		return contact2Name;
	}

	public void setContact3Name(String contact3Name) {
		this.contact3Name = contact3Name;
	}

	public String getContact3Name() {
		return contact3Name;
	}

	public void setContact1Phone1(String contact1Phone1) {
		this.contact1Phone1 = contact1Phone1;
	}

	public String getContact1Phone1() {
		return contact1Phone1;
	}

	public void setContact1Phone2(String contact1Phone2) {
		this.contact1Phone2 = contact1Phone2;
	}

	public String getContact1Phone2() {
		return contact1Phone2;
	}

	public void setContact1Phone3(String contact1Phone3) {
		this.contact1Phone3 = contact1Phone3;
	}

	public String getContact1Phone3() {
		return contact1Phone3;
	}

	public void setContact2Phone1(String contact2Phone1) {
		this.contact2Phone1 = contact2Phone1;
	}

	public String getContact2Phone1() {
		return contact2Phone1;
	}

	public void setContact2Phone2(String contact2Phone2) {
		this.contact2Phone2 = contact2Phone2;
	}

	public String getContact2Phone2() {
		return contact2Phone2;
	}

	public void setContact2Phone3(String contact2Phone3) {
		this.contact2Phone3 = contact2Phone3;
	}

	public String getContact2Phone3() {
		return contact2Phone3;
	}

	public void setContact3Phone1(String contact3Phone1) {
		this.contact3Phone1 = contact3Phone1;
	}

	public String getContact3Phone1() {
		return contact3Phone1;
	}

	public void setContact3Phone2(String contact3Phone2) {
		this.contact3Phone2 = contact3Phone2;
	}

	public String getContact3Phone2() {
		return contact3Phone2;
	}

	public void setContact3Phone3(String contact3Phone3) {
		this.contact3Phone3 = contact3Phone3;
	}

	public String getContact3Phone3() {
		return contact3Phone3;
	}

	public void setReservationDateCode(String reservationDateCode) {
		this.reservationDateCode = reservationDateCode;
	}

	public String getReservationDateCode() {
		return reservationDateCode;
	}

	public void setReservationDate(String reservationDate) {
		this.reservationDate = reservationDate;
	}

	public String getReservationDate() {
		return reservationDate;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getTelNo() {
		return telNo;
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public String getBookDate() {
		return bookDate;
	}

	public int getPropType() {
		return propType;
	}

	/**
	 * Returning 0 means the Parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This order is the contract with createFromParcel: each position must be read back as the
		// same type into the same field. For example, ownerName is the second value written and
		// the second read, so a field added, removed or moved here must change there too.
		// writeString accepts null, and readString returns it as null.
		parcel.writeInt(bookingType);
		parcel.writeString(ownerName);
		parcel.writeString(telNo);
		parcel.writeString(companyName);
		parcel.writeString(carRegNo);
		parcel.writeString(slotId);
		parcel.writeString(reservationDate);
		parcel.writeString(reservationTime);
		parcel.writeString(contact1Name);
		parcel.writeString(contact2Name);
		parcel.writeString(contact3Name);
		parcel.writeString(contact1Phone1);
		parcel.writeString(contact1Phone2);
		parcel.writeString(contact1Phone3);
		parcel.writeString(contact2Phone1);
		parcel.writeString(contact2Phone2);
		parcel.writeString(contact2Phone3);
		parcel.writeString(contact3Phone1);
		parcel.writeString(contact3Phone2);
		parcel.writeString(contact3Phone3);
		parcel.writeString(reservationDateCode);
		parcel.writeString(bookDate);
		parcel.writeString(timeSlot);
		parcel.writeInt(propType);
		parcel.writeString(refNo);
		// The boolean is sent as an int, 1 or 0, and createFromParcel reads any non-zero value
		// back as true.
		parcel.writeInt(hasCarPark ? 1 : 0);
	}

	/**
	 * Android looks this field up by name when unmarshalling, so it must stay public, static,
	 * final and named CREATOR.
	 */
	public static final Creator<HandoverReservationObject> CREATOR = new Creator() {

		@Override
		public HandoverReservationObject createFromParcel(Parcel p) {
			// The object starts from the defaults, but every field is then overwritten. A null
			// String written by writeToParcel therefore comes back as null, not as the "" default.
			HandoverReservationObject item = new HandoverReservationObject();
			item.bookingType = p.readInt();
			item.ownerName = p.readString();
			item.telNo = p.readString();
			item.companyName = p.readString();
			item.carRegNo = p.readString();
			item.slotId = p.readString();
			item.reservationDate = p.readString();
			item.reservationTime = p.readString();
			item.contact1Name = p.readString();
			item.contact2Name = p.readString();
			item.contact3Name = p.readString();
			item.contact1Phone1 = p.readString();
			item.contact1Phone2 = p.readString();
			item.contact1Phone3 = p.readString();
			item.contact2Phone1 = p.readString();
			item.contact2Phone2 = p.readString();
			item.contact2Phone3 = p.readString();
			item.contact3Phone1 = p.readString();
			item.contact3Phone2 = p.readString();
			item.contact3Phone3 = p.readString();
			item.reservationDateCode = p.readString();
			item.bookDate = p.readString();
			item.timeSlot = p.readString();
			item.propType = p.readInt();
			item.refNo = p.readString();
			item.hasCarPark = p.readInt() != 0;

			return item;
		}

		// Lets Parcel build typed arrays of this class.
		@Override
		public Object[] newArray(int size) {
			return new HandoverReservationObject[size];
		}

	};

}
