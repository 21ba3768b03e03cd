/*
 * Home screen with two buttons: one starts CropActivity to begin editing a new picture, and the
 * other starts MyCreationActivity to browse the saved ones. Neither button finishes this activity,
 * so Back from either screen returns here.
 */
package com.quavoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.quavoza.R;

/**
 * The home screen: edit a new photo, or open the saved pictures.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below; otherwise they return null
        // and the setOnClickListener calls throw.
        setContentView(R.layout.activity_main);
        ((Button) findViewById(R.id.btn_edit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, CropActivity.class));
            }
        });
        ((Button) findViewById(R.id.btn_creation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });
    }
}
