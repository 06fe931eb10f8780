/*
 * Checks the built resource table against literal ids that the app's code holds as plain numbers.
 * It also checks that animation resources carry type 0x01 in each R class shown and in references
 * stored inside styles. A build that numbers these resources differently fails here.
 */
package com.talvivel.ruidaschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources the build makes: the ids the code holds as numbers, and anim moved to type 0x01. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void numericIdsOfTheCodeResolveToTheirNames() {
        // Checks both the entry name and the looked-up string, so the number resolves to the same
        // entry as the generated constant.
        assertEquals("app_name", res.getResourceEntryName(2131886189));
        assertEquals(context.getString(R.string.app_name), context.getString(2131886189));

        Animation anim = AnimationUtils.loadAnimation(context, 2130772017);
        assertEquals("in_from_down", res.getResourceEntryName(2130772017));
        assertTrue(anim instanceof TranslateAnimation);

        assertEquals("actionDistance", res.getResourceEntryName(2130968592));
        assertEquals(0xFF000000, res.getColor(2131099688, null));
    }

    @Test
    public void everyRClassHasTheMovedAnimIds() {
        assertEquals(2130772017, R.anim.in_from_down);
        // A library R class must agree with the app's, because code in either refers to the same
        // table.
        assertEquals(R.anim.in_from_down, com.obdera.startup.R.anim.in_from_down);
        assertEquals(R.anim.abc_popup_enter, androidx.appcompat.R.anim.abc_popup_enter);
        // A resource id's top 16 bits are its package byte and then its type byte, so 0x7f01 means
        // the app package with type 0x01.
        assertEquals(0x7f01, R.anim.abc_popup_enter >>> 16);
    }

    @Test
    public void animReferencesInsideTheTableFollowTheMove() {
        TypedArray a = context.obtainStyledAttributes(androidx.appcompat.R.style.Animation_AppCompat_Dialog,
                new int[] {android.R.attr.windowEnterAnimation});
        // Reads the enter-animation id stored in the dialog style, which shows the table itself,
        // not only the R classes, carries the new id.
        int enter = a.getResourceId(0, 0);
        a.recycle();
        assertEquals(R.anim.abc_popup_enter, enter);
        // Loading it proves the referenced id resolves to an animation.
        AnimationUtils.loadAnimation(context, enter);
    }
}
