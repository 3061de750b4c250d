/*
 * Settings screen with two switches that turn the title and question display on or off. Each
 * switch is backed by an IntPreference delegate, keyed content_show_title or
 * content_show_question. The delegates are reached through getter/setter pairs that pass the
 * matching entry of delegatedProperties. initListeners does all the setup: back buttons, banner
 * height, stored values into the switches, then listeners that write changes back and log an
 * analytics event when a setting is turned off.
 */
package com.galbevel.newconcept.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import presenter.BasePresenter;

import org.jetbrains.anko.DimensionsKt;

import util.DensityUtils;
import util.IntPreference;

public final class ContentSettingActivity extends BaseActivity<Object, BasePresenter<Object>> {
    /**
     * Index 0 is showTitle and index 1 is showQuestion. Each accessor must pass the entry for its
     * own property, because the delegate receives that entry on every read and write.
     */
    static final KProperty[] delegatedProperties = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ContentSettingActivity.class, "showTitle", "getShowTitle()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ContentSettingActivity.class, "showQuestion", "getShowQuestion()Z", 0))};
    private final IntPreference showQuestionSetting = new IntPreference<>("content_show_question", true);
    private final IntPreference showTitleSetting = new IntPreference<>("content_show_title", true);
    private SwitchButton questionSwitch;
    private SwitchButton titleSwitch;

    public final boolean getShowQuestion() {
        return ((Boolean) this.showQuestionSetting.getValue(this, delegatedProperties[1])).booleanValue();
    }

    public final boolean getShowTitle() {
        return ((Boolean) this.showTitleSetting.getValue(this, delegatedProperties[0])).booleanValue();
    }

    public final void setShowQuestion(boolean z) {
        this.showQuestionSetting.setValue(this, delegatedProperties[1], Boolean.valueOf(z));
    }

    public final void setShowTitle(boolean z) {
        this.showTitleSetting.setValue(this, delegatedProperties[0], Boolean.valueOf(z));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Closes with a fixed pair of transition animations instead of the default ones.
        overridePendingTransition(2130772034, 2130772036);
    }

    @Override
    public BasePresenter<Object> createPresenter() {
        // This screen loads no data, so a plain BasePresenter is enough for BaseActivity's attach
        // and detach calls.
        return new BasePresenter<>();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * Order: back buttons, banner size, switch restore, then listeners. Banner example: on a
     * 1080-pixel-wide screen with dip returning 48, the height is (1080 - 96) * 108 / 328 = 324
     * pixels.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        final ContentSettingActivity contentSettingActivity = this;
        // Views here are fetched with findViewById and not cached. The layout already exists
        // because BaseActivity.onCreate calls setContentLayout before initListeners.
        View findViewById = findViewById(R.id.acts_iv_back);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(id)");
        ((ImageView) findViewById).setOnClickListener(view -> contentSettingActivity.onBackPressed());
        View findViewById2 = findViewById(R.id.acts_tv_back);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(id)");
        ((TextView) findViewById2).setOnClickListener(view -> contentSettingActivity.onBackPressed());
        // Banner keeps a 328:108 aspect ratio across the screen width minus 16dp margins
        ((ImageView) findViewById(R.id.acts_iv_benjing)).getLayoutParams().height = (DensityUtils.getScreenSize()[0] - (DimensionsKt.dip(this, 16) * 2)) * 108 / 328;
        View findViewById3 = findViewById(R.id.aas_sb_title);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(id)");
        this.titleSwitch = (SwitchButton) findViewById3;
        View findViewById4 = findViewById(R.id.aas_sb_question);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(id)");
        this.questionSwitch = (SwitchButton) findViewById4;
        // Only a stored true leads to setChecked. A false value leaves the switch in whatever
        // state the layout gave it.
        if (getShowTitle()) {
            SwitchButton switchButton = this.titleSwitch;
            if (switchButton != null) {
                switchButton.setChecked(true);
            }
        }
        if (getShowQuestion()) {
            SwitchButton switchButton2 = this.questionSwitch;
            if (switchButton2 != null) {
                switchButton2.setChecked(true);
            }
        }
        // The listeners are attached after the stored values are restored, so the setChecked calls
        // above cannot trigger them, and nothing is written or logged at startup.
        SwitchButton switchButton3 = this.titleSwitch;
        if (switchButton3 != null) {
            switchButton3.setOnCheckedChangeListener((button, z) -> {
                // The value is written first and then read back through the getter. The event is
                // logged only when the stored value is false, which is when the switch was turned
                // off.
                contentSettingActivity.setShowTitle(z);
                if (!contentSettingActivity.getShowTitle()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("event", "titleClose");
                    MobclickAgent.onEvent(contentSettingActivity, "contentSet", map);
                }
            });
        }
        SwitchButton switchButton4 = this.questionSwitch;
        if (switchButton4 != null) {
            switchButton4.setOnCheckedChangeListener((button, z) -> {
                // Same flow as the title switch, logging event questionClose under the same
                // contentSet event id.
                contentSettingActivity.setShowQuestion(z);
                if (!contentSettingActivity.getShowQuestion()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("event", "questionClose");
                    MobclickAgent.onEvent(contentSettingActivity, "contentSet", map);
                }
            });
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(2131492894);
    }
}
