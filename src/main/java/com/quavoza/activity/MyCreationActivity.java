/*
 * Lists the app's saved images in a two-column grid. onCreate loads a banner ad, binds the views
 * and calls init. init resets the static allImageList and starts a background scan of the edit
 * folder on external storage. getAllImage fills the list off the main thread while a progress
 * dialog blocks the screen, and onPostExecute then shows either the grid or the empty-state
 * layout. Back, from the key or from the top button, returns to MainActivity and finishes this
 * screen.
 */
package com.quavoza.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quavoza.R;
import com.quavoza.adapter.OpenMyCreationAdapter;
import com.quavoza.helper.Glob;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class MyCreationActivity extends AppCompatActivity {

    ImageView back1;
    private RecyclerView recyclerView;
    private OpenMyCreationAdapter openDraftImgAdapter;
    /**
     * Static, so other classes can read the list that the grid shows; init replaces it with a
     * fresh list each time the screen is created.
     */
    public static ArrayList<String> allImageList;
    public static ArrayList<Integer> selected_pos_list = new ArrayList<>();
    RelativeLayout rlNoimage;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycreation_activity);
        loadMyAd();
        bindview();
        init();

        //for back in upper side
        back1 = findViewById(R.id.back1);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if(SplashActivity.adsClass!=null){

            SplashActivity.adsClass.showInterstitial();
        }
    }

    private void loadMyAd() {
        AdView adview = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
        adview.loadAd(adRequest);
    }

    //for bind view
    private void bindview() {
        recyclerView = findViewById(R.id.recycler_view);
        rlNoimage = findViewById(R.id.rlNoImage);
    }

    //for initialize
    private void init() {
        // A new list is assigned before the scan starts, so the task created two lines below
        // captures this list in its field initializer.
        allImageList = new ArrayList<>();
        allImageList.clear();
        new getAllImagesFromGallery().execute();
    }

    //find all image from folder
    private void getAllImage(File folder_dir, ArrayList<String> imageList) {
        // listFiles returns null when the folder is missing or cannot be read; the scan then only
        // prints a message and leaves the list empty.
        File[] files_array = folder_dir.listFiles();
        if (files_array != null) {
            // Walks the array from its last entry to its first, so the grid order is the reverse
            // of the listFiles order.
            for (int i = files_array.length - 1; i >= 0; i--) {
                String fileNameStr = files_array[i].toString();
                File image_file = new File(fileNameStr);
                // Files of 1024 bytes or less are skipped with only a log entry. The type test
                // matches the substring anywhere in the full path, so a 2000-byte file whose path
                // contains ".png" is added.
                if (image_file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (image_file.toString().contains(".jpg") || image_file.toString().contains(".png") || image_file.toString().contains(".jpeg")) {
                    imageList.add(fileNameStr);
                }
                System.out.println(fileNameStr);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    public class getAllImagesFromGallery extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        // The list made by this activity's init; a scan left running by an older one fills its own.
        final ArrayList<String> imageList = allImageList;
        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {

            pDialog = new ProgressDialog(MyCreationActivity.this);
            pDialog.setTitle("Please wait");
            pDialog.setMessage("Preparing for Images");
            // Not cancelable, so the user cannot dismiss it before the scan ends.
            pDialog.setCancelable(false);
            pDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Builds the folder path from the external storage root and Glob.Edit_Folder_name.
            File folder_dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Glob.Edit_Folder_name + "/");
            getAllImage(folder_dir, imageList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.d("Size", "=>" + allImageList.size());
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.cancel();
            }

            openDraftImgAdapter = new OpenMyCreationAdapter(MyCreationActivity.this, allImageList);

            recyclerView.setLayoutManager(new GridLayoutManager(MyCreationActivity.this, 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The grid is shown first, and if the list is empty while the empty-state layout is
            // hidden, the two swap. When there are images, the empty-state layout is hidden and
            // only then is the adapter attached, so an empty list never gets an adapter.
            recyclerView.setVisibility(View.VISIBLE);
            if (allImageList.size() == 0 && rlNoimage.getVisibility() == View.GONE) {
                rlNoimage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            if (allImageList.size() > 0) {
                if (rlNoimage.getVisibility() == View.VISIBLE) {
                    rlNoimage.setVisibility(View.GONE);
                }


                recyclerView.setAdapter(openDraftImgAdapter);
            }

            super.onPostExecute(aVoid);
        }
    }

    @Override
    protected void onStop() {
        // Clears the keep-screen-on window flag each time the screen leaves view.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(MyCreationActivity.this, MainActivity.class));
        finish();
    }
}
