package com.syvotix.screen.homepage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvotix.R;
import com.syvotix.screen.models.Trip;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Renders trip history rows showing start time, pickup and destination, the fee in whole lira and
 * a status label, reusing rows through a ViewHolder stored in the view tag.
 */
public class TripsAdapter extends ArrayAdapter<Trip> {
    private final LayoutInflater mLayoutInflater;

    public TripsAdapter(Context context,  List<Trip> arrayList) {
        super(context, R.layout.row_trips_item,arrayList);
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_trips_item,parent,false);
            holder = new ViewHolder();
            holder.tripDate = convertView.findViewById(R.id.tvTripDate);
            holder.tripFee = convertView.findViewById(R.id.tvTripFee);
            holder.tripDurum = convertView.findViewById(R.id.tvTripDurum);
            holder.tripStartLoc = convertView.findViewById(R.id.tvTripStartLoc);
            holder.tripEndLoc = convertView.findViewById(R.id.tvTripEndLoc);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        Trip item = getItem(position);


        // Built for each row with the device locale: day, full month name, then 24-hour time.
        SimpleDateFormat time= new SimpleDateFormat("dd MMMM - HH:mm", Locale.getDefault());

        holder.tripDate.setText(time.format(item.getTripStartTime()));


        holder.tripStartLoc.setText(item.getRiderLocation());
        holder.tripEndLoc.setText(item.getRiderDestination());
        // %.0f rounds to whole units, so a fee of 149.6 shows as "150 TL".
        String fee=String.format("%.0f",item.getTripFee());
        holder.tripFee.setText(fee+" TL");
        // Reserved and neither finished nor cancelled reads as reserved; finished, not reserved
        // and not cancelled reads as completed; cancelled and finished reads as cancelled. Any
        // other combination, such as a finished reservation, sets no status text.
        if (item.isTripReservation() && !item.isTripFinish() && !item.isUserCancel()){
            holder.tripDurum.setText(R.string.rezervasyonlu);
        }
        else if (item.isTripFinish() && !item.isTripReservation() && !item.isUserCancel() ){
            holder.tripDurum.setText(R.string.tamamlandi);
        }
        else if (item.isUserCancel() && item.isTripFinish()){
            holder.tripDurum.setText(R.string.yolculuk_iptal);
        }

        return convertView;
    }

    static class ViewHolder{
        TextView tripFee;
        TextView tripDate;
        TextView tripDurum;
        TextView tripStartLoc;
        TextView tripEndLoc;

    }
}
