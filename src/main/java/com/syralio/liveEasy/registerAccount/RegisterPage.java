/*
 * Builds the first registration screen, inflating the form into the base root layout below view
 * 1000 and hiding header view 1002. The property is chosen on a separate SearchProperty activity,
 * whose result fills selectedProperty and siteCode. The phone field's maximum length follows the
 * chosen country code. When next is tapped, every field is read and the checked radio label is
 * mapped to accountType. If validation passes, the values go as intent extras to
 * RegisterUploadPage. siteCode is only set in onActivityResult, so it stays null, and validation
 * fails, until a search result comes back.
 */
package com.syralio.liveEasy.registerAccount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.Base;
import com.syralio.liveEasy.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveEasyUtil;
import unnamed.UiHelper;

public class RegisterPage extends Base {

    public Spinner phoneCodeSpinner;
    public ArrayAdapter<String> phoneCodeAdapter;
    /**
     * Set on each next tap from the checked radio label: 1 owner, 2 occupant, 3 tenant. It keeps
     * its previous value, initially 0, if no label matches.
     */
    public int accountType;
    /**
     * Label of the property returned by the search page; it also decides whether the property text
     * shows the grey prompt or black text.
     */
    public String selectedProperty;
    public String siteCode;
    public TextView nextButton;
    /**
     * Applied as the id of the inflated form view.
     */
    short registerViewId = 4176;
    int propertyRequestCode = 4180; //request code of the property search page
    public View registerView;
    public TextView propertyText;

    public RegisterPage(){
        new ArrayList<String>();
        new ArrayList<String>();
    }

    @Override
    public void reloadLang() {

    }

    /**
     * Acts only on the property search result with RESULT_OK; a cancelled search leaves the
     * earlier selection and siteCode untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode" + requestCode);
        System.out.println("resultCode" + resultCode);
        System.out.println("data" + data);

        if (requestCode == propertyRequestCode) {
            if (resultCode == RESULT_OK) {
                selectedProperty = data.getStringExtra("selectedProperty");
                // siteCode is overwritten even when selectedProperty comes back null, so a result
                // without extras clears a previous choice.
                siteCode = data.getStringExtra("siteCode");
                // A missing property name falls back to the grey prompt text, the same state
                // onCreate shows before any selection.
                if (selectedProperty == null) {
                    propertyText.setText(getText(R.string.error_input_siteCode));
                    propertyText.setTextColor(Color.parseColor("#909090"));
                }else {
                    propertyText.setText(selectedProperty);
                    propertyText.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    /**
     * Static helper that hands the Base context to the anonymous listeners below.
     */
    private static Context getPageContext(RegisterPage regActivity) {
        return regActivity.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These Base fields are assigned before super.onCreate, so they are already set while the
        // base setup runs.
        showLoginBackground = false;
        titleText = (String) getText(R.string.register);
        btnBackClass = LoginActivity.class;

        //set UI
        super.onCreate(savedInstanceState);
        // A scroll view holding an empty RelativeLayout is placed below view 1000; the inflated
        // form is added to rootLayout separately further down.
        ScrollView viewObj = new ScrollView(this);   //add a view into the activity dynamicly
        RelativeLayout registerView_change = new RelativeLayout(this);
        RelativeLayout.LayoutParams scrollParams = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 1000);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewObj.addView(registerView_change, contentParams);
        rootLayout.addView(viewObj, scrollParams);
        viewObj.setNestedScrollingEnabled(true);

        //xml to activity
        registerView = LayoutInflater.from(context).inflate(R.layout.register_page, null);
        registerView.setBackgroundColor(0xffffffff);
        registerView.setId(registerViewId);
        View registerImage = findViewById(1002); //hide the header view
        registerImage.setVisibility(View.GONE);

        //set activity content layout
        RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, LiveEasyUtil.screenHeight);
        registerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        registerParams.addRule(RelativeLayout.BELOW, 1000);
        rootLayout.addView(registerView, registerParams);

        //Property Spinner page
        propertyText = (TextView) findViewById(R.id.property_list);
        // On a fresh start selectedProperty is null, so the grey (#909090) prompt shows until a
        // property is picked; a chosen name turns black.
        if(selectedProperty == null){
            propertyText.setText(getText(R.string.error_input_siteCode));
            propertyText.setTextColor(Color.parseColor("#909090"));
        }
        else{
            propertyText.setText(selectedProperty);
            propertyText.setTextColor(Color.parseColor("#000000"));
        }
        propertyText.setTextSize(13);
        // Tapping the property text opens SearchProperty for a result under propertyRequestCode
        // (4180), which is how onActivityResult recognises the reply.
        propertyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent propertyIntent = new Intent(getPageContext(RegisterPage.this), SearchProperty.class);
                propertyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(propertyIntent, propertyRequestCode);
            }
        });

        //Phone case selector
        final List<String> phoneCodeList = new ArrayList<String>();
        phoneCodeList.add("+852");
        phoneCodeList.add("+853");
        phoneCodeList.add("+86");
        phoneCodeList.add("+886");
        phoneCodeSpinner = (Spinner)findViewById(R.id.phone_code);
        final EditText phoneText = findViewById(R.id.register_phone_text);

        phoneCodeAdapter = new ArrayAdapter<String>(RegisterPage.this,R.layout.register_spinner_item,phoneCodeList);
        phoneCodeAdapter.notifyDataSetChanged();
        phoneCodeAdapter.setDropDownViewResource(R.layout.register_spinner_item);
        phoneCodeSpinner.setAdapter(phoneCodeAdapter);
        // Each selection replaces the phone field's filters with a length cap: positions 0 and 1
        // (+852, +853) allow 8 characters, 2 (+86) allows 11, 3 (+886) allows 9.
        phoneCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
                if (phoneText != null && (position == 0 || position == 1)) {
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(8);
                    phoneText.setFilters(FilterArray);
                }
                else if (phoneText != null && position == 2){
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(11);
                    phoneText.setFilters(FilterArray);
                }
                else if (phoneText != null && position == 3) {
                    InputFilter[] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(9);
                    phoneText.setFilters(FilterArray);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent){

            }
        });

        //Resident type button
        RadioButton ownerButton = RegisterPage.this.findViewById(R.id.register_owner);
        // Owner is preselected, so the radio group has a checked button when next is tapped.
        ownerButton.setChecked(true);

        //go submit
        nextButton = (TextView) findViewById(R.id.reg_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText blockNumber = RegisterPage.this.findViewById(R.id.property_bloc_text);
                String blockText = blockNumber.getText().toString();
                EditText floorNumber = RegisterPage.this.findViewById(R.id.property_floor_text);
                String floorText = floorNumber.getText().toString();
                EditText roomNumber = RegisterPage.this.findViewById(R.id.property_room_text);
                String roomText = roomNumber.getText().toString();
                EditText lastName = RegisterPage.this.findViewById(R.id.register_last_name_text);
                String lastNameText = lastName.getText().toString();
                EditText firstName = RegisterPage.this.findViewById(R.id.register_first_name_text);
                String firstNameText = firstName.getText().toString();
                EditText chineseName = RegisterPage.this.findViewById(R.id.register_chinese_name_text);
                String chineseNameText = chineseName.getText().toString();

                // The plus sign is stripped before parsing, e.g. "+853" becomes the int 853, sent
                // as area_code.
                int phoneCodeText = Integer.parseInt(phoneCodeSpinner.getSelectedItem().toString().replace("+",""));
                EditText areaCodeNumber = RegisterPage.this.findViewById(R.id.register_phone_text);
                String phoneNumberText = areaCodeNumber.getText().toString();

                EditText emailAddress = RegisterPage.this.findViewById(R.id.register_email_text);
                // Only the email is trimmed; names keep surrounding spaces, which isEnglishName
                // accepts.
                String emailText = emailAddress.getText().toString().trim();

                RadioGroup typeGroup = RegisterPage.this.findViewById(R.id.RGroup);
                int selectID = typeGroup.getCheckedRadioButtonId();
                RadioButton typeButton = RegisterPage.this.findViewById(selectID);
                String typeText = typeButton.getText().toString();

                // The account type is found by comparing the button label with the localized
                // string resources, so the mapping follows the current language's strings.
                if (typeText.equals(RegisterPage.this.getResources().getString(R.string.reg_tenant))) {
                    accountType = 3;
                } else if (typeText.equals(RegisterPage.this.getResources().getString(R.string.reg_occupant))) {
                    accountType = 2;
                } else if (typeText.equals(RegisterPage.this.getResources().getString(R.string.reg_owner))) {
                        accountType = 1;
                    }

                // validateInputs shows its own alert on failure, so nothing else happens here when
                // it returns false.
                if (validateInputs(siteCode, blockText, floorText, roomText, lastNameText, firstNameText, chineseNameText, phoneNumberText, emailText)) {
                    startUploadPage(siteCode, blockText, floorText, roomText, lastNameText, firstNameText, chineseNameText, phoneCodeText, phoneNumberText, emailText, accountType);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing one alert. A null
     * siteCode or any empty field fails first, then the email pattern, then the literal siteCode
     * "Error", then the English-name check. The Chinese name and phone number are only checked for
     * emptiness.
     */
    private boolean validateInputs(String passSiteCode, String passBlockText, String passFloorText, String passRoomText, String passLastNameText, String passFirstNameText, String passChineseNameText, String passPhoneNumberText, String passEmailText) {

        if (passSiteCode == null || passBlockText.isEmpty() || passFloorText.isEmpty() || passRoomText.isEmpty() || passFirstNameText.isEmpty() || passLastNameText.isEmpty() ||
                passChineseNameText.isEmpty() || passPhoneNumberText.isEmpty() || passEmailText.isEmpty()) {
            LiveEasyUtil.createAlertDialog(RegisterPage.this, this.getText(R.string.error_input_field), R.string.ok).show();
            return false;
        } else if (!passEmailText.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}")) {
            LiveEasyUtil.createAlertDialog(RegisterPage.this, this.getText(R.string.error_input_email), R.string.ok).show();
            return false;
        } else if (passSiteCode.equals("Error")) {
            LiveEasyUtil.createAlertDialog(RegisterPage.this, this.getText(R.string.error_input_siteCode), R.string.ok).show();
            return false;
        } else if (!((isEnglishName(passLastNameText))&&(isEnglishName(passFirstNameText)))) {
            LiveEasyUtil.createAlertDialog(RegisterPage.this, this.getText(R.string.error_input_english), R.string.ok).show();
            return false;
        } else{
            return true;
        }
    }

    /**
     * The extra keys must match those read in RegisterUploadPage.onCreate. area_code and type_text
     * are put as ints and read there with getIntExtra.
     */
    private void startUploadPage(String passSiteCode, String passBlockText, String passFloorText, String passRoomText, String passLastNameText, String passFirstNameText, String passChineseNameText, int passPhoneCodeText, String passPhoneNumberText, String passEmailText, int passAccoutType) {
        System.out.println(passSiteCode + ',' + passBlockText + ',' + passFloorText + ',' + passRoomText + ',' + passLastNameText + ',' + passFirstNameText + ',' + passChineseNameText + ',' + passPhoneCodeText + ',' + passPhoneNumberText + ',' + passEmailText + ',' + passAccoutType);
        Intent uploadPage = new Intent(RegisterPage.this, RegisterUploadPage.class);
        uploadPage.putExtra("siteCode", passSiteCode);
        uploadPage.putExtra("block_text", passBlockText);
        uploadPage.putExtra("floor_text", passFloorText);
        uploadPage.putExtra("room_text", passRoomText);
        uploadPage.putExtra("last_name", passLastNameText);
        uploadPage.putExtra("first_name", passFirstNameText);
        uploadPage.putExtra("chinese_name", passChineseNameText);
        uploadPage.putExtra("area_code", passPhoneCodeText);
        uploadPage.putExtra("phone_number", passPhoneNumberText);
        uploadPage.putExtra("email_text", passEmailText);
        uploadPage.putExtra("type_text", passAccoutType);
        // Started through the Base context without finishing this activity.
        context.startActivity(uploadPage);
    }

    /**
     * Accepts one or more ASCII letters or spaces: "Chan Tai Man" is true, while "O'Brien" and ""
     * are false.
     */
    public boolean isEnglishName(String name) {
        String regExp = "^[A-Za-z ]+$"; //"+" means must present char
        return name.matches(regExp);
    }
    ;
}
