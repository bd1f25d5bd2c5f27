/*
 * Plays a looping background track from a raw resource and keeps it in step with Android audio
 * focus. Binding or starting the service calls startPlayback, which asks for focus and then starts
 * the player. Sticky BgmEvent messages on EventBus later play, pause or stop it. Each start, pause
 * and stop mirrors its state into AppDataManager.bgmPlaying. A focus loss pauses the music and
 * sets pausedForFocusLoss, and a later focus gain resumes playback only when that flag is still
 * set.
 */
package cn.brirelin.pubstar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.lanlelin.quicklibrary.util2.Logger;
import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.event.BaseEvent;
import cn.brirelin.pubstar.data.event.BgmEvent;
import cn.brirelin.pubstar.util.AppActions;
import cn.brirelin.pubstar.util.AppDataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 背景音乐服务
 */
public class BgmService extends Service implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "BgmService";
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    /**
     * True while focus is held, so startPlayback can start the player directly instead of asking
     * for focus again.
     */
    private boolean hasAudioFocus;
    // Set when a focus loss paused the music, so that regaining focus resumes it.
    private boolean pausedForFocusLoss;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG, "BGmService>>>onCreate()");
        // Because the subscriber below is sticky, registering here delivers the last posted sticky
        // event at once, before any bind or start call.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.log(TAG, "BGmService>>>onBind()");
        // Binding also starts playback; the returned plain Binder offers no methods of its own.
        startPlayback();
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(TAG, "BGmService>>>onStartCommand()");
        startPlayback();
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Receives every BaseEvent on the main thread and ignores all but BgmEvent. The type string
     * picks the action, and unknown types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        if (!(event instanceof BgmEvent)) return;
        Logger.log(TAG, "BGmService>>>onMessageEvent()>>>type = " + event.getType());
        switch (event.getType()) {
            case "play":
                if (!AppActions.isSoundEffectEnabled()) return;
                startPlayback();
                break;
            case "pause":
                // An explicit pause clears the focus flag first, so a later focus gain does not
                // restart music that was paused on request.
                pausedForFocusLoss = false;
                if (getMediaPlayer().isPlaying()) {
                    getMediaPlayer().pause();
                    AppDataManager.bgmPlaying = false;
                }
                break;
            case "stop":
                if (getMediaPlayer().isPlaying()) {
                    // The player is released and the field cleared, so the next getMediaPlayer
                    // call builds a new player from the resource.
                    getMediaPlayer().stop();
                    AppDataManager.bgmPlaying = false;
                    getMediaPlayer().release();
                    mediaPlayer = null;
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        Logger.log(TAG, "BGmService>>>onDestroy()");
        // Unregistering first keeps events from reaching a player that is about to be released.
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioManager != null) {
            // Hands focus back to the system; the result is only logged.
            int result = audioManager.abandonAudioFocus(this);
            Logger.log(TAG, "abandonAudioFocus result = " + result);
        }
        AppDataManager.bgmPlaying = false;
        super.onDestroy();
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // Nothing plays while the sound setting is off, whatever the focus state.
        if (!AppActions.isSoundEffectEnabled()) return;
        // With focus already held, only a player that is not running is started, so repeated calls
        // do not restart the track.
        if (hasAudioFocus) {
            if (!getMediaPlayer().isPlaying()) {
                getMediaPlayer().start();
                AppDataManager.bgmPlaying = true;
            }
            return;
        }
        // Asks for lasting focus on the music stream. A GRANTED result sets hasAudioFocus and
        // starts the player. A denied result leaves it false, so the next call asks again.
        int result = getAudioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        Logger.log(TAG, "requestAudioFocus result = " + result);
        if (!hasAudioFocus) return;
        getMediaPlayer().start();
        AppDataManager.bgmPlaying = true;
    }

    /**
     * Fetches the system audio service once and reuses it. onDestroy reads the field directly, so
     * it abandons focus only if the service was ever fetched.
     */
    public AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * 获取播放器对象
     *
     * @return MediaPlayer
     */
    private MediaPlayer getMediaPlayer() {
        // Builds the player lazily from R.raw.primary_bgm with looping on, so the track repeats.
        // If create throws, an empty MediaPlayer takes its place.
        if (mediaPlayer == null) {
            try {
                mediaPlayer = MediaPlayer.create(AppGlobals.getAppContext(), R.raw.primary_bgm);
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setLooping(true);
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }


    /**
     * Reads the field instead of calling getMediaPlayer, so a focus change never creates a player
     * just to pause it. The flag is set only when something was actually playing.
     */
    private void pauseForFocusLoss() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            AppDataManager.bgmPlaying = false;
            pausedForFocusLoss = true;
        }
    }

    /**
     * 音频焦点改变回调
     *
     * @param focusChange 焦点状态
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Regaining focus resumes only music that a focus loss had paused.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.log(TAG, "gain");
                hasAudioFocus = true;
                if (pausedForFocusLoss) {
                    pausedForFocusLoss = false;
                    startPlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Logger.log(TAG, "loss");
                hasAudioFocus = false;
                pauseForFocusLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger.log(TAG, "loss_transient");
                hasAudioFocus = false;
                pauseForFocusLoss();
                break;
            // A duckable loss is handled like the other losses: the music pauses rather than
            // playing quieter.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Logger.log(TAG, "loss_transient_can_duck");
                hasAudioFocus = false;
                pauseForFocusLoss();
                break;
            // Any other value is logged and counted as lost focus, without pausing.
            default:
                Logger.log(TAG, "focusChange = " + focusChange);
                hasAudioFocus = false;
                break;
        }
    }


}
