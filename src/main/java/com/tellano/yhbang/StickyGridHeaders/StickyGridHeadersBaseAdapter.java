/*
 * Defines a list adapter that also reports how many header sections there are, how many items each
 * section holds and a view for each section header.
 */
package com.tellano.yhbang.StickyGridHeaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter{

    public int getNumHeaders();

    public View getHeaderView(int section, View convertView, ViewGroup parent);

    public int getCountForHeader(int i);
}
