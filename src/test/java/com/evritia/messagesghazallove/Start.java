/*
 * Launches the app under Robolectric with native graphics, starting the activity named by the
 * package manager's launch intent. It prints the home screen's title and the visible texts of each
 * laid-out list row. It then draws the window's decor view into an ARGB bitmap and saves it as a
 * PNG. It makes no assertions, so it fails only if something throws.
 */
package com.evritia.messagesghazallove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, as a launcher would: `mvn -q test -Dtest=Start`.
 * Prints what the home screen shows and saves its picture as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is resolved from the launch intent's component, so no activity is
        // named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + home.getActionBar().getTitle() + " ==");
        ListView list = home.findViewById(R.id.list);
        // Only the rows laid out as children are printed, not every row the adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(texts(list.getChildAt(i)).trim());
        }

        View screen = home.getWindow().getDecorView();
        // The bitmap is sized to the decor view after setup and idle have laid it out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the target folder must
        // already exist because FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/home.png");
    }

    /**
     * Walks the tree depth first: a visible TextView gives its text plus two spaces, a hidden one
     * gives nothing, and a group joins its children's texts in order.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "  " : "";
        }
        StringBuilder row = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                row.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return row.toString();
    }
}
