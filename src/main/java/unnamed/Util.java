/*
 * Stateless static helpers. They decode bitmaps from raw resources, files and language-suffixed
 * assets with a chosen pixel config. They also test text, views and lists for emptiness, and check
 * phone numbers by country code, emails and 8- or 11-digit strings with regular expressions
 * compiled on each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util{
	
	public static BitmapFactory.Options getArgb8888Options() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// ARGB_8888 keeps alpha at 4 bytes per pixel; RGB_565 below drops alpha and uses 2 bytes.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return options;
	}
	
	public static BitmapFactory.Options getRgb565Options() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}
	
	public static Bitmap decodeRawResource(Context context, int resourceId) {
		return decodeRawResource(context, resourceId, getRgb565Options());
	}

	public static Bitmap decodeRawResource(Context context, int resourceId, BitmapFactory.Options options) {
		// The stream is closed in the finally block even when decoding fails; close errors are
		// ignored, and an undecodable resource yields null.
		InputStream is = context.getResources().openRawResource(resourceId);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {}
		}
	}
	
	public static Bitmap readBitmapFromFile(File file) {
		BitmapFactory.Options options = Util.getRgb565Options();
		Bitmap bitmap = null;
		// Missing, non-regular or zero-length files are only logged and give null without being
		// opened.
		if (file == null || !file.exists() || !file.isFile() || file.length() == 0) {
			Log.e("Util", "file " + (file == null ? " is null" : file.getAbsolutePath() + " is not readable"));
		} else {
			BufferedInputStream is = null;
			try {
				is = new BufferedInputStream(new FileInputStream(file));
				bitmap = BitmapFactory.decodeStream(is, null, options);
			} catch (IOException e) {
				Log.e("Util", "readBitmapFromCache [" + file.getAbsolutePath() + "], IOException: ", e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {}
				}
			}
		}
		return bitmap;
	}

	public static Bitmap readBitmapFromAssets(Context context, String fileName) {
		StringBuffer newfileName = new StringBuffer(fileName);
		int position = fileName.lastIndexOf('.');
		// The language code goes before the last dot, so "banner.png" with "en" becomes
		// "banner_en.png". A name without a dot gives position -1, and insert throws
		// StringIndexOutOfBoundsException, which the IOException catch does not handle.
		newfileName.insert(position, '_' + LiveEasyUtil.getLangCode());

		fileName = newfileName.toString();

		BitmapFactory.Options options = Util.getArgb8888Options();
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			Log.e("Util", "readBitmapFromAssets [" + fileName + "], IOException: ", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
		return bitmap;
	}

	public static boolean isEmptyTextView(TextView textView) {
		return textView == null || Util.isEmptyText(textView.getText());
	}
	
	public static boolean isEmptyText(CharSequence text) {
		return text == null || Util.isBlank(text.toString());
	}
	
	/**
	 * trim drops characters up to a space, so "", "  " and "\n" all count as blank.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
	
	public static boolean isValidPhoneNumber(String phoneNumber, String countryCode) {
		 Pattern pattern8 = Pattern.compile("\\d{8}");
		 Pattern pattern11 = Pattern.compile("\\d{11}");
		 Pattern pattern9 = Pattern.compile("\\d{9}");
		
		 Matcher matcher8 = pattern8.matcher(phoneNumber);
		 Matcher matcher11 = pattern11.matcher(phoneNumber);
		 Matcher matcher9 = pattern9.matcher(phoneNumber);
		
		boolean flag = false;
		
		// 852 or 853 needs a first digit from 4 to 9 and exactly 8 digits; 86 needs a leading 1
		// and exactly 11 digits; 886 needs exactly 9 digits with no first-digit rule. Any other
		// code returns false. A null number or code throws NullPointerException.
		if (countryCode.equals("852") || countryCode.equals("853")) {
			flag = isValidRegionalNumber(phoneNumber, false);
			if (flag) {
				return matcher8.matches();
			} else {
				return false;
			}
		} else if (countryCode.equals("86")) {
			flag = isValidRegionalNumber(phoneNumber, true);
			if (flag) {
				return matcher11.matches();
			} else {
				return false;
			}
		} else if (countryCode.equals("886")) {
			return matcher9.matches();
		} else {
			return false;
		}
		
	}

	/**
	 * The first digit is checked before the length: non-mainland "51234567" passes, "31234567"
	 * fails; mainland needs a leading 1 and 11 digits, so "13800000000" passes.
	 */
	public static boolean isValidRegionalNumber(String phoneNumber, boolean Mainland) {
		boolean flag = false;
		
		if (!Mainland) {
			if (Util.isBlank(phoneNumber)) {
				
			} else {
				if (phoneNumber.charAt(0) == '4' || phoneNumber.charAt(0) == '5' || phoneNumber.charAt(0) == '6'
						|| phoneNumber.charAt(0) == '7' || phoneNumber.charAt(0) == '8'
						|| phoneNumber.charAt(0) == '9') {
					flag = true;
				}
			}
		} else {
			if (Util.isBlank(phoneNumber)) {
				
			} else {
				if (phoneNumber.charAt(0) == '1') {
					flag = true;
				}
			}
		}
		
		if (flag) {
			Pattern pattern;
			if (Mainland) {
				pattern = Pattern.compile("\\d{11}");
			} else {
				pattern = Pattern.compile("\\d{8}");
			}
			Matcher matcher = pattern.matcher(phoneNumber);
			return matcher.matches();
		} else {
			return false;
		}
	}

	
	public static boolean isEmptyList(List<?> list) {
		// A null list counts as empty.
		return list == null || list.isEmpty();
	}

	public static boolean isValidEmail(String email) {
		Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static boolean isValidDigitsNumber(String digits) {
		 Pattern pattern8 = Pattern.compile("\\d{8}");
		 Pattern pattern11 = Pattern.compile("\\d{11}");
		 Matcher matcher8 = pattern8.matcher(digits);
		 Matcher matcher11 = pattern11.matcher(digits);
		
		// "12345678" and "12345678901" pass; "123456789" fails.
		return matcher8.matches() || matcher11.matches();
	}

	
}
