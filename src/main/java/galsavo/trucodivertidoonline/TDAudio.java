/*
 * Plays one sound resource at a time for an activity. play releases any current MediaPlayer before
 * creating and starting a new one, and stop releases it.
 */
package galsavo.trucodivertidoonline;

import android.app.Activity;
import android.media.MediaPlayer;

public class TDAudio {

    private Activity activity;
    private MediaPlayer mp;

    public TDAudio(Activity _activity){
        activity = _activity;
    }

    public void play(int audio){
        stop();
        try {
            mp = MediaPlayer.create(activity, audio);
            mp.start();
        } catch (Exception e) { }
    }

    public void stop(){
        if(mp!=null){
            mp.stop();
            mp.release();
            mp = null;
        }
    }

}
