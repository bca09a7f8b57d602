/*
 * start() builds the launcher, lets background work finish, then prints the visible texts
 * depth-first. It then forces a measure, layout and draw of the decor view at 720×1280 into a
 * bitmap saved as PNG. printTexts is its only helper and recurses through the view tree.
 */
package com.lorvivo.app.xxj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivo.app.xxj.account.AccountActivity;
import com.lorvivo.app.xxj.appwidget.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host: Robolectric runs App and the launcher AccountActivity, then this
 * prints the texts the screen shows and writes a picture of it to target/start/account.png.
 * As in the tests, Room's LiveData runs inline and settle() waits for the app's own background
 * work. Run it with the README's start command; the test run leaves it out (its name has no Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        // settle() runs before any view is read, so loaded books are on screen when the texts and
        // picture are taken.
        settle();
        View root = controller.get().getWindow().getDecorView();
        printTexts(root);

        // The decor view is measured and laid out at a fixed 720×1280, so the picture has that
        // size whatever display Robolectric reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/account.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen picture: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each text prints on one line.
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
