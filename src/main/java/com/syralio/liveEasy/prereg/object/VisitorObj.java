/*
 * Holds one visitor as entered in the pre-registration form; getSubmitPreRegBody in PreRegWebAPI
 * reads it to build the request.
 */
package com.syralio.liveEasy.prereg.object;

public class VisitorObj {


	public String surname;
	public String mobileNum;
	
	public int companionNum;
	public int title;
	
	/**
	 * Named values for title; setTitle stores any int without checking it against these.
	 */
	final static public int TITLE_MR = 1;
	final static public int TITLE_MRS = 2;
	final static public int TITLE_MISS = 3;
	
	

	public VisitorObj() {
	}

	public int getCompanionNum() {
		return companionNum;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public String getSurname() {
		return surname;
	}

	public int getTitle() {
		return title;
	}
	

	public void setCompanionNum(int companionNum) {
		this.companionNum = companionNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setTitle(int title) {
		this.title = title;
	}



	
	
}
