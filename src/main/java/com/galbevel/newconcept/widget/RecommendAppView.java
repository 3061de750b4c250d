/*
 * Shows one recommended app as icon, name and description from a `RecommendAppBean` passed to
 * `setUpData`. A tap anywhere on the view either opens the app-store page for the app's package
 * code or opens its download page as a plain view intent. The choice depends on the bean's
 * `jump_store` flag. `setUpData` must run before the first tap, since the click handler reads the
 * stored bean.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.bean.RecommendAppBean;

public class RecommendAppView extends LinearLayout {
    private ImageView iconView;
    private RecommendAppBean recommendApp;
    private TextView descView;
    private TextView nameView;

    public RecommendAppView(Context context) {
        this(context, null);
    }

    public void setUpData(RecommendAppBean recommendAppBean) {
        this.recommendApp = recommendAppBean;
        com.galbevel.newconcept.GlideApp.with(this).load(this.recommendApp.getIcon()).into(this.iconView);
        this.nameView.setText(this.recommendApp.getApp_name());
        this.descView.setText(this.recommendApp.getDesc());
    }

    public RecommendAppView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RecommendAppView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attach set to true returns this view itself, so the click listener below
        // covers the whole row.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_app, this, true);
        this.iconView = (ImageView) inflate.findViewById(R.id.app_icon);
        this.nameView = (TextView) inflate.findViewById(R.id.app_name);
        this.descView = (TextView) inflate.findViewById(R.id.app_desc);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // A flag of 1 opens the store listing; if no activity can handle the market URI,
                // the exception is caught and a short toast reports the failure.
                if (RecommendAppView.this.recommendApp.getJump_store().intValue() == 1) {
                    Uri uri = Uri.parse("market://details?id=" + RecommendAppView.this.recommendApp.getApp_code());
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // `FLAG_ACTIVITY_NEW_TASK` lets the intent start even when the view's context
                    // is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        RecommendAppView.this.getContext().startActivity(intent);
                        return;
                    } catch (Exception unused) {
                        Toast.makeText(RecommendAppView.this.getContext(), "打开应用市场失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Any other flag value, including 0, opens the download page URL with a generic
                // view intent instead.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(RecommendAppView.this.recommendApp.getDownload_page()));
                RecommendAppView.this.getContext().startActivity(intent);
            }
        });
    }
}
