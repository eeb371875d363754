/*
 * Robolectric tests of the service tab's study-class flow, from its list to the article, video and
 * document screens, and of the study time each screen records. setUp replaces all "stuclass" items
 * on the backend server with four fixtures and creates the shared-storage download folder. The
 * helpers drive the path log-in screen → main screen's service tab → list → item. They read each
 * started intent from Robolectric's shadows and build the next activity from it, instead of
 * launching it. Recorded time is read back from the server's "studyRecords" list. The tests hold
 * the server's lock whenever they touch its store.
 */
package com.jaltarix.app.volunteer;

import static com.jaltarix.app.AppTestSupport.click;
import static com.jaltarix.app.AppTestSupport.texts;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static com.jaltarix.app.AppTestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayerStandard;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.activity.main.XXZBFileActivity;
import com.jaltarix.app.ui.activity.main.XXZBMsgDetailActivity;
import com.jaltarix.app.ui.activity.main.XXZBVideoDetailActivity;
import com.jaltarix.app.ui.activity.main.XxzbMainListActivity;
import com.jaltarix.app.ui.user.LoginActivity;
import com.jaltarix.standin.BackendServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The service tab's study class (学习专班) against the backend stand-in: its list, and reading an
 * article, watching a video or opening a document of it, with the time spent recorded, on the
 * tests' own items for 李明 (第一党支部).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StudyClassTest {

    /**
     * The MIME type the viewer intent must carry for a .docx file.
     */
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    /**
     * Set fresh in setUp; the tests use its store, its base URL and its log of calls.
     */
    private BackendServer server;

    /**
     * Items of 李明's branch and of the party committee above it, newest first: an article, a
     * video and a document; one of another branch that he does not see.
     */
    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Holds the server's lock while the store is rewritten, so no request reads it
        // half-changed.
        synchronized (server) {
            // Clears the list first, so only the items below exist for the tests.
            server.store().list("stuclass").removeAll();
            // Arguments are id, department, type, title, publish time, HTML content and file path.
            // Departments: 2 is the user's branch, 1 the committee above it, 3 another branch.
            // Types: 1 opens the article screen, 2 the video screen, 3 the document screen.
            item(301, 2, 1, "专题党课：党章学习", "2024-06-03 09:00:00", "<p>第一章 总纲</p>", "");
            item(302, 1, 2, "视频党课：红色家书", "2024-06-02 09:00:00", "<p>红色家书</p>", "files/study/letters.mp4");
            item(303, 2, 3, "学习资料：党员手册", "2024-06-01 09:00:00", "", "files/study/handbook.docx");
            // Newest of all, but in department 3, so it must never show for this user.
            item(304, 3, 1, "东关村学习安排", "2024-06-04 09:00:00", "<p>东关村</p>", "");
        }
        // a phone's shared storage has its download folder (Download: the storage ignores case)
        new File(Environment.getExternalStorageDirectory(), "download").mkdirs();
    }

    @Test
    public void theEntryListsTheStudyClassOfTheBranchTenAPage() {
        synchronized (server) {
            for (int i = 1; i <= 9; i++) {
                // Item i gets date 30 − i, so i=1 is 2024-05-29 and i=9 is 2024-05-21. Ascending i
                // is therefore newest-first order.
                item(310 + i, 1, 1, "学习要点" + i, String.format("2024-05-%02d 09:00:00", 30 - i), "<p>要点</p>", "");
            }
        }
        XxzbMainListActivity list = openList("liming");
        assertEquals("学习专班", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        List<String> titles = new ArrayList<>(List.of("专题党课：党章学习", "视频党课：红色家书", "学习资料：党员手册"));
        for (int i = 1; i <= 7; i++) {
            titles.add("学习要点" + i);
        }
        assertEquals(titles, titles(list));
        // Each row shows its title and its begin date (2024-06-01), not its publish time.
        assertEquals(List.of("专题党课：党章学习", "2024-06-01"), texts(rows(list).getChildAt(0)));

        ((XRecyclerView) list.findViewById(R.id.recyclerView)).beginLoadingMore();
        assertTrue(waitFor(() -> titles(list).contains("学习要点9")));
        titles.add("学习要点8");
        titles.add("学习要点9");
        assertEquals(titles, titles(list));

        // opened with another type, it lists the articles of the category its id names (通知公告)
        XxzbMainListActivity category = Robolectric.buildActivity(XxzbMainListActivity.class,
                new Intent().putExtra("type", "2").putExtra("id", "2").putExtra("name", "通知公告")).setup().get();
        assertTrue(waitFor(() -> titles(category).size() == 3));
        assertTrue(titles(category).containsAll(List.of("关于收缴2024年党费的通知", "关于开展党员信息核查的通知", "五一假期值班安排")));
    }

    @Test
    public void theEntryIsHiddenFromAUserWhoIsNotAPartyMember() {
        View tab = serviceTab("zhoujie");
        // INVISIBLE hides the entry but keeps its space, so the volunteer entry next to it stays
        // shown.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.tv_xxzb).getVisibility());
        assertTrue(tab.findViewById(R.id.tv_zyfw).isShown());
    }

    @Test
    public void anArticleShowsItsPageAndRecordsEachSecondWhileItIsOpen() {
        synchronized (server) {
            ((ObjectNode) server.store().find("stuclass", "id", 301)).put("img", "img/article.png");
        }
        XxzbMainListActivity list = openList("liming");
        Intent intent = openItem(list, "专题党课：党章学习", XXZBMsgDetailActivity.class);
        ActivityController<XXZBMsgDetailActivity> controller = Robolectric.buildActivity(XXZBMsgDetailActivity.class, intent).setup();
        XXZBMsgDetailActivity screen = controller.get();
        assertTrue(waitFor(() -> texts(screen).contains("专题党课：党章学习")));
        assertTrue(texts(screen).containsAll(List.of("文章详情", "发布组织: 第一党支部", "开始时间：2024-06-01", "结束时间：2024-06-30")));
        assertTrue(screen.findViewById(R.id.img_main).isShown());
        WebView page = screen.findViewById(R.id.webview);
        // The HTML content is loaded into the page wrapped in a body element.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<body><p>第一章 总纲</p></body>"));

        // At least two records means at least two one-second ticks. Each record counts one second
        // for user id 2, the signed-in user.
        assertTrue(waitFor(() -> records(301).size() >= 2));
        for (JsonNode record : records(301)) {
            assertEquals(1, record.path("times").asInt());
            assertEquals(2, record.path("userId").asInt());
        }
        // After the screen is destroyed, the record count must stop growing. 1200 ms is longer
        // than one tick, so a timer still running would add a record.
        controller.pause().stop().destroy();
        int recorded = records(301).size();
        idleFor(1200);
        assertEquals(recorded, records(301).size());
    }

    @Test
    public void aVideoIsPlayedFromItsAddressAndRecordedEachSecond() {
        XxzbMainListActivity list = openList("liming");
        Intent intent = openItem(list, "视频党课：红色家书", XXZBVideoDetailActivity.class);
        ActivityController<XXZBVideoDetailActivity> controller = Robolectric.buildActivity(XXZBVideoDetailActivity.class, intent).setup();
        XXZBVideoDetailActivity screen = controller.get();
        assertTrue(waitFor(() -> texts(screen).contains("视频党课：红色家书")));
        assertTrue(texts(screen).containsAll(List.of("发布组织: 城关镇党委", "开始时间：2024-06-01", "结束时间：2024-06-30")));
        JZVideoPlayerStandard player = screen.findViewById(R.id.videoplayer);
        // The item's relative path is joined to the server's base URL to form the playing address.
        assertEquals(server.url() + "files/study/letters.mp4", player.getCurrentUrl());

        assertTrue(waitFor(() -> !records(302).isEmpty()));
        assertEquals(1, records(302).get(0).path("times").asInt());
        controller.pause().stop().destroy();
    }

    @Test
    public void aDocumentIsDownloadedOnceAndOpenedInAViewerAndTheTimeIsRecordedOnLeaving() throws Exception {
        byte[] document = "stand-in handbook".getBytes(StandardCharsets.UTF_8);
        // Uploads the document's bytes, so the download has something to fetch.
        put("files/study/handbook.docx", document);
        XxzbMainListActivity list = openList("liming");
        Intent intent = openItem(list, "学习资料：党员手册", XXZBFileActivity.class);
        ActivityController<XXZBFileActivity> controller = Robolectric.buildActivity(XXZBFileActivity.class, intent).setup();
        XXZBFileActivity screen = controller.get();
        TextView file = screen.findViewById(R.id.tv_file);
        assertTrue(waitFor(() -> file.getText().toString().equals("handbook.docx")));
        assertTrue(texts(screen).containsAll(List.of("文件详情", "学习资料：党员手册", "发布组织: 第一党支部")));

        // a second or more on the screen, then the file is downloaded and handed to a viewer
        idleFor(1100);
        file.performClick();
        assertTrue(waitFor(() -> viewer(screen) != null));
        // The download is saved in the download folder under the last segment of the item's path.
        File saved = new File(Environment.getExternalStorageDirectory(), "download/handbook.docx");
        assertArrayEquals(document, Files.readAllBytes(saved.toPath()));
        Intent view = viewer(screen);
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        // The viewer gets a content: URI from the app's provider, not a file: URI. The read grant
        // checked below lets another app open it.
        assertEquals("com.wisdomhoteland.manage.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("download/handbook.docx"));
        assertEquals(DOCX, view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Handing the file to a viewer also finishes the screen.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // The document screen writes a single record when it is left, not one per second, and
        // waitForRecord checks there is exactly one.
        JsonNode record = waitForRecord(303);
        assertTrue(record.path("times").asInt() >= 1);
        assertEquals(2, record.path("userId").asInt());

        // opened again: the saved file is shown as it is, nothing is fetched
        put("files/study/handbook.docx", "a newer handbook".getBytes(StandardCharsets.UTF_8));
        assertEquals(DOCX, openDocument(intent, "handbook.docx").getType());
        assertArrayEquals(document, Files.readAllBytes(saved.toPath()));

        // a pdf (the stand-in's guide) goes to the viewer as a pdf
        synchronized (server) {
            ((ObjectNode) server.store().find("stuclass", "id", 303)).put("path", "files/study/guide.pdf");
        }
        Intent pdf = openDocument(intent, "guide.pdf");
        assertEquals("application/pdf", pdf.getType());
        assertTrue(pdf.getData().getPath().endsWith("download/guide.pdf"));

        // any other file goes to the viewer with the type its name gives
        synchronized (server) {
            ((ObjectNode) server.store().find("stuclass", "id", 303)).put("path", "files/study/notes.txt");
        }
        put("files/study/notes.txt", document);
        // .txt resolves to text/plain from the file name's extension.
        Intent text = openDocument(intent, "notes.txt");
        assertEquals("text/plain", text.getType());
        assertTrue(text.getData().getPath().endsWith("download/notes.txt"));
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesWithTheTimeRecorded() throws Exception {
        // Reserves a free port, then closes it, so nothing listens there and connections to it are
        // refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        synchronized (server) {
            ((ObjectNode) server.store().find("stuclass", "id", 303))
                    .put("path", "http://127.0.0.1:" + closed + "/files/study/handbook.docx");
        }
        XxzbMainListActivity list = openList("liming");
        Intent intent = openItem(list, "学习资料：党员手册", XXZBFileActivity.class);
        ActivityController<XXZBFileActivity> controller = Robolectric.buildActivity(XXZBFileActivity.class, intent).setup();
        XXZBFileActivity screen = controller.get();
        TextView file = screen.findViewById(R.id.tv_file);
        assertTrue(waitFor(() -> file.getText().toString().equals("handbook.docx")));

        file.performClick();
        assertTrue(waitForToast("下载失败"));
        assertTrue(screen.isFinishing());
        assertNull(viewer(screen));
        // A failed download leaves no file behind in the download folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/handbook.docx").exists());
        controller.pause().stop().destroy();
        assertEquals(2, waitForRecord(303).path("userId").asInt());
        // closed, the screen counts no more seconds
        int counted = seconds(screen);
        idleFor(1200);
        assertEquals(counted, seconds(screen));

        // an item no longer there: its file does nothing
        XXZBFileActivity gone = Robolectric.buildActivity(XXZBFileActivity.class, new Intent(intent).putExtra("id", "399")).setup().get();
        assertTrue(waitForToast("学习内容不存在"));
        gone.findViewById(R.id.tv_file).performClick();
        assertNull(viewer(gone));

        // the stand-in has no such file: its "not found" page is not taken for the document
        failedDownload(intent, "files/study/absent/handbook.docx");
        // the transfer breaks off: no part of it is kept as the document
        try (ServerSocket cut = new ServerSocket(0)) {
            // Serves exactly one connection: it reads the request head up to the blank line, then
            // promises 1000 bytes but sends only 8. The socket then closes, so the body ends
            // early.
            new Thread(() -> {
                try (Socket socket = cut.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    String line;
                    while ((line = request.readLine()) != null && !line.isEmpty()) {
                        // the request's head
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nstand-in".getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    // the screen then shows no failure
                }
            }).start();
            // The listening socket stays open until this call has finished.
            failedDownload(intent, "http://127.0.0.1:" + cut.getLocalPort() + "/files/study/handbook.docx");
        }
        // no download folder: the file cannot be written
        put("files/study/handbook.docx", "stand-in handbook".getBytes(StandardCharsets.UTF_8));
        // File.delete fails on a non-empty directory, so the files left in it are removed first.
        // Without the folder, writing the download fails.
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        for (File left : folder.listFiles()) {
            left.delete();
        }
        assertTrue(folder.delete());
        failedDownload(intent, "files/study/handbook.docx");
    }

    // ---- helpers

    private void item(int id, int dept, int type, String title, String pubTime, String content, String path) {
        // Appends a new object to the "stuclass" list; callers hold the server's lock.
        ObjectNode item = server.store().list("stuclass").addObject();
        // The department name is taken from the store, so it matches what the server reports.
        // Begin and end dates are the same for every item.
        item.put("id", id).put("deptId", dept).put("type", type).put("title", title)
                .put("deptName", server.store().deptName(dept)).put("beginTime", "2024-06-01").put("endTime", "2024-06-30")
                .put("pubTime", pubTime).put("img", "").put("content", content).put("path", path);
    }

    /**
     * Collects deep copies under the lock, so the caller can assert on them after the lock is
     * released.
     */
    private List<JsonNode> records(int itemId) {
        List<JsonNode> found = new ArrayList<>();
        synchronized (server) {
            for (JsonNode record : server.store().list("studyRecords")) {
                if (record.path("itemId").asInt() == itemId) {
                    found.add(record.deepCopy());
                }
            }
        }
        return found;
    }

    private JsonNode waitForRecord(int itemId) {
        // Fails with a message if no record arrives before waitFor gives up.
        assertTrue("no time recorded", waitFor(() -> !records(itemId).isEmpty()));
        // More than one record for the item fails the test.
        assertEquals(1, records(itemId).size());
        return records(itemId).get(0);
    }

    /**
     * Logs the user in on the log-in screen and opens the main screen's tab 党建服务 (the log-in
     * stores whether the user is a party member).
     */
    private static View serviceTab(String loginName) {
        // Logs in through the real form with the fixed password "123456", so the app stores the
        // user's party-member flag.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(loginName);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        // The main screen is built from the intent the log-in screen started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        click(main.findViewById(R.id.navigationBar), "党建服务");
        // Fragment 3 is the service tab, selected by the click above.
        View tab = main.getSupportFragmentManager().getFragments().get(3).getView();
        assertTrue(tab.isShown());
        // Clears intents the main screen started so far, so the next read sees only the one the
        // entry starts.
        shadowOf(main).clearNextStartedActivities();
        return tab;
    }

    /** The study class list the service tab's entry opens, with its first page shown. */
    private XxzbMainListActivity openList(String loginName) {
        View tab = serviceTab(loginName);
        View entry = tab.findViewById(R.id.tv_xxzb);
        assertTrue(entry.isShown());
        entry.performClick();
        // The tab's context is the main activity, which started the list.
        Activity main = (Activity) tab.getContext();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(XxzbMainListActivity.class.getName(), intent.getComponent().getClassName());
        XxzbMainListActivity list = Robolectric.buildActivity(XxzbMainListActivity.class, intent).setup().get();
        // The list is ready once at least the user's three own items are shown.
        assertTrue(waitFor(() -> titles(list).size() >= 3));
        return list;
    }

    /** Clicks the row with this title; returns the screen it starts, which must be of this class. */
    private static Intent openItem(XxzbMainListActivity list, String title, Class<? extends Activity> cls) {
        click(rows(list), title);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The row passes its title on to the screen it starts.
        assertEquals(title, intent.getStringExtra("title"));
        return intent;
    }

    private static RecyclerView rows(Activity screen) {
        return ((XRecyclerView) screen.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    /**
     * Keeps every row text that does not start with four digits and a dash. "2024-06-01" is
     * dropped, "学习要点1" is kept, so each row gives just its title.
     */
    private static List<String> titles(Activity list) {
        List<String> titles = new ArrayList<>();
        for (String text : texts(rows(list))) {
            if (!text.matches("\\d{4}-.*")) {
                titles.add(text);
            }
        }
        return titles;
    }

    /** Opens the item's document screen, presses its file once its name is shown, and returns the viewer started. */
    private static Intent openDocument(Intent item, String name) {
        XXZBFileActivity screen = Robolectric.buildActivity(XXZBFileActivity.class, item).setup().get();
        TextView file = screen.findViewById(R.id.tv_file);
        assertTrue(waitFor(() -> file.getText().toString().equals(name)));
        // Earlier intents are cleared, so viewer() finds only the one this click starts.
        shadowOf(screen).clearNextStartedActivities();
        file.performClick();
        assertTrue(waitFor(() -> viewer(screen) != null));
        return viewer(screen);
    }

    /** With the item's file at this address, pressing it says the download failed and leaves, keeping and opening nothing. */
    private void failedDownload(Intent item, String path) {
        synchronized (server) {
            ((ObjectNode) server.store().find("stuclass", "id", 303)).put("path", path);
        }
        XXZBFileActivity screen = Robolectric.buildActivity(XXZBFileActivity.class, item).setup().get();
        TextView file = screen.findViewById(R.id.tv_file);
        assertTrue(waitFor(() -> file.getText().toString().equals("handbook.docx")));
        // Clears earlier toasts, so a 下载失败 left by a previous screen cannot satisfy the wait.
        ShadowToast.reset();
        file.performClick();
        assertTrue(path, waitForToast("下载失败"));
        assertTrue(screen.isFinishing());
        assertNull(viewer(screen));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/handbook.docx").exists());
    }

    /** The seconds the document screen has counted. */
    private static int seconds(XXZBFileActivity screen) throws ReflectiveOperationException {
        // recLen is a private field of the screen and is read by reflection.
        java.lang.reflect.Field recLen = XXZBFileActivity.class.getDeclaredField("recLen");
        recLen.setAccessible(true);
        return recLen.getInt(screen);
    }

    /** The ACTION_VIEW screen this one started, or null. */
    private static Intent viewer(Activity screen) {
        Intent intent;
        // Intents before the first ACTION_VIEW are consumed and dropped. The ACTION_VIEW one is
        // only peeked, so later calls return it again.
        while ((intent = shadowOf(screen).peekNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
            shadowOf(screen).getNextStartedActivity();
        }
        return null;
    }

    /** Lets this much wall-clock time pass, running the main looper (the screens time with java.util.Timer). */
    private static void idleFor(long millis) {
        // Uses wall-clock time because the screens' java.util.Timer runs on its own thread, not on
        // the looper's clock. waitFor keeps idling the main looper meanwhile.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Stores a file on the stand-in as an upload does (PUT of the path). */
    private void put(String path, byte[] bytes) throws Exception {
        // A PUT to the path on the server. The OkHttp call blocks until the response comes back.
        Request request = new Request.Builder().url(server.url() + path)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
    }
}
