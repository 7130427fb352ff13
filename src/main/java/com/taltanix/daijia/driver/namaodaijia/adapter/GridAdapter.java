/*
 * Fills a grid of feature tiles from a list of label strings. Each label is compared with
 * localized string resources to choose its icon and click action: opening an activity, opening a
 * web page with a URL and title, or dialing the company phone. Views are recycled through a
 * ViewHolder kept in the view's tag. The three web page addresses are built once, when the adapter
 * is constructed, from the app's server address and the current driver id. Callers fill the grid
 * with setStringList.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.LiuShuiActivity;
import com.taltanix.daijia.driver.namaodaijia.view.MessageActivity;
import com.taltanix.daijia.driver.namaodaijia.view.NearDriverActivity;
import com.taltanix.daijia.driver.namaodaijia.view.NoticeActivity;
import com.taltanix.daijia.driver.namaodaijia.view.SetUpActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WCActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WeatherActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    /**
     * Labels shown in order, one tile each. setStringList replaces this list, so getCount is 0 and
     * the grid is empty until it is called.
     */
    List<String> stringList;
    Context context;
    /**
     * Computed once per adapter instance, so a server address read later is not reflected until a
     * new adapter is built.
     */
    private final String helpUrl = App.me().getServer() + "/appapi/help.html";
    private final String djXianUrl = App.me().getServer() + "/appapi/pingandjxian.html";
    /**
     * Embeds the driver id read at construction, so the fee page belongs to the driver who was
     * current when the adapter was created.
     */
    private final String feeUrl = App.me().getServer() + "/driver/api/rest/v4/areaDetail/" + DriverApp.getInstance().getDriverId();

    public GridAdapter(Context mcontext) {
        this.context = mcontext;
        stringList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list rather than a copy. notifyDataSetChanged makes the grid rebind every
     * tile with the new labels.
     */
    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not identify a label across different lists.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when there is nothing to recycle. Otherwise the holder saved
        // in the tag spares the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more, null);
            holder = new ViewHolder();
            holder.item_pic = (ImageView) convertView.findViewById(R.id.item_pic);
            holder.item_txt = (TextView) convertView.findViewById(R.id.item_txt);
            holder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Dispatch compares the label with context.getString of each resource. A tile only gets an
        // icon and action if its label came from the same resource in the current locale, for
        // example context.getString(R.string.more_message). Any other text falls through every
        // branch and only has its text set.
        String str = stringList.get(position);
        holder.item_txt.setText(str);

        if (str.equals(context.getString(R.string.more_message))) {
            holder.item_pic.setImageResource(R.mipmap.icon_message2);
            // The listener is set on every bind, so a recycled view takes the action of its
            // current label rather than its previous one.
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MessageActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (str.equals(context.getString(R.string.more_operation))) {
            holder.item_pic.setImageResource(R.mipmap.icon_operation2);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The activity opens only when Utils.checkWork returns true. On false the tap
                    // does nothing here.
                    boolean checkWork = Utils.checkWork(context);
                    if (checkWork) {
                        Intent intent = new Intent(context, LiuShuiActivity.class);
                        // Passes "today" under the "type" key for LiuShuiActivity to read.
                        intent.putExtra("type", "today");
                        context.startActivity(intent);
                    }
                }
            });

        } else if (str.equals(context.getString(R.string.more_fees))) {
            holder.item_pic.setImageResource(R.mipmap.icon_fees2);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // WebBrowserActivity reads the page address from "url" and the toolbar text
                    // from "title". The help and flow tiles below use the same two keys.
                    Intent intent = new Intent(context, WebBrowserActivity.class);
                    intent.putExtra("url", feeUrl);
                    intent.putExtra("title", context.getString(R.string.fee_standard));
                    context.startActivity(intent);
                }
            });

        } else if (str.equals(context.getString(R.string.more_help))) {
            holder.item_pic.setImageResource(R.mipmap.icon_help);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebBrowserActivity.class);
                    intent.putExtra("url", helpUrl);
                    intent.putExtra("title", context.getString(R.string.use_help));
                    context.startActivity(intent);
                }
            });
        } else if (str.equals(context.getString(R.string.more_flow))) {
            holder.item_pic.setImageResource(R.mipmap.icon_flow);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebBrowserActivity.class);
                    intent.putExtra("url", djXianUrl);
                    // The title reuses the tile's own label resource, so the page heading matches
                    // the tile text.
                    intent.putExtra("title", context.getResources().getString(R.string.more_flow));
                    context.startActivity(intent);
                }
            });
        } else if (str.equals(context.getString(R.string.more_contact2))) {
            holder.item_pic.setImageResource(R.mipmap.more_contact2);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is read from the cached driver info at tap time, not at bind
                    // time.
                    Utils.call(context, DriverApp.getInstance().getDriverInfo().companyTelephone);
                }
            });
        } else if (str.equals(context.getString(R.string.more_weather))) {
            holder.item_pic.setImageResource(R.mipmap.icon_weather2);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WeatherActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (str.equals(context.getString(R.string.more_toilet))) {
            holder.item_pic.setImageResource(R.mipmap.icon_toilet3);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WCActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (str.equals(context.getString(R.string.notice_title))) {
            holder.item_pic.setImageResource(R.mipmap.icon_gonggao);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NoticeActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (str.equals(context.getString(R.string.more_setting))) {
            holder.item_pic.setImageResource(R.mipmap.icon_setting);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SetUpActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (str.equals(context.getString(R.string.near_driver))) {
            holder.item_pic.setImageResource(R.mipmap.near_driver_icon_z);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NearDriverActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the icon, label and clickable root of one tile so getView can rebind without looking
     * the views up again.
     */
    final class ViewHolder {
        public ImageView item_pic;
        public TextView item_txt;
        public LinearLayout item_root;
    }
}
