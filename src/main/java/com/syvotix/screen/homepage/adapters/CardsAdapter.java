/*
 * Lists the user's saved payment cards, one row per CardDetail showing its alias and masked
 * number, and marks the chosen card when the stored payment method is credit card. The delete area
 * of a row asks for confirmation, calls the card API with the user's card key and the card's
 * token, and only on a "success" status removes the matching token under "CardTokens/<phone>" in
 * Firebase and then drops the card from the adapter. Selection is read from the LocalStorage keys
 * "peyment_order_check" and "selected_card_token"; SelectedCheck and unSelectedCheck let a caller
 * move the check mark on an existing row without rebinding.
 */
package com.syvotix.screen.homepage.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.R;
import com.syvotix.infrastructure.Common.Common;
import com.syvotix.infrastructure.localstroage.LocalStorage;
import com.syvotix.infrastructure.localstroage.LocalStorageFactory;
import com.syvotix.screen.models.CardDetail;
import com.syvotix.screen.models.DeleteCard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardsAdapter  extends ArrayAdapter<CardDetail> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Shared instance from the factory, read again on every getView so each bind reflects the
     * current selection.
     */
    LocalStorage localStorage;
    public CardsAdapter(Context context, List<CardDetail> arrayList) {
        super(context, R.layout.row_card_item,arrayList);
        mLayoutInflater = LayoutInflater.from(context);
        localStorage= LocalStorageFactory.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created only when a row is inflated and kept in the row's tag; recycled rows
        // reuse it.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_card_item,parent,false);
            holder = new ViewHolder();
            holder.baslik = convertView.findViewById(R.id.tvRowCard);
            holder.frameLayoutDelete=convertView.findViewById(R.id.row_card_delete);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        final CardDetail item = getItem(position);

        // The check mark is drawn only when the stored payment method equals the kredikarti
        // string; with token "abc" stored, the row whose card token is "abc" gets
        // ic_done_all_yellow on the right.
        if (localStorage.getString("peyment_order_check","").equals(getContext().getString(R.string.kredikarti))){
            if (item.getCardToken().equals(localStorage.getString("selected_card_token",""))){
                holder.baslik.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card_big, 0, R.drawable.ic_done_all_yellow, 0);
            }
            else {
                holder.baslik.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card_big, 0, 0, 0);
            }
        }

        // For alias "Work", bin "454360" and last four "1234" the row reads "Work" above
        // "454360****** 1234".
        holder.baslik.setText(item.getCardAlias()+"\n"
                + item.getBinNumber()+"****** "+item.getLastFourDigits());

        // The listener is set on every bind, so a recycled row deletes the card now at its
        // position, not the one it first showed.
        holder.frameLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert(item);

            }
        });
        return convertView;
    }


    private void showAlert(final CardDetail item){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(item.getCardAlias() +" 2131820673");
        builder.setPositiveButton(R.string.sil, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog stays up until the API answers, and both callbacks dismiss it.
                final ProgressDialog mProgressDialog = new ProgressDialog(getContext());
                mProgressDialog.setMessage(getContext().getString(R.string.bekleyin));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

                // Retrofit runs the call in the background and, on Android, delivers both
                // callbacks on the main thread, so they can update the UI directly.
                Common.getCardAPI().CardDelete(Common.mCurrentUser.getCardUserKey(),item.getCardToken()).enqueue(new Callback<DeleteCard>() {
                    @Override
                    public void onResponse(Call<DeleteCard> call, Response<DeleteCard> response) {
                        mProgressDialog.dismiss();
                        if (response.body()!=null){
                            if (response.body().getStatus().equals("success")){
                                // Firebase is touched only after the API reports "success", and
                                // only the stored token of this card is removed.
                                FirebaseDatabase.getInstance().getReference("CardTokens")
                                .child(Common.mCurrentUser.getTel())
                                .orderByValue().equalTo(item.getCardToken())
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // If no stored token matches, the loop runs zero times and
                                        // the row stays in the list; for each match, the toast and
                                        // the removal from the list run when its removal
                                        // completes, whether or not it succeeded.
                                        for (DataSnapshot token : dataSnapshot.getChildren()) {
                                            token.getRef().removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> task) {
                                                    Toast.makeText(getContext(), R.string.kart_silindi, Toast.LENGTH_SHORT).show();
                                                    remove(item);
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        Toast.makeText(getContext(), R.string.hata, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            else {
                                Toast.makeText(getContext(), R.string.kart_hata, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteCard> call, Throwable t) {
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), R.string.hata, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
        // The empty handler only closes the dialog, so cancelling leaves the card untouched.
        builder.setNegativeButton(R.string.iptal, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }



    /**
     * Expects a row view built by getView, since it relies on the ViewHolder in its tag.
     */
    public void SelectedCheck(View view){
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.baslik.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card_big, 0, R.drawable.ic_done_all_yellow, 0);
    }
    public void unSelectedCheck(View view){
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.baslik.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_credit_card_big, 0, 0, 0);
    }
    /**
     * Caches the row's text and delete views so recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView baslik;
        FrameLayout frameLayoutDelete;
    }
}
