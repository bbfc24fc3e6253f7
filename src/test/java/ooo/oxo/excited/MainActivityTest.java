/*
 * Drives the main screen in Robolectric against a local mock server. Each test queues JSON
 * replies, starts the activity, runs the main looper, and checks the list, the requests sent,
 * snackbars, started screens and the music panel. The server answers in queue order, so replies
 * are queued before the calls that use them. The IO scheduler hook makes each request run inline,
 * and idling the looper then delivers its answer.
 */
package ooo.oxo.excited;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A new instance per test, as JUnit makes one for each test method; started in setUp and shut
     * down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Requests run where they are made; their answers come on the main looper.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        server.start(8765); // the port of api_base_url
    }

    @After
    public void tearDown() throws Exception {
        // Restores the default schedulers so the immediate IO hook does not reach other tests.
        RxJavaHooks.reset();
        server.shutdown();
    }

    private void respond(String json) {
        // Lets tests write JSON with single quotes inside Java strings, so no value in it may hold
        // a real single quote.
        server.enqueue(new MockResponse().setBody(json.replace('\'', '"')));
    }

    private void start(String... types) {
        String cards = "";
        for (int id = 0; id < types.length; id++) {
            // %1$d reuses the id, so each url ends in its card's id; cards get no title, which
            // stays null.
            cards += String.format(",{'id':'%d','attributes':{'plus':0,'result':{'type':'%s','url':'http://card/%1$d'}}}",
                    id, types[id]);
        }
        respond("{'data':[" + cards.substring(1) + "]}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.list);
        idle(1);
    }

    /**
     * Runs main-looper tasks due within the given span of fake time, which delivers answers and
     * runs animations and delayed posts.
     */
    private void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /**
     * Item class names in adapter order, each followed by a space, which the expected strings
     * keep.
     */
    private String shown() {
        String kinds = "";
        for (Object item : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            kinds += item.getClass().getSimpleName() + " ";
        }
        return kinds;
    }

    /**
     * The view is looked up before idling and read after, so it returns the text of a snackbar on
     * screen at the call, or null if none. The five-second idle lets that snackbar go, so a later
     * call finds only a new one.
     */
    private String snackbar() {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        idle(5);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void feedListsCardsByTypeRulesThenFooter() {
        // Traces the type rules: "music", "video" and "web" map to their items, "image",
        // "webimage" and "my image" all become PictureItem, and "musical" falls back to WebItem; a
        // footer ends the list.
        start("music", "video", "web", "image", "webimage", "my image", "musical");
        assertEquals("MusicItem VideoItem WebItem PictureItem WebItem PictureItem WebItem FooterItem ", shown());
    }

    @Test
    public void refreshReplacesListAndFailedRefreshKeepsItAndShowsError() throws Exception {
        start("music");
        SwipeRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        // The layout keeps its refresh listener in a private field, so reflection reads it to
        // refresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        respond("{'data':[{'id':'1','attributes':{'result':{'type':'web'}}}]}");
        // The first pass gets the one web card, the second a 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        for (int i = 0; i < 2; i++) {
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            // While the reply is still pending, the old list stays shown.
            assertEquals(false, shown().isEmpty());
            idle(1);
            assertEquals(false, layout.isRefreshing());
            // Both passes end with the same list: the new web card after the first, and after the
            // 500 the list is left as it was.
            assertEquals("WebItem FooterItem ", shown());
        }
        // Only the failed second refresh shows a snackbar, with Retrofit's HTTP error text.
        assertEquals("HTTP 500 Server Error", snackbar());
    }

    @Test
    public void toolbarTapScrollsToTop() {
        // Thirty null types are formatted as the text "null", so this gives 30 web cards and a
        // footer.
        start(new String[30]);
        list.scrollToPosition(30);
        idle(1);
        activity.findViewById(R.id.toolbar).performClick();
        // Nine seconds gives the smooth scroll back to the top time to finish.
        idle(9);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void plusShowsTheServersCardAtItsIndex() throws Exception {
        start("music", "web");
        respond("{'data':{'id':'1','attributes':{'plus':9,'result':{'type':'web'}}}}");
        // Row 1 is the web card with id "1".
        list.getChildAt(1).findViewById(R.id.plus).performClick();
        idle(1);
        // Takes the timeline request sent at start, so the next one is the plus.
        server.takeRequest();
        assertEquals("/cards/1/plus", server.takeRequest().getPath());
        // The reply's plus count of 9 is drawn in the same row, as updateCard put the server's
        // card at index 1.
        assertEquals("+ 9", ((TextView) list.getChildAt(1).findViewById(R.id.plus)).getText());
    }

    /**
     * Queues the reply, opens the more popup on the first card, taps its first entry, which sends
     * the report, and returns any snackbar text.
     */
    private String report(MockResponse response) {
        server.enqueue(response);
        list.getChildAt(0).findViewById(R.id.more).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        idle(1);
        return snackbar();
    }

    @Test
    public void reportShowsFeedbackOn2xxNothingOnOtherCodesAndTheFailure() throws Exception {
        start("web");
        // A 2xx body shows the feedback text; a 404 shows nothing; an array where an object is
        // expected fails Gson parsing, and its message names BEGIN_ARRAY.
        assertEquals(activity.getString(R.string.feedback_text), report(new MockResponse().setBody("{}")));
        assertEquals(null, report(new MockResponse().setResponseCode(404)));
        assertEquals(true, report(new MockResponse().setBody("[]")).contains("BEGIN_ARRAY"));
        // Skips the timeline request; only the first report's path is checked.
        server.takeRequest();
        assertEquals("/cards/0/report", server.takeRequest().getPath());
    }

    /**
     * Takes the next intent the main screen started, checks it names the given class, and starts
     * that screen with it.
     */
    private <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private String loadedBy(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The screen's only content child is the web view set in BrowserActivity.onCreate.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void pictureTapShowsItInImageActivityOtherTapsInBrowser() {
        start("image", "video");
        list.getChildAt(0).performClick();
        // The item click listener's card id reaches the intent as the "uuid" extra.
        assertEquals("0", shadowOf(activity).peekNextStartedActivity().getStringExtra("uuid"));
        // An image card opens ImageActivity on its url; a video card opens the plain browser.
        assertEquals("http://card/0", loadedBy(next(ImageActivity.class)));
        list.getChildAt(1).performClick();
        assertEquals("http://card/1", loadedBy(next(BrowserActivity.class)));
    }

    @Test
    public void musicPlaysInThePanelThatDownCancelHandleAndBackControl() {
        start("music");
        View panel = activity.findViewById(R.id.webView_content);
        View handle = activity.findViewById(R.id.play_content);
        WebView player = activity.findViewById(R.id.webView);
        // A music tap loads the card's url into the player in the panel, not into a new screen.
        list.getChildAt(0).performClick();
        assertEquals("http://card/0", shadowOf(player).getLastLoadedUrl());
        // Down slides the panel away and leaves the handle showing; the handle reopens it, and
        // back then closes it without finishing the activity.
        activity.findViewById(R.id.down).performClick();
        idle(1);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, handle.getVisibility());
        handle.performClick();
        activity.onBackPressed();
        idle(1);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(false, activity.isFinishing());
        // Cancel blanks the player and hides the handle, after which back finishes the activity.
        activity.findViewById(R.id.cancel).performClick();
        assertEquals("about:blank", shadowOf(player).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, handle.getVisibility());
        activity.onBackPressed();
        assertEquals(true, activity.isFinishing());
        controller.destroy();
        // Destroying the activity leaves the panel with no children.
        assertEquals(0, ((ViewGroup) panel).getChildCount());
    }

    @Test
    public void shareItemSharesTextThroughTheChooser() {
        start("web");
        // The share menu item starts ShareActivity, whose chooser wraps an intent carrying the
        // share text.
        shadowOf(activity).clickMenuItem(R.id.share_action);
        ShareActivity share = next(ShareActivity.class);
        Intent chooser = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(share.getString(R.string.share_text), chooser.getStringExtra(Intent.EXTRA_TEXT));
    }
}
