/*
 * Gives a RecyclerView item-click callback without changes to the adapter. Each attached child
 * view gets one shared click listener, and detached views lose it. A click maps the view back to
 * its ViewHolder and reports the holder's adapter position. Use addTo, then
 * setOnItemClickListener, which returns this for chaining.
 */
package com.quavoza.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports clicks on the items of a RecyclerView with their adapter position.
 */
public class ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * One listener is shared by all children; it finds which item was clicked through
     * getChildViewHolder.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // The position can be RecyclerView.NO_POSITION (-1) during a removal, so listeners
                // should check it.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Attaching on attach and clearing on detach covers views that the RecyclerView creates or
        // recycles later, not only the children present now.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Each call builds a new helper and adds another attach listener, so calling it twice on one
     * RecyclerView leaves the later helper's click listener on the views.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
