package com.quavoza.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The sticker grid's items, each showing its drawable like a frame; clicks come through
 * ItemClickSupport.
 */
public class StickerAdapter extends FrameSelectAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        super(context, stickers);
    }
}
