/*
 * Lists the signed-in user's properties, each with an autopay switch and a reminder switch, and
 * sends the user's changes to the server. onCreate starts GetAutopayListTask with the session id.
 * showAutopayList takes the fetched AutopayList, copies its entries into autopayPropertyJson and
 * attaches the ListView with a MyListAdapter. Turning autopay on hands the property to
 * AutopayMethod and closes this screen. Turning it off first asks for confirmation in the shared
 * dialog, then calls updateAutopayTask and reopens this screen. Reminder toggles call
 * updateAutopayTask directly.
 */
package com.syralio.liveEasy.mgtfee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.mgtfee.objet.AutopayList;
import com.syralio.liveEasy.mgtfee.objet.AutopayList.PropertyJson;
import com.syralio.liveEasy.mgtfee.task.GetAutopayListTask;
import com.syralio.liveEasy.mgtfee.task.UpdateAutopayTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginSession;
import unnamed.LiveEasyUtil;

public class AutopaySetting extends LoginBase {

	public static final String TAG = "AutopaySetting";
	public ListView listView;
	public List<String> propertyList = new ArrayList<String>();
	/**
	 * One Dialog is shared by every row; openDialogBox resets its content and listeners on each
	 * use.
	 */
	public Dialog dialog;
	public ProgressDialog progress;
	public String s_id;

	/**
	 * Backs the adapter; showAutopayList appends to it and does not clear it first.
	 */
	public List<PropertyJson> autopayPropertyJson = new ArrayList<AutopayList.PropertyJson>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These base-class fields are set before super.onCreate, which runs last in this method.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.mgt_fee);
		btnBackClass = null;

		dialog = new Dialog(this);
		listView = new ListView(this);
		listView.setBackgroundColor(Color.WHITE);

		progress = new ProgressDialog(AutopaySetting.this);
		
		s_id = LoginSession.sessionId;
				
		GetAutopayListTask	task = new GetAutopayListTask(AutopaySetting.this);
		task.execute(s_id);
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void reloadLang() {

	}

	/**
	 * Binds each PropertyJson to a row, shows its plan and switch states, and wires the switches
	 * to server updates.
	 */
	public class MyListAdapter extends ArrayAdapter<PropertyJson> {
		public final Activity context;
		public final List<PropertyJson> autopayPropertyJson;

		public MyListAdapter(Activity context,  List<PropertyJson> property) {
			super(context, R.layout.auto_payment_list_layout, property);
			this.context = context;
			this.autopayPropertyJson = property;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row is inflated on every call and convertView is not reused, so each row's
			// listeners capture fresh views for this position.
			final View rowView = inflater.inflate(R.layout.auto_payment_list_layout, null, false);

			final TextView txtProperty = rowView.findViewById(R.id.autoPropertyId);
			txtProperty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

			TextView autopay_select = rowView.findViewById(R.id.autopay_select);
			autopay_select.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

			TextView reminder_select = rowView.findViewById(R.id.reminder_select);
			reminder_select.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

			TextView reminder_info = rowView.findViewById(R.id.reminder_info);
			reminder_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

			
			
			
			txtProperty.setText(autopayPropertyJson.get(position).getPropertyId());
			
			final TextView selectedPlan =rowView.findViewById(R.id.selected_plan);
			selectedPlan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				
			// Type 0 blanks the plan label, 1 shows the permanent plan and 2 the one-year plan.
			// Any other value leaves the layout's own text.
			if( autopayPropertyJson.get(position).getType() == 0){
				selectedPlan.setText(" ");
			}else if( autopayPropertyJson.get(position).getType() == 1 ){
				selectedPlan.setText(R.string.permanent);

			}else if( autopayPropertyJson.get(position).getType() == 2 ){
				selectedPlan.setText(R.string.one_year_and_remark);
			}
				
			
					
			final SwitchCompat autoSwitch = rowView.findViewById(R.id.autoSwitch);
			// An autopayStatus other than 0 or 1 leaves the switch in its layout default.
			if(	autopayPropertyJson.get(position).getAutopayStatus() == 0)
				autoSwitch.setChecked(false);
			else if(autopayPropertyJson.get(position).getAutopayStatus() == 1)
				autoSwitch.setChecked(true);
			
			final SwitchCompat reminderSwitch = rowView.findViewById(R.id.reminderSwitch);

			
			// The reminder can only be changed while autopay is on. With autopay off it is forced
			// off and disabled. Otherwise confirmationStatus 0 or 1 sets it.
			if( !autoSwitch.isChecked() ){
				reminderSwitch.setChecked(false);
				reminderSwitch.setEnabled(false);
			}else if(autopayPropertyJson.get(position).getConfirmationStatus() == 0 )
				reminderSwitch.setChecked(false);
			
			else if(autopayPropertyJson.get(position).getConfirmationStatus() == 1)
				reminderSwitch.setChecked(true);
			
			
			autoSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
			
					// A SwitchCompat toggles itself before the click listener runs, so checked is
					// the new state.
					boolean checked = autoSwitch.isChecked();
					
					if(checked == true){
						System.out.println(autopayPropertyJson.get(position).getPropertyId()+" on AutoPayment");
							
						reminderSwitch.setEnabled(true);
						autoSwitch.setChecked(true);
						
						// Passes the property id, the current autopayStatus and the type to
						// AutopayMethod, then finishes this screen.
						final Intent intent = new Intent(context, AutopayMethod.class);
						intent.putExtra("propertyId", autopayPropertyJson.get(position).getPropertyId());
						intent.putExtra("autopayStatus", autopayPropertyJson.get(position).getAutopayStatus());
						intent.putExtra("type", autopayPropertyJson.get(position).getType());
						context.startActivity(intent);
						finish();	
					}
					else {

						// Nothing is sent yet. The server update happens only if the dialog is
						// confirmed, while closing or cancelling the dialog turns the switch back
						// on.
						openDialogBox(autoSwitch, reminderSwitch, autopayPropertyJson.get(position).getPropertyId() );
						System.out.println(autopayPropertyJson.get(position).getPropertyId()+" off AutoPayment");
						System.out.println(autopayPropertyJson.get(position).getPropertyId()+" off Reminder");

					}
						
						
					
				}
				
			});

			
			
			reminderSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					
						boolean checked = reminderSwitch.isChecked();
							
						if(checked == true){
							System.out.println(autopayPropertyJson.get(position).getPropertyId()+" on Reminder");
							// Type 2 addresses the reminder setting, and isActive 1 turns it on.
							// For example, property P sends the session id, P, "2" and "1".
							getAutopaySetting().updateAutopayTask(autopayPropertyJson.get(position).getPropertyId(), 2, 1);
							reminderSwitch.setChecked(true);
						}
						else {
							System.out.println(autopayPropertyJson.get(position).getPropertyId()+" off Reminder");
							getAutopaySetting().updateAutopayTask(autopayPropertyJson.get(position).getPropertyId(), 2, 0);
							reminderSwitch.setChecked(false);
						}
					}
						
			});

			return rowView;
		}
	

		




		/**
		 * Because the content view is set again on every call, the views found here belong to this
		 * call. The listeners capture this row's switches and property id.
		 */
		public void openDialogBox(final SwitchCompat autoPay , final SwitchCompat reminder,final String propertyId) {
			
			dialog.setContentView(R.layout.autopay_cancel_dialogbox);
			
			TextView message = dialog.findViewById(R.id.autopay_message);
			message.setText(getString(R.string.autopay_cancel));
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Outside touches are ignored. The back key still cancels the dialog, which fires the
			// cancel listener and restores the switch.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					// Cancelling undoes the toggle that opened the dialog, like close.
					autoPay.setChecked(true);
				}
			});
			
			
			
			TextView yes = dialog.findViewById(R.id.autopay_yes);
			ImageButton closeDialogBox = dialog.findViewById(R.id.autopay_closeDialog);
			
			dialog.show();

			closeDialogBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					autoPay.setChecked(true);
					dialog.dismiss();
				}
			});			
			
			
				yes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Type 1 addresses autopay, and isActive 0 turns it off. The reminder is also
					// shown off and disabled, matching the rule in getView.
					getAutopaySetting().updateAutopayTask(propertyId, 1, 0);
					reminder.setChecked(false);
					reminder.setEnabled(false);
					autoPay.setChecked(false);

					dialog.dismiss();
					
					// Reopen this screen without animation to refresh the list
					Intent intent = new Intent(context, AutopaySetting.class);
					overridePendingTransition(0, 0);
					context.startActivity(intent);
					finish();
					overridePendingTransition(0, 0);					
					
					
					
				}

			});
		}
		
		
		/**
		 * Lets the anonymous listeners reach the outer activity's updateAutopayTask.
		 */
		final AutopaySetting getAutopaySetting() {
			return AutopaySetting.this;
		}
			
	}
	
	/**
	 * Reads the session id again on each call and sends four strings in this order: session id,
	 * property id, type and isActive.
	 */
	public void updateAutopayTask(String propertyId, final int type, int isActive) {
		String id = LoginSession.sessionId;
		
		UpdateAutopayTask task = new UpdateAutopayTask(this);
		task.execute(id, propertyId, String.valueOf(type), String.valueOf(isActive));
	}
	
	
	
	/**
	 * A null list is treated as a failed fetch and shows an error that leads back to Main.
	 * Otherwise getArraysize entries are read from getPropertyArray.
	 */
	public void showAutopayList(AutopayList autoList){
			
		if(autoList==null){
			errorAlert(context.getString(R.string.msg_internet_error));
		}
		else{
			
			int size = autoList.getArraysize();
			for(int i=0 ; i<size; i++ ){
				PropertyJson json = autoList.getPropertyArray().get(i);
				autopayPropertyJson.add(json);
				System.out.println(json.getPropertyId());
					
			}
			
			System.out.println(autopayPropertyJson.size());
			
				
			// The list takes the full screen size recorded in LiveEasyUtil.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, LiveEasyUtil.screenHeight);
			layoutParams.addRule(RelativeLayout.BELOW, 1004);
			layout.addView(listView, layoutParams);
			
			MyListAdapter adapter = new MyListAdapter(AutopaySetting.this, autopayPropertyJson);
			listView.setAdapter(adapter);
			
			
		}
	}
	
	
	/**
	 * The alert cannot be dismissed without pressing OK. OK brings Main to the front with
	 * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
	 */
	private void errorAlert(String msg){
		AlertDialog aldAlert = new AlertDialog.Builder(context).create();
		aldAlert.setTitle(context.getString(R.string.error));
		aldAlert.setMessage(msg);
		aldAlert.setCancelable(false);
		aldAlert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, Main.class);		
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		aldAlert.show();
		}
	
	
}
