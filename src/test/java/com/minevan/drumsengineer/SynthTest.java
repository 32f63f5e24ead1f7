/*
 * Checks that a track's pan and volume reach the Synth and that playStep sounds only active steps,
 * reading left and right volumes from the SoundPool shadow.
 */
package com.minevan.drumsengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SynthTest
{
    @Test
    public void panAndGainReachTheSynthAndActiveStepsPlay()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowSoundPool pool = Shadows.shadowOf(activity.soundPool);
        activity.useSoundPool = false;
        DrumTrack snare = activity.tracks.get(1);
        snare.panAngle = 90;
        snare.volume = 50;
        // Both apply calls are needed so that the new panAngle and volume reach the synth before
        // anything plays.
        snare.applyPan();
        snare.applyGain();

        //Full right: nothing on the left
        snare.steps.get(0).checkBox.setChecked(true);
        // Right 0.5 and left 0 mean a gain of 0.5 and a pan of 1 in Synth.playNote, with
        // masterVolume left at 1.
        snare.playStep(0);
        List<ShadowSoundPool.Playback> plays = pool.getResourcePlaybacks(R.raw.d38);
        assertEquals(1, plays.size());
        assertEquals(0.0f, plays.get(0).leftVolume, 0.0001f);
        assertEquals(0.5f, plays.get(0).rightVolume, 0.0001f);

        //An inactive step plays nothing
        pool.clearPlayed();
        snare.playStep(1);
        assertTrue(pool.getResourcePlaybacks(R.raw.d38).isEmpty());

        //Half left lowers the right side only
        snare.panAngle = -45;
        snare.applyPan();
        snare.playStep(0);
        plays = pool.getResourcePlaybacks(R.raw.d38);
        assertEquals(0.5f, plays.get(0).leftVolume, 0.0001f);
        // Right 0.25 is gain 0.5 times (1 + pan), with pan -0.5, so -45 maps to half left.
        assertEquals(0.25f, plays.get(0).rightVolume, 0.0001f);
    }
}
