/*
 * Stand-in for a helper library that can't be had here. It holds only the two members that the
 * app calls: a(Activity) when MainActivity is created and applyTo(View) when a screen over the
 * main menu closes.
 */
package a.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class c {
    private final Activity activity;

    private c(Activity activity) {
        this.activity = activity;
    }

    public static c a(Activity activity) {
        return new c(activity);
    }

    /** Clears the closed screen's focus and hides the soft keyboard from the activity's window. */
    public void applyTo(View rootView) {
        if (rootView != null) {
            rootView.clearFocus();
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
