/*
 * Shows GongGao notices as rows with a title, a relative time built from created, and an arrow
 * that appears only when the notice has a URL. Taps on a row go to an optional
 * OnMessageClickListener together with the row's bound position.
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
import com.taltanix.daijia.driver.namaodaijia.bean.GongGao;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GongGaoAdapter extends RecyclerView.Adapter{

    private Context context;

    private List<GongGao> notices;

    /**
     * onBindViewHolder reads this field while binding, so only rows bound after this call get the
     * tap handler.
     */
    public void setOnMessageClickListener(OnMessageClickListener listener){
        this.mOnMessageClickListener = listener;
    }

    public GongGaoAdapter(Context context){
        this.context = context;
        notices = new ArrayList<GongGao>();
    }

    /**
     * The list is kept by reference and every row is redrawn. It must not be null, because
     * getItemCount calls size on it.
     */
    public void setNotices(List<GongGao> notices){
        this.notices = notices;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.gonggao_item, null);
        MsgTextHolder msgTextHolder = new MsgTextHolder(view);
        msgTextHolder.text = (TextView) view.findViewById(R.id.message_text);
        msgTextHolder.time = (TextView) view.findViewById(R.id.message_time);
        msgTextHolder.go = (ImageView) view.findViewById(R.id.message_go);
        msgTextHolder.msg_root_view = (RelativeLayout) view.findViewById(R.id.msg_root_view);
        return msgTextHolder;
    }

   class MsgTextHolder extends RecyclerView.ViewHolder {

       public MsgTextHolder(View itemView) {
           super(itemView);
       }

       TextView text;
        TextView time;
        RelativeLayout msg_root_view;
        ImageView go;
   }

    private OnMessageClickListener mOnMessageClickListener;

    public interface OnMessageClickListener{
        void onMessageClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MsgTextHolder msgTextHolder = (MsgTextHolder)holder;
        final GongGao notice = notices.get(position);

        if(mOnMessageClickListener != null){
            msgTextHolder.msg_root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound, not the row's current
                    // adapter position.
                    mOnMessageClickListener.onMessageClick( v, position);
                }
            });
        }

        // 有链接时才显示箭头并可点击
        if(StringUtils.isNotBlank(notice.url)){
            msgTextHolder.go.setVisibility(View.VISIBLE);
            msgTextHolder.msg_root_view.setClickable(true);
        }else{
            msgTextHolder.go.setVisibility(View.GONE);
            // This runs after setOnClickListener, which makes the view clickable, so this call is
            // what stops taps on notices without a URL.
            msgTextHolder.msg_root_view.setClickable(false);
        }
        msgTextHolder.text.setText(notice.title);
        // TimeUtil turns the created value into a time relative to now, using the context for its
        // wording.
        msgTextHolder.time.setText(TimeUtil.getBeforeTime(context, notice.created));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }
}
