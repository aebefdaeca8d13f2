/*
 * Robolectric tests of AudioActivity reached the way a user reaches it: from the "Missing You"
 * category list, by tapping its fourth row. They check the page's texts and shared actions, then
 * the play/pause button and seek bar against the 2000 ms track that Screens.playable registers. A
 * further test covers the ringtone button, which copies the raw track to a file, inserts a
 * MediaStore row and sets the system ringtone. Main looper time is moved forward with idle so that
 * the playback updates posted to the handler actually run.
 */
package com.evritia.messagesghazallove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    /**
     * The tracks are registered before the screen starts because the host's MediaPlayer plays
     * nothing otherwise; row index 3 of category 2 is the audio post that opens AudioActivity.
     */
    private static AudioActivity openVoiceNote() throws Exception {
        Screens.playable();
        ListActivity category = Screens.start(ListActivity.class,
                new Intent().putExtra("type", "xxx").putExtra("CategoryId", "2").putExtra("CategoryName", "Missing You"));
        return (AudioActivity) Screens.tap(category, R.id.list_posts, 3);
    }

    /**
     * Tells which button image is shown by the resource id that its drawable was created from,
     * read through Robolectric's drawable shadow.
     */
    private static int shownImage(AudioActivity screen) {
        Drawable drawable = ((ImageView) screen.findViewById(R.id.playpause)).getDrawable();
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static String text(AudioActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper clock forward by ms and runs every posted task that falls due in that
     * span; progress and timer updates happen only when time passes like this.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsThePostAndActsOnIt() throws Exception {
        AudioActivity screen = openVoiceNote();
        assertEquals("Voice Note", screen.getActionBar().getTitle());
        assertEquals("Best with headphones", text(screen, R.id.tv_note));
        assertEquals("Number : 3", text(screen, R.id.tv_number));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_image).getVisibility());
        View page = screen.getWindow().getDecorView();
        PostActivityTest.pageActions(screen, page, "Close your eyes and listen: this is how I say your name.", "moon.png");
        // A long click on the number lowers it by one, here from 3 to 2.
        page.findViewById(R.id.tv_number).performLongClick();
        assertEquals("Number : 2", text(screen, R.id.tv_number));
    }

    @Test
    public void playsPausesSeeksAndEnds() throws Exception {
        AudioActivity screen = openVoiceNote();
        View play = screen.findViewById(R.id.playpause);
        SeekBar seekBar = screen.findViewById(R.id.seekBar1);

        play.performClick();
        assertEquals(R.drawable.pause_btn, shownImage(screen));
        // The end timer shows the whole 2000 ms track as "00.02" as soon as play starts.
        assertEquals("00.02", text(screen, R.id.endtimer));
        idle(300);
        assertTrue(seekBar.getProgress() > 0);

        play.performClick();
        assertEquals(R.drawable.play_btn, shownImage(screen));
        // While paused, the start timer carries an animation; the assertion message is the timer's
        // text.
        assertTrue(text(screen, R.id.starttimer), screen.findViewById(R.id.starttimer).getAnimation() != null);
        int paused = seekBar.getProgress();
        idle(500);
        // The progress is unchanged after 500 ms, which shows that updates stop while paused.
        assertEquals(paused, seekBar.getProgress());

        // A touch on the bar seeks to where it is released.
        play.performClick();
        long now = SystemClock.uptimeMillis();
        // x lies 75% of the way across the track area between the paddings, so releasing there
        // should seek to about three quarters of the 2000 ms track, i.e. 1500 and up, with the
        // start timer at "00.01".
        float x = seekBar.getPaddingLeft() + 0.75f * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        // The down and up events share one position and time, making a tap rather than a drag.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        idle(150);
        assertTrue(String.valueOf(seekBar.getProgress()), seekBar.getProgress() >= 1500);
        assertEquals("00.01", text(screen, R.id.starttimer));

        // Idling for a whole track length runs playback to its end, after which the button is back
        // to the play image.
        idle(Screens.TRACK_MS);
        assertEquals(R.drawable.play_btn, shownImage(screen));
    }

    @Test
    public void setsTheTrackAsRingtone() throws Exception {
        AudioActivity screen = openVoiceNote();
        screen.findViewById(R.id.button_ringtones).performClick();

        // The copy is expected under Ringtones on external storage when it is mounted, otherwise
        // in the cache directory, named after the post title "Voice Note".
        File ringtone = new File(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), "Ringtones") : screen.getCacheDir(), "Voice Note");
        // The file's length is compared with the byte count that available() reports for the raw
        // track.
        assertEquals(screen.getResources().openRawResource(R.raw.voice_note).available(), ringtone.length());
        // This is the first insert recorded by the shadow content resolver, i.e. the ringtone's
        // MediaStore row.
        ShadowContentResolver.InsertStatement row = shadowOf(screen.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(ringtone.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(Boolean.TRUE, row.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(screen.getString(R.string.ringtones_message), ShadowToast.getTextOfLatestToast());
        // The system ringtone setting must point at a row under the external audio content URI.
        assertTrue(Settings.System.getString(screen.getContentResolver(), Settings.System.RINGTONE)
                .startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
    }
}
