/*
 * Static helpers for an Android activity: a running flag set by AppStart and AppEnd, checkpoint
 * logging, and extraction of the bundled media.zip asset into the app's files directory.
 * UnzipMedia compares a stored version with the requested one and returns early on a match.
 * Otherwise it removes the old media/ tree with DeleteFileRecursive, extracts every entry, and
 * writes the version marker only after extraction finishes.
 */
package com.welnoren.archery;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class archery {
    /**
     * True after AppStart and false again after AppEnd.
     */
    static boolean is_app_running = false;

    public static void PassCheckpoint(String checkpoint) {
        Log.i("PassCheckpoint", "Pass " + checkpoint);
    }

    public static void AppStart(Activity activity) {
        is_app_running = true;
    }

    public static void AppEnd(Activity activity) {
        is_app_running = false;
    }

    static void DeleteFileRecursive(File f) {
        // Children are removed before the directory itself, because File.delete fails on a
        // directory that still has contents.
        if ( f.isDirectory() )
            for ( File child : f.listFiles() )
                DeleteFileRecursive( child );

        Log.i("DeleteFileRecursive", "delete " + f.getPath());
        f.delete();
    }

    public static boolean UnzipMedia(Activity activity, int media_version) {
        try {
            String loc = activity.getApplicationContext().getFilesDir().getPath() + "/";
            Log.i("UnzipMedia", "Unzip media ("+media_version+") to " + loc);

            // Check media version
            File version_f = new File(loc + "media_version");
            if (version_f.exists()) {
                FileReader reader = new FileReader(version_f);
                // FileReader.read returns a single char, so the version is stored as one
                // character; an empty file reads -1.
                int prev_version = reader.read();
                reader.close();
                if (prev_version == media_version) {
                    Log.i("UnzipMedia", "media version match, ignore unzip");
                    return true;
                }
                Log.i("UnzipMedia", "previous media version ("+prev_version+") not match");
            }

            // Delete previous media (if exists)
            File dir_f = new File(loc + "media/");
            if (dir_f.exists()) {
                Log.i("UnzipMedia", "media/ already exist, delete it");
                DeleteFileRecursive(dir_f);
            }

            // Unzip media
            ZipInputStream zis = new ZipInputStream(activity.getAssets().open("media.zip"));
            // Closing the stream here also closes the asset stream that it wraps.
            try (zis) {
                byte[] buffer = new byte[2048];
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    Log.i("UnzipMedia", "Unzipping " + ze.getName());

                    if (ze.isDirectory()) {
                        File f = new File(loc + ze.getName());
                        if (!f.isDirectory())
                            f.mkdirs();
                    }
                    else {
                        // The file is created directly, so its parent folder must already exist,
                        // for example from an earlier directory entry.
                        FileOutputStream fos = new FileOutputStream(loc + ze.getName());
                        BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
                        try (fos; bos) {
                            int size;
                            // Here read returns -1 at the end of the current entry, not at the end
                            // of the archive, so each file receives only its own bytes.
                            while ((size = zis.read(buffer, 0, buffer.length)) != -1)
                                bos.write(buffer, 0, size);
                            bos.flush();
                        }
                        Log.i("UnzipMedia", "Write " + ze.getName());
                    }
                }
            }

            // Write media version
            FileWriter writer = new FileWriter(version_f);
            // write(int) stores the value as one char, matching the single read above. For
            // example, version 3 is written and read back as 3. If extraction throws, the old
            // marker stays, so the next call tries again.
            writer.write(media_version);
            writer.close();
            return true;
        } catch (Exception e) {
            // Any failure is logged and reported to the caller, whose media is then not in place.
            Log.e("UnzipMedia", "unzip", e);
            return false;
        }
    }
}
