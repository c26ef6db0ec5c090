/*
 * Reads values from the application's manifest meta-data bundle by key, with typed getters that
 * cast the raw value.
 */
package com.android.ruitong.boutiqueapplication;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;


public class ManifestMetaData {

    /**
     * Only NameNotFoundException is caught, and it gives a null result; a missing key also gives
     * null.
     */
    private static Object readMetaData( final Context context, final String key ) {
        Object obj = null;
        try {
            final PackageManager packageManager = context.getPackageManager();
            final Bundle bundle = packageManager.getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA ).metaData;
            obj = bundle.get( key );
        } catch ( final PackageManager.NameNotFoundException e ) {}
        return obj;
    }

    /**
     * The key must hold an Integer: a null value is unboxed and throws, and any other type fails
     * the cast.
     */
    public static int getInt ( final Context context, final String key ) {
        return ( Integer ) readMetaData( context, key );
    }

    public static String getString ( final Context context, final String key ) {
        return ( String ) readMetaData( context, key );
    }

    /**
     * Returns the boxed value, so a missing key yields null instead of throwing.
     */
    public static Boolean getBoolean ( final Context context, final String key ) {
        return ( Boolean ) readMetaData( context, key );
    }

    public static Object get ( final Context context, final String key ) {
        return readMetaData( context, key );
    }

}
