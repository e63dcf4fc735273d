package com.dalmebex.appietijdenv2.ui.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Common superclass for the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
