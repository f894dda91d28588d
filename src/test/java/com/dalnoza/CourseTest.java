/*
 * Robolectric tests of the course screens: the paged free course list with refresh and search,
 * playing a free course, and the VIP list. The VIP test covers the login gate, the purchase gate
 * and redeem codes. Favourites are tested both in the course list and on the Mine page. Each test
 * opens screens from the home activity through started intents and polls with waitFor for the
 * server's replies.
 */
package com.dalnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalnoza.activity.LoginActivity;
import com.dalnoza.activity.MainActivity;
import com.dalnoza.activity.VideoListActivity;
import com.dalnoza.activity.VideoPlayActivity;
import com.dalnoza.activity.VipBuyActivity;
import com.dalnoza.activity.VipVideoListActivity;
import com.dalnoza.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CourseTest extends AppTestBase {

    private static int favouriteIcon(View row) {
        // Reads the drawable resource the favourite icon was created from, so the on and off
        // states compare as resource ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_favorite)).getDrawable()).getCreatedFromResId();
    }

    private static VideoListActivity openCourses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This home entry starts the free course list activity.
        main.findViewById(R.id.ll_normal).performClick();
        return open(nextStarted());
    }

    /** Home → 职员课堂: pages of 30, next page at the end (again after a failed load), a short page ends it, refresh, search. */
    @Test
    public void courseListPagesRefreshesAndSearches() throws Exception {
        VideoListActivity courses = openCourses();
        RecyclerView list = courses.findViewById(R.id.rv_list);
        // The 31 rows are a header row holding the search box plus a first page of 30 courses; row
        // 0 is that header.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 31);
        android.support.v4.widget.SwipeRefreshLayout refresh = courses.findViewById(R.id.sr_layout);
        // Setting the proxy port to 1 is how the test makes the second-page request fail. The
        // saved value is put back once the refresh spinner stops.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        list.scrollBy(0, 100000);
        // The spinner stopping marks the failed load as handled.
        waitFor("second page fails", () -> !refresh.isRefreshing());
        System.setProperty("http.proxyPort", port);
        // The list already sits at its end, and only a downward move fires the next-page call, so
        // it scrolls up and back down. This also shows that a failed page can be asked for again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // The 36 rows are the header, 30 first-page courses and a 5-course second page. A page
        // shorter than 30 is the last, so the next end scroll starts no load.
        waitFor("second page", () -> list.getAdapter().getItemCount() == 36);
        list.scrollBy(0, 100000);
        assertFalse("no page after a short one", refresh.isRefreshing());

        // Calling onRefresh directly reloads from the first page, replacing the 36 rows with the
        // header plus 30.
        courses.onRefresh();
        waitFor("refresh", () -> list.getAdapter().getItemCount() == 31);

        View head = row(list, 0);
        ((TextView) head.findViewById(R.id.et_key)).setText("Excel");
        head.findViewById(R.id.bt_search).performClick();
        // Searching for the key gives 5 matching courses plus the header, and each of rows 1 to 5
        // must carry the key in its title.
        waitFor("search", () -> list.getAdapter().getItemCount() == 6);
        for (int i = 1; i < 6; i++) {
            assertTrue(((TextView) row(list, i).findViewById(R.id.tv_title)).getText().toString().contains("Excel"));
        }
        ((TextView) head.findViewById(R.id.et_key)).setText("");
        head.findViewById(R.id.bt_search).performClick();
        waitFor("all again", () -> list.getAdapter().getItemCount() == 31);
    }

    /** A free course plays its course_url. */
    @Test
    public void freeCoursePlays() throws Exception {
        VideoListActivity courses = openCourses();
        RecyclerView list = courses.findViewById(R.id.rv_list);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 31);
        // Row 2 holds the second course because row 0 is the header; its title and its video
        // address both carry the number 2.
        row(list, 2).performClick();
        VideoPlayActivity play = open(nextStarted());
        assertEquals("时间管理 第2讲", play.getTitle().toString());
        // The play activity's first content child is the VideoView, whose shadow records the URI
        // set on it.
        VideoView video = (VideoView) ((android.view.ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://api.example/video/2.mp4", shadowOf(video).getVideoURIString());
    }

    /** Home → VIP课堂: a tab per category; a VIP course asks for login, then for VIP, then plays; redeem codes are refused unless the server was given one. */
    @Test
    public void vipCoursesGateAndRedeem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_vip).performClick();
        Intent vipIntent = nextStarted();
        VipVideoListActivity vip = open(vipIntent);
        TabLayout tabs = vip.findViewById(R.id.tab_layout);
        // The tabs come from the server's categories, three of them.
        waitFor("tabs", () -> tabs.getTabCount() == 3);
        assertEquals("管理", tabs.getTabAt(0).getText().toString());
        ViewPager pager = vip.findViewById(R.id.view_pager);
        // The pager's first child holds the first category's course list.
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.rv_list);
        waitFor("VIP courses", () -> list.getAdapter().getItemCount() == 3);
        assertTrue(((TextView) row(list, 1).findViewById(R.id.tv_title)).getText().toString().startsWith("VIP 领导力"));

        // While logged out, tapping a VIP course starts LoginActivity instead of playing it.
        row(list, 1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Once logged in, the account is not VIP, so the same tap opens the purchase screen.
        signUpAndLogin("13800000011");
        row(list, 1).performClick();
        VipBuyActivity buy = open(nextStarted());
        // An empty code is refused locally. An unknown code is refused by the server and leaves
        // vip_flag at 0.
        buy.findViewById(R.id.bt_get).performClick();
        assertEquals("请输入兑换码！", ShadowToast.getTextOfLatestToast());
        type(buy, R.id.et_code, "FREE-VIP");
        buy.findViewById(R.id.bt_get).performClick();
        waitFor("refusal", () -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, UserUtils.getUserInfo().getData().getVip_flag());

        // Only codes registered through addRedeemCode are accepted. Success finishes the purchase
        // screen and sets vip_flag to 1 in the stored user info, so the course now plays.
        server.addRedeemCode("TEST-CODE");
        type(buy, R.id.et_code, "TEST-CODE");
        buy.findViewById(R.id.bt_get).performClick();
        waitFor("redeemed", buy::isFinishing);
        assertEquals(1, UserUtils.getUserInfo().getData().getVip_flag());
        row(list, 1).performClick();
        assertEquals(VideoPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Favourite asks for login; logged in it turns on and off on the right course, shows in Mine and is removed there. */
    @Test
    public void favouritesInListAndMine() throws Exception {
        VideoListActivity courses = openCourses();
        RecyclerView list = courses.findViewById(R.id.rv_list);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 31);
        // While logged out, the favourite icon starts LoginActivity and changes nothing.
        row(list, 3).findViewById(R.id.iv_favorite).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signUpAndLogin("13800000012");
        row(list, 3).findViewById(R.id.iv_favorite).performClick();
        // The icon changes only after the server replies, so the row is looked up again on each
        // poll. Row 2 staying off shows that the right course was toggled.
        waitFor("favourite on", () -> favouriteIcon(list.findViewHolderForAdapterPosition(3).itemView) == R.drawable.iv_favorite_down);
        assertEquals(R.drawable.iv_favorite_default, favouriteIcon(row(list, 2)));
        row(list, 5).findViewById(R.id.iv_favorite).performClick();
        waitFor("second favourite", () -> favouriteIcon(list.findViewHolderForAdapterPosition(5).itemView) == R.drawable.iv_favorite_down);
        // Tapping course 5 twice turns it on and then off, which leaves course 3 as the only
        // favourite.
        row(list, 5).findViewById(R.id.iv_favorite).performClick();
        waitFor("favourite off", () -> favouriteIcon(list.findViewHolderForAdapterPosition(5).itemView) == R.drawable.iv_favorite_default);

        // A new home activity's Mine page is itself the list. It shows the favourites count and
        // the one favourite's title, and row 1 is that favourite after the header row.
        RecyclerView mine = (RecyclerView) page(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
        waitFor("Mine favourites", () -> hasText(mine, "我的收藏(1)") && hasText(mine, "商务礼仪 第3讲"));
        row(mine, 1).findViewById(R.id.iv_favorite).performClick();
        waitFor("removed", () -> hasText(mine, "我的收藏(0)") && !hasText(mine, "商务礼仪 第3讲"));
    }
}
