package com.project.jjan.maskalarm.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.project.jjan.maskalarm.R;

/**
 * The other notices: where the data comes from and how current it is, opened from the drawer.
 */
public class EtcActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(R.string.etc_content);
    }
}
