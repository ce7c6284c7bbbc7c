/*
 * Robolectric tests of SlidingPanel that read its private duration and animation fields. One test
 * checks that the duration attribute is read or defaults to 300; the other round-trips SavedState
 * through a Parcel.
 */
package com.mivorio.dev15409.app14670;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;
import android.view.AbsSavedState;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** SlidingPanel's attribute, animation and saved state, through the app's own resources. */
@RunWith(RobolectricTestRunner.class)
public class SlidingPanelTest {

    private static Object field(SlidingPanel panel, String name) throws Exception {
        // getDeclaredField finds only fields declared on SlidingPanel itself, not inherited ones.
        Field field = SlidingPanel.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(panel);
    }

    @Test
    public void durationComesFromTheLayoutOrDefaultsTo300() throws Exception {
        SlidingPanel set = new SlidingPanel(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.duration, "500").build());
        // 500 is boxed to an Integer before the comparison, so this holds only while duration is
        // an int field.
        assertEquals(500, field(set, "duration"));
        assertNotNull(field(set, "animation"));
        // With an empty attribute set, the panel must fall back to 300.
        SlidingPanel unset = new SlidingPanel(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        assertEquals(300, field(unset, "duration"));
    }

    @Test
    public void savedStateCarriesItsValueThroughAParcel() {
        Parcel in = Parcel.obtain();
        // Writes the parcel in the order SavedState must read it: the base state first, then its
        // int.
        new View.BaseSavedState(AbsSavedState.EMPTY_STATE).writeToParcel(in, 0);
        in.writeInt(42);
        // Rewinds to the start so createFromParcel reads from the first byte written.
        in.setDataPosition(0);
        SlidingPanel.SavedState state = (SlidingPanel.SavedState) SlidingPanel.SavedState.CREATOR.createFromParcel(in);
        Parcel out = Parcel.obtain();
        // A second write and read of the same state checks that writeToParcel keeps the order that
        // createFromParcel expects, so 42 survives the round trip.
        state.writeToParcel(out, 0);
        out.setDataPosition(0);
        assertEquals(42, ((SlidingPanel.SavedState) SlidingPanel.SavedState.CREATOR.createFromParcel(out)).value);
    }
}
