/*
 * Lists Notice entries as text with a creation time. Unread ones use a darker color than read
 * ones, and an arrow appears when the notice has a URL. Tapping a row turns its text gray at once
 * and passes the view and bind-time position to the caller's listener. setNotices replaces the
 * list and rebinds all rows.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.Notice;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Empty until setNotices, so getItemCount starts at 0.
     */
    private List<Notice> notices;
    private OnMessageClickListener mOnMessageClickListener;

    public void setOnMessageClickListener(OnMessageClickListener mOnMessageClickListener) {
        this.mOnMessageClickListener = mOnMessageClickListener;
    }

    public interface OnMessageClickListener {
        void onMessageClick(View view, int position);
    }

    public MessageAdapter(Context context) {
        this.context = context;
        notices = new ArrayList<>();
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.message_item, null);
        MsgTextHolder msgTextHolder = new MsgTextHolder(view);
        // Fields are filled here because the holder's constructor assigns nothing.
        msgTextHolder.text = (TextView) view.findViewById(R.id.message_text);
        msgTextHolder.time = (TextView) view.findViewById(R.id.message_time);
        msgTextHolder.go = (ImageView) view.findViewById(R.id.message_go);
        msgTextHolder.msg_root_view = (RelativeLayout) view.findViewById(R.id.msg_root_view);
        return msgTextHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MsgTextHolder msgTextHolder = (MsgTextHolder) holder;
        Notice notice = notices.get(position);

        //设置是否已读
        if (notice.hasRead) {
            // Both colors are set explicitly so a recycled row doesn't keep the previous notice's
            // read state.
            msgTextHolder.text.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            msgTextHolder.text.setTextColor(context.getResources().getColor(R.color.thin_black));
        }

        msgTextHolder.msg_root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view is grayed. notice.hasRead is not changed here, so a later rebind
                // shows it unread again unless the listener updates the Notice.
                msgTextHolder.text.setTextColor(context.getResources().getColor(R.color.gray));
                // Called without a null check, so setOnMessageClickListener must be called before
                // rows can be tapped.
                mOnMessageClickListener.onMessageClick(v, position);
            }
        });

        // The arrow shows only for a non-blank url. Blank or null hides it.
        if (StringUtils.isNotBlank(notice.url)) {
            msgTextHolder.go.setVisibility(View.VISIBLE);
        } else {
            msgTextHolder.go.setVisibility(View.GONE);
        }
        msgTextHolder.text.setText(notice.content);
        // The created value is passed to Utils.DateFormatUtils.format with minute precision.
        msgTextHolder.time.setText(Utils.DateFormatUtils.format(notice.created, "yyyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    class MsgTextHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView time;
        ImageView go;
        RelativeLayout msg_root_view;

        public MsgTextHolder(View itemView) {
            super(itemView);
        }
    }
}
