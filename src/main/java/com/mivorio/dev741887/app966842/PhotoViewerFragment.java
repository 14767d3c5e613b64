/*
 * One photo page, built from its argument Bundle. newInstance packs the asset path, title,
 * caption, caption flag and PhotoSettings, and onCreateView reads them back to load the image with
 * Glide, set the texts and colour the caption. setCaptionShown writes the flag into the arguments
 * before it touches the view. That way a page whose view is created later, or a fragment restored
 * after recreation, starts in the latest state.
 */
package com.mivorio.dev741887.app966842;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo pager: the asset's image, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_SHOWN = "captionShown";
    private static final String ARG_SETTINGS = "settings";

    /**
     * Null until onCreateView runs, which is why setCaptionShown checks it.
     */
    private TextView caption;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionShown, PhotoSettings settings) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_SHOWN, captionShown);
        args.putSerializable(ARG_SETTINGS, settings);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        PhotoSettings settings = (PhotoSettings) args.getSerializable(ARG_SETTINGS);
        View view = inflater.inflate(R.layout.photo_page, container, false);

        ImageView photo = view.findViewById(R.id.photo);
        // The stored path is relative to the app's assets folder.
        Glide.with(this).load("file:///android_asset/" + args.getString(ARG_PATH)).into(photo);
        // A long press opens the activity's context menu.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));

        caption = view.findViewById(R.id.photo_caption);
        caption.setText(args.getString(ARG_CAPTION));
        caption.setTextColor(settings.captionTextColor);
        caption.setBackgroundColor(settings.captionBackgroundColor);
        // No animation on first display; the page simply appears in the stored state.
        setCaptionShown(args.getBoolean(ARG_CAPTION_SHOWN), false);

        return view;
    }

    public void setCaptionShown(boolean shown, boolean animate) {
        getArguments().putBoolean(ARG_CAPTION_SHOWN, shown);

        // Before the view exists, only the stored flag changes, and onCreateView applies it later.
        if (caption != null) {
            if (animate) {
                // Fades in from 0 to 1 when showing and out from 1 to 0 when hiding, over 200 ms.
                AlphaAnimation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(200);
                caption.startAnimation(fade);
            }
            caption.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
