/*
 * Shows a list of Etkinlik items as one text row each, filled from getBaslik. A row is inflated
 * only when the list offers no recycled view; otherwise the ViewHolder kept in the view's tag is
 * reused, so findViewById runs once per inflated row.
 */
package com.syvotix.screen.homepage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvotix.R;
import com.syvotix.screen.models.Etkinlik;

import java.util.List;

public class EtkinlikAdapter extends ArrayAdapter<Etkinlik> {
    private final LayoutInflater mLayoutInflater;
    public EtkinlikAdapter(Context context, List<Etkinlik> arrayList) {
        super(context, R.layout.row_etkinlik_item,arrayList);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_etkinlik_item,parent,false);
            holder = new ViewHolder();
            holder.baslik = convertView.findViewById(R.id.tvbaslik);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        final Etkinlik item = getItem(position);

        // Always overwritten, so a recycled row never keeps the title of the item it showed
        // before.
        holder.baslik.setText(item.getBaslik());


        return convertView;
    }

    static class ViewHolder{
        TextView baslik;
    }
}
