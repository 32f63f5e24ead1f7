/*
 * Drives MainActivity under Robolectric and checks, through the step checkboxes of the kick and
 * snare, how DrumTrack plays, rotates, clears, saves and rebuilds steps and how it weights and
 * randomly fills them. Steps are set with check and read back with pattern as a space-separated
 * 0/1 string.
 */
package com.minevan.drumsengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeatViewTest
{
    MainActivity activity;
    DrumTrack kick;
    DrumTrack snare;

    @Before
    public void start()
    {
        // setup runs onCreate, so the tracks exist, and kit order makes track 0 the kick and track
        // 1 the snare.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        kick = activity.tracks.get(0);
        snare = activity.tracks.get(1);
    }

    //Checks the given steps and leaves the others off
    void check(DrumTrack track, int... on)
    {
        // Clearing first keeps hits from earlier calls out of the result, and setChecked sets
        // active through the listener without a click, so nothing plays.
        track.clearSteps();
        for(int i : on)
        {
            track.steps.get(i).checkBox.setChecked(true);
        }
    }

    String pattern(DrumTrack track)
    {
        // buildPattern runs before the read so that pattern matches the current steps.
        track.buildPattern();
        return track.pattern;
    }

    @Test
    public void tappedStepPlays()
    {
        ShadowSoundPool pool = Shadows.shadowOf(activity.soundPool);
        activity.masterVolume = 0.5f;
        kick.volume = 80;

        // performClick toggles the box before the click listener runs, so the step is already
        // active when it plays; 0.4 is volume 80/100 times masterVolume 0.5, on d35.
        kick.steps.get(2).checkBox.performClick();
        assertTrue(kick.steps.get(2).active);
        List<ShadowSoundPool.Playback> plays = pool.getResourcePlaybacks(R.raw.d35);
        assertEquals(1, plays.size());
        assertEquals(0.4f, plays.get(0).leftVolume, 0.0001f);
        assertEquals(0.4f, plays.get(0).rightVolume, 0.0001f);
        assertEquals(1, plays.get(0).priority);

        //Tapped off: nothing more plays
        kick.steps.get(2).checkBox.performClick();
        assertFalse(kick.steps.get(2).active);
        // An inactive step is expected to return -1 and add no playback.
        assertEquals(-1, kick.playSound(2,1));
        assertEquals(1, pool.getResourcePlaybacks(R.raw.d35).size());
    }

    @Test
    public void rotationMovesThePatternAndWraps()
    {
        check(snare, 0, 15);
        // Steps 0 and 15 move to 1 and 0, the last wrapping to the front, and two left shifts then
        // leave them at 14 and 15.
        snare.rotateRight();
        assertEquals("1 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0", pattern(snare));
        snare.rotateLeft();
        snare.rotateLeft();
        assertEquals("0 0 0 0 0 0 0 0 0 0 0 0 0 0 1 1", pattern(snare));
    }

    @Test
    public void clearLeavesNoStepOn()
    {
        check(snare, 1, 4, 9);
        snare.clearSteps();
        assertEquals("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0", pattern(snare));
    }

    @Test
    public void patternSavesLoadsAndRebuilds()
    {
        check(kick, 0, 2, 4, 6, 8, 10, 12, 14);
        assertEquals("1 0 1 0 1 0 1 0 1 0 1 0 1 0 1 0", pattern(kick));

        kick.clearSteps();
        // clearSteps leaves the saved string alone, so loadPattern brings the eight hits back.
        kick.loadPattern();
        assertEquals("1 0 1 0 1 0 1 0 1 0 1 0 1 0 1 0", pattern(kick));

        kick.pattern = "0 1 1 0";
        // A four-value string is expected to resize the track to four steps.
        kick.rebuildSteps();
        assertEquals(4, kick.stepCount);
        assertEquals(4, kick.steps.size());
        assertEquals("0 1 1 0", pattern(kick));
    }

    @Test
    public void weightsAndFillFollowTheBar()
    {
        snare.updatePattern();
        // With four steps a beat, the first step of each beat gets velocity 4 and the third gets
        // 2.
        assertEquals("4 4 4 4 0 0 0 0 2 2 2 2 0 0 0 0 ", snare.levelText);
        assertEquals("4 0 2 0 4 0 2 0 4 0 2 0 4 0 2 0 ", snare.velocityText);

        //The snare never falls on a strong or middle level
        for(int n=0; n<20; n++)
        {
            snare.fillRange(0, 15);
            for(BeatView step : snare.steps)
            {
                assertTrue(step.levelWeight==0 || !step.active);
            }
        }

        //Over two bars the second repeats the first
        kick.pattern = "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0";
        kick.rebuildSteps();
        kick.updatePattern();
        boolean anyHit = false;
        // anyHit over three fills keeps a fill that always stays empty from passing the copy
        // check.
        for(int n=0; n<3; n++)
        {
            kick.fillRange(0, 31);
            anyHit |= pattern(kick).contains("1");
            for(int i=16; i<32; i++)
            {
                assertEquals(kick.steps.get(i-16).active, kick.steps.get(i).active);
            }
        }
        assertTrue(anyHit);
    }

    @Test
    public void weightsInOddBarsMarkEachBarStart()
    {
        activity.beatsPerBar = 3;
        // Three beats of four steps put the next bar start at step 12, which gets level 4 again.
        snare.updatePattern();
        assertEquals("4 4 4 4 0 0 0 0 0 0 0 0 4 4 4 4 ", snare.levelText);
    }

    @Test
    public void randomizeGroupStaysInItsRange()
    {
        DrumTrack hats = activity.tracks.get(3);
        check(hats, 0, 13);
        hats.randomizeGroup(4, 11);
        // Each step takes two characters, so characters 0-7 are steps 0-3, 24 onward are steps
        // 12-15 and 8-23 are steps 4-11.
        assertEquals("1 0 0 0", pattern(hats).substring(0, 7));
        assertEquals("0 1 0 0", pattern(hats).substring(24));
        assertTrue(pattern(hats).substring(8, 23).contains("1"));
    }
}
