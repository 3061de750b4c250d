/*
 * Feeds a copied list of fragments to a ViewPager through FragmentStatePagerAdapter, with optional
 * page titles. getItemPosition always answers POSITION_NONE, so every notifyDataSetChanged makes
 * the pager destroy and re-create all of its live pages. destroyItem wraps the removal in a
 * catch-all, so an exception while tearing a page down is printed and paging continues.
 */
package com.galbevel.newconcept.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter<T extends Fragment> extends FragmentStatePagerAdapter {
   private ArrayList<T> fragments;
   private List<String> titles;
   private FragmentManager fragmentManager;

   @Override
   public int getCount() {
      // The count comes from the copied list, so later changes to the caller's list leave it
      // unchanged.
      return this.fragments.size();
   }

   @Override
   public Fragment getItem(int position) {
      return this.fragments.get(position);
   }

   public void setTitles( List<String> titles) {
      this.titles = titles;
   }

   @Override
   public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      try {
         FragmentTransaction transaction = this.fragmentManager.beginTransaction();
         transaction.remove((Fragment)object);
         super.destroyItem(container, position, object);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public int getItemPosition(@NonNull Object object) {
      return POSITION_NONE;
   }


   @Override
   @Nullable
   public CharSequence getPageTitle(int position) {
      List<String> titles = this.titles;
      // Without titles this falls back to the base class; with titles, the list must be at least
      // as long as the fragments, or get throws.
      return titles != null?titles.get(position):super.getPageTitle(position);
   }

   public PageAdapter(FragmentManager fragmentManager, ArrayList<T> fragments) {
      super(fragmentManager);
      this.fragmentManager = fragmentManager;
      // Copies the fragments into a list this adapter owns, so adding to or removing from the
      // caller's list has no effect here.
      this.fragments= new ArrayList<>();
      this.fragments.addAll(fragments);
   }
}
