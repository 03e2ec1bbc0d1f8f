/*
 * Builds a collage of two, three or four tiles from a list of server attachments, each tile either
 * an image or a video thumbnail with a play icon. setAttachments picks the arrangement by list
 * size and builds each tile through createTile, which chooses createVideo or createImage by
 * attachment type. Every tile loads its picture through the menu controller's image downloader and
 * opens the full-screen gallery on click, so setMenuController must be called before
 * setAttachments. All tiles and inner rows share one weighted layout-params object, so siblings
 * get equal shares of space.
 */
package com.ralvevex.app6941.view.collage;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.model.adapter.ToGeekFileConverter;
import com.ralvevex.app6941.model.file.ServerAttachmentType;
import com.ralvevex.app6941.model.serverattachment.ServerAttachment;
import com.ralvevex.app6941.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {

    /**
     * Shared by every tile and inner row: full size with weight 1, so siblings in a LinearLayout
     * split the space equally. For example, two tiles in a horizontal row each get half the width.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    private MenuController mMenuController;
    /**
     * The list last passed to setAttachments; tile click handlers read it at click time and
     * convert the whole list, so the gallery opens on all items at the tile's index.
     */
    private List<ServerAttachment> mAttachments;

    public BlueberryCollageView(Context context) {
        super(context);
        mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                      ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                      ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                      ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * Creates a center-cropped image tile that shows a placeholder until the downloader fills it;
     * a click opens the full-screen gallery over all attachments, starting at pos. mMenuController
     * must already be set, since it is dereferenced here for the download.
     */
    @NonNull
    private ImageView createImage(final int pos, String url) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mMenuController.getImageDownloader().downloadArtyGeekImage(url, R.drawable.image_placeholder,
                                                                   imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped image view is passed along with the converted list, and pos selects
                // the starting item.
                mMenuController.getNavigationController().goFullScreenGallery(imageView,
                                                                     new ToGeekFileConverter().convert(mAttachments), pos);
            }
        });
        return imageView;
    }

    /**
     * Wraps an image tile of the thumbnail in a frame and centers a fixed-size play icon over it;
     * the icon sets no listener, and the gallery click stays on the thumbnail.
     */
    @NonNull
    private FrameLayout createVideo(int pos, String thumbnailUrl) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(mLayoutParams);

        // Added first so it sits beneath the play icon, because FrameLayout draws later children
        // on top.
        ImageView thumbnail = createImage(pos, thumbnailUrl);
        frameLayout.addView(thumbnail);

        ImageView playImage = new ImageView(getContext());
        Resources resources = getResources();
        playImage.setLayoutParams(new FrameLayout.LayoutParams(
                MeasureUtilsKt.dp2px(resources, 48), MeasureUtilsKt.dp2px(resources, 48), Gravity.CENTER));
        playImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));
        frameLayout.addView(playImage);

        return frameLayout;
    }

    /**
     * VIDEO and YOUTUBE attachments become video tiles loaded from their thumbnail; every other
     * type becomes an image tile loaded from its file name.
     */
    @NonNull
    private View createTile(int pos) {
        ServerAttachment attachment = mAttachments.get(pos);
        if (attachment.getType() == ServerAttachmentType.VIDEO || attachment.getType() == ServerAttachmentType.YOUTUBE) {
            return createVideo(pos, attachment.getThumbnail());
        } else {
            return createImage(pos, attachment.getFileName());
        }
    }

    /**
     * Inner row holding the lower tiles of the three- and four-tile layouts; its weight of 1 makes
     * it share the height equally with the top tile.
     */
    @NonNull
    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setLayoutParams(mLayoutParams);
        return linearLayout;
    }

    @Override
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }

    /**
     * Rejects null or lists with fewer than two items, stores the list, clears old views and
     * rebuilds. For example, three attachments give a vertical layout with tile 0 on top and tiles
     * 1 and 2 side by side below it.
     */
    @Override
    public void setAttachments(List<ServerAttachment> attachments) {
        if (attachments == null || attachments.size() <= 1) {
            throw new IllegalArgumentException("images must be not null and more than 1");
        }

        mAttachments = attachments;

        // Clearing first keeps a repeated call from stacking a second collage under the first.
        removeAllViews();
        switch (attachments.size()) {
            case 2: {
                setOrientation(HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            }
            case 3: {
                setOrientation(VERTICAL);
                addView(createTile(0));

                LinearLayout linearLayout = createHorizontalLinearLayout();
                linearLayout.addView(createTile(1));
                linearLayout.addView(createTile(2));
                addView(linearLayout);
                break;
            }
            // Four or more attachments: only tiles 0 to 3 are drawn, and any later items appear
            // only in the gallery, which receives the whole list.
            default: {
                setOrientation(VERTICAL);
                addView(createTile(0));

                LinearLayout linearLayout = createHorizontalLinearLayout();
                linearLayout.addView(createTile(1));
                linearLayout.addView(createTile(2));
                linearLayout.addView(createTile(3));
                addView(linearLayout);
            }
        }
    }
}
