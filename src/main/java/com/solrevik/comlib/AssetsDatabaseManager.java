package com.solrevik.comlib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens SQLite databases shipped in assets. Each is copied once into the app's databases
 * directory and opened read-only from there; opened databases are kept for later calls.
 */
public class AssetsDatabaseManager {

    private static AssetsDatabaseManager mInstance;

    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Must run before getManager, once the application exists.
     */
    public static void initManager(Context context) {
        if (mInstance == null) {
            // The application context is kept, so the manager never holds on to an Activity.
            mInstance = new AssetsDatabaseManager(context.getApplicationContext());
        }
    }

    /**
     * The manager, or null before initManager.
     */
    public static AssetsDatabaseManager getManager() {
        return mInstance;
    }

    /**
     * The database of the asset named dbfile, or null when the asset cannot be copied.
     */
    public synchronized SQLiteDatabase getDatabase(String dbfile) {
        SQLiteDatabase db = databases.get(dbfile);
        // A database closed by its user is opened again rather than returned closed.
        if (db != null && db.isOpen()) {
            return db;
        }
        File file = context.getDatabasePath(dbfile);
        // Copies only when no file is there yet; an existing copy is opened as it is.
        if (!file.exists() && !copyAssetsToFile(dbfile, file)) {
            return null;
        }
        // Read-only, so the copy keeps the content of the asset.
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        databases.put(dbfile, db);
        return db;
    }

    private boolean copyAssetsToFile(String assetsName, File dest) {
        File parent = dest.getParentFile();
        // The databases directory may not exist yet on a fresh install, and FileOutputStream does
        // not create it.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetsName);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
