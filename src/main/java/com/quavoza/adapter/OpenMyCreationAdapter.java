/*
 * Grid of saved pictures, given as file paths. Glide loads each path into its item image. A tap
 * starts CreationViewerActivity with the item's index under the "id" extra. The creation test
 * expects the viewer's pager to open on that index.
 */
package com.quavoza.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quavoza.R;
import com.quavoza.activity.CreationViewerActivity;

import java.util.ArrayList;

/**
 * The saved pictures' grid; a tap opens CreationViewerActivity at that picture.
 */
public class OpenMyCreationAdapter extends RecyclerView.Adapter<OpenMyCreationAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> images;

    public OpenMyCreationAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Glide loads off the main thread and binds the request to the holder's ImageView, so a
        // recycled view drops its previous load.
        Glide.with(context).load(images.get(position)).into(holder.image);
        // Set on every bind, replacing the listener from the view's previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CreationViewerActivity.class);
                // Read at tap time rather than captured from position, so the index stays right if
                // items moved after binding.
                intent.putExtra("id", holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
