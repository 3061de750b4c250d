/*
 * Common base for the app's presenter-backed screens. onCreate runs a fixed sequence of hooks for
 * subclasses, creates and attaches the presenter, and registers a receiver that recreates the
 * activity when the app's recreate action is broadcast. onDestroy undoes this: it detaches the
 * presenter, unregisters the receiver, releases the permission helper and removes the activity
 * from ActivityStack. The class also styles the status bar from the app's theme mode and reports
 * pause and resume to MobclickAgent. It offers a permission check and an empty view that
 * subclasses can trigger.
 */
package com.galbevel.newconcept.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galbevel.newconcept.App;
import com.galbevel.newconcept.widget.EmptyView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import manager.ActivityStack;

import permission.PermissionHelper;

import presenter.BasePresenter;

public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {
    private T presenter;
    /**
     * Stays null until onCreate registers it, and stays null for an instance finished early;
     * onDestroy relies on that null to skip unregistering.
     */
    private RecreateReceiver recreateReceiver;
    private EmptyView emptyView;
    private PermissionHelper permissionHelper;

    /**
     * Declared as an inner class so it can call recreate on the owning activity, which rebuilds
     * that screen and runs onCreate again.
     */
    public final class RecreateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.recreate();
        }
    }

    // Transparent status bar; dark status bar icons (8960) only in the light theme
    public final void applyStatusBarStyle() {
        // Mode 1 takes the else branch. Mode -1 follows the system and takes the else branch only
        // when the system is not in night mode. Any other mode takes this branch.
        if (App.Companion.getThemeMode() != 1
                && (App.Companion.getThemeMode() != -1 || App.Companion.isSystemNightMode())) {
            getWindow().getDecorView().setSystemUiVisibility(768);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(8960);
        }
        getWindow().setStatusBarColor(0);
    }

    /**
     * Creates the helper once, attaches it over the content view, and reuses it on later calls. On
     * API 23 and above, if either permission is missing, the flag is set to 1 and a request is
     * made. If both are granted, a flag other than 1 leads to a request and a flag of 1 leads to
     * showDialog. Below API 23, only the flag decides, in the same way.
     */
    public final void checkPermissions() {
        PermissionHelper helper;
        if (this.permissionHelper == null) {
            PermissionHelper permissionHelper2 = new PermissionHelper(this);
            this.permissionHelper = permissionHelper2;
            permissionHelper2.attach(findViewById(android.R.id.content), this);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList arrayList = new ArrayList();
            // checkSelfPermission returns 0 for a granted permission, so any other value puts the
            // permission on the list.
            if (checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
                arrayList.add("android.permission.READ_PHONE_STATE");
            }
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (arrayList.size() != 0) {
                App.Companion.setPermissionFlag(1);
                PermissionHelper permissionHelper3 = this.permissionHelper;
                if (permissionHelper3 != null) {
                    permissionHelper3.requestPermission();
                    return;
                }
                return;
            }
            Integer permissionFlag = App.Companion.getPermissionFlag();
            if (permissionFlag == null || permissionFlag.intValue() != 1) {
                PermissionHelper permissionHelper4 = this.permissionHelper;
                if (permissionHelper4 != null) {
                    permissionHelper4.requestPermission();
                    return;
                }
                return;
            }
            helper = this.permissionHelper;
            if (helper == null) {
                return;
            }
        } else {
            Integer permissionFlag = App.Companion.getPermissionFlag();
            if (permissionFlag == null || permissionFlag.intValue() != 1) {
                PermissionHelper permissionHelper5 = this.permissionHelper;
                if (permissionHelper5 != null) {
                    permissionHelper5.requestPermission();
                    return;
                }
                return;
            }
            helper = this.permissionHelper;
            if (helper == null) {
                return;
            }
        }
        helper.showDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        if (App.Companion.getThemeMode() == -1) {
            App.Companion.updateSystemTheme();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Started with FLAG_ACTIVITY_BROUGHT_TO_FRONT: an instance already exists
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning here skips stack registration, presenter creation and receiver
            // registration. Those fields stay null, and the null checks in onDestroy skip their
            // cleanup.
            finish();
            return;
        }
        ActivityStack.Companion.getInstance().addActivity(this);
        applyStatusBarStyle();
        // Subclasses depend on this order. The layout is set before the intent extras are read,
        // and both happen before createPresenter, so presenters can use extras and views.
        // initListeners runs before initViews.
        setContentLayout();
        readIntentExtras();
        initSavedState(bundle);
        T createPresenter = createPresenter();
        this.presenter = createPresenter;
        Intrinsics.checkNotNull(createPresenter);
        // This cast is unchecked, so each subclass must itself implement V, as AllWordActivity
        // does with AllWordView.
        createPresenter.attachView((V) this);
        initListeners();
        initViews();
        this.recreateReceiver = new RecreateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(App.Companion.getRecreateAction());
        registerReceiver(this.recreateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.detachView();
        }
        super.onDestroy();
        RecreateReceiver recreateReceiver2 = this.recreateReceiver;
        if (recreateReceiver2 != null) {
            try {
                unregisterReceiver(recreateReceiver2);
            } catch (IllegalThreadStateException e) {
                e.printStackTrace();
            }
        }
        PermissionHelper permissionHelper2 = this.permissionHelper;
        if (permissionHelper2 != null) {
            permissionHelper2.release();
        }
        // This call runs even for an instance that finished early and was never added.
        ActivityStack.Companion.getInstance().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Swallow back and home keys while the permission view is shown
        PermissionHelper permissionHelper2 = this.permissionHelper;
        if (permissionHelper2 != null) {
            Intrinsics.checkNotNull(permissionHelper2);
            if (permissionHelper2.getVisibility() == View.VISIBLE && (i == KeyEvent.KEYCODE_BACK || i == KeyEvent.KEYCODE_HOME)) {
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public abstract T createPresenter();

    public final EmptyView getEmptyView() {
        return this.emptyView;
    }

    public final T getPresenter() {
        return this.presenter;
    }

    public void initListeners() {
    }

    public void initSavedState(Bundle bundle) {
    }

    public void initViews() {
    }

    public void readIntentExtras() {
    }

    public final void setEmptyView(EmptyView emptyView2) {
        this.emptyView = emptyView2;
    }

    public abstract void setContentLayout();

    public final void showEmptyView() {
        // Each call builds a new EmptyView, attaches it to the content view and replaces the
        // reference that getEmptyView returns.
        EmptyView emptyView2 = new EmptyView(this);
        this.emptyView = emptyView2;
        emptyView2.attachTo(findViewById(android.R.id.content));
    }
}
