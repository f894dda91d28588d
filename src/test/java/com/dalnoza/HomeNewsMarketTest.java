/*
 * Robolectric tests of the home, news, market and Mine pages. They cover banner ads routed by ad
 * type, notices with their detail and full list, and the news page's refresh. They also cover the
 * market quotations, the join list with its login-gated apply, and PriceUtils' rounding and price
 * moves. Most tests read row views through row and text and wait on server replies with waitFor.
 * The price test calls PriceUtils directly, using values saved in shared preferences.
 */
package com.dalnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnoza.activity.JoinActivity;
import com.dalnoza.activity.LoginActivity;
import com.dalnoza.activity.MainActivity;
import com.dalnoza.activity.NewsDetailActivity;
import com.dalnoza.activity.NewsListActivity;
import com.dalnoza.activity.QuotationListActivity;
import com.dalnoza.activity.WebViewContentActivity;
import com.dalnoza.fragment.NewsFragment;
import com.dalnoza.utils.PriceUtils;
import com.dalnoza.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

public class HomeNewsMarketTest extends AppTestBase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Home: a type 0 ad opens its page, another type opens Join; a notice opens its detail; "more" opens the news list. */
    @Test
    public void homeBannerNoticesAndMore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = main.findViewById(R.id.banner);
        RecyclerView notices = main.findViewById(R.id.list);
        // The banner pager has one child per ad, two here. The home notice list shows 5 rows,
        // while the full list later shows 7.
        waitFor("ads and notices", () -> banner.getChildCount() == 2 && notices.getAdapter().getItemCount() == 5);

        banner.getChildAt(0).performClick();
        WebViewContentActivity ad = open(nextStarted());
        assertEquals("年终学习季", ad.getTitle().toString());
        WebView page = (WebView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        // A type 0 ad loads its HTML content into the WebView with a base URL rather than opening
        // a page address, so the test reads the loaded data.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("全部课程限时开放"));
        banner.getChildAt(1).performClick();
        assertEquals(JoinActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Row 0 is the newest notice. Its detail shows the title, the date and the content, with
        // the content trimmed of surrounding whitespace.
        row(notices, 0).performClick();
        NewsDetailActivity detail = open(nextStarted());
        assertEquals("通知6：年终学习报告", text(detail.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("2026-12-15", text(detail.getWindow().getDecorView(), R.id.tv_time));
        assertEquals("年终学习报告，详情请查看课程安排。", text(detail.getWindow().getDecorView(), R.id.tv_content).trim());

        main.findViewById(R.id.tv_more).performClick();
        NewsListActivity more = open(nextStarted());
        RecyclerView all = more.findViewById(R.id.rv_list);
        // The full list holds 7 rows and starts with the same notice, as its first row's date
        // shows.
        waitFor("all notices", () -> all.getAdapter().getItemCount() == 7);
        assertEquals("2026-12-15", text(row(all, 0), R.id.tv_time));
    }

    /** The News page lists notices with title, summary and time, and refreshes from page 1. */
    @Test
    public void newsPageListsAndRefreshes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 of the launcher is the news fragment.
        RecyclerView list = page(main, 1).findViewById(R.id.rv_list);
        waitFor("notices", () -> list.getAdapter().getItemCount() == 7);
        View first = row(list, 0);
        assertEquals("通知6：年终学习报告", text(first, R.id.tv_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_des).getVisibility());
        assertEquals("年终学习报告，详情请查看课程安排。", text(first, R.id.tv_des).trim());
        NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        // onRefresh empties the list at once, before the page-1 reply arrives, and the reply then
        // refills it with 7 rows.
        news.onRefresh();
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor("refreshed", () -> list.getAdapter().getItemCount() == 7);
    }

    /** The Market page's header opens the quotations list with its 20 rows. */
    @Test
    public void marketHeaderOpensQuotations() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = page(main, 2).findViewById(R.id.rv_list);
        // The count is checked without waiting, so the market rows exist as soon as the page is
        // created: a header plus 20 quotations.
        assertEquals(21, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        QuotationListActivity quotations = open(nextStarted());
        assertEquals(20, ((RecyclerView) quotations.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /** Mine → 加入我们: the join items show; applying asks for login, then sends and shows the answer. */
    @Test
    public void joinListsAndApplies() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView mine = (RecyclerView) page(main, 3);
        // Row 0 of the Mine list is its header, which holds the join entry.
        row(mine, 0).findViewById(R.id.tv_join).performClick();
        JoinActivity join = open(nextStarted());
        RecyclerView items = join.findViewById(R.id.rv_list);
        waitFor("join items", () -> items.getAdapter().getItemCount() == 1);
        assertEquals("成为讲师", text(row(items, 0), R.id.tv_title));
        // While logged out, applying starts LoginActivity. Once logged in, the first apply
        // succeeds and a second gets the already-applied answer from the server.
        join.findViewById(R.id.bt_join).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signUpAndLogin("13800000031");
        join.findViewById(R.id.bt_join).performClick();
        waitFor("applied", () -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        join.findViewById(R.id.bt_join).performClick();
        waitFor("applied once", () -> "您已报名".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** formatPrice rounds half up; getNewPrice adds or takes off half the kept spread times the volatility. */
    @Test
    public void prices() {
        // Each call rounds half up. 1.005 and 2.675 are stored as doubles just below the half, so
        // rounding the binary value would give 1.00 and 2.67, while the expected 1.01 and 2.68
        // need decimal rounding. The three-argument form takes the scale, turning 1.2345 into
        // 1.235.
        assertEquals(1.01, PriceUtils.formatPrice(1.005), 0);
        assertEquals(2.68, PriceUtils.formatPrice(2.675), 0);
        assertEquals(1.235, PriceUtils.formatPrice(1.2345, 3), 0);

        BigDecimal now = new BigDecimal("1.2345");
        // With no spread or volatility saved for the symbol, direction 0 returns the price
        // unchanged. A saved spread of 4 alone still leaves it unchanged.
        assertEquals("1.2345", PriceUtils.getNewPrice(now, "EURUSD", 0));
        SharedPreferencesUtils.set("EURUSD_spread", 4);
        assertEquals("1.2345", PriceUtils.getNewPrice(now, "EURUSD", 1));
        SharedPreferencesUtils.set("EURUSD_volatility", "0.0001");
        // With the volatility at 0.0001, the move is 4 / 2 × 0.0001 = 0.0002, so direction 0 gives
        // 1.2347 and direction 1 gives 1.2343.
        assertEquals("1.2347", PriceUtils.getNewPrice(now, "EURUSD", 0));
        assertEquals("1.2343", PriceUtils.getNewPrice(now, "EURUSD", 1));
    }
}
