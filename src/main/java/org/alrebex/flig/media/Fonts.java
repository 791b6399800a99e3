/*
 * Loads two typefaces from the app's assets into static fields when init runs; until then
 * FontCaption and FontText are null.
 */
package org.alrebex.flig.media;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

    private static Context context;

    public static Typeface FontCaption, FontText;

    public static void init(Context cont) {
        context = cont;
        FontCaption = Typeface.createFromAsset(context.getAssets(), "fonts/Domino.ttf");
        FontText = Typeface.createFromAsset(context.getAssets(), "fonts/a_FuturaRound.ttf");
    }
}
