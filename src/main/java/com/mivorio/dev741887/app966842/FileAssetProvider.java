/*
 * A content provider that exposes the application's assets. The URI path, without its leading
 * slash, is the asset name. query returns a single row with the name, the size when it can be
 * read, a fixed JPEG MIME type and a data value. openAssetFile and openTypedAssetFile hand back
 * the asset's file descriptor. getType reports JPEG for every URI, and insert, update and delete
 * change nothing.
 */
package com.mivorio.dev741887.app966842;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves files from the application's assets.
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override public boolean onCreate() {
        // The asset manager is cached here, and every query and open call below uses it.
        assetManager = getContext().getAssets();

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String fileName = uri.getPath().substring(1);
        long size = 0;

        if (fileName != null) {
            AssetFileDescriptor afd = null;
            try {
                // openFd only works for assets stored uncompressed in the package. Otherwise it
                // throws, and the size stays 0.
                afd = assetManager.openFd(fileName);
                if (afd != null) {
                    size =afd.getLength();
                }
            } catch (IOException e) {
                // Do Nothing
            } finally {
                // The descriptor was opened only to read its length, so it is closed here.
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // Ignored
                    }
                }
            }
        }

        // A size of 0 is treated as unknown. In that case the SIZE column is left out instead of
        // reporting zero. The projection, selection and sort arguments are ignored.
        String[] columns = size == 0 ? new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} : new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);

        if (size == 0) {
            // Both the display name and the data column hold the last path segment, for example
            // "a.jpg" for "images/a.jpg".
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // File contents are served by the openAssetFile override below, which does not call this
        // method.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
            // The caller owns the returned descriptor and must close it.
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
            // The MIME filter and options are not checked, so the same asset descriptor is
            // returned whatever type is requested.
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

    }

    private static String buildOpenErrorMessage(Uri uri) {
        // The URI is passed as the format argument of the string resource.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override public int delete (Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }
    @Override public String getType (Uri uri)
    {
        // Every URI gets the same type, matching the MIME type column that query fills in.
        return "image/jpeg";
    }
    @Override public Uri insert (Uri uri, ContentValues contentValues)
    {
        return null;
    }
    @Override public int update (Uri uri, ContentValues contentValues, String selection,
                                 String[] selectionArgs)
    {
        return 0;
    }

}
