/*
 * Runs a word quiz over the courses whose ids arrive in the intent. initViews asks the presenter
 * to load their words, and onWordsLoaded turns each word into a question by its position in load
 * order: English choice, Chinese choice, listening, spelling, then repeating. It then sorts the
 * words with ContentComparator and shows one WordTestFragment per word in the ViewPager created by
 * setContentLayout. The choice builders draw distractors at random from the loaded words, or from
 * random letter pairs, and store the choices, type and answer slot on each bean. The title shows
 * the current page number over the word count.
 */
package com.galbevel.newconcept.ui.activity;

import presenter.WordTestPresenter;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galbevel.newconcept.adapter.PageAdapter;
import com.galbevel.newconcept.bean.WordBean;
import com.galbevel.newconcept.ui.activity.ui.WordTestLayout;
import com.galbevel.newconcept.ui.fragment.WordTestFragment;

import kotlin.collections.CollectionsKt;

import view.WordTestView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoContextKt;

public final class WordTestActivity extends BaseActivity<WordTestView, WordTestPresenter> implements WordTestView {

    /**
     * Null when the intent has no such extra; initViews then throws at its null check.
     */
    private ArrayList<Integer> courseIds;
    /**
     * Filled only by onWordsLoaded. It is both the list of questions and the pool that distractor
     * words are drawn from.
     */
    private ArrayList<WordBean> wordBeans = new ArrayList<>();
    /**
     * One fragment per word, added in the sorted order of wordBeans, so page n shows wordBeans at
     * n.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private WordTestLayout testLayout;
    /**
     * The 26 lowercase letters that random two-letter spelling distractors are built from.
     */
    private String[] letters = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q"
            , "r", "s", "t", "u", "v", "w", "x", "y", "z"};

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // getIntegerArrayListExtra returns null when the extra is absent.
        this.courseIds = getIntent().getIntegerArrayListExtra("courseIds");
    }

    @Override
    public WordTestPresenter createPresenter() {
        return new WordTestPresenter(this, -1);
    }

    @Override
    public void initViews() {
        super.initViews();
        WordTestPresenter presenter = this.getPresenter();
        // Both the presenter and courseIds must already be set, courseIds by readIntentExtras, or
        // these checks throw before loading starts.
        Intrinsics.checkNotNull(presenter);
        Intrinsics.checkNotNull(courseIds);
        presenter.loadWords(courseIds);
    }

    public final ArrayList<WordBean> getWordBeans() {
        return this.wordBeans;
    }

    public final WordTestLayout getTestLayout() {
        return this.testLayout;
    }

    /**
     * Returns a random word from wordBeans that differs from the question and whose content for
     * typeIndex (0 English, 1 Chinese, anything else null) passes the check against selected. It
     * keeps drawing until one passes, or returns null once every word has been drawn and none passes.
     */
    public final WordBean pickDistractorWord(ArrayList<String> selected, WordBean question, int typeIndex) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        Intrinsics.checkNotNullParameter(question, "question");
        WordBean pickedWord = null;
        // drawn collects distinct indices. A repeated index is checked again but does not grow the
        // set, so the loop ends only when a word passes or every index has been drawn at least
        // once. An empty list returns null at once.
        HashSet<Integer> drawn = new HashSet<>();
        while (pickedWord == null && drawn.size() < this.wordBeans.size()) {
            // Math.random is in [0, 1), so with 10 words the index is 0 to 9 and never runs past
            // the end.
            int index = (int) (Math.random() * (double) this.wordBeans.size());
            drawn.add(index);
            // Uses equals, so any bean equal to the question is never returned, even at a
            // different index.
            boolean isQuestion = Intrinsics.areEqual(this.wordBeans.get(index), question);
            if (!isQuestion) {
                String pickedContent;
                if (typeIndex == 0) {
                    pickedContent = this.wordBeans.get(index).getEn_content();
                } else if (typeIndex == 1) {
                    pickedContent = this.wordBeans.get(index).getCn_content();
                } else {
                    pickedContent = null;
                }
                // Only the content text is compared, so a word whose text is already among the
                // choices is skipped, even if it is a different bean.
                boolean isSelected = CollectionsKt.indexOf(selected, pickedContent) >= 0;
                if (!isSelected) {
                    pickedWord = this.wordBeans.get(index);
                }
            }
        }
        return pickedWord;
    }

    /**
     * Returns a random two-letter string that is not the question and not already in selected.
     * There are 26 × 26 = 676 candidates, so with at most three entries in selected the loop ends
     * quickly.
     */
    public final String pickDistractorSyllable(ArrayList<String> selected, String question) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        Intrinsics.checkNotNullParameter(question, "question");
        String pickedSyllable = null;
        while (pickedSyllable == null) {
            // The two letters are drawn separately, so doubled pairs such as "aa" are possible
            // candidates.
            String first = this.letters[(int) (Math.random() * this.letters.length)];
            String second = this.letters[(int) (Math.random() * this.letters.length)];
            String candidate = first + second;
            // A one-letter or empty question can never equal a two-letter candidate, so this only
            // rejects candidates for full two-letter slices.
            boolean isRepeat = Intrinsics.areEqual(candidate, question);
            if (isRepeat) {
                continue;
            }
            boolean isExist = selected.indexOf(candidate) >= 0;
            if (!isExist) {
                pickedSyllable = candidate;
            }
        }
        return pickedSyllable;
    }

    public final int randomRightPos(int distractorCount) {
        // Returns 0 to distractorCount (0 to 3 for three distractors). Inserting at this index
        // into the distractors is always valid and puts the answer at rightPos.
        return (int) (Math.random() * (double) (distractorCount + 1));
    }

    /**
     * Type 1: up to three Chinese distractors (fewer when the words hold fewer), then the word's
     * own Chinese content at a random slot. For example, rightPos 0 puts the answer first and
     * shifts the distractors to 1..3.
     */
    public final void buildChineseChoices(WordBean wordBean) {
        Intrinsics.checkNotNullParameter(wordBean, "wordBean");
        // Sets the type before building the choices, so the bean's type is set even if a null
        // check below throws.
        wordBean.setType(1);
        ArrayList<String> choices = new ArrayList<>();
        // Each call sees the choices added so far, so the distractors found all have different
        // Chinese text.
        WordBean picked1 = this.pickDistractorWord(choices, wordBean, 1);
        if (picked1 != null) {
            String cn1 = picked1.getCn_content();
            Intrinsics.checkNotNull(cn1);
            choices.add(cn1);
        }
        WordBean picked2 = this.pickDistractorWord(choices, wordBean, 1);
        if (picked2 != null) {
            String cn2 = picked2.getCn_content();
            Intrinsics.checkNotNull(cn2);
            choices.add(cn2);
        }
        WordBean picked3 = this.pickDistractorWord(choices, wordBean, 1);
        if (picked3 != null) {
            String cn3 = picked3.getCn_content();
            Intrinsics.checkNotNull(cn3);
            choices.add(cn3);
        }
        // With two distractors found, rightPos is 0 to 2 and the answer becomes one of three
        // choices.
        int rightPos = this.randomRightPos(choices.size());
        wordBean.setRightPos(rightPos);
        String rightContent = wordBean.getCn_content();
        Intrinsics.checkNotNull(rightContent);
        // Throws if the word itself has no Chinese content.
        choices.add(rightPos, rightContent);
        wordBean.setChoices(choices);
    }

    /**
     * Same steps as buildChineseChoices but with type 0 and English content. If no other word
     * qualifies, for example when only one word was loaded, the list holds just the answer and
     * rightPos is 0.
     */
    public final void buildEnglishChoices(WordBean wordBean) {
        Intrinsics.checkNotNullParameter(wordBean, "wordBean");
        wordBean.setType(0);
        ArrayList<String> choices = new ArrayList<>();
        WordBean picked1 = this.pickDistractorWord(choices, wordBean, 0);
        if (picked1 != null) {
            String en1 = picked1.getEn_content();
            Intrinsics.checkNotNull(en1);
            choices.add(en1);
        }
        WordBean picked2 = this.pickDistractorWord(choices, wordBean, 0);
        if (picked2 != null) {
            String en2 = picked2.getEn_content();
            Intrinsics.checkNotNull(en2);
            choices.add(en2);
        }
        WordBean picked3 = this.pickDistractorWord(choices, wordBean, 0);
        if (picked3 != null) {
            String en3 = picked3.getEn_content();
            Intrinsics.checkNotNull(en3);
            choices.add(en3);
        }
        int rightPos = this.randomRightPos(choices.size());
        wordBean.setRightPos(rightPos);
        String rightContent = wordBean.getEn_content();
        Intrinsics.checkNotNull(rightContent);
        choices.add(rightPos, rightContent);
        wordBean.setChoices(choices);
    }

    /**
     * Type 3: the answer is a two-letter slice of the English word. startIndex lies in [0,
     * length-1), so for a 5-letter word it is 0..3 and the last two letters can be the slice. A
     * 2-letter word gives the whole word, and so does a 1-letter word, its one letter.
     */
    public final void buildSpellingChoices(WordBean wordBean) {
        Intrinsics.checkNotNullParameter(wordBean, "wordBean");
        wordBean.setType(3);
        ArrayList<String> choices = new ArrayList<>();
        String word = wordBean.getEn_content();
        Intrinsics.checkNotNull(word);
        int startIndex = (int) (Math.random() * (double) (word.length() - 1));
        String word2 = wordBean.getEn_content();
        Intrinsics.checkNotNull(word2);
        int endIndex = Math.min(startIndex + 2, word2.length());
        String syllable = word2.substring(startIndex, endIndex);
        Intrinsics.checkNotNullExpressionValue(syllable, "this as java.lang.String…ing(startIndex, endIndex)");
        // The same slice is recomputed before each call. Each distractor differs from that slice
        // and from those already chosen, so three different two-letter strings come before the
        // answer.
        String distractor = this.pickDistractorSyllable(choices, syllable);
        choices.add(distractor);
        String word2_ = wordBean.getEn_content();
        Intrinsics.checkNotNull(word2_);
        syllable = word2_.substring(startIndex, endIndex);
        Intrinsics.checkNotNullExpressionValue(syllable, "this as java.lang.String…ing(startIndex, endIndex)");
        distractor = this.pickDistractorSyllable(choices, syllable);
        choices.add(distractor);
        String word2__ = wordBean.getEn_content();
        Intrinsics.checkNotNull(word2__);
        syllable = word2__.substring(startIndex, endIndex);
        Intrinsics.checkNotNullExpressionValue(syllable, "this as java.lang.String…ing(startIndex, endIndex)");
        distractor = this.pickDistractorSyllable(choices, syllable);
        choices.add(distractor);
        // Exactly three distractors are always added, so rightPos is 0 to 3 and there are four
        // choices in all.
        int rightPos = this.randomRightPos(choices.size());
        wordBean.setRightPos(rightPos);
        String word2___ = wordBean.getEn_content();
        Intrinsics.checkNotNull(word2___);
        syllable = word2___.substring(startIndex, endIndex);
        Intrinsics.checkNotNullExpressionValue(syllable, "this as java.lang.String…ing(startIndex, endIndex)");
        choices.add(rightPos, syllable);
        wordBean.setChoices(choices);
    }

    /**
     * Listening questions get only their type; no choices or rightPos are set here.
     */
    public final void markAsListening(WordBean wordBean) {
        Intrinsics.checkNotNullParameter(wordBean, "wordBean");
        wordBean.setType(2);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onWordsLoaded(List<WordBean> loadedWords) {
        // Throws on a null list. The words are appended to wordBeans before any question is built,
        // so every builder draws distractors from the whole set.
        Intrinsics.checkNotNull(loadedWords);
        CollectionsKt.addAll(this.wordBeans, loadedWords);
        int i = 0;
        for (int size = this.wordBeans.size(); i < size; ++i) {
            // The type cycles by load index: index 5 gives 5 % 4 = 1, a Chinese choice, and index
            // 6 gives a listening question.
            switch (i % 4) {
                case 0:
                    // English multi choice
                    this.buildEnglishChoices(this.wordBeans.get(i));
                    break;
                case 1:
                    // Chinese multi choice
                    this.buildChineseChoices(this.wordBeans.get(i));
                    break;
                case 2:
                    this.markAsListening(this.wordBeans.get(i));
                    break;
                case 3:
                    // Spelling
                    this.buildSpellingChoices(this.wordBeans.get(i));
                    break;
                default:
                    break;
            }
        }
        boolean isSorted = this.wordBeans.size() > 1;
        if (isSorted) {
            // Sorting happens after the types are assigned, so the repeating type pattern follows
            // load order, not page order.
            CollectionsKt.sortWith(this.wordBeans, new ContentComparator());
        }

        Iterator<WordBean> beanIterator = this.wordBeans.iterator();
        while (beanIterator.hasNext()) {
            WordBean wordBean = beanIterator.next();
            // Fragments are created after the sort, so the pages follow ContentComparator's order.
            this.fragments.add(WordTestFragment.Factory.newInstance(wordBean));
        }

        WordTestLayout layout = this.testLayout;
        // testLayout is set by setContentLayout; this throws if it has not run.
        Intrinsics.checkNotNull(layout);
        ViewPager pager = layout.getViewPager();
        Intrinsics.checkNotNull(pager);
        pager.setAdapter(new PageAdapter(this.getSupportFragmentManager(), this.fragments));
        TextView titleTextView = layout.getTitleView();
        if (titleTextView != null) {
            // The first title is fixed at page 1, and the page listener updates it as the user
            // swipes.
            titleTextView.setText("单词练习1" + "/" + this.wordBeans.size());
        }
    }

    @Override
    public void setContentLayout() {
        // testLayout is created here; onWordsLoaded later reads its pager and title view.
        WordTestLayout layout = new WordTestLayout();
        this.testLayout = layout;
        Intrinsics.checkNotNull(testLayout);
        AnkoContextKt.setContentView(layout, this);

        ViewPager pager = layout.getViewPager();
        if (pager != null) {
            // Only onPageSelected acts; the scroll callbacks are left empty.
            ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    WordTestLayout layout = getTestLayout();
                    Intrinsics.checkNotNull(layout);
                    TextView titleTextView = layout.getTitleView();
                    if (titleTextView != null) {
                        // position starts at 0, so the third page with 10 words shows 3/10.
                        titleTextView.setText("单词练习" + (position + 1) + "/" + WordTestActivity.this.getWordBeans().size());
                    }
                }
            };
            pager.addOnPageChangeListener(listener);
        }
    }

}
