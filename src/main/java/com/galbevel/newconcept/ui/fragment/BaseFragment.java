package com.galbevel.newconcept.ui.fragment;

import presenter.BasePresenter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fragment基类
 */
abstract public class  BaseFragment<V,T extends BasePresenter<V>> extends Fragment {
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private T presenter;

    public void clearViewCache() {
        this.viewCache.clear();
    }

    public abstract T createPresenter();

    public final T getPresenter() {
        return this.presenter;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists only from onCreate on, so getPresenter() returns null before that.
        // createPresenter() must not return null, or the attach call throws.
        this.presenter = createPresenter();
        this.presenter.attachView((V) this);
    }

    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached here, not in onDestroyView, so it outlives a view that is
        // rebuilt while the fragment stays alive.
        this.presenter.detachView();
    }

    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void onInitView() {
    }

    public void onLazyLoad() {
    }

    /** The host calls this when the fragment's page becomes the one shown. */
    public void onVisible() {
    }

    /** The host calls this when the fragment's page stops being the one shown. */
    public void onInvisible() {
    }
}
