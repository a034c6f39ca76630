/*
 * Robolectric tests that drive ArcheryActivity through its lifecycle and call archery helpers
 * directly. They check the running flag, the media unpacked under the files directory, the stored
 * media version byte, and checkpoint logging.
 */
package com.welnoren.archery;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ArcheryTest {
    @Test
    public void startUnzipsMediaAndEndStops() throws Exception {
        ActivityController<ArcheryActivity> controller = Robolectric.buildActivity(ArcheryActivity.class).setup();
        File files = controller.get().getFilesDir();
        assertTrue(archery.is_app_running);
        assertTrue(new File(files, "media/placeholder.png").length() > 0);
        // The version marker holds the single byte written for media_version 1.
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(new File(files, "media_version").toPath()));
        controller.destroy();
        assertFalse(archery.is_app_running);
    }

    @Test
    public void unzipMediaRunsOnlyForAnotherVersion() throws Exception {
        ArcheryActivity activity = Robolectric.setupActivity(ArcheryActivity.class);
        File files = activity.getFilesDir();
        File extra = new File(files, "media/extra");
        // A stray file under media shows whether the folder is rebuilt: version 1 again must leave
        // it, version 2 must remove it.
        assertTrue(extra.createNewFile());
        archery.UnzipMedia(activity, 1);
        assertTrue(extra.exists());
        // Version 2 differs from the stored 1, so the media is unpacked afresh and the marker
        // becomes 2.
        archery.UnzipMedia(activity, 2);
        assertFalse(extra.exists());
        assertTrue(new File(files, "media/placeholder.png").exists());
        assertArrayEquals(new byte[] {2}, Files.readAllBytes(new File(files, "media_version").toPath()));
    }

    @Test
    public void passCheckpointLogsItsName() {
        archery.PassCheckpoint("gate 3");
        // ShadowLog captures Android log calls, so entries under the PassCheckpoint tag can be
        // searched for the passed name.
        assertTrue(ShadowLog.getLogsForTag("PassCheckpoint").stream().anyMatch(l -> l.msg.contains("gate 3")));
    }
}
