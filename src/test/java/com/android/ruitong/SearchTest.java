/*
 * Covers search: opening it from the home tab, hot words, the results screen, and the saved
 * history. The history is kept in a database rather than in memory; the tests prove this by
 * building a new SearchActivity and reading its history list. TestSupport.open yields the activity
 * started from the given screen, and waitFor polls for content that loads from the stub server.
 */
package com.android.ruitong;

import static com.android.ruitong.TestSupport.open;
import static com.android.ruitong.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.android.ruitong.search.RecordData;
import com.android.ruitong.search.SEDBActivityUtils;
import com.android.ruitong.search.SearchActivity;
import com.android.ruitong.search.SearchDetailsActivity;
import com.android.ruitong.server.StubServer;
import com.android.ruitong.view.XCFlowLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Search from the home tab, hot words, results, the search history. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    /** The home tab's search box opens the search screen; a hot word shows its results and is kept in the history. */
    @Test
    public void hotWordShowsResultsAndIsKept() throws Exception {
        StubServer server = TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's content is added after setup, so the test waits for its search box.
        waitFor("home tab", () -> main.findViewById(R.id.fragment_a_search) != null);
        main.findViewById(R.id.fragment_a_search).performClick();
        SearchActivity search = open(main, SearchActivity.class);
        XCFlowLayout flow = search.findViewById(R.id.flowlayout);
        AdapterView<?> grid = search.findViewById(R.id.gv_search);
        // Hot words fill both the flow layout and the grid, four each, and the history starts
        // empty.
        waitFor("hot words", () -> flow.getChildCount() == 4);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("老虎", ((TextView) flow.getChildAt(1)).getText().toString());
        assertEquals(0, ((AdapterView<?>) search.findViewById(R.id.lv_recored)).getCount());

        // Clicking the second hot word starts a search for that word and saves it to the history.
        flow.getChildAt(1).performClick();
        SearchDetailsActivity details = open(search, SearchDetailsActivity.class);
        AdapterView<?> results = details.findViewById(R.id.lv_grroup);
        waitFor("results", () -> results.getCount() == 1);
        assertEquals("老虎", server.last("new_search").params.get("keyword"));
        assertEquals("老虎", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());

        // A new SearchActivity reads the history again, so one row here shows the word was stored
        // in the database.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AdapterView<?> history = again.findViewById(R.id.lv_recored);
        assertEquals(1, history.getCount());
        assertEquals("老虎", ((RecordData) history.getItemAtPosition(0)).name);
    }

    /** A word typed and sent with the search key is kept, after a raised database version too; its history row searches again, and its delete icon forgets it. */
    @Test
    public void historyRowSearchesAndDeletes() throws Exception {
        TestSupport.server();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Raises the search database to version 2 before any word is saved; the rest of the test
        // shows saving and reading still work afterwards.
        new SEDBActivityUtils(search).testUpdateDB(null, 2);
        EditText box = search.findViewById(R.id.activity_main_input_edittext2);
        // The surrounding spaces are trimmed, as the "search" extra checked below holds the word
        // without them.
        box.setText(" 小猪 ");
        // Sending IME_ACTION_SEARCH stands for pressing the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchDetailsActivity details = open(search, SearchDetailsActivity.class);
        waitFor("results", () -> ((AdapterView<?>) details.findViewById(R.id.lv_grroup)).getCount() == 1);

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AdapterView<?> history = again.findViewById(R.id.lv_recored);
        assertEquals(1, history.getCount());
        View row = history.getChildAt(0);
        // Tapping a history row searches again and passes the word as the "search" extra.
        history.performItemClick(row, 0, 0);
        assertEquals("小猪", shadowOf(again).getNextStartedActivity().getStringExtra("search"));
        // The delete icon hides the row's title at once, and a third screen then finds no rows, so
        // the record was also removed from the database.
        row.findViewById(R.id.imageView1).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.tv_title).getVisibility());
        SearchActivity third = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(0, ((AdapterView<?>) third.findViewById(R.id.lv_recored)).getCount());
    }

    /** Blank input starts no search; a word nothing matches shows "no data" and an empty grid. */
    @Test
    public void blankInputAndNoResult() throws Exception {
        StubServer server = TestSupport.server();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.activity_main_input_edittext2);
        box.setText("   ");
        // Spaces alone start no search.
        search.findViewById(R.id.tv_yin).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());

        box.setText("恐龙");
        search.findViewById(R.id.tv_yin).performClick();
        SearchDetailsActivity details = open(search, SearchDetailsActivity.class);
        // The empty result is reported by a toast that arrives after the server answers.
        waitFor("no data", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("恐龙", server.last("new_search").params.get("keyword"));
        assertEquals(0, ((AdapterView<?>) details.findViewById(R.id.lv_grroup)).getCount());
    }
}
