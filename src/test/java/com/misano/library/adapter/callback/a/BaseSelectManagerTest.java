/*
 * Drives BaseSelectManager over the items "a", "b", "c" in each SelectMode. Every listener call is
 * recorded as the item plus "+" or "-", so the order of select and deselect events can be
 * compared.
 */
package com.misano.library.adapter.callback.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.misano.library.adapter.callback.SelectManager.SelectMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Selection over a fixed set of views, as the surprise box (single), the prize pool and the big
 * reward tabs (single, one always chosen) use it, and over several items (multiple).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSelectManagerTest {

    /**
     * This list is shared by every manager built in a test, so it is cleared before a new
     * manager's events are checked.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void singleSelectionMovesAndMustOneKeepsOneChosen() {
        BaseSelectManager<String> single = manager(SelectMode.SINGLE);
        single.selectAt(1, true);
        single.selectAt(2, true);
        // In SINGLE mode, choosing c while b is chosen first deselects b and then selects c.
        assertEquals(Arrays.asList("b+", "b-", "c+"), events);
        assertEquals(2, single.getSelectedPosition());
        assertFalse(single.isSelectedAt(1));
        single.selectAt(2, false);
        // SINGLE lets the last choice be removed, leaving position -1.
        assertEquals(-1, single.getSelectedPosition());

        events.clear();
        BaseSelectManager<String> mustOne = manager(SelectMode.SINGLE_MUST_ONE);
        mustOne.selectAt(2, true);
        // In SINGLE_MUST_ONE, deselecting the only choice fires no event, so c stays chosen.
        mustOne.selectAt(2, false);
        assertEquals("c", mustOne.getSelectedItem());
        mustOne.clearSelection();
        // clearSelection emits c- and then selects the first item, a.
        assertEquals(Arrays.asList("c+", "c-", "a+"), events);
        assertEquals(0, mustOne.getSelectedPosition());
    }

    @Test
    public void multipleSelectionKeepsEachAndMustOneKeepsTheLast() {
        BaseSelectManager<String> multiple = manager(SelectMode.MULTIPLE);
        multiple.selectAt(0, true);
        multiple.selectAt(2, true);
        assertTrue(multiple.isSelectedAt(0) && multiple.isSelectedAt(2));
        multiple.selectAt(0, false);
        assertEquals(Arrays.asList("c"), multiple.getSelectedItems());

        BaseSelectManager<String> mustOne = manager(SelectMode.MULTIPLE_MUST_ONE);
        mustOne.selectAt(0, true);
        mustOne.selectAt(1, true);
        mustOne.selectAt(0, false);
        mustOne.selectAt(1, false);
        // In MULTIPLE_MUST_ONE, deselecting b is refused because it is the last choice left.
        assertEquals(Arrays.asList("b"), mustOne.getSelectedItems());
    }

    private BaseSelectManager<String> manager(SelectMode mode) {
        BaseSelectManager<String> manager = new BaseSelectManager<>();
        manager.setSelectMode(mode);
        manager.addSelectListener((item, selected) -> events.add(item + (selected ? "+" : "-")));
        manager.addItems(Arrays.asList("a", "b", "c"));
        return manager;
    }
}
