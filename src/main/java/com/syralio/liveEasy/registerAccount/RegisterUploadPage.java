/*
 * Second registration step, which receives the first page's values as intent extras and requires a
 * photo chosen through ImagePicker. On submit, the values and the photo, as Base64 JPEG text, are
 * packed into a RegisterFormData and run through RegisterUploadTask. This page is the task's
 * RegisterUploadListener; its success dialog opens LoginActivity, and its failure dialog closes
 * the page. The terms link shows a WebInfoWidget whose page depends on the app language. photo is
 * the shared state: set by the picker result, cleared when the image is tapped again, and checked
 * before submit.
 */
package com.syralio.liveEasy.registerAccount;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.Base;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.widget.WebInfoWidget;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

import unnamed.AppLanguage;
import unnamed.ImagePicker;
import unnamed.LiveEasyUtil;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.RegisterFormData;
import unnamed.RegisterUploadListener;
import unnamed.RegisterUploadTask;
import unnamed.UiHelper;

public class RegisterUploadPage extends Base implements RegisterUploadListener {

    /**
     * Null until the picker returns an image, and reset to null each time the image view is
     * tapped.
     */
    Bitmap photo;
    ImageView photoView;
    View registerView;

    String siteCode;
    String blockText;
    String floorText;
    String roomText;
    String lastName;
    String firstName;
    String chineseName;
    String phoneNumber;
    String emailText;
    /**
     * areaCode and typeCode fall back to 0 when the int extras are missing.
     */
    int areaCode;
    int typeCode;

    private static Context getPageContext(RegisterUploadPage regUploadActivity) {
        return regUploadActivity.context;
    }

    @Override
    public void reloadLang() {

    }

    /**
     * 5221 is the request code used to launch the chooser below; for that code
     * super.onActivityResult is not called, and every other code is passed to Base.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == 5221) { //photo picker result
            try {
                photo = ImagePicker.getImageFromResult(this, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (photo != null) {
                photoView.setImageBitmap(photo);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // btnBackClass is null here, unlike RegisterPage, which sets LoginActivity.
        showLoginBackground = false;
        titleText = (String) getText(R.string.register);
        btnBackClass = null;

        // Extras are read before super.onCreate; the keys mirror those written in
        // RegisterPage.startUploadPage.
        siteCode = getIntent().getStringExtra("siteCode");
        blockText = getIntent().getStringExtra("block_text");
        floorText = getIntent().getStringExtra("floor_text");
        roomText = getIntent().getStringExtra("room_text");
        lastName = getIntent().getStringExtra("last_name");
        firstName = getIntent().getStringExtra("first_name");
        chineseName = getIntent().getStringExtra("chinese_name");
        areaCode = getIntent().getIntExtra("area_code", 0);
        phoneNumber = getIntent().getStringExtra("phone_number");
        emailText = getIntent().getStringExtra("email_text");
        typeCode = getIntent().getIntExtra("type_text", 0);

        System.out.println(new StringBuilder("Passed data : ").append(siteCode).append(blockText).append(floorText).append(roomText).append(lastName).append(firstName).append(chineseName).append(phoneNumber).append(emailText).toString());
        System.out.println(new StringBuilder("Passed int data : ").append(areaCode).append(typeCode).toString());

        //set UI
        super.onCreate(savedInstanceState);
        ScrollView viewObj = new ScrollView(this);
        RelativeLayout registerView_change = new RelativeLayout(this);
        RelativeLayout.LayoutParams scrollParams = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 1000);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewObj.addView(registerView_change, contentParams);
        rootLayout.addView(viewObj, scrollParams);
        viewObj.setNestedScrollingEnabled(true);

        //xml to activity
        registerView = LayoutInflater.from(context).inflate(R.layout.register_upload, null);
        registerView.setBackgroundColor(0xffffffff);
        // Same id as RegisterPage's registerViewId (4176).
        registerView.setId(4176);
        View registerImage = findViewById(1002); //hide the header view
        registerImage.setVisibility(View.GONE);

        //set activity content layout
        RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, LiveEasyUtil.screenHeight);
        contentLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentLayout.addRule(RelativeLayout.BELOW, 1000);
        rootLayout.addView(registerView, contentLayout);

        //upload image
        photoView = (ImageView) findViewById(R.id.reg_upload_image);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing photo is dropped and the placeholder restored before picking, so a
                // cancelled pick leaves no photo selected.
                if (photo != null) {
                    photo = null;
                    photoView.setImageResource(R.drawable.home_services_upload_photo);
                }

                // On API 23 and later, if either camera or storage write permission is missing,
                // both are requested with code 100 and the picker is not opened on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                (Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100
                        );
                        return;
                    }

                startActivityForResult(ImagePicker.createChooserIntent(context), 5221);
            }

        });

        //go reg large info
        findViewById(R.id.reg_tnc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               goInfo();
            }
        });

        //go submit
        TextView submitButton = findViewById(R.id.reg_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitRegistration();
            }
        });
    }

    /**
     * Without a photo only an alert is shown. Otherwise the fields are copied into a
     * RegisterFormData and the upload task is started. The page is passed twice because it is both
     * the activity and the RegisterUploadListener that shows the outcome.
     */
    public void submitRegistration(){
        if (photo == null){
            LiveEasyUtil.createAlertDialog(RegisterUploadPage.this, this.getText(R.string.error_upload_info), R.string.ok).show();
        }else{

            String inputSiteCode = siteCode;
            String inputBlockText = blockText;
            String inputFloorText = floorText;
            String inputRoomText = roomText;
            String inputLastName = lastName;
            String inputFirstName = firstName;
            String inputChineseName = chineseName;
            String inputPhoneNumber = phoneNumber;
            String inputEmailText = emailText;
            String encodedImage = encodeBitmap(photo);
            int inputAreaCode = areaCode;
            int inputTypeCode = typeCode;

            RegisterFormData regForm = new RegisterFormData();
            regForm.siteCode = inputSiteCode;
            regForm.blockText = inputBlockText;
            regForm.floorText = inputFloorText;
            regForm.roomText = inputRoomText;
            regForm.lastName = inputLastName;
            regForm.firstName = inputFirstName;
            regForm.chineseName = inputChineseName;
            regForm.phoneNumber = inputPhoneNumber;
            regForm.emailText = inputEmailText;
            regForm.photo = encodedImage;
            regForm.areaCode = inputAreaCode;
            regForm.typeCode = inputTypeCode;
            RegisterUploadTask registerTask = new RegisterUploadTask(this, this, regForm);
            registerTask.execute();
        }
    }

    /**
     * The bitmap is compressed to JPEG at quality 100 and then Base64-encoded with the DEFAULT
     * flag. DEFAULT wraps the output every 76 characters and ends it with a newline.
     */
    public String encodeBitmap(Bitmap photo){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG,100, baos);
        byte[] jpegBytes = baos.toByteArray();
        byte[] encodedImage = android.util.Base64.encode(jpegBytes, android.util.Base64.DEFAULT);

        return new String(encodedImage);
    };

    /**
     * Sets WebInfoWidget's static userId and directUrl before buildLayout draws it into
     * rootLayout. The traditional Chinese page is used for AppLangZht, the English page for
     * AppLangEn, and the simplified Chinese page for any other language.
     */
    public void goInfo(){
      try{
          WebInfoWidget webInfo = new WebInfoWidget(context);
          String cstLink;

          WebInfoWidget.userId = "false";
          if(LiveEasyUtil.appLang == AppLanguage.AppLangZht){
              cstLink = "https://dev.residents-portal.example/liveEasy/mobile/self_reg_privacy_zh.html";
          }else if(LiveEasyUtil.appLang == AppLanguage.AppLangEn) {
              cstLink = "https://dev.residents-portal.example/liveEasy/mobile/self_reg_privacy_en.html";
          }else{
              cstLink = "https://dev.residents-portal.example/liveEasy/mobile/self_reg_privacy_zhs.html";
          }
          WebInfoWidget.directUrl = cstLink;

          webInfo.buildLayout(rootLayout);
      }catch(Exception e){
          String x = "e:" + e;
      }
    }

    @Override
    public void showRegistrationSuccess(){
        //Pump signup success message
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegisterUploadPage.this);
        alertDialog.setMessage(R.string.reg_success);
        alertDialog.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final Intent loginIntent = new Intent(getPageContext(RegisterUploadPage.this), LoginActivity.class);
                startActivity(loginIntent);
                RegisterUploadPage.this.finish();
            }

        });
        alertDialog.show();
    };

    @Override
    public void showRegistrationFailure(){
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterUploadPage.this);
        builder.setMessage(R.string.reg_fail);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
