package com.minevan.drumsengineer;

import java.util.Arrays;

public class Synth
{
    //One slot a sound: slot 0 is "d35" and slot 46 is "d81"
    static final int slotCount = 47;

    MainActivity activity;
    float[] gains = new float[slotCount];
    //Pan of each slot, from -1 (full left) to 1 (full right)
    float[] pans = new float[slotCount];
    //Last stream played in each slot
    int[] streams = new int[slotCount];


    //Init for this class
    public Synth(MainActivity activity)
    {
        this.activity = activity;
        Arrays.fill(gains, 1.0f);
    }


    void setPan(int slot, float pan)
    {
        pans[slot] = pan;
    }


    void setGain(int slot, float gain)
    {
        gains[slot] = gain;
    }


    //Plays the sound of the slot through the activity's SoundPool
    void playNote(int slot)
    {
        //Panning right lowers the left side, panning left lowers the right side
        float left = pans[slot] > 0 ? gains[slot] * (1 - pans[slot]) : gains[slot];
        float right = pans[slot] < 0 ? gains[slot] * (1 + pans[slot]) : gains[slot];
        streams[slot] = activity.soundPool.play(activity.soundIds.get("d" + (slot + 35)), left * activity.masterVolume, right * activity.masterVolume, 1, 0, 1.0f);
    }


    //Stops the last stream of the slot
    void stopNote(int slot)
    {
        activity.soundPool.stop(streams[slot]);
    }
}
