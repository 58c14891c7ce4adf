/*
 * Hands out one random UUID string per installation, reading it from a private preferences file
 * and writing a new one only when none is stored.
 */
package net.synetor.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UUIDUtil {

    private static final String PREFS_NAME = "uuid";
    private static final String KEY_IDENTITY = "identity";

    // The installation's id: made on the first call and kept in the app's data, so it stays the same
    // on every start until the app's data is cleared.
    public static String getIdentity(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_IDENTITY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit() writes synchronously, so the id is already saved when it is returned.
            prefs.edit().putString(KEY_IDENTITY, id).commit();
        }
        return id;
    }
}
