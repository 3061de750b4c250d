/*
 * Shows SynoItem entries, one row per item. One text view holds the item's part followed by its
 * translation; the other holds its synonym words joined by commas. onCreateViewHolder inflates
 * li_word_syno into the inner ViewHolder. onBindViewHolder routes each holder to bindItem, which
 * builds both strings with SpannableStringBuilder.
 */
package com.galbevel.newconcept.adapter;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.SynoItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.CustomLayoutPropertiesKt;

public final class SearchSynoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SynoItem> items;

    public SearchSynoListAdapter(ArrayList<SynoItem> data) {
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
        // Part and translation are appended with no separator, so part "adj." and translation
        // "big" give "adj.big".
        SpannableStringBuilder spanStr1 = new SpannableStringBuilder();
        spanStr1.append(items.get(position).getPart());
        spanStr1.append(items.get(position).getTrans());
        SpannableStringBuilder spanStr2 = new SpannableStringBuilder();
        ArrayList<java.lang.String> words = items.get(position).getWords();
        // The word list must be non-null, because checkNotNull throws on null. An empty list gives
        // an empty line.
        Intrinsics.checkNotNull(words);
        int numWords = words.size();

        // A comma goes after every word except the last, with no space: ["big", "large", "huge"]
        // gives "big,large,huge".
        for(int i = 0; i < numWords; ++i) {
            ArrayList<java.lang.String> wordAtIndex = items.get(position).getWords();
            Intrinsics.checkNotNull(wordAtIndex);
            spanStr2.append(wordAtIndex.get(i));
            ArrayList<java.lang.String> wordCount = items.get(position).getWords();
            Intrinsics.checkNotNull(wordCount);
            if (i < wordCount.size() - 1) {
                spanStr2.append(",");
            }
        }

        TextView textViewWord = holder.getWordsText();
        if (textViewWord != null) {
            textViewWord.setText(spanStr2);
        }

        TextView textViewPart = holder.getPartText();
        if (textViewPart != null) {
            textViewPart.setText(spanStr1);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_word_syno, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SearchSynoListAdapter.ViewHolder(view);
    }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView partText;
        private TextView wordsText;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            this.partText = view.findViewById(2131296685);
            this.wordsText = this.rootView.findViewById(2131296686);
            this.rootView.setLayoutParams(new RecyclerView.LayoutParams(CustomLayoutPropertiesKt.getMatchParent(), CustomLayoutPropertiesKt.getWrapContent()));
        }

        public final TextView getPartText() {
            return this.partText;
        }

        public final TextView getWordsText() {
            return this.wordsText;
        }

    }
}
