/*
 * Parses a movie-list JSON object into availability, banner texts in three language variants, a
 * category list and a movie list, and each entry is built by its own nested constructor. The title
 * getters choose the Zh text when LiveEasyUtil.isChinese is true, else Zhs when
 * isSimplifiedChinese is true, else En. JSON errors are logged instead of thrown, so an object can
 * come out partly filled.
 */
package unnamed;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieList extends LoginStatus  {
	public boolean available;
	public String landingBannerZh;
	public String landingBannerZhs;
	public String landingBannerEn;
	public String titleBannerZh;
	public String titleBannerZhs;
	public String titleBannerEn;
	public ArrayList<Category> categories;
	public ArrayList<Movie> movies;

	/**
	 * A missing or mistyped key stops parsing at that key, so later fields keep their defaults: if
	 * "available" fails, categories and movies stay null rather than empty.
	 */
	public MovieList(final JSONObject jsonObj) {
		try {
			available = jsonObj.getBoolean("available");
			landingBannerZh = jsonObj.getString("landingBannerZh");
			landingBannerZhs = jsonObj.getString("landingBannerZhs");
			landingBannerEn = jsonObj.getString("landingBannerEn");
			titleBannerZh = jsonObj.getString("titleBannerZh");
			titleBannerZhs = jsonObj.getString("titleBannerZhs");
			titleBannerEn = jsonObj.getString("titleBannerEn");
			categories = new ArrayList<Category>();
			JSONArray categoryList = jsonObj.getJSONArray("categories");
			// A category whose own keys are bad is still added, with whatever its constructor
			// managed to read, but a non-object element throws here and ends the whole parse.
			for (int i = 0; i < categoryList.length(); ++i) {
				JSONObject categoryObj = categoryList.getJSONObject(i);
				categories.add(new Category(categoryObj));
			}
			movies = new ArrayList<Movie>();
			JSONArray movieList = jsonObj.getJSONArray("movies");
			for (int i = 0; i < movieList.length(); ++i) {
				JSONObject movieObj = movieList.getJSONObject(i);
				movies.add(new Movie(movieObj));
			}
		} catch (JSONException e) {
			Log.e("MoviesJson", "JSONException: ", e);
		}
	}

	public String getTitleBanner() {
		// If both language checks are true, the Zh text wins because isChinese is tested first.
		return LiveEasyUtil.isChinese() ? titleBannerZh : LiveEasyUtil.isSimplifiedChinese() ? titleBannerZhs : titleBannerEn;
	}

	public boolean isAvailable() {
		return available;
	}

	public static class Category {
		public int categoryId;
		public String titleZh;
		public String titleZhs;
		public String titleEn;

		/**
		 * Empty titles let getTitle on a default category return a string instead of null.
		 */
		public Category() {
			titleZh = "";
			titleZhs = "";
			titleEn = "";
		}

		public Category(final JSONObject jsonObj) {
			try {
				categoryId = jsonObj.getInt("id");
				titleZh = jsonObj.getString("titleZh");
				titleZhs = jsonObj.getString("titleZhs");
				titleEn = jsonObj.getString("titleEn");
			} catch (JSONException e) {
				Log.e("MoviesJson", "JSONException: ", e);
			}
		}

		public String getTitle() {
			return LiveEasyUtil.isChinese() ? titleZh : LiveEasyUtil.isSimplifiedChinese() ? titleZhs : titleEn;
		}
	}

	/**
	 * As a non-static inner class, each Movie can only be created with an enclosing MovieList.
	 */
	public class Movie {
		public String titleZh;
		public String titleZhs;
		public String titleEn;
		public ArrayList<Integer> categoryIds;
		public Date onlineDate;
		public Date offlineDate;
		public String previewImg;
		public String video;

		public Movie(final JSONObject jsonObj) {
			try {
				// A missing or non-integer id throws here, which skips every later field of this
				// movie.
				jsonObj.getInt("id");
				titleZh = jsonObj.getString("titleZh");
				titleZhs = jsonObj.getString("titleZhs");
				titleEn = jsonObj.getString("titleEn");
				categoryIds = new ArrayList<>();
				// Category-id errors are caught on their own, so the titles already read are kept
				// and parsing goes on to the dates.
				try {
					JSONArray cidJson = jsonObj.getJSONArray("catId");
					int[] cids = new int[cidJson.length()];
					for (int i = 0; i < cids.length; i++) {
						// optInt turns an entry that is not a number into 0, so ["3", "x"] gives
						// [3, 0].
						categoryIds.add(cidJson.optInt(i));
					}
				} catch (Exception e) {
					Log.e("MoviesJson", "Exception: ", e);
				}
				try {
					// The pattern is year/month/day followed by a 24-hour hour:minute, read in the
					// device's default time zone.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					// An absent or blank date leaves the field null.
					if (jsonObj.has("onlineDate")) {
						String onlineDateTemp = jsonObj.getString("onlineDate");
						if (!Util.isBlank(onlineDateTemp)) {
							onlineDate = dateFormat.parse(onlineDateTemp);
						}
					}
					if (jsonObj.has("offlineDate")) {
						String offlineDateTemp = jsonObj.getString("offlineDate");
						if (!Util.isBlank(offlineDateTemp)) {
							offlineDate = dateFormat.parse(offlineDateTemp);
						}
					}
				} catch (ParseException e) {
					Log.e("MoviesJson", "convert date, Exception: ", e);
				}
				previewImg = jsonObj.getString("previewImg");
				video = jsonObj.getString("video");
			} catch (JSONException e) {
				Log.e("MoviesJson", "JSONException: ", e);
			}
		}

		public String getTitle() {
			return LiveEasyUtil.isChinese() ? titleZh : LiveEasyUtil.isSimplifiedChinese() ? titleZhs : titleEn;
		}
	}
}
