// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no Maven registry serves at a 2.9-era
// version (only 2.14+, whose API dropped ExoPlayerFactory/ExtractorMediaSource and whose UI needs AndroidX).
// The player takes its media and reports state, play/pause, position and end; it decodes and renders nothing.
//
// PlayerView: a FrameLayout that inflates exo_player_view (a shutter that covers the content until the
// player is READY, since no frame is ever drawn) and puts the controller layout (controller_layout_id,
// default exo_player_control_view) in place of exo_controller_placeholder. The controller's exo_play /
// exo_pause buttons go through the ControlDispatcher; exo_position / exo_duration texts and the
// exo_progress DefaultTimeBar follow the player once a second while it plays.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

import java.util.Locale;

/**
 * No video surface, subtitle or artwork view is managed here, and the controller is a plain
 * inflated layout rather than a PlayerControlView, so the library's controller methods (for
 * example setRewindIncrementMs) are absent.
 */
public class PlayerView extends FrameLayout {

    private static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;
    private static final long PROGRESS_UPDATE_MS = 1000;

    private final View shutterView;
    private final View controller;
    private final boolean useController;
    private final ComponentListener componentListener = new ComponentListener();
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private Player player;
    private ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private int controllerShowTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
    private boolean attached;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int playerLayoutId = R.layout.exo_player_view;
        int controllerLayoutId = R.layout.exo_player_control_view;
        boolean use = true;
        // Only these four attributes are read; others the library supports, such as resize_mode,
        // surface_type or use_artwork, are ignored.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerView, 0, 0);
            try {
                playerLayoutId = a.getResourceId(R.styleable.PlayerView_player_layout_id, playerLayoutId);
                controllerLayoutId = a.getResourceId(R.styleable.PlayerView_controller_layout_id, controllerLayoutId);
                controllerShowTimeoutMs = a.getInt(R.styleable.PlayerView_show_timeout, controllerShowTimeoutMs);
                use = a.getBoolean(R.styleable.PlayerView_use_controller, true);
            } finally {
                a.recycle();
            }
        }
        useController = use;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(playerLayoutId, this);
        shutterView = findViewById(R.id.exo_shutter);

        View placeholder = findViewById(R.id.exo_controller_placeholder);
        if (placeholder != null && placeholder.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) placeholder.getParent();
            int index = parent.indexOfChild(placeholder);
            parent.removeView(placeholder);
            View inflated = inflater.inflate(controllerLayoutId, parent, false);
            if (inflated.getId() == View.NO_ID) {
                inflated.setId(R.id.exo_controller);
            }
            parent.addView(inflated, index);
            controller = inflated;
        } else {
            controller = null;
        }
        // Only exo_play and exo_pause get click handlers. Rewind, fast-forward, previous/next or
        // repeat buttons in a custom controller layout do nothing here, unlike in the library.
        if (controller != null) {
            controller.setVisibility(GONE);
            View play = controller.findViewById(R.id.exo_play);
            if (play != null) {
                play.setOnClickListener(componentListener);
            }
            View pause = controller.findViewById(R.id.exo_pause);
            if (pause != null) {
                pause.setOnClickListener(componentListener);
            }
        }
        updateAll();
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (shutterView != null) {
            shutterView.setVisibility(VISIBLE);
        }
        if (player != null) {
            player.addListener(componentListener);
        }
        updateAll();
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher != null ? controlDispatcher : new DefaultControlDispatcher();
    }

    public int getControllerShowTimeoutMs() {
        return controllerShowTimeoutMs;
    }

    /** ms before a shown controller hides itself; 0 or less: it stays until hideController(). */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
        if (isControllerVisible()) {
            scheduleHide();
        }
    }

    public void showController() {
        if (!useController || controller == null) {
            return;
        }
        controller.setVisibility(VISIBLE);
        updateAll();
        scheduleHide();
    }

    public void hideController() {
        if (controller != null) {
            controller.setVisibility(GONE);
        }
        removeCallbacks(hideAction);
    }

    public boolean isControllerVisible() {
        return controller != null && controller.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!useController || controller == null || player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (isControllerVisible()) {
            hideController();
        } else {
            showController();
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (isControllerVisible()) {
            scheduleHide();
        }
        updateAll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        removeCallbacks(hideAction);
        removeCallbacks(updateProgressAction);
    }

    private void scheduleHide() {
        removeCallbacks(hideAction);
        if (controllerShowTimeoutMs > 0 && attached) {
            postDelayed(hideAction, controllerShowTimeoutMs);
        }
    }

    private boolean isPlaying() {
        return player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED;
    }

    private void updateAll() {
        updateShutter();
        updatePlayPause();
        updateProgress();
    }

    private void updateShutter() {
        if (shutterView != null && player != null && player.getPlaybackState() == Player.STATE_READY) {
            shutterView.setVisibility(INVISIBLE);
        }
    }

    private void updatePlayPause() {
        if (controller == null) {
            return;
        }
        boolean playing = isPlaying();
        View play = controller.findViewById(R.id.exo_play);
        if (play != null) {
            play.setVisibility(playing ? GONE : VISIBLE);
        }
        View pause = controller.findViewById(R.id.exo_pause);
        if (pause != null) {
            pause.setVisibility(playing ? VISIBLE : GONE);
        }
    }

    private void updateProgress() {
        removeCallbacks(updateProgressAction);
        if (controller == null) {
            return;
        }
        long position = player != null ? player.getCurrentPosition() : 0;
        long duration = player != null ? player.getDuration() : C.TIME_UNSET;
        TextView positionView = controller.findViewById(R.id.exo_position);
        if (positionView != null) {
            positionView.setText(formatTime(position));
        }
        TextView durationView = controller.findViewById(R.id.exo_duration);
        if (durationView != null) {
            durationView.setText(formatTime(duration));
        }
        View progress = controller.findViewById(R.id.exo_progress);
        if (progress instanceof DefaultTimeBar) {
            DefaultTimeBar timeBar = (DefaultTimeBar) progress;
            timeBar.setDuration(duration == C.TIME_UNSET ? 0 : duration);
            timeBar.setPosition(position);
            // The buffered part is set to the played position, so it never shows ahead of the
            // scrubber; the library passes the player's buffered position instead.
            timeBar.setBufferedPosition(position);
        }
        if (attached && isPlaying()) {
            postDelayed(updateProgressAction, PROGRESS_UPDATE_MS);
        }
    }

    /** "mm:ss", or "h:mm:ss" from an hour on, as ExoPlayer's Util.getStringForTime. */
    private static String formatTime(long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private final class ComponentListener implements Player.EventListener, OnClickListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // State changes only refresh the views and never show the controller. The library's
            // PlayerView shows it on its own (controller_auto_show) when playback is idle, ended
            // or paused.
            updateAll();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateProgress();
        }

        @Override
        public void onClick(View view) {
            if (player == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.exo_play) {
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), 0);
                }
                controlDispatcher.dispatchSetPlayWhenReady(player, true);
            } else if (id == R.id.exo_pause) {
                controlDispatcher.dispatchSetPlayWhenReady(player, false);
            }
            scheduleHide();
        }
    }
}
