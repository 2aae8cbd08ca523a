/*
 * A sectioned-RecyclerView section that lists the e-statements of one property: a header showing a
 * title and the property id, then one row per MgtEStmtItemJson showing its period. Tapping a row's
 * title opens PdfView with a URL for the current language, gated by the shared
 * AppConfig.overlayShown flag. Tapping the share icon checks write-storage permission and then
 * hands the same URL to PdfDownloader. The section keeps the list reference it is given, so its
 * item count follows that list.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.widget.PdfView;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.PdfDownloader;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.LiveEasyUtil;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import unnamed.Util;

public class StatementSection extends Section {
    public Context context;
    public ArrayList<MgtEStmtItemJson> list;
    public String propertyId;

    public static final String TAG = "StatementSection";

    /**
     * The section library inflates the two layout ids given here and passes the views to
     * getHeaderViewHolder and getItemViewHolder. list must not be null, because
     * getContentItemsTotal calls size() on it. The share handler casts context to Activity.
     */
    public StatementSection(ArrayList<MgtEStmtItemJson> list, String propertyId,
                            Context context) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.statement_section_item).headerResourceId(R.layout.statement_section_header)
                .build());
        this.list = list;
        this.context = context;
        this.propertyId = propertyId;

    }

    @Override
    public int getContentItemsTotal() {
        // The count is read live from the shared list, so changes to that list must be followed by
        // an adapter notify call before the rows match.
        return this.list.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new MyHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        MyHeaderViewHolder headerHolder = (MyHeaderViewHolder) viewHolder;
        headerHolder.tvTitle.setText(context.getString(R.string.month_year));
        // Joins the localized label and the id with ": ". For an id "A1" the text is the label
        // followed by ": A1".
        String propertyIdStr = context.getString(R.string.property_id) + ": " + propertyId;
        headerHolder.tvPropertyId.setText(propertyIdStr);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyItemViewHolder itemHolder = (MyItemViewHolder) viewHolder;
        // The share icon is decoded again from the raw resource on every bind.
        Bitmap bitmap =  Util.decodeRawResource(context, R.drawable.share_icon_60x72);

        // position is the 0-based index among this section's content rows, so it maps straight
        // into list.
        final MgtEStmtItemJson statement = this.list.get(position);
        itemHolder.tvPeriod.setText(statement.getPeriod());
        itemHolder.tvTitle.setText(context.getString(R.string.e_statement));
        itemHolder.imgShare.setImageBitmap(bitmap);

        itemHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppConfig.overlayShown is a static flag shared across the app. While it is true,
                // a tap does nothing. When it is false, the tap starts the viewer and sets the
                // flag to true, so later taps open nothing until other code resets it to false.
                if (AppConfig.overlayShown) {
                    AppConfig.overlayShown = true;
                } else {
                    Intent intent = new Intent(context, PdfView.class);
                    // Appends a language segment to the link. For a link "…/s/9", the URL is
                    // "…/s/9/Zh" when LiveEasyUtil.isChinese() is true and "…/s/9/En" otherwise.
                    String urlStr = statement.getPdfLink()
                            + "/"
                            + (LiveEasyUtil.isChinese()? "Zh":"En");

                    intent.putExtra("path", urlStr);
                    context.startActivity(intent);
                    AppConfig.overlayShown = true;
                }
            }
        });

        itemHolder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Permission is checked on each tap. If it is not granted, the request is made
                    // with request code 1 and nothing is downloaded on that tap; the user must tap
                    // again after granting, because nothing here resumes the download. The
                    // (Activity) cast throws when context is not an Activity, and the catch below
                    // absorbs that.
                    int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // We don't have permission so prompt the user
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1
                        );
                    } else {
                        String urlStr =  statement.getPdfLink()
                                + "/"
                                + (LiveEasyUtil.isChinese()?"Zh":"En");

                        // Passes the same language-specific URL used for viewing, with the file
                        // name made from the period plus ".pdf"; a period "P1" gives "P1.pdf".
                        new PdfDownloader(context, urlStr, statement.getPeriod() + ".pdf");
                    }
                } catch (Exception ex) {
                    // Any exception from the permission check, the request or the downloader ends
                    // the click. The toString result is discarded, so nothing is logged or shown.
                    ex.toString();
                }
            }
        });
    }
}
