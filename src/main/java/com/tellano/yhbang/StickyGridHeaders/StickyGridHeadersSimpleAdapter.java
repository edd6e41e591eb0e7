/*
 * Defines a list adapter that maps each item position to a header id and builds the header view
 * for a given position.
 */
package com.tellano.yhbang.StickyGridHeaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
     public long getHeaderId(int position);

     public View getHeaderView(int position, View convertView, ViewGroup parent);
}
