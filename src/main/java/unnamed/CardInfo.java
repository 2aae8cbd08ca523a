package unnamed;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved cards of the member, from the ks_pgw card list reply.
 */
public class CardInfo {

    public ArrayList<Card> cards;

    /**
     * cards stays null when the reply carries no card_list, for example on an error rtn_code. A bad
     * entry stops the loop and keeps the cards read before it.
     */
    public CardInfo(JSONObject json) {
        try {
            JSONArray list = json.optJSONArray("card_list");
            if (list != null) {
                cards = new ArrayList<Card>();
                for (int i = 0; i < list.length(); i++) {
                    cards.add(new Card(list.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            Log.e("CardInfo", "JSONException: ", e);
        }
    }

    /**
     * One saved card. Only the last four digits of the number are known to the app.
     */
    public static class Card {
        public String cardId;
        public String cardNumber;
        /**
         * 1 Visa, any other value Mastercard.
         */
        public int cardType;
        /**
         * 1 for the default card.
         */
        public int isDefault;
        public String expMonth;
        public String expYear;

        public Card(JSONObject json) throws JSONException {
            cardId = json.getString("card_id");
            cardNumber = json.getString("card_no");
            cardType = json.getInt("card_type");
            isDefault = json.getInt("is_default");
            expMonth = json.getString("exp_month");
            expYear = json.getString("exp_year");
        }

        /**
         * Expiry as MM/YY, e.g. month "7" and year "2027" give "07/27".
         */
        public String getExpDate() {
            String month = expMonth.length() < 2 ? "0" + expMonth : expMonth;
            String year = expYear.length() > 2 ? expYear.substring(expYear.length() - 2) : expYear;
            return month + "/" + year;
        }
    }
}
