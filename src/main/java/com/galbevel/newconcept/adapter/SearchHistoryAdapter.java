/*
 * Lists search history entries and reports user actions to a HistoryActionListener. Each entry is
 * a string that is split at '#' into a word and a translation. onBindViewHolder fills the two text
 * views, sets a row click that passes the entry's word to onItemSelected, and shows the delete
 * button only on the last row. The delete button is wired once, when a row view is created, and
 * calls onClearHistory with no entry attached. The listener is fixed at construction; the data
 * list can be swapped through setDatas.
 */
package com.galbevel.newconcept.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.newconcept.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.text.StringsKt;

public final class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {
    /**
     * Raw history strings in display order; their count is the row count.
     */
    private ArrayList<java.lang.String> datas;
    private SearchHistoryAdapter.HistoryActionListener listener;

    /**
     * Callback for the two user actions: picking a history word and clearing the history.
     */
    public interface HistoryActionListener {
        void onItemSelected(String item);

        void onClearHistory();

    }
    public final class HistoryViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView wordText;
        private TextView transText;
        private TextView deleteButton;

        public HistoryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootView = view;
            this.wordText = view.findViewById(2131296677);
            this.transText = this.rootView.findViewById(2131296676);
            this.deleteButton = this.rootView.findViewById(2131296675);

            // The click is wired here rather than in binding because it does not depend on which
            // entry the row shows.
            if (this.deleteButton != null) {
                this.deleteButton.setOnClickListener((view1) -> {SearchHistoryAdapter.HistoryViewHolder.onDeleteClick(SearchHistoryAdapter.this, view1);});
            }

        }
        /**
         * Only forwards to onClearHistory; nothing in the adapter's own list is changed here.
         */
        private static final void onDeleteClick(SearchHistoryAdapter this$0, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            if (this$0.getListener() != null) {
                SearchHistoryAdapter.HistoryActionListener currentListener = this$0.getListener();
                if (currentListener != null) {
                    currentListener.onClearHistory();
                }
            }

        }

        public final TextView getDeleteButton() {
            return this.deleteButton;
        }

        public final TextView getTransText() {
            return this.transText;
        }

        public final TextView getWordText() {
            return this.wordText;
        }

        public final View getRootView() {
            return this.rootView;
        }
    }

    public SearchHistoryAdapter(ArrayList<java.lang.String> datas, SearchHistoryAdapter.HistoryActionListener listener) {
        super();
        Intrinsics.checkNotNullParameter(datas, "datas");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.datas = datas;
        this.listener = listener;
    }

    /**
     * Replaces the list reference only. Rows already on screen are not refreshed by this call, so
     * a notify call has to follow before the change shows.
     */
    public final void setDatas(ArrayList<String> datas) {
        Intrinsics.checkNotNullParameter(datas, "<set-?>");
        this.datas = datas;
    }

    public final HistoryActionListener getListener() {
        return this.listener;
    }

    public int getItemCount() {
        return this.datas.size();
    }
    public void onBindViewHolder(SearchHistoryAdapter.HistoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The split result is kept in an ObjectRef so the click lambda set below can still read it
        // after this method returns.
        final ObjectRef strs = new ObjectRef();
        String datasStr=this.datas.get(position);
        Intrinsics.checkNotNullExpressionValue(datasStr, "datas[position]");
        // each entry is stored as "word#translation"
        strs.element = StringsKt.split(datasStr, new String[]{"#"}, false, 0);
        // With limit 0 the split keeps every piece, so an entry needs at least one '#' for index 1
        // to exist, and text after a second '#' is not shown. For "apple#fruit" the row shows
        // "apple" and "fruit".
        TextView wordTextView = holder.getWordText();
        if (wordTextView != null) {
            wordTextView.setText((CharSequence)((List)strs.element).get(0));
        }

        TextView transTextView = holder.getTransText();
        if (transTextView != null) {
            transTextView.setText((CharSequence)((List)strs.element).get(1));
        }

        // A new click listener is set on every bind, so the row reports the word of the entry it
        // shows now, not one it showed before it was recycled.
        holder.getRootView().setOnClickListener((view1) -> {SearchHistoryAdapter.dispatchItemClick(SearchHistoryAdapter.this, strs, view1);});
        // Only the last row shows the delete button. With 3 entries, positions 0 and 1 get GONE
        // and position 2 gets VISIBLE. Both states are set because a recycled row may still carry
        // the other one.
        int lastItemIndex = this.datas.size() - 1;
        TextView deleteButton = holder.getDeleteButton();
        if (position == lastItemIndex) {
            if (deleteButton != null) {
                deleteButton.setVisibility(View.VISIBLE);
            }
        } else if (deleteButton != null) {
            deleteButton.setVisibility(View.GONE);
        }

    }

    /**
     * Passes only the word, element 0 of the split, to onItemSelected; the translation is not
     * sent.
     */
    private static final void dispatchItemClick(SearchHistoryAdapter this$0, ObjectRef $strs, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($strs, "$strs");
        SearchHistoryAdapter.HistoryActionListener currentListener = this$0.listener;
        if (currentListener != null) {
            currentListener.onItemSelected((String)((List)$strs.element).get(0));
        }

    }

    public SearchHistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_history, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SearchHistoryAdapter.HistoryViewHolder(view);
    }
}
