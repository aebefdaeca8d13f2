package com.evritia.messagesghazallove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Test helpers: starting screens as the app does, and the host's stand-in for the audio tracks. */
final class Screens {

    static final int TRACK_MS = 2000;

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a row of the screen's list and starts the screen it asked for, as the system would. */
    static Activity tap(Activity list, int listId, int position) throws ClassNotFoundException {
        shadowOf((ListView) list.findViewById(listId)).performItemClick(position);
        Intent next = shadowOf(list).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Registers every shipped track with the host's MediaPlayer, which plays nothing otherwise. */
    static void playable() {
        Context context = RuntimeEnvironment.getApplication();
        for (String track : new String[]{"morning_song", "voice_note", "recited_ghazal"}) {
            int id = context.getResources().getIdentifier("raw/" + track, null, context.getPackageName());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        }
    }

    private Screens() {
    }
}
