/*
 * Shows groups of irregular verbs in a RecyclerView from IrregularWordLayout, loads them through
 * IrregularWordPresenter, and records analytics for the visit and the time spent. setContentLayout
 * creates the layout, and initListeners puts the empty view into state 3. initViews then starts
 * the load and attaches the adapter. The presenter answers with showWords or showLoadError, which
 * move the empty view to another state, and a click on the empty view retries the load.
 */
package com.galbevel.newconcept.ui.activity;

import presenter.IrregularWordPresenter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevel.newconcept.adapter.IrregularWordGroupRecyclerAdapter;
import com.galbevel.newconcept.bean.IrregularWordGroup;
import com.galbevel.newconcept.ui.activity.ui.IrregularWordLayout;
import com.galbevel.newconcept.widget.EmptyView;
import com.umeng.analytics.MobclickAgent;

import view.IrregularWordView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.anko.AnkoContextKt;

import audio.AudioPlayer;

public final class IrregularWordActivity extends BaseActivity<IrregularWordView, IrregularWordPresenter> implements IrregularWordView {
   private IrregularWordLayout wordLayout;

   private IrregularWordGroupRecyclerAdapter adapter;
   /**
    * The adapter is built around this same list object, and showWords refills it in place rather
    * than replacing it, so the field and the adapter always share the data.
    */
   private ArrayList<IrregularWordGroup> wordList = new ArrayList<IrregularWordGroup>();
   /**
    * Only read in this class, so every load and retry asks for page 1.
    */
   private int page = 1;
   // seconds since epoch when the screen was opened
   private int startTime;

   /**
    * Shows the loading state and retries the same page that was requested before.
    */
   private static final void onRetryClick(IrregularWordActivity irregularWordActivity, View view) {
    irregularWordActivity.getEmptyView().setState(3);
    IrregularWordPresenter presenter = irregularWordActivity.getPresenter();
    if (presenter != null) {
        presenter.loadWords(irregularWordActivity.page);
    }
}

@Override
    public IrregularWordPresenter createPresenter() {
    return new IrregularWordPresenter(this);
}

   @Override
    public void showLoadError() {
    EmptyView emptyView;
    // The error state is shown only when page is 1; for any other page the error is ignored here.
    if (this.page == 1 && (emptyView = getEmptyView()) != null) {
        emptyView.setState(4);
    }
}

   @Override
    public void showWords(List<IrregularWordGroup> list) {
    EmptyView emptyView = getEmptyView();
    if (emptyView != null) {
        emptyView.setState(2);
    }
    // A null list leaves the previous groups on screen but still switches the empty view to state
    // 2.
    if (list != null) {
        this.wordList.clear();
        CollectionsKt.addAll(this.wordList, list);
        IrregularWordGroupRecyclerAdapter irregularWordGroupRecyclerAdapter = this.adapter;
        if (irregularWordGroupRecyclerAdapter != null) {
            irregularWordGroupRecyclerAdapter.setGroups(this.wordList);
        }
        IrregularWordGroupRecyclerAdapter irregularWordGroupRecyclerAdapter2 = this.adapter;
        if (irregularWordGroupRecyclerAdapter2 != null) {
            irregularWordGroupRecyclerAdapter2.notifyDataSetChanged();
        }
    }
}

   @Override
    public void onBackPressed() {
    super.onBackPressed();
    finish();
    overridePendingTransition(2130772034, 2130772036);
}

   @Override
    protected void onDestroy() {
    super.onDestroy();
    // Stops the shared player so audio started from this screen does not go on after it closes.
    AudioPlayer.Companion.getInstance().stop();
    // Sends the seconds between opening and closing. Example: opened at 1000 and destroyed at
    // 1090, it sends 90.
    int nowSeconds = (int) (System.currentTimeMillis() / 1000);
    MobclickAgent.onEventValue(this, "verblist_study_time", null, nowSeconds - this.startTime);
}

   @Override
    public void readIntentExtras() {
}

   @Override
    public void initViews() {
    super.initViews();
    this.startTime = (int) (System.currentTimeMillis() / 1000);
    MobclickAgent.onEvent(this, "visit_verb_list");
    // The load starts before the adapter exists. If the presenter answers at once, showWords skips
    // the adapter calls but still fills wordList, and the adapter built below starts from that
    // list.
    IrregularWordPresenter presenter = getPresenter();
    if (presenter != null) {
        presenter.loadWords(this.page);
    }
    this.adapter = new IrregularWordGroupRecyclerAdapter(this.wordList);
    IrregularWordLayout irregularWordLayout = this.wordLayout;
    RecyclerView recyclerView = irregularWordLayout != null ? irregularWordLayout.getRecyclerView() : null;
    if (recyclerView != null) {
        recyclerView.setAdapter(this.adapter);
    }
}

   @Override
    public void initListeners() {
    super.initListeners();
    showEmptyView();
    EmptyView emptyView = getEmptyView();
    if (emptyView != null) {
        emptyView.setState(3);
    }
    EmptyView emptyView2 = getEmptyView();
    if (emptyView2 != null) {
        IrregularWordActivity irregularWordActivity = this;
        emptyView2.setEmptyViewClickListener(v -> onRetryClick(irregularWordActivity, v));
    }
    IrregularWordLayout irregularWordLayout = this.wordLayout;
    TextView titleView = irregularWordLayout != null ? irregularWordLayout.getTitleView() : null;
    if (titleView != null) {
        titleView.setText("不规则动词");
    }
}

   /**
    * The wordLayout field must be set here, because initViews and initListeners read the recycler
    * and title from it and skip them when it is null.
    */
   @Override
    public void setContentLayout() {
    IrregularWordLayout layout = new IrregularWordLayout();
    this.wordLayout = layout;
    AnkoContextKt.setContentView(layout, this);
}
}
