/*
 * Shows a list of EtymItem entries, one row per item, with the item's word, description and value
 * in three text views. onCreateViewHolder inflates li_etym and wraps it in the inner ViewHolder,
 * which looks up the three text views once. onBindViewHolder hands each holder to bindItem, which
 * fills the views from the list entry at that position. The adapter keeps the caller's list
 * object, so the row count and content follow that list.
 */
package com.galbevel.newconcept.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.EtymItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.CustomLayoutPropertiesKt;

public final class SearchEtymListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<EtymItem> items;

    public SearchEtymListAdapter(ArrayList<EtymItem> data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.items = data;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each text view is optional: if the layout lacks one, findViewById returned null and that
     * field is skipped instead of failing. position must be a valid index into items.
     */
    public final void bindItem(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TextView textView = holder.getWordText();
        if (textView != null) {
            textView.setText(items.get(position).getWord());
        }
        TextView descView = holder.getDescText();
        if (descView != null) {
            descView.setText(items.get(position).getDesc());
        }
        TextView valueView = holder.getValueText();
        if (valueView != null) {
            valueView.setText(items.get(position).getValue());
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_etym, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Finds the row's text views once for each created row, so binding does not search the view
     * tree again.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView wordText;
        private TextView descText;

        private TextView valueText;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            this.wordText = view.findViewById(2131296674);
            this.descText = this.rootView.findViewById(2131296672);
            this.valueText = this.rootView.findViewById(2131296673);
            // Fixed layout params from CustomLayoutPropertiesKt replace the ones the row got from inflation.
            this.rootView.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        }

        public final TextView getDescText() {
            return this.descText;
        }

        public final TextView getValueText() {
            return this.valueText;
        }

        public final TextView getWordText() {
            return this.wordText;
        }
    }
}
