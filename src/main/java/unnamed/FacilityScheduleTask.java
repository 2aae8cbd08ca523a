/*
 * Fetches one facility group's time slots for one date from the server on a background thread,
 * parses the XML reply with a SAX handler and hands the slots to the FacilityBookingTimeTable
 * screen. onPreExecute shows a progress dialog. doInBackground sends the request through the
 * shared HttpClientHolder client, and parseXml runs the inner SlotXmlHandler, which fills the
 * task's slots, loginStatus, channelStatus, errorMessage and dateCount. onPostExecute closes the
 * dialog and then logs out, shows an alert or passes the slots on, based on those fields and the
 * global LoginStatus.loginSts.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.FacilityBookingTimeTable;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FacilityScheduleTask extends AsyncTask {


	public List<ItemData> slots = new ArrayList<ItemData>();
	public String loginStatus;
	public String channelStatus;
	public String errorMessage;
	public ProgressDialog progressDialog;
    public final FacilityBookingTimeTable timeTable;
    public int dateCount = 0;

	public FacilityScheduleTask(FacilityBookingTimeTable facilityBookingTimeTable) {
        this.timeTable = facilityBookingTimeTable;
	}
    @Override
    public void onPreExecute() {

		progressDialog = ProgressDialog.show(timeTable, timeTable.getText(R.string.msg_loading_title), 
    			timeTable.getText(R.string.msg_loading_login));
	}

    @Override
	public Object doInBackground(Object[] params) {
    	// params must be Strings in the order s_id, g_id, date. Passing fewer than three makes the
    	// inputs lookups below throw, and the outer catch then returns null.
    	String[] inputs = java.util.Arrays.copyOf(params, params.length, String[].class);
    	String response = null;

    	try
    	{
    		Map<String, String> map = new HashMap<String, String>();
        	map.put("s_id", inputs[0]);
        	map.put("g_id", inputs[1]);
        	map.put("lang", LiveEasyUtil.getLangCode());
        	map.put("date", inputs[2]);

        	String s_idStr = "s_id: " + inputs[0];
        	String g_idStr = "g_id: " + inputs[1];
        	String langStr = "lang: " + LiveEasyUtil.getLangCode();

        	// set up the shared client on first use
        	if (HttpClientHolder.client == null)
			{
				// If setup fails, client stays null and getRaw below throws. The exception is
				// caught there, response stays null and the task returns null.
				try {
					HttpClientHolder.tlsSetup = new TlsSetup();
					HttpClientHolder.client = new HttpUtil();
				} catch (Exception e) {
					Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
				}
			}

        	StringBuilder urlBuilder = new StringBuilder();
        	// return value not used; the address is spelled out below
        	AppConfig.getBaseUrl();
        	// The result is the configured base URL followed by "/mobile/", the site code and
        	// "/FacilityScheduleServlet".
        	String baseUrl = urlBuilder.append(AppConfig.getBaseUrl() + "/mobile/").append(LoginSession.siteCode).append("/FacilityScheduleServlet").toString();

        	try {
        		byte[] baseUrlBytes = baseUrl.getBytes("UTF-8");
        		baseUrl = new String(baseUrlBytes, "UTF-8");
                response = HttpClientHolder.client.getRaw(baseUrl, map);

    		} catch (Exception e) {
    				Log.e("HttpClient", "Exception in getHttps: ", e);

    		} 

        	String str = "FacilityScheduleServlet response: " + response;

    		// A blank or missing response skips parsing and returns null. onPostExecute shows that
    		// as the internet-error alert, because errorMessage is still null.
    		if (!Util.isBlank(response))
    		{
                parseXml(response);
                // "1" means the login is valid. A missing login_status leaves loginStatus null,
                // and a non-numeric one makes parseInt throw; either way the outer catch returns
                // null. A status equal to the LOGOUT ordinal sets the global flag so that
                // onPostExecute logs the user out.
                if (!loginStatus.equalsIgnoreCase("1")) {
                    if (Integer.parseInt(loginStatus) == LoginSession.LoginStatus.LOGOUT.ordinal()) {
                        LoginStatus.loginSts = LoginSession.LoginStatus.LOGOUT;
                    }
                    return null;
                }

                return slots;
    		}
    	}
    	catch(Exception ex)
    	{
    		  Log.e("FacilityBookingTask", "doInBackground, Exception: ", ex);
    	} 

		return null;

	}

/**
 * An inner, non-static class, so its callbacks write straight into the enclosing task's fields.
 */
public class SlotXmlHandler extends DefaultHandler
{
	public ItemData currentSlot;

	// which element's text is expected next, indexed by the S_ constants
	public boolean[] isStart;
	/**
	 * These indexes address isStart, which startDocument allocates with length 8, so any new
	 * constant must stay below 8.
	 */
	private static final int S_LOGINSTATUS = 0;
	private static final int S_TIME = 2;
	private static final int S_AVAILABLE = 3;
	private static final int S_SLOTID = 4;
	private static final int S_FEE = 5;
	private static final int S_CHANNELSTATUS = 1;
	private static final int S_MYBOOKING = 6;
	private static final int S_ERRORMESSAGE = 7;
	// text of the current element, gathered across characters calls
	public final StringBuilder chars = new StringBuilder();

	@Override  
    public void startElement(String uri, String localName, String qName, Attributes attributes)
    	{
    		String str = "attribute found, qName: " + qName + ", localName: " + localName;
    		// Clearing here stops text that comes before a child element from being stored with
    		// that child.
    		chars.setLength(0);

    		if("login_status".equals(localName)) isStart[S_LOGINSTATUS] = true;
    		else if("ch_status".equals(localName)) isStart[S_CHANNELSTATUS] = true;
    		else if("time".equals(localName)) isStart[S_TIME] = true;
    		else if("available".equals(localName)) isStart[S_AVAILABLE] = true;
    		else if("slot_id".equals(localName)) isStart[S_SLOTID] = true;
    		else if("fee".equals(localName)) isStart[S_FEE] = true;
    		else if("my_booking".equals(localName)) isStart[S_MYBOOKING] = true;
    		else if("error_message".equals(localName)) isStart[S_ERRORMESSAGE] = true;
    		
    		// time, available, slot_id, fee and my_booking are all written into currentSlot. If
    		// one of them appears outside a slot element, currentSlot is null and the store
    		// throws.
    		if ("slot".equals(localName))
    		{    			
    			currentSlot = new ItemData();
    		}
    		else if ("date".equals(localName)) dateCount++;
    		
    	}

    @Override  
    public void characters(char[] ch, int start, int length)
    {  
        // SAX may deliver one element's text in several chunks; they are gathered here and
        // stored when the element ends.
        chars.append(ch, start, length);
    }

    public void storeText(String str)
    {

        // Only the first flag that is set, in this chain's order, is handled, and it is cleared
        // once stored. Elements without a flag, such as slot, store nothing.
        if(isStart[S_LOGINSTATUS])
        {
        	UiHelper.concatDiscard("login_status:", str);
        	loginStatus = str;
        	isStart[S_LOGINSTATUS] = false;
        }
        else if(isStart[S_CHANNELSTATUS])
        {
        	UiHelper.concatDiscard("ch_status:", str);
        	channelStatus = str;
        	isStart[S_CHANNELSTATUS] = false;
        }
        else if (isStart[S_TIME])
        {
        	UiHelper.concatDiscard("time:", str);
            currentSlot.time = str;
        	isStart[S_TIME] = false;
        }
        else if (isStart[S_AVAILABLE])
        {
        	UiHelper.concatDiscard("available:", str);
            currentSlot.facilityIds = str;
        	
        	isStart[S_AVAILABLE] = false;

        }
        else if (isStart[S_SLOTID])
        {
        	UiHelper.concatDiscard("slot_id:", str);
            currentSlot.slotIds = str;
        	
        	isStart[S_SLOTID] = false;
        }
        else if (isStart[S_FEE])
        {
        	// For example, "1,250.50" splits into "1" and "250.50", which join to "1250.50" and
        	// parse to 1250.5. Empty or non-numeric text makes parseDouble throw, which ends the
        	// whole parse through parseXml.
        	String feeText = "fee:" + str;

            // drop the thousands separators before parsing
            String[] split = str.split(",");
            String temp = "";
            for(int i = 0;i < split.length;i++)
            {

            	temp = UiHelper.newBuilder(temp).append(split[i]).toString();

            }
            double amount = Double.parseDouble(temp);
           
        	currentSlot.fee = amount;
        	
        	isStart[S_FEE] = false;
        }
        else if (isStart[S_MYBOOKING])
        {
        	UiHelper.concatDiscard("my_booking:", str);
            currentSlot.myBooking = str;
        	
        	isStart[S_MYBOOKING] = false;
        }
        else if (isStart[S_ERRORMESSAGE])
        {
        	UiHelper.concatDiscard("error_message:", str);
        	errorMessage = str;
        	isStart[S_ERRORMESSAGE] = false;
        }

    }  
      

    @Override
    public void endElement(String uri, String localName, String qName) { 
    	// Trimming drops the whitespace and line breaks between tags before the value is stored.
    	storeText(chars.toString().trim());
    	chars.setLength(0);

    	if ("slot".equals(localName))
    	{
    		// A slot is added only when its closing tag arrives, after all of its child values
    		// have been stored.
    		slots.add(currentSlot);
    		
    		currentSlot = null;
    	}
        else if ("time_slot".equals(localName))
        {
        	// dateCount counts every date element seen so far in this task and is not reset
        	// between parses.
        	timeTable.maxSlotFromServer = dateCount;
    	}
    }
    
    @Override
    public void startDocument() { 
    	
    	// The parser calls startDocument before any startElement, so the flags exist before they
    	// are read.
    	isStart = new boolean[8];
    } 

}
@Override
public void onPostExecute(Object passIn) {
    List<ItemData> result = (List<ItemData>) passIn;
	// A destroyed screen has already lost the dialog's window; dismissing it then would throw.
	if(progressDialog != null && (timeTable == null || !timeTable.isDestroyed()))	{
		progressDialog.dismiss();
		progressDialog = null;
	}

	// No dialog, alert or callback is shown once the screen is finishing.
	if (timeTable == null || !timeTable.isFinishing())	{
		
		if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT)
		{
		       LoginBase.contextLogout(timeTable);			
		}
		else if (!LoginSession.LoginStatus.SUCCESS.toString().equals(this.channelStatus) && this.errorMessage != null)
		{
			AlertDialog alert = LiveEasyUtil.createAlertDialog(timeTable, this.errorMessage, R.string.ok);
			alert.show();
			
		}
		else if(result != null)
		{
			LiveEasyUtil.markStartTime();

			if (LoginStatus.loginSts == LoginSession.LoginStatus.LOGOUT)
			{

				this.timeTable.logout();

			}
			else
			{
				// The slots are handed over together with the date the screen is showing.
				this.timeTable.onSlotsLoaded(result, timeTable.bookingDate);
			}
		}
		else
		{
			AlertDialog alert = LiveEasyUtil.createAlertDialogWithTitle(timeTable, R.string.error, R.string.msg_internet_error, R.string.ok);
			alert.show();
		}
	}	
}

private void parseXml(String xmlStr)
{
    // The handler keeps no result itself; everything it parses goes into the task's fields.
    SlotXmlHandler slotXmlHandler = new SlotXmlHandler();
	if(!Util.isBlank(xmlStr))
	{
    
        try 
        {

        	XMLReader xr = LiveEasyUtil.newXmlReader();

        	xr.setContentHandler(slotXmlHandler);

            xr.parse(new InputSource(new StringReader(xmlStr)));

        } catch (Exception e) 
        {
        	Log.e("FacilityBookingTask", "parseXml, Exception: ", e);
        	// Rethrowing makes doInBackground's catch handle a malformed reply and return null, so
        	// the internet-error alert is shown.
        	throw new RuntimeException(e);
        }
	}
}
}
