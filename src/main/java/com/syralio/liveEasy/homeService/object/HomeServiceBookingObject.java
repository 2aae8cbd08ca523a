package com.syralio.liveEasy.homeService.object;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Parcelable holder for one booking's fields. photo is kept on the object only.
 */
public class HomeServiceBookingObject implements Parcelable
{

	/**
	 * Fields must be read in exactly the order writeToParcel writes them, with bookingStatus as
	 * the only int. A rebuilt object always has photo null.
	 */
	public static final Parcelable.Creator<HomeServiceBookingObject> CREATOR = new Parcelable.Creator<HomeServiceBookingObject>() {
		public HomeServiceBookingObject createFromParcel(Parcel in) {
			HomeServiceBookingObject booking = new HomeServiceBookingObject();
			
			// readString can return null, which replaces the "" defaults.
			booking.setBookingId(in.readString());
			booking.setRemarks(in.readString());
			booking.setBookingStatus(in.readInt());
			booking.setServiceType(in.readString());
			booking.setJobDetail(in.readString());
			booking.setCustomerName(in.readString());
			booking.setDate(in.readString());
			booking.setBookingTime(in.readString());
			booking.setMobileNo(in.readString());

			return booking;
		}

		public HomeServiceBookingObject[] newArray(int size)
		{
			return new HomeServiceBookingObject[size];
		}
	};

	public String bookingId = "", remarks = "";
	/**
	 * A new object starts with status 1.
	 */
	public int bookingStatus = 1;
	public String serviceType = "";
	public String jobDetail = "";
	public String customerName = "";
	public String date = "", bookingTime = "";
	public String mobileNo = "";
	public Bitmap photo = null;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(bookingId);
		dest.writeString(remarks);
		dest.writeInt(bookingStatus);
		dest.writeString(serviceType);
		dest.writeString(jobDetail);
		dest.writeString(customerName);
		dest.writeString(date);
		dest.writeString(bookingTime);
		dest.writeString(mobileNo);
		
		if (photo != null)
		{
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bas);
		}
		
	}

	public String getBookingId()
	{
		return bookingId;
	}

	public void setBookingId(String bookingId)
	{
		this.bookingId = bookingId;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public int getBookingStatus()
	{
		return bookingStatus;
	}

	public void setBookingStatus(int bookingStatus)
	{
		this.bookingStatus = bookingStatus;
	}

	public String getServiceType()
	{
		return serviceType;
	}

	public void setServiceType(String serviceType)
	{
		this.serviceType = serviceType;
	}

	public String getJobDetail()
	{
		return jobDetail;
	}

	public void setJobDetail(String jobDetail)
	{
		this.jobDetail = jobDetail;
	}

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	/**
	 * Turns a date stored as dd_MM_yyyy into dd/MM/yyyy. An unparsable or null date gives "".
	 */
	public String getFormattedDate()
	{
		// New formatters are created on each call because SimpleDateFormat instances are not
		// thread-safe. They are lenient by default, so an out-of-range day rolls into the next
		// month instead of failing.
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

	public String getMobileNo()
	{
		return mobileNo;
	}

	public void setMobileNo(String mobileNo)
	{
		this.mobileNo = mobileNo;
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
