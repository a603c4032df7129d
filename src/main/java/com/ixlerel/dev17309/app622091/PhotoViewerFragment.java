/*
 * The static factory stores everything the page shows in its arguments, and onCreateView rebuilds
 * the page from them, so the arguments are the page's lasting state. The CaptionHelper travels as
 * a plain field and is lost when the fragment is made again, so onCreateView creates one when it
 * is missing. setCaptionsVisible writes the new state to the arguments first, since the view may
 * not exist.
 */
package com.ixlerel.dev17309.app622091;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the gallery: the photo decoded from its asset, its title and its caption. The
 * arguments keep the asset path, title, caption and caption state, so the pager can make the page
 * again after the screen is recreated.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_SHOW_CAPTIONS = "showCaptions";

    private CaptionHelper captionHelper;
    private View captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean showCaptions, CaptionHelper captionHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_SHOW_CAPTIONS, showCaptions);
        fragment.setArguments(args);
        fragment.captionHelper = captionHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();

        ImageView photo = view.findViewById(R.id.photo);
        try {
            // The path is relative to the app's assets. A failure to open is only logged, which
            // leaves the page without a photo, and decodeStream gives null for data it cannot
            // decode.
            InputStream inputStream = getActivity().getAssets().open(args.getString(ARG_ASSET_PATH));
            photo.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Lets a long press on the photo open the activity's context menu for it.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        TextView caption = view.findViewById(R.id.photo_caption);
        caption.setText(args.getString(ARG_CAPTION));
        captionView = caption;

        if (captionHelper == null) {
            // a page the pager made again after recreation has no helper yet
            captionHelper = CaptionHelper.create(getActivity());
        }
        captionHelper.setCaptionVisible(captionView, args.getBoolean(ARG_SHOW_CAPTIONS), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so setCaptionsVisible leaves a destroyed view alone; the state still goes to the
        // arguments and is applied when the view is made again.
        captionView = null;
    }

    /**
     * Keeps the caption state and applies it to the view once that exists.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Changing the arguments bundle in place keeps the state for pages the pager makes later,
        // including after recreation.
        getArguments().putBoolean(ARG_SHOW_CAPTIONS, visible);
        if (captionView != null) {
            captionHelper.setCaptionVisible(captionView, visible, animate);
        }
    }
}
