/*
 * Lists JingInfo entries in a RecyclerView, showing the address and, when present, the contact
 * name and phone. A long press toggles a per-row chacha image. While that image is visible, a tap
 * on the row hides it instead of reporting the item. Tapping chacha reports the row position to a
 * separate listener. Both listeners are called without null checks, so they must be set before
 * rows can be tapped.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.JingInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class JingAdapter extends RecyclerView.Adapter<JingAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setList. After setList it is the caller's own list,
     * not a copy.
     */
    private List<JingInfo> addrs;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private OnChachaClickListener chachaClickListener;

    public JingAdapter(Context context) {
        this.context = context;
        addrs = new LinkedList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnChachaClickListener(OnChachaClickListener listener) {
        this.chachaClickListener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, which also refreshes the position captured by each
     * row's listeners.
     */
    public void setList(List<JingInfo> addrs) {
        this.addrs = addrs;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.jing_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final JingInfo addr = addrs.get(position);

        // Reset on every bind because holders are reused. Otherwise a chacha opened on one row
        // would appear on whatever entry the view shows next.
        holder.chacha.setVisibility(View.GONE);
        // Blank phone or contact fields hide their views rather than showing empty lines. Each
        // branch sets visibility explicitly so a recycled row doesn't keep the previous entry's
        // state.
        if (StringUtils.isBlank(addr.phone)) {
            holder.jingPhone.setVisibility(View.GONE);
        } else {
            holder.jingPhone.setVisibility(View.VISIBLE);
            holder.jingPhone.setText(addr.phone);
        }

        if (StringUtils.isBlank(addr.contacts)) {
            holder.jingName.setVisibility(View.GONE);
        } else {
            holder.jingName.setVisibility(View.VISIBLE);
            holder.jingName.setText(addr.contacts);
        }

        holder.jingPlace.setText(addr.address);
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible chacha turns the tap into "dismiss". Only when it is hidden does the
                // item click reach the listener, with the position and entry captured at bind
                // time.
                if (holder.chacha.getVisibility() == View.VISIBLE) {
                    holder.chacha.setVisibility(View.GONE);
                } else {
                    listener.onClick(position, addr);
                }
            }
        });
        // Returning true consumes the long press, so the row's click listener does not also fire
        // when the finger lifts.
        holder.root_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.chacha.getVisibility() == View.VISIBLE) {
                    holder.chacha.setVisibility(View.GONE);
                } else {
                    holder.chacha.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        holder.chacha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the bind-time position. The caller must map it back into its own
                // list.
                chachaClickListener.onClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onClick(int position, JingInfo addr);
    }

    public interface OnChachaClickListener {
        void onClick(int position);
    }

    @Override
    public int getItemCount() {
        return addrs.size();
    }

    /**
     * Looks up the five views once when the holder is created. Binding then only sets text,
     * visibility and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView jingPlace;
        TextView jingPhone;
        TextView jingName;
        LinearLayout root_view;
        ImageView chacha;


        public ViewHolder(View itemView) {
            super(itemView);
            jingPlace = (TextView) itemView.findViewById(R.id.b_jing_addr);
            jingPhone = (TextView) itemView.findViewById(R.id.b_jing_phone);
            jingName = (TextView) itemView.findViewById(R.id.b_jing_name);
            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            chacha = (ImageView) itemView.findViewById(R.id.chacha);
        }
    }
}
