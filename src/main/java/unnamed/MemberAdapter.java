/*
 * setCardData swaps in the data and redraws every row; until it is called getItemCount is 0, so
 * onBindViewHolder never runs against a null cardData. Each holder keeps the two text views made
 * in onCreateViewHolder, so binding only sets their text and visibility.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The member list of the add-member screen (AddMemberStep1): one rounded card per member of the
 * MemberCardData, showing the member's full name and, when there is one, the mobile number. The cards
 * are built in code, like the rest of the screen.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberCardHolder> {

    /**
     * Opaque ARGB colours; the card's stroke uses the fill colour, so the card shows no visible
     * border.
     */
    private static final int CARD_COLOR = 0xfff1f1f1;
    private static final int TEXT_COLOR = 0xff5c5343;

    public MemberCardData cardData;

    public void setCardData(MemberCardData cardData) {
        this.cardData = cardData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cardData == null ? 0 : cardData.getCount();
    }

    @Override
    public MemberCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // 10 dp, used as the vertical padding and the gap below each card; the horizontal padding
        // is twice that.
        int margin = dp(context, 10);

        GradientDrawable background = new GradientDrawable();
        background.setColor(CARD_COLOR);
        // The radius and stroke width are raw pixels, not converted like the margins.
        background.setCornerRadius(25f);
        background.setStroke(2, CARD_COLOR);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(background);
        card.setPadding(margin * 2, margin, margin * 2, margin);
        // RecyclerView.LayoutParams because the card is the item view itself: full width, and as
        // tall as its text.
        RecyclerView.LayoutParams cardParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.bottomMargin = margin;
        card.setLayoutParams(cardParams);

        TextView nameText = new TextView(context);
        nameText.setTextColor(TEXT_COLOR);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(nameText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView mobileText = new TextView(context);
        mobileText.setTextColor(Color.DKGRAY);
        mobileText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        card.addView(mobileText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new MemberCardHolder(card, nameText, mobileText);
    }

    @Override
    public void onBindViewHolder(MemberCardHolder holder, int position) {
        // Called only for positions below getItemCount, so cardData is set here.
        MemberObject member = cardData.getMember(position);
        holder.nameText.setText(member.getFullName());
        // A null or blank number becomes empty and its line is hidden; visibility is set both ways
        // because holders are reused, and a recycled card could otherwise keep the line state of
        // another member.
        String mobile = member.mobile == null ? "" : member.mobile.trim();
        holder.mobileText.setText(mobile);
        holder.mobileText.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
    }

    private static int dp(Context context, int value) {
        // Scales by screen density and rounds to the nearest pixel: at density 1.5, 10 dp gives
        // 15.5, which casts to 15; at 2.0 it gives 20.5, which casts to 20.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static final class MemberCardHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final TextView mobileText;

        public MemberCardHolder(View card, TextView nameText, TextView mobileText) {
            super(card);
            this.nameText = nameText;
            this.mobileText = mobileText;
        }
    }
}
