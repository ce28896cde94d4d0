/*
 * Answers content URIs whose path is an asset path. openAssetFile opens that asset, and getType
 * guesses its MIME type from the file extension. query, insert, delete and update return null or
 * 0, so the provider only reads.
 */
package com.garsavio.superhero.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets to other apps, so that a shared photo needs no copy:
 * content://com.garsavio.superhero.provider.FileAssetProvider/&lt;asset path&gt; reads that asset.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // There is nothing to set up; the assets are opened when a file is asked for.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // substring(1) drops the path's leading slash: "/G/photo2.jpg" becomes "G/photo2.jpg".
            // The mode is not read. AssetManager.openFd also fails on assets stored compressed.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            // Missing or unopenable assets surface as FileNotFoundException, the exception
            // openAssetFile may throw.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // The type comes from the extension only, so ".jpg" gives "image/jpeg", and an unknown
        // extension gives null.
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
