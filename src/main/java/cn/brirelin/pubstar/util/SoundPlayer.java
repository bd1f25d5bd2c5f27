/*
 * Plays short sound effects from one shared SoundPool that is built the first time it is needed.
 * loadSounds must run before the play methods: until then the sample ids stay 0 and playback is
 * skipped. Each play also checks the sound-effect setting through AppActions.
 */
package cn.brirelin.pubstar.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import cn.lanlelin.quicklibrary.custom.app.AppGlobals;
import cn.brirelin.pubstar.R;

public class SoundPlayer {

    private static volatile SoundPlayer instance;
    private SoundPool soundPool;
    private int btnClickSoundId;
    private int congratulationSoundId;
    private int drawSoundId;

    private SoundPlayer() {

    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public void loadSounds() {
        // SoundPool.load returns a sample id straight away but loads in the background, so a play
        // issued right after this call may be silent.
        btnClickSoundId = getSoundPool().load(AppGlobals.getAppContext(), R.raw.btn_click, 1);
        drawSoundId = getSoundPool().load(AppGlobals.getAppContext(), R.raw.draw, 1);
        congratulationSoundId = getSoundPool().load(AppGlobals.getAppContext(), R.raw.congratulation_get, 1);
    }

    public void playBtnClick() {
        if (!AppActions.isSoundEffectEnabled()) {
            return;
        }
        if (btnClickSoundId == 0) {
            return;
        }
        // Both channels play at full volume with priority 11. A loop value of 0 plays the sound
        // once, and a rate of 1 is normal speed.
        getSoundPool().play(btnClickSoundId, 1f, 1f, 11, 0, 1);
    }

    public void playCongratulation() {
        if (!AppActions.isSoundEffectEnabled()) {
            return;
        }
        if (congratulationSoundId == 0) {
            return;
        }
        getSoundPool().play(congratulationSoundId, 1f, 1f, 11, 0, 1);
    }


    private SoundPool getSoundPool() {
        if (soundPool == null) {
            // API 21 and above use the builder with media attributes, and older versions use the
            // legacy constructor. Both allow up to 10 streams at once.
            if (Build.VERSION.SDK_INT >= 21) {

                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                // 多个音频同时播放
                soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(audioAttributes).build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            // The listener does nothing, so load success or failure is not recorded and the play
            // methods only check for a non-zero id.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // 调用时机：音频加载完成，状态： 失败，成功。
                }
            });
        }
        return soundPool;
    }
}
