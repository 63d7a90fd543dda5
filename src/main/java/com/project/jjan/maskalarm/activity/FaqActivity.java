/*
 * Shows the app's question-and-answer text in the shared single-text layout, with that layout's
 * toolbar as the action bar.
 */
package com.project.jjan.maskalarm.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.project.jjan.maskalarm.R;

/**
 * Questions and answers about the app, opened from the drawer.
 */
public class FaqActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvContent = findViewById(R.id.tvContent);
        // Only this string resource differs from EtcActivity, which uses the same layout.
        tvContent.setText(R.string.faq_content);
    }
}
