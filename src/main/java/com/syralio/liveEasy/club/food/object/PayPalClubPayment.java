/*
 * Starts PayPal checkout for clubhouse bookings and F&B orders, then turns the checkout result
 * into a stored payment record and a server submission. onClubPayPressed and onFBPayPressed launch
 * PaymentActivity with an HKD amount tagged by site code and reference. The calling activity later
 * hands its onActivityResult values to payClubResult or payFBResult, which read the confirmation
 * JSON into an instance, save it through PaypalPaymentDao and start the matching submit task.
 * getConfig builds the configuration both launches need, and the two submit…ServerResult methods
 * map the server reply to a dialog or a jump to the booking or order list. Every path casts the
 * context to Activity, so callers must pass one.
 */
package com.syralio.liveEasy.club.food.object;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.club.FacilityBookingMyBooking;
import com.syralio.liveEasy.club.food.ClubFoodOrderMyOrder;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FacilityBookingSubmitPaypalTask;
import unnamed.ClubFoodOrderSubmitAuthorizeTask;
import unnamed.FbPaymentResultListener;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.PaypalPaymentDao;
import unnamed.StringPairCallback;
import unnamed.Util;

public class PayPalClubPayment {

    public static final String TAG = "PayPalAuthPayment";

    public String member_id;
    public String ref_id;
    /**
     * payment_sid holds the response id and payment_aid the authorization id; payment_aid is set
     * only when the response carries authorization_id, and payFBResult treats its absence as
     * failure.
     */
    public String payment_sid;
    public String payment_aid;
    public String status;
    public String type;
    public String siteCode;

    /**
     * Codes for the clubTypePayment argument; payClubResult stores the chosen one as text in type,
     * and getConfig only tells TYPE_CLUB_FOOD_ORDERING apart from the rest.
     */
    public static int TYPE_CLUB_FOOD_ORDERING = 1;
    public static int TYPE_CLUB_FAC = 2;
    public static int TYPE_CLUB_ACT = 3;

    public PayPalClubPayment() {
    }

    /**
     * Reads id, authorization_id and state from the nested response object in that order. On a
     * JSONException the error is logged and later fields stay null; for example, with no state key
     * payment_sid is set but status remains null.
     */
    public PayPalClubPayment(JSONObject jObject) {
        try {
            this.payment_sid = jObject.getJSONObject("response").getString("id");
            if (jObject.getJSONObject("response").has("authorization_id")) {
                this.payment_aid = jObject.getJSONObject("response").getString("authorization_id");
            }
            this.status = jObject.getJSONObject("response").getString("state");

        } catch (JSONException e) {
            Log.e(TAG, "JSONException: ", e);
        }
    }

    /**
     * Launches checkout for a booking as an immediate sale. The custom field is "F-" + site code +
     * "-" + refNo, so site ABC and reference 123 give F-ABC-123. Request code 0 is used, and a
     * context that is not an Activity throws ClassCastException.
     */
    public static void onClubPayPressed(Context context, String refNo, double total_amount, PayPalConfiguration configuration) {
        PayPalPayment thingToBuy;
        // new BigDecimal(double) takes the exact binary value of total_amount, not its printed
        // decimal form.
        thingToBuy = new PayPalPayment(new BigDecimal(total_amount), "HKD", context.getString(R.string.clubhouse_payment_desc), PayPalPayment.PAYMENT_INTENT_SALE);
        String strCustom = "F-" + LoginSession.siteCode + "-" + refNo;
        thingToBuy.custom(strCustom);
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * Same launch for an F&B order, but with authorize intent, so PayPal returns an authorization
     * rather than completing a sale; the custom prefix is "FB-".
     */
    public static void onFBPayPressed(Context context, String refNo, double total_amount, PayPalConfiguration configuration) {
        PayPalPayment thingToBuy;
        thingToBuy = new PayPalPayment(new BigDecimal(total_amount), "HKD", context.getString(R.string.f_b_payment_desc), PayPalPayment.PAYMENT_INTENT_AUTHORIZE);
        String strCustom = "FB-" + LoginSession.siteCode + "-" + refNo;
        thingToBuy.custom(strCustom);
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * Branches on resultCode only. RESULT_OK handles the confirmation, 0
     * (Activity.RESULT_CANCELED) shows the cancel dialog, and RESULT_EXTRAS_INVALID shows a
     * generic error. Any other code, or RESULT_OK with no confirmation, does nothing. data must be
     * non-null when the result is RESULT_OK.
     */
    public static void payClubResult(int requestCode, int resultCode, Intent data, final String refNo, final int clubTypePayment, final Context context, final StringPairCallback callback) {
        String strLog = "payResult requestCode: " + resultCode;
        if (resultCode == Activity.RESULT_OK) {
            final PaymentConfirmation confirmation = data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirmation != null) {
                try {
                    confirmation.toJSONObject().toString(4);
                    // Ids and state come from the confirmation JSON; then the reference, the type
                    // code as text (TYPE_CLUB_FAC gives "2") and the site code are added.
                    PayPalClubPayment payment = new PayPalClubPayment(confirmation.toJSONObject());
                    payment.setRef_id(refNo);
                    payment.setType(String.valueOf(clubTypePayment));
                    // Site code is read from LoginSession again here, the same value the launch
                    // put into the custom tag.
                    payment.setSiteCode(LoginSession.siteCode);

                    strLog = "refNo: " + refNo;
                    strLog = "payment.getPayment_sid(): " + payment.getPayment_sid();

                    // A blank reference or a confirmation without an id counts as failure: nothing
                    // is saved or submitted, and the user is sent back to the booking list.
                    if (Util.isBlank(refNo) || Util.isBlank(payment.getPayment_sid())) {
                        AlertDialog.Builder dialog_alert = new AlertDialog.Builder(context);
                        dialog_alert.setCancelable(false);
                        dialog_alert.setMessage(context.getString(R.string.facility_payment_unsuccessful));
                        dialog_alert.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                                // CLEAR_TOP brings an existing booking-list activity forward and
                                // drops those above it; come_from tells that screen the payment
                                // failed, and finishing the context closes the screen that got the
                                // result.
                                Intent i = new Intent(context, FacilityBookingMyBooking.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("come_from", "not_success_pay");
                                context.startActivity(i);
                                ((Activity) context).finish();
                            }
                        });
                        AlertDialog alert = dialog_alert.create();
                        alert.show();
                    } else {
                        // The payment is stored locally before the network submit, and the DAO's
                        // database is closed straight after the insert. The task runs with refNo
                        // as its parameter and reports back through callback.
                        PaypalPaymentDao pay_dao = new PaypalPaymentDao(context, 3);
                        pay_dao.insertPayment(refNo, payment);
                        pay_dao.database.close();
                        new FacilityBookingSubmitPaypalTask(context, callback, payment).execute(refNo);
                    }

                } catch (final JSONException e) {
                    // Reached when building or indenting the confirmation JSON throws; the user
                    // gets the generic error dialog and stays on the current screen.
                    Log.e("PaymentConfirmation JSONException", "an extremely unlikely failure occurred: ", e);
                    AlertDialog alertDialog = LiveEasyUtil.createAlertDialog(context, context.getText(R.string.msg_internet_error), R.string.ok);
                    alertDialog.show();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancel returns to the booking list the same way as a failed confirmation, with a
            // cancel message instead.
            AlertDialog.Builder dialog_alert = new AlertDialog.Builder(context);
            dialog_alert.setCancelable(false);
            dialog_alert.setMessage(context.getString(R.string.clubhouse_payment_cancel));
            dialog_alert.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    Intent i = new Intent(context, FacilityBookingMyBooking.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("come_from", "not_success_pay");
                    context.startActivity(i);
                    ((Activity) context).finish();
                }
            });
            AlertDialog alert = dialog_alert.create();
            alert.show();
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            AlertDialog alertDialog = LiveEasyUtil.createAlertDialog(context, context.getText(R.string.msg_internet_error), R.string.ok);
            alertDialog.show();
        }
    }


    /**
     * F&B counterpart of payClubResult with the same result-code branches, but keyed by a numeric
     * orderId, returning to the order list, and requiring an authorization id as well as the
     * payment id.
     */
    public static void payFBResult(int requestCode, int resultCode, Intent data, final int orderId, final Context context, final FbPaymentResultListener callback) {
        String strLog = "payResult requestCode: " + resultCode;
        if (resultCode == Activity.RESULT_OK) {
            final PaymentConfirmation confirmation = data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirmation != null) {
                try {
                    confirmation.toJSONObject().toString(4);
                    PayPalClubPayment payment = new PayPalClubPayment(confirmation.toJSONObject());
                    // orderId is stored as text in ref_id; type is left null on this path.
                    payment.setRef_id(String.valueOf(orderId));
                    payment.setSiteCode(LoginSession.siteCode);

                    strLog = "orderId: " + orderId;
                    strLog = "payment.getPayment_aid(): " + payment.getPayment_aid();
                    strLog = "payment.getPayment_sid(): " + payment.getPayment_sid();

                    // Fails on an orderId of zero or below, or a blank authorization or payment
                    // id; for example, orderId 0 fails even when both ids are present.
                    if (orderId <= 0 || Util.isBlank(payment.getPayment_aid()) || Util.isBlank(payment.getPayment_sid())) {
                        AlertDialog.Builder dialog_alert = new AlertDialog.Builder(context);
                        dialog_alert.setCancelable(false);
                        dialog_alert.setMessage(context.getString(R.string.f_b_order_payment_unsuccessful));
                        dialog_alert.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                                Intent i = new Intent(context, ClubFoodOrderMyOrder.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("come_from", "not_success_pay");
                                context.startActivity(i);
                                ((Activity) context).finish();
                            }
                        });
                        AlertDialog alert = dialog_alert.create();
                        alert.show();
                    } else {
                        PaypalPaymentDao pay_dao = new PaypalPaymentDao(context, 3);
                        // Here insertPayment receives the int orderId rather than a String
                        // reference. The authorize task runs with the logged-in member id and the
                        // order id as text, and reports through the FbPaymentResultListener.
                        pay_dao.insertPayment(orderId, payment);
                        pay_dao.database.close();
                        new ClubFoodOrderSubmitAuthorizeTask(context, callback, payment).execute(LoginSession.memberId, String.valueOf(orderId));
                    }

                } catch (final JSONException e) {
                    Log.e("PaymentConfirmation JSONException", "an extremely unlikely failure occurred: ", e);
                    AlertDialog alertDialog = LiveEasyUtil.createAlertDialog(context, context.getText(R.string.msg_internet_error), R.string.ok);
                    alertDialog.show();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancel returns to the order list with a not_success_pay marker.
            AlertDialog.Builder dialog_alert = new AlertDialog.Builder(context);
            dialog_alert.setCancelable(false);
            dialog_alert.setMessage(context.getString(R.string.f_b_order_payment_cancel));
            dialog_alert.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                    Intent i = new Intent(context, ClubFoodOrderMyOrder.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("come_from", "not_success_pay");
                    context.startActivity(i);
                    ((Activity) context).finish();
                }
            });
            AlertDialog alert = dialog_alert.create();
            alert.show();
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            AlertDialog alertDialog = LiveEasyUtil.createAlertDialog(context, context.getText(R.string.msg_internet_error), R.string.ok);
            alertDialog.show();
        }
    }

    public String getPayment_aid() {
        return payment_aid;
    }

    public String getPayment_sid() {
        return payment_sid;
    }

    public String getRef_id() {
        return ref_id;
    }

    public String getStatus() {
        return status;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setPayment_aid(String payment_aid) {
        this.payment_aid = payment_aid;
    }

    public void setPayment_sid(String payment_sid) {
        this.payment_sid = payment_sid;
    }

    public void setRef_id(String ref_id) {
        this.ref_id = ref_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    /**
     * Client id given to every configuration getConfig builds; it is public static and not final,
     * so a reassignment affects later calls.
     */
    public static String clientId = "YOUR_PAYPAL_CLIENT_ID";

    /**
     * Builds a live-environment configuration. The merchant name is "Club House F & B" only for
     * TYPE_CLUB_FOOD_ORDERING (1) and "Club House" for any other value, such as 2 or 3. The locale
     * follows the app language: English gives en_US, Traditional Chinese zh_TW, and anything else
     * zh_CN. Users are not remembered between checkouts, and card payment is allowed.
     */
    public static PayPalConfiguration getConfig(int clubTypePaymentFO) {

        String strPayPal = "";
        if (clubTypePaymentFO == TYPE_CLUB_FOOD_ORDERING) {
            strPayPal = "Club House F & B";
        } else {
            strPayPal = "Club House";
        }

        String strLang = "";
        if (LiveEasyUtil.isEnglish()) {
            strLang = "en_US";
        } else if (LiveEasyUtil.isTraditionalChinese()) {
            strLang = "zh_TW";
        } else {
            strLang = "zh_CN";
        }

        return (new PayPalConfiguration()).merchantName(strPayPal).environment("live").clientId(clientId).languageOrLocale(strLang).rememberUser(false).acceptCreditCards(true);
    }

    /**
     * Only a result equal to "0", ignoring case, counts as failure and shows the unsuccessful
     * dialog. Any other result goes straight to the booking list with come_from set to
     * success_pay.
     */
    public static void submitClubServerResult(final Context context, String result, String siteString) {
        String strLog = "submitServerResult result: " + result;

        if (!Util.isBlank(result) && result.equalsIgnoreCase("0")) {
            AlertDialog.Builder dialog_alert = new AlertDialog.Builder(context);
            dialog_alert.setCancelable(false);
            dialog_alert.setMessage(context.getString(R.string.facility_payment_unsuccessful));
            dialog_alert.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The next screen starts and this activity finishes before the dialog is
                    // cancelled.
                    Intent i = new Intent(context, FacilityBookingMyBooking.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("come_from", "not_success_pay");
                    context.startActivity(i);
                    ((Activity) context).finish();

                    dialog.cancel();
                }
            });
            dialog_alert.show();
        } else {
            Intent i;
            i = new Intent(context, FacilityBookingMyBooking.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("come_from", "success_pay");
            context.startActivity(i);
            ((Activity) context).finish();
        }
    }


    /**
     * Codes 50, 99 and 2 each end on the order list marked not_success_pay after OK. 50 shows the
     * server's own message; 99 and 2 show the generic unsuccessful text under an error title.
     */
    public static void submitFBServerResult(final Context context, int result, String message) {

        String strLog = "submitServerResult result: " + result;
        AlertDialog.Builder dialog_alert;
        if (result == 50) {
            dialog_alert = new AlertDialog.Builder(context);
            dialog_alert.setCancelable(false);
            dialog_alert.setMessage(message);
            dialog_alert.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(context, ClubFoodOrderMyOrder.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("come_from", "not_success_pay");
                    context.startActivity(i);
                    ((Activity) context).finish();

                    dialog.cancel();
                }
            });
            dialog_alert.show();
        } else if (result == 99) {
            dialog_alert = new AlertDialog.Builder(context);
            dialog_alert.setCancelable(false);
            dialog_alert.setTitle(context.getString(R.string.error));
            dialog_alert.setMessage(context.getString(R.string.f_b_order_payment_unsuccessful));
            dialog_alert.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(context, ClubFoodOrderMyOrder.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("come_from", "not_success_pay");
                    context.startActivity(i);
                    ((Activity) context).finish();

                    dialog.cancel();
                }
            });
            dialog_alert.show();
        } else if (result == 2) {
            dialog_alert = new AlertDialog.Builder(context);
            dialog_alert.setCancelable(false);
            dialog_alert.setTitle(context.getString(R.string.error));
            dialog_alert.setMessage(context.getString(R.string.f_b_order_payment_unsuccessful));
            dialog_alert.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(context, ClubFoodOrderMyOrder.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("come_from", "not_success_pay");
                    context.startActivity(i);
                    ((Activity) context).finish();

                    dialog.cancel();
                }
            });
            dialog_alert.show();
        } else {
            // Any other code, such as 0 or 1, counts as success: there is no dialog, and the order
            // list opens at once marked success_pay.
            Intent i = new Intent(context, ClubFoodOrderMyOrder.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("come_from", "success_pay");
            context.startActivity(i);
            ((Activity) context).finish();
        }
    }
}
