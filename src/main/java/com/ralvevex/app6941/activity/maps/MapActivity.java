/*
 * Shows a styled map in one of two modes, chosen by an int extra. In pick mode the user pans under
 * a fixed centre marker, the address of the map centre is looked up after each camera move, and
 * tapping send returns the coordinates and address as the activity result. In show mode a pin is
 * placed at a Location passed in the intent. MapPresenter handles permissions, device location and
 * address lookup, and calls back through MapContract.View. Setup finishes in onMapReady, which
 * picks the mode; callers build the intent with start and decode a result with getLocation.
 */
package com.ralvevex.app6941.activity.maps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.base.BaseActivity;
import com.ralvevex.app6941.model.Location;
import com.ralvevex.app6941.model.about.Coordinates;
import com.ralvevex.app6941.util.BitmapUtilsKt;
import com.ralvevex.app6941.util.Utils;
import com.ralvevex.app6941.util.extension.android.DrawableKt;
import com.ralvevex.app6941.util.toast.ShowToastHelperKt;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends BaseActivity implements MapContract.View {

    /**
     * Public keys for the start intent: LOCATION_PREF carries a parcelable Location used in show
     * mode, and MODE_PREF carries one of the two mode constants.
     */
    public static final String LOCATION_PREF = "LOCATION_PREF";
    public static final String MODE_PREF = "MODE_PREF";

    /**
     * Keys for the result intent, kept private because callers decode the result through
     * getLocation.
     */
    private static final String LTD_PREF = "LTD_PREF";
    private static final String LNG_PREF = "LNG_PREF";
    private static final String ADDRESS_PREF = "ADDRESS_PREF";

    /**
     * Mode values; a missing MODE_PREF extra reads as 0, so the screen falls back to pick mode.
     */
    public static final int PICK_LOCATION_MODE = 0;
    public static final int SHOW_LOCATION_MODE = 1;

    /**
     * Used only when showCurrentLocation is asked to zoom, which happens on a device fix and on
     * the shown pin.
     */
    private static final float DEFAULT_ZOOM_LEVEL = 18f;

    private FrameLayout mRootView;
    private ImageView mBackButton;
    private TextView mSendLocationTv;
    private TextView mAddressTv;
    private ImageView mMarkerIv;
    private ImageView mLocationIconIv;

    private GoogleMap mMap;
    /**
     * The last centre passed to showCurrentLocation and the value that send returns; it is null
     * until the first fix or camera idle.
     */
    private LatLng mCurrentLocation;
    /**
     * Camera state at the last accepted idle, compared against the next idle to skip repeats.
     */
    private CameraPosition mPreviousCameraPosition;

    private MapContract.Presenter mPresenter;

    /**
     * Set from the intent in initMapMode, so isPickLocation only has a meaningful answer once the
     * map is ready.
     */
    private int mMode;

    /**
     * Packs the mode and location into the extras that initMapMode and showLocation read back.
     */
    public static void start(Context context, Location location, int mode) {
        Intent startIntent = new Intent(context, MapActivity.class);
        startIntent.putExtra(MODE_PREF, mode);
        startIntent.putExtra(LOCATION_PREF, location);
        context.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView; the bar is then hidden straight away.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        setContentView(R.layout.activity_maps);

        mRootView = (FrameLayout) findViewById(R.id.root_view);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mSendLocationTv = (TextView) findViewById(R.id.send_location_tv);
        mMarkerIv = (ImageView) findViewById(R.id.pick_marker_iv);
        mBackButton = (ImageView) findViewById(R.id.back_btn);
        mLocationIconIv = (ImageView) findViewById(R.id.location_icon_iv);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        mSendLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendLocationClicked();
            }
        });

        // The cast assumes the layout's map fragment is a SupportMapFragment. getMapAsync delivers
        // onMapReady to this activity, which is a callback through MapContract.View.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

        DrawableKt.colorizeDrawable(mBackButton.getDrawable(), Color.BLACK);
        // initMapMode, run from onMapReady, calls into the presenter, so the presenter must exist
        // before the map is ready.
        mPresenter = new MapPresenter(this, this);
    }

    /**
     * Tints the pick-mode controls with the brand colour. The relative compound drawable array has
     * four slots, with null for each side that has no drawable, hence the check.
     */
    private void initViews() {
        @ColorInt int brandColor = getBrandColor();
        for (Drawable drawable : mSendLocationTv.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                DrawableKt.colorizeDrawable(drawable, brandColor);
            }
        }

        mSendLocationTv.setTextColor(brandColor);
        DrawableKt.colorizeDrawable(mMarkerIv.getDrawable(), brandColor);
        DrawableKt.colorizeDrawable(mLocationIconIv.getDrawable(), brandColor);
    }

    @SuppressLint("MissingPermission") // it's handled by MapPresenter
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;

        // Applies the bundled JSON style before any camera or marker work.
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));

        // Only the first idle, or an idle after a zoom or centre change, re-reads the centre.
        // showCurrentLocation animates the camera to that same centre without changing zoom, so
        // the idle that follows fails this check and does not recurse.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                CameraPosition cameraPosition = mMap.getCameraPosition();
                if (mPreviousCameraPosition == null || mPreviousCameraPosition.zoom != cameraPosition.zoom
                        || !mPreviousCameraPosition.target.equals(cameraPosition.target)) {
                    mPreviousCameraPosition = googleMap.getCameraPosition();
                    showCurrentLocation(cameraPosition.target, false);
                }
            }
        });

        // Mode handling runs here rather than in onCreate because show mode adds a marker and both
        // modes move the camera, and both need mMap.
        initMapMode();
    }

    @Override
    public void goBack() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void showRootView() {
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPermissionToast() {
        ShowToastHelperKt.showErrorToast(this, R.string.PERMISSION_LOCATION);
    }

    /**
     * Stores the centre for send and animates the camera, zooming to 18 only when asked. It then
     * requests the address, which the presenter returns through onGetAddressSuccess.
     */
    @Override
    public void showCurrentLocation(LatLng location, boolean isZoomNeeded) {
        this.mCurrentLocation = location;
        CameraUpdate update = isZoomNeeded ? CameraUpdateFactory.newLatLngZoom(mCurrentLocation,
                DEFAULT_ZOOM_LEVEL) : CameraUpdateFactory.newLatLng(mCurrentLocation);
        mMap.animateCamera(update);

        mPresenter.getAddressFromCoordinates(location);
    }

    @Override
    public void showLocationError() {
        ShowToastHelperKt.showErrorToast(this, R.string.CANNOT_FIND_LOCATION);
    }

    @Override
    public void onGetAddressSuccess(String address) {
        // An empty or null lookup clears the label, so the address of an earlier centre is not
        // left beside a new one.
        if (!Utils.isEmptyOrNullString(address)) {
            mAddressTv.setText(address);
        } else {
            mAddressTv.setText(null);
        }
    }

    @Override
    public boolean isPickLocation() {
        return mMode == PICK_LOCATION_MODE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the presenter's permission helper can finish the request that was started
        // in pick mode.
        mPresenter.onRequestPermissionsResult(requestCode, grantResults);
    }

    private void onBackClicked() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Does nothing until a centre is known. The address is read from the label, so it is whatever
     * the last lookup showed.
     */
    private void onSendLocationClicked() {
        if (mCurrentLocation != null) {
            Intent result = new Intent();
            result.putExtra(LTD_PREF, mCurrentLocation.latitude);
            result.putExtra(LNG_PREF, mCurrentLocation.longitude);
            result.putExtra(ADDRESS_PREF, mAddressTv.getText().toString());
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    private void initMapMode() {
        // Example: mode 1 hides the pick controls and drops a pin. Any value other than 0 or 1
        // sets up nothing.
        mMode = getIntent().getIntExtra(MODE_PREF, 0);
        switch (mMode) {
            case PICK_LOCATION_MODE:
                showPickLocationViews(View.VISIBLE);
                initViews();
                // Passes the activity so the helper can request permissions at runtime; the answer
                // comes back through onRequestPermissionsResult.
                mPresenter.attemptRequestLocation(this);
                break;
            case SHOW_LOCATION_MODE:
                showPickLocationViews(View.GONE);
                showLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when there is no Location extra. Otherwise it pins the location and zooms to
     * it, which also starts an address lookup.
     */
    private void showLocation() {
        Location location = getIntent().getParcelableExtra(LOCATION_PREF);
        if (location != null) {
            Coordinates coordinates = location.getCoordinates();
            LatLng latLng = new LatLng(coordinates.getLatitude(), coordinates.getLongitude());
            mMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapUtilsKt.bitmapDescriptorFromVector(this,
                            R.drawable.ic_event_location_pin)));
            showCurrentLocation(latLng, true);
        }
    }

    private void showPickLocationViews(int visibility) {
        mMarkerIv.setVisibility(visibility);
        mSendLocationTv.setVisibility(visibility);
    }

    /**
     * Returns null for a null intent. Missing extras give 0.0 coordinates and a null address
     * rather than null.
     */
    public static Location getLocation(Intent result) {
        if (result != null) {
            double lat = result.getDoubleExtra(LTD_PREF, 0.0d);
            double lng = result.getDoubleExtra(LNG_PREF, 0.0d);
            String address = result.getStringExtra(ADDRESS_PREF);

            Coordinates coordinates = new Coordinates(lat, lng);
            return new Location(address, coordinates);

        }
        return null;
    }
}
