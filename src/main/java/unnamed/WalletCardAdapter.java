/*
 * Renders one section of a sectioned RecyclerView that lists wallet cards under a text header.
 * Each bound row sizes a card background to the screen width and fills either the default-card or
 * the other-card text views according to isDefault. It then picks a Visa or Mastercard icon by
 * cardType and, on tap, opens CardDetail with the card serialized by Gson and otherCardCount. The
 * section uses the wallet_set_default item and header layouts, and the header shows title at
 * AppConfig.iconSizeLarge.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import com.google.gson.Gson;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.wallet.CardDetail;

import java.util.ArrayList;

public class WalletCardAdapter extends Section {
	public ArrayList<CardInfo.Card> cards;
	public String title;
	public Context context;
	/**
	 * Passed unchanged to CardDetail as otherCardListSize and not used for layout here.
	 */
	public int otherCardCount;

	@Override
	public void onBindItemViewHolder (RecyclerView.ViewHolder holder, final int position) {
		CardViewHolder h = (CardViewHolder) holder;
		final CardInfo.Card card = cards.get(position);

		// All four bitmaps are loaded on every bind.
		Bitmap defaultBitmap = LiveEasyUtil.loadBitmap(context,
				R.drawable.bkg_default_card);
		Bitmap otherBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_other_card);

		// Screen width minus a 25-unit margin scaled for the screen, rounded by adding 0.5 before
		// truncating. For example, a scaled margin of 37.6 gives (int) 38.1 = 38 pixels.
		int width = LiveEasyUtil.screenWidth - (int) (LiveEasyUtil
				.scaleByLargeScreen(context, LiveEasyUtil.density, 25) + 0.5);
		// Height is derived from the default bitmap at that width and is applied to both the
		// default and the other template.
		int height = LiveEasyUtil.scaleHeightToWidth(defaultBitmap, width);

		ViewGroup.LayoutParams params = h.cardTemplateImage.getLayoutParams();
		params.width = width;
		params.height = height;

		h.cardTemplateImage.setLayoutParams(params);
		h.cardTemplateImage.requestLayout();

		// isDefault 1 fills the default-card views; any other value fills the other-card views.
		// Only cardNumber appears after the masked prefix.
		if (cards.get(position).isDefault == 1) {
			h.cardTemplateImage.setImageBitmap(defaultBitmap);

			h.defaultCardBankAcPrefix.setText("**** **** **** ");
			h.defaultCardBankAc.setText(card.cardNumber);
			h.defaultCardExpDate.setText(card.getExpDate());
			h.defaultCardExpDateText.setText(R.string.exp_date);
		} else {
			h.cardTemplateImage.setImageBitmap(otherBitmap);

			h.otherCardBankAcPrefix.setText("**** **** **** ");
			h.otherCardBankAc.setText(card.cardNumber);
			h.otherCardExpDate.setText(card.getExpDate());
			h.otherCardExpDateText.setText(R.string.exp_date);
		}

		Bitmap cardVisa = LiveEasyUtil.loadBitmap(context, R.drawable.ico_card_visa);
		Bitmap cardMaster = LiveEasyUtil.loadBitmap(context, R.drawable.ico_card_master);

		// Icon box takes its width from the Visa bitmap and its height from the Mastercard bitmap,
		// so both icons are drawn into the same box.
		int visaCardPxWidth =
			LiveEasyUtil.widthTo640Px(cardVisa.getWidth());
		int masterCardPxHeight =
			LiveEasyUtil.heightToPx(cardMaster.getHeight());

		ViewGroup.LayoutParams params1 = h.cardTypeImage.getLayoutParams();
		params1.width = visaCardPxWidth;
		params1.height = masterCardPxHeight;

		h.cardTypeImage.setLayoutParams(params1);
		h.cardTypeImage.requestLayout();

		// cardType 1 shows Visa, and any other value shows Mastercard.
		if (cards.get(position).cardType == 1)
			h.cardTypeImage.setImageBitmap(cardVisa);
		else {
			h.cardTypeImage.setImageBitmap(cardMaster);
		}

		h.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				UiHelper.newBuilder("Card layout: ")
					.append(position).toString();
				Intent intent = new Intent(context, CardDetail.class);
				Gson converter = new Gson();
				// The card is read from cards at click time using the bound position, so if the
				// list has changed since binding, whatever card now sits at that index is
				// serialized.
				String strCard = converter.toJson(WalletCardAdapter.this.cards.get(position));
				intent.putExtra("cardListJson", strCard);
				intent.putExtra("otherCardListSize", otherCardCount);
				context.startActivity(intent);
			}
		});
	}

	public WalletCardAdapter(ArrayList<CardInfo.Card> cards, String title, Context context, int count) {
		super(createSectionConfig());
		this.cards = cards;
		this.title = title;
		this.context = context;
		otherCardCount = count;
	}

	/**
	 * Static because it runs inside the super call, before any instance fields are set.
	 */
	private static SectionParameters createSectionConfig()
	{
		SectionParameters.Builder builder = SectionParameters.builder();
		builder.itemResourceId(R.layout.wallet_set_default_section_item);
		builder.headerResourceId(R.layout.wallet_set_default_section_header);

		return builder.build();
	}

	@Override
	public int getContentItemsTotal () {
		return cards.size();
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder (View view) {
		return new DefaultOrOtherViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder (View view) {
		return new CardViewHolder(view);
	}

	@Override
	public void onBindHeaderViewHolder (RecyclerView.ViewHolder holder) {
		((DefaultOrOtherViewHolder) holder).titleView.setText(title);
		((DefaultOrOtherViewHolder) holder).titleView.setTextSize(AppConfig.iconSizeLarge);
	}
}
