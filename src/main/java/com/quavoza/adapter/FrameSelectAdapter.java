/*
 * Shows a list of drawable resource ids as images, one per item, in the shared item_image layout.
 * Each holder listens to its own item view and passes the tapped item's current adapter position
 * to whatever ItemClickListener is set at tap time. Without a listener, taps are ignored.
 */
package com.quavoza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavoza.R;

import java.util.ArrayList;

/**
 * A row of frame drawables; a tap reports its position to the ItemClickListener.
 */
public class FrameSelectAdapter extends RecyclerView.Adapter<FrameSelectAdapter.ViewHolder> {

    /**
     * Drawable resource ids, kept by reference. Changes made to the caller's list show up after a
     * notify call.
     */
    private ArrayList<Integer> frames;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    public FrameSelectAdapter(Context context, ArrayList<Integer> frames) {
        this.mInflater = LayoutInflater.from(context);
        this.frames = frames;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(frames.get(position));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Not static, so onClick reads the adapter's current mClickListener. A listener set after
     * items are bound still receives their taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // The position is looked up at tap time, so it follows inserts and removals. It
                // can be RecyclerView.NO_POSITION (-1) while an item is being removed.
                mClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
