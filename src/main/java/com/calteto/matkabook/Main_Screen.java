/*
 * Home screen: inflates activity_main_screen, makes the withdraw button open WithdrawPoint and the
 * support button open Support, each started above this activity.
 */
package com.calteto.matkabook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class Main_Screen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        // findViewById gives null if the layout lacks this id, so a missing button fails here with
        // a NullPointerException.
        findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_Screen.this, WithdrawPoint.class));
            }
        });
        findViewById(R.id.support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_Screen.this, Support.class));
            }
        });
    }
}
