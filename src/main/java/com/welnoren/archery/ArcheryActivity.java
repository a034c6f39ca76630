/*
 * Android activity that starts the archery runtime, makes sure its bundled media matches
 * media_version, and ends the runtime when the activity is destroyed.
 */
package com.welnoren.archery;

import android.app.Activity;
import android.os.Bundle;

public class ArcheryActivity extends Activity {
    static final int media_version = 1;

    @Override
    protected void onCreate(Bundle saved_instance_state) {
        super.onCreate(saved_instance_state);
        archery.AppStart(this);
        // A false result from UnzipMedia closes the activity right after it starts.
        if (!archery.UnzipMedia(this, media_version))
            finish();
    }

    @Override
    protected void onDestroy() {
        archery.AppEnd(this);
        super.onDestroy();
    }
}
