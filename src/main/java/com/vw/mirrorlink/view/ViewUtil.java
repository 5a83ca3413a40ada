/*
 * Static view helpers: colour blending and opacity, lazily loaded light, regular and semibold
 * typefaces applied to text views, a depth-first walk over text views, and padding changes that
 * keep chosen sides. The three typefaces live in static fields that loadFonts fills together on
 * first need, under the class lock in assureFontsLoaded. The Branded views reach them through
 * brand, which uses the regular one.
 */
package com.vw.mirrorlink.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.MathUtil;

public final class ViewUtil {
    public interface ViewVisitor {
        void visit(View pTarget);
    }

    private static final LogHelper LOG = new LogHelper(ViewUtil.class);

    /**
     * Each of alpha, red, green and blue is blended separately with MathUtil.interpolate at the
     * same progress, then the four are packed again.
     */
    public static int interpolateArgb(int pColorStart, int pColorEnd, double pColorProgress) {
        final int a = MathUtil.interpolate(Color.alpha(pColorStart), Color.alpha(pColorEnd), pColorProgress);
        final int r = MathUtil.interpolate(Color.red(pColorStart), Color.red(pColorEnd), pColorProgress);
        final int g = MathUtil.interpolate(Color.green(pColorStart), Color.green(pColorEnd), pColorProgress);
        final int b = MathUtil.interpolate(Color.blue(pColorStart), Color.blue(pColorEnd), pColorProgress);

        return Color.argb(a, r, g, b);
    }

    public static int setOpacity(int pColor, double pOpacity) {
        // Only the alpha channel is replaced. pOpacity is expected in 0..1, and 0.5 gives
        // round(127.5) = 128.
        final int a = Math.round(255 * (float) pOpacity);
        final int r = Color.red(pColor);
        final int g = Color.green(pColor);
        final int b = Color.blue(pColor);

        return Color.argb(a, r, g, b);
    }

    private static final String FONTS_FOLDER = "fonts";

    private static final String THESIS_LIGHT_FONT_NAME = "VWThesis_MIB_Light_131022.ttf";
    private static final String THESIS_REGULAR_FONT_NAME = "VWThesis_MIB_Regular_131022.ttf";
    private static final String THESIS_SEMIBOLD_FONT_NAME = "VWThesis_MIB_Semibold_131022.ttf";

    private static Typeface sThesisLight;
    private static Typeface sThesisRegular;
    private static Typeface sThesisSemibold;

    public static void setThesisLightFontByIds(final View pRoot, int... pIds) {
        // Loading has to happen first because sThesisLight is read as an argument before setFont
        // runs its own load check. With no ids the loop does nothing, so loading is skipped.
        if (pIds.length > 0) assureFontsLoaded(pRoot.getContext());
        setFontByIds(sThesisLight, pRoot, pIds);
    }

    public static void setThesisRegularFontByIds(final View pRoot, int... pIds) {
        if (pIds.length > 0) assureFontsLoaded(pRoot.getContext());
        setFontByIds(sThesisRegular, pRoot, pIds);
    }

    public static void setThesisSemiboldFontByIds(final View pRoot, int... pIds) {
        if (pIds.length > 0) assureFontsLoaded(pRoot.getContext());
        setFontByIds(sThesisSemibold, pRoot, pIds);
    }

    /**
     * Visits TextViews at any depth, depth-first in child order. pRoot itself is visited if it is
     * a TextView.
     */
    public static void traverseTextViews(View pRoot, ViewVisitor pVisitor) {
        if (pRoot instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) pRoot;
            for (int i = 0; i < group.getChildCount(); ++i) {
                traverseTextViews(group.getChildAt(i), pVisitor);
            }
        } else if (pRoot instanceof TextView) {
            pVisitor.visit(pRoot);
        }
    }

    public static void setFontByIds(Typeface pFont, final View pRoot, int... pIds) {
        for (int id : pIds) {
            // Each id must name a TextView under pRoot, because a missing id yields null, which
            // setFont cannot handle.
            setFont((TextView) pRoot.findViewById(id), pFont);
        }
    }

    private static void setFont(TextView pView, Typeface pTypeface) {
        assureFontsLoaded(pView.getContext());
        pView.setTypeface(pTypeface);
        // A Switch draws its own text with a separate typeface, so that typeface is set as well.
        if (pView instanceof Switch) {
            ((Switch) pView).setSwitchTypeface(pTypeface);
        }
    }

    private static void setFont(Typeface pTypeface, TextView... pViews) {
        for (TextView view : pViews) {
            setFont(view, pTypeface);
        }
    }

    public static void setThesisLightFont(TextView... pViews) {
        // Follows the same ordering rule as the ById setters: the typeface field is passed before
        // setFont loads, so the first view's context triggers the load here.
        if (pViews.length > 0) assureFontsLoaded(pViews[0].getContext());
        setFont(sThesisLight, pViews);
    }

    public static Typeface getThesisLightFont(Context pContext) {
        assureFontsLoaded(pContext);
        return sThesisLight;
    }

    public static void setThesisRegularFont(TextView... pViews) {
        if (pViews.length > 0) assureFontsLoaded(pViews[0].getContext());
        setFont(sThesisRegular, pViews);
    }

    public static Typeface getThesisRegularFont(Context pContext) {
        assureFontsLoaded(pContext);
        return sThesisRegular;
    }

    public static void setThesisSemiboldFont(TextView... pViews) {
        if (pViews.length > 0) assureFontsLoaded(pViews[0].getContext());
        setFont(sThesisSemibold, pViews);
    }

    public static Typeface getThesisSemiboldFont(Context pContext) {
        assureFontsLoaded(pContext);
        return sThesisSemibold;
    }

    /**
     * Skipped in edit mode, so layout previews keep the default font.
     */
    public static void brand(TextView pView, AttributeSet pAttrs) {
        if (!pView.isInEditMode()) {
            setThesisRegularFont(pView);
        }
    }

    public static void setPadding(View pView, int pLeft, int pTop, int pRight, int pBottom) {
        // A negative value keeps that side's current padding, so setPadding(v, -1, 8, -1, -1)
        // changes only the top.
        pLeft = pLeft < 0 ? pView.getPaddingLeft() : pLeft;
        pTop = pTop < 0 ? pView.getPaddingTop() : pTop;
        pRight = pRight < 0 ? pView.getPaddingRight() : pRight;
        pBottom = pBottom < 0 ? pView.getPaddingBottom() : pBottom;
        pView.setPadding(pLeft, pTop, pRight, pBottom);
    }

    private static synchronized void assureFontsLoaded(Context pContext) {
        // Only sThesisLight is checked, because loadFonts assigns all three fields in the same
        // call.
        if (sThesisLight == null) {
            loadFonts(pContext);
        }
    }

    private static void loadFonts(Context pContext) {
        AssetManager assMan = pContext.getAssets();
        sThesisLight = Typeface.createFromAsset(assMan, FONTS_FOLDER + "/" + THESIS_LIGHT_FONT_NAME);
        sThesisRegular = Typeface.createFromAsset(assMan, FONTS_FOLDER + "/" + THESIS_REGULAR_FONT_NAME);
        sThesisSemibold = Typeface.createFromAsset(assMan, FONTS_FOLDER + "/" + THESIS_SEMIBOLD_FONT_NAME);

        // Throws IllegalStateException so that a completed load never hands a null typeface to
        // callers.
        if (sThesisLight == null || sThesisRegular == null || sThesisSemibold == null)
            throw new IllegalStateException("Fonts could not be loaded for an unknown reason!");
    }

    private ViewUtil() {
    }
}
