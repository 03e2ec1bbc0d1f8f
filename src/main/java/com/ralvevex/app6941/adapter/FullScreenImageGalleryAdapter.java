/*
 * Gives a pager one full-screen fragment per GeekFile, choosing the fragment class from the file's
 * type. FragmentStatePagerAdapter calls getItem when it needs a page and may destroy pages that
 * are off screen while keeping their saved state. The list is stored by reference, so its size
 * drives getCount directly.
 */
package com.ralvevex.app6941.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralvevex.app6941.activity.base.BaseContract;
import com.ralvevex.app6941.fragment.gallery.FullscreenGalleryImageFragment;
import com.ralvevex.app6941.fragment.gallery.FullscreenGalleryVideoHostingFragment;
import com.ralvevex.app6941.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment;
import com.ralvevex.app6941.model.file.geekFile.GeekFile;

import java.util.List;

public class FullScreenImageGalleryAdapter extends FragmentStatePagerAdapter {

    private final List<GeekFile> mFiles;
    private final BaseContract mBaseContract;

    public FullScreenImageGalleryAdapter(FragmentManager fm, List<GeekFile> files, BaseContract baseContract) {
        super(fm);
        mFiles = files;
        mBaseContract = baseContract;
    }

    @Override
    public Fragment getItem(int position) {
        GeekFile file = mFiles.get(position);
        // VIDEO files pass the whole file to the video fragment. YOUTUBE and YOUKU pass only the
        // URL and type to the hosting fragment. Every other type is shown as an image by name.
        switch (file.getType()) {
            case VIDEO:
                return FullscreenGalleryVideoFragment.newInstance(file);
            case YOUTUBE:
            case YOUKU:
                return FullscreenGalleryVideoHostingFragment.newInstance(file.getUrl(), file.getType());
            default:
                return FullscreenGalleryImageFragment.newInstance(file.getImageName());
        }
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }
}
