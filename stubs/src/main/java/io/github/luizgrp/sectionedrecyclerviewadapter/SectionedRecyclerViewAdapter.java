// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
// (SectionedRecyclerViewAdapter library by luizgrp, not served by any registry): a RecyclerView adapter made
// of Sections. Each visible section lays out as its header row (if it has one) followed by its item rows;
// an adapter position maps to (section, position in section); view holders come from inflating the
// section's layout ids and handing the view to the section; binding goes through the section's callbacks.
// Only the members the app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPES_PER_SECTION = 2;

    private final List<Section> sections = new ArrayList<>();
    /** First view type of each section; never reused, so a recycled holder never meets another section. */
    private final Map<Section, Integer> viewTypeBases = new HashMap<>();
    private final Map<Integer, Section> sectionsByViewTypeBase = new HashMap<>();
    private int nextViewTypeBase;

    /** Appends a section after the existing ones. */
    public void addSection(Section section) {
        if (viewTypeBases.containsKey(section)) {
            throw new IllegalArgumentException("Section already added");
        }
        sections.add(section);
        viewTypeBases.put(section, nextViewTypeBase);
        sectionsByViewTypeBase.put(nextViewTypeBase, section);
        nextViewTypeBase += VIEW_TYPES_PER_SECTION;
        notifySectionsChanged();
    }

    public void removeAllSections() {
        sections.clear();
        viewTypeBases.clear();
        sectionsByViewTypeBase.clear();
        notifySectionsChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            if (section.isVisible()) {
                count += section.getSectionItemsTotal();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = sectionForPosition(position);
        int base = viewTypeBases.get(section);
        return base + (isHeaderRow(section, position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int kind = viewType % VIEW_TYPES_PER_SECTION;
        Section section = sectionsByViewTypeBase.get(viewType - kind);
        if (section == null) {
            throw new IllegalStateException("No section for view type " + viewType);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (kind == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.getItemResourceId(), parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = sectionForPosition(position);
        if (isHeaderRow(section, position)) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, positionInSection(section, position));
        }
    }

    /** The visible section whose rows include adapter position {@code position}. */
    private Section sectionForPosition(int position) {
        int start = 0;
        for (Section section : sections) {
            if (!section.isVisible()) {
                continue;
            }
            int end = start + section.getSectionItemsTotal();
            if (position >= start && position < end) {
                return section;
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position + ", item count " + getItemCount());
    }

    /** Adapter position of the first row (header or first item) of a visible section. */
    private int sectionStart(Section target) {
        int start = 0;
        for (Section section : sections) {
            if (section == target) {
                return start;
            }
            if (section.isVisible()) {
                start += section.getSectionItemsTotal();
            }
        }
        throw new IllegalArgumentException("Section not in this adapter");
    }

    private boolean isHeaderRow(Section section, int position) {
        return section.hasHeader() && position == sectionStart(section);
    }

    /** Item index within the section, header not counted. */
    private int positionInSection(Section section, int position) {
        return position - sectionStart(section) - (section.hasHeader() ? 1 : 0);
    }

    /**
     * Tells the RecyclerView that the rows changed. Callers may change the sections from a worker thread;
     * the notification is then posted to the main thread, where the RecyclerView lives.
     */
    private void notifySectionsChanged() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }
}
