/*
 * Shows MessageModel entries as RecyclerView rows, one per element of the caller's list. The
 * adapter keeps that list by reference, so the row count follows its current size. Each row's
 * TextView gets that element's message text.
 */
package com.calteto.matkabook.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.matkabook.R;
import com.calteto.matkabook.model.MessageModel;

import java.util.ArrayList;

public class MessageRVAdapter extends RecyclerView.Adapter<MessageRVAdapter.ViewHolder> {
    private final ArrayList<MessageModel> messageModalArrayList;
    private final Context context;

    public MessageRVAdapter(ArrayList<MessageModel> messageModalArrayList, Context context) {
        this.messageModalArrayList = messageModalArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent to get its layout params, but with attachToRoot
        // false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.message_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.messageTV.setText(messageModalArrayList.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return messageModalArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView messageTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once when the holder is made, so rebinding a recycled row only resets the
            // text.
            messageTV = itemView.findViewById(R.id.idTVMessage);
        }
    }
}
