/*
 * Shows a list of PhrsItem entries, one row per item, with the phrase and its translation.
 * onCreateViewHolder inflates li_word_phrs into the inner ViewHolder, which finds the two text
 * views and sets match-parent width and wrap-content height on the row. onBindViewHolder passes
 * each holder to bindItem, which copies the item's phrase and translation into those views.
 */
package com.galbevel.newconcept.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.PhrsItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.CustomLayoutPropertiesKt;

public final class SearchPhrsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference; its size is the row count.
     */
    private ArrayList<PhrsItem> items;

    public SearchPhrsListAdapter(ArrayList<PhrsItem> data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.items = data;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A text view missing from the layout is skipped. position must be a valid index into items.
     */
    public final void bindItem(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TextView textView = holder.getPhraseText();
        if (textView != null) {
            textView.setText(items.get(position).getPhr());
        }
        TextView transView = holder.getTransText();
        if (transView != null) {
            transView.setText(items.get(position).getTrans());
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_word_phrs, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView phraseText;
        private TextView transText;


        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            this.phraseText = view.findViewById(2131296678);
            this.transText = this.rootView.findViewById(2131296679);
            // Fixed layout params from CustomLayoutPropertiesKt replace the ones the row got from inflation.
            this.rootView.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        }

        public final TextView getPhraseText() {
            return this.phraseText;
        }

        public final TextView getTransText() {
            return this.transText;
        }

    }
}
