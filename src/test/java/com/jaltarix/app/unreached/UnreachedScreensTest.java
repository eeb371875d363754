/*
 * Robolectric tests that start fragments, an activity and list holders directly, with no app
 * navigation in between, against the backend server that AppTestSupport provides. setUp signs in
 * the account "liming" before each test. host() attaches a fragment to a bare AppCompatActivity.
 * drawnTexts() records the strings a view paints through a capturing Canvas. shownColour() samples
 * the centre pixel of a shown bitmap, so a finished image load can be checked by its colour.
 * Native graphics mode makes bitmaps hold real pixels, and shownColour depends on that.
 */
package com.jaltarix.app.unreached;

import static com.jaltarix.app.AppTestSupport.texts;
import static com.jaltarix.app.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.DangjianTaskEntity;
import com.jaltarix.app.holder.FastListItemHolder;
import com.jaltarix.app.holder.ImgTopHolder;
import com.jaltarix.app.holder.ItemListVideoHolder;
import com.jaltarix.app.holder.LookImageHolder;
import com.jaltarix.app.holder.MsgListHolder;
import com.jaltarix.app.ui.activity.desier.MyDesierDetailActivity;
import com.jaltarix.app.ui.fragment.exerciseFragment.ExerciseFragment;
import com.jaltarix.app.ui.fragment.study.StudyDetailFragment;
import com.jaltarix.standin.BackendServer;
import com.renvaren.base.entity.BaseItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens and list rows no screen of the app opens yet, started as their code implies: the
 * fragments in a host activity, the wish detail screen on its own, the holders in a list. Images
 * are decoded for real, so a loaded picture shows its colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class UnreachedScreensTest {

    /**
     * Set fresh in setUp for every test; the tests read its base URL and its log of endpoint
     * calls.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Signs in before any screen is built, so every screen in these tests starts with that
        // account already logged in.
        AppTestSupport.logIn(server, "liming");
    }

    /**
     * Runs a plain activity through create, start and resume, and puts the fragment into its
     * content frame. Callers can read the fragment's views as soon as this returns.
     */
    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists when this returns. A plain
        // commit would only queue the transaction.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work the fragment posted while starting, such as layout passes, before the
        // caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The texts a view draws, in order. */
    private static List<String> drawnTexts(View view) {
        List<String> drawn = new ArrayList<>();
        // The bitmap takes the view's current size, and Bitmap.createBitmap throws on a zero width
        // or height. The view must therefore already be laid out, which is why the chart test
        // checks its size first.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
                // Still draws, so the captured text is also painted onto the bitmap as usual.
                super.drawText(text, x, y, paint);
            }
        });
        return drawn;
    }

    /** The colour in the middle of the picture an image view shows, or 0 while it shows none. */
    private static int shownColour(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A null drawable also fails this check, so an image view with no picture, or with a
        // non-bitmap drawable, reads as 0.
        if (!(drawable instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // For a 200×100 bitmap this reads pixel (100, 50). The ARGB int is compared with constants
        // such as 0xFF16A085.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void exerciseFragmentOffersTheYearsAndDrawsTheLineByMonth() {
        ExerciseFragment fragment = new ExerciseFragment();
        host(fragment);
        Spinner spinner = fragment.getView().findViewById(R.id.spinner);
        // The adapter holds three years, but the closed spinner shows only its selected entry, so
        // texts() returns one string.
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals(Collections.singletonList("2019年"), texts(spinner));
        LineChart chart = fragment.getView().findViewById(R.id.line_chart);
        // Guards drawnTexts below, which cannot create a bitmap for a zero-sized chart.
        assertTrue(chart.getWidth() > 0 && chart.getHeight() > 0);
        List<String> months = new ArrayList<>();
        // Builds the expected labels "1月" to "12月" in order. Equality below also means the chart
        // draws no other text through drawText.
        for (int month = 1; month <= 12; month++) {
            months.add(month + "月");
        }
        assertEquals(months, drawnTexts(chart));
    }

    @Test
    public void studyDetailFragmentListsTheArticlesOfItsColumn() {
        StudyDetailFragment fragment = new StudyDetailFragment();
        // Set before host() attaches the fragment, so the column id "1" is in place when the
        // fragment starts loading.
        fragment.setId("1");
        host(fragment);
        // the column's newest article first, marked on top as the data says
        assertTrue(waitFor(() -> texts(fragment.getView()).contains("[置顶] 学习党章：党员的权利和义务")));
        List<String> shown = texts(fragment.getView());
        assertTrue(shown.contains("理论学习：党员发展工作细则"));
        // An article from another column must not appear in this column's list.
        assertFalse(shown.contains("镇党委召开2024年度党建工作会议"));
        assertTrue(server.calls().contains("app/study/getArticleListByColumn"));
    }

    @Test
    public void myWishDetailShowsItsTitleAndGoesBack() {
        // Started with an empty intent and no extras, as nothing else starts it.
        MyDesierDetailActivity detail = Robolectric.buildActivity(MyDesierDetailActivity.class).setup().get();
        assertTrue(texts(detail).contains("心愿详情"));
        detail.findViewById(R.id.img_back).performClick();
        // The back image finishes the activity instead of starting another screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void rowsOfTheUnboundHoldersShowTheirItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with no attribute set and used as the whole content of a plain activity.
        XRecyclerView list = new XRecyclerView(activity, null);
        activity.setContentView(list);
        XRecyclerViewAdapter adapter = list.getAdapter();
        // Holders are bound in this order. The row checks below expect position i to show the data
        // set at index i in the i-th holder's layout.
        adapter.bindHolder(new ImgTopHolder());
        adapter.bindHolder(new MsgListHolder());
        adapter.bindHolder(new LookImageHolder());
        adapter.bindHolder(new FastListItemHolder());
        adapter.bindHolder(new ItemListVideoHolder());
        DangjianTaskEntity task = new DangjianTaskEntity();
        task.setName("召开专题组织生活会");
        task.setCreateTime("2024-05-20 09:00:00");
        // Empty items for rows whose content does not come from the item, such as the header,
        // which fetches its banners from the server.
        adapter.setData(0, new BaseItemData());
        adapter.setData(1, task);
        // The image row gets a picture URL on the test server, and it loads that picture.
        adapter.setData(2, new BaseItemData(server.url() + "img/avatar-2.png", 0));
        adapter.setData(3, new BaseItemData());
        adapter.setData(4, new BaseItemData());
        // Lets the adapter lay out its rows. The tall qualifier on the class leaves room for all
        // five at once.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = list.getRecyclerView();
        assertEquals(5, rows.getChildCount());
        ImageView banner = rows.getChildAt(0).findViewById(R.id.img_content);
        ImageView image = rows.getChildAt(2).findViewById(R.id.img_contenr);
        // the header shows the first banner of type 2; the image row the picture its item names
        assertTrue(waitFor(() -> shownColour(banner) == 0xFF16A085 && shownColour(image) == 0xFF2980B9));
        // The header's banner picture came through the banner-list endpoint.
        assertTrue(server.calls().contains("app/index/getBannerList"));
        assertEquals(List.of("召开专题组织生活会", "2024-05-20 09:00:00"), texts(rows.getChildAt(1)));
        // Row 3's layout holds a nested XRecyclerView under the id recyclerView.
        assertTrue(rows.getChildAt(3).findViewById(R.id.recyclerView) instanceof XRecyclerView);
        assertEquals(R.id.recyclerView, rows.getChildAt(3).findViewById(R.id.recyclerView).getId());
    }
}
