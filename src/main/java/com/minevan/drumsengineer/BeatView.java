package com.minevan.drumsengineer;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class BeatView extends LinearLayout
{
    //Position of this step in its track
    int index;
    //Whether this step hits; kept in step with the checkbox
    boolean active = false;
    //Level and velocity weights of this step, set by updatePattern
    int levelWeight = 0;
    int velocityWeight = 0;
    //Length of this step; -1 means it has none
    int scale = -1;
    int swingLevel = 0;
    int swingPeak = 0;

    CheckBox checkBox;
    DrumTrack track;


    //Init for this class
    public BeatView(Context context, int index, DrumTrack track)
    {
        super(context);
        this.index = index;
        this.track = track;

        checkBox = new CheckBox(context);
        addView(checkBox);

        //Any change of the checkbox, by a tap or by setChecked, sets active to match
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                active = isChecked;
            }
        });

        //A tap that turns the step on plays it
        checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(track.activity.useSoundPool)
                {
                    track.playSound(index,1);
                }
                else
                {
                    track.playStep(index);
                }
            }
        });
    }


    //Shows the state of this step in its checkbox
    void updateAppearance()
    {
        checkBox.setChecked(active);
    }
}
