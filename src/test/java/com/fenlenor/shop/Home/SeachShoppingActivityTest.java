/*
 * Exercises the search screen in both launch modes. Type "a" comes from the search bar: it shows
 * the history and waits for a typed word. Type "b" comes from a category: it searches at once with
 * the category's name and spuId. Every opening clears the recorded requests and settles, so
 * lastSearch() reads the query of the latest "App.Category.Search". The tests cover the result
 * list, the history kept per phone number in preferences, the sales and price sorts that exclude
 * each other, and the category and brand filters with their reset buttons.
 */
package com.fenlenor.shop.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;
import com.fenlenor.shop.Utils.SoftKeyBoardListener;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Search, opened from the home page's search bar ("a") or from a category ("b", name, spuId). */
@RunWith(RobolectricTestRunner.class)
public class SeachShoppingActivityTest {
    private Application app;

    @Before
    public void setUp() {
        MallServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    private SeachShoppingActivity open(Intent intent) {
        // Clearing before setup means the requests made while the activity is created are the only
        // ones recorded for this opening.
        MallServer.get().clear();
        SeachShoppingActivity act = Robolectric.buildActivity(SeachShoppingActivity.class, intent).setup().get();
        settle();
        return act;
    }

    private static void settle() {
        // First the server replies are let finish, then the main looper is advanced by 100 ms so
        // UI work posted after a reply also runs. click() goes through this, so each assertion
        // reads the state after the request the tap caused.
        MallServer.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private SeachShoppingActivity fromCategory() {
        return open(new Intent(app, SeachShoppingActivity.class)
                .putExtra("type", "b").putExtra("name", "瓷砖").putExtra("spuId", "101"));
    }

    private static Map<String, String> lastSearch() {
        // Throws NullPointerException if no search was sent yet, so tests that expect no search
        // call MallServer.last directly with assertNull.
        return MallServer.last("App.Category.Search").query;
    }

    private static void click(SeachShoppingActivity act, int id) {
        act.findViewById(id).performClick();
        settle();
    }

    private static void tapEntry(SeachShoppingActivity act, int list, int position) {
        RecyclerView entries = act.findViewById(list);
        // findViewHolderForAdapterPosition returns null for an item that has not been laid out, so
        // the filter panel must be open before an entry is tapped.
        entries.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lin_categoryentry).performClick();
    }

    @Test
    public void fromACategoryItSearchesAtOnceAndShowsTheResults() {
        SeachShoppingActivity act = fromCategory();

        // From a category the first search uses the category name as the word, its id as spu_id,
        // page 1 and a page size of 20.
        Map<String, String> q = lastSearch();
        assertEquals("瓷砖", q.get("word"));
        assertEquals("101", q.get("spu_id"));
        assertEquals("1", q.get("page"));
        assertEquals("20", q.get("pageSize"));
        List<String> columns = new ArrayList<>();
        // Collects a type/word pair from every columns request, so the spu and brand lookups are
        // both checked whatever order they were sent in. The list is printed if the check fails.
        for (StubServer.Request r : MallServer.requests("App.Category.ColumnsList")) {
            columns.add(r.query.get("type") + "/" + r.query.get("word"));
        }
        assertTrue(columns.toString(), columns.containsAll(List.of("spu/瓷砖", "brand/瓷砖")));

        assertEquals("瓷砖", ((TextView) act.findViewById(R.id.tx_seach_result)).getText().toString());
        // Two goods come back. The second shows "暂无金额" instead of a price, and "定制品" in place of a
        // sales count.
        assertEquals(2, ((RecyclerView) act.findViewById(R.id.recy_shopping)).getAdapter().getItemCount());
        List<String> texts = MallServer.texts(act);
        assertTrue(texts.toString(), texts.containsAll(List.of("抛光砖 800x800", "¥ 89.00", "销量320", "东方陶瓷",
                "定制背景墙", "暂无金额", "定制品")));

        // The category handed in is preselected in the category filter.
        click(act, R.id.lin_seach_category);
        RecyclerView categories = act.findViewById(R.id.recy_seach_category);
        TextView first = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tx_category_entry_name);
        // 0xFFFFC700 is the text colour a selected entry must have. Position 0 holds the category
        // passed in, so it must be highlighted without any tap.
        assertEquals(0xFFFFC700, first.getCurrentTextColor());
    }

    /** The soft keyboard coming up, as SoftKeyBoardListener reports it (Robolectric shows no keyboard). */
    private static void keyboardShows(SeachShoppingActivity act) throws Exception {
        // Reads the private softKeyBoardListener field and its registered listener by reflection,
        // then calls keyBoardShow(700) directly. Renaming either field breaks these tests only at
        // run time.
        Field field = SeachShoppingActivity.class.getDeclaredField("softKeyBoardListener");
        field.setAccessible(true);
        Object keyboard = field.get(act);
        Field listener = SoftKeyBoardListener.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((SoftKeyBoardListener.OnSoftKeyBoardChangeListener) listener.get(keyboard)).keyBoardShow(700);
    }

    @Test
    public void fromTheSearchBarATypedWordIsSearchedAndKeptInHistory() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE);
        // History is stored under "history" as JSON keyed by this phone number, so a phone must be
        // present before the screen opens.
        prefs.edit().putString("phone", "13800000000").commit();
        SeachShoppingActivity act = open(new Intent(app, SeachShoppingActivity.class).putExtra("type", "a"));
        assertEquals(View.VISIBLE, act.findViewById(R.id.rela_hository).getVisibility());
        // From the search bar nothing is searched until a word is typed.
        assertNull(MallServer.last("App.Category.Search"));

        keyboardShows(act);
        // With the keyboard up and no text yet, the history tags are hidden. Typing a word then
        // shows the search button.
        assertEquals(View.GONE, act.findViewById(R.id.flo_hository).getVisibility());
        ((EditText) act.findViewById(R.id.edi_seach)).setText("地板");
        assertEquals(View.VISIBLE, act.findViewById(R.id.tx_seach).getVisibility());
        click(act, R.id.tx_seach);

        assertEquals("地板", lastSearch().get("word"));
        // A typed search sends spu_id as an empty string, not leaving it out, unlike the filter
        // reset further down.
        assertEquals("", lastSearch().get("spu_id"));
        assertEquals("地板", ((TextView) act.findViewById(R.id.tx_seach_result)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.rela_hository).getVisibility());
        // After one search the stored history for this phone is a one-word array.
        assertEquals("{\"13800000000\":[\"地板\"]}", prefs.getString("history", ""));

        // Typing again shows the history; a tag searches its word again.
        keyboardShows(act);
        TagFlowLayout history = act.findViewById(R.id.flo_hository);
        assertEquals(View.VISIBLE, history.getVisibility());
        // One tag per stored word. Clearing before the tap means lastSearch() can only come from
        // the tag.
        assertEquals(1, history.getChildCount());
        MallServer.get().clear();
        history.getChildAt(0).performClick();
        settle();
        assertEquals("地板", lastSearch().get("word"));
    }

    @Test
    public void salesAndPriceSortsExcludeEachOther() {
        SeachShoppingActivity act = fromCategory();

        // Sales sorting asks for "desc". Choosing price drops sale_num completely, and price then
        // cycles asc, desc, off over three taps.
        click(act, R.id.lin_seach_num);
        assertEquals("desc", lastSearch().get("sale_num"));
        click(act, R.id.rela_seach_price);
        assertNull(lastSearch().get("sale_num"));
        assertEquals("asc", lastSearch().get("sale_price"));
        click(act, R.id.rela_seach_price);
        assertEquals("desc", lastSearch().get("sale_price"));
        click(act, R.id.rela_seach_price);
        assertNull(lastSearch().get("sale_price"));
    }

    @Test
    public void categoryAndBrandFiltersSendTheChosenIds() {
        SeachShoppingActivity act = fromCategory();

        click(act, R.id.lin_seach_category);
        assertEquals(View.VISIBLE, act.findViewById(R.id.lin_category_entry).getVisibility());
        // Entry 1 is added to the preselected 101. Confirming sends both ids joined by a comma,
        // "101,104", and closes the panel.
        tapEntry(act, R.id.recy_seach_category, 1);
        click(act, R.id.lin_seach_entry);
        assertEquals("101,104", lastSearch().get("spu_id"));
        assertEquals(View.GONE, act.findViewById(R.id.lin_category_entry).getVisibility());
        click(act, R.id.lin_seach_category);
        // Reset removes spu_id from the query altogether, so it reads back as null.
        click(act, R.id.lin_seach_reset);
        assertNull(lastSearch().get("spu_id"));

        click(act, R.id.lin_seach_brand);
        // No brand is preselected, so tapping entry 2 sends only its id, "501".
        tapEntry(act, R.id.recy_seach_brand, 2);
        click(act, R.id.lin_seach_brand_entry);
        assertEquals("501", lastSearch().get("brand"));
        click(act, R.id.lin_seach_brand);
        click(act, R.id.lin_seach_brand_reset);
        assertNull(lastSearch().get("brand"));
    }
}
