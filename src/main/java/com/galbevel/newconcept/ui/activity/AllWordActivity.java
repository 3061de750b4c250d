/*
 * Lists every word of one book, grouped by lesson. The book id comes from the launching intent,
 * and the presenter is built with it and told to load in initViews. Results come back through
 * showWordGroups, which flattens the groups into one list of WordItem rows for the adapter. The
 * layout is an Anko layout object, and its RecyclerView receives the adapter.
 */
package com.galbevel.newconcept.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.newconcept.adapter.AllWordListAdapter;
import com.galbevel.newconcept.bean.WordBean;
import com.galbevel.newconcept.bean.WordGroupBean;
import com.galbevel.newconcept.ui.activity.ui.AllWordLayout;

import kotlin.collections.CollectionsKt;

import common.LoadParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import presenter.AllWordPresenter;

import org.jetbrains.anko.AnkoContextKt;

import view.AllWordView;

public final class AllWordActivity extends BaseActivity<AllWordView, AllWordPresenter> implements AllWordView {
    private Integer bookId;
    private AllWordListAdapter adapter;
    private AllWordLayout wordLayout;
    /**
     * The same list instance is passed to the adapter and to setDatas, and it is refilled in place
     * on each result.
     */
    private ArrayList<WordItem> items = new ArrayList<>();

    @Override
    public AllWordPresenter createPresenter() {
        // readIntentExtras sets bookId, and BaseActivity.onCreate runs it before createPresenter,
        // so bookId is non-null here. A missing extra gives -1, not null.
        Integer id = this.bookId;
        Intrinsics.checkNotNull(id);
        return new AllWordPresenter(this, id.intValue());
    }

    @Override
    public void showLoadFailed() {
    }

    @Override
    public void showWordGroups(List<WordGroupBean> list) {
        // A null list leaves the current rows untouched, while an empty list clears them. Example:
        // lesson 3 with two words plus lesson 4 with none gives four rows: header 3, word, word,
        // header 4.
        if (list != null) {
            // Flatten groups into a header row (type 0) followed by its word rows (type 1)
            ArrayList arrayList = new ArrayList();
            for (WordGroupBean next : list) {
                WordItem wordItem = new WordItem();
                wordItem.setType(0);
                wordItem.setLessonNo(next.getLesson_no());
                arrayList.add(wordItem);
                List list2 = next.getList();
                if (list2 != null) {
                    Iterator it = list2.iterator();
                    while (it.hasNext()) {
                        WordBean wordBean = (WordBean) it.next();
                        WordItem wordItem2 = new WordItem();
                        wordItem2.setType(1);
                        wordItem2.setWord(wordBean);
                        arrayList.add(wordItem2);
                    }
                }
            }
            ArrayList<WordItem> arrayList2 = this.items;
            Intrinsics.checkNotNull(arrayList2);
            // Clearing and then adding replaces the rows without changing the list object the
            // adapter holds.
            arrayList2.clear();
            ArrayList<WordItem> arrayList3 = this.items;
            Intrinsics.checkNotNull(arrayList3);
            CollectionsKt.addAll(arrayList3, arrayList);
            AllWordListAdapter allWordListAdapter = this.adapter;
            if (allWordListAdapter != null) {
                allWordListAdapter.setDatas(this.items);
            }
            // notifyDataSetChanged redraws the whole list, because the rows are rebuilt rather
            // than compared with the old ones.
            RecyclerView.Adapter adapter2 = this.adapter;
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // -1 is stored when the intent carries no bookId extra, and that value reaches the
        // presenter unchanged.
        this.bookId = Integer.valueOf(getIntent().getIntExtra("bookId", -1));
    }

    @Override
    public void initViews() {
        super.initViews();
        AllWordPresenter presenter = getPresenter();
        Intrinsics.checkNotNull(presenter);
        // Loading starts before the adapter exists. If showWordGroups runs first, it still fills
        // items, and its null checks skip the adapter calls.
        presenter.loadWords(LoadParams.Companion.from(this));
        this.adapter = new AllWordListAdapter(this.items, null);
        AllWordLayout allWordLayout = this.wordLayout;
        RecyclerView recyclerView = null;
        if (allWordLayout != null) {
            recyclerView = allWordLayout.getRecyclerView();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void setContentLayout() {
        // The layout object is kept so that initViews can reach its RecyclerView;
        // BaseActivity.onCreate calls setContentLayout before initViews.
        AllWordLayout allWordLayout = new AllWordLayout();
        this.wordLayout = allWordLayout;
        Intrinsics.checkNotNull(allWordLayout);
        AnkoContextKt.setContentView(allWordLayout, this);
    }

    /**
     * One row of the flattened list. Type 0 is a lesson header that uses lessonNo, type 1 is a
     * word row that uses word, and the unused field keeps its default.
     */
    public static final class WordItem {
        private int type;
        private int lessonNo;
        private WordBean word;

        public final int getLessonNo() {
            return this.lessonNo;
        }

        public final int getType() {
            return this.type;
        }

        public final WordBean getWord() {
            return this.word;
        }

        /** The word, as the list adapter reads it. */
        public final WordBean getBean() {
            return this.word;
        }

        /** The lesson number, as the list adapter reads it. */
        public final int getLesson() {
            return this.lessonNo;
        }

        /** No row reads the book, so it is not kept. */
        public final void setBookId(int i) {
        }

        public final void setPosition(int i) {
        }

        public final void setLessonNo(int i) {
            this.lessonNo = i;
        }

        public final void setType(int i) {
            this.type = i;
        }

        public final void setWord(WordBean wordBean) {
            this.word = wordBean;
        }
    }
}
