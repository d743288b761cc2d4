/*
 * Binds each Trace to a row inflated from view_trace_item, showing its time and status. Position 0
 * gets one color on its status text and its dot, and every other position gets a second color.
 * Rows are recycled, so the color is set on every bind and a reused row does not keep the first
 * row's color.
 */
package com.zaldavik.f2b.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.Trace;

import java.util.List;

/**
 * The tracking steps of a shipment as a timeline, newest first; the newest step is highlighted.
 */
public class TraceListAdapter extends RecyclerView.Adapter<TraceListAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final List<Trace> traceList;

    public TraceListAdapter(Context context, List<Trace> traceList) {
        inflater = LayoutInflater.from(context);
        this.traceList = traceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached;
        // RecyclerView adds it itself.
        return new ViewHolder(inflater.inflate(R.layout.view_trace_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Trace trace = traceList.get(position);
        holder.tvAcceptTime.setText(trace.getTime());
        holder.tvAcceptStation.setText(trace.getStatus());
        // Both branches set a color, so a row bound first at position 0 and later at position 3
        // gets the second color.
        int color = Color.parseColor(position == 0 ? "#C30D23" : "#999999");
        holder.tvAcceptStation.setTextColor(color);
        holder.tvDot.setBackgroundColor(color);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return traceList == null ? 0 : traceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAcceptTime, tvAcceptStation;
        /**
         * Typed as View because only its background is set.
         */
        View tvDot;

        ViewHolder(View itemView) {
            super(itemView);
            tvAcceptTime = (TextView) itemView.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = (TextView) itemView.findViewById(R.id.tvAcceptStation);
            tvDot = itemView.findViewById(R.id.tvDot);
        }
    }
}
