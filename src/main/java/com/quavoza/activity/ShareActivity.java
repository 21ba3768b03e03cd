/*
 * Shows the last saved image and offers buttons to share it. Each app button calls
 * Glob.shareImageDialog with the stored file path, the photo name and a target app package, and
 * shows a toast if that call throws. The extra share button passes this app's own package instead.
 * Back leaves for MainActivity, while the top back button opens the saved-images list in a fresh
 * task. An interstitial from SplashActivity.adsClass is shown on create when one exists.
 */
package com.quavoza.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quavoza.R;
import com.quavoza.helper.Glob;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    ImageView finalimg;
    ImageView iv_facebook;
    ImageView iv_instagram;
    ImageView iv_Hike;
    ImageView iv_twitter;
    ImageView iv_Share_More;
    ImageView iv_whatsapp;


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
        setContentView(R.layout.activity_share);
        // Hides the status bar for this screen's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadMyAd();
        // bindview must run before addClickListener, because the listeners are attached to the
        // views that it looks up.
        bindview();
        addClickListener();

        if(SplashActivity.adsClass!=null){

            SplashActivity.adsClass.showInterstitial();
        }


    }

    private void loadMyAd() {
        AdView adview = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
        adview.loadAd(adRequest);
    }

    private void bindview() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        finalimg = (ImageView) findViewById(R.id.finalimg);
        // The preview comes from the bitmap kept in Glob.finalsaveBitmap; this screen does not
        // read the file at Glob.shareuri for display.
        finalimg.setImageBitmap(Glob.finalsaveBitmap);
        iv_facebook = (ImageView) findViewById(R.id.iv_facebook);
        iv_instagram = (ImageView) findViewById(R.id.iv_instagram);
        iv_Hike = (ImageView) findViewById(R.id.iv_Hike);
        iv_twitter = (ImageView) findViewById(R.id.iv_twitter);
        iv_Share_More = (ImageView) findViewById(R.id.iv_Share_More);
        iv_whatsapp = (ImageView) findViewById(R.id.iv_whatsapp);

    }

    private void addClickListener() {
        // Every button uses this activity as its listener, and onClick tells them apart by view
        // id.
        iv_back.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        iv_instagram.setOnClickListener(this);
        iv_Hike.setOnClickListener(this);
        iv_twitter.setOnClickListener(this);
        iv_Share_More.setOnClickListener(this);
        iv_whatsapp.setOnClickListener(this);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));

        switch (v.getId()) {
            case R.id.iv_instagram:
                // The try block turns any exception from the share call into a short toast naming
                // the target app.
                try {
                    Glob.shareImageDialog(this, Glob.shareuri,Glob.photo_name, "com.instagram.android");
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_facebook:
                try {
                    Glob.shareImageDialog(this, Glob.shareuri, Glob.photo_name,"com.facebook.katana");
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_Hike:
                try {
                    Glob.shareImageDialog(this, Glob.shareuri, Glob.photo_name,"com.bsb.hike");
                } catch (Exception e) {
                    Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_whatsapp:
                try {
                    Glob.shareImageDialog(this, Glob.shareuri, Glob.photo_name,"com.whatsapp");
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_twitter:
                try {
                    Glob.shareImageDialog(this, Glob.shareuri,Glob.photo_name, "com.twitter.android");
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_Share_More:
                // Unlike the other cases, this call is not wrapped in a try block, so an exception
                // from it is not caught here.
                Glob.shareImageDialog(this,Glob.shareuri, Glob.photo_name, getPackageName());
                break;

            case R.id.iv_back:
                Intent intent = new Intent(ShareActivity.this, MyCreationActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task first, so the
                // saved-images list becomes the only screen and back from it cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            // The back key goes straight to onBackPressed and is consumed, so super does not
            // handle it a second time on key up.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keycode, e);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ShareActivity.this, MainActivity.class);
        // If a MainActivity already exists in the task, CLEAR_TOP finishes the activities above it
        // and brings it forward. If none exists, a new MainActivity is started on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
