/*
 * On a first start, three intros show one at a time, and each disappears when tapped. A second
 * MainActivity then shows none of them.
 */
package com.dalmebex.appietijdenv2.ui;

import android.view.View;

import com.dalmebex.appietijdenv2.AppTestBase;
import com.dalmebex.appietijdenv2.ui.activities.MainActivity;

import org.junit.Test;

import co.mobiwise.materialintro.view.MaterialIntroView;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The first-run intros come one after the other, each once.
 */
public class IntroTest extends AppTestBase {

    /**
     * Requires exactly one intro on screen, reads the text of its first TextView, taps it and
     * settles so the next intro can appear. It returns the text so the order can be checked.
     */
    private static String tapIntro(MainActivity activity) {
        java.util.List<MaterialIntroView> intros = views(activity.getWindow().getDecorView(), MaterialIntroView.class);
        assertEquals(1, intros.size());
        String info = views(intros.get(0), android.widget.TextView.class).get(0).getText().toString();
        intros.get(0).performClick();
        Host.settle();
        return info;
    }

    @Test
    public void introsFollowEachOtherAndShowOnce() {
        MainActivity activity = startMain();

        assertEquals("Selecteer een dag om een werktijd toe te voegen", tapIntro(activity));
        assertEquals("Tik of swipe hier om meer details over je salaris te bekijken", tapIntro(activity));
        assertEquals("Swipe naar links of rechts om een andere periode te bekijken", tapIntro(activity));
        View screen = activity.getWindow().getDecorView();
        assertTrue(views(screen, MaterialIntroView.class).isEmpty());

        // A second start within the same test must show no intro, so having seen them outlasts the
        // first activity.
        MainActivity again = startMain();
        assertTrue(views(again.getWindow().getDecorView(), MaterialIntroView.class).isEmpty());
    }
}
