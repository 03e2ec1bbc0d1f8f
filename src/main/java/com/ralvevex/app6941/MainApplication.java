/*
 * Application subclass that sets up crash reporting, the Dagger injector, the default Realm setup,
 * the StrictMode VM policy and the app's folders on external storage once per process start. It
 * also holds the injector and the current activity, which other code reads through the getters.
 */
package com.ralvevex.app6941;

import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatActivity;

import com.ralvevex.app6941.component.DaggerInjector;
import com.ralvevex.app6941.component.Injector;
import com.ralvevex.app6941.component.module.AppModule;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class MainApplication extends MultiDexApplication {

    private Injector mInjector;
    private AppCompatActivity mCurrentActivity = null;

    @Override
    public void onCreate() {
        // The MultiDex base must run first, before any setup below.
        super.onCreate();
        initCrashlytics();
        initTimber();
        initDagger();
        initRealm();
        initStrictMode();
        createAppDirs();
    }

    private void initCrashlytics() {
        Fabric.with(this, new Crashlytics());
    }

    private void initDagger() {
        // The injector is built once and held here, so getInjector returns it once onCreate has
        // run.
        mInjector = DaggerInjector.builder()
                .appModule(new AppModule(this))
                .build();
    }

    private void initTimber() {
    }

    private void initRealm() {
        Realm.init(this);
        // Saved data is deleted rather than migrated when the schema changes.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build());
    }

    private void initStrictMode() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
    }

    /**
     * Null until setCurrentActivity is called.
     */
    public AppCompatActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(AppCompatActivity currentActivity) {
        mCurrentActivity = currentActivity;
    }

    public Injector getInjector() {
        return mInjector;
    }

    private void createAppDirs() {
        // mkdir creates only the last folder, so PROJECT_DIR must come before its subfolders;
        // results are ignored.
        new File(Configuration.PROJECT_DIR).mkdir();
        new File(Configuration.PROJECT_VIDEO_DIR).mkdir();
        new File(Configuration.PROJECT_CAMERA_DIR).mkdir();
        new File(Configuration.PROJECT_VOICE_DIR).mkdir();
    }
}
