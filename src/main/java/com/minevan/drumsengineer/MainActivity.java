package com.minevan.drumsengineer;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity
{
    //Below this SDK version a track stops its last stream before playing again
    static int stopSdkLimit = Build.VERSION_CODES.LOLLIPOP;

    //Sounds: a key such as "d35" to its SoundPool id
    SoundPool soundPool;
    HashMap<String,Integer> soundIds = new HashMap<String,Integer>();

    //Volumes and the sound engine in use
    float masterVolume = 1.0f;
    int previewVolume = 100;
    boolean useSoundPool = true;
    Synth synth;

    //Time signature and grid
    int stepsPerBar = 16;
    int beatsPerBar = 4;
    int beatUnit = 4;

    //Rows of the steps and of the track headers
    LinearLayout stepsLayout;
    LinearLayout headerLayout;

    //The tracks of the kit
    ArrayList<DrumTrack> tracks = new ArrayList<DrumTrack>();

    //The kit pieces, one track each
    static final String[] kit = {"kick", "snare", "openhats", "closedhats", "floortom", "tom1", "tom2", "crash", "ride"};


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        stepsLayout = findViewById(R.id.stepsLayout);
        headerLayout = findViewById(R.id.headerLayout);

        //Load every raw sound dNN of the app
        soundPool = new SoundPool.Builder().setMaxStreams(kit.length).build();
        for(int n=35; n<=81; n++)
        {
            int resId = getResources().getIdentifier("d"+n, "raw", getPackageName());
            if(resId!=0)
            {
                soundIds.put("d"+n, soundPool.load(this, resId, 1));
            }
        }

        synth = new Synth(this);

        //Make the tracks and show them
        for(int i=0; i<kit.length; i++)
        {
            DrumTrack track = new DrumTrack(this, i, kit[i], kit[i], stepsPerBar, 100, 0);
            tracks.add(track);
            track.addToViews();
        }
    }
}
