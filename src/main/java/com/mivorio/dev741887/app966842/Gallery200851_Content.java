/*
 * Shows the gallery's bundled asset photos in a swipeable pager and offers caption toggling,
 * sharing and setting a photo as wallpaper from the options and context menus. The adapter builds
 * each page from three parallel resource arrays. It keeps weak references to live pages so a
 * caption toggle can reach pages other than the current one. The wallpaper action asks for storage
 * write permission first; setWallpaper then either streams the asset straight to WallpaperManager
 * or copies it to public pictures storage, registers it with the media store and opens a chooser.
 * A receiver registered in onCreate and unregistered in onDestroy shows a success toast only after
 * a direct set has raised wallpaperPending.
 */
package com.mivorio.dev741887.app966842;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev741887.app966842.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * UI component that can display one or more images using a swipe gesture to change images.
 */
public class Gallery200851_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult;
     * requestWallpaperPermission copies it into storagePermissionRequest before each request.
     */
    private static final int WALLPAPER_PERMISSION_REQUEST = 2;

    /**
     * Handles the system wallpaper-changed broadcast. The toast appears only if this activity
     * started a direct set, and clearing the flag keeps a later change made elsewhere from showing
     * it again.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per photo and records each created fragment by position in
     * fragmentRefs, so the captions toggle can also update neighbouring pages that are still
     * alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps position to a weak fragment reference so the map itself never keeps a destroyed
         * page in memory. Entries are cleared but never removed, so a lookup may return a
         * reference whose target is already null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is the length of the file array. getItem indexes the title and
            // caption arrays with the same position, so they need at least as many entries.
            return getResources().getStringArray(R.array.Gallery200851_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();

            Fragment fragment = null;

            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery200851_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery200851_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery200851_photo_captions);

                // The asset path is the fixed gallery folder plus the file name, the same prefix
                // getPhotoPath builds. Passing the current captionsShown and the shared settings
                // makes a newly created page match the pages already shown.
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null))
                    fragment = PhotoViewerFragment.newInstance("Gallery200851/gallery_966842_741887_200851/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsShown, settings);
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment the manager still holds for this position, or
            // creates one through getItem; either way the stored reference is refreshed.
            // applyCaptionState also goes through this method to fetch a page.
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);

                // Clears the previous reference before replacing it, so a stale entry cannot point
                // at an older fragment instance.
                if (fragmentRef != null)
                    fragmentRef.clear();
    
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Only the reference's target is dropped and the map entry stays; the caption loop
            // then treats that position as having no fragment.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null)
                fragmentRef.clear();
        }
    }

    PhotoPagerAdapter pagerAdapter;

    PhotoViewPager pager;

    /**
     * Static, so every instance of this activity shares one helper for the parent reachability
     * check.
     */
    private static MivorioActivity.NavigationHelper activityHelper = new MivorioActivity.NavigationHelper();

	int pendingIndex = -1;
	/**
	 * Never reassigned in the shown code, so onCreate reads the index_position extra on every
	 * creation.
	 */
	private boolean handleIntentIndex = true;

    /**
     * Read once when the activity is constructed. It controls the wallpaper menu items and whether
     * setWallpaper does anything.
     */
    private boolean wallpaperEnabled = !WallpaperPolicy.isBlocked();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

    private int storagePermissionRequest;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised only on the direct WallpaperManager route and lowered on failure or when the change
     * broadcast arrives.
     */
    private boolean wallpaperPending = false;

	/**
	 * Field initialisers run in order, so captionsEnabled already holds true here. onCreate
	 * overwrites this value anyway.
	 */
	private boolean captionsShown = captionsEnabled;

    private PhotoSettings settings = null;

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart, with or without a background
     * image; any other style from the parent passes through unchanged.
     */
    protected int getDetailOverridesResId() {
        int style = super.getDetailOverridesResId();

        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (style == R.style.DetailOverrides_UnpinnedNoImage)
            style = R.style.DetailOverrides_PinnedNoImage;

        return style;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery200851_activity_title);
    }

    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery200851_activity_title);

        if (savedInstanceState != null) {
            // Defaults to shown when the key is missing; onRestoreInstanceState later reads the
            // same key again.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        // Must be loaded before the adapter is attached, because getItem passes settings to every
        // new page.
        settings = PhotoSettings.from(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered on every creation and paired with unregisterReceiver in onDestroy; skipping
        // either side would leak the receiver or throw on unregister.
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

	    // Setup the ViewPager containing the photos
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen density, e.g. 32 px at a density of 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
	    // The listener keeps caption visibility in step while pages scroll or are selected.
	    pager.setOnPageChangeListener(this);

        // Check the intent to see if a particular photo should be shown
        if (handleIntentIndex) {
            int photoIndex = -1;
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // A missing extra yields -1, which means no jump; any other value moves the pager
                // without animation so it opens directly on that photo.
                photoIndex = extras.getInt("index_position", -1);
            }

            if (photoIndex != -1) {
                pager.setCurrentItem(photoIndex, false);
            }
        }

        // onDelayedAdLoad repeats this call with the same container and placement.
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns null when sharing is disabled or the index has no photo path. Otherwise it wraps an
     * ACTION_SEND of a JPEG in a chooser; the stream URI is the provider authority followed by the
     * asset path, e.g. the gallery folder and the file name for that index.
     */
    private Intent createShareIntent(int imageIndex) {
        Intent intent = null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);

            intent.setType("image/jpeg");

            String path = getPhotoPath(imageIndex);
            if (path != "") {
                Uri uri = Uri.parse("content://com.mivorio.dev741887.app966842.provider.FileAssetProvider/" + path);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else
                intent = null;

            if (intent != null) {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return intent;
    }

    final public void onPageScrollStateChanged(int state) {
    }

    /**
     * Returns the asset-relative path for an index, or an empty string when the index lies outside
     * the file array, e.g. index 3 of a three-entry array. Callers compare against the empty
     * string to decide whether to continue.
     */
    private String getPhotoPath(int imageIndex) {
        String path = "";
        String[] imageFiles = getResources().getStringArray(R.array.Gallery200851_photo_files);

        if (imageIndex >= 0 && imageIndex < imageFiles.length) {
            if (imageFiles[imageIndex] != "")
                path = "Gallery200851/gallery_966842_741887_200851/" + imageFiles[imageIndex];
        }

        return path;
    }

    /**
     * Ignores positions outside 0 to count minus 1, which covers position + 1 on the last page.
     * Fetching through instantiateItem returns the page the manager already holds or creates it.
     */
    private void applyCaptionState(int position, boolean animate) {
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);

            if (fragment != null) {
                fragment.setCaptionShown(captionsShown, animate);
            }
        }
    }

    /**
     * During a drag, both the page on the left and the one entering from the right receive the
     * current state without animation, so a toggle already applies before a page comes into view.
     */
    final public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        applyCaptionState(position, false);
        applyCaptionState(position + 1, false);
    }

    final public void onPageSelected(int position) {
        pager.pageCallback = null;
        applyCaptionState(position, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the captions and wallpaper items, which are removed when
        // their feature is off. Share is added in code as an action always shown in the toolbar.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The current page animates the change, while every other page still reachable through
            // a live weak reference switches instantly. Pages created later pick up captionsShown
            // through getItem.
            case R.id.captions:
                // Toggle the captions
                captionsShown = !captionsShown;

                int currentPosition = pager.getCurrentItem();

                applyCaptionState(currentPosition, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment photoFragment = (fragmentRef != null) ? (PhotoViewerFragment) fragmentRef.get() : null;

                    if (i != currentPosition && photoFragment != null) {
                        photoFragment.setCaptionShown(captionsShown, false);
                    }
                }

                return true;

            case R.id.set_as_wallpaper:
                // Setting a wallpaper needs storage write permission because the chooser route
                // copies the image to external storage first.
                requestWallpaperPermission();
                return true;

            case R.id.share:
                Intent share = createShareIntent(pager.getCurrentItem());
                startActivity(share);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, the current page is set at once. Otherwise a
     * rationale dialog comes first when the system asks for one, and its OK button makes the same
     * request. The answer arrives in onRequestPermissionsResult, which uses the page that is
     * current at that moment.
     */
    private void requestWallpaperPermission() {
        storagePermissionRequest = WALLPAPER_PERMISSION_REQUEST;

        final int permissionState = ContextCompat.checkSelfPermission(Gallery200851_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery200851_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery200851_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionRequest);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // Cancel
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(Gallery200851_Content.this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(Gallery200851_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storagePermissionRequest);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case WALLPAPER_PERMISSION_REQUEST: {
                // An empty results array means the request was interrupted. Nothing is set in that
                // case, and a denial also ends silently.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                break;
            }
        }
    }

    /**
     * The group id, not the item id, tells the actions apart: group 1 is wallpaper and group 3 is
     * share. Every item uses id 0, and onContextItemSelected switches on the group.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    public boolean onContextItemSelected(MenuItem item) {
        boolean isActionTaken = true;
        int imageIndex = pager.getCurrentItem();

        if (imageIndex != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        requestWallpaperPermission();
                    }
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    if (shareEnabled) {
                        Intent share = createShareIntent(imageIndex);
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    break;
                }
                default: {
                    isActionTaken = super.onContextItemSelected(item);
                    break;
                }
            }
        } else {
            isActionTaken = super.onContextItemSelected(item);
        }

        return isActionTaken;
    }

    /**
     * Chooses between two routes. Below Gingerbread, unless the platform prefers a chooser, the
     * asset bytes go straight to WallpaperManager. Otherwise the asset is copied to external
     * storage, looked up or inserted in the media store, and offered to other apps through an
     * ACTION_ATTACH_DATA chooser. If no app can take it, the direct route is the fallback unless
     * the platform has its own missing-activity handling.
     */
    private void setWallpaper(int imageIndex) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !DevicePlatform.prefersChooser()) {
                String path = getPhotoPath(imageIndex);

                if (path != "") {
                    try {
                        // Raised before writing so the wallpaper-changed broadcast that follows
                        // shows the success toast. It is lowered on failure so no toast appears
                        // later.
                        wallpaperPending = true;

                        InputStream stream = getResources().getAssets().open(path);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(stream);
                        stream.close();

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                String path = getPhotoPath(imageIndex);
                if (path != "") {
                    Intent intent = null;
                    Uri uri = null;

                    // Returns the file URI of the fresh copy in the pictures folder; its path is
                    // used both for the media lookup and for the existence check.
                    Uri wallpaperUri = saveWallpaperFile(imageIndex, wallpaperEnabled);

                    File wallpaperFile = new File(wallpaperUri.getPath());
                    String wallpaperFilename = wallpaperFile.getAbsolutePath();

                    // Looks up a media-store row whose DATA column equals the copy's absolute
                    // path, so a file that is already indexed is reused rather than inserted a
                    // second time.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
                                    {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                            new String[]{wallpaperFilename}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, wallpaperFilename);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app open the media URI. NEW_TASK is set
                        // on the chooser intent itself, after wrapping.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    if (intent != null) {
                        getActivityTitleForAnalytics();

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Platforms with their own handling for a missing target get it;
                            // everywhere else the asset is written directly as in the
                            // older-platform route.
                            if (DevicePlatform.hasMissingActivityHandler()) {
                                DevicePlatform.handleMissingActivity(this);
                            } else {
                                // No activity can take the image, so set it directly
                                try {
                                    try {
                                        wallpaperPending = true;

                                        InputStream stream = getResources().getAssets().open(path);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(stream);
                                        stream.close();

                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                } catch (NullPointerException npe) {
                                    // Ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the asset for an index into a named subfolder of the public Pictures directory and
     * returns its file URI, or null when no path can be built. With isWallpaper the base name
     * becomes wallpaper and keeps the asset's extension, so copies land as wallpaper.jpg,
     * wallpaper1.jpg and so on; otherwise the asset's own name is kept. After a successful copy, a
     * scanner broadcast asks the system to index the file.
     */
    private Uri saveWallpaperFile(int imageIndex, boolean isWallpaper) {
        Uri uri = null;
        String path = getPhotoPath(imageIndex);

        if (path != "") {
            uri = Uri.parse(path);

            if (uri != null) {
                String pathName = uri.getLastPathSegment();
                // Takes everything from the last dot onward, e.g. sunset.jpg gives .jpg.
                String extension = pathName.substring(pathName.lastIndexOf("."));

                if (isWallpaper) {
                    if (pathName == null || "".equals(pathName)) {
                        pathName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        pathName = "wallpaper";
                    }
                } else {
                    if (pathName == null || "".equals(pathName)) {
                        pathName = "image";
                        extension = ".jpg";
                    }
                }

                File rootDir;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // From Froyo on, the public Pictures directory comes from the platform; older
                    // versions build the same layout under external storage by hand.
                    rootDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dark Wallpaper HD");
                } else {
                    rootDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dark Wallpaper HD");
                }

                if (!rootDir.exists()) {
                        // mkdirs also creates any missing parent folders.
                        rootDir.mkdirs();
                }

                File fileName = null;

                String root = rootDir.getAbsolutePath();
                if (root != null) {
                    // Turns the base name into a file URI string for a name that is not yet taken
                    // in the folder.
                    pathName = uniqueFileUri(root, pathName, extension);

                    if (pathName != null) {
                        uri = Uri.parse(pathName);

                        if (uri != null) {
                            fileName = new File(uri.getPath());
                        }
                    } else {
                        uri = null;
                    }
                } else {
                    uri = null;
                }

                if (fileName != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws IOException. Then the partial copy is removed, so no
                        // broken image is offered, and the failure is shown.
                        copyStream(getResources().getAssets().openFd(path), fileName);
                        // Asks the media scanner to index the new file so it appears in galleries
                        // and can be found by the media-store lookup.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        fileName.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    private static String uniqueFileUri(String parentDir, String fileName, String extension) {
        File file = new File(parentDir, fileName + extension);
        int fileCount = 0;

        //Loop until we get a file that doesnt currently exist
        while(file.exists())
        {
            fileCount++;

            file = new File(parentDir, fileName + fileCount + extension);
        }

        return "file://" + parentDir + File.separator + fileName + (fileCount != 0 ? fileCount : "") + extension;
    }

    /**
     * Copies the descriptor's bytes to the file in 8 KB chunks until read returns -1. Read or
     * write failures are logged and rethrown so the caller can delete the partial file. Both
     * streams are closed in finally, and a failure while closing is also rethrown, replacing any
     * exception already in flight.
     */
    private static void copyStream(AssetFileDescriptor assetFile, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();

                if (out != null)
                    out.close();
            } catch (IOException ee) {
                ee.printStackTrace();
                throw ee;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save user-changes for restore
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore user-changes
        if (savedInstanceState != null) {
            // Restored before super so the value is set before the base class restores the
            // fragments and views that read it.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
