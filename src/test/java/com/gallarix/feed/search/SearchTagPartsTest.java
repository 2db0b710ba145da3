package com.gallarix.feed.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import com.gallarix.feed.R;
import com.gallarix.feed.tag.widget.TagToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search bar's back, search and clear; the tag toolbar fading to its dark style as the header scrolls away. */
@RunWith(RobolectricTestRunner.class)
public class SearchTagPartsTest {

    @Test
    public void searchBarReportsSearchClearAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchInputLayout bar = new SearchInputLayout(activity);
        List<String> events = new ArrayList<>();
        bar.setInputListener(new SearchInputLayout.SearchInputListener() {
            @Override public void onBack() { events.add("back"); }
            @Override public void onSearch(String searchKey) { events.add("search " + searchKey); }
            @Override public void onInputCleared(boolean fromClick) { events.add("cleared"); }
        });
        EditText input = bar.getEditText();
        View delete = bar.findViewById(R.id.delete);

        input.setText("brave");
        assertEquals(View.VISIBLE, delete.getVisibility());
        bar.findViewById(R.id.search).performClick();
        delete.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());
        bar.findViewById(R.id.back).performClick();
        assertEquals("[search brave, cleared, back]", events.toString());
    }

    @Test
    public void tagToolbarTurnsDarkAndOpaqueNearTheEndOfTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagToolbar toolbar = new TagToolbar(activity);
        activity.setContentView(toolbar);
        toolbar.onFinishInflate();
        toolbar.initViews();

        assertFalse(toolbar.updateScrollState(-200, 400));
        assertEquals(0x7fffffff, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertTrue(toolbar.updateScrollState(-390, 400));
        assertEquals(0xffffffff, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }
}
