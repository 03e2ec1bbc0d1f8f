/*
 * Builds the app's network objects the way its generated Dagger component would, by calling each
 * generated factory by hand and passing dependencies as lambda suppliers. The constructor first
 * sets the app6941.server property to the stub server's URL, then builds in dependency order:
 * application, shared preferences, Gson, account manager, app id storage, an OkHttp client with
 * its cache, Retrofit, the token error handler, and the two repositories that share it. Tests
 * reach the results through the public fields. The static runUntil drives Robolectric's main
 * looper while a test waits for an asynchronous result.
 */
package com.ralvevex.app6941;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.module.AccountManagerModule;
import com.ralvevex.app6941.component.module.AccountManagerModule_ProvideAccountManagerFactory;
import com.ralvevex.app6941.component.module.AppIdStorageModule;
import com.ralvevex.app6941.component.module.AppIdStorageModule_ProvideAppIdStorageFactory;
import com.ralvevex.app6941.component.module.AppModule;
import com.ralvevex.app6941.component.module.AppModule_ProvidesApplicationFactory;
import com.ralvevex.app6941.component.module.RepositoryModule;
import com.ralvevex.app6941.component.module.RestModule;
import com.ralvevex.app6941.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app6941.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app6941.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app6941.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app6941.component.module.ServerApiModule;
import com.ralvevex.app6941.component.module.SharedPreferencesModule;
import com.ralvevex.app6941.component.module.SharedPreferencesModule_ProvideSharedPreferencesFactory;
import com.ralvevex.app6941.component.module.TokenErrorHandlerModule;
import com.ralvevex.app6941.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandlerFactory;
import com.ralvevex.app6941.component.module.UnreadChatNotificationModule;
import com.ralvevex.app6941.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesGalleryApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesMyAccountApiFactory;
import com.ralvevex.app6941.component.module.ServerApiModule_ProvidesRefreshTokenApiFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesGalleryRepositoryFactory;
import com.ralvevex.app6941.component.module.RepositoryModule_ProvidesMyAccountRepositoryFactory;
import com.ralvevex.app6941.component.network.TokenErrorHandler;
import com.ralvevex.app6941.component.network.repository.GalleryRepository;
import com.ralvevex.app6941.component.network.repository.MyAccountRepository;
import com.ralvevex.app6941.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The network part of the app's object graph, joined with the generated Dagger factories the way
 * DaggerInjector joins them, pointed at the server replacement: the repository tests reach members
 * (TokenErrorHandler, GalleryRepository) that the Injector interface does not expose.
 */
public final class TestGraph {
    /**
     * The one AccountManager of this graph: the OkHttp client and the token error handler get
     * suppliers that return this same object, so both see the same account and token state.
     */
    public final AccountManager accountManager;
    /**
     * Built once and handed to both repositories, so token errors from either go through this one
     * handler.
     */
    public final TokenErrorHandler tokenErrorHandler;
    public final MyAccountRepository myAccountRepository;
    public final GalleryRepository galleryRepository;

    /**
     * The order of steps matters: lambdas such as () -> accountManager read the field only when a
     * factory calls get(), so each field must already be assigned before a later factory's get()
     * asks for it.
     */
    public TestGraph(Application application, StubServer server) {
        // A JVM-wide system property, set before any module or factory is created; it stays set
        // after this object is gone.
        System.setProperty("app6941.server", server.url());
        AppModule appModule = new AppModule(application);
        // The application is taken through the module's factory, as the generated component would
        // take it, rather than used directly.
        Application app = AppModule_ProvidesApplicationFactory.create(appModule).get();
        // Later factories get the preferences through () -> prefs, so the account manager,
        // unread-message config and app id storage all use this one SharedPreferences object.
        SharedPreferences prefs = SharedPreferencesModule_ProvideSharedPreferencesFactory.create(new SharedPreferencesModule(), () -> app).get();
        RestModule rest = new RestModule();
        // One Gson instance, shared by the account manager and Retrofit.
        Gson gson = RestModule_ProvideGson$app_releaseFactory.create(rest).get();
        // The unread-messages config factory is passed unresolved as a supplier, so the account
        // manager factory creates it from the same preferences when it needs it.
        accountManager = AccountManagerModule_ProvideAccountManagerFactory.create(new AccountManagerModule(), () -> prefs,
                UnreadChatNotificationModule_ProvideUnreadMessagesConfigFactory.create(new UnreadChatNotificationModule(), () -> prefs),
                () -> gson).get();
        // App id storage uses the same preferences and is passed to the HTTP client below.
        AppIdStorage appIdStorage = AppIdStorageModule_ProvideAppIdStorageFactory.create(new AppIdStorageModule(), () -> prefs).get();
        // The cache factory is passed as a supplier, so the client factory builds the cache from
        // the application when it asks for it.
        OkHttpClient client = RestModule_ProvideOkHttpClient$app_releaseFactory.create(rest, () -> accountManager, () -> appIdStorage,
                RestModule_ProvideOkHttpCache$app_releaseFactory.create(rest, () -> app)).get();
        // Retrofit joins the shared Gson with the client above; every API below is created from
        // it.
        Retrofit retrofit = RestModule_ProvideRetrofit$app_releaseFactory.create(rest, () -> gson, () -> client).get();
        ServerApiModule apis = new ServerApiModule();
        // The refresh-token API is built from the same Retrofit, so the handler's token refresh
        // goes to the same server as the repositories.
        tokenErrorHandler = TokenErrorHandlerModule_ProvidesTokenErrorHandlerFactory.create(new TokenErrorHandlerModule(),
                ServerApiModule_ProvidesRefreshTokenApiFactory.create(apis, () -> retrofit), () -> accountManager).get();
        RepositoryModule repositories = new RepositoryModule();
        // Each repository gets its own API from the shared Retrofit and the shared token error
        // handler.
        myAccountRepository = RepositoryModule_ProvidesMyAccountRepositoryFactory.create(repositories,
                ServerApiModule_ProvidesMyAccountApiFactory.create(apis, () -> retrofit), () -> tokenErrorHandler).get();
        galleryRepository = RepositoryModule_ProvidesGalleryRepositoryFactory.create(repositories,
                ServerApiModule_ProvidesGalleryApiFactory.create(apis, () -> retrofit), () -> tokenErrorHandler).get();
    }

    /** Runs the main looper (where the app's callbacks land) until the condition holds, for at most 10 s. */
    public static void runUntil(BooleanSupplier done) {
        // Deadline of 10 000 ms of wall-clock time; the condition is checked before any idling, so
        // one that already holds returns at once without running the looper.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // The timeout is checked only after a false condition, so the test fails with "timed
            // out" just when the condition is still false past the deadline.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs every task already queued on the main looper, which is where the app's
            // callbacks land.
            shadowOf(Looper.getMainLooper()).idle();
            // The 5 ms pause lets work on other threads make progress between idles; an interrupt
            // fails the test instead of being swallowed.
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
