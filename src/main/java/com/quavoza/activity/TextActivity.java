/*
 * Turns the text typed into et_text into a red, anti-aliased PNG sized tightly to that text,
 * written to a fixed file in the cache directory. Back closes the screen with no result. Done
 * either shows a toast and stays open, when the text is empty or the write fails, or returns
 * RESULT_OK with the file's path under the Glob.text_path key.
 */
package com.quavoza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavoza.R;
import com.quavoza.helper.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the typed text onto a transparent PNG and returns its path as the Glob.text_path extra.
 */
public class TextActivity extends AppCompatActivity {

    private EditText et_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        et_text = (EditText) findViewById(R.id.et_text);
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((Button) findViewById(R.id.btn_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveText();
            }
        });
    }

    private void saveText() {
        String str = et_text.getText().toString();
        // An empty string would give a zero-width bitmap, which createBitmap rejects, so the
        // method stops here with a hint instead.
        if (str.length() == 0) {
            Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(80);
        // The width is the measured text advance and the height runs from ascent to descent. For
        // example, with ascent -74 and descent 20, the bitmap is 94 pixels tall.
        Paint.FontMetrics fm = paint.getFontMetrics();
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(str)),
                (int) Math.ceil(fm.descent - fm.ascent), Bitmap.Config.ARGB_8888);
        // drawText places the baseline at y. Using -ascent, which is 74 in the example above, puts
        // the tallest glyph tops at row 0 and leaves the descent room below.
        new Canvas(bitmap).drawText(str, 0, -fm.ascent, paint);
        // The name is always the same, so each Done overwrites the previous text image.
        File file = new File(getCacheDir(), "text.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            // On a failed write no result is set, and the screen stays open so the user can retry.
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Glob.text_path, file.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
