/*
 * Drives the map screen's device-location flow. attemptRequestLocation asks for coarse and fine
 * location through a PermissionHelper. When permission is granted it reveals the view and starts a
 * MyLocationHelper request, whose callbacks land back in this class; when it is denied it shows a
 * toast and closes the screen. Fixes move the camera only in pick mode. Address lookup is a direct
 * call, and its string goes straight back to the view.
 */
package com.ralvevex.app6941.activity.maps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ralvevex.app6941.util.MyLocationHelper;
import com.ralvevex.app6941.util.permission.OnPermissionDeniedListener;
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener;
import com.ralvevex.app6941.util.permission.PermissionHelper;
import com.google.android.gms.maps.model.LatLng;

import timber.log.Timber;

public class MapPresenter extends MapContract.Presenter implements MyLocationHelper.MyLocationListener {

    private static final String[] REQUIRED_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private final MapContract.View mView;
    private Context mContext;
    private PermissionHelper mPermissionHelper;

    MapPresenter(MapContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    void attemptRequestLocation(Activity activityContext) {
        OnPermissionGrantedListener onPermissionGrantedListener = new OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                Timber.d("attemptRequestLocation permission granted");
                mView.showRootView();
                requestMyLocation();
            }
        };
        OnPermissionDeniedListener onPermissionDeniedListener = new OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied() {
                Timber.d("attemptRequestLocation permission denied");
                mView.showPermissionToast();
                mView.goBack();
            }
        };
        // A new helper replaces any earlier one, and onRequestPermissionsResult forwards to
        // whichever helper is current.
        mPermissionHelper = new PermissionHelper(REQUIRED_PERMISSIONS, onPermissionGrantedListener,
                onPermissionDeniedListener);
        mPermissionHelper.attemptRequestPermissions(activityContext);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        // Null when attemptRequestLocation never ran, as in show mode, so the result is then
        // dropped.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    void getAddressFromCoordinates(LatLng location) {
        // The lookup is called directly, and whatever string comes back, including empty or null,
        // is passed on to the view.
        String addressString = MyLocationHelper.INSTANCE.getCompleteAddressString(mContext, location);
        mView.onGetAddressSuccess(addressString);
    }

    private void requestMyLocation() {
        MyLocationHelper.INSTANCE.requestMyLocation(mContext, this);
    }

    @Override
    public void onLocationReceived(double latitude, double longitude) {
        Timber.d("Location = lat(%s), lng(%s)", latitude, longitude);
        LatLng currentLocation = new LatLng(latitude, longitude);
        // Fixes are dropped in show mode so they do not move the camera away from the shown pin.
        if (mView.isPickLocation()) {
            mView.showCurrentLocation(currentLocation, true);
        }
    }

    @Override
    public void onLocationReceivedError(String error) {
        Timber.e("onLocationReceivedError: %s", error);
        mView.showLocationError();
    }
}
