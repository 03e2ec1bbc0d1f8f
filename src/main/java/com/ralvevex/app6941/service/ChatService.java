/*
 * Keeps one SignalR hub connection to the chat server alive inside an Android service and turns
 * the server's pushed calls into EventBus events. Callers use the static tryConnect and disconnect
 * helpers, which deliver an action intent to onStartCommand. That either rebuilds the connection
 * through startSignalR or tears it down and stops the service. When a connection first reaches
 * Connected, handlers for new messages, typing indicators and seen receipts are registered on the
 * hub proxy. Incoming message ids go into a set owned by the service and shared by every
 * connection it opens, so repeated messages are dropped.
 */
package com.ralvevex.app6941.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralvevex.app6941.Configuration;
import com.ralvevex.app6941.MainApplication;
import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.notification.NotificationHandler;
import com.ralvevex.app6941.model.chat.ChatIsTypingModel;
import com.ralvevex.app6941.model.chat.ChatSeenModel;
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app6941.model.eventbus.chat.ChatIsTypingEvent;
import com.ralvevex.app6941.model.eventbus.chat.ChatMessageReceivedEvent;
import com.ralvevex.app6941.model.eventbus.chat.ChatMessageSeenEvent;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import com.github.signalr4j.client.ConnectionState;
import com.github.signalr4j.client.Credentials;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.Platform;
import com.github.signalr4j.client.StateChangedCallback;
import com.github.signalr4j.client.http.Request;
import com.github.signalr4j.client.http.android.AndroidPlatformComponent;
import com.github.signalr4j.client.hubs.HubConnection;
import com.github.signalr4j.client.hubs.HubProxy;
import com.github.signalr4j.client.hubs.SubscriptionHandler1;
import com.github.signalr4j.client.transport.AutomaticTransport;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ChatService extends Service {

    /**
     * Names of the server hub and of the client methods it invokes; the handlers are registered
     * under these exact strings.
     */
    private static final String SERVER_HUB_CHAT = "ChatHub";
    private static final String METHOD_ADD_MESSAGE = "addMessage";
    private static final String METHOD_IS_TYPING = "IsTyping";
    private static final String METHOD_SEEN = "Seen";

    /**
     * Intent actions that onStartCommand switches on; only these two are handled.
     */
    private static final String ACTION_TRY_CONNECT = "ACTION_TRY_CONNECT";
    private static final String ACTION_DISCONNECT = "ACTION_DISCONNECT";

    @Inject
    AccountManager mAccountManager;
    @Inject
    NotificationHandler mNotificationHandler;

    /**
     * Null when no connection exists; onStartCommand checks this to decide whether startSignalR
     * must run.
     */
    private HubConnection mHubConnection;
    private HubProxy mHubProxy;
    /**
     * Ids of messages already posted. The set lives as long as this service instance and is never
     * cleared here, so a message delivered again after a reconnect is ignored.
     */
    private Set<Integer> mReceivedMessagesPool = new HashSet<>();

    public ChatService() {
    }

    /**
     * Starts the service if needed and asks it to connect. A call made while already connected
     * leaves the existing connection in place.
     */
    public static void tryConnect(Context context) {
        Intent intent = new Intent(context, ChatService.class);
        intent.setAction(ACTION_TRY_CONNECT);
        context.startService(intent);
    }

    /**
     * Also goes through startService, so if the service was not running it is created just to
     * process the disconnect.
     */
    public static void disconnect(Context context) {
        Intent intent = new Intent(context, ChatService.class);
        intent.setAction(ACTION_DISCONNECT);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        // Fields are injected here, before any onStartCommand runs. startSignalR needs them for
        // the access token and the notification handler.
        super.onCreate();
        ((MainApplication) getApplication()).getInjector().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand, intent " + intent);
        // A null intent is skipped and no action is taken.
        if (intent != null) {
            switch (intent.getAction()) {
                case ACTION_TRY_CONNECT: {
                    Timber.d("onStartCommand, ACTION_TRY_CONNECT");
                    // A connection in any state other than Connected, for example Reconnecting or
                    // Disconnected, is dropped and replaced. A Connected one is kept, so repeated
                    // calls do nothing.
                    if (mHubConnection != null && mHubConnection.getState() != ConnectionState.Connected) {
                        mHubConnection.disconnect();
                        mHubConnection = null;
                    }

                    if (mHubConnection == null) {
                        startSignalR();
                    }
                    break;
                }
                case ACTION_DISCONNECT: {
                    Timber.d("onStartCommand, ACTION_DISCONNECT");
                    // Clearing the field makes a later try-connect start a fresh connection.
                    if (mHubConnection != null) {
                        mHubConnection.disconnect();
                        mHubConnection = null;
                    }
                    stopSelf();
                    break;
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void startSignalR() {
        // Registers the Android HTTP component with the SignalR client before any connection is
        // built.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());

        try {
            System.out.println("https://chat.example/signalr");
            // The access token goes into the connection's query string. It is read from the
            // account manager on each start, so the next try-connect picks up a new token.
            mHubConnection = new HubConnection(Configuration.serverUrl("https://chat.example/signalr"),
                    "bearer_token=" + mAccountManager.restoreAccessToken(), true, new SignalRLogger());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mHubConnection.setCredentials(new Credentials() {
            @Override
            public void prepareRequest(Request request) {
            }
        });

        // The proxy comes from this connection and is replaced on each start, so the handlers
        // always attach to the current connection.
        mHubProxy = mHubConnection.createHubProxy(SERVER_HUB_CHAT);
        AutomaticTransport clientTransport = new AutomaticTransport(mHubConnection.getLogger());

        // Handlers are attached on the first transition to Connected of this connection. The
        // shared id pool keeps a message delivered again on a new connection from being posted
        // twice.
        mHubConnection.stateChanged(new StateChangedCallback() {
            // There is one flag per connection, because each startSignalR builds a new callback.
            // It keeps the handlers from being registered again when the connection reconnects and
            // returns to Connected.
            private boolean mSubscribed;

            @Override
            public void stateChanged(ConnectionState oldState, final ConnectionState newState) {
                Timber.d("State changed: " + newState.name());
                if (newState == ConnectionState.Connected && !mSubscribed) {
                    mSubscribed = true;
                    // Receives the service's pool rather than a fresh set, which is what lets the
                    // deduplication span connections.
                    ChatMessageHandler chatMessageHandler = new ChatMessageHandler(mNotificationHandler, mReceivedMessagesPool);
                    mHubProxy.on(METHOD_ADD_MESSAGE, chatMessageHandler, ChatMessage.class);

                    ChatIsTypingHandler chatIsTypingHandler = new ChatIsTypingHandler();
                    mHubProxy.on(METHOD_IS_TYPING, chatIsTypingHandler, ChatIsTypingModel.class);

                    ChatMessageSeenHandler chatMessageSeenHandler = new ChatMessageSeenHandler();
                    mHubProxy.on(METHOD_SEEN, chatMessageSeenHandler, ChatSeenModel.class);
                }
            }
        });

        // Starts the connection with automatic transport selection; the state callback above fires
        // as the connection changes state.
        mHubConnection.start(clientTransport);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only; binding returns no interface.
        return null;
    }

    /**
     * Posts each message once by id. The first arrival of id 42 adds it, then posts both the event
     * and the notification; a second arrival of 42 does nothing.
     */
    private static class ChatMessageHandler implements SubscriptionHandler1<ChatMessage> {

        private final NotificationHandler mNotificationHandler;
        private final Set<Integer> mReceivedMessagesPool;

        ChatMessageHandler(NotificationHandler mNotificationHandler,
                           Set<Integer> receivedMessagesPool) {
            this.mNotificationHandler = mNotificationHandler;
            this.mReceivedMessagesPool = receivedMessagesPool;
        }

        @Override
        public void run(ChatMessage chatMessage) {
            Timber.d("Receiving: " + chatMessage);
            if (!mReceivedMessagesPool.contains(chatMessage.getId())) {
                mReceivedMessagesPool.add(chatMessage.getId());
                EventBus.getDefault().post(new ChatMessageReceivedEvent(chatMessage));
                mNotificationHandler.postChatMessage(chatMessage);
            }
        }
    }

    /**
     * Forwarded to EventBus on every call, with no deduplication.
     */
    private static class ChatIsTypingHandler implements SubscriptionHandler1<ChatIsTypingModel> {

        @Override
        public void run(ChatIsTypingModel chatIsTypingModel) {
            Timber.d("Receiving: " + chatIsTypingModel);
            EventBus.getDefault().post(new ChatIsTypingEvent(chatIsTypingModel));
        }
    }

    /**
     * Forwarded to EventBus on every call, with no deduplication.
     */
    private static class ChatMessageSeenHandler implements SubscriptionHandler1<ChatSeenModel> {

        @Override
        public void run(ChatSeenModel chatSeenModel) {
            Timber.d("Receiving: " + chatSeenModel);
            EventBus.getDefault().post(new ChatMessageSeenEvent(chatSeenModel));
        }
    }

    /**
     * Receives the SignalR client's log lines and discards every one.
     */
    private static class SignalRLogger implements Logger {

        @Override
        public void log(String s, LogLevel logLevel) {
        }
    }
}
