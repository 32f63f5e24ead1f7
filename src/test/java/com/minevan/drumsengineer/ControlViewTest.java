/*
 * Checks that each tap on the kick header previews d35 once, at a volume that depends on the
 * engine useSoundPool selects.
 */
package com.minevan.drumsengineer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlViewTest
{
    @Test
    public void tappingTheHeaderPreviewsTheSound()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowSoundPool pool = Shadows.shadowOf(activity.soundPool);
        activity.previewVolume = 50;
        activity.masterVolume = 0.5f;

        //Through SoundPool at previewVolume/100 x masterVolume
        activity.tracks.get(0).header.performClick();
        List<ShadowSoundPool.Playback> plays = pool.getResourcePlaybacks(R.raw.d35);
        assertEquals(1, plays.size());
        // 0.25 is previewVolume 50/100 times masterVolume 0.5.
        assertEquals(0.25f, plays.get(0).leftVolume, 0.0001f);
        assertEquals(0.25f, plays.get(0).rightVolume, 0.0001f);

        //Through the synth, which takes the track's gain, not previewVolume
        pool.clearPlayed();
        // The clearPlayed call above empties the record, so this tap's playback is the only one
        // counted.
        activity.useSoundPool = false;
        activity.tracks.get(0).header.performClick();
        plays = pool.getResourcePlaybacks(R.raw.d35);
        assertEquals(1, plays.size());
        // With pan 0, Synth.playNote gives both sides the slot gain, so 0.5 means a gain of 1
        // times masterVolume 0.5.
        assertEquals(0.5f, plays.get(0).leftVolume, 0.0001f);
        assertEquals(0.5f, plays.get(0).rightVolume, 0.0001f);
    }
}
