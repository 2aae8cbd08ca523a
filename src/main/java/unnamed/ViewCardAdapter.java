package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.wallet.MyWalletView;

import java.util.ArrayList;

/**
 * Section of the booking payment screen MyWalletView. With cards it shows a header with title and
 * one row per card; tapping a card asks to pay the booking with it. Without cards (null) it is the
 * Octopus row that heads the list: one row, no header, and a tap pays by Octopus. count (the
 * number of other cards) is not needed here: a tap on a card pays, it opens no card detail.
 */
public class ViewCardAdapter extends Section {
	public ArrayList<CardInfo.Card> cards;
	public String title;
	public MyWalletView wallet;

	@Override
	public void onBindItemViewHolder (RecyclerView.ViewHolder holder, final int position) {
		CardViewHolder h = (CardViewHolder) holder;

		Bitmap defaultBitmap = LiveEasyUtil.loadBitmap(wallet,
				R.drawable.bkg_default_card);
		Bitmap otherBitmap = LiveEasyUtil.loadBitmap(wallet, R.drawable.bkg_other_card);

		// Screen width minus the scaled 25, rounded by adding 0.5 before truncation. Height
		// follows the default card image's proportions for both row kinds.
		int width = LiveEasyUtil.screenWidth - (int) (LiveEasyUtil
				.scaleByLargeScreen(wallet, LiveEasyUtil.density, 25) + 0.5);
		int height = LiveEasyUtil.scaleHeightToWidth(defaultBitmap, width);

		ViewGroup.LayoutParams params = h.cardTemplateImage.getLayoutParams();
		params.width = width;
		params.height = height;

		h.cardTemplateImage.setLayoutParams(params);
		h.cardTemplateImage.requestLayout();

		if (cards == null) {
			h.cardTemplateImage.setImageBitmap(otherBitmap);
			h.cardTypeImage.setVisibility(View.GONE);
			h.defaultCardBankAcPrefix.setText("");
			h.defaultCardBankAc.setText(R.string.octopus);
			h.defaultCardExpDate.setText("");
			h.defaultCardExpDateText.setText("");
			h.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					wallet.checkOctopusApp();
				}
			});
			return;
		}

		// position indexes cards directly, so it must run from 0 to cards.size() - 1.
		final CardInfo.Card card = cards.get(position);

		// isDefault 1 fills the default-card views; any other value fills the other-card views.
		if (card.isDefault == 1) {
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

		Bitmap cardVisa = LiveEasyUtil.loadBitmap(wallet, R.drawable.ico_card_visa);
		Bitmap cardMaster = LiveEasyUtil.loadBitmap(wallet, R.drawable.ico_card_master);

		// Both card types share one box: the Visa icon's width and the Master icon's height.
		ViewGroup.LayoutParams params1 = h.cardTypeImage.getLayoutParams();
		params1.width = LiveEasyUtil.widthTo640Px(cardVisa.getWidth());
		params1.height = LiveEasyUtil.heightToPx(cardMaster.getHeight());

		h.cardTypeImage.setLayoutParams(params1);
		h.cardTypeImage.requestLayout();

		// cardType 1 shows the Visa icon; any other value shows the Master icon.
		if (card.cardType == 1)
			h.cardTypeImage.setImageBitmap(cardVisa);
		else {
			h.cardTypeImage.setImageBitmap(cardMaster);
		}

		h.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				wallet.confirmCard(card);
			}
		});
	}

	public ViewCardAdapter(ArrayList<CardInfo.Card> cards, String title, MyWalletView wallet, int count) {
		super(createSectionConfig());
		this.cards = cards;
		this.title = title;
		this.wallet = wallet;
		// The Octopus row has no title, so it has no header row either.
		setHasHeader(title != null);
	}

	/**
	 * Supplies the header and item layouts, the same as the wallet's card sections.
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
		return cards == null ? 1 : cards.size();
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
