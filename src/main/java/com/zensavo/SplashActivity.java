/*
 * Acts as a launch trampoline: it starts MainActivity, passes along any extras from the launching
 * intent, and finishes at once.
 */
package com.zensavo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("INNNDDEEEXXX", "SplashActivity");
        Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);

        Bundle extras = getIntent().getExtras();
        System.out.println("EXTRAAAAAAAAAA: " + extras);
        // getExtras returns null when the app was started with no extras, and putExtras is skipped
        // in that case.
        if (extras != null) {
            mainActivity.putExtras(extras);
        }

        startActivity(mainActivity);
        // Finishing removes the splash screen from the back stack, so pressing back never returns
        // to it.
        finish();
    }
}
