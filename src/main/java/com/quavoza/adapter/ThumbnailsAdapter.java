/*
 * Lists filter previews, each showing a precomputed thumbnail bitmap and the filter's name. A tap
 * passes that item's Filter object to the listener given at construction. The adapter does not
 * make the thumbnails; callers fill ThumbnailItem.image beforehand.
 */
package com.quavoza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/**
 * One thumbnail with its filter's name per item; a tap reports that filter.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference; the caller fills or replaces items and then notifies the adapter.
     */
    private List<ThumbnailItem> thumbnailItemList;
    private ThumbnailsAdapterListener listener;

    public ThumbnailsAdapter(Context context, List<ThumbnailItem> thumbnailItemList, ThumbnailsAdapterListener listener) {
        this.context = context;
        this.thumbnailItemList = thumbnailItemList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured so the click handler reports the filter of the item bound here, not one read
        // from the list later.
        final ThumbnailItem thumbnailItem = thumbnailItemList.get(position);
        // The thumbnail is shown as is, so its size and scaling come from the ThumbnailItem and
        // the layout.
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        holder.filterName.setText(thumbnailItem.filterName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called on every tap, including a repeat tap on the same filter,
                // so applying the filter should tolerate repeats.
                listener.onFilterSelected(thumbnailItem.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }

    /**
     * Static, because it needs nothing from the adapter; the click handling lives in
     * onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView filterName;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            filterName = (TextView) itemView.findViewById(R.id.filter_name);
        }
    }

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }
}
