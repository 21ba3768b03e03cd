/*
 * Builds a grid of drawables named s_1 to s_145, looked up by name at runtime. A tap records the
 * chosen id and ends with RESULT_OK, while back ends with the default cancelled result. A banner
 * ad loads only when ConnectivityReceiver reports a connection. The static activity field refers
 * to this screen from onCreate until onDestroy.
 */
package com.quavoza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quavoza.R;
import com.quavoza.adapter.StickerAdapter;
import com.quavoza.helper.ConnectivityReceiver;
import com.quavoza.helper.ItemClickSupport;

import java.util.ArrayList;

/**
 * Shows sticker drawables in a four-column grid. The chosen id is returned through the static
 * sticker_image field.
 */
public class StickerAvtivity extends AppCompatActivity {

    RecyclerView recy_sticker;
    public static int sticker_image;
    public static Activity activity;
    ArrayList<Integer> stickerImages = new ArrayList<>();
    private AdView mAdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new grid starts with no pick, so backing out adds no sticker.
        sticker_image = 0;
        setContentView(R.layout.stivker_layout);
        initView();
        activity = this;
    }

    private void initView() {

        mAdView=(AdView)findViewById(R.id.adView);
        if(ConnectivityReceiver.isConnected())
        {
            mAdView.setVisibility(View.VISIBLE);
        /*test add*/
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("CFC86F099C7E83F963642E11D6105C02")
                    .build();
            mAdView.loadAd(adRequest);
        }else{
            mAdView.setVisibility(View.GONE);
        }
        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        initStickerGrid();

    }

    private void initStickerGrid() {

        recy_sticker = (RecyclerView) findViewById(R.id.recy_bald_beard);
        stickerImages = getStickerImages();
        StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(), stickerImages);

        // Four columns with vertical scrolling, not reversed. The layout manager and the adapter
        // both use the application context rather than this activity.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4, LinearLayoutManager.VERTICAL, false);
        recy_sticker.setLayoutManager(gridLayoutManager);
        recy_sticker.setItemAnimator(new DefaultItemAnimator());
        recy_sticker.setAdapter(stickerAdapter);

        ItemClickSupport.addTo(recy_sticker).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes the same list the adapter was given, so the stored id
                // matches the tapped cell.
                sticker_image = stickerImages.get(position);
                // No intent is attached to the result, so the id travels only through
                // sticker_image.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private ArrayList<Integer> getStickerImages() {
        ArrayList<Integer> images = new ArrayList<>();
        // Runs for i from 1 to 145, giving 145 entries in name order. getIdentifier returns 0 for
        // a name with no matching drawable, so a missing s_N leaves a zero in the list.
        for (int i = 1; i < 146; i++) {
            images.add(getResources().getIdentifier("s_" + i, "drawable", getPackageName()));
        }
        return images;
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and
        // sticker_image stays at the zero set in onCreate.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the finished screen and its views can be collected.
        activity = null;
        super.onDestroy();
    }
}
