/*
 * Runs a Runnable on the activity's UI thread every tempo milliseconds, using a java.util.Timer
 * whose first run comes after one period. start cancels any earlier schedule and zeroes the public
 * counter i, which callers advance themselves. stop cancels the schedule and can be called any
 * number of times.
 */
package galsavo.trucodivertidoonline;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class TDTimer {

    private final Runnable runnable;
    private int tempo;
    public int id;
    private final Activity activity;
    private Timer timer;
    public int i;

    public TDTimer(Runnable _runnable, int _tempo,Activity _activity){
        runnable = _runnable;
        tempo = _tempo;
        activity = _activity;
    }

    public void start(){
        stop();
        i = 0;
        timer = new Timer();
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(runnable);
                    }
                }, tempo, tempo);
    }

    public void stop(){
        if(timer!=null){
            timer.cancel();
            timer.purge();
        }
        timer = null;
    }

    /**
     * A new period takes effect only at the next start.
     */
    public void setTempo(int _tempo){
        tempo = _tempo;
    }
}
