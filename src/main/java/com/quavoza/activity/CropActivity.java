/*
 * Lets the user pick an image and crop it, then hands the cropped file's path to the preview
 * screen. onCreate opens the picker at once, and shows a banner ad only when ConnectivityReceiver
 * reports a connection. onActivityResult sends the picked image to beginCrop and the crop result
 * to handleCrop. The static CropImageActivity.finish flag is shared with the crop screen: when
 * onResume finds it set, it clears it and returns to MainActivity.
 */
package com.quavoza.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.quavoza.R;
import com.quavoza.helper.ConnectivityReceiver;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;

public class CropActivity extends AppCompatActivity {

    private ImageView resultView;
    private String realPath;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        resultView = (ImageView) findViewById(R.id.result_image);
        // The picker is launched before the ad setup, and its result comes back to
        // onActivityResult with Crop.REQUEST_PICK.
        Crop.pickImage(CropActivity.this);
        mAdView = (AdView) findViewById(R.id.adView);
        if(ConnectivityReceiver.isConnected()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("CFC86F099C7E83F963642E11D6105C02")
                    .build();

            mAdView.loadAd(adRequest);
        }else {
            mAdView.setVisibility(View.GONE);
        }


        if(SplashActivity.adsClass!=null){

            SplashActivity.adsClass.showInterstitial();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled pick fails this test and falls to the last branch, where a null result
        // intent sends the user back to MainActivity. A crop result goes to handleCrop whatever
        // its result code.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());

        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);

        } else {
            if (result == null) {
                onBackPressed();
            }
        }
    }

    private void beginCrop(Uri source) {
        // The output name is fixed, so each crop overwrites the previous file in the cache folder.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).start(CropActivity.this);
    }

    //Back handle
    @Override
    public void onBackPressed() {
        startActivity(new Intent(CropActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume; clearing the flag before leaving stops a later resume from
        // leaving again.
        if (CropImageActivity.finish) {
            CropImageActivity.finish = false;
            onBackPressed();
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            resultView.setImageURI(Crop.getOutput(result));

            // Resolves the crop output URI to a file-system path, which ActivityPreview receives
            // as the "image" extra.
            realPath = FileUtils.getPath(this, Crop.getOutput(result));
            Intent intent = new Intent(CropActivity.this, ActivityPreview.class);
            intent.putExtra("image", realPath);
            startActivity(intent);
            finish();

        } else if (resultCode == Crop.RESULT_ERROR) {
            // Setting the flag and then calling onResume directly sends the user back to
            // MainActivity at once. A result that is neither OK nor an error leaves this screen
            // open.
            CropImageActivity.finish = true;
            onResume();
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
