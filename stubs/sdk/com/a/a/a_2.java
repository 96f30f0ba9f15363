// Stand-in for com.a.a.a_2, the renamed (obfuscated) view property helper the code was built
// against. It hands each call on to NineOldAndroids' ViewHelper.
package com.a.a;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class a_2 {
    /** setAlpha */
    public static void a(View view, float value) {
        ViewHelper.setAlpha(view, value);
    }

    /** setScaleX */
    public static void b(View view, float value) {
        ViewHelper.setScaleX(view, value);
    }

    /** setScaleY */
    public static void c(View view, float value) {
        ViewHelper.setScaleY(view, value);
    }

    /** setTranslationX */
    public static void d(View view, float value) {
        ViewHelper.setTranslationX(view, value);
    }
}
