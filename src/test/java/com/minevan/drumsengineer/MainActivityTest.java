/*
 * Starts MainActivity under Robolectric and checks that onCreate builds one track per kit piece,
 * each with a labelled header and a row of steps, and loads its raw sounds.
 */
package com.minevan.drumsengineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void startShowsNineTracksWithTheirSounds()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(9, activity.tracks.size());
        assertEquals(9, activity.headerLayout.getChildCount());
        assertEquals(9, activity.stepsLayout.getChildCount());
        // 44 of the 47 names d35 to d81 are found, because onCreate skips names that have no raw
        // resource.
        assertEquals(44, activity.soundIds.size());
        for(int i=0; i<9; i++)
        {
            DrumTrack track = activity.tracks.get(i);
            // Each header row is a LinearLayout whose first child is the track header.
            assertEquals(track.header, ((LinearLayout)activity.headerLayout.getChildAt(i)).getChildAt(0));
            assertEquals(MainActivity.kit[i], track.header.getText().toString());
            assertEquals(16, ((LinearLayout)activity.stepsLayout.getChildAt(i)).getChildCount());
            assertTrue(activity.soundIds.get(track.soundKey) > 0);
        }
    }
}
