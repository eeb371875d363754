package com.jaltarix.app;

import static com.jaltarix.app.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.jaltarix.app.entity.FastDetailEntity;
import com.jaltarix.app.entity.MannagerEntity;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.MapActivity;
import com.jaltarix.app.ui.LocationActivity;
import com.jaltarix.app.ui.WebActivity;
import com.jaltarix.app.ui.activity.DeptDetailAcitivy;
import com.jaltarix.app.ui.activity.MannagerListActivty;
import com.jaltarix.app.ui.activity.PeopleListActivity;
import com.jaltarix.app.ui.activity.PeopleListCallActivity;
import com.jaltarix.app.ui.activity.TreeListActivity;
import com.jaltarix.app.ui.activity.UploadPeopleActivityt;
import com.jaltarix.app.ui.activity.desier.DesierActivity;
import com.jaltarix.app.ui.activity.desier.DesierAskActivity;
import com.jaltarix.app.ui.activity.desier.DesierDetailActivity;
import com.jaltarix.app.ui.activity.desier.MyDesierActivity;
import com.jaltarix.app.ui.activity.desier.MyDesierDetailActivity;
import com.jaltarix.app.ui.activity.exam.ExamDetailActivity;
import com.jaltarix.app.ui.activity.exam.ExamMainActivity;
import com.jaltarix.app.ui.activity.exam.ExamResultActivity;
import com.jaltarix.app.ui.activity.exam.FinshExamDetailActivity;
import com.jaltarix.app.ui.activity.exam.SelectActivity;
import com.jaltarix.app.ui.activity.exam.SmExamMainActivity;
import com.jaltarix.app.ui.activity.fast.DealActivity;
import com.jaltarix.app.ui.activity.fast.DealReciverActivity;
import com.jaltarix.app.ui.activity.fast.FastAcitivity;
import com.jaltarix.app.ui.activity.fast.FastDetailFinshActivity;
import com.jaltarix.app.ui.activity.fast.FastDetailIngActivity;
import com.jaltarix.app.ui.activity.fast.FastDetailWaitActivity;
import com.jaltarix.app.ui.activity.fast.MyDealActivity;
import com.jaltarix.app.ui.activity.fast.MyNeedActivity;
import com.jaltarix.app.ui.activity.fast.NeedListActivity;
import com.jaltarix.app.ui.activity.fast.PublishNeedActivity;
import com.jaltarix.app.ui.activity.main.MainListActivity;
import com.jaltarix.app.ui.activity.main.VideoDetailActivity;
import com.jaltarix.app.ui.activity.main.XXZBFileActivity;
import com.jaltarix.app.ui.activity.main.XXZBMsgDetailActivity;
import com.jaltarix.app.ui.activity.main.XXZBVideoDetailActivity;
import com.jaltarix.app.ui.activity.main.XxzbMainListActivity;
import com.jaltarix.app.ui.activity.service.AdviceActivity;
import com.jaltarix.app.ui.activity.service.AdviceDetailActivity;
import com.jaltarix.app.ui.activity.service.AskActivity;
import com.jaltarix.app.ui.activity.service.MyAdviceActivity;
import com.jaltarix.app.ui.fragment.dangjTaskFragment.UploadTaskActivity;
import com.jaltarix.app.ui.fragment.exerciseFragment.ExerciseFragment;
import com.jaltarix.app.ui.fragment.pointRankFragment.RankListActivity;
import com.jaltarix.app.ui.fragment.study.SearchActity;
import com.jaltarix.app.ui.fragment.study.StudyDetailFragment;
import com.jaltarix.app.ui.user.ForGotPwdActivity;
import com.jaltarix.app.ui.user.LoginActivity;
import com.jaltarix.app.ui.user.MyCollectActivity;
import com.jaltarix.app.ui.user.MyMsgActivity;
import com.jaltarix.app.ui.user.SetActivity;
import com.jaltarix.app.ui.user.UserAddressActivity;
import com.jaltarix.app.ui.user.UserInfoAcitivty;
import com.jaltarix.app.ui.user.ZyListActivity;
import com.jaltarix.app.ui.user.advice.AddMsgActivity;
import com.jaltarix.app.ui.user.advice.LeaveDetailActivity;
import com.jaltarix.app.ui.user.advice.LeaveMsgActivity;
import com.jaltarix.app.ui.user.points.GoodsDetailActivity;
import com.jaltarix.app.ui.user.points.MyRecordActivity;
import com.jaltarix.app.ui.user.points.PointsActivity;
import com.jaltarix.app.ui.user.points.PointsListActivity;
import com.jaltarix.app.ui.user.points.RewardActivity;
import com.jaltarix.app.ui.user.task.AddressDetailActivity;
import com.jaltarix.app.ui.user.task.MyTaskActivity;
import com.jaltarix.app.ui.user.task.ZyUploadTaskActivity;
import com.jaltarix.standin.BackendServer;
import com.renvaren.base.ui.showImageDetails.ShowImageDetailsActivity;
import com.renvaren.base.ui.showVideoDetails.ShowVideoDetailsActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.shinichi.library.ImagePreview;

/**
 * Every screen opens: each activity the manifest declares, started with the extras its caller
 * passes, and each fragment shown in its host, holds every view its class looks up with
 * findViewById. A refused request may toast; no screen may crash for want of a class, view or
 * resource. The views looked up are read from each class's own source.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

    /** findViewById on the screen itself (no receiver, this, or the fragment's root v/view). */
    private static final Pattern LOOKUP = Pattern.compile(
            "(?:\\b(?:this|v|view)\\.|(?<![\\w.]))findViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)");

    /** What a toast shows when the reply could not be read or the stand-in not reached. */
    private static final Pattern FAILURE = Pattern.compile(
            "Exception|Unrecognized|deserializ|Cannot construct|Unexpected|failed to connect|timeout", Pattern.CASE_INSENSITIVE);

    private BackendServer server;
    /**
     * Collects one "class: reason" line per failure across all screens; open() compares its size
     * before and after to tell whether a screen already failed.
     */
    private final List<String> faults = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.logIn(server, "liming");
    }

    @Test
    public void everyScreenOpensWithTheViewsItLooksUp() {
        // What the manifest declares, read before the test's own plain host joins the list.
        Set<String> declared = new TreeSet<>();
        // The activity list comes from the manifest as Robolectric parsed it, so it holds fully
        // qualified class names comparable with the component names gathered in opened.
        try {
            for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo("com.jaltarix.app", PackageManager.GET_ACTIVITIES).activities) {
                declared.add(info.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package must be known; if not, nothing could be compared, so the test
            // stops at once.
            throw new AssertionError(e);
        }
        Api api = BaseApi.createApi(Api.class);
        // The entities the list holders hand on, as the lists deliver them.
        MannagerEntity dept = api.orgList("2", "", "1", "10", "1").blockingFirst().getData().getData().get(0);
        // Each entity is picked by id from the list for the given status, so the detail screens
        // get a real entity of the matching state rather than a hand-built one.
        FastDetailEntity waiting = service(api, "1", "1");
        FastDetailEntity doing = service(api, "2", "2");
        FastDetailEntity done = service(api, "3", "3");
        String url = server.url();

        // Component class names of every intent handed to open(), later subtracted from the
        // manifest's set.
        Set<String> opened = new TreeSet<>();
        // Each row is a class, or a class name as a String for a class the test does not reference
        // at compile time, followed by key/value pairs of extras. For example the LocationActivity
        // row puts the doubles 39.330 under "latitude" and 115.880 under "longitude".
        Object[][] table = {
                {LoginActivity.class, "loginname1", "liming"},
                {MainActivity.class},
                {WebActivity.class, "url", url + "pages/party.html", "title", "党建网站"},
                {MapActivity.class},
                {LocationActivity.class, "latitude", 39.330, "longitude", 115.880},
                {DeptDetailAcitivy.class, "id", dept.getDeptId(), "data", dept},
                {MannagerListActivty.class, "id", "2", "title", "第一党支部"},
                {PeopleListActivity.class, "id", "2"},
                {PeopleListCallActivity.class, "id", "2"},
                {TreeListActivity.class},
                {UploadPeopleActivityt.class, "type", "2", "id", "3", "list", new ArrayList<>(Arrays.asList("2", "3"))},
                {DesierActivity.class},
                {DesierAskActivity.class},
                {DesierDetailActivity.class, "id", "1", "type", "1"},
                {MyDesierActivity.class},
                {MyDesierDetailActivity.class},
                {ExamDetailActivity.class, "id", "1"},
                {ExamMainActivity.class, "type", "1"},
                {ExamResultActivity.class, "recordId", "1"},
                {FinshExamDetailActivity.class, "id", "1"},
                {SelectActivity.class},
                {SmExamMainActivity.class, "type", "3"},
                {DealActivity.class, "data", doing},
                {DealReciverActivity.class, "id", "2"},
                {FastAcitivity.class},
                {FastDetailFinshActivity.class, "data", done},
                {FastDetailIngActivity.class, "data", doing},
                {FastDetailWaitActivity.class, "data", waiting, "id", "1"},
                {MyDealActivity.class, "pos", "0"},
                {MyNeedActivity.class},
                {NeedListActivity.class, "id", "1", "pos", "0", "title", "环境卫生"},
                {PublishNeedActivity.class},
                {MainListActivity.class, "id", "1", "type", "2", "name", "党建要闻"},
                {com.jaltarix.app.ui.activity.main.MsgDetailActivity.class,
                        "id", "2", "businessType", "1", "businessId", "1", "type", "2"},
                {VideoDetailActivity.class, "id", "16", "businessType", "1", "businessId", "3", "type", "2"},
                {XXZBFileActivity.class, "id", "3", "title", "学习资料：支部工作指南"},
                {XXZBMsgDetailActivity.class, "id", "1", "title", "专题学习：两学一做"},
                {XXZBVideoDetailActivity.class, "id", "2", "title", "专题视频：党史教育"},
                {XxzbMainListActivity.class, "type", "1", "name", "学习专班"},
                {AdviceActivity.class},
                {AdviceDetailActivity.class, "id", "1"},
                {AskActivity.class},
                {MyAdviceActivity.class},
                {com.jaltarix.app.ui.fragment.dangjTaskFragment.TaskDetailActivity.class,
                        "id", "2", "back", "0", "type", "1"},
                {UploadTaskActivity.class, "id", "2", "back", "0"},
                {RankListActivity.class, "type", "1"},
                {SearchActity.class, "id", "1"},
                {ForGotPwdActivity.class},
                {com.jaltarix.app.ui.user.MsgDetailActivity.class,
                        "id", "2", "title", "任务提醒：召开专题组织生活会", "content", "请第一党支部按时召开专题组织生活会。"},
                {MyCollectActivity.class},
                {MyMsgActivity.class},
                {SetActivity.class},
                {UserAddressActivity.class},
                {UserInfoAcitivty.class},
                {ZyListActivity.class},
                {AddMsgActivity.class},
                {LeaveDetailActivity.class, "id", "1"},
                {LeaveMsgActivity.class},
                {GoodsDetailActivity.class, "id", "1", "type", "1"},
                {MyRecordActivity.class, "pos", "0"},
                {PointsActivity.class, "point", "150"},
                {PointsListActivity.class},
                {RewardActivity.class},
                {AddressDetailActivity.class, "id", "3"},
                {MyTaskActivity.class},
                {com.jaltarix.app.ui.user.task.TaskDetailActivity.class, "id", "1"},
                {ZyUploadTaskActivity.class, "id", "1"},
                {CaptureActivity.class},
                {"com.renvaren.mob.utils.pay.UnionPayActivity", "tn", "201905201234567890123"},
        };
        // The screens that hold fragments, with the tabs that switch between them in order (the
        // second of MainActivity's tabs holds four pages of its own).
        Map<Object, String[]> tabs = new HashMap<>();
        // Keyed by the Class object itself, so containsKey(row[0]) matches the table's first
        // column. The labels are clicked in this order; click() waits up to 10 s for a label to be
        // shown and throws otherwise, which open() records as a fault for that screen.
        tabs.put(MainActivity.class, new String[]{"党建广场", "组织管理", "组织", "党员信息", "党建任务", "积分排名",
                "学习", "党建服务", "我的党建"});
        tabs.put(NeedListActivity.class, new String[]{"待指派", "待处理", "已完成"});
        tabs.put(MyNeedActivity.class, new String[]{"待处理", "处理中", "已完成"});
        tabs.put(MyDealActivity.class, new String[]{"处理中", "已完成"});
        tabs.put(MyRecordActivity.class, new String[]{"积分兑换", "奖励兑换"});
        // Fragment class names that checkFragments saw; at the end it must equal
        // fragmentClasses().
        Set<String> shown = new TreeSet<>();

        // Intents fired by the starters run from MyCollectActivity, opened one by one after the
        // table.
        List<Intent> started = new ArrayList<>();
        for (Object[] row : table) {
            // A String row goes through setClassName, which needs no class at compile time;
            // Class.forName in open() resolves it later.
            Intent intent = row[0] instanceof String
                    ? new Intent().setClassName(RuntimeEnvironment.getApplication(), (String) row[0])
                    : new Intent(RuntimeEnvironment.getApplication(), (Class<?>) row[0]);
            // Extras come in pairs after the class, so a row of even length would read past its
            // end and abort the whole test here, outside open()'s catch.
            for (int i = 1; i < row.length; i += 2) {
                put(intent, (String) row[i], row[i + 1]);
            }
            // Counted as opened before it is built, so a screen that crashes still matches the
            // manifest; its crash is reported through faults instead.
            opened.add(intent.getComponent().getClassName());
            Consumer<Activity> then = null;
            // The lambda captures row, so each tabbed screen clicks its own labels.
            if (tabs.containsKey(row[0])) {
                then = host -> {
                    for (String tab : tabs.get(row[0])) {
                        click(host.getWindow().getDecorView(), tab);
                        settle();
                    }
                    // Runs after the last tab, so the fragment managers already hold whatever
                    // every tab created.
                    checkFragments((FragmentActivity) host, shown);
                };
            } else if (row[0] == MyCollectActivity.class) {
                // MyCollectActivity serves only as the live context the starters launch from.
                then = caller -> {
                    // The screens their own classes start: static starters and the picture viewer.
                    while (shadowOf(caller).getNextStartedActivity() != null) {
                        // what the screen started by itself is not of interest here
                    }
                    // This call and the next three each start a screen from the caller, giving the
                    // four intents that the count below expects.
                    XUriUtil.startSetingHostActivty(caller);
                    ShowImageDetailsActivity.startActivity(caller, new String[]{url + "img/article.png", url + "img/goods.png"}, 1);
                    ShowVideoDetailsActivity.startActivityThis(caller, new String[]{url + "img/article.png", url + "files/video/lesson-1.mp4"});
                    ImagePreview.getInstance().setContext(caller).setIndex(0).setEnableClickClose(false).setEnableDragClose(true)
                            .setShowCloseButton(true).setImageList(Arrays.asList(url + "img/task-1.png", url + "img/goods.png")).start();
                    Intent next;
                    // Drains only what the starters queued, since the first loop already dropped
                    // the screen's own starts.
                    while ((next = shadowOf(caller).getNextStartedActivity()) != null) {
                        started.add(next);
                    }
                };
            }
            open(intent, then);
        }
        // If MyCollectActivity failed before its follow-up ran, nothing was collected and this
        // assertion fails.
        assertEquals(4, started.size());
        for (Intent intent : started) {
            opened.add(intent.getComponent().getClassName());
            // Opened without a follow-up; open() checks them like any table row.
            open(intent, null);
        }

        // The fragments no screen hosts yet, in a plain activity.
        StudyDetailFragment studyDetail = new StudyDetailFragment();
        studyDetail.setId("1");
        for (Fragment fragment : new Fragment[]{studyDetail, new ExerciseFragment()}) {
            // lookups() returns an empty set for AppCompatActivity, so only the fragment's own
            // lookups are checked.
            open(new Intent(RuntimeEnvironment.getApplication(), AppCompatActivity.class), host -> {
                ((FragmentActivity) host).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment).commitNow();
                settle();
                checkFragments((FragmentActivity) host, shown);
            });
        }

        // Checked first so the failure message lists every fault, one per line.
        assertTrue(String.join("\n", faults), faults.isEmpty());
        // What stays in declared was never opened, by the table or by the starters.
        declared.removeAll(opened);
        assertEquals("declared but not opened", new TreeSet<>(), declared);
        // Fails both when a BaseFragment subclass was never shown and when a com.jaltarix fragment
        // that does not extend BaseFragment was shown.
        assertEquals(fragmentClasses(), shown);
    }

    // ---- helpers

    private static FastDetailEntity service(Api api, String status, String id) {
        // Asks for the list with the given status and compares ids as strings through
        // String.valueOf; the AssertionError fires when no row has that id.
        for (FastDetailEntity entity : api.servicefastList("2", status, "3", "2", "", "1", "10")
                .blockingFirst().getData().getData()) {
            if (id.equals(String.valueOf(entity.getId()))) {
                return entity;
            }
        }
        throw new AssertionError("no service " + id);
    }

    @SuppressWarnings("unchecked")
    private static void put(Intent intent, String key, Object value) {
        // The branches pick the putExtra overload: a Double is unboxed so it lands as a double
        // extra, an ArrayList as a string array list, and anything else, such as the entities, as
        // Serializable.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof ArrayList) {
            intent.putStringArrayListExtra(key, (ArrayList<String>) value);
        } else {
            intent.putExtra(key, (Serializable) value);
        }
    }

    /**
     * Builds the screen as Android starts it, waits for its replies, checks its views, hands it to
     * then (if given) and closes it.
     */
    private void open(Intent intent, Consumer<Activity> then) {
        String name = intent.getComponent().getClassName();
        long began = System.currentTimeMillis();
        // Cleared per screen so report() sees only toasts this screen showed.
        ShadowToast.reset();
        ActivityController<? extends Activity> controller = null;
        // Fault count before this screen, used to keep a closing error from adding a second line
        // for a screen that already failed.
        int before = faults.size();
        try {
            // asSubclass throws for a class that is not an Activity; like a missing class, this
            // lands in the catch as a fault.
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(cls, intent);
            // setup() runs create, start, postCreate, resume and visible, as Android would on
            // launch.
            Activity screen = controller.setup().get();
            // Views filled from replies must exist before check() looks for them.
            settle();
            check(cls, screen.getWindow().getDecorView());
            report(name);
            if (then != null) {
                then.accept(screen);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            faults.add(name + ": " + e);
        }
        // controller stays null when the class could not be resolved or built, leaving nothing to
        // close.
        if (controller != null) {
            try {
                // Closing runs the rest of the lifecycle, so a crash in onPause, onStop or
                // onDestroy is caught here too.
                controller.pause().stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                if (faults.size() == before) {
                    e.printStackTrace();
                    faults.add(name + " closing: " + e);
                }
            }
        }
        System.out.println("screen " + name + ": " + (System.currentTimeMillis() - began) + " ms, "
                + server.calls().size() + " calls so far");
    }

    /** Checks every fragment the host (and its fragments) holds, recording their classes. */
    private void checkFragments(FragmentActivity host, Set<String> shown) {
        // Gathers fragments from the host and from every nested child manager.
        List<Fragment> all = new ArrayList<>();
        collect(host.getSupportFragmentManager(), all);
        for (Fragment fragment : all) {
            String name = fragment.getClass().getName();
            // Fragments from libraries are skipped; only the app's own are checked and counted.
            if (!name.startsWith("com.jaltarix.")) {
                continue;
            }
            // Counted even without a view, so the missing view shows up as a fault rather than as
            // a mismatch of the final set.
            shown.add(name);
            if (fragment.getView() == null) {
                faults.add(name + " in " + host.getClass().getSimpleName() + ": no view");
                continue;
            }
            check(fragment.getClass(), fragment.getView());
        }
        report(host.getClass().getName() + " fragments");
    }

    /**
     * Depth first; the contains check keeps a fragment reached twice from being listed or
     * descended into again.
     */
    private static void collect(FragmentManager manager, List<Fragment> all) {
        for (Fragment fragment : manager.getFragments()) {
            if (!all.contains(fragment)) {
                all.add(fragment);
                collect(fragment.getChildFragmentManager(), all);
            }
        }
    }

    /** Every R.id the class's source looks up on the screen must be found below root. */
    private void check(Class<?> cls, View root) {
        // Example: a source line "title = findViewById(R.id.tv_title);" yields "tv_title"; if R.id
        // has no such field the fault reads "no resource R.id.tv_title", and if the field exists
        // but no view below root carries it, "no view R.id.tv_title".
        for (String id : lookups(cls)) {
            int value;
            try {
                value = R.id.class.getField(id).getInt(null);
            } catch (ReflectiveOperationException e) {
                faults.add(cls.getName() + ": no resource R.id." + id);
                continue;
            }
            if (root.findViewById(value) == null) {
                faults.add(cls.getName() + ": no view R.id." + id);
            }
        }
    }

    /**
     * The source path comes from the class name, e.g. com.jaltarix.app.ui.MainActivity becomes
     * src/main/java/com/jaltarix/app/ui/MainActivity.java.
     */
    private static Set<String> lookups(Class<?> cls) {
        String path = cls.getName().replace('.', '/') + ".java";
        Path source = Paths.get("src/main/java", path);
        if (!Files.exists(source)) {
            // Classes without a source under src/main/java are looked for under stubs/android.
            source = Paths.get("stubs/android", path);
        }
        // The plain host of the unhosted fragments has no source; any other class without one
        // makes readAllLines throw, and that becomes the AssertionError below.
        if (!Files.exists(source) && cls == AppCompatActivity.class) {
            return new LinkedHashSet<>();
        }
        // Keeps lookup order and drops ids looked up more than once.
        Set<String> ids = new LinkedHashSet<>();
        try {
            for (String line : Files.readAllLines(source, StandardCharsets.UTF_8)) {
                String code = line.trim();
                // Lines that begin as line comments or inside block comments are skipped; a
                // trailing comment after code is still scanned.
                if (code.startsWith("//") || code.startsWith("*")) {
                    continue;
                }
                // LOOKUP takes "findViewById(R.id.x)" when preceded by "this.", "v.", "view." or
                // by no word character or dot, so "v.findViewById(R.id.list)" counts while
                // "header.findViewById(R.id.list)", a lookup on some other view, does not.
                Matcher m = LOOKUP.matcher(code);
                while (m.find()) {
                    ids.add(m.group(1));
                }
            }
        } catch (IOException e) {
            throw new AssertionError("no source for " + cls.getName(), e);
        }
        return ids;
    }

    /** The app's fragment classes: every source under com/jaltarix that extends BaseFragment. */
    private static Set<String> fragmentClasses() {
        // Matches "extends BaseFragment" as whole words anywhere in the file; "(?s)" lets the
        // pattern span lines, and "extends BaseFragment<P>" still matches because "<" ends the
        // word.
        Path base = Paths.get("src/main/java");
        try (Stream<Path> files = Files.walk(base.resolve("com/jaltarix"))) {
            return files.filter(p -> p.toString().endsWith(".java")).filter(p -> {
                try {
                    return new String(Files.readAllBytes(p), StandardCharsets.UTF_8)
                            .matches("(?s).*\\bextends BaseFragment\\b.*");
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }).map(p -> base.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.java$", ""))
                    .collect(Collectors.toCollection(TreeSet::new));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the stand-in has had no new call for a while (4 s at most). */
    private void settle() {
        // Stops once the call count has stayed the same for 200 ms, or at 4 s. Example: calls rise
        // from 0 to 3 by 50 ms and then stay at 3, so the loop breaks at about 250 ms.
        long deadline = System.currentTimeMillis() + 4000;
        // Starting at -1 makes the first pass always count as a change, so the quiet time starts
        // from a real reading.
        int seen = -1;
        long quietSince = 0;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            int calls = server.calls().size();
            long now = System.currentTimeMillis();
            if (calls != seen) {
                seen = calls;
                quietSince = now;
            } else if (now - quietSince >= 200) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting; the caller still checks the views
                // as they are.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Runs the tasks posted by replies that arrived during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the last toast a screen showed; one that tells of a parse or connection failure is a fault. */
    private void report(String name) {
        // Only the latest toast is read, so an earlier failure toast from the same screen goes
        // unnoticed.
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null) {
            return;
        }
        System.out.println("toast on " + name + " (" + ShadowToast.shownToastCount() + "): " + text);
        if (FAILURE.matcher(text).find()) {
            faults.add(name + ": toast " + text);
        }
    }
}
