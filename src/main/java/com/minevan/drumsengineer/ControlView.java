package com.minevan.drumsengineer;

import android.view.View;
import android.widget.TextView;

public class ControlView extends TextView
{
    //Position of the track and the track this header belongs to
    int index;
    DrumTrack track;


    //Init for this class
    public ControlView(MainActivity activity, int index, DrumTrack track)
    {
        super(activity);
        this.index = index;
        this.track = track;
        setText(track.sampleLabel);

        //A tap previews the sound of the track
        setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                track.playCurrent();
            }
        });
    }
}
