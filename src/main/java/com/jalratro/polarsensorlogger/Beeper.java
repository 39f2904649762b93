/*
 * Plays a sound as an alarm-type beep, either on demand through play() or repeatedly through a
 * Handler loop whose period comes from setInterval. The player is prepared asynchronously, and the
 * loop plays nothing until preparation has finished and a positive interval is set. dismiss stops
 * the loop and releases the player.
 */
package com.jalratro.polarsensorlogger;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

public class Beeper  {

    Handler handler;

    private long interval;
    private MediaPlayer mediaPlayer;
    private float maxVolume = 100.0f;
    /**
     * Set only from the prepared callback, so it stays false if setDataSource or prepareAsync
     * throws, and then the loop never plays.
     */
    private boolean mpReady = false;

    public Beeper(Context context, Uri uri) {
        mediaPlayer = new MediaPlayer();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                            .setLegacyStreamType(AudioManager.STREAM_ALARM)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
            );
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        try {
            mediaPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mpReady = true;
                }
            });

            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.d("Beeper", e.toString());
        }

        // The no-argument Handler binds to the constructing thread's Looper, so a Beeper must be
        // built on a thread that has one, such as the main thread.
        handler = new Handler();

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // With an interval of 2000 and a prepared player, a beep starts about every two
                // seconds. Otherwise the runnable checks again after 500 ms, so a later
                // setInterval takes effect within half a second.
                if (interval > 0 && mpReady) {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.setVolume(1f, 1f);
                        mediaPlayer.start();
                    }
                    else {
                        Log.d("Beep", "Not ready!");
                    }
                    handler.postDelayed(this, interval);
                }
                else {
                    handler.postDelayed(this, 500);
                }
            }
        };
        handler.postDelayed(r, 500);


    }

    public void setInterval(long mInterval) {
        interval = mInterval;
    }

    public void play() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.start();
        }
        else {
            Log.d("Beep", "Not ready!");
        }
    }

    public void dismiss() {
        // Callbacks are removed before release so the loop cannot touch a released player, and the
        // Beeper cannot be used again afterwards.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }


}
