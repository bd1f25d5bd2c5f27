package cn.brirelin.pubstar.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.util.AppDataManager;
import cn.brirelin.pubstar.util.SoundPlayer;
import start.AppDriver;
import start.StandInRule;

/**
 * Music and sounds: with the backend's music switch off, Mine's music toggle turns the background
 * loop on, pauses and resumes it, as does another app's hold on the audio focus; while it is on,
 * taps play the click sound.
 */
@RunWith(RobolectricTestRunner.class)
public class BgmServiceTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void mineMusicTogglePlaysPausesAndResumesTheLoopAndTapsClick() {
        AppDriver d = AppDriver.launchToHome();
        d.tap("Me");
        assertFalse(d.find("iv_music").isSelected());

        d.tap("iv_music");
        assertTrue(d.find("iv_music").isSelected());
        assertTrue(AppDataManager.bgmPlaying);

        d.tap("iv_music");
        assertFalse(AppDataManager.bgmPlaying);
        d.tap("iv_music");
        assertTrue(AppDataManager.bgmPlaying);

        // another app takes the audio focus for a while (a call), then hands it back
        AudioManager audio = (AudioManager) d.app().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(AppDataManager.bgmPlaying);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(AppDataManager.bgmPlaying);

        SoundPool pool = ReflectionHelpers.getField(SoundPlayer.getInstance(), "soundPool");
        shadowOf(pool).clearPlayed();
        d.tap("tv_sign_in");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.btn_click));
    }
}
