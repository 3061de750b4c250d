/*
 * Lists question-and-answer pairs from QuestionsPresenter as QuestionItemView rows in a
 * LinearLayout, with a link across to FeedbackActivity. initViews creates the backing list and
 * asks the presenter to load. showQuestions copies the result into that list, and renderQuestions
 * rebuilds the rows from it. fromFeedback decides whether the feedback link opens a new screen or
 * just returns.
 */
package com.galbevel.newconcept.ui.activity;

import presenter.QuestionsPresenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevel.newconcept.bean.QuestionBean;

import util.DensityUtils;

import view.QuestionsView;

import com.galbevel.newconcept.widget.QuestionItemView;

import java.util.ArrayList;
import java.util.List;

public final class QuestionsActivity extends BaseActivity<QuestionsView, QuestionsPresenter> implements QuestionsView {
   private LinearLayout listContainer;

   /**
    * Created in initViews before the load starts. While it is null, showQuestions copies nothing.
    */
   private ArrayList<QuestionBean> list;

   private boolean fromFeedback;

   private static final void onBackClick(QuestionsActivity questionsActivity, View view) {
    questionsActivity.onBackPressed();
}

   private static final void onCloseClick(QuestionsActivity questionsActivity, View view) {
    questionsActivity.onBackPressed();
}

   private static final void onFeedbackClick(QuestionsActivity questionsActivity, View view) {
    // Mirrors the help link in FeedbackActivity: when this screen came from there, going back
    // returns to it instead of pushing another feedback screen.
    if (questionsActivity.fromFeedback) {
        questionsActivity.onBackPressed();
    } else {
        Intent intent = new Intent(questionsActivity, FeedbackActivity.class);
        intent.putExtra("fromQuestion", true);
        questionsActivity.startActivity(intent);
        questionsActivity.overridePendingTransition(2130772035, 2130772034);
    }
}

   /**
    * Removes every row first, so each call rebuilds the list from scratch and repeated results
    * never duplicate rows. Each row spans the container's width, wraps its content's height and
    * gets an 8 dp bottom margin converted to pixels. Rows are skipped while listContainer is null.
    */
   private final void renderQuestions() {
    LinearLayout linearLayout = this.listContainer;
    if (linearLayout != null) {
        linearLayout.removeAllViews();
    }
    ArrayList<QuestionBean> questions = this.list;
    if (questions != null) {
        for (QuestionBean questionBean : questions) {
            QuestionItemView questionItemView = new QuestionItemView(this);
            questionItemView.setContent(questionBean.getQuestion(), questionBean.getAnswer());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            questionItemView.setLayoutParams(layoutParams);
            layoutParams.bottomMargin = DensityUtils.dp2px(8.0F);
            LinearLayout linearLayout2 = this.listContainer;
            if (linearLayout2 != null) {
                linearLayout2.addView(questionItemView, layoutParams);
            }
        }
    }
}

   @Override
    public QuestionsPresenter createPresenter() {
    return new QuestionsPresenter(this);
}

   @Override
    public void hideLoading() {
}

   @Override
    public void showQuestions(List<QuestionBean> list2) {
    // A null result leaves the current rows untouched. Otherwise the old contents are replaced,
    // not appended.
    if (list2 != null) {
        ArrayList<QuestionBean> arrayList = this.list;
        if (arrayList != null) {
            arrayList.clear();
        }
        ArrayList<QuestionBean> arrayList2 = this.list;
        if (arrayList2 != null) {
            arrayList2.addAll(list2);
        }
        renderQuestions();
    }
}

   @Override
    public void onBackPressed() {
    super.onBackPressed();
    finish();
    overridePendingTransition(2130772034, 2130772036);
}

   @Override
    public void readIntentExtras() {
    super.readIntentExtras();
    this.fromFeedback = getIntent().getBooleanExtra("fromFeedback", false);
}

   @Override
    public void initViews() {
    super.initViews();
    // Must exist before loadQuestions, because a result delivered straight away would otherwise be
    // dropped by the null checks in showQuestions.
    this.list = new ArrayList<>();
    QuestionsPresenter presenter = getPresenter();
    if (presenter != null) {
        presenter.loadQuestions();
    }
}

   @Override
    public void initListeners() {
    super.initListeners();
    View findViewById = findViewById(2131296414);
    // The container is looked up here, so renderQuestions adds no rows until this has run.
    this.listContainer = (LinearLayout) findViewById;
    View findViewById2 = findViewById(2131296413);
    ImageView imageView = (ImageView) findViewById2;
    QuestionsActivity questionsActivity = this;
    imageView.setOnClickListener(v -> onBackClick(questionsActivity, v));
    View findViewById3 = findViewById(2131296415);
    ((TextView) findViewById3).setOnClickListener(v -> onCloseClick(questionsActivity, v));
    View findViewById4 = findViewById(2131296416);
    ((TextView) findViewById4).setOnClickListener(v -> onFeedbackClick(questionsActivity, v));
}

   @Override
    public void setContentLayout() {
    setContentView(2131492899);
}
}
