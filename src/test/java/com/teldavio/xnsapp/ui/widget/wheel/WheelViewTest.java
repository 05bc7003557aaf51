/*
 * Checks the inclusive range and number format of NumericWheelAdapter, and how WheelView moves its
 * current item. When cyclic, the wheel wraps past the end. When a shorter adapter is set, the
 * current item is clamped. Each move is reported to a changing listener.
 */
package com.teldavio.xnsapp.ui.widget.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teldavio.xnsapp.ui.widget.wheel.adapters.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void numericAdapterCoversItsRangeInclusively() {
        // Days 1 to 28 with %02d give 28 items indexed from 0, so index 27 reads 28 and index 28,
        // past the end, gives null.
        NumericWheelAdapter days = new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 28, "%02d");
        assertEquals(28, days.getItemsCount());
        assertEquals("01", days.getItemText(0));
        assertEquals("28", days.getItemText(27));
        assertNull(days.getItemText(28));
        // With no format the text is the plain number, and index 200 from 1900 is 2100, the
        // inclusive upper end.
        assertEquals("2100", new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1900, 2100).getItemText(200));
    }

    @Test
    public void cyclicWheelWrapsAndShorterAdapterClampsTheCurrentItem() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        // Holds the old and new values from the latest change the listener saw.
        final int[] change = new int[2];
        wheel.addChangingListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                change[0] = oldValue;
                change[1] = newValue;
            }
        });
        wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 31, "%02d"));
        wheel.setCyclic(true);
        wheel.setCurrentItem(30);
        // On a cyclic wheel of 31 items, index 31 wraps to 0, and the listener gets 30 as the old
        // value.
        wheel.setCurrentItem(31);
        assertEquals(0, wheel.getCurrentItem());
        assertEquals(30, change[0]);
        wheel.setCurrentItem(30);
        // February: day 31 becomes day 28
        wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 28, "%02d"));
        // Index 30 is out of range for 28 items, so the wheel moves to the last index, 27, and
        // reports that as a change.
        assertEquals(27, wheel.getCurrentItem());
        assertEquals(27, change[1]);
    }
}
