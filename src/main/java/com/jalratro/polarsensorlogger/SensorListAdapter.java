/*
 * Backs a RecyclerView list of Polar devices, each wrapped with a selection flag. Binding colours
 * each row by state: selected rows are yellow, non-connectable rows are pink with a warning, and
 * other rows are transparent. Tapping a connectable row toggles its flag and redraws the list. The
 * adapter keeps the caller's list by reference, so the caller can read the selections back from
 * that same list.
 */
package com.jalratro.polarsensorlogger;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.polar.sdk.api.model.PolarDeviceInfo;

import java.util.List;

public class SensorListAdapter extends RecyclerView.Adapter<SensorListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the flags set here are visible to whoever built the list.
     */
    List<PolarDeviceInfoExt> dataItems;

    public interface ItemsSelected{
        void itemsSelected(List<PolarDeviceInfo> items);
    }

    public static class PolarDeviceInfoExt{
        /**
         * Only ViewHolder.onClick changes this, and only for connectable devices.
         */
        public boolean isSelected = false;
        public PolarDeviceInfo deviceInfo;

        public PolarDeviceInfoExt(PolarDeviceInfo info) {
            this.deviceInfo = info;
        }
    }

    //Constructor to set dataItems
    public SensorListAdapter(List<PolarDeviceInfoExt> dataItems ){
        this.dataItems = dataItems ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.device_list_item, parent, false);


        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText( dataItems.get(position).deviceInfo.name);
        holder.rssi.setText( String.valueOf(dataItems.get(position).deviceInfo.rssi) + "dbm");

        // Holders are recycled, so the warning is cleared on every bind; otherwise a row that last
        // showed a non-connectable device would keep its message.
        holder.info.setVisibility(View.GONE);
        holder.info.setText("");

        // Selection is checked first, so a selected row is yellow even if its device is also not
        // connectable.
        if (dataItems.get(position).isSelected) {
            holder.background.setBackgroundColor(Color.parseColor("yellow"));
        } else if (!dataItems.get(position).deviceInfo.isConnectable) {
            holder.background.setBackgroundColor(Color.parseColor("#F5A9A9"));
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setText("Sensor is already connected to another device!");
        } else {
            holder.background.setBackgroundColor(Color.TRANSPARENT);
        }
        // Stored on each bind so the click handler knows which list entry this recycled holder
        // currently shows.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return dataItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name;
        public TextView rssi;
        public TextView info;
        public LinearLayout background;
        public View v;
        public int position;

        public ViewHolder(View v  ) {
            super(v);
            v.setOnClickListener(this);
            this.v = v;
            name = v.findViewById(R.id.device_name) ;
            rssi = v.findViewById(R.id.device_rssi) ;
            info = v.findViewById(R.id.device_info) ;
            background = v.findViewById(R.id.device_item_background) ;
        }

        @Override
        public void onClick(View view) {
            // Taps on non-connectable devices are ignored, so those devices can never become
            // selected.
            if (! dataItems.get(position).deviceInfo.isConnectable) {
                return;
            }

            dataItems.get(position).isSelected = !dataItems.get(position).isSelected;
            // Rebinds every row, so the tapped row's colour changes at once.
            notifyDataSetChanged();
        }
    }

}
