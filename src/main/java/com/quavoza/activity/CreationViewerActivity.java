/*
 * Shows the saved creations as swipeable full-screen pages, starting at the index passed in the
 * "id" extra, and offers delete, share and set-as-wallpaper actions for the page on screen.
 * onCreate copies MyCreationActivity.allImageList into data, which the inline PagerAdapter reads.
 * The current page is held in pos2 as a one-based number, so every action reads data.get(pos2 -
 * 1). Delete removes the file and its list entry, sets the adapter again, and returns to
 * MyCreationActivity once the list is empty.
 */
package com.quavoza.activity;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quavoza.R;
import com.quavoza.adapter.OpenMyCreationAdapter;
import com.quavoza.helper.Glob;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class CreationViewerActivity extends AppCompatActivity implements View.OnClickListener {

    OpenMyCreationAdapter imageAdapter;
    ViewPager viewpager;
    private ImageView imgFbShare, imgWhatsAppShare;
    private ImageView imgInstashare, imgMoreShare;
    private ImageView iv_SetLWP, iv_twitter;
    private FileInputStream openInputStream;
    /**
     * Pager adapter over data: each page inflates the photo layout, tags it with its path and
     * loads the image with Glide.
     */
    PagerAdapter mAdapter = new PagerAdapter() {

        public int getCount() {
            // Reads data directly, so after a delete the adapter must be set again for the pager
            // to see the new count.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, which instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Inflated with no parent because the next line adds it to the pager directly.
            View view = LayoutInflater.from(CreationViewerActivity.this).inflate(R.layout.photo, null);
            view.setTag(data.get(position));
            ((ViewPager) container).addView(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.photo);


            // Glide loads the file path asynchronously into the page, showing the loading drawable
            // as a thumbnail until the image arrives.
            Glide.with(CreationViewerActivity.this)
                    .load(data.get(position))
                    .thumbnail(Glide.with(CreationViewerActivity.this).load(R.drawable.loading))
                    .into(imageView);
            return view;
        }
    };

    ArrayList<String> data;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * One-based number of the page on screen; it is 0 only briefly while a delete is handled.
     */
    int pos2 = 1;

    File file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // data must be filled before init sets the adapter, since getCount reads its size.
        getAllImage();
        setContentView(R.layout.view_pager);
        loadMyAd();
        bindview();
        init();
        addlistener();
        ((ImageView) findViewById(R.id.iv_delete))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Deletedialog();

                    }
                });


        ((ImageView) findViewById(R.id.back1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });


    }

    /**
     * Requests a banner each time the screen is created, with no connectivity check.
     */
    private void loadMyAd() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();
        mAdView.loadAd(adRequest);
    }

    private void bindview() {
        imageAdapter = new OpenMyCreationAdapter(CreationViewerActivity.this,
                MyCreationActivity.allImageList);
        viewpager = (ViewPager) findViewById(R.id.pager);

        imgFbShare = (ImageView) findViewById(R.id.imgFbShare);
        imgWhatsAppShare = (ImageView) findViewById(R.id.imgWhatsAppShare);
        imgInstashare = (ImageView) findViewById(R.id.imgInstashare);
        imgMoreShare = (ImageView) findViewById(R.id.imgMoreShare);
        iv_SetLWP = (ImageView) findViewById(R.id.iv_SetLWP);
        iv_twitter = (ImageView) findViewById(R.id.iv_twitter);
    }

    private void init() {
        // getExtras() is null when the intent has no extras, so callers must pass "id"; a missing
        // key gives 0, the first page.
        pos2 = getIntent().getExtras().getInt("id");
        // Converted to one-based: an id of 3 gives pos2 4, and the pager opens on page index 3.
        pos2 = pos2 + 1;
        // Keeps two pages on each side in memory, so nearby images are already loaded when swiped
        // to.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(pos2 - 1);
    }

    private void getAllImage() {
        data = new ArrayList<String>();
        // A copy, so deleting from data leaves MyCreationActivity.allImageList unchanged.
        for (int i = 0; i < MyCreationActivity.allImageList.size(); i++) {
            data.add(MyCreationActivity.allImageList.get(i));

        }

    }

    private void addlistener() {
        imgFbShare.setOnClickListener(this);
        imgInstashare.setOnClickListener(this);
        imgMoreShare.setOnClickListener(this);
        imgWhatsAppShare.setOnClickListener(this);
        iv_twitter.setOnClickListener(this);
        iv_SetLWP.setOnClickListener(this);

        // Swiping keeps pos2 on the visible page, so page index 2 gives pos2 3 and the actions
        // target that image.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos2 = position + 1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void Deletedialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("Delete");
        build.setMessage("Are you sure you want to Delete this Photo?");
        build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the page on screen: with pos2 3, index 2 is deleted and removed from
                // data, and after the adapter is set again the pager shows index 1.
                file = new File(data.get(pos2 - 1));
                file.delete();
                data.remove(pos2 - 1);
                // Setting the adapter again makes the pager pick up the shorter list.
                viewpager.setAdapter(mAdapter);
                pos2 = pos2 - 1;

                // When the first page was deleted pos2 drops to 0: if nothing is left the screen
                // returns to the creations list, otherwise pos2 goes back to 1. Deleting the first
                // of three images shows the former second image at index 0.
                if (pos2 == 0 && data.size() < 1) {
                    dialog.dismiss();
                    try {
                        Thread.sleep(50);
                        startActivity(new Intent(CreationViewerActivity.this,
                                MyCreationActivity.class));
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (pos2 == 0)
                    pos2 = 1;
                viewpager.setCurrentItem(pos2 - 1);
                dialog.dismiss();
                // Passes the deleted path to the media scanner so the media store can update its
                // entry.
                MediaScannerConnection.scanFile(CreationViewerActivity.this,
                        new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
                dialog.dismiss();
            }
        });
        build.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog base = build.create();
        base.show();
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new MyCreationActivity and closes this viewer.
        startActivity(new Intent(CreationViewerActivity.this, MyCreationActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each share button passes the current path and a target package to Glob.shareImageDialog;
        // an exception is taken to mean that app is missing and is shown as a toast.
        switch (v.getId()) {
            case R.id.imgFbShare:
                try {
                    Glob.shareImageDialog(this, data.get(pos2 - 1), "",
                            "com.facebook.katana");
                } catch (Exception ex) {
                    Toast.makeText(this, "Facebook doesn't installed",
                            Toast.LENGTH_SHORT).show();

                }
                break;


            case R.id.imgWhatsAppShare:
                try {
                    Glob.shareImageDialog(this, data.get(pos2 - 1), "",
                            "com.whatsapp");

                } catch (Exception ex) {
                    Toast.makeText(this, "whatsapp doesn't installed",
                            Toast.LENGTH_SHORT).show();

                }

                break;

            case R.id.imgInstashare:
                try {
                    Glob.shareImageDialog(this, data.get(pos2 - 1), "",
                            "com.instagram.android");
                } catch (Exception ex) {
                    Toast.makeText(this, "Instagram doesn't installed",
                            Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.imgMoreShare:
                // Passes this app's own package name as the target.
                Glob.shareImageDialog(this, data.get(pos2 - 1), "",
                        this.getPackageName());
                break;

            case R.id.iv_twitter:

                try {
                    Glob.shareImageDialog(this, data.get(pos2 - 1), "",
                            "com.twitter.android");
                } catch (Exception ex) {
                    Toast.makeText(this, "Twitter doesn't installed",
                            Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.iv_SetLWP:

                // If the file has been removed in the meantime, the stream stays null and no
                // wallpaper is set.
                try {
                    // The stream is decoded in full and closed afterwards.
                    openInputStream = new FileInputStream(new File(data.get(pos2 - 1)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    openInputStream = null;
                }

                if (openInputStream != null) {
                    try {
                        // setBitmap needs the wallpaper permission; an IOException from it is
                        // logged and no toast appears.
                        WallpaperManager
                                .getInstance(getApplicationContext()).setBitmap(
                                BitmapFactory.decodeStream(openInputStream));
                        Toast.makeText(getApplicationContext(),
                                "Image set into WallPaper", Toast.LENGTH_SHORT)
                                .show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closed in finally so the file is released whether or not setting the
                        // wallpaper succeeded.
                        try {
                            openInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks the package manager for the package's info; a NameNotFoundException means it is not
     * installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
