/*
 * Holds the views of one card item in a RecyclerView. Each view is looked up once by id when the
 * holder is built, so binding code can set text and images on the public fields without searching
 * the layout again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;

public class CardViewHolder extends RecyclerView.ViewHolder{
    public final View rootView;
    public final ImageView cardTemplateImage;
    public final ImageView cardTypeImage;
    /**
     * The default-card and other-card groups mirror each other. Each has an account prefix, an
     * account number, an expiry value and an expiry label.
     */
    public final TextView defaultCardBankAcPrefix;
    public final TextView defaultCardBankAc;
    public final TextView defaultCardExpDate;
    public final TextView defaultCardExpDateText;
    public final TextView otherCardBankAcPrefix;
    public final TextView otherCardBankAc;
    public final TextView otherCardExpDate;
    public final TextView otherCardExpDateText;

    /**
     * findViewById returns null for any id missing from the inflated layout, so a layout without
     * one of these views leaves that field null.
     */
    public CardViewHolder(final View root) {
        super(root);
        rootView = root;
        cardTemplateImage = root.findViewById(R.id.cardTemplate);
        cardTypeImage = root.findViewById(R.id.cardType);
        defaultCardBankAcPrefix =  root.findViewById(R.id.defaultCardBankAC_prefix);
        defaultCardBankAc = root.findViewById(R.id.defaultCardBankAC);
        defaultCardExpDate = root.findViewById(R.id.defaultCardExpDate);
        defaultCardExpDateText = root.findViewById(R.id.defaultCardExpDate_txt);
        otherCardBankAcPrefix = root.findViewById(R.id.otherCardBankAC_prefix);
        otherCardBankAc = root.findViewById(R.id.otherCardBankAC);
        otherCardExpDate = root.findViewById(R.id.otherCardExpDate);
        otherCardExpDateText = root.findViewById(R.id.otherCardExpDate_txt);
    }
}
