/*
 * Robolectric checks of the shared library pieces: the mobile number validator, BaseRecyclerView's
 * next-page trigger and EditTextWithDelete's clear icon. The list test builds its own adapter
 * inside a bare activity. The edit box test takes the mobile field from the registration screen's
 * layout.
 */
package com.dalnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnoza.activity.RegActivity;
import com.velrerio.utils.BaseUtils;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.EditTextWithDelete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @Test
    public void isMobileNO() {
        assertTrue(BaseUtils.isMobileNO("13800138000"));
        // Refused inputs are null, an empty string, a wrong first digit, ten digits, twelve digits
        // and a letter; the accepted number has eleven digits and starts with 1.
        for (String refused : new String[]{null, "", "23800138000", "1380013800", "138001380001", "1380013800a"}) {
            assertFalse(refused, BaseUtils.isMobileNO(refused));
        }
    }

    /** The next page is asked for only at the list's end, and not while a page is loading. */
    @Test
    public void recyclerViewAsksForNextPageAtTheEndOnly() {
        // A bare activity hosts the list so that it gets a window and is laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseRecyclerView list = new BaseRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Thirty rows of 100 pixels each make the content taller than the window, so there
                // is an end to scroll to.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        activity.setContentView(list);
        // Idling runs the pending layout so that scrollBy has laid-out rows to move.
        ShadowLooper.idleMainLooper();
        AtomicInteger asked = new AtomicInteger();
        list.setLoadNextListener(asked::incrementAndGet);

        // 500 pixels down is five rows, well short of the end, so canScrollVertically(1) is still
        // true.
        list.scrollBy(0, 500);
        assertEquals("not at the end", 0, asked.get());
        list.setLoadingState(true);
        // The huge scroll reaches the end, but the loading flag holds back the call.
        list.scrollBy(0, 100000);
        assertEquals("while loading", 0, asked.get());
        list.setLoadingState(false);
        // Scrolling up first leaves room below. From the end, a further downward scroll would not
        // move and onScrolled would not fire, so the next scroll needs that room to move down (dy
        // > 0) and stop at the bottom.
        list.scrollBy(0, -200);
        list.scrollBy(0, 100000);
        assertEquals("at the end", 1, asked.get());
    }

    @Test
    public void editTextWithDeleteClears() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        EditTextWithDelete mobile = reg.findViewById(R.id.et_mobile);
        assertNull(mobile.getCompoundDrawables()[2]);
        mobile.setText("138");
        assertNotNull(mobile.getCompoundDrawables()[2]);
        // x lies one pixel inside the right padding, within the icon's strip, while x = 1 is far
        // to its left.
        int x = mobile.getWidth() - mobile.getPaddingRight() - 1;
        // Both events are ACTION_UP at y = 1 and differ only in x, so the horizontal hit test
        // alone decides the outcome.
        mobile.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("a touch away from the button keeps the text", "138", mobile.getText().toString());
        mobile.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("", mobile.getText().toString());
        // Clearing the text runs afterTextChanged, which removes the icon again.
        assertNull(mobile.getCompoundDrawables()[2]);
    }
}
