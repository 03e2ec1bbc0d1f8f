// Stand-in for rxlocationmanager's RxLocationManager (ru.solodovnikov.rxlocationmanager), which no Maven
// registry serves: Android's LocationManager as RxJava 1 types. Only what the app calls:
// new RxLocationManager(context).requestLocation(provider).
package ru.solodovnikov.rxlocationmanager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class RxLocationManager {

    private final LocationManager locationManager;

    public RxLocationManager(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * One fresh location from the provider: a single update is requested on subscribe (on the main
     * thread, so every result arrives later, never during subscribe) and removed on unsubscribe. A
     * disabled provider, or a missing location permission, ends it with an error.
     */
    public Single<Location> requestLocation(final String provider) {
        return Single.create(new Single.OnSubscribe<Location>() {
            @Override
            public void call(final SingleSubscriber<? super Location> subscriber) {
                if (!locationManager.isProviderEnabled(provider)) {
                    subscriber.onError(new ProviderDisabledException(provider));
                    return;
                }
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onSuccess(location);
                        }
                    }

                    @Override
                    public void onStatusChanged(String changedProvider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String enabledProvider) {
                    }

                    @Override
                    public void onProviderDisabled(String disabledProvider) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new ProviderDisabledException(disabledProvider));
                        }
                    }
                };
                try {
                    locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        locationManager.removeUpdates(listener);
                    }
                }));
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** The requested provider is switched off. */
    public static class ProviderDisabledException extends Exception {
        public ProviderDisabledException(String provider) {
            super("The location provider " + provider + " is disabled");
        }
    }
}
