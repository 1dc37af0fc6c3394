/*
 * Static helpers that walk a view tree depth-first so tests can locate rows by their visible text.
 * texts gathers every TextView's text in pre-order, and find uses it to pick the direct child
 * holding a given text. textView and firstImage return the first exact match inside a subtree, and
 * clicked performs a click and returns the Intent it started.
 */
package com.vallelia.NewsReader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/** Looks things up in a screen's view tree the way a person reads it. */
public class Views {
    /**
     * A node's own text comes before its children's, so a row's list keeps screen order; Buttons
     * and EditTexts count because they extend TextView.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /**
     * Only direct children are tested, but against their whole subtree, so the result is the full
     * row around the text; the first matching row wins, and null means none.
     */
    public static View find(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++)
            if (texts(parent.getChildAt(i)).contains(text))
                return parent.getChildAt(i);
        return null;
    }

    /**
     * Needs an exact, whole-string match, so the text "Lakers win (AP)" is not found by searching
     * for "Lakers win".
     */
    public static TextView textView(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Returns the first ImageView in pre-order, or null when the subtree has none.
     */
    public static ImageView firstImage(View view) {
        if (view instanceof ImageView)
            return (ImageView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Fails unless a click listener handled the click. Returns the next started Intent from the
     * shadow's queue, which consumes it, or null if the click started nothing.
     */
    public static Intent clicked(Activity activity, View view) {
        assertTrue(view.performClick());
        return shadowOf(activity).getNextStartedActivity();
    }
}
