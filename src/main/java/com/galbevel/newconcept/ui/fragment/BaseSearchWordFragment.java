/*
 * Adds a second view map for search screens on top of the presenter-bound fragment base, and
 * declares the search hooks a subclass must supply: building the search view, showing and clearing
 * history, and searching for a key.
 */
package com.galbevel.newconcept.ui.fragment;

import presenter.BasePresenter;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class  BaseSearchWordFragment<V,T extends BasePresenter<V>> extends  BaseFragment<V,T>{
    public Map<Integer, View> searchViewCache = new LinkedHashMap();

    @Override
    public void clearViewCache() {
        searchViewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public abstract void initSearchView();
    public abstract void showSearchHistory();
    public abstract void searchWord(String key);
    public abstract void clearSearchHistory();
}
