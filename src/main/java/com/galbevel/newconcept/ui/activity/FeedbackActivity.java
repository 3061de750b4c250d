/*
 * Collects a feedback message and a contact string, tags the message with the chosen category, and
 * hands both to FeedbackPresenter, which reports back through showFeedbackSuccess or
 * showFeedbackFailed. initListeners looks up every view and wires the click handlers. The static
 * handlers only change selectedType or delegate to the activity. selectedType drives both the tab
 * highlighting in updateTabs and the text prefix in submitFeedback. The submit button is enabled
 * only while the content box holds text, and a help link opens QuestionsActivity, or just goes
 * back when this screen was itself opened from there.
 */
package com.galbevel.newconcept.ui.activity;

import presenter.FeedbackPresenter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import view.FeedbackView;

import org.jetbrains.anko.CustomViewPropertiesKt;

public final class FeedbackActivity extends BaseActivity<FeedbackView, FeedbackPresenter> implements FeedbackView {
   private TextView submitButton;
   private TextView functionTab;
   private TextView playTab;
   private TextView otherTab;
   private EditText contentInput;
   private EditText contactInput;

   /**
    * Read from the "fromQuestion" extra. When true, the help link returns to the previous screen
    * instead of opening a new questions screen on top of it.
    */
   private boolean fromQuestion;
   // 0 = feature suggestion, 1 = playback problem, 2 = other
   private int selectedType;

   private static final void onBackClick(FeedbackActivity feedbackActivity, View view) {
    feedbackActivity.onBackPressed();
}

   private static final void onCloseClick(FeedbackActivity feedbackActivity, View view) {
    feedbackActivity.onBackPressed();
}

   /**
    * Going back rather than starting another QuestionsActivity keeps the two screens from stacking
    * on each other. QuestionsActivity does the same in return with its "fromFeedback" extra.
    */
   private static final void onHelpClick(FeedbackActivity feedbackActivity, View view) {
    if (feedbackActivity.fromQuestion) {
        feedbackActivity.onBackPressed();
    } else {
        Intent intent = new Intent(feedbackActivity, QuestionsActivity.class);
        intent.putExtra("fromFeedback", true);
        feedbackActivity.startActivity(intent);
        feedbackActivity.overridePendingTransition(2130772035, 2130772034);
    }
}

   /**
    * Does nothing if there is no presenter. Example: with selectedType 1 and content "abc", the
    * presenter receives the second prefix followed by "abc". A selectedType outside 0 to 2 sends
    * the content with no prefix, and the contact text is always passed unchanged.
    */
   private static final void submitFeedback(FeedbackActivity feedbackActivity, View view) {
    int type = feedbackActivity.selectedType;
    // the selected category is sent as a prefix of the content
    String prefix = type == 0 ? "功能建议:" : type == 1 ? "播放问题:" : type == 2 ? "其他:" : "";
    FeedbackPresenter presenter = feedbackActivity.getPresenter();
    if (presenter != null) {
        EditText editText = feedbackActivity.contentInput;
        Editable text = editText.getText();
        String content = prefix + text;
        EditText editText2 = feedbackActivity.contactInput;
        Editable text2 = editText2.getText();
        presenter.submit(content, text2.toString());
    }
}

   /**
    * The three tab handlers only store the category and redraw the tabs. The new value is first
    * used on the next submit.
    */
   private static final void onFunctionTabClick(FeedbackActivity feedbackActivity, View view) {
    feedbackActivity.selectedType = 0;
    feedbackActivity.updateTabs();
}

   private static final void onPlayTabClick(FeedbackActivity feedbackActivity, View view) {
    feedbackActivity.selectedType = 1;
    feedbackActivity.updateTabs();
}

   private static final void onOtherTabClick(FeedbackActivity feedbackActivity, View view) {
    feedbackActivity.selectedType = 2;
    feedbackActivity.updateTabs();
}

   /**
    * Gives the tab matching selectedType one background and text colour, and the other two tabs a
    * second pair. Example: type 2 gives otherTab the highlighted pair and functionTab and playTab
    * the plain one. A type outside 0 to 2 returns with nothing changed. Each branch also returns
    * early when otherTab is null, because the shared setTextColor after the branches is applied to
    * it.
    */
   private final void updateTabs() {
    TextView textView2;
    int color;
    int type = this.selectedType;
    if (type == 0) {
        TextView textView = this.functionTab;
        if (textView != null) {
            textView.setBackgroundResource(2131230845);
        }
        TextView textView3 = this.functionTab;
        if (textView3 != null) {
            textView3.setTextColor(getResources().getColor(2131099759));
        }
        TextView textView4 = this.playTab;
        if (textView4 != null) {
            textView4.setBackgroundResource(2131230844);
        }
        TextView textView5 = this.playTab;
        if (textView5 != null) {
            textView5.setTextColor(getResources().getColor(2131099697));
        }
        TextView textView6 = this.otherTab;
        if (textView6 != null) {
            textView6.setBackgroundResource(2131230844);
        }
        TextView textView7 = this.otherTab;
        if (textView7 == null) {
            return;
        }
        color = getResources().getColor(2131099697);
        textView2 = textView7;
    } else if (type == 1) {
        TextView textView8 = this.functionTab;
        if (textView8 != null) {
            textView8.setBackgroundResource(2131230844);
        }
        TextView textView9 = this.functionTab;
        if (textView9 != null) {
            textView9.setTextColor(getResources().getColor(2131099697));
        }
        TextView textView10 = this.playTab;
        if (textView10 != null) {
            textView10.setBackgroundResource(2131230845);
        }
        TextView textView11 = this.playTab;
        if (textView11 != null) {
            textView11.setTextColor(getResources().getColor(2131099759));
        }
        TextView textView12 = this.otherTab;
        if (textView12 != null) {
            textView12.setBackgroundResource(2131230844);
        }
        TextView textView13 = this.otherTab;
        if (textView13 == null) {
            return;
        }
        color = getResources().getColor(2131099697);
        textView2 = textView13;
    } else if (type == 2) {
        TextView textView14 = this.functionTab;
        if (textView14 != null) {
            textView14.setBackgroundResource(2131230844);
        }
        TextView textView15 = this.functionTab;
        if (textView15 != null) {
            textView15.setTextColor(getResources().getColor(2131099697));
        }
        TextView textView16 = this.playTab;
        if (textView16 != null) {
            textView16.setBackgroundResource(2131230844);
        }
        TextView textView17 = this.playTab;
        if (textView17 != null) {
            textView17.setTextColor(getResources().getColor(2131099697));
        }
        TextView textView18 = this.otherTab;
        if (textView18 != null) {
            textView18.setBackgroundResource(2131230845);
        }
        TextView textView19 = this.otherTab;
        if (textView19 == null) {
            return;
        }
        color = getResources().getColor(2131099759);
        textView2 = textView19;
    } else {
        return;
    }
    textView2.setTextColor(color);
}

@Override
    public FeedbackPresenter createPresenter() {
    return new FeedbackPresenter(this);
}

   /**
    * Runs on every text change of the content box. The button is clickable, with one background,
    * only when the content has at least one character. A null input or empty text makes it
    * unclickable with the other background, so empty feedback cannot be submitted; the contact box
    * plays no part.
    */
   public final void updateSubmitButton() {
    EditText editText = this.contentInput;
    boolean hasText;
    if ((editText != null ? editText.getText() : null) != null) {
        EditText editText2 = this.contentInput;
        Editable text = editText2.getText();
        hasText = text.toString().length() > 0;
    } else {
        hasText = false;
    }
    if (hasText) {
        TextView textView = this.submitButton;
        if (textView != null) {
            textView.setClickable(true);
        }
        TextView textView2 = this.submitButton;
        if (textView2 != null) {
            CustomViewPropertiesKt.setBackgroundDrawable(textView2, getResources().getDrawable(2131230869, getTheme()));
        }
        return;
    }
    TextView textView3 = this.submitButton;
    if (textView3 != null) {
        textView3.setClickable(false);
    }
    TextView textView4 = this.submitButton;
    if (textView4 != null) {
        CustomViewPropertiesKt.setBackgroundDrawable(textView4, getResources().getDrawable(2131230873, getTheme()));
    }
}

   @Override
    public void showFeedbackFailed() {
    Toast makeText = Toast.makeText(this, "反馈失败", Toast.LENGTH_SHORT);
    makeText.show();
}

   @Override
    public void showFeedbackSuccess() {
    Toast makeText = Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT);
    makeText.show();
    // Clearing the content box below fires its TextWatcher, which calls updateSubmitButton and
    // disables the submit button again. The chosen category is kept for the next message.
    EditText editText = this.contactInput;
    if (editText != null) {
        editText.setText("");
    }
    EditText editText2 = this.contactInput;
    if (editText2 != null) {
        editText2.clearFocus();
    }
    EditText editText3 = this.contentInput;
    if (editText3 != null) {
        editText3.setText("");
    }
    EditText editText4 = this.contentInput;
    if (editText4 != null) {
        editText4.clearFocus();
    }
}

   @Override
    public void onBackPressed() {
    // Runs the default back handling, then finishes the screen and sets the exit animation; the
    // other screens here use the same pair.
    super.onBackPressed();
    finish();
    overridePendingTransition(2130772034, 2130772036);
}

   @Override
    public void readIntentExtras() {
    super.readIntentExtras();
    this.fromQuestion = getIntent().getBooleanExtra("fromQuestion", false);
}

   @Override
    public void initViews() {
    super.initViews();
    // Draws the highlight for selectedType, which starts at 0. Any tab not yet looked up is
    // skipped by the null checks in updateTabs.
    updateTabs();
}

   @Override
    public void initListeners() {
    super.initListeners();
    // All views are looked up here, so these fields stay null until this runs. The tab, input and
    // button fields are null-checked at each use, but the back image and the two text views below
    // are cast and used directly.
    this.contentInput = (EditText) findViewById(2131296364);
    this.contactInput = (EditText) findViewById(2131296363);
    this.submitButton = (TextView) findViewById(2131296366);
    this.functionTab = (TextView) findViewById(2131296368);
    this.playTab = (TextView) findViewById(2131296365);
    this.otherTab = (TextView) findViewById(2131296367);
    EditText editText2 = this.contentInput;
    if (editText2 != null) {
        editText2.addTextChangedListener(new TextWatcher() {
            @Override 
            public void afterTextChanged(Editable editable) {
            }

            @Override 
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override 
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit, including the programmatic clear after a successful submit,
                // re-evaluates whether submit is allowed.
                FeedbackActivity.this.updateSubmitButton();
            }
        });
    }
    View findViewById = findViewById(2131296475);
    ImageView imageView = (ImageView) findViewById;
    FeedbackActivity feedbackActivity = this;
    imageView.setOnClickListener(v -> onBackClick(feedbackActivity, v));
    View findViewById2 = findViewById(2131296482);
    ((TextView) findViewById2).setOnClickListener(v -> onCloseClick(feedbackActivity, v));
    View findViewById3 = findViewById(2131296483);
    ((TextView) findViewById3).setOnClickListener(v -> onHelpClick(feedbackActivity, v));
    TextView textView = this.submitButton;
    if (textView != null) {
        // Registering a click listener makes a view clickable, which is why the disabling call has
        // to come after this line.
        textView.setOnClickListener(v -> submitFeedback(feedbackActivity, v));
    }
    // stays disabled until some content is typed
    TextView textView2 = this.submitButton;
    if (textView2 != null) {
        textView2.setClickable(false);
    }
    TextView textView3 = this.functionTab;
    if (textView3 != null) {
        textView3.setOnClickListener(v -> onFunctionTabClick(feedbackActivity, v));
    }
    TextView textView4 = this.playTab;
    if (textView4 != null) {
        textView4.setOnClickListener(v -> onPlayTabClick(feedbackActivity, v));
    }
    TextView textView5 = this.otherTab;
    if (textView5 != null) {
        textView5.setOnClickListener(v -> onOtherTabClick(feedbackActivity, v));
    }
}

   @Override
    public void setContentLayout() {
    setContentView(2131492896);
}
}
