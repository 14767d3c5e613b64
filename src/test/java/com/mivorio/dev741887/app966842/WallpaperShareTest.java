/*
 * Exercises the photo screen's wallpaper and share paths together with the app's
 * FileAssetProvider. Set as wallpaper needs the write permission for external storage. When it is
 * granted, the asset is copied into the public Pictures folder and the saved image is offered for
 * ACTION_ATTACH_DATA through a chooser; otherwise the permission is requested, with a rationale
 * dialog first when one is due. Share offers the provider's content URI for the same asset, and
 * the provider serves that asset's name, size, type and bytes.
 */
package com.mivorio.dev741887.app966842;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    private static final String ASSET = "Gallery200851/gallery_966842_741887_200851/forest.jpg";
    /**
     * The provider's authority followed by the asset path: the URI that share is expected to send
     * and the provider to serve.
     */
    private static final Uri SHARED = Uri.parse("content://com.mivorio.dev741887.app966842.provider.FileAssetProvider/" + ASSET);

    private final Application app = RuntimeEnvironment.getApplication();

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KiB chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static Intent chosen(Gallery200851_Content activity, String action) {
        // Both actions go through a chooser, so the real intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void setAsWallpaperSavesThePhotoAndOffersIt() throws Exception {
        // Granted up front so that the menu item saves at once instead of requesting the
        // permission.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery200851_Content activity = PhotoPagerTest.pager(1).setup().get();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dark Wallpaper HD");

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The saved file must be a byte-for-byte copy of the asset.
        assertArrayEquals(read(app.getAssets().open(ASSET)), Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
        Intent attach = chosen(activity, Intent.ACTION_ATTACH_DATA);
        // The offered data is an entry under MediaStore's external images URI, not a file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // A second save keeps wallpaper.jpg and writes wallpaper1.jpg next to it.
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(new File(dir, "wallpaper1.jpg").exists());
    }

    @Test
    public void shareOffersThePhotoThroughTheProvider() {
        Gallery200851_Content activity = PhotoPagerTest.pager(1).setup().get();
        shadowOf(activity).clickMenuItem(R.id.share);

        Intent send = chosen(activity, Intent.ACTION_SEND);
        // This test grants no permission, so sharing through the provider works without it.
        assertEquals("image/jpeg", send.getType());
        assertEquals(SHARED, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void providerServesTheSharedPhoto() throws Exception {
        byte[] asset = read(app.getAssets().open(ASSET));
        Cursor cursor = app.getContentResolver().query(SHARED, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("forest.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        // The reported size must equal the asset's byte count, read here directly from the assets.
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        cursor.close();

        assertArrayEquals(asset, read(app.getContentResolver().openInputStream(SHARED)));
    }

    @Test
    public void providerRefusesAnUnknownFile() {
        Uri missing = Uri.parse("content://com.mivorio.dev741887.app966842.provider.FileAssetProvider/missing.jpg");
        try {
            app.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file string formatted with the requested
            // URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void permissionIsRequestedAndItsResultActedOn() {
        Gallery200851_Content activity = PhotoPagerTest.pager(1).setup().get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is also the code that onRequestPermissionsResult is called back with
        // below.
        assertEquals(2, request.requestCode);
        // Cleared so that the null check below sees only what the permission results start.
        shadowOf(activity).clearNextStartedActivities();

        // A denial starts nothing; the grant that follows goes on to the wallpaper chooser.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        chosen(activity, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void rationaleDialogRequestsOnConsent() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery200851_Content activity = PhotoPagerTest.pager(1).setup().get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // With a rationale due, the permission is not requested until the dialog is answered.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work triggered by the positive button run before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppToTakeItTheWallpaperIsSetDirectly() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities makes starting an activity fail when no app matches, so the image is
        // applied through WallpaperManager instead.
        shadowOf(app).checkActivities(true);
        Gallery200851_Content activity = PhotoPagerTest.pager(1).setup().get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two wallpaper-changed broadcasts must yield a single success toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contextMenuOfThePhotoSetsAndShares() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery200851_Content activity = PhotoPagerTest.pager(1).setup().get();

        PhotoPagerTest.page(activity, 1).findViewById(R.id.photo).performLongClick();
        // Item 0 of the photo's context menu sets the wallpaper, and item 1 shares the photo.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        chosen(activity, Intent.ACTION_ATTACH_DATA);

        PhotoPagerTest.page(activity, 1).findViewById(R.id.photo).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(SHARED, chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
