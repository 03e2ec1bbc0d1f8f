/*
 * A fixed-height row for one user who liked an item: avatar, name and a profile button.
 * setImageDownloader must be called before setData for a remote avatar to load. For clients, the
 * avatar, name and button all open the profile through the given listener; for non-clients the
 * button is hidden and taps do nothing.
 */
package com.ralvevex.app6941.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.component.network.ImageDownloader;
import com.ralvevex.app6941.model.feed.LikeModel;
import com.ralvevex.app6941.util.Utils;
import com.ralvevex.app6941.util.extension.model.feed.LikeModelXKt;

import de.hdodenhof.circleimageview.CircleImageView;

public class LikerView extends LinearLayout {

    private static final int HEIGHT_DP = 60;
    private static final int SIDE_PADDINGS_DP = 15;

    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mViewProfileButton;

    private ImageDownloader mImageDownloader;

    public interface OnProfileClickedListener {
        void onProfileClicked(LikeModel liker);
    }

    public LikerView(Context context) {
        super(context);
        init();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        int sidePaddingPx = dp2px(SIDE_PADDINGS_DP);
        setPadding(sidePaddingPx, 0, sidePaddingPx, 0);
        int heightPx = dp2px(HEIGHT_DP);
        // Fixed 60 dp height and full width. This is applied at construction, before the view is
        // added to a parent.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightPx));
        View layout = inflate(getContext(), R.layout.liker_layout, this);
        mUserLogoView = layout.findViewById(R.id.user_logo);
        mUserNameView = layout.findViewById(R.id.user_name);
        mViewProfileButton = layout.findViewById(R.id.view_profile_button);
    }

    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    public void setData(LikeModel liker, OnProfileClickedListener onProfileClickedListener) {
        // An empty or null image name shows the user placeholder. Otherwise the image is
        // downloaded, with a generic placeholder shown while it loads.
        if (Utils.isEmptyOrNullString(LikeModelXKt.ownerImageName(liker))) {
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        } else if (mImageDownloader != null) {
            mImageDownloader.downloadArtyGeekImage(LikeModelXKt.ownerImageName(liker),
                                                   R.drawable.image_placeholder,
                                                   mUserLogoView);
        }
        // A missing owner name is shown as the literal "Unknown".
        mUserNameView.setText(Utils.isEmptyOrNullString(LikeModelXKt.ownerName(liker)) ? "Unknown" : LikeModelXKt.ownerName(liker));
        mViewProfileButton.setVisibility(LikeModelXKt.isClient(liker) ? VISIBLE : GONE);
        // Non-clients have their click listeners cleared. For clients the listener must not be
        // null, or the click throws.
        if (LikeModelXKt.isClient(liker)) {
            // Built on every setData call and captures this liker, so a reused row always opens
            // the profile it currently shows.
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProfileClickedListener.onProfileClicked(liker);
                }
            };
            mUserLogoView.setOnClickListener(onClickListener);
            mUserNameView.setOnClickListener(onClickListener);
            mViewProfileButton.setOnClickListener(onClickListener);
        } else {
            mUserLogoView.setOnClickListener(null);
            mUserNameView.setOnClickListener(null);
            mViewProfileButton.setOnClickListener(null);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: at density 2.625, 15
     * dp is 39.375 + 0.5 = 39.875, giving 39 px; 60 dp gives 158 px.
     */
    private int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
