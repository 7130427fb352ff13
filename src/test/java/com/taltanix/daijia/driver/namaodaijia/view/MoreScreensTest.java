package com.taltanix.daijia.driver.namaodaijia.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rest of the G2 drawer and More screens against the server stand-in.
 */
public class MoreScreensTest extends ServerTest {

    @Before
    public void setUp() {
        login();
    }

    /** The drawer's account entry: the payments list shows the driver's records from the server, newest first. */
    @Test
    public void detailListsPayments() {
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        work.startAccount();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        RecyclerView list = detail.findViewById(R.id.detail_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("充值", ((TextView) bind(list, 5).itemView.findViewById(R.id.detail_type)).getText().toString());
        assertEquals("-17.6", ((TextView) bind(list, 1).itemView.findViewById(R.id.detail_money)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}
