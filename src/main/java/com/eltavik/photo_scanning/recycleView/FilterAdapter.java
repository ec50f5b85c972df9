/*
 * Builds each filter-bar item in code as a vertical LinearLayout: the one shared thumbnail, the
 * same for every filter, above that filter's title in white. Only the item at selectFilter gets
 * the theme-colour background and the selected state. setSelectFilter moves that mark and calls
 * notifyDataSetChanged so the list rebuilds its items.
 */
package com.eltavik.photo_scanning.recycleView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltavik.photo_scanning.R;
import com.eltavik.photo_scanning.utils.FilterEffect;

import java.util.List;

/**
 * The preview's filter bar: one item per filter, the photo as its thumbnail above the filter's
 * label. The chosen filter (0, the original, at first) is marked in the theme colour.
 */
public class FilterAdapter extends BaseAdapter {

    private final Context context;
    private final List<FilterEffect> filters;
    private final Bitmap thumbnail;
    /**
     * An index into filters that is not range-checked; a value outside 0..size-1 marks no item.
     */
    private int selectFilter = 0;

    public FilterAdapter(Context context, List<FilterEffect> filters, Bitmap thumbnail) {
        this.context = context;
        this.filters = filters;
        this.thumbnail = thumbnail;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public FilterEffect getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 64 dp converted to pixels: at density 2 the thumbnail is 128 px square and the padding
        // size/16 is 8 px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        // convertView is ignored and a new item is built on every call, so no old background or
        // selected state carries over.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(size / 16, size / 16, size / 16, size / 16);
        boolean selected = position == selectFilter;
        item.setBackgroundColor(selected ? context.getResources().getColor(R.color.themeColor) : Color.TRANSPARENT);
        item.setSelected(selected);

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(thumbnail);
        item.addView(image, new LinearLayout.LayoutParams(size, size));

        TextView label = new TextView(context);
        label.setText(filters.get(position).getTitle());
        label.setTextColor(Color.WHITE);
        item.addView(label);
        return item;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
        // This makes the list call getView again, so the old item loses the colour and the new one
        // gains it.
        notifyDataSetChanged();
    }
}
