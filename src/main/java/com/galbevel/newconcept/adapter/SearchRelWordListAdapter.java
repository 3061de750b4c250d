/*
 * Shows RelItem entries, one row per item. One line holds the first related word; the other holds
 * the item's part joined to that word's translation. Only element 0 of each item's word list is
 * displayed. onCreateViewHolder inflates li_word_rel into the inner ViewHolder, and
 * onBindViewHolder routes each holder to bindItem.
 */
package com.galbevel.newconcept.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.RelItem;
import com.galbevel.newconcept.bean.Word;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.CustomLayoutPropertiesKt;

public final class SearchRelWordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RelItem> items;
    public SearchRelWordListAdapter(ArrayList<RelItem> data) {
        super();
        Intrinsics.checkNotNullParameter(data, "data");
        this.items = data;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public final void bindItem(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TextView textView = holder.getWordText();
        if (textView != null) {
            ArrayList<Word> words = items.get(position).getWords();
            // A null word list leaves the word text empty, since a TextView shows nothing for null
            // text. A list that is present needs at least one element, because index 0 is read.
            Word word = words != null ? words.get(0) : null;
            textView.setText(word != null ? word.getWord() : null);
        }
        TextView partView = holder.getPartText();
        if (partView != null) {
            ArrayList<Word> words = items.get(position).getWords();
            Word word = words != null ? words.get(0) : null;
            // The part and the first word's translation are joined with nothing between them; a
            // missing one shows as nothing. The same non-empty rule applies to the list read here.
            String part = items.get(position).getPart();
            String trans = word != null ? word.getTrans() : null;
            // For part "n." and translation "relative" the line reads "n.relative". With no word
            // list it reads just "n.".
            partView.setText((part != null ? part : "") + (trans != null ? trans : ""));
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_word_rel, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SearchRelWordListAdapter.ViewHolder(view);
    }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView wordText;
        private TextView partText;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            this.wordText = view.findViewById(2131296681);
            this.partText = this.rootView.findViewById(2131296680);
            // Replaces the layout params from inflation with match-parent width and wrap-content
            // height.
            this.rootView.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        }

        public final TextView getPartText() {
            return this.partText;
        }

        public final TextView getWordText() {
            return this.wordText;
        }
    }
}
