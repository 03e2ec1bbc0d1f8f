/*
 * Dagger component marked @Singleton that joins the listed modules into one object graph. Code
 * that pulls objects reads the four repositories and the notification handler straight from it.
 * The inject methods fill the @Inject fields of an activity base, several services and the network
 * exception class. Each @Singleton provider in these modules yields one instance shared for the
 * life of a single component instance.
 */
package com.ralvevex.app6941.component;

import com.ralvevex.app6941.UserLocationService;
import com.ralvevex.app6941.activity.base.BaseActivity;
import com.ralvevex.app6941.component.module.AccountManagerModule;
import com.ralvevex.app6941.component.module.AppConfigStorageModule;
import com.ralvevex.app6941.component.module.AppIdStorageModule;
import com.ralvevex.app6941.component.module.AppModule;
import com.ralvevex.app6941.component.module.CurrenciesModule;
import com.ralvevex.app6941.component.module.LoginPopupConfigModule;
import com.ralvevex.app6941.component.module.MarketingPopupConfigModule;
import com.ralvevex.app6941.component.module.MenuConfigStorageModule;
import com.ralvevex.app6941.component.module.NotificationHandlerModule;
import com.ralvevex.app6941.component.module.ProductCartManagerModule;
import com.ralvevex.app6941.component.module.RepositoryModule;
import com.ralvevex.app6941.component.module.RestModule;
import com.ralvevex.app6941.component.module.ServerApiModule;
import com.ralvevex.app6941.component.module.SharedPreferencesModule;
import com.ralvevex.app6941.component.module.TokenErrorHandlerModule;
import com.ralvevex.app6941.component.module.UnreadChatNotificationModule;
import com.ralvevex.app6941.component.network.RetrofitException;
import com.ralvevex.app6941.component.network.repository.AppConfigRepository;
import com.ralvevex.app6941.component.network.repository.FileRepository;
import com.ralvevex.app6941.component.network.repository.MyAccountRepository;
import com.ralvevex.app6941.component.notification.NotificationHandler;
import com.ralvevex.app6941.push.gcm.GcmRegistrationIntentService;
import com.ralvevex.app6941.push.gcm.NotificationListenerService;
import com.ralvevex.app6941.service.ChatService;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Every binding an inject target or provision method needs must come from one of these modules; a
 * missing binding stops Dagger from building the component.
 */
@Singleton
@Component(modules = {
        AccountManagerModule.class,
        MarketingPopupConfigModule.class,
        AppModule.class,
        LoginPopupConfigModule.class,
        UnreadChatNotificationModule.class,
        AppConfigStorageModule.class,
        MenuConfigStorageModule.class,
        RepositoryModule.class,
        TokenErrorHandlerModule.class,
        RestModule.class,
        ServerApiModule.class,
        SharedPreferencesModule.class,
        ProductCartManagerModule.class,
        CurrenciesModule.class,
        NotificationHandlerModule.class,
        AppIdStorageModule.class
})
public interface Injector {
    // Provision methods let code outside the injected classes take these objects straight from the
    // graph.
    AppConfigRepository appConfigRepository();
    NotificationHandler notificationHandler();
    MyAccountRepository myAccountRepository();
    FileRepository fileRepository();
    // Members injection uses the declared parameter type, so passing a subclass of BaseActivity
    // fills only the @Inject fields visible from BaseActivity and its supertypes.
    void inject(BaseActivity baseActivity);
    void inject(UserLocationService userLocationService);
    void inject(RetrofitException retrofitException);
    void inject(GcmRegistrationIntentService gcmRegistrationIntentService);
    void inject(NotificationListenerService notificationListenerService);
    void inject(ChatService chatService);
}
