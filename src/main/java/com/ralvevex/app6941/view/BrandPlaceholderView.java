/*
 * Scrollable placeholder screen that shows a progress spinner until showBrand swaps in the brand
 * area. Its child views are inflated from one layout in init, which every constructor calls. The
 * public setters only pass the color, logo image and text on to those children.
 */
package com.ralvevex.app6941.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private LinearLayout mBrandInfo;
    private ImageView mBrandPlaceholder;
    private TextView mBrandHolderText;
    private ImageView mBrandLogo;

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Timber.d("init");
        // Stretches the inflated content to the viewport height when it is shorter, so it does not
        // shrink to its own size.
        setFillViewport(true);
        // Inflates with this view as the parent, so the lookups below search the attached layout.
        View view = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = (CircularProgressView) view.findViewById(R.id.cpv_indeterminate);
        mBrandInfo = (LinearLayout) view.findViewById(R.id.brand_info);
        mBrandPlaceholder = (ImageView) view.findViewById(R.id.brand_placeholder);
        mBrandHolderText = (TextView) view.findViewById(R.id.brand_holder_text);
        mBrandLogo = (ImageView) view.findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    /**
     * The parameter is an ImageDownloader despite its name. The white placeholder drawable is
     * passed to it along with the target logo view.
     */
    public void setLogoFile(File logoFile, ImageDownloader picasso) {
        picasso.downloadArtyGeekImage(logoFile, R.drawable.image_placeholder_white, mBrandLogo);
    }

    public void setLogoDrawable(@DrawableRes int resId) {
        mBrandLogo.setImageResource(resId);
    }

    public void setText(int resId) {
        mBrandHolderText.setText(resId);
    }

    /**
     * A one-way switch: nothing here shows the spinner again, and the logo and text visibility
     * stay as the layout sets them.
     */
    public void showBrand() {
        mProgressBar.setVisibility(View.GONE);
        mBrandInfo.setVisibility(View.VISIBLE);
        mBrandPlaceholder.setVisibility(View.VISIBLE);
    }
}
