/*
 * Runs the photo editing screen: it decodes the image file named by the "image" extra into a
 * shared bitmap, shows it inside a selectable frame background, and lets the user add sticker and
 * text overlays or apply filters before saving. The sticker and text screens are started for a
 * result, and onActivityResult turns what they return into StickerView overlays in rl_sticker,
 * tracked in mViews, with the one being edited held in mCurrentView. The filter tab builds
 * thumbnails on a background thread and applies a chosen filter to a fresh copy of
 * bitmapBackground. Saving captures rl_save's drawing cache as a PNG in the edit folder, records
 * it in Glob and moves on to ShareActivity.
 */
package com.quavoza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quavoza.R;
import com.quavoza.adapter.FrameSelectAdapter;
import com.quavoza.adapter.ThumbnailsAdapter;
import com.quavoza.helper.ConnectivityReceiver;
import com.quavoza.helper.Glob;
import com.quavoza.helper.StickerView;
import com.quavoza.helper.TouchImageView;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActivityPreview extends AppCompatActivity implements View.OnClickListener, FrameSelectAdapter.ItemClickListener, ThumbnailsAdapter.ThumbnailsAdapterListener {

    /**
     * onActivityResult uses these request codes to tell sticker results from text results, so they
     * must differ from each other and from the literal 1 handled there.
     */
    int stickerRequestCode = 101;
    int textRequestCode = 102;
    private RecyclerView recycler_view;
    private RelativeLayout rl_sticker, rl_save, rl_frame;
    private LinearLayout effect, sticker, text, background;
    private ImageView btn_done, btn_cancel;
    private StickerView mCurrentView;
    /**
     * Sticker views in the order onTop keeps, with the most recently raised one last.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    private FrameSelectAdapter frameSelectAdapter;
    private RecyclerView rv_frame;
    private TouchImageView iv_effect2;
    private AdView mAdView;

    static {
        // Loads the native image processing library once, when the class is initialized, before
        // any filter can be applied.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        iv_effect2 = findViewById(R.id.iv_effect2);
        rl_save = findViewById(R.id.rl_save);
        btn_done = findViewById(R.id.btn_done);
        effect = findViewById(R.id.effect);
        sticker = findViewById(R.id.sticker);
        text = findViewById(R.id.text);
        background = findViewById(R.id.background);
        rl_sticker = findViewById(R.id.rl_stciker);
        rl_frame = findViewById(R.id.rl_frame);
        btn_cancel = findViewById(R.id.btn_cancel);
        // The caller must supply the "image" extra, because a null path makes the File constructor
        // throw.
        File filePath = new File(getIntent().getStringExtra("image"));

        // When the file is missing or cannot be decoded, bitmapBackground stays null, and the
        // filter tab then shows no thumbnails.
        if (filePath.exists()) {
            Glob.myBitmapEdit = BitmapFactory.decodeFile(filePath.getAbsolutePath());
            iv_effect2.setImageBitmap(Glob.myBitmapEdit);
            // bitmapBackground is the unfiltered source that every filter and thumbnail starts
            // from.
            bitmapBackground = Glob.myBitmapEdit;
        }

        // Runs before the frame strip and setImageFrame(0) below, which both read Glob.imageIDs.
        Glob.setDataset(ActivityPreview.this);
        recycler_view = findViewById(R.id.recycler_view);
        effect.setOnClickListener(this);
        sticker.setOnClickListener(this);
        text.setOnClickListener(this);
        background.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // Touching the frame area takes the current sticker out of edit mode, and returning false
        // lets the touch go on to other handlers.
        rl_frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetSticker();
                return false;
            }
        });

        // Builds the frame strip and applies the first frame, so the photo is framed from the
        // start.
        setBottomFrameOnSelect();
        setImageFrame(0);


        mAdView = (AdView) findViewById(R.id.adView);
        // The banner is requested only when online; otherwise it is hidden so it takes no space.
        if (ConnectivityReceiver.isConnected()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("CFC86F099C7E83F963642E11D6105C02")
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // adsClass is a static field on SplashActivity and may still be null here, hence the
        // check.
        if (SplashActivity.adsClass != null)
            SplashActivity.adsClass.showInterstitial();
    }


    /**
     * Renders what rl_save shows, after resetSticker has turned off the edit handles so they are
     * not captured. It writes the result as a PNG into the edit folder on external storage and, on
     * success, hands the bitmap to ShareActivity through Glob and closes this screen.
     */
    private void loadSave() {
        resetSticker();
        String extr = Environment.getExternalStorageDirectory().getPath();
        String fname = Glob.Edit_Folder_name;
        File myDir = new File(extr + "/" + fname);
        rl_save.setDrawingCacheEnabled(true);
        Bitmap b1 = rl_save.getDrawingCache();

        // Copies the cache bitmap because disabling the drawing cache on the next line releases
        // it.
        Bitmap a = Bitmap.createBitmap(b1);

        rl_save.setDrawingCacheEnabled(false);
        // mkdirs returns false when the folder already exists, which is fine here; a real failure
        // shows up when the output stream is opened below.
        myDir.mkdirs();
        // The millisecond timestamp keeps file names unique.
        File file = new File(myDir, System.currentTimeMillis() + ".png");

        // Both are set before writing, so they hold the new path even if the write then fails.
        Glob.shareuri = file.toString();
        Glob.photo_name = file.getName();

        // On any write failure the exception is logged and shown, and the user stays on this
        // screen with nothing saved.
        try {
            final FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 90 has no effect on the output.
                a.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                out.close();
            }
            Glob.finalsaveBitmap = a;
            Intent i = new Intent(ActivityPreview.this, ShareActivity.class);
            startActivity(i);
            // Finishing removes the editor from the back stack, so going back from the share
            // screen does not return here.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts a new MainActivity and closes the editor, dropping any unsaved edits.
        Intent i = new Intent(ActivityPreview.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    private void setImageFrame(int pos) {
        // pos indexes Glob.imageIDs, the same list the frame adapter shows, so adapter positions
        // map straight to frame drawables.
        rl_frame.setBackgroundResource(Glob.imageIDs.get(pos));

    }

    @Override
    public void onClick(View v) {
        // effect and background swap the filter strip and the frame strip in the same bottom area,
        // and each rebuilds its list on every tap.
        switch (v.getId()) {
            case R.id.effect:
                openFilterTab();
                rv_frame.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                break;
            case R.id.background:
                setBottomFrameOnSelect();
                rv_frame.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
                break;
            case R.id.sticker:
                loadSticker();
                break;
            case R.id.text:
                loadText();
                break;
            case R.id.btn_done:
                loadSave();
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
        }

    }


    /**
     * Optional outside observer of filter choices; onFilterSelected forwards to it when it is set.
     */
    FiltersListFragmentListener listener;

    private void loadSticker() {

        Intent intent = new Intent(getApplicationContext(), StickerAvtivity.class);
        // The chosen sticker comes back through the static StickerAvtivity.sticker_image rather
        // than the result intent, so onActivityResult reads that field.
        startActivityForResult(intent, stickerRequestCode);

    }

    private void loadText() {

        Intent intent = new Intent(getApplicationContext(), TextActivity.class);
        // TextActivity returns the path of a rendered text image in the Glob.text_path extra.
        startActivityForResult(intent, textRequestCode);
    }

    /**
     * Wraps bm in a full-size StickerView layered over the photo, records it in mViews and makes
     * it the one being edited. Its listener removes it on delete, passes edit mode to it on edit,
     * and moves it to the end of mViews on top.
     */
    private void initStickerBitmap(final Bitmap bm) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bm);

        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                rl_sticker.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Edit mode moves from the previously edited sticker to the tapped one.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                // Already last, so nothing moves. With three stickers, raising index 0 removes it
                // and appends it, giving the order 1, 2, 0.
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                // mViews.size() is taken after the removal, so this appends to the end.
                mViews.add(mViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_sticker.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    private void setCurrentEdit(StickerView stickerView) {
        // Null only before the first sticker is added.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Turns off the handles of the sticker being edited but keeps it as mCurrentView; used before
     * saving and on frame touches.
     */
    private void resetSticker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each branch decides from its own data whether to add an
        // overlay.
        if (requestCode == stickerRequestCode) {

            // 0 is never a valid resource ID, so it marks that no sticker was chosen.
            if (StickerAvtivity.sticker_image != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), StickerAvtivity.sticker_image);
                initStickerBitmap(bitmap);
            }
        } else if (requestCode == textRequestCode) {
            // Each nested check guards one step: no intent, no extras, no key, an empty path or an
            // undecodable file all leave the photo without a new overlay.
            if (data != null) {

                if (data.getExtras() != null) {

                    if (data.getExtras().containsKey(Glob.text_path)) {

                        String path = data.getStringExtra(Glob.text_path);

                        if (path != null && path.length() != 0) {

                            try {

                                Bitmap bitmap = BitmapFactory.decodeFile(path);

                                if (bitmap != null) {

                                    System.out.println("text_path....................." + bitmap.getHeight());
                                    initStickerBitmap(bitmap);
                                }

                            } catch (Exception o) {
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 1) {
            // For request code 1 the photo view shows whatever bitmap Glob.bitmap1 holds.
            iv_effect2.setImageBitmap(Glob.bitmap1);
        }

    }

    /**
     * rv_frame is assigned here, and onCreate calls this first, which the effect tab relies on
     * when it hides rv_frame; each call also builds a fresh adapter.
     */
    private void setBottomFrameOnSelect() {
        rv_frame = findViewById(R.id.rv_frame);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_frame.setLayoutManager(horizontalLayoutManager);
        setAdapter();
        rv_frame.setAdapter(frameSelectAdapter);

    }

    private void setAdapter() {
        // The activity itself receives frame taps through onItemClick.
        frameSelectAdapter = new FrameSelectAdapter(this, Glob.imageIDs);
        frameSelectAdapter.setClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        setImageFrame(position);
    }


    //effect code

    Bitmap bitmapBackground;

    /**
     * Working copies made by loadImage and onFilterSelected; each filter is applied to a fresh
     * copy so filters do not pile up.
     */
    Bitmap filteredImage, finalImage;

    public interface FiltersListFragmentListener {
        void onFilterSelected(Filter filter);
    }


    private void loadImage() {
        // Without a decoded image there is nothing to copy, and the working bitmaps stay as they
        // were.
        if (bitmapBackground == null)
            return;
        filteredImage = bitmapBackground.copy(Bitmap.Config.ARGB_8888, true);
        finalImage = bitmapBackground.copy(Bitmap.Config.ARGB_8888, true);
    }


    List<ThumbnailItem> thumbnailItemList;
    /**
     * Static, so it outlives any one activity instance and is shared by all of them.
     */
    private static final ExecutorService thumbnailExecutor = Executors.newSingleThreadExecutor();
    ThumbnailsAdapter mAdapter;

    /**
     * On selecting any filter from bottom recycler view
     * we will call this method to render selected filter on image
     *
     * @param filter selected filter which will be used for rendering
     */
    @Override
    public void onFilterSelected(Filter filter) {
        if (listener != null) {
            listener.onFilterSelected(filter);

        }
        // Copying from bitmapBackground each time means a new filter replaces the previous one
        // instead of adding to it; processFilter works on finalImage and its result is shown.
        filteredImage = bitmapBackground.copy(Bitmap.Config.ARGB_8888, true);
        finalImage = filteredImage.copy(Bitmap.Config.ARGB_8888, true);
        iv_effect2.setImageBitmap(filter.processFilter(finalImage));
    }

    private void loadFilter(RecyclerView recyclerView) {
        thumbnailItemList = new ArrayList<>();
        // The adapter holds thumbnailItemList itself, so prepareThumbnail later fills that same
        // list rather than replacing it.
        mAdapter = new ThumbnailsAdapter(ActivityPreview.this, thumbnailItemList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(mAdapter);
        // Passing null makes the thumbnails use bitmapBackground at full size.
        prepareThumbnail(null);

    }

    /**
     * Prepares thumbnails for filters list
     *
     * @param bitmap source image scaled down for the thumbnails, or null to use the background image
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        Runnable r = new Runnable() {
            public void run() {
                Bitmap thumbImage;
                if (bitmap == null) {
                    thumbImage = bitmapBackground;

                } else {
                    // A non-null input is scaled to 100 by 100 pixels without filtering, ignoring
                    // its aspect ratio.
                    thumbImage = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                }
                if (thumbImage == null)
                    return;
                // ThumbnailsManager is static, so items left from an earlier run are cleared
                // first.
                ThumbnailsManager.clearThumbs();

                // add normal bitmap first
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = thumbImage;
                thumbnailItem.filterName = getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(thumbnailItem);

                // Every filter item shares the same thumbImage; processThumbs below renders each
                // filter onto it.
                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }

                // Copied into a new list so a later clear of the manager does not change what the
                // adapter shows.
                final List<ThumbnailItem> thumbs = new ArrayList<>(ThumbnailsManager.processThumbs(getApplicationContext()));

                // The adapter's list changes only on the UI thread, where it is bound.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thumbnailItemList.clear();
                        thumbnailItemList.addAll(thumbs);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        // One shared thread, so runs never touch the static ThumbnailsManager at the same time.
        thumbnailExecutor.execute(r);
    }

    /**
     * Fresh working copies are made from the unfiltered image before the strip is rebuilt.
     */
    private void openFilterTab() {
        loadImage();
        loadFilter(recycler_view);
    }
}
