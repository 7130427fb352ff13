/*
 * Lists ZCAndPTType entries by typeName and highlights one selected row, which starts at index 0.
 * A row tap moves the highlight through updateSelectedPosition and then notifies the
 * OnItemClickListener; callers can also move or clear the highlight, or reset it with resetData.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCAndPTType;

import java.util.ArrayList;
import java.util.List;

public class BusinessRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ZCAndPTType> data;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Not changed by setData, so it can point past a shorter new list, and then no row is
     * highlighted.
     */
    private int selectedPosition = 0;// 选中的位置

    public BusinessRecyclerAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<ZCAndPTType> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<ZCAndPTType> getData() {
        return this.data;
    }
    /**
     * Fires the listener for position without moving the highlight; a listener must have been set
     * first.
     */
    public void setOnClickItem(int position){
        mOnItemClickListener.onItemClick(position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.business_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        holder.mTxt = (TextView) view.findViewById(R.id.business_item_text);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.mTxt.setText(data.get(position).typeName);

        if (position == selectedPosition) {
            myHolder.mTxt.setBackgroundResource(R.drawable.business_bg2);
        } else {
            myHolder.mTxt.setBackgroundResource(R.color.tran_gray);
        }

        // The click handler is attached only if a listener exists at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectedPosition(position);
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public void updateSelectedPosition(int selectedPosition) {
        int tempPosition = this.selectedPosition;
        // Only the old and new rows are rebound: moving from 0 to 2 notifies rows 2 and 0, and the
        // same index returns early.
        if (tempPosition == selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(tempPosition);
    }

    /**
     * Moves the highlight back to row 0, and does nothing if it is already there.
     */
    public void clearSelectedPosition() {
        if (selectedPosition != 0) {
            int tempPosition = selectedPosition;
            selectedPosition = 0;
            notifyItemChanged(selectedPosition);
            notifyItemChanged(tempPosition);
        }
    }

    /**
     * Resets the highlight to row 0 and rebinds every row.
     */
    public void resetData() {
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
