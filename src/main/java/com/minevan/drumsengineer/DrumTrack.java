package com.minevan.drumsengineer;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;

public class DrumTrack
{
    //Instrument type, e.g. kick
    String instrument = "";
    //Volume of the instrument - from 0 to 100.
    int volume = 100;
    String sampleLabel = "";
    //Number of steps this instrument will be played for
    int stepCount = 16;
    //Step views of this instrument
    ArrayList<BeatView> steps = new ArrayList<BeatView>();

    String soundKey = "";
    String tag = "";


    MainActivity activity;
    ControlView header;
    Context context;
    /**
     * soundId holds the SoundPool sound id looked up from soundKey. lastStreamId holds the stream
     * returned by play and stays -1 until the first play.
     */
    int soundId = 0;
    int lastStreamId = -1;
    /**
     * The synth slot is the note number minus 35, so "d35" gives 0 and "d81" gives 46.
     */
    int soundIndex = 0;
    int panAngle = 0;


    /////////////////////////////////////////////////////////////
    //this function plays a given sound with this Drum's settings
    //works only if the step at index is active
    /////////////////////////////////////////////////////////////

    int playSound(int i,int priority)
    {
        // Returns the new stream id, or -1 when the step is inactive or anything throws, such as
        // an index out of range or a soundKey missing from soundIds. priority is passed as the
        // SoundPool priority. Both channels get volume/100 times masterVolume, so volume 80 with
        // masterVolume 0.5 plays at 0.4.
        try
        {
            //Run only if this step is active
            if(steps.get(i).active)
            {
                //Try to stop the last instance of this sound
                try
                {
                    // The previous stream of this track is stopped only on SDK versions below
                    // MainActivity.stopSdkLimit; otherwise it is left playing.
                    if(Build.VERSION.SDK_INT<MainActivity.stopSdkLimit)
                    {
                        activity.soundPool.stop(lastStreamId);
                    }
                }
                catch(Exception ex){;}


                //Find the SoundPool id of this sound
                soundId=activity.soundIds.get(soundKey);

                //Start the sound and record the stream id for future reference
                lastStreamId=activity.soundPool.play(soundId,volume/100.0f*activity.masterVolume,volume/100.0f*activity.masterVolume,priority,0,1.0f);
                return lastStreamId;
            }
        }
        catch(Exception ex){;}
        return -1;
    }


    //Resolves the key and note number of the instrument's sound
    void resolveSound()
    {
        //resolve the notation and return the key that
        //stands for the sound in our app
        String notation;

        // Each instrument maps to a "d" plus note key; floortom and tom3 share d41 and so share
        // one sound. An unknown instrument keeps the current soundKey, which must already be "d"
        // plus a number, or the parse below throws out of resolveSound and the constructor.
        if(instrument.equals("kick"))
        {
            notation="d35";
        }
        else if(instrument.equals("snare"))
        {
            notation="d38";
        }
        else if(instrument.equals("openhats"))
        {
            notation="d46";
        }
        else if(instrument.equals("closedhats"))
        {
            notation="d42";
        }
        else if(instrument.equals("floortom"))
        {
            notation="d41";
        }
        else if(instrument.equals("tom1"))
        {
            notation="d48";
        }
        else if(instrument.equals("tom2"))
        {
            notation="d50";
        }
        else if(instrument.equals("crash"))
        {
            notation="d49";
        }
        else if(instrument.equals("ride"))
        {
            notation="d51";
        }
        else if(instrument.equals("sidestick"))
        {
            notation="d37";
        }
        else if(instrument.equals("handclap"))
        {
            notation="d39";
        }
        else if(instrument.equals("pedalhihat"))
        {
            notation="d44";
        }
        else if(instrument.equals("tom3"))
        {
            notation="d41";
        }
        else if(instrument.equals("tom4"))
        {
            notation="d43";
        }
        else if(instrument.equals("tom5"))
        {
            notation="d45";
        }
        else if(instrument.equals("tom6"))
        {
            notation="d47";
        }
        else if(instrument.equals("ridebell"))
        {
            notation="d53";
        }
        else if(instrument.equals("chinesecymbal"))
        {
            notation="d52";
        }
        else if(instrument.equals("tambourine"))
        {
            notation="d54";
        }
        else if(instrument.equals("cowbell"))
        {
            notation="d56";
        }
        else if(instrument.equals("vibraslap"))
        {
            notation="d58";
        }
        else if(instrument.equals("crash2"))
        {
            notation="d57";
        }
        else if(instrument.equals("ride2"))
        {
            notation="d59";
        }
        else if(instrument.equals("hibongo"))
        {
            notation="d60";
        }
        else if(instrument.equals("lowbongo"))
        {
            notation="d61";
        }
        else if(instrument.equals("mutehiconga"))
        {
            notation="d62";
        }
        else if(instrument.equals("openhiconga"))
        {
            notation="d63";
        }
        else if(instrument.equals("lowconga"))
        {
            notation="d64";
        }
        else if(instrument.equals("hightimbale"))
        {
            notation="d65";
        }
        else if(instrument.equals("lowtimbale"))
        {
            notation="d66";
        }
        else if(instrument.equals("highagogo"))
        {
            notation="d67";
        }
        else if(instrument.equals("lowagogo"))
        {
            notation="d68";
        }
        else if(instrument.equals("cabasa"))
        {
            notation="d69";
        }
        else if(instrument.equals("maracas"))
        {
            notation="d70";
        }
        else if(instrument.equals("shortwhistle"))
        {
            notation="d71";
        }
        else if(instrument.equals("longwhistle"))
        {
            notation="d72";
        }
        else if(instrument.equals("shortguiro"))
        {
            notation="d73";
        }
        else if(instrument.equals("longguiro"))
        {
            notation="d74";
        }
        else if(instrument.equals("claves"))
        {
            notation="d75";
        }
        else if(instrument.equals("highwoodblock"))
        {
            notation="d76";
        }
        else if(instrument.equals("lowwoodblock"))
        {
            notation="d77";
        }
        else if(instrument.equals("mutecuica"))
        {
            notation="d78";
        }
        else if(instrument.equals("opencuica"))
        {
            notation="d79";
        }
        else if(instrument.equals("mutetriangle"))
        {
            notation="d80";
        }
        else if(instrument.equals("opentriangle"))
        {
            notation="d81";
        }
        else//keep the current key
        {
            notation=soundKey;
        }

        //Key==Notation in this implementation
        soundKey=notation;
        // Stripping "d" leaves the note number: "d42" gives midiNote 42 and soundIndex 7. The
        // offset of 35 puts kick in slot 0.
        midiNote = Integer.parseInt(soundKey.replace("d",""));
        soundIndex = midiNote-35;
    }


    //Init for this class
    public DrumTrack(Context context, final int index, String instrument, String soundLabel, int stepCount, int volume, int panAngle)
    {
        // Fields declared further down, such as the chance and tier defaults, are initialised
        // before this body runs. So assignProbabilities and assignTiers start from those defaults.
        this.context = context;
        this.instrument = instrument;
        this.sampleLabel = soundLabel;

        this.volume = volume;
        this.panAngle = panAngle;
        this.stepCount = stepCount;

        // activity must be set before ControlView receives it and before assignProbabilities reads
        // activity.stepsPerBar. The cast fails unless the context is a MainActivity.
        activity = (MainActivity)this.context;
        //Initialize the header
        header = new ControlView(activity,index,this);

        //Resolve the name of the sound in SoundPool to the program key
        resolveSound();

        //Initialize steps
        steps = new ArrayList<BeatView>();

        //Create step check boxes with the number of steps for this instrument
        for(int i=0; i<stepCount; i++)
        {
            BeatView cb = new BeatView(this.context,i,this);
            steps.add(cb);
        }

        //Assign default probabilities for this sound
        assignProbabilities();

        //Resolve the required velocity and level tiers for this sound
        assignTiers();

    }


    //Applies the pan of this sound to the synth
    void applyPan()
    {
        try
        {
            // Pan and gain go only to the synth. With SoundPool, volume is applied in each play
            // call instead.
            if(!activity.useSoundPool)
            {
                // A panAngle of 45 gives 0.5, and -90 gives -1.0.
                activity.synth.setPan(soundIndex,panAngle / 90.0f);
            }
        }
        catch(Exception ex){;}
    }


    //Applies the volume of this sound to the synth
    void applyGain()
    {
        try
        {
            if(!activity.useSoundPool)
            {
                // A volume of 75 gives a gain of 0.75.
                activity.synth.setGain(soundIndex,volume / 100.0f);
            }
        }
        catch(Exception ex){;}
    }


    //Plays this sound on the synth if the step at index is active
    void playStep(int index)
    {
        try
        {
            if(steps.get(index).active)
            {
                activity.synth.stopNote(soundIndex);
                activity.synth.playNote(soundIndex);
            }
        }
        catch(Exception ex){;}
    }


    //--------------
    // Probabilities
    //--------------

    //Probabilities variables
    int groupOffset = 0;
    int groupSize = 1;
    int groupStart = 0;
    int groupStep = 1;
    int hitLimit = 10;
    int holdSteps = 30;
    int rollSteps = 10;
    int percentLimit = 100;
    int holdLimit = 30;
    int rollLimit = 10;

    //Computes probability variables for this instrument
    void computeProbabilities()
    {
        try
        {
            // Integer division with stepsPerBar 16 gives halfBar 8 and a default groupSize
            // of 4. The closedhats, crash and ride size becomes 2, and the tom offset 2.
            int halfBar = activity.stepsPerBar/2;

            //These will be the defaults
            groupOffset = 0;
            groupSize = activity.stepsPerBar/4;
            groupStart = 0;
            groupStep = 1;
            hitLimit = 10;
            percentLimit = 100;

            //Define for kick...
            if(instrument.equals("kick"))
            {
                groupOffset = 0;
                groupSize = halfBar;
                groupStart = 0;
                groupStep = 1;
                hitLimit = 100;
                percentLimit = 100;
            }

            //Define for snare
            if(instrument.equals("snare"))
            {
                // With stepsPerBar below 4 the quarter is 0, so the snare offset is forced to 1
                // and is never 0.
                groupOffset = activity.stepsPerBar/4;
                if(groupOffset==0)
                {
                    groupOffset = 1;
                }
                groupSize = halfBar;
                groupStart = 0;
                groupStep = 1;
                hitLimit = 100;
                percentLimit = 100;
            }

            //Define for hats
            if(instrument.equals("closedhats"))
            {
                groupSize = activity.stepsPerBar/8;
                groupOffset = 0;
                groupStep = 1;
                groupStart = 0;
                hitLimit = 100;
                percentLimit = 100;
            }

            //Define for crash
            if(instrument.equals("crash"))
            {
                groupSize = activity.stepsPerBar/8;
                groupOffset = 0;
                groupStep = 1;
                groupStart = 0;
                hitLimit = 10;
                percentLimit = 50;
            }

            //Define for ride
            if(instrument.equals("ride"))
            {
                groupSize = activity.stepsPerBar/8;
                groupOffset = 0;
                groupStep = 1;
                groupStart = 0;
                hitLimit = 10;
                percentLimit = 50;
            }

            // startsWith matches tom1 to tom6 but not floortom.
            if(instrument.startsWith("tom"))
            {
                groupSize = activity.stepsPerBar/4;
                groupOffset = activity.stepsPerBar/8;
                groupStep = 1;
                groupStart = 0;
                hitLimit = 10;
                percentLimit = 100;
            }

            // These clamps keep groupStep usable as a modulus and groupSize at least 2. With
            // stepsPerBar 8, the hat size of 1 becomes 2.
            if(groupStep<1)
            {
                groupStep = 1;
            }

            if(groupSize<2)
            {
                groupSize = 2;
            }
        }
        catch(Exception ex)
        {
            // Any exception leaves these fallback values; hitLimit and percentLimit keep whatever
            // the try had already set.
            groupOffset = 0;
            groupSize = 2;
            groupStart = 0;
            groupStep = 1;
        }
    }

    //Clears steps at fixed steps in the given interval
    void clearRandomSteps(int startRange,int endRange,int groupOffset,int groupStep,int percentLimit)
    {
        // Candidates are steps whose index lies in startRange..endRange inclusive and whose index
        // plus groupOffset is a multiple of groupStep. A candidate is cleared when a draw in
        // 0..100 is at most percentLimit, so 15 clears 16 in 101 and 100 clears all. A groupStep
        // of 0 throws on the modulus, and the catch ends the pass. Only the checkbox is changed
        // here.
        try
        {
            for(BeatView bv : steps)
            {
                if((bv.index>=startRange)&&(bv.index<=endRange))
                {
                    if((bv.index+groupOffset)%groupStep==0)
                    {
                        int r = randomBetween(0,100);
                        if(r<=percentLimit)
                        {
                            //Clear the steps
                            bv.checkBox.setChecked(false);
                        }
                    }
                }
            }
        }
        catch(Exception ex){;}
    }



    //Sets steps at fixed steps in the given interval
    void setRandomSteps(int startRange,int endRange,int groupOffset,int groupStep,int percentLimit)
    {
        // Same selection as clearRandomSteps. A percentLimit of 50 sets 51 candidates in 101, and
        // 100 sets all.
        try
        {
            for(BeatView bv : steps)
            {
                if((bv.index>=startRange)&&(bv.index<=endRange))
                {
                    if((bv.index+groupOffset)%groupStep==0)
                    {
                        int r = randomBetween(0,100);
                        if(r<=percentLimit)
                        {
                            //Set the steps
                            bv.checkBox.setChecked(true);
                        }
                    }
                }
            }
        }
        catch(Exception ex){;}
    }


    //Randomize a group of steps (semi-random)
    void randomizeGroup(int startRange,int endRange)
    {
        // computeProbabilities must run first because it sets groupStep and percentLimit, which
        // are used next. The second pass clears about 16 in 101 of every step in the range. With
        // stepsPerBar 16, an unchecked crash step ends checked with 51/101 × 85/101, about 42%.
        try
        {

            //Compute probabilities for the given instrument - group offset, group size, group step, max hits, group percent chance
            computeProbabilities();

            //Sets the random group with the given limits for the instrument
            setRandomSteps(startRange, endRange, 0, groupStep, percentLimit);

            //Clear random steps from the group
            clearRandomSteps(startRange, endRange, 0, 1, 15);

        }
        catch(Exception ex){;}
    }


    //Fills the steps in the range randomly, by the level and velocity chances of each step
    void fillRange(int startRange,int endRange)
    {
        //If the range is longer than one bar, steps after the first bar copy
        //the step one bar earlier
        boolean forceLoopOne = (endRange-startRange)>activity.stepsPerBar;
        // position counts every step in the list, not only those in the range. The copy source is
        // the step one bar earlier in the list, and the test uses the absolute position, not
        // startRange. fillRange tests the range by b.index but copies by position, so the two must
        // match. With stepsPerBar 16 and range 0..31, steps 16..31 copy 0..15, which this pass has
        // already filled because the list is walked in order.
        int position=0;


        for(BeatView b : steps)
        {
            if((b.index>=startRange)&&(b.index<=endRange)) //In the range
            {
                // A chance c against a draw in 0..100 with "<" passes c times in 101. So 100 is
                // not quite certain and 0 never passes.
                int level = randomBetween(0,100);

                if ((forceLoopOne)&&(position>=activity.stepsPerBar))
                {
                    //Copy the step one bar earlier to the current step
                    b.checkBox.setChecked(steps.get(position - activity.stepsPerBar).checkBox.isChecked());
                    // Here the checkbox and active are set together, unlike the set, clear and
                    // rotate helpers, which change only the checkbox.
                    b.active = steps.get(position - activity.stepsPerBar).active;
                }
                else
                {
                    //Set step probabilities
                    if (((b.levelWeight == 0) && (level < lowLevelChance))
                            || ((b.levelWeight == 2) && (level < midLevelChance))
                            || ((b.levelWeight == 4) && (level < highLevelChance))) {
                        //Set the level/velocity probabilities randomly for the step
                        int velocity = randomBetween(0, 100);
                        // The step hits only when both the level draw and the velocity draw pass.
                        // A weight other than 0, 2 or 4 never hits, so updatePattern must set the
                        // weights first. A kick on a weight-4 level and weight-4 velocity step
                        // hits with 100/101 × 100/101, about 98%. A snare on weight-0 steps hits
                        // with 100/101 × 10/101, about 10%.
                        if (((b.velocityWeight == 0) && (velocity < lowVelocityChance))
                                || ((b.velocityWeight == 2) && (velocity < midVelocityChance))
                                || ((b.velocityWeight == 4) && (velocity < highVelocityChance))) {
                            //Set the step to a hit
                            b.checkBox.setChecked(true);
                            b.active = true;
                        } else {
                            //Set the step not to hit
                            b.checkBox.setChecked(false);
                            b.active = false;
                        }
                    } else {
                        //Set the step not to hit
                        b.checkBox.setChecked(false);
                        b.active = false;
                    }
                }

            }

            position++;
        }
    }


    void playCurrent()
    {
        //Play the sound before moving on
        try
        {
            if(activity.useSoundPool)
            {
                // The preview plays at previewVolume scaled by masterVolume, at priority 1, with
                // no loop and at normal rate. It does not update lastStreamId, so playSound never
                // stops it.
                activity.soundPool.play(activity.soundIds.get(soundKey),activity.previewVolume/100.0f*activity.masterVolume,activity.previewVolume/100.0f*activity.masterVolume,1,0,1);
            }
            else
            {
                activity.synth.stopNote(soundIndex);
                activity.synth.playNote(soundIndex);
            }
        }
        catch (Exception ex){;}
    }


    //rotateRight steps right
    void rotateRight()
    {
        try
        {
            // isLastChecked holds the last step's state, which wraps to step 0. Walking from the end
            // reads each step before it is overwritten. Only checkboxes move; with no steps, get(-1)
            // throws and the catch turns this into a no-op.
            boolean isLastChecked = steps.get(steps.size()-1).checkBox.isChecked();
            for (int j = steps.size() - 1; j > 0; j--)
            {
                steps.get(j).checkBox.setChecked(steps.get(j-1).checkBox.isChecked());
            }
            steps.get(0).checkBox.setChecked(isLastChecked);
        }
        catch(Exception ex){;}
    }


    //rotateLeft steps left
    void rotateLeft()
    {
        try
        {
            // Likewise, isFirstChecked holds step 0's state, which wraps to the end. The ascending
            // loop reads j+1 before it is overwritten.
            boolean isFirstChecked = steps.get(0).checkBox.isChecked();

            //Shift the steps to the left by one
            for(int j=0;j<(steps.size()-1);j++)
            {
                steps.get(j).checkBox.setChecked(steps.get(j+1).checkBox.isChecked());
            }
            //Put the first step in the last position
            steps.get(steps.size()-1).checkBox.setChecked(isFirstChecked);
        }
        catch(Exception ex){;}
    }



    //Probabilities variables
    int highLevelChance = 100;
    int midLevelChance = 100;
    int lowLevelChance = 0;

    int highVelocityChance=100;
    int midVelocityChance=100;
    int lowVelocityChance=0;


    /**
     * These lists are searched with String.contains, so any part of a listed name, such as "conga"
     * or "tom", also matches.
     */
    String cymbalNames = "chinesecymbal, crash, crash2";
    String miscNames = "ride, openhats, closedhats, pedalhihat, tambourine, cowbell, ride2, maracas, mutetriangle, opentriangle, highwoodblock, lowwoodblock, claves, cabasa, lowagogo, highagogo";
    String latinNames = "tom1, tom2, tom3, tom4, floortom, tom5, tom6, hibongo, lowbongo, mutehiconga, openhiconga, lowconga, mutecuica, opencuica, lowtimbale, hightimbale";

    /**
     * Branch order matters here. contains("ride") takes ride, ride2 and ridebell before miscNames
     * is checked. contains("crash") takes crash and crash2 before cymbalNames, so only
     * chinesecymbal reaches the cymbal list. Cowbell is caught before miscNames. The snare,
     * handclap and sidestick branches read activity.stepsPerBar, so activity must be set before
     * this runs.
     */
    void assignProbabilities()
    {
        /////////////////////////////////////////
        //Set fixed probabilities for this sound
        /////////////////////////////////////////

        if(instrument.equals("kick"))
        {
            highLevelChance = 100;
            midLevelChance = 100;
            lowLevelChance = 5;

            highVelocityChance = 100;
            midVelocityChance = 30;
            lowVelocityChance = 10;
        }
        else if(instrument.equals("snare"))
        {
            highLevelChance = 0;
            midLevelChance = 0;
            lowLevelChance = 100;

            highVelocityChance = 100;
            midVelocityChance = 50;
            lowVelocityChance = 10;

            // With 4 steps per bar, a weight-0 velocity step passes 50 draws in 101 instead of 10.
            if(activity.stepsPerBar==4)
            {
                lowVelocityChance = 50;
            }
        }
        else if(instrument.equals("closedhats"))
        {
            highLevelChance = 100;
            midLevelChance = 100;
            lowLevelChance = 100;

            highVelocityChance = 100;
            midVelocityChance = 80;
            lowVelocityChance = 0;
        }
        else if(instrument.equals("openhats"))
        {
            //Same as kick

            highLevelChance = 100;
            midLevelChance = 100;
            lowLevelChance = 5;

            highVelocityChance = 100;
            midVelocityChance = 30;
            lowVelocityChance = 10;


        }
        else if(instrument.contains("ride"))
        {
            //Define for ride

            highLevelChance = 100;
            midLevelChance = 100;
            lowLevelChance = 100;

            highVelocityChance = 100;
            midVelocityChance = 80;
            lowVelocityChance = 0;


        }
        else if(instrument.contains("crash"))
        {
            //Define for crash
            highLevelChance = 30;
            midLevelChance = 15;
            lowLevelChance = 0;

            highVelocityChance = 100;
            midVelocityChance = 0;
            lowVelocityChance = 0;


        }
        else if(instrument.contains("cowbell"))
        {
            highLevelChance = 0;
            midLevelChance = 0;
            lowLevelChance = 100;

            highVelocityChance = 0;
            midVelocityChance = 70;
            lowVelocityChance = 50;


        }
        else if(instrument.equals("handclap"))
        {
            highLevelChance = 0;
            midLevelChance = 0;
            lowLevelChance = 100;

            highVelocityChance = 100;
            midVelocityChance = 50;
            lowVelocityChance = 10;

            if(activity.stepsPerBar==4)
            {
                lowVelocityChance = 50;
            }
        }
        else if(instrument.equals("sidestick"))
        {
            highLevelChance = 0;
            midLevelChance = 0;
            lowLevelChance = 100;

            highVelocityChance = 100;
            midVelocityChance = 50;
            lowVelocityChance = 10;

            if(activity.stepsPerBar==4)
            {
                lowVelocityChance = 50;
            }
        }
        else if(latinNames.contains(instrument))
        {
            highLevelChance = 0;
            midLevelChance = 0;
            lowLevelChance = 5;

            highVelocityChance = 0;
            midVelocityChance = 5;
            lowVelocityChance = 5;
        }
        else if(cymbalNames.contains(instrument))
        {
            highLevelChance = 30;
            midLevelChance = 15;
            lowLevelChance = 0;

            highVelocityChance = 100;
            midVelocityChance = 0;
            lowVelocityChance = 0;
        }
        else if(miscNames.contains(instrument))
        {
            highLevelChance = 100;
            midLevelChance = 100;
            lowLevelChance = 100;

            highVelocityChance = 100;
            midVelocityChance = 80;
            lowVelocityChance = 0;
        }
        else //Default for other sounds
        {
            highLevelChance = 0;
            midLevelChance = 0;
            lowLevelChance = 5;

            highVelocityChance = 0;
            midVelocityChance = 10;
            lowVelocityChance = 10;
        }
    }


    //Velocity and Level weights for different instruments
    int levelTier = 1;
    int velocityTier = 1;

    //Assigns the level and velocity tiers of this sound
    void assignTiers()
    {
        // Only kick and pedalhihat get velocityTier 0 and levelTier 1. Every other branch, and the
        // final else, sets velocityTier 1 and levelTier 0.
        if(instrument.equals("kick"))
        {
            velocityTier = 0;
            levelTier = 1;
        }
        else if(instrument.equals("snare"))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("openhats"))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("closedhats"))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("pedalhihat"))
        {
            velocityTier = 0;
            levelTier = 1;
        }
        else if(instrument.equals("floortom "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("tom1 "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("tom2 "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("tom3 "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("tom4 "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("tom5 "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("tom6 "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("ride "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("crash "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("ridebell "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("chinesecymbal "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("sidestick "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("handclap "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("tambourine "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("cowbell "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("vibraslap "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("crash2 "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("ride2 "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("hibongo "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("lowbongo "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("mutehiconga "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("openhiconga "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("lowconga "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("hightimbale "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("lowtimbale "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("highagogo "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("lowagogo "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("cabasa "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("maracas "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("shortwhistle "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("longwhistle "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("shortguiro "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("longguiro "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("claves "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("highwoodblock "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("lowwoodblock "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("mutecuica "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("opencuica "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("mutetriangle "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else if(instrument.equals("opentriangle "))
        {
            velocityTier = 1;
            levelTier = 0;
        }
        else
        {
            velocityTier = 1;
            levelTier = 0;
        }
    }



    //Add this Drum's interface to the visible layout
    void addToViews()
    {
        // The height of both rows: 50 dp converts with the display density, giving 100 px at
        // density 2.0. The step row and the header row get the same height.
        int heightDp = 50;

        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, activity.getResources().getDisplayMetrics());

        //Prepare LinearLayout for the steps and rows
        LinearLayout stepRow = new LinearLayout(activity);
        stepRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                heightPx));
        stepRow.setOrientation(LinearLayout.HORIZONTAL);
        stepRow.setGravity(Gravity.CENTER);
        activity.stepsLayout.addView(stepRow);

        for (int i = 0; i < steps.size(); i++) {
            stepRow.addView(steps.get(i));
        }

        //Add instrument elements (header above the steps)
        LinearLayout headerRow = new LinearLayout(activity);
        headerRow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                heightPx));
        headerRow.setOrientation(LinearLayout.VERTICAL);
        headerRow.setGravity(Gravity.CENTER);
        activity.headerLayout.addView(headerRow);
        headerRow.addView(this.header); //Header
        refreshAll();
    }

    //Pattern and text forms of the step weights
    String pattern = "";
    String levelText = "";
    String velocityText = "";
    String gainText = "";
    String spanText = "";
    int selectedIndex=0;
    int midiNote=0;
    int counter=0;


    //Builds a pattern string from the steps
    void buildPattern()
    {
        try
        {
            // Four steps with only the first active give "1 0 0 0"; trim drops the trailing space.
            // The pattern reads active, not the checkbox.
            pattern = "";
            for(BeatView step : steps)
            {
                pattern+=step.active ? "1 " : "0 ";
            }
            pattern = pattern.trim();
        }
        catch(Exception ex){;}
    }

    //Computes the level and velocity weights of the steps and their text forms
    void updatePattern()
    {
        //Calculate number of steps in the container
        int container = activity.stepsPerBar;

        //Calculate pattern levels - according to the data
        for(int i=0; i<steps.size(); i++)
        {
            try
            {
                //Even beats per bar
                if((activity.beatsPerBar%2)==0)
                {
                    // With an even beatsPerBar and more than 4 steps per bar, each bar splits into
                    // quarters weighted 4, 0, 2, 0. With 16 steps, positions 0-3 get 4, 4-7 get 0,
                    // 8-11 get 2 and 12-15 get 0. Multiplying before dividing keeps uneven splits
                    // close: for 6 steps the bounds are 1, 3 and 4.
                    if(container>4)
                    {
                        if((i%container)<(container*1/4))
                        {
                            steps.get(i).levelWeight=4;
                        }
                        else if((i%container)<(container*2/4))
                        {
                            steps.get(i).levelWeight=0;
                        }
                        else if((i%container)<(container*3/4))
                        {
                            steps.get(i).levelWeight=2;
                        }
                        else if((i%container)<(container*4/4))
                        {
                            steps.get(i).levelWeight=0;
                        }
                    }
                    else if(container==4)
                    {
                        if((i%container)==0) //Strong
                        {
                            steps.get(i).levelWeight=4;
                        }
                        else if((i%container)==1) //Light
                        {
                            steps.get(i).levelWeight=0;
                        }
                        else if((i%container)==2) //Middle
                        {
                            steps.get(i).levelWeight=2;
                        }
                        else if((i%container)==3) //Light
                        {
                            steps.get(i).levelWeight=0;
                        }
                    }
                    else if(container==2)
                    {
                        if((i%container)==0) //Strong
                        {
                            steps.get(i).levelWeight=4;
                        }
                        else //Light
                        {
                            steps.get(i).levelWeight=0;
                        }
                    }
                    else if(container==1) //Strong always
                    {
                        // A container of 3 matches none of these branches and keeps its previous
                        // levelWeight.
                        steps.get(i).levelWeight=4;
                    }

                }
                else
                {
                    //Odd beats per bar
                    if(container>activity.beatUnit)
                    {
                        // For an odd beatsPerBar, a bar spans beatsPerBar*container/beatUnit
                        // steps, and its first container/beatUnit steps are strong. For example, 3
                        // beats, 16 steps and beatUnit 4 give a 12-step bar with steps 0-3 at
                        // weight 4. A beatUnit of 0 throws, and the catch skips that step.
                        if((i%(activity.beatsPerBar*container/activity.beatUnit))<(container/activity.beatUnit))
                        {
                            steps.get(i).levelWeight=4;
                        }
                        else
                        {
                            steps.get(i).levelWeight=0;
                        }
                    }
                    else
                    {
                        if((i%(activity.beatsPerBar*container/activity.beatUnit))==0)
                        {
                            steps.get(i).levelWeight=4;
                        }
                        else
                        {
                            steps.get(i).levelWeight=0;
                        }
                    }
                }
                // Velocity weights use the absolute index, not the position in the bar. With 16 or
                // more steps, every fourth step gets 4, other even steps 2 and odd steps 0. With 8
                // steps, even steps get 4 and odd steps 2; with 4 or fewer, all get 4. Step counts
                // 5-7 and 9-15 keep the previous velocityWeight.
                if(container>=16)
                {
                    if((i%4)==0)
                    {
                        steps.get(i).velocityWeight = 4;
                    }
                    else if((i%2)==0)
                    {
                        steps.get(i).velocityWeight = 2;
                    }
                    else
                    {
                        steps.get(i).velocityWeight = 0;
                    }
                }
                else if(container==8)
                {
                    if((i%2)==0)
                    {
                        steps.get(i).velocityWeight = 4;
                    }
                    else
                    {
                        steps.get(i).velocityWeight = 2;
                    }
                }
                else if(container<=4)
                {
                    steps.get(i).velocityWeight = 4;
                }
            }
            catch(Exception ex){;}
        }

        //Steps with a set length take the peak swing level over that length
        for(int i=0; i<steps.size(); i++)
        {
            // A scale of -1 means the step has no length. The peak covers steps i to i+scale-1, so
            // i+scale must not run past the end of the list: this loop has no catch, and an
            // out-of-range step would throw out of updatePattern. Scale 3 over swing levels 2, 5,
            // 1 stores 5; a scale of 0 or 1 stores the step's own level.
            if(steps.get(i).scale!=-1)
            {
                //Calc the swing level peak value
                int swingPeak = steps.get(i).swingLevel;
                for(int j=i; j<=(steps.get(i).scale+i-1); j++)
                {
                    if(steps.get(j).swingLevel>swingPeak)
                    {
                        swingPeak = steps.get(j).swingLevel;
                    }
                }
                //Store the peak swing level at the current step
                steps.get(i).swingPeak = swingPeak;
            }
        }

        //Reset text forms of level, velocity, swing pitch
        levelText = "";
        velocityText = "";
        gainText = "";
        spanText = "";
        //Store everything in one line
        for (int i = 0; i < steps.size(); i++)
        {
            // Unlike pattern, these strings keep a trailing space.
            levelText += steps.get(i).levelWeight + " ";
            velocityText += steps.get(i).velocityWeight + " ";
            gainText += steps.get(i).swingLevel + " ";
            spanText += steps.get(i).swingPeak + " ";
        }
    }


    //Sets the checkboxes from the stored pattern without rebuilding the steps
    void loadPattern()
    {
        try
        {
            // Only "1" checks a step; any other token unchecks it. The loop runs to stepCount, not
            // to the pattern length. A shorter pattern ends through the catch with earlier steps
            // already set, and a longer one has its extra tokens ignored.
            if(!pattern.trim().equals(""))
            {
                String[] patternSteps = pattern.split(" ");
                for(int i=0; i<stepCount; i++)
                {
                    BeatView step = this.steps.get(i);
                    if(patternSteps[i].equals("1"))
                    {
                        step.checkBox.setChecked(true);
                    }
                    else
                    {
                        step.checkBox.setChecked(false);
                    }
                }
            }
        }
        catch(Exception ex){;}
    }


    //Rebuilds the steps, taking the step count from the stored pattern if there is one
    void rebuildSteps()
    {
        //Execute only if there is a pattern to load
        try
        {
            // A non-empty pattern sets stepCount to its token count, so "1 0 1 0" gives 4. The new
            // BeatViews replace the old ones in the list but are not added to any layout here.
            if(!pattern.trim().equals(""))
            {
                //Split the pattern into parts
                String[] patternSteps = pattern.split(" ");
                stepCount = patternSteps.length;

                //Init the loop
                steps.clear();
                for(int i=0; i<stepCount; i++)
                {
                    BeatView cb = new BeatView(this.context,i,this);
                    steps.add(cb);
                }

                //Initialize steps
                for(int i=0; i<stepCount; i++)
                {
                    BeatView step = this.steps.get(i);
                    if(patternSteps[i].equals("1"))
                    {
                        step.checkBox.setChecked(true);
                    }
                    else
                    {
                        step.checkBox.setChecked(false);
                    }
                }
            }
            else
            {
                //Clear the steps
                steps.clear();

                //Init the loop
                for(int i=0; i<stepCount; i++)
                {
                    // Without a pattern, stepCount blank steps are built.
                    BeatView cb = new BeatView(this.context,i,this);
                    steps.add(cb);
                }
            }
        }
        catch(Exception ex){;}
    }


    //Unchecks all steps
    void clearSteps()
    {
        // Only checkboxes change here; active is not touched.
        for(BeatView cb : steps)
        {
            //Clear the steps
            cb.checkBox.setChecked(false);
        }
    }


    //Updates all checkboxes
    void refreshAll()
    {
        try
        {
            for(BeatView cb : steps)
            {
                cb.updateAppearance();
            }
        }
        catch(Exception ex){;}
    }


    //////////////////////
    // Helper Functions //
    //////////////////////

    //randomBetween - Return a number between bounds (inclusive)
    int randomBetween(int min, int max)
    {
        int range;
        try
        {
            // Both bounds are inclusive, so (0, 100) gives one of 101 values. When max is below
            // min, nextInt gets a non-positive bound and throws, and the catch returns min
            // unchanged.
            range = 1 + max - min;
            min += (new Random()).nextInt(range);
        }
        catch(Exception ex){;}
        return min;
    }


}
