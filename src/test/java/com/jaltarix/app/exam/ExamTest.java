package com.jaltarix.app.exam;

import static com.jaltarix.app.AppTestSupport.find;
import static com.jaltarix.app.AppTestSupport.rowOf;
import static com.jaltarix.app.AppTestSupport.texts;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.utils.XUriUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.activity.exam.ExamDetailActivity;
import com.jaltarix.app.ui.activity.exam.ExamMainActivity;
import com.jaltarix.app.ui.activity.exam.ExamResultActivity;
import com.jaltarix.app.ui.activity.exam.FinshExamDetailActivity;
import com.jaltarix.app.ui.activity.exam.SelectActivity;
import com.jaltarix.app.ui.activity.exam.SmExamMainActivity;
import com.jaltarix.standin.BackendServer;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Online exams (我的 → 在线考试): the lists of pending and done exams, taking an exam question by
 * question with the score the server computes, reviewing a finished exam, and joining an on-site
 * exam by its QR code, against the backend stand-in with the test's own exams.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ExamTest {

    /** The test's own free exam: single choice (B), multiple choice (A,C), single choice (D). */
    private static final int FREE = 21;
    /**
     * A department exam (type 2), listed only on the department tab. Its one question has five
     * options, which exercises lettering past D.
     */
    private static final int DEPT = 22;
    /**
     * An on-site exam (type 3) not yet taken; it must stay off the on-site list until it is joined
     * by scanning its code.
     */
    private static final int ON_SITE = 23;
    /**
     * An on-site exam already taken: finished record 31 scores 10 on its one question.
     */
    private static final int ON_SITE_DONE = 24;

    private BackendServer server;
    /**
     * Numeric id of the logged-in user, parsed from the login result. Every record built here is
     * written with it, so the record and join checks match this user only.
     */
    private int userId;

    /**
     * The exams go into the store before any screen is built, so the first list load already sees
     * them.
     */
    @Before
    public void setUp() {
        server = AppTestSupport.server();
        userId = Integer.parseInt(AppTestSupport.logIn(server, "liming").getUid());
        // Every store read and write in this class is made while holding the server's monitor.
        synchronized (server) {
            // exam() takes id, type (1 free, 2 department, 3 on-site), title and publish time.
            // question() takes id, type (1 single, 2 multiple), title, right answer letters, score
            // and the option texts in order.
            ObjectNode free = exam(FREE, 1, "党规党纪知识测试", "2024-06-02 08:00:00");
            // The scores 10 + 20 + 10 add up to the 40 points that a fully right attempt earns in
            // the second test.
            question(free, 201, 1, "党的纪律处分有几种？", "B", 10, "三种", "五种", "七种", "九种");
            question(free, 202, 2, "“三会一课”包括哪些？", "A,C", 20, "支部党员大会", "职工大会", "党小组会", "座谈会");
            question(free, 203, 1, "党员领导干部民主生活会多久召开一次？", "D", 10, "每月", "每季度", "每半年", "每年");
            ObjectNode dept = exam(DEPT, 2, "第一支部专题测验", "2024-06-03 08:00:00");
            // This question has five options, so the option list must letter the fifth one E.
            question(dept, 204, 1, "支部主题党日每月几次？", "A", 10, "一次", "两次", "三次", "四次", "五次");
            ObjectNode onSite = exam(ON_SITE, 3, "现场考试：党的建设", "2024-06-04 08:00:00");
            question(onSite, 205, 1, "党的建设的主线是？", "C", 10, "作风建设", "制度建设", "长期执政能力建设", "反腐倡廉");
            ObjectNode onSiteDone = exam(ON_SITE_DONE, 3, "现场考试：党史回顾", "2024-05-30 08:00:00");
            question(onSiteDone, 206, 1, "遵义会议召开于哪一年？", "B", 10, "1934年", "1935年", "1936年", "1937年");
            // Finished record 31 for the taken on-site exam, holding the right answer B to its
            // only question. Its integral of 10 is the score the on-site list shows.
            record(31, ON_SITE_DONE, 10, 1, 0).put("206", "B");
        }
    }

    /**
     * Walks from the main screen's tab through the exam menu to both exam lists, checking which
     * exams each tab holds and what each row opens.
     */
    @Test
    public void theExamListsShowPendingExamsToTakeAndDoneExamsWithTheirScores() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rl_task on that tab opens the exam menu, SelectActivity.
        myTab(main).findViewById(R.id.rl_task).performClick();
        SelectActivity select = startNext(main, SelectActivity.class);
        // the badge counts the free and department exams not taken yet: the test's own two and two of the data file
        TextView badge = select.findViewById(R.id.tv_num);
        // The badge is only shown once the count has loaded, so the test waits on its visibility
        // rather than its text.
        assertTrue(waitFor(badge::isShown));
        assertEquals("4", badge.getText().toString());

        select.findViewById(R.id.tv_free).performClick();
        ExamMainActivity free = startNext(select, ExamMainActivity.class);
        assertTrue(waitFor(() -> texts(free).contains("党规党纪知识测试")));
        List<String> shown = texts(free);
        // The four texts from the row's start are its title, its 去考试 button, the publisher with
        // publish time, and the next row's title. The last one shows the test's exam is listed
        // before the data file's exam.
        int row = shown.indexOf("党规党纪知识测试");
        assertEquals(List.of("党规党纪知识测试", "去考试", "发布组织：第一党支部 \n2024-06-02 08:00:00", "党章党规知识测试"),
                shown.subList(row, row + 4));
        // A taken free exam and a department exam must both be absent from the pending free list.
        assertFalse(shown.contains("十九大精神测试"));
        assertFalse(shown.contains("第一支部专题测验"));
        goButtonOf(free, "党规党纪知识测试").performClick();
        // The go button starts ExamDetailActivity with the exam id as a string extra.
        assertEquals(String.valueOf(FREE), startedIntent(free, ExamDetailActivity.class).getStringExtra("id"));

        // the done tab: the exam taken earlier with its score; the row opens its review by record id
        clickText(free, "已考题");
        assertTrue(waitFor(() -> texts(free).contains("十九大精神测试")));
        // A done row holds only the exam title and its score; it has no go button.
        assertEquals(List.of("十九大精神测试", "20分"), texts(rowOf(free, "十九大精神测试")));
        assertFalse(texts(free).contains("党规党纪知识测试"));
        rowOf(free, "十九大精神测试").performClick();
        // A done row opens its review with the record id, not the exam id.
        assertEquals("1", startedIntent(free, FinshExamDetailActivity.class).getStringExtra("id"));

        // the department's exams are the second list
        select.findViewById(R.id.tv_dept).performClick();
        // This is the second ExamMainActivity started by select. The first was already taken off
        // select's queue, so this lookup finds the new one.
        ExamMainActivity dept = startNext(select, ExamMainActivity.class);
        assertTrue(waitFor(() -> texts(dept).contains("第一支部专题测验")));
        assertTrue(texts(dept).contains("支部学习测验"));
        assertFalse(texts(dept).contains("党规党纪知识测试"));
    }

    /**
     * Answers all three questions correctly, checking the empty-choice guard and both selection
     * modes, then checks the result screen and the server's single record.
     */
    @Test
    public void takingAnExamPostsEachAnswerAndShowsTheScoreTheServerComputed() {
        ExamDetailActivity exam = openExam("1", "党规党纪知识测试");
        assertEquals("【单选题第1题】党的纪律处分有几种？", title(exam));
        assertEquals(List.of("A、三种", "B、五种", "C、七种", "D、九种"), options(exam));
        // The button reads 下一题 before the last question and 完成 on the last one.
        assertEquals("下一题", button(exam));

        // nothing chosen: told so, nothing is sent, and the screen stays on the question
        ShadowToast.reset();
        exam.findViewById(R.id.tv_my).performClick();
        // After the reset, exactly one toast proves the empty tap raised only this message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        assertEquals("【单选题第1题】党的纪律处分有几种？", title(exam));

        // single choice: the later tap takes the place of the earlier one
        tap(option(exam, "A、三种"));
        tap(option(exam, "B、五种"));
        // Only B is red: tapping B after A moved the single choice rather than adding a second
        // one.
        assertEquals(List.of(false, true, false, false), chosen(exam));
        next(exam, "【多选题第2题】“三会一课”包括哪些？");

        // multiple choice: each tap turns one option on or off
        tap(option(exam, "A、支部党员大会"));
        tap(option(exam, "C、党小组会"));
        tap(option(exam, "D、座谈会"));
        tap(option(exam, "D、座谈会"));
        // D tapped twice ends up off, leaving A and C, which is the right answer A,C.
        assertEquals(List.of(true, false, true, false), chosen(exam));
        next(exam, "【单选题第3题】党员领导干部民主生活会多久召开一次？");
        assertEquals("完成", button(exam));

        tap(option(exam, "D、每年"));
        exam.findViewById(R.id.tv_my).performClick();
        // Finishing closes the question screen before the result screen is read.
        assertTrue(waitFor(exam::isFinishing));
        ExamResultActivity result = startNext(exam, ExamResultActivity.class);
        // 40 = 10 + 20 + 10, with all three questions right.
        assertTrue(waitFor(() -> texts(result).contains("您本次考试获得40积分")));
        assertEquals("3题", ((TextView) result.findViewById(R.id.tv_suc_num)).getText().toString());
        assertEquals("0题", ((TextView) result.findViewById(R.id.tv_error)).getText().toString());

        // one record, handed on from the first answer to the next ones, holding every answer given
        synchronized (server) {
            // A single record for this exam and user shows that all three answers went into the
            // same record.
            List<ObjectNode> records = records(FREE);
            assertEquals(1, records.size());
            JsonNode answers = records.get(0).path("answers");
            assertEquals(List.of("B", "A,C", "D"),
                    List.of(answers.path("201").asText(), answers.path("202").asText(), answers.path("203").asText()));
            assertTrue(records.get(0).path("finished").asBoolean());
            // The result screen was started with that record's id as its recordId extra.
            assertEquals(String.valueOf(records.get(0).path("id").asInt()), result.getIntent().getStringExtra("recordId"));
            // 190 is liming's starting points plus the 40 earned; the next test's 160 after
            // earning 10 implies the same start of 150.
            assertEquals(190, server.user("liming").path("points").asInt());
            // one answer sent per question, none for the tap with nothing chosen
            assertEquals(3, Collections.frequency(server.calls(), "app/exam/examAnswer"));
        }
    }

    /**
     * Scores an attempt with two wrong answers, then checks that leaving a second, unfinished exam
     * needs confirming.
     */
    @Test
    public void wrongAnswersLowerTheScoreAndLeavingAnExamIsAsked() {
        ExamDetailActivity exam = openExam("1", "党规党纪知识测试");
        tap(option(exam, "B、五种"));
        next(exam, "【多选题第2题】“三会一课”包括哪些？");
        // one of the two right options only: wrong
        tap(option(exam, "A、支部党员大会"));
        next(exam, "【单选题第3题】党员领导干部民主生活会多久召开一次？");
        tap(option(exam, "A、每月"));
        exam.findViewById(R.id.tv_my).performClick();
        assertTrue(waitFor(exam::isFinishing));
        ExamResultActivity result = startNext(exam, ExamResultActivity.class);
        // Only question 1 is right, giving 10 points, 1 right and 2 wrong. A multiple choice
        // holding only part of the right letters counts as wrong.
        assertTrue(waitFor(() -> texts(result).contains("您本次考试获得10积分")));
        assertEquals("1题", ((TextView) result.findViewById(R.id.tv_suc_num)).getText().toString());
        assertEquals("2题", ((TextView) result.findViewById(R.id.tv_error)).getText().toString());
        synchronized (server) {
            // The starting 150 points plus the 10 earned.
            assertEquals(160, server.user("liming").path("points").asInt());
        }

        // the back button asks first; only the confirmation leaves the unfinished exam
        ExamDetailActivity again = openExam("2", "第一支部专题测验");
        // a fifth option is lettered E
        assertEquals(List.of("A、一次", "B、两次", "C、三次", "D、四次", "E、五次"), options(again));
        again.findViewById(R.id.img_back).performClick();
        // The back button shows a dialog instead of finishing; getLatestDialog picks that dialog
        // up.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("考试未完成，确定退出吗？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        // Cancel keeps the exam open; the second back press followed by 确定 finishes it.
        ask.findViewById(R.id.tv_cancle).performClick();
        assertFalse(again.isFinishing());
        again.findViewById(R.id.img_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Adds finished record 32 with one right, one half-right and one blank answer, then steps
     * through its review checking the icon on every option.
     */
    @Test
    public void aFinishedExamIsReviewedQuestionByQuestionWithRightAndWrongMarked() {
        synchronized (server) {
            // Integral 10 with 1 right and 2 wrong, since only B for question 201 matches the
            // right answer.
            ObjectNode answers = record(32, FREE, 10, 1, 2);
            answers.put("201", "B");
            answers.put("202", "A,B");
            // Question 203 gets a blank answer, so its review can only show the right option.
            answers.put("203", "");
        }
        // Opens the free list directly with type 1, bypassing the menu.
        ExamMainActivity list = Robolectric.buildActivity(ExamMainActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        // Waits for the pending tab's data-file exam first, so the tab switch comes after the
        // first load.
        assertTrue(waitFor(() -> texts(list).contains("党章党规知识测试")));
        clickText(list, "已考题");
        assertTrue(waitFor(() -> texts(list).contains("党规党纪知识测试")));
        assertEquals(List.of("党规党纪知识测试", "10分"), texts(rowOf(list, "党规党纪知识测试")));
        rowOf(list, "党规党纪知识测试").performClick();
        FinshExamDetailActivity review = startNext(list, FinshExamDetailActivity.class);

        assertTrue(waitFor(() -> "党的纪律处分有几种？".equals(title(review))));
        assertEquals(List.of("三种", "五种", "七种", "九种"), options(review));
        // The chosen and right B gets ic_zxks_zq; the unchosen wrong options get no icon.
        assertEquals(Arrays.asList(null, R.mipmap.ic_zxks_zq, null, null), marks(review));
        assertEquals("下一题", button(review));

        tap(review.findViewById(R.id.tv_my));
        assertEquals("“三会一课”包括哪些？", title(review));
        // Answer A,B against A,C: A (chosen, right) is zq, B (chosen, wrong) is cw, C (not chosen,
        // right) still gets zq, and D gets none.
        assertEquals(Arrays.asList(R.mipmap.ic_zxks_zq, R.mipmap.ic_zxks_cw, R.mipmap.ic_zxks_zq, null), marks(review));

        tap(review.findViewById(R.id.tv_my));
        assertEquals("党员领导干部民主生活会多久召开一次？", title(review));
        // With a blank answer, only the right option D is marked.
        assertEquals(Arrays.asList(null, null, null, R.mipmap.ic_zxks_zq), marks(review));

        tap(review.findViewById(R.id.tv_my));
        // On the last question the next button only toasts and the screen stays on that question.
        assertEquals("已是最后一题目", ShadowToast.getTextOfLatestToast());
        assertEquals("党员领导干部民主生活会多久召开一次？", title(review));
    }

    /**
     * Points the app at an address where requests fail, so both the exam and review screens fail
     * to load. Then checks that their buttons do nothing and that destroying the screens
     * unregisters both from EventBus.
     */
    @Test
    public void withoutTheirQuestionsTheExamScreensTakeNoStepAndClosedTheyLeaveTheBus() {
        // the network fails: the exam says so, and neither screen's button does anything
        XUriUtil.saveHost("http://127.0.0.1:1/");
        ShadowToast.reset();
        ActivityController<ExamDetailActivity> exam = Robolectric.buildActivity(ExamDetailActivity.class,
                new Intent().putExtra("id", String.valueOf(FREE))).setup();
        ActivityController<FinshExamDetailActivity> review = Robolectric.buildActivity(FinshExamDetailActivity.class,
                new Intent().putExtra("id", "1")).setup();
        // Two screens fail but only one toast appears: the exam reports the failure and the review
        // adds none.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() == 1));
        tap(exam.get().findViewById(R.id.tv_my));
        tap(review.get().findViewById(R.id.tv_my));
        assertEquals(1, ShadowToast.shownToastCount());
        // The exam title stays empty because no question was ever bound.
        assertEquals("", title(exam.get()));
        assertFalse(server.calls().contains("app/exam/examAnswer"));

        // Both controllers are run through pause, stop and destroy before the EventBus
        // registrations are checked.
        exam.pause().stop().destroy();
        review.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(exam.get()));
        assertFalse(EventBus.getDefault().isRegistered(review.get()));
    }

    /**
     * Opens the on-site list from the menu and checks its done rows, then scans first a code
     * without an exam id and then a valid one.
     */
    @Test
    public void anOnSiteExamIsJoinedByScanningItsCode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myTab(main).findViewById(R.id.rl_task).performClick();
        SelectActivity select = startNext(main, SelectActivity.class);
        select.findViewById(R.id.tv_linshi).performClick();
        SmExamMainActivity onSite = startNext(select, SmExamMainActivity.class);

        // the camera is asked for on start
        assertTrue(Arrays.asList(shadowOf(onSite).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // the on-site exams taken, with their scores
        assertTrue(waitFor(() -> texts(onSite).contains("现场考试：党史回顾")));
        assertEquals(List.of("现场考试：党史回顾", "10分"), texts(rowOf(onSite, "现场考试：党史回顾")));
        // An on-site exam not yet joined stays off the list.
        assertFalse(texts(onSite).contains("现场考试：党的建设"));
        rowOf(onSite, "现场考试：党史回顾").performClick();
        // Its row opens the review with record id 31.
        assertEquals("31", startedIntent(onSite, FinshExamDetailActivity.class).getStringExtra("id"));

        // the scan button is shown; a code without "=" is passed over
        assertTrue(onSite.findViewById(R.id.tv_saoma).isShown());
        // EXAM-23 has no '=', so no exam id is taken from it: nothing is started and no join is
        // called.
        scan(onSite, "EXAM-" + ON_SITE);
        // Idling the main looper lets any reaction to the result run before asserting there was
        // none.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(onSite, ExamDetailActivity.class));
        assertFalse(server.calls().contains("app/exam/join"));

        // the exam's code joins it and opens its questions
        scan(onSite, server.url() + "exam?setId=" + ON_SITE);
        // Waits until the join call is logged and a started activity is queued.
        assertTrue(waitFor(() -> server.calls().contains("app/exam/join") && shadowOf(onSite).peekNextStartedActivity() != null));
        ExamDetailActivity exam = startNext(onSite, ExamDetailActivity.class);
        assertTrue(waitFor(() -> "【单选题第1题】党的建设的主线是？".equals(title(exam))));
        // An exam with one question shows 完成 already on its first question.
        assertEquals("完成", button(exam));
        synchronized (server) {
            boolean joined = false;
            // The join must be recorded for this exam and this user; other entries in the list are
            // ignored.
            for (JsonNode join : server.store().list("examJoins")) {
                joined |= join.path("examId").asInt() == ON_SITE && join.path("userId").asInt() == userId;
            }
            assertTrue(joined);
        }
    }

    // ---- helpers

    /** Confirms the scan, and hands the scanner's answer for this code back to the screen. */
    private static void scan(SmExamMainActivity onSite, String code) {
        // The scan button asks for confirmation before the scanner is launched.
        onSite.findViewById(R.id.tv_saoma).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定参加考试吗?", ((TextView) sure.findViewById(R.id.tv_content)).getText().toString());
        sure.findViewById(R.id.tv_sure).performClick();
        // The scanner is started for a result. The next plain started intent is also taken off the
        // queue, so later started() lookups begin after it.
        ShadowActivity.IntentForResult scanner = shadowOf(onSite).getNextStartedActivityForResult();
        shadowOf(onSite).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // Built with result_string in its intent, CaptureActivity finishes at once with its
        // result. That result is then delivered to the on-site screen as the scanner's reply.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                new Intent(scanner.intent).putExtra("result_string", code)).setup().get();
        assertTrue(capture.isFinishing());
        shadowOf(onSite).receiveResult(scanner.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** The exam's questions, opened from its row in the list of pending exams of the type. */
    private static ExamDetailActivity openExam(String type, String title) {
        ExamMainActivity list = Robolectric.buildActivity(ExamMainActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        assertTrue(waitFor(() -> texts(list).contains(title)));
        goButtonOf(list, title).performClick();
        ExamDetailActivity exam = startNext(list, ExamDetailActivity.class);
        // Waits until the first question is bound; every exam built here starts with a
        // single-choice question.
        assertTrue(waitFor(() -> title(exam).startsWith("【单选题第1题】")));
        return exam;
    }

    /** Sends the answer and waits for the next question. */
    private static void next(ExamDetailActivity exam, String title) {
        exam.findViewById(R.id.tv_my).performClick();
        // Passes only once the screen shows the expected next title, so a missing step fails by
        // timeout.
        assertTrue(waitFor(() -> title.equals(title(exam))));
    }

    /** Clicks the view and lets the screen redraw. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title1)).getText().toString();
    }

    private static String button(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_my)).getText().toString();
    }

    private static List<View> optionRows(Activity screen) {
        // find locates the actual RecyclerView under recyclerView. Only the attached child rows
        // are read, so an option that is not laid out would be missed.
        RecyclerView rows = (RecyclerView) find(screen.findViewById(R.id.recyclerView), v -> v instanceof RecyclerView);
        List<View> list = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            list.add(rows.getChildAt(i));
        }
        return list;
    }

    private static List<String> options(Activity screen) {
        List<String> texts = new ArrayList<>();
        for (View row : optionRows(screen)) {
            texts.add(((TextView) row.findViewById(R.id.tv_answer)).getText().toString());
        }
        return texts;
    }

    /** Which options are shown as chosen (red text). */
    private static List<Boolean> chosen(Activity screen) {
        // A chosen option is recognised by its text colour equalling R.color.red.
        int red = screen.getResources().getColor(R.color.red);
        List<Boolean> chosen = new ArrayList<>();
        for (View row : optionRows(screen)) {
            chosen.add(((TextView) row.findViewById(R.id.tv_answer)).getCurrentTextColor() == red);
        }
        return chosen;
    }

    /** The mark icon of each option, null where none is shown. */
    private static List<Integer> marks(Activity screen) {
        List<Integer> marks = new ArrayList<>();
        for (View row : optionRows(screen)) {
            ImageView mark = row.findViewById(R.id.img_type);
            // getCreatedFromResId gives the drawable's resource id, so it can be compared with the
            // R.mipmap ids; a hidden icon gives null.
            marks.add(mark.isShown() ? shadowOf(mark.getDrawable()).getCreatedFromResId() : null);
        }
        return marks;
    }

    private static View option(Activity screen, String text) {
        for (View row : optionRows(screen)) {
            TextView answer = row.findViewById(R.id.tv_answer);
            if (text.equals(answer.getText().toString())) {
                // Returns the answer TextView itself, which is the view the tests click.
                return answer;
            }
        }
        // Fails with the visible options listed, to show what was on screen.
        throw new AssertionError("no option " + text + " in " + options(screen));
    }

    private ObjectNode exam(int id, int type, String title, String pubTime) {
        ObjectNode exam = server.store().list("exams").addObject();
        exam.put("id", id).put("type", type).put("title", title).put("deptId", 2).put("pubTime", pubTime);
        exam.putArray("questions");
        return exam;
    }

    private static void question(ObjectNode exam, int id, int type, String title, String answer, int score, String... options) {
        // Questions are appended, so their order here is the order the exam shows them in.
        ObjectNode question = ((ArrayNode) exam.get("questions")).addObject();
        question.put("id", id).put("type", type).put("title", title).put("answer", answer).put("score", score)
                .put("analysis", "");
        ArrayNode list = question.putArray("options");
        for (String option : options) {
            list.add(option);
        }
    }

    /** A finished answer record of liming's; returns its answers, by question id. */
    private ObjectNode record(int id, int examId, int integral, int right, int wrong) {
        // Records built here are always finished and belong to userId. The caller fills the
        // returned answers object, keyed by question id as a string.
        ObjectNode record = server.store().list("examRecords").addObject();
        record.put("id", id).put("examId", examId).put("userId", userId).put("finished", true)
                .put("integral", integral).put("trueNum", right).put("errorNum", wrong)
                .put("createTime", "2024-06-01 09:00:00").put("finishTime", "2024-06-01 09:10:00");
        return record.putObject("answers");
    }

    private List<ObjectNode> records(int examId) {
        List<ObjectNode> records = new ArrayList<>();
        // Keeps only rows of this exam and this user, so data-file records and other users'
        // records are not counted.
        for (ObjectNode record : server.store().rows("examRecords")) {
            if (record.path("examId").asInt() == examId && record.path("userId").asInt() == userId) {
                records.add(record);
            }
        }
        return records;
    }

    /** Clicks the main screen's fifth tab (我的党建) and returns its fragment's view. */
    private static View myTab(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(4).performClick();
        // Idling lets the tab switch finish before the fragment's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment index 4 matches the fifth tab clicked above.
        View tab = main.getSupportFragmentManager().getFragments().get(4).getView();
        assertTrue(tab.isShown());
        return tab;
    }

    /** Builds the screen of this class that the caller started (other started screens are passed over). */
    private static <T extends Activity> T startNext(Activity caller, Class<T> type) {
        return Robolectric.buildActivity(type, startedIntent(caller, type)).setup().get();
    }

    private static Intent startedIntent(Activity caller, Class<? extends Activity> type) {
        Intent intent = started(caller, type);
        assertNotNull(type.getSimpleName() + " not started", intent);
        return intent;
    }

    private static Intent started(Activity caller, Class<? extends Activity> type) {
        Intent intent;
        // While searching, intents of other classes are consumed and dropped, so a later lookup
        // for them finds nothing. null means the queue ran out.
        while ((intent = shadowOf(caller).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Clicks the shown text, or the clickable view that holds it. */
    private static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
        assertNotNull(text, view);
        // Walks up from the text to the nearest clickable ancestor, because tabs and rows take the
        // click rather than their label.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View goButtonOf(Activity activity, String title) {
        // Looks only inside the row holding the title, so each exam's own 去考试 button is the one
        // pressed.
        View go = rowOf(activity, title).findViewById(R.id.tv_go);
        assertTrue(go.isShown());
        return go;
    }
}
