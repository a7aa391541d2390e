/*
 * Tests drive PageFragment under Robolectric, with a recording fake web view injected through the
 * web view factory of the global PHA adapter. Each test builds a host activity and adds a fragment
 * whose arguments hold a page model. It then checks what the fragment asked of the web view, the
 * state of that view and its parent, and what the fragment's methods return. The webView field is
 * the one piece of shared state: @Before replaces it, and the factory closure hands it out, so
 * each test sees only its own calls.
 */
package com.taobao.pha.core.phacontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A PHA page (PageFragment) as the container hosts it: its web view comes from the web view factory
 * that the host registers with PHAGlobal, and the page model of its arguments decides what loads
 * and how pull-to-refresh behaves.
 */
@RunWith(RobolectricTestRunner.class)
public class PhaPageFragmentTest {

    /** The web view the factory hands out; it records what the page asks of it. */
    static class RecordingWebView implements IWebView {
        /**
         * Each load, lifecycle or script request is logged as a tagged string, such as "url
         * <path>", "html <base> <html>" or "js <script>". Tests assert on its content, or clear it
         * first so index 0 is the first call after some action.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The view is set by instanceWebView, so it stays null until the fragment asks for a web
         * view; tests read its parent and visibility.
         */
        View view;

        @Override public void setWebViewListener(IWebViewListener listener) { }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public String getPageKey() { return null; }
        @Override public boolean onBackPressed() { return false; }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        @Override public Bitmap getPageSnapshot() { return null; }
        /**
         * Every argument is ignored; a bare View is enough for the fragment to place in its
         * layout.
         */
        @Override public View instanceWebView(Context context, String path, String key, String base, boolean file) {
            view = new View(context);
            return view;
        }
        /**
         * First loads are tagged "html" and "url", and the reload variants below are tagged
         * "reload …", so a test can tell an initial load from a reload.
         */
        @Override public void loadDataWithBaseURLOrPreRender(String base, String html) { calls.add("html " + base + " " + html); }
        @Override public void loadDataWithBaseURL(String base, String html) { calls.add("reload html " + base); }
        @Override public void loadUrlOrPreRender(Context context, String url) { calls.add("url " + url); }
        @Override public void loadUrl(Context context, String url) { calls.add("reload url " + url); }
        @Override public int getScrollY() { return 0; }
        @Override public View getWebView() { return view; }
        @Override public void evaluateJavascript(String js) { calls.add("js " + js); }
    }

    private RecordingWebView webView;

    @Before
    public void registerFactory() {
        // A new recorder per test keeps calls from an earlier test out of this one's list.
        webView = new RecordingWebView();
        // The adapter is set on the process-wide PHAGlobal instance before every test, replacing
        // whatever an earlier test registered.
        PHAGlobal.instance().setAdapter(new PHAAdapter.Builder()
                .setPHAContainerAdapter(new PHAContainerAdapter.Builder()
                        .setWebViewFactory(new IWebViewFactory() {
                            @Override
                            public IWebView newInstance(PHAContainerModel.Page page) {
                                // Every page gets the same recorder, whatever its model, so the
                                // test can reach the web view the fragment uses.
                                return webView;
                            }
                        }).build())
                .build());
    }

    /**
     * The page index is set before the fragment is added, so listeners fired later report 2.
     * commitNow runs the add synchronously, so the fragment has created its view and started
     * loading before this returns.
     */
    private static PageFragment open(FragmentActivity host, PHAContainerModel.Page model) {
        Bundle args = new Bundle();
        args.putSerializable("key_page_model", model);
        PageFragment page = new PageFragment();
        page.setArguments(args);
        page.setPageIndex(2);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * The key "home" is what the disappear test later expects to find in the script the page runs.
     */
    private static PHAContainerModel.Page page(String path) {
        PHAContainerModel.Page model = new PHAContainerModel.Page();
        model.key = "home";
        model.pagePath = path;
        return model;
    }

    @Test
    public void pageOpensItsPathInTheFactoryWebViewAndTitlesTheScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PHAContainerModel.Page model = page("https://m.example.com/pha/home.html");
        model.title = "Home";
        PageFragment page = open(host, model);

        // With no html in the model, the path goes to loadUrlOrPreRender.
        assertTrue(webView.calls.contains("url https://m.example.com/pha/home.html"));
        assertEquals("Home", host.getTitle().toString());
        // the page's web view sits in the old refresh layout, switched off as the model asks
        ViewGroup refresh = (ViewGroup) webView.view.getParent();
        assertTrue(refresh instanceof SwipeRefreshLayout);
        // The model leaves pullRefresh unset, and the refresh layout is expected to be disabled.
        assertFalse(refresh.isEnabled());
        assertEquals(View.VISIBLE, webView.view.getVisibility());
        assertEquals(2, page.getPageIndex());
    }

    @Test
    public void templateHtmlWinsOverPathAndSoftRefreshTellsThePageScript() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PHAContainerModel.Page model = page("https://m.example.com/pha/list.html");
        model.html = "<p>list</p>";
        model.enablePullRefresh = true;
        PageFragment page = open(host, model);

        // With html set, the path serves as the base URL of loadDataWithBaseURLOrPreRender, and no
        // URL load happens.
        assertTrue(webView.calls.contains("html https://m.example.com/pha/list.html <p>list</p>"));
        assertFalse(webView.calls.contains("url https://m.example.com/pha/list.html"));
        // Clearing the log makes index 0 the first call caused by startPullRefresh.
        webView.calls.clear();
        assertTrue(page.startPullRefresh());
        // In the soft refresh mode, a start is passed to the page as script naming 'pullrefresh',
        // rather than as a layout gesture.
        assertTrue(webView.calls.get(0).startsWith("js ") && webView.calls.get(0).contains("'pullrefresh'"));
        assertTrue(page.stopPullRefresh());
    }

    @Test
    public void oldRefreshModeRefusesSoftRefreshCalls() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment page = open(host, page("https://m.example.com/pha/a.html"));

        // Without enablePullRefresh, each of the soft refresh calls returns false.
        assertFalse(page.startPullRefresh());
        assertFalse(page.setBackgroundColor(0xffff0000));
        assertFalse(page.setColorScheme(1));
    }

    @Test
    public void updateKeepsFieldsForEmptyValuesAndCannotSwitchRefreshMode() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment page = open(host, page("https://m.example.com/pha/a.html"));

        PHAContainerModel.Page update = new PHAContainerModel.Page();
        // An empty path is meant to be ignored by the update, not to replace the current path.
        update.pagePath = "";
        update.backgroundColor = "#ffffff";
        update.pullRefresh = true;
        update.enablePullRefresh = true;
        page.updatePageModel(update);

        assertEquals("https://m.example.com/pha/a.html", page.getPageModel().pagePath);
        assertEquals("#ffffff", page.getPageModel().backgroundColor);
        // The update sets enablePullRefresh, but the mode chosen when the page opened stays, so
        // the field reads null.
        assertNull(page.getPageModel().enablePullRefresh);
        // pullRefresh=true in the update does switch on the old refresh layout.
        assertTrue(((ViewGroup) webView.view.getParent()).isEnabled());
        assertFalse(page.startPullRefresh());
    }

    @Test
    public void hidingThePageTellsListenersAndScriptThenHidesTheWebView() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment page = open(host, page("https://m.example.com/pha/a.html"));
        final List<Integer> disappeared = new ArrayList<>();
        page.registerPageDisappearListener(new IPageFragment.OnPageDisappearListener() {
            @Override
            public void onDisappear(int index) {
                disappeared.add(index);
            }
        });
        webView.calls.clear();

        // commitNow makes the hide, and the listener and script calls it triggers, finish before
        // the asserts.
        host.getSupportFragmentManager().beginTransaction().hide(page).commitNow();

        assertEquals(1, disappeared.size());
        // The listener receives the index given in open, 2.
        assertEquals(2, (int) disappeared.get(0));
        assertTrue(webView.calls.get(0).contains("'pagedisappear'") && webView.calls.get(0).contains("home"));
        // The hidden web view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, webView.view.getVisibility());
    }
}
