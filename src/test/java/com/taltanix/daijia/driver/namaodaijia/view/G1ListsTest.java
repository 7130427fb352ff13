package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G1 lists: the drivers the driver referred, the errand lists.
 */
public class G1ListsTest extends ServerTest {

    @Before
    public void setUp() {
        login();
    }

    /** More tab → my referrals: the seeded application naming the driver as introducer is listed. */
    @Test
    public void referrerListsTheReferredDriver() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.more_lay).performClick();
        await(() -> main.findViewById(R.id.my_referrer) != null);
        main.findViewById(R.id.my_referrer).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyReferrerCus.class.getName(), intent.getComponent().getClassName());

        MyReferrerCus cus = Robolectric.buildActivity(MyReferrerCus.class, intent).setup().get();
        TextView num = cus.findViewById(R.id.cus_num);
        await(() -> "1".equals(num.getText().toString()));
        ListView list = cus.findViewById(R.id.my_referrer_list);
        View item = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("王五", ((TextView) item.findViewById(R.id.referrer_name)).getText().toString());
        assertEquals("13800000066", ((TextView) item.findViewById(R.id.referrer_phonenumber)).getText().toString());
    }

    /** Errand lists: the pool is empty, my errands show 3001. */
    @Test
    public void errandListsShowPoolAndMine() {
        PaoTuiListMainActivity main = Robolectric.buildActivity(PaoTuiListMainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.paotui_empty) != null && main.findViewById(R.id.paotui_empty).getVisibility() == View.VISIBLE);
        ((android.widget.RadioButton) main.findViewById(R.id.my_order)).setChecked(true);
        await(() -> {
            ListView list = main.findViewById(R.id.paotui_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListAdapter adapter = ((ListView) main.findViewById(R.id.paotui_list)).getAdapter();
        assertEquals("PT20261211001  南山区海岸城", adapter.getItem(0));
    }
}
