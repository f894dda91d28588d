/*
 * Robolectric tests of the job-hunting screens, driven from the home screen. Each test starts at
 * MainActivity, where the jobs entry first sends a logged-out user to LoginActivity and, after
 * signUpAndLogin, opens JobListActivity. openJobs is the shared setup, and it waits until the list
 * holds its seven items before any row is read. chooseCity opens CityChoseActivity for a result
 * and keeps that request in forCity. After a region is picked, receiveResult hands the picker's
 * result code and intent back to the job list by hand, so chooseCity has to run first. The
 * assertions then check list counts, titles and the header city against the data the list was
 * loaded with.
 */
package com.dalnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnoza.activity.CityChoseActivity;
import com.dalnoza.activity.JobDetailActivity;
import com.dalnoza.activity.JobListActivity;
import com.dalnoza.activity.LoginActivity;
import com.dalnoza.activity.MainActivity;
import com.dalnoza.bean.CityBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class JobHuntTest extends AppTestBase {

    /**
     * Taps the jobs entry twice on the same MainActivity. The first tap happens before any login,
     * so it must start LoginActivity. The second tap follows signUpAndLogin and opens the list.
     */
    private static JobListActivity openJobs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_job).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        signUpAndLogin("13800000021");
        main.findViewById(R.id.ll_job).performClick();
        JobListActivity jobs = open(nextStarted());
        RecyclerView list = jobs.findViewById(R.id.rv_list);
        // The rows appear only once the list has loaded. Callers get the activity back only after
        // the full count of 7, so no test reads a row that is not yet there.
        waitFor("jobs", () -> list.getAdapter().getItemCount() == 7);
        return jobs;
    }

    /**
     * Reads the tv_title text of one row. Callers pass positions from 1 up, because position 0 is
     * the header row with the search field and city.
     */
    private static String title(RecyclerView list, int position) throws InterruptedException {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Home → 求职招聘 asks for login; then the jobs list, and a search key narrows it. */
    @Test
    public void jobListAfterLoginAndSearch() throws Exception {
        JobListActivity jobs = openJobs();
        RecyclerView list = jobs.findViewById(R.id.rv_list);
        // Position 1 holds the first job, since row 0 is the header; that is also where the key
        // and search button are found below.
        assertEquals("行政专员", title(list, 1));
        View head = row(list, 0);
        ((TextView) head.findViewById(R.id.et_key)).setText("财务");
        head.findViewById(R.id.bt_search).performClick();
        // A count of 2, header included, leaves the one job matching 财务. Its title is then read at
        // position 1.
        waitFor("search", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("财务会计", title(list, 1));
    }

    /** Taps the header's city and gives CityChoseActivity once its provinces show. */
    private CityChoseActivity chooseCity(JobListActivity jobs) throws Exception {
        // tv_city sits in the header row (position 0). Clicking it starts the picker for a result
        // rather than with a plain start.
        row(jobs.findViewById(R.id.rv_list), 0).findViewById(R.id.tv_city).performClick();
        // Keeps the request so the test can later return the picker's result against the same
        // intent the list started it with.
        forCity = shadowOf(jobs).getNextStartedActivityForResult();
        CityChoseActivity chose = open(forCity.intent);
        RecyclerView provinces = chose.findViewById(R.id.rv_list1);
        // Nothing is tapped until both provinces are listed, so the callers' row(…, 1) on rv_list1
        // has a row to hit.
        waitFor("provinces", () -> provinces.getAdapter().getItemCount() == 2);
        return chose;
    }

    /**
     * Set only by chooseCity and read by the tests' receiveResult calls. JUnit makes a new test
     * instance per test method, so a value never carries over from another test.
     */
    private ShadowActivity.IntentForResult forCity;

    /** Province → cities → areas; the area hands back the choice, and the list holds only that region's jobs. */
    @Test
    public void cityChoiceFiltersJobs() throws Exception {
        JobListActivity jobs = openJobs();
        CityChoseActivity chose = chooseCity(jobs);
        RecyclerView cities = chose.findViewById(R.id.rv_list2);
        RecyclerView areas = chose.findViewById(R.id.rv_list3);
        // Province at position 1 is expected to list three cities; its second city then lists
        // three areas.
        row(chose.findViewById(R.id.rv_list1), 1).performClick();
        waitFor("cities", () -> cities.getAdapter().getItemCount() == 3);
        row(cities, 1).performClick();
        waitFor("areas", () -> areas.getAdapter().getItemCount() == 3);
        // Area position 1 is 南山区. Position 0 is the 全市 entry, as singleCityAndWholeCity shows.
        assertEquals("南山区", ((TextView) row(areas, 1)).getText().toString());
        row(areas, 1).performClick();
        // Choosing an area closes the picker at once, so its result code and intent are already
        // set when read on the next line.
        assertTrue(chose.isFinishing());
        // Returns the result to the job list by hand, using the request intent saved by
        // chooseCity; without this the list would never learn the choice.
        shadowOf(jobs).receiveResult(forCity.intent, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        RecyclerView list = jobs.findViewById(R.id.rv_list);
        // The reloaded list, header included, counts 2: one job for Shenzhen's Nanshan district.
        waitFor("Shenzhen Nanshan jobs", () -> list.getAdapter().getItemCount() == 2);
        // The header's city label shows the chosen city, not the area.
        assertEquals("深圳市", ((TextView) row(list, 0).findViewById(R.id.tv_city)).getText().toString());
        assertEquals("前台接待", title(list, 1));
    }

    /**
     * A province with a single city has it chosen by itself and its areas shown, led by 全市; a city without
     * areas shows 全市 alone, in place of the previous city's areas, and 全市 hands back the whole city.
     */
    @Test
    public void singleCityAndWholeCity() throws Exception {
        JobListActivity jobs = openJobs();
        CityChoseActivity chose = chooseCity(jobs);
        RecyclerView cities = chose.findViewById(R.id.rv_list2);
        RecyclerView areas = chose.findViewById(R.id.rv_list3);
        // This province has exactly one city. The picker selects it by itself and loads its three
        // area rows, 全市 first, without any city tap.
        row(chose.findViewById(R.id.rv_list1), 0).performClick();
        waitFor("single city and its areas", () -> cities.getAdapter().getItemCount() == 1 && areas.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, areas.getVisibility());
        assertEquals("全市", ((TextView) row(areas, 0)).getText().toString());
        row(chose.findViewById(R.id.rv_list1), 1).performClick();
        waitFor("Guangdong's cities", () -> cities.getAdapter().getItemCount() == 3);
        row(cities, 0).performClick();
        waitFor("Guangzhou's areas", () -> areas.getAdapter().getItemCount() == 2);
        // The city at position 2 has no areas of its own. The area list must shrink from
        // Guangzhou's 2 rows to 全市 alone instead of keeping the old rows.
        row(cities, 2).performClick();
        waitFor("Dongguan's 全市 alone", () -> areas.getAdapter().getItemCount() == 1);
        assertEquals("全市", ((TextView) row(areas, 0)).getText().toString());
        row(areas, 0).performClick();
        // The picker returns its choice as a Serializable CityBean.CityInfo under the extra
        // "city".
        CityBean.CityInfo chosen = (CityBean.CityInfo) shadowOf(chose).getResultIntent().getSerializableExtra("city");
        assertEquals("23", chosen.getCityId());
        // 全市 sends area id "0". The server's recruit/list treats an area of "0" as no area filter,
        // so the list covers the whole city.
        assertEquals("0", chosen.getAreaId());
        shadowOf(jobs).receiveResult(forCity.intent, shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        RecyclerView list = jobs.findViewById(R.id.rv_list);
        // Header plus one job for the whole of Dongguan.
        waitFor("Dongguan jobs", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("东莞市", ((TextView) row(list, 0).findViewById(R.id.tv_city)).getText().toString());
        assertEquals("仓库管理员", title(list, 1));
    }

    /** A job opens its detail, and the call button dials the contact. */
    @Test
    public void jobDetailDialsContact() throws Exception {
        JobListActivity jobs = openJobs();
        // Position 3 is the third job, counting past the header at 0.
        row(jobs.findViewById(R.id.rv_list), 3).performClick();
        JobDetailActivity detail = open(nextStarted());
        assertEquals("销售经理", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2026-12-03", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("广州天河贸易公司", ((TextView) detail.findViewById(R.id.tv_company_name)).getText().toString());
        // The description is loaded into a WebView as data, not shown in a TextView, so the check
        // reads the shadow's last loaded data.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.tv_des)).getLastLoadData().data.contains("销售经理，待遇面议"));
        TextView call = detail.findViewById(R.id.bt_call);
        assertEquals("拨打电话：13800138003", call.getText().toString());
        // The button starts an ACTION_DIAL intent with a tel: URI. That only opens the dialer with
        // the number filled in; it does not place the call.
        call.performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138003", dial.getDataString());
    }
}
