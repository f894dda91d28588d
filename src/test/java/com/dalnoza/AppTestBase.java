/*
 * Base for the app's Robolectric tests: it starts a fresh course server before each test and
 * offers the helpers the tests share. The helpers open activities from started intents, type text
 * and find views, switch launcher pages and wait for asynchronous results by running the main
 * looper. One helper also registers an account and logs it in. Tests chain them: a click starts an
 * intent, nextStarted takes it, open builds the activity, and waitFor polls until the server's
 * reply has been handled.
 */
package com.dalnoza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnoza.activity.LoginActivity;
import com.dalnoza.activity.MainActivity;
import com.dalnoza.activity.RegActivity;
import com.dalnoza.utils.UserUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import courseserver.CourseServer;

/** Runs the app under Robolectric against a fresh course server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Assigned before each test by startServer; subclasses read user records and add redeem codes
     * through it.
     */
    protected CourseServer server;

    @Before
    public void startServer() throws Exception {
        server = CourseServer.start();
    }

    /** Lets the main looper and the app's network threads run until the condition holds (bounded). */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Allows at most 250 rounds. Each round advances the main looper's clock by 20 ms and then
        // sleeps 20 ms so network threads can run, which bounds the real sleeping at about 5
        // seconds.
        for (int i = 0; i < 250; i++) {
            // Runs the tasks due within the next 20 ms of the paused looper's clock, which is how
            // callbacks posted from network threads reach the main thread.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // The final check turns a timeout into an assertion failure that names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected static Intent nextStarted() {
        // The application's shadow records activities started with startActivity; this takes the
        // next recorded intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component. Its class is loaded by name and built with
        // the intent, then taken through setup.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Turns the launcher to one of its pages and gives that page's view. */
    protected static View page(MainActivity main, int index) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(index);
        // The tag follows the android:switcher:<pager id>:<position> pattern that
        // FragmentPagerAdapter gives a page's fragment. The fragment is looked up after
        // setCurrentItem has asked the pager for that page.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
    }

    protected static View row(RecyclerView list, int position) throws InterruptedException {
        // Scrolling brings the row into range, but its view holder exists only once layout has run
        // on the looper, hence the wait.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * setText fires the field's text watchers as typing would, including EditTextWithDelete's icon
     * update.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers the user on the RegActivity screen (password secret1), then logs in on LoginActivity. */
    protected static void signUpAndLogin(String mobile) throws Exception {
        // Registration is awaited through the activity finishing and login through the stored
        // login state. Both server replies are therefore handled before the method returns.
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        type(reg, R.id.et_mobile, mobile);
        type(reg, R.id.et_psw, "secret1");
        type(reg, R.id.et_psw_again, "secret1");
        reg.findViewById(R.id.bt_reg).performClick();
        waitFor("register", reg::isFinishing);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_psw, "secret1");
        login.findViewById(R.id.bt_login).performClick();
        waitFor("login", UserUtils::isLogin);
    }

    protected static boolean hasText(View view, String text) {
        // Searches the view tree depth first. A TextView matches when its text contains the
        // string, and the first match ends the search.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
