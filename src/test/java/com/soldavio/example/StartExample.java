package com.soldavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldavio.okjoysdk.StandInTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: runs the example game under Robolectric against the stand-in back-end and
 * prints what the SDK shows and what it hands back. Not named *Test: it runs only with -Dtest=StartExample.
 */
public class StartExample extends StandInTestBase {

    static void print(String text) {
        System.out.println("[sdk] " + text.replace("\n", " "));
    }

    /** Prints the texts of a dialog's or screen's views. */
    static void show(String what, View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        print(what + ": " + sb.toString().trim());
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    static void showDialog() {
        Dialog dialog = latestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog", dialog.getWindow().getDecorView());
        }
    }

    static Intent nextActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null) {
            print("starts " + intent.getComponent().getShortClassName());
        }
        return intent;
    }

    /** One job the example runs after init, e.g. -Djobs=login,pay runs LoginJob then PayJob. */
    public interface Job {
        void run(GameActivity game) throws Exception;
    }

    @Test
    public void run() throws Exception {
        print("game starts; it calls OKJOYSDK.init");
        GameActivity game = startGame();
        showDialog();
        print("the player agrees");
        view(latestDialog(), "sureButton").performClick();
        waitForEvent("init ");
        showDialog();
        for (String job : System.getProperty("jobs", "").split(",")) {
            if (!job.isEmpty()) {
                print("---- " + job);
                String name = "com.soldavio.example." + Character.toUpperCase(job.charAt(0)) + job.substring(1) + "Job";
                ((Job) Class.forName(name).getDeclaredConstructor().newInstance()).run(game);
            }
        }
    }
}
