/*
 * Pairs the map screen with its presenter. The View is also the map-ready callback, and the
 * Presenter's abstract methods are package-private, so only classes in this package can implement
 * or call them.
 */
package com.ralvevex.app6941.activity.maps;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ralvevex.app6941.base.fragment.BasePresenter;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

public interface MapContract {

    interface View extends OnMapReadyCallback {

        void goBack();

        void showRootView();

        void showPermissionToast();

        void showCurrentLocation(LatLng location, boolean isZoomNeeded);

        void showLocationError();

        void onGetAddressSuccess(String address);

        /**
         * Lets the presenter drop device fixes when the screen only shows a given location.
         */
        boolean isPickLocation();
    }

    abstract class Presenter extends BasePresenter {

        abstract void attemptRequestLocation(Activity activityContext);

        abstract void getAddressFromCoordinates(LatLng location);

        abstract void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults);
    }
}
