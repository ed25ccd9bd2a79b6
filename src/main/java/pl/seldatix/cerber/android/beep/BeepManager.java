package pl.seldatix.cerber.android.beep;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * Signals a finished scan with a short tone and/or a vibration, as the settings screen chooses.
 */
public class BeepManager {

    private static final String PREF_KEY_BEEP_ENABLED = "pref_key_beep_enabled";
    private static final String PREF_KEY_VIBRATE_ENABLED = "pref_key_vibrate_enabled";
    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the beep and vibrate switches; beep is on and vibrate off until the user changes them.
     */
    public void updatePrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        playBeep = prefs.getBoolean(PREF_KEY_BEEP_ENABLED, true);
        vibrate = prefs.getBoolean(PREF_KEY_VIBRATE_ENABLED, false);
    }

    public void playBeepSoundAndVibrate() {
        if (playBeep) {
            final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
            // The tone plays on after this call returns; release the generator once it is over.
            new Handler(Looper.getMainLooper()).postDelayed(toneGenerator::release, BEEP_DURATION_MS * 2);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(VIBRATE_DURATION_MS);
            }
        }
    }
}
