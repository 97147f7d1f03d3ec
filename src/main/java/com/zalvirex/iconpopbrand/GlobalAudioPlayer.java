/*
 * Plays short interface sounds through one shared SoundPool. init loads six raw resources and maps
 * each resource id to its pool sample id, and each play method looks up a sample by its resource
 * id and plays it once at full volume. setEnable releases the pool on disable and rebuilds it on
 * enable, so init must run before any play call.
 */
package com.zalvirex.iconpopbrand;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class GlobalAudioPlayer {
	private static HashMap<Integer, Integer> m_soundIDs;
	private static SoundPool m_soundPool;
	static boolean enabled = true;

	public static void init()
	{
		int resources [] = {
				R.raw.keyboardkeypressed,
				R.raw.correct,
				R.raw.almost,
				R.raw.wrong,
				R.raw.sparkling1,
				R.raw.sparkling2
		};
		m_soundIDs = new HashMap<Integer, Integer>();
        // At most eight sounds play at once, on the music stream.
        m_soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		for (int id : resources)
			m_soundIDs.put(id, m_soundPool.load(Global.context, id, 1));
	}

    public static void deInit()
    {
        m_soundPool.release();
    }

    static void setEnable(boolean status)
    {
    	// Sounds are reloaded only when the state changes from disabled to enabled, and released
    	// when it changes to disabled. Repeating the current state does nothing.
    	if (enabled != status)
    	{
    		enabled = status;
    		if (enabled)
    			init();
    		else
    			deInit();
    	} 
    }
    
    static boolean isEnabled()
    {
    	return enabled;
    }
    
	/**
	 * The play arguments are full left and right volume, priority 1, no loop (0) and normal rate
	 * (1).
	 */
	protected static void playClick() {
		if (enabled)
			m_soundPool.play(m_soundIDs.get(R.raw.keyboardkeypressed), 1F, 1F, 1, 0, 1F);
	}

	protected static void playCorrect() {
		if (enabled)
			m_soundPool.play(m_soundIDs.get(R.raw.correct), 1F, 1F, 1, 0, 1F);
	}

    protected static void playAlmost() {
		if (enabled)
			m_soundPool.play(m_soundIDs.get(R.raw.almost), 1F, 1F, 1, 0, 1F);
	}

    protected static void playWrong() {
		if (enabled)
			m_soundPool.play(m_soundIDs.get(R.raw.wrong), 1F, 1F, 1, 0, 1F);
	}

	protected static void playSparkling() {
		if (enabled)
			m_soundPool.play(m_soundIDs.get(R.raw.sparkling2), 1F, 1F, 1, 0, 1F);
	}
}
