/*
 * Turns incoming push payloads into system notifications. A payload arrives either as a JSON
 * string or as a Bundle; createBaiduPushBundle maps the string form into the same Bundle shape.
 * post(Bundle) then routes by the numeric type. Type 11 is decoded as a chat message, and every
 * other type becomes a plain text notification keyed by that type. Chat messages pass filters for
 * own messages, chats muted through unregisterChat, the account's notification setting and
 * repeated message ids before they are shown. Both kinds of notification open MenuActivity on tap
 * and blink in the brand color taken from the stored menu config.
 */
package com.ralvevex.app6941.component.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.AppConfigStorage;
import com.ralvevex.app6941.component.MenuConfigStorage;
import com.ralvevex.app6941.component.stat.UnreadMessagesConfig;
import com.ralvevex.app6941.model.account.acountmodel.Account;
import com.ralvevex.app6941.model.chat.chatmember.ChatMember;
import com.ralvevex.app6941.model.chat.chatmember.ChatMemberXKt;
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app6941.model.settings.menu.MenuConfig;
import com.ralvevex.app6941.util.ServerUrlBuilderKt;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public final class NotificationHandler {

    /**
     * Single channel id shared by chat and default notifications; on Android O and later both
     * kinds are posted into it with high importance.
     */
    private static final String CHANNEL = "channel";

    /**
     * The notification light blinks on for 100 ms and off for 3000 ms, in the brand color.
     */
    private final static int LIGHTS_ON_MS = 100;
    private final static int LIGHTS_OFF_MS = 3000;

    /**
     * Keys in the incoming push Bundle and, through BaiduPushModel's SerializedName, the JSON
     * fields of the string payload. The chat key here differs from
     * NotificationExtras.CHAT_MESSAGE_EXTRA, which is used only on the intent sent to
     * MenuActivity.
     */
    private final static String TYPE_EXTRA = "type";
    private final static String DATA_EXTRA = "alert";
    private final static String ID_EXTRA = "id";
    private final static String CHAT_MESSAGE_EXTRA = "chatMessage";

    private final static String CHAT = "Chat";
    private final static int CHAT_NOTIFICATION_ID = 100; // chat notifications are grouping by this notificationId

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final NotificationManager mNotificationManager;
    private final Uri mDefaultSoundUri;
    /**
     * Conversation ids whose chat notifications are suppressed; the set starts empty, so every
     * chat notifies until unregisterChat adds it.
     */
    private final Set<String> mExcludedChatIds;
    /**
     * Ids of chat messages already shown, so a message delivered twice produces only one
     * notification; entries are never removed.
     */
    private final Set<Integer> mReceivedMessageIds;

    private final MenuConfigStorage mMenuConfigStorage;
    private final AccountManager mAccountManager;
    private final AppConfigStorage mAppConfigStorage;
    private final Gson mGson;
    private final UnreadMessagesConfig mUnreadMessagesConfig;

    private Bitmap mLargeAppLogo;
    /**
     * Badge drawn lazily and used as the large icon for type 10 pushes; it is built once and then
     * reused.
     */
    private Bitmap mGeekAppsLogo;

    /**
     * Only stores collaborators and resolves the default notification sound and the system
     * NotificationManager; nothing is posted until post or postChatMessage is called.
     */
    public NotificationHandler(Context context, AccountManager accountManager, MenuConfigStorage menuConfigStorage,
                               AppConfigStorage appConfigStorage, Gson gson, UnreadMessagesConfig unreadMessagesConfig) {
        mDefaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mExcludedChatIds = new HashSet<>();
        mReceivedMessageIds = new HashSet<>();
        mContext = context;
        mAccountManager = accountManager;
        mMenuConfigStorage = menuConfigStorage;
        mAppConfigStorage = appConfigStorage;
        mGson = gson;
        mUnreadMessagesConfig = unreadMessagesConfig;

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Entry point for string payloads: the JSON is mapped to the Bundle shape that post(Bundle)
     * reads. Unparsable JSON yields a null Bundle, which post(Bundle) ignores.
     */
    public void post(String data) {
        Bundle pushBundle =  createBaiduPushBundle(data);
        Timber.d("post baidu, " + pushBundle);
        post(pushBundle);
    }

    /**
     * Takes the chat out of the muted set so its messages notify again; removing an id that is not
     * there does nothing.
     */
    public void registerChat(String chatId) {
        mExcludedChatIds.remove(chatId);
    }

    /**
     * Mutes notifications for the chat until registerChat is called, while the unread counter in
     * postChatMessage still increases. Adding the same id twice has no extra effect.
     */
    public void unregisterChat(String chatId) {
        mExcludedChatIds.add(chatId);
    }

    /**
     * A null Bundle is ignored. The type string must parse as an int: if it is missing or not
     * numeric, Integer.parseInt throws NumberFormatException out of this method.
     */
    public void post(Bundle extras) {
        Timber.d("post " + extras);
        if (extras == null)
            return;

        int notificationId = Integer.parseInt(extras.getString(TYPE_EXTRA));
        // type 11 carries a chat message
        if (notificationId != 11) {
            // For non-chat pushes the alert text becomes the body, and the id is forwarded to
            // MenuActivity on tap; either value may be null.
            String data = extras.getString(DATA_EXTRA);
            String id = extras.getString(ID_EXTRA);

            Timber.d("post notificationId<%d>, data<%s>, id<%s>", notificationId, data, id);
            postDefaultPush(notificationId, data, id);
        } else {
            String chatMessageJson = extras.getString(CHAT_MESSAGE_EXTRA);
            // Malformed or absent JSON yields null here, and the push is dropped without any
            // notification.
            ChatMessage chatMessage = parseJsonField(chatMessageJson, ChatMessage.class);
            if (chatMessage != null)
                postChatMessage(chatMessage);
        }
    }

    /**
     * Mirrors the Bundle keys that post(Bundle) reads. The chat message is serialized back to JSON
     * because post(Bundle) expects it as a string. If the payload has no chat message, toJson
     * gives the text null, which parses back to a null ChatMessage, so a type 11 push without a
     * message shows nothing.
     */
    private Bundle createBaiduPushBundle(String data) {
        Bundle extras = null;
        BaiduPushModel baiduPushModel = parseJsonField(data, BaiduPushModel.class);
        if (baiduPushModel != null) {
            extras = new Bundle();
            extras.putString(TYPE_EXTRA, baiduPushModel.type());

            String chatMessageJson = mGson.toJson(baiduPushModel.chatMessage());
            extras.putString(CHAT_MESSAGE_EXTRA, chatMessageJson);

            extras.putString(DATA_EXTRA, baiduPushModel.data());
            extras.putString(ID_EXTRA, baiduPushModel.id());
        }

        return extras;
    }

    /**
     * Builds a plain text notification for a non-chat push. The push type doubles as the
     * notification id, so a newer push of the same type replaces the one still shown; for example,
     * two type 5 pushes leave only the second.
     */
    private void show(int notificationId, String data, String id) {
        // for SDK 26 there are need set notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = CHAT;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL, description, importance);
            // Creating a channel whose id already exists keeps the user's settings for it, so
            // repeating this on every post is allowed.
            mNotificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = createBasicNotification(notificationId)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data))
                .setContentText(data)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setAutoCancel(true)
                .setSound(mDefaultSoundUri)
                .setChannelId(CHANNEL)
                .setContentIntent(pushNotificationContentPendingIntent(notificationId, data, id));

        // Overrides both icons; for type 10 this replaces the large badge set in
        // createBasicNotification.
        if(mAppConfigStorage.isKramerApp())
            notificationBuilder.setSmallIcon(R.drawable.ic_kramer_notification_small).setLargeIcon(getKramerLargeIcon());

        mNotificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Large icon for the isKramerApp variant, decoded afresh from the drawable resource on each
     * call.
     */
    private Bitmap getKramerLargeIcon() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = mContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        options.outWidth = mContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_kramer_notification_large, options);
    }

    /**
     * Any exception from Gson, such as malformed JSON or a type mismatch, becomes null, so callers
     * only need a null check; a null json also gives null.
     */
    private <T> T parseJsonField(String json, Class<T> classOfT) {
        try {
            return mGson.fromJson(json, classOfT);
        } catch (Exception e) { return null; }
    }

    /**
     * Counts the message as unread for its conversation before any filter, so own messages, muted
     * chats and disabled notifications still raise the counter. A notification is shown only when
     * the message is not own, its chat is not muted and a stored account has showNotifications on.
     * With no stored account, nothing is shown.
     */
    public void postChatMessage(ChatMessage chatMessage) {
        mUnreadMessagesConfig.increaseCounter(chatMessage.getConversationId());
        Account account = mAccountManager.restoreAccount();
        boolean showNotifications = account != null && account.getAccountSettings().getShowNotifications();

        if (!chatMessage.isOwn() && !mExcludedChatIds.contains(chatMessage.getConversationId())
                && showNotifications) {
            show(chatMessage);
        }
    }

    private void postDefaultPush(int notificationId, String data, String id) {
        show(notificationId, data, id);
    }

    /**
     * Type 10 pushes get the badge drawn by geekAppsLogo as their large icon; other types start
     * from a plain builder.
     */
    private NotificationCompat.Builder createBasicNotification(int notificationId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        if (notificationId == 10) {
            builder.setLargeIcon(geekAppsLogo());
        }
        return builder;
    }

    /**
     * Drops a message whose id was already shown. Otherwise it records the id before building, so
     * a later duplicate is skipped even if building or posting this notification fails.
     */
    private void show(final ChatMessage chatMessage) {
        Timber.d("show, message " + chatMessage);
        if (mReceivedMessageIds.contains(chatMessage.getId())) {
            Timber.d("show, message already has been shown");
            return;
        }
        mReceivedMessageIds.add(chatMessage.getId());
        final ChatMember author = chatMessage.getOwner();

        // for SDK 26 need set notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = CHAT;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL, description, importance);
            mNotificationManager.createNotificationChannel(channel);
        }

        // The title is the author's full name and the body is the message text; tapping opens
        // MenuActivity with the message attached.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setContentTitle(ChatMemberXKt.getFullName(author))
                .setSmallIcon(R.drawable.ic_message)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(chatMessage.getBody()))
                .setContentText(chatMessage.getBody())
                .setAutoCancel(true)
                .setChannelId(CHANNEL)
                .setContentIntent(chatNotificationContentPendingIntent(chatMessage))
                .setSound(mDefaultSoundUri);

        // Picasso's get() loads the avatar synchronously, so this call blocks until the download
        // ends; on IOException the notification is still posted, only without a large icon.
        try {
            Bitmap largeIcon = Picasso.with(mContext).load(ServerUrlBuilderKt.imageUrl(author.getImageName())).get();
            builder.setLargeIcon(largeIcon);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every chat message reuses one id, so the newest message replaces the previous chat
        // notification instead of adding another.
        mNotificationManager.notify(CHAT_NOTIFICATION_ID, builder.build());
    }

    /**
     * Draws the badge once: a brand-colored circle, or a full rectangle before Lollipop, with the
     * notification icon scaled to 65% and centered. With a 64x64 px icon size, the radius is 32,
     * the logo is scaled to 41x41 (64 * 0.65 = 41.6, truncated) and drawn at offset (64 - 41) / 2
     * = 11. The second null check inside the class lock skips drawing when another thread finished
     * first.
     */
    private Bitmap geekAppsLogo() {
        if (mGeekAppsLogo == null) {
            synchronized (NotificationHandler.class) {
                if (mGeekAppsLogo == null) {
                    int iconHeight = mContext.getResources()
                            .getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
                    int iconWidth = mContext.getResources()
                            .getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
                    mGeekAppsLogo = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(mGeekAppsLogo);
                    int centerX = iconWidth / 2;
                    int centerY = iconHeight / 2;
                    // The radius is the smaller half-side, so the circle fits inside a non-square
                    // icon.
                    int radius = centerX > centerY ? centerY : centerX;
                    Paint paint = new Paint();
                    paint.setColor(provideBrandColor());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        canvas.drawCircle(centerX, centerY, radius, paint);
                    } else {
                        canvas.drawRect(0, 0, iconWidth, iconHeight, paint);
                    }
                    Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_notification);
                    logo = Bitmap.createScaledBitmap(logo, (int) (iconWidth * 0.65), (int) (iconHeight * 0.65), false);
                    canvas.drawBitmap(logo, (canvas.getWidth() - logo.getWidth()) / 2,
                            (canvas.getHeight() - logo.getHeight()) / 2, null);
                }
            }
        }
        return mGeekAppsLogo;
    }

    /**
     * Packs the push type, text and id through MenuActivity.createNotificationExtras.
     */
    private Intent pushNotificationContentIntent(int notificationId, String data, String id) {
        Intent intent = new Intent(mContext, MenuActivity.class);
        Bundle extras = MenuActivity.createNotificationExtras(notificationId, data, id);
        intent.putExtras(extras);
        // reuse a running MenuActivity instead of stacking another copy on top of it
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private PendingIntent pushNotificationContentPendingIntent(int notificationId, String data, String id) {
        Intent intent = pushNotificationContentIntent(notificationId, data, id);
        // The request code is the notification id, which pushes of one type share, so a newer push
        // of that type would reuse the earlier PendingIntent. FLAG_CANCEL_CURRENT replaces it so
        // the tap carries the latest extras; FLAG_ONE_SHOT lets it be sent only once.
        return PendingIntent.getActivity(mContext, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Uses NotificationExtras.CHAT_MESSAGE_EXTRA rather than the push key chatMessage, and marks
     * the intent with ACTION_CHAT_NOTIFICATION_OPENED.
     */
    private Intent chatNotificationContentIntent(ChatMessage chatMessage) {
        Intent intent = new Intent(mContext, MenuActivity.class);
        intent.setAction(NotificationActions.ACTION_CHAT_NOTIFICATION_OPENED);
        intent.putExtra(NotificationExtras.CHAT_MESSAGE_EXTRA, chatMessage);
        return intent;
    }

    /**
     * With request code 0 and the same action and target, every chat intent matches the previous
     * PendingIntent, since extras are ignored in that match. FLAG_CANCEL_CURRENT replaces the old
     * one so the tap carries the newest message.
     */
    private PendingIntent chatNotificationContentPendingIntent(ChatMessage chatMessage) {
        Intent intent = chatNotificationContentIntent(chatMessage);
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private Bitmap appLogo() {
        if (mLargeAppLogo == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outHeight = mContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
            options.outWidth = mContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            mLargeAppLogo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo, options);
        }
        return mLargeAppLogo;
    }

    /**
     * Reads the menu config on every call; its parsed color is used whenever a config is stored.
     */
    private int provideBrandColor() {
        Timber.d("provideBrandColor");
        int color;
        MenuConfig menuConfig = mMenuConfigStorage.menuConfig();
        if (menuConfig != null) {
            color = menuConfig.parsedColor();
        } else {
            // no menu config stored, fall back to the theme color
            color = mContext.getResources().getColor(R.color.colorPrimary);
        }
        return color;
    }

    /**
     * Gson target for string payloads. The SerializedName keys equal the Bundle keys, so the JSON
     * fields are type, chatMessage, alert and id. The type stays a string here and is parsed to an
     * int in post(Bundle).
     */
    private static class BaiduPushModel {
        @SerializedName(TYPE_EXTRA)
        String mType;
        @SerializedName(CHAT_MESSAGE_EXTRA)
        ChatMessage mChatMessage;
        @SerializedName(DATA_EXTRA)
        String mData;
        @SerializedName(ID_EXTRA)
        String mId;

        public String type() {
            return mType;
        }

        public ChatMessage chatMessage() {
            return mChatMessage;
        }

        public String data() {
            return mData;
        }

        public String id() {
            return mId;
        }

        @Override
        public String toString() {
            return BaiduPushModel.class.getSimpleName()
                    + ", " + "type<" + mType + ">"
                    + ", " + "chatMessage<" + mChatMessage + ">"
                    + ", " + "data<" + mData + ">"
                    + ", " + "id<" + mId + ">";
        }

    }

}
