/*
 * Drives the chat screen through Host and checks its conversation list. setUp calls Host.begin to
 * reset the program state, then launches ChatBotActivity and keeps the screen's RecyclerView-based
 * list. Each question goes through ask, and the tests then read rows by adapter position through
 * row, which scrolls and waits until that position is bound. Answer cards sit in a nested list
 * inside a row, and cardTitles and card read them by title. Host.waitFor keeps running the main
 * looper so that replies from background work reach the views.
 */
package com.d2.tripnbuy.jeju;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.d2.tripnbuy.activity.ChatBotActivity;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.widget.ChatBotContentsListView;
import com.d2.tripnbuy.widget.ChatBotListView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The later version's travel chat bot, started by its Intent, with the backend stand-in's answerer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBotTest {

	private Activity screen;
	private ChatBotListView list;

	@Before
	public void setUp() {
		// Must run before the launch so that each test starts with the same server data and a
		// conversation holding only the greeting.
		Host.begin();
		screen = Host.launch(new Intent(Host.app(), ChatBotActivity.class));
		list = (ChatBotListView) screen.findViewById(R.id.listview);
	}

	@Test
	public void questionsBringTheirOwnPlacesAndACardOpensItsPlace() {
		// Row 0 is the greeting, which exists before any question is asked.
		assertEquals(Host.app().getString(R.string.chat_bot_greeting_text), text(row(0), R.id.title_view));

		// the keyboard's Done with nothing typed sends nothing
		((EditText) screen.findViewById(R.id.edit_view)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Running the looper gives a send the chance to post a row, so an unchanged count of 1
		// shows nothing was sent.
		Host.idle();
		assertEquals(1, list.getCount());

		ask("推荐海鲜");
		assertEquals("推荐海鲜", text(row(1), R.id.title_view));
		assertEquals("为您找到：海女之家、中文海鲜餐厅。", text(row(2), R.id.title_view));
		assertEquals(Arrays.asList("海女之家", "中文海鲜餐厅"), cardTitles(row(3)));

		ask("有咖啡厅吗");
		// Each answer here adds three rows: the question, the answer text and the cards. After the
		// greeting and the first answer, the second question's rows are at 4, 5 and 6.
		assertEquals(Arrays.asList("涯月海边咖啡", "月汀里咖啡"), cardTitles(row(6)));

		card(row(3), "中文海鲜餐厅").findViewById(R.id.detail_view).performClick();
		Intent detail = Host.nextStarted(PoiDetailActivity.class, 5000);
		assertEquals("203", detail.getStringExtra("poi_id"));
		// The default is true, so this check also fails when the extra is absent.
		assertFalse(detail.getBooleanExtra("popup", true));
	}

	@Test
	public void answersShowOnePlaceARowOfCardsOrTextOnly() {
		// one place named: its own card with the weather there, and the places of a kind near it
		ask("城山日出峰天气怎么样");
		// Row 3 is the place card, after the greeting (0), the question (1) and the answer text
		// (2).
		View place = row(3);
		assertEquals("城山日出峰", text(place, R.id.title_view));
		assertEquals("16˚", text(place, R.id.weather_view));
		assertEquals(((ColorDrawable) Host.app().getDrawable(R.drawable.small_cloudy)).getColor(),
				((ColorDrawable) place.findViewById(R.id.weather_image).getBackground()).getColor());
		place.findViewById(R.id.near_recommend_food_view).performClick();
		// The nearby tap adds no question row, so its text lands at row 4 and its cards at row 5.
		waitForRows(6);
		assertEquals("城山日出峰附近：海女之家、黑猪肉一条街、中文海鲜餐厅。", text(row(4), R.id.title_view));
		assertEquals(Arrays.asList("海女之家", "黑猪肉一条街"), cardTitles(row(5)).subList(0, 2));

		// a theme named: a theme card, which opens the theme
		ask("东部一日游");
		// Rows 6, 7 and 8 hold this question, its text and its cards.
		View theme = card(row(8), "东部一日游");
		assertEquals("涉地可支 等 4 个地点", text(theme, R.id.place_count_view));
		theme.findViewById(R.id.detail_view).performClick();
		assertEquals("1", Host.nextStarted(ThemeDetailActivity.class, 5000).getStringExtra("url"));

		// nothing known: the guide text alone
		ask("你好");
		// Row 9 is the question and row 10 the guide text; no card row follows.
		assertEquals(11, list.getCount());
		assertTrue(text(row(10), R.id.title_view).startsWith("我可以回答济州的地点"));

		// no speech recognizer on this phone: the screen says so
		screen.findViewById(R.id.void_send_view).performClick();
		assertEquals(Host.app().getString(R.string.chat_bot_voice_error_text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPlaceWithoutTodaysHoursShowsNoHoursOfAnEarlierCard() {
		ask("推荐海鲜");
		ChatBotContentsListView cards = (ChatBotContentsListView) row(3).findViewById(R.id.content_list_view);
		assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.business_view).getVisibility());

		// the card bound again, as a reused row is, to a place that keeps hours but has none given for today
		cards.clearItems();
		cards.addItems(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"ai_ctype\":1,\"idx\":202,\"title\":\"黑猪肉一条街\",\"isopentime\":true}", SearchData.class))));
		cards.refresh();
		// Waits for the new title so that the visibility checks read the new binding and not the
		// earlier one.
		assertTrue(Host.waitFor(() -> "黑猪肉一条街".equals(text(cards.getChildAt(0), R.id.title_view)), 5000));
		assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.business_view).getVisibility());
		assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.business_sub_view).getVisibility());
	}

	/** Types the question and sends it; waits for the question and its answer. */
	private void ask(String question) {
		int rows = list.getCount();
		((EditText) screen.findViewById(R.id.edit_view)).setText(question);
		screen.findViewById(R.id.send_view).performClick();
		// Waits only for the question and the first answer row; row waits on its own for any later
		// row.
		waitForRows(rows + 2);
	}

	private void waitForRows(int rows) {
		assertTrue(Host.waitFor(() -> list.getCount() >= rows, 10000));
	}

	/** The conversation's row at the position, scrolled to and laid out. */
	private View row(int position) {
		list.scrollToPosition(position);
		// The view holder stays null until the position is laid out after the scroll.
		assertTrue(Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static List<String> cardTitles(View row) {
		RecyclerView cards = (RecyclerView) row.findViewById(R.id.content_list_view);
		List<String> titles = new ArrayList<>();
		// getChildCount counts only attached card views, so cards scrolled out of view are left
		// out.
		for (int i = 0; i < cards.getChildCount(); i++) {
			titles.add(text(cards.getChildAt(i), R.id.title_view));
		}
		return titles;
	}

	private static View card(View row, String title) {
		RecyclerView cards = (RecyclerView) row.findViewById(R.id.content_list_view);
		for (int i = 0; i < cards.getChildCount(); i++) {
			if (title.equals(text(cards.getChildAt(i), R.id.title_view))) {
				return cards.getChildAt(i);
			}
		}
		// Always fails, with the missing title as its message.
		assertNotNull("no card " + title, null);
		return null;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
