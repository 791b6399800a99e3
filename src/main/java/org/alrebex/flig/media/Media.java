/*
 * Plays short effects through a SoundPool and a background melody through a MediaPlayer, all held
 * in static state. The public calls that take a Context only send broadcasts, and onReceive hands
 * each action to a protected method that changes that state. Those calls take effect only when a
 * Media receiver gets these actions. init must run first, since both players are null until then.
 * isOn gates all playback and starts false. Activities register as sound users, and the melody
 * pauses one second after the last one leaves.
 */
package org.alrebex.flig.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alrebex.flig.R;
import org.alrebex.flig.Serializ;

public class Media extends BroadcastReceiver {
    /**
     * Called by changeState, which runs only when setState actually pauses or starts the melody.
     */
    private static List<onStateChangeListener> listeners = new ArrayList<>();
    /**
     * Holds activity string forms; guarded by its own lock because the unregister thread reads it.
     */
    private static List<String> soundUser = new ArrayList<>();
    public static int Click;
    public static SoundPool playerSound;
    public static MediaPlayer playerMelody;
    /**
     * soundsPair maps names to SoundPool ids and includes the constant sounds; soundsPairConst
     * keeps the ids that survive loadSounds.
     */
    public static Map<String, Integer> soundsPair = new HashMap<String, Integer>();
    public static Map<String, Integer> soundsPairConst = new HashMap<String, Integer>();
    public static float volume;
    private static Context mContext;
    private static MediaPlayer.OnCompletionListener completionListener = null;
    
    private static boolean isOn = false;
    
    private static final String ACTION_STATE = "org.alrebex.flig.media.STATE";
    private static final String STATE = "STATE";
    private static final String ACTION_REG = "org.alrebex.flig.media.REG";
    private static final String REG_ACTIVITY_NAME = "REG_ACTIVITY_NAME";
    private static final String ACTION_UNREG = "org.alrebex.flig.media.UNREG";
    private static final String UNREG_ACTIVITY_NAME = "UNREG_ACTIVITY_NAME";
    private static final String ACTION_MELODY = "org.alrebex.flig.media.MELODY";
    private static final String MELODY_NAME = "MELODY_NAME";
    private static final String MELODY_LIST = "MELODY_LIST";
    private static final String MELODY_REPEAT = "MELODY_REPEAT";
    private static final String ACTION_SOUND = "org.alrebex.flig.media.SOUND";
    private static final String SOUND_NAME = "SOUND_NAME";
    /**
     * melodyCurrent starts equal to the melody init creates, so asking for "melody_main" without
     * isCompList does nothing at first.
     */
    private static String melodyMain = "melody_main";
    private static String melodyCurrent = melodyMain;

    public static void init(Context context) {
        mContext = context;

        // At most 10 streams play at once, on the music stream.
        playerSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        playerMelody = MediaPlayer.create(context, R.raw.melody_main);

        // Replays melodyCurrent with isCompList true, which forces a rebuild although the name is
        // unchanged; repeat true puts this listener on the new player too, so the loop goes on.
        completionListener = new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                playMelody(mContext, melodyCurrent, true, true);// repeat
            }

        };
        
        playerMelody.setOnCompletionListener(completionListener);

        playerMelody.setVolume(0.4f, 0.4f);

        final AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        float audioCurrentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float audioMaxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Float division gives the ratio; for example, 6 of 15 steps gives 0.4.
        volume = audioCurrentVolume / audioMaxVolume;

        loadSoundsConst();
    }
    
    protected static void loadSoundsConst() {
        Click = playerSound.load(mContext, R.raw.sound_button_1, 1);
        soundsPairConst.put("sound_button_1", Click);
        // Copied so that lookups by name also find the constant sounds.
        soundsPair.putAll(soundsPairConst);
    }
    
    public static void loadSounds(List<String> sounds) {
        // unloadSounds clears the whole map, constants included, so they are put back before the
        // new names.
        unloadSounds();
        
        soundsPair.putAll(soundsPairConst);
        
        for (String s : sounds) {
            soundsPair.put(s, playerSound.load(mContext, Serializ.getResourceIdByName(s), 1));
        }
    }
    
    protected static void unloadSounds() {
        for (Map.Entry<String, Integer> p : soundsPair.entrySet()) {
            // Ids that belong to soundsPairConst stay loaded; only per-list samples are unloaded.
            if(!soundsPairConst.containsValue(p.getValue()))
                playerSound.unload(p.getValue());
        }
        
        soundsPair.clear();
    }

    public static void playSound(int id) {
        if (isOn) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            playerSound.play(id, 1, 1, 1, 0, 1f);
        }
    }

    public static void playSound(Context context, String name) {
        // Reaches playSound(String) through onReceive, so the sound plays only if isOn at
        // delivery.
        Intent i = new Intent(ACTION_SOUND);
        i.putExtra(SOUND_NAME, name);
        context.sendBroadcast(i);
    }
    
    public static void playSound(String name) {
        if (isOn) {
            // Names that are not loaded are ignored.
            Integer Id = soundsPair.get(name);
            
            if (Id != null) {
                playerSound.play(Id, 1, 1, 1, 0, 1f);
            }
        }
    }
    
    public static void playSound(String name, float vol) {
        if (isOn) {
            Integer Id = soundsPair.get(name);
            
            if (Id != null) {
                // vol sets both channels; SoundPool expects 0.0 to 1.0.
                playerSound.play(Id, vol, vol, 1, 0, 1f);
            }
        }
    }
    
    public static void registerSoundUser(Activity activity) {
        Intent i = new Intent(ACTION_REG);
        // The string form is the key, so unregisterSoundUser must get the same activity instance.
        i.putExtra(REG_ACTIVITY_NAME, activity.toString());
        activity.sendBroadcast(i);
    }
    
    protected static void registerSU(String activity) {
        synchronized(soundUser) {
            if (!soundUser.contains(activity)) {
                soundUser.add(activity);
            }
    
            // Registering resumes a paused melody when sound is on.
            if (isOn && !playerMelody.isPlaying()) {
                playerMelody.start();
            }
        }
    }
    
    public static void unregisterSoundUser(Activity activity) {
        Intent i = new Intent(ACTION_UNREG);
        i.putExtra(UNREG_ACTIVITY_NAME, activity.toString());
        activity.sendBroadcast(i);
    }
    
    protected static void unregisterSU(final String activity) {
        synchronized(soundUser) {
            if (soundUser.contains(activity)) {
                soundUser.remove(activity);
            }
        }
        
        // Removal is immediate, but the pause waits 1 s. If another activity registers in that
        // second, as when one screen replaces another, the list is not empty and the melody keeps
        // playing. Any exception, including interruption, is ignored.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    
                    // Checked under the same lock as registerSU, so a registration cannot
                    // interleave with the pause.
                    synchronized(soundUser) {
                        if (soundUser.isEmpty() && playerMelody.isPlaying()) {
                            playerMelody.pause();
                        }
                    }
                } catch (Exception exc) {
                    
                }
            }
        }, String.format("Unregister sound user %s", activity)).start();
    }
    
    public static void playMusic() {
        if (isOn && !playerMelody.isPlaying()) {
            playerMelody.start();
        }
    }
    
    public static void playMelody(Context context, String nameFile) {
        // Defaults: not a completion-list replay, and repeat on.
        playMelody(context, nameFile, false, true);
    }

    /**
     * Play melody
     *
     * @param context
     * @param nameFile
     * @param repeat Repeat melody neverending (last melody - repeat only this
     * melody)
     */
    public static void playMelody(Context context, String nameFile, boolean repeat) {
        playMelody(context, nameFile, false, repeat);
    }

    /**
     * Play melody
     *
     * @param context
     * @param nameFile
     * @param isCompList
     * @param repeat Repeat melody neverending (last melody - repeat only this
     * melody)
     */
    public static void playMelody(Context context, String nameFile, boolean isCompList, boolean repeat) {
        // onReceive reads these extras, and each boolean falls back to false when missing.
        Intent i = new Intent(ACTION_MELODY);
        i.putExtra(MELODY_NAME, nameFile);
        i.putExtra(MELODY_LIST, isCompList);
        i.putExtra(MELODY_REPEAT, repeat);
        context.sendBroadcast(i);
    }
    
    protected static void playMelodyBroadcast(String nameFile, boolean isCompList, boolean repeat) {
        // Reloads only for a new name or a completion replay. For example, with current
        // "melody_main", a request for "melody_main" with isCompList false is skipped.
        if (isCompList || !melodyCurrent.equals(nameFile)) {
            melodyCurrent = nameFile;

            try {
                // The temp file is fetched even for the main melody, which loads from the raw
                // resource instead; it is deleted in both cases.
                File f = Serializ.getTempFile(nameFile, "ogg", mContext);

                // The old player is released before the field is replaced, so it cannot be used
                // again.
                playerMelody.stop();
                playerMelody.release();
                
                if(nameFile.equals(melodyMain)) {
                    playerMelody= MediaPlayer.create(mContext, R.raw.melody_main);
                } else {
                    playerMelody = MediaPlayer.create(mContext.getApplicationContext(),
                            Uri.parse("file://" + f.getAbsolutePath()));
                }

                // Without repeat, the new player has no completion listener and plays once.
                if (repeat) {
                    playerMelody.setOnCompletionListener(completionListener);
                }

                playerMelody.setVolume(0.4f, 0.4f);
                
                // The new player starts only if sound is on; otherwise the next on or register
                // starts it.
                if (isOn && !playerMelody.isPlaying()) {
                    playerMelody.start();
                }

                // Deleted by file name after create; an exception anywhere in this block is
                // swallowed.
                Serializ.FileDel(f.getName());
            } catch (Exception exc) {
            }
        }
    }

    public static void off(Context context) {
        Intent i = new Intent(ACTION_STATE);
        i.putExtra(STATE, false);
        context.sendBroadcast(i);
    }
    
    public static void on(Context context) {
        Intent i = new Intent(ACTION_STATE);
        i.putExtra(STATE, true);
        context.sendBroadcast(i);
    }
    
    protected static void setState(boolean state) {
        // The flag is saved under "media_on" even when the player state does not change.
        isOn = state;

        Serializ.save(mContext, isOn, "media_on");
        
        try {
            // Listeners hear only about real transitions; setState(true) while already playing
            // saves but notifies nobody.
            if (!state && playerMelody.isPlaying()) {
                playerMelody.pause();
                changeState();
            } else if (state && !playerMelody.isPlaying()) {
                playerMelody.start();
                changeState();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
    
    public static boolean getState(Context context) {
        // Before init there is no player, so the saved flag is read; a missing or failed load
        // gives false.
        if (playerMelody != null) {
            return isOn;
        }
        
        boolean result = false;
        
        try {
            result = (boolean) Serializ.load(context, "media_on");
        } catch (Exception exc) {
            
        }
        
        return result;
    }

    private static void changeState() {
        for (onStateChangeListener listener : listeners) {
            listener.onStateChange(isOn);
        }
    }

    public static void addListener(onStateChangeListener listener) {
        // No duplicate check, so a listener added twice is called twice.
        listeners.add(listener);
    }

    public static void release() {
        // Stops and frees the melody, unloads the per-list sounds and then frees the pool; the
        // players are unusable until init runs again.
        playerMelody.stop();
        playerMelody.release();
        unloadSounds();
        playerSound.release();
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        // Each known action goes to its protected handler; any other action is ignored.
        if (action.equals(ACTION_STATE)) {
            boolean state = intent.getBooleanExtra(STATE, false);
            
            setState(state);
        } else if (action.equals(ACTION_REG)) {
            String name = intent.getStringExtra(REG_ACTIVITY_NAME);
            
            registerSU(name);
        } else if (action.equals(ACTION_UNREG)) {
            String name = intent.getStringExtra(UNREG_ACTIVITY_NAME);
            
            unregisterSU(name);
        } else if (action.equals(ACTION_MELODY)) {
            String name = intent.getStringExtra(MELODY_NAME);
            boolean list = intent.getBooleanExtra(MELODY_LIST, false);
            boolean repeat = intent.getBooleanExtra(MELODY_REPEAT, false);
            
            playMelodyBroadcast(name, list, repeat);
        } else if (action.equals(ACTION_SOUND)) {
            String name = intent.getStringExtra(SOUND_NAME);
            
            playSound(name);
        }
    }

    public interface onStateChangeListener {

        void onStateChange(boolean newState);
    }
}
