/*
 * Shows city rows under letter headers and supplies the letters for fast scrolling. The
 * constructor walks the items once and records each new letter in sections and that letter's first
 * position in sectionStarts, so the two lists share indices. A later return of a letter opens a
 * new section, so the items are expected to arrive already grouped by letter. getView and the
 * SectionIndexer methods read only these two lists. Search mode only hides the headers.
 */
package com.sollevik.dianxianshequ.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.ui.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * City rows in letter sections (the first letter of each item's index text, "#" for others); the
 * first row of a section shows its letter, except in search mode.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
    private int resource;
    private boolean inSearchMode = false;
    private List<String> sections = new ArrayList<>();
    /**
     * sectionStarts.get(k) is the position of the first row of sections.get(k). The values rise
     * with k because they are recorded during one forward pass.
     */
    private List<Integer> sectionStarts = new ArrayList<>();

    public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
        super(context, resource, items);
        this.resource = resource;
        for (int i = 0; i < items.size(); i++) {
            String index = items.get(i).getItemForIndex().toUpperCase();
            // The first character of the upper-cased index text decides the section, for example
            // "beijing" goes under "B". An empty index, or one starting with a digit or a
            // non-Latin character, goes under "#".
            String letter = index.length() > 0 && index.charAt(0) >= 'A' && index.charAt(0) <= 'Z' ? index.substring(0, 1) : "#";
            // A section opens only when the letter differs from the previous row's letter. For
            // example, indices A, A, B, A give sections A, B, A starting at positions 0, 2, 3.
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
                sections.add(letter);
                sectionStarts.add(i);
            }
        }
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        TextView headerTv = (TextView) convertView.findViewById(R.id.city_header_tv);
        int section = getSectionForPosition(position);
        // Only the first row of a section shows the header. Because convertView is reused, the
        // header must also be hidden explicitly in the else branch.
        if (!inSearchMode && sectionStarts.get(section) == position) {
            headerTv.setText(sections.get(section));
            headerTv.setVisibility(View.VISIBLE);
        } else {
            headerTv.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.city_name_tv)).setText(getItem(position).getDisplayInfo());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        return sectionStarts.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // A linear scan that stops at the last section whose start is not after the position. With
        // starts 0, 2, 3 and position 2, it stops at section 1. With no sections it returns 0.
        while (section + 1 < sectionStarts.size() && sectionStarts.get(section + 1) <= position) {
            section++;
        }
        return section;
    }
}
