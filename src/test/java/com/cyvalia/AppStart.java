package com.cyvalia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts the app as its host does (README: mvn -B test -Dtest=AppStart): the server stand-in, then
 * LauncherActivity; past the splash it waits on the main screen's Focus tab until its list holds the
 * stand-in's posts, then leaves target/app-start.png and target/app-start.txt (the shown views).
 */
@Config(qualifiers = "w360dp-h800dp")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        reopen(); // past the first open, whose guide has its own test
        MainActivity main = launch(MainActivity.class).get();
        View focusTab = main.findViewById(R.id.focus_fragment_replace);
        waitUntil(() -> loadedRows(focusTab) > 0);

        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Ion fetches an ImageView's image when its drawable is first drawn, so one frame goes first
        root.draw(new Canvas(bitmap));
        settle(2000);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter txt = new PrintWriter("target/app-start.txt", "UTF-8")) {
            dump(root, "", txt);
        }
        System.out.println("[start] main screen on the Focus tab: target/app-start.png, target/app-start.txt");
    }

    /** Rows of the first list under v that came from the server (headers and footers left out). */
    private static int loadedRows(View v) {
        if (v instanceof ListView) {
            ListAdapter a = ((ListView) v).getAdapter();
            if (a instanceof HeaderViewListAdapter) {
                a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            }
            return a == null ? 0 : a.getCount();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                int n = loadedRows(((ViewGroup) v).getChildAt(i));
                if (n > 0) {
                    return n;
                }
            }
        }
        return 0;
    }

    /** One line a shown view: class, id name, text. */
    private static void dump(View v, String indent, PrintWriter out) {
        if (!v.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception noName) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
