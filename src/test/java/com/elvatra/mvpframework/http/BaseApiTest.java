package com.elvatra.mvpframework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.common.TestUser;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import retrofit2.http.POST;

/**
 * BaseApi's observer and the Jackson converter against a real HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class BaseApiTest {

    /**
     * The row type of the page reply. Its field is public, so Jackson can fill it by name.
     */
    public static class Item {
        public String name;
    }

    /**
     * One endpoint for each reply code the server sends.
     */
    interface Service {
        @POST("page")
        Observable<CommonEntity<PageEntity<Item>>> page();

        @POST("refused")
        Observable<CommonEntity<Object>> refused();

        @POST("expired")
        Observable<CommonEntity<Object>> expired();
    }

    public static class LoginActivity extends Activity {
    }

    private HttpServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. The base URL below is built from the port it
        // got.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each reply has HTTP status 200. Success or failure is told only by the code field in the
        // body.
        reply("/page", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"page\":2,\"totalPage\":3,\"extra\":1,"
                + "\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}}");
        reply("/refused", "{\"code\":500,\"msg\":\"密码错误\"}");
        reply("/expired", "{\"code\":401,\"msg\":\"请登录\"}");
        server.start();
        X.user().setUserInfoClass(TestUser.class);
        // An explicit base URL is given, so the saved host setting plays no part here.
        service = BaseApi.createApi(Service.class, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        // Stops with no delay, so the port is released before the next test starts its own server.
        server.stop(0);
    }

    private void reply(String path, String json) {
        // The length is sent before the body, as sendResponseHeaders requires. Closing the
        // exchange lets the client see the end of the reply.
        server.createContext(path, exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** Runs the request and idles the main looper until the observer has an answer. */
    private <T> Object[] call(Observable<T> observable) throws InterruptedException {
        AtomicReference<Object> next = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        BaseApi.request(observable, new Observer<T>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(T t) {
                next.set(t);
            }

            public void onError(Throwable e) {
                error.set(e);
            }

            public void onComplete() {
            }
        });
        // Each pass runs what is queued on the main looper, then sleeps 10 ms while the network
        // thread works. On timeout both slots can still be null.
        long deadline = System.currentTimeMillis() + 10000;
        while (next.get() == null && error.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Index 0 holds the onNext value and index 1 the error.
        return new Object[]{next.get(), error.get()};
    }

    @Test
    public void code200ReachesOnNextWithThePageParsed() throws Exception {
        // Page 2 of 3 with second item b, traced from the body served for /page.
        Object[] result = call(service.page());
        assertNull(result[1]);
        PageEntity<Item> page = ((CommonEntity<PageEntity<Item>>) result[0]).getData();
        assertEquals(2, page.getPage());
        assertEquals(3, page.getTotalPage());
        assertEquals("b", page.getData().get(1).name);
    }

    @Test
    public void otherCodeReachesOnErrorWithCodeAndMessage() throws Exception {
        Object[] result = call(service.refused());
        assertNull(result[0]);
        // The body's code and msg are carried into the exception.
        HttpException e = (HttpException) result[1];
        assertEquals(500, e.getCode());
        assertEquals("密码错误", e.getMessage());

        // the reply's completion is not passed on after the error
        CommonEntity<Object> refused = new CommonEntity<>();
        refused.setCode(500);
        TestObserver<CommonEntity<Object>> observer = new TestObserver<>();
        // The observer is built directly, without the network, to check how it handles a code-500
        // entity followed by completion.
        Observable.just(refused).subscribe(new BaseApi.MyObserver<>(observer, null, false));
        observer.assertError(HttpException.class).assertNotComplete();
    }

    @Test
    public void theCookieJarDropsAnExpiredCookieAndSendsOnlyMatchingOnes() {
        HttpUrl url = HttpUrl.get("http://cookies.test/app/login");
        MyCookieJar jar = MyCookieJar.getInstance();
        // For /app/login only sid comes back, since the admin cookie's path /admin does not cover
        // it. Cookie.toString prints the path attribute in lower case.
        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "sid=1; Path=/app"), Cookie.parse(url, "admin=2; Path=/admin")));
        assertEquals("[sid=1; path=/app]", jar.loadForRequest(url).toString());
        // A cookie of the same name with Max-Age=0 is already expired. Saving it drops sid, so
        // nothing is sent.
        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "sid=; Max-Age=0; Path=/app")));
        assertTrue(jar.loadForRequest(url).isEmpty());
    }

    @Test
    public void code401LogsOutAndOpensTheLoginScreen() throws Exception {
        // A logged-in user and a registered current activity give the 401 handling someone to log
        // out and an activity to start the login screen from.
        X.user().setUserInfo(new TestUser("u1", "token"));
        X.setLoginActivity(LoginActivity.class);
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        ((XApplication) X.app()).addActivity(current);

        Object[] result = call(service.expired());

        // The 401 still reaches onError as an HttpException, along with the logout and the started
        // login intent.
        assertEquals(401, ((HttpException) result[1]).getCode());
        assertFalse(X.user().isLogin());
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
