/*
 * Holds the fields of a home-service booking as public strings, an int title code and an optional
 * Bitmap, and makes them Parcelable so a booking can be passed between Android components.
 * writeToParcel and CREATOR must list the same nine values in the same order. getFormattedDate
 * turns the stored underscore-separated day, month and year into slash-separated form.
 */
package com.syralio.liveEasy.homeService.object;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class HomeServiceBookingObject implements Parcelable
{

	/**
	 * Fields must be read in exactly the order writeToParcel writes them, with titleCode as
	 * the only int. A rebuilt object always has photo null.
	 */
	public static final Parcelable.Creator<HomeServiceBookingObject> CREATOR = new Parcelable.Creator<HomeServiceBookingObject>() {
		public HomeServiceBookingObject createFromParcel(Parcel in) {
			HomeServiceBookingObject booking = new HomeServiceBookingObject();
			
			booking.setCategoryId(in.readString());
			booking.setCategoryName(in.readString());
			booking.setTitleCode(in.readInt());
			booking.setCustomerName(in.readString());
			booking.setMobileNo(in.readString());
			booking.setJobDetail(in.readString());
			booking.setDate(in.readString());
			booking.setBookingTime(in.readString());
			booking.setStartHour(in.readString());

			return booking;
		}

		public HomeServiceBookingObject[] newArray(int size)
		{
			return new HomeServiceBookingObject[size];
		}
	};

	/**
	 * Every string starts empty rather than null and stays so until a setter stores something
	 * else.
	 */
	public String categoryId = "", categoryName = "";
	/**
	 * A new object starts with title code 1.
	 */
	public int titleCode = 1;
	public String customerName = "";
	public String mobileNo = "";
	public String jobDetail = "";
	public String date = "", bookingTime = "";
	public String startHour = "";
	public Bitmap photo = null;

	@Override
	public int describeContents()
	{
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This order is the wire format: categoryId, categoryName, titleCode, then six strings.
		// Any change here needs the same change in createFromParcel.
		dest.writeString(categoryId);
		dest.writeString(categoryName);
		dest.writeInt(titleCode);
		dest.writeString(customerName);
		dest.writeString(mobileNo);
		dest.writeString(jobDetail);
		dest.writeString(date);
		dest.writeString(bookingTime);
		dest.writeString(startHour);
		
		if (photo != null)
		{
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bas);
		}
		
	}

	public String getCategoryId()
	{
		return categoryId;
	}

	public void setCategoryId(String categoryId)
	{
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public int getTitleCode()
	{
		return titleCode;
	}

	public void setTitleCode(int titleCode)
	{
		this.titleCode = titleCode;
	}

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	public String getMobileNo()
	{
		return mobileNo;
	}

	public void setMobileNo(String mobileNo)
	{
		this.mobileNo = mobileNo;
	}

	public String getJobDetail()
	{
		return jobDetail;
	}

	public void setJobDetail(String jobDetail)
	{
		this.jobDetail = jobDetail;
	}

	/**
	 * Parses date with pattern dd_MM_yyyy and reformats it as dd/MM/yyyy. A date that doesn't
	 * match, or a null date, gives an empty string. SimpleDateFormat is lenient by default, so a
	 * day such as 32 rolls into the next month instead of failing.
	 */
	public String getFormattedDate()
	{
		SimpleDateFormat from = new SimpleDateFormat("dd_MM_yyyy");
		SimpleDateFormat to   = new SimpleDateFormat("dd/MM/yyyy");
		
		String formattedDate = "";
		
		try
		{
			formattedDate = to.format(from.parse(date));
		}
		catch(ParseException e)
		{}
		catch(NullPointerException e)
		{}
		
		return formattedDate;
	}
	
	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getBookingTime()
	{
		return bookingTime;
	}

	public void setBookingTime(String bookingTime)
	{
		this.bookingTime = bookingTime;
	}

	public String getStartHour()
	{
		return startHour;
	}

	public void setStartHour(String startHour)
	{
		this.startHour = startHour;
	}

	public Bitmap getPhoto()
	{
		return photo;
	}

	public void setPhoto(Bitmap photo)
	{
		this.photo = photo;
	}

}
