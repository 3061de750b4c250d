/*
 * Pages exam fragments through PageAdapter, labelling the tabs 1, 2, 3 and so on. It also tells
 * the tab strip to highlight a tab when the answer in the matching entity is right. datas must be
 * index-aligned with the fragments and at least as long, because the same position indexes both.
 */
package com.galbevel.newconcept.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galbevel.newconcept.bean.PhoneticExamAnswer;
import com.galbevel.newconcept.bean.PhoneticExamEntity;
import com.galbevel.newconcept.widget.SlidingTabStrip;

import java.util.ArrayList;

public final class ExamPagerAdapter extends PageAdapter<Fragment> implements SlidingTabStrip.TabHighlightProvider {
   private ArrayList<PhoneticExamEntity> datas;

   @Override
   public boolean isTabHighlighted(int position) {
      PhoneticExamAnswer answer = this.datas.get(position).getA();
      return answer.isAnswerRight();
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return String.valueOf(position + 1);
   }

   public ExamPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<PhoneticExamEntity> datas) {
      super(fm, fragments);

      this.datas = datas;
   }
}
