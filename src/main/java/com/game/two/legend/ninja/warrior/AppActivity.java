package com.game.two.legend.ninja.warrior;

import android.app.Activity;
import android.os.Bundle;

import com.obralix.AdHelper;

/**
 * The game's Activity: the native engine draws into it, and ads and billing run on it.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.setActivity(this);
    }
}
