/*
 * Overlay that shows one of four panels over another view: default content with a retry button,
 * loading, error, or no network. setState picks the panel and sets the overlay's own visibility,
 * and attachTo places the overlay over a target view. Clicks on the retry button, the network
 * error layout and the network action text all go to a single OnEmptyViewClickListener.
 */
package com.galbevel.newconcept.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevel.newconcept.R;

import util.DensityUtils;

public class EmptyView extends FrameLayout implements View.OnClickListener{

    private ImageView loadingImage;
    private RelativeLayout loadingLayout;
    public LinearLayout networkErrorLayout;
    public LinearLayout errorLayout;
    public LinearLayout defaultLayout;
    private ImageView errorImage;
    private TextView errorText;
    public Button retryButton;
    private RelativeLayout noNetworkLayout;
    private TextView actionText;
    /**
     * Starts at -1 so that the first setState(2) from initView is not skipped by its same-state
     * check.
     */
    public int state = -1;

    // 2 = show only a simple loading animation
    public int mode = 1;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        View v = View.inflate(getContext(), R.layout.view_empty, this);
        defaultLayout = (LinearLayout) v.findViewById(R.id.ve_default_layout);
        retryButton = (Button)v.findViewById(R.id.ve_retry);
        retryButton.setOnClickListener(this);

        loadingLayout = (RelativeLayout) v.findViewById(R.id.ve_loading_layout);
        loadingImage = (ImageView)v.findViewById(R.id.ve_loading_image);

        errorLayout = (LinearLayout)v.findViewById(R.id.ve_error_layout);
        networkErrorLayout = (LinearLayout)v.findViewById(R.id.ve_network_layout);
        networkErrorLayout.setOnClickListener(this);
        errorImage = (ImageView)v.findViewById(R.id.ve_error_image);
        errorText = (TextView)v.findViewById(R.id.ve_error_text);

        noNetworkLayout = (RelativeLayout) v.findViewById(R.id.ve_no_network_layout);
        ImageView iv = (ImageView)v.findViewById(R.id.ve_no_network_image);
        TextView tv = (TextView)v.findViewById(R.id.ve_no_network_tv);
        actionText = (TextView)v.findViewById(R.id.ve_network_action_tv);
        actionText.setOnClickListener(this);

        // Starts hidden (state 2) until a caller picks another state.
        setState(2);
    }

    /**
     * A null view leaves this overlay unattached. So does a view that has no parent, unless the
     * view is itself a FrameLayout or RelativeLayout.
     */
    public void attachTo(View view) {
        if (view != null) {
            // A FrameLayout or RelativeLayout target can hold the overlay directly, as a full-size
            // child drawn above its content.
            if (!(view instanceof FrameLayout) && !(view instanceof RelativeLayout)) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                ViewParent viewParent = view.getParent();
                if (viewParent != null) {
                    ViewGroup vp = (ViewGroup) viewParent;
                    if (!(viewParent instanceof FrameLayout) && !(viewParent instanceof RelativeLayout)) {
                        // wrap the view in a FrameLayout so this view can overlay it
                        int index = vp.indexOfChild(view);
                        vp.removeView(view);
                        FrameLayout fr = new FrameLayout(getContext());
                        // The wrapper takes the view's old index and layout params, so sibling
                        // order and the view's slot in the parent layout stay unchanged.
                        vp.addView(fr, index, lp);
                        fr.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        fr.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    } else {
                        // A FrameLayout or RelativeLayout parent can stack views, so the overlay
                        // is added as a sibling with the target's params to cover the same area.
                        vp.addView(this, lp);
                    }

                }
            } else {
                ViewGroup fl = (ViewGroup) view;
                fl.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }

        }
    }

    public void hideAllLayouts() {
        defaultLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        noNetworkLayout.setVisibility(GONE);
    }

    public int getCurrentState(){
        return state;
    }

    @Override
    public void onClick(View v) {
        // One listener receives clicks from all three clickable views and tells them apart by v.
        if(clickListener != null) {
            clickListener.onEmptyViewClick(v);
        }
    }

    public interface OnEmptyViewClickListener{
        void onEmptyViewClick(View v);
    }

    public OnEmptyViewClickListener clickListener;

    public void setEmptyViewClickListener(OnEmptyViewClickListener clickListener){
        this.clickListener = clickListener;
    }

    public void setState(int state) {
        // Repeating the current state does nothing; for example, calling setState(3) twice does
        // not reload the loading image.
        if(this.state == state){
            return;
        }
        this.state = state;
        // Values outside 1 to 5 are stored in state but change no visibility.
        switch (state){
            case 1: // default content
                setVisibility(VISIBLE);
                hideAllLayouts();
                defaultLayout.setVisibility(VISIBLE);
                break;
            case 2: // hidden
                hideAllLayouts();
                setVisibility(GONE);
                break;
            case 3: // loading
                setVisibility(VISIBLE);
                hideAllLayouts();
                loadingLayout.setVisibility(VISIBLE);
                if(mode == 2){
                    Animation loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
                    loadingImage.setAnimation(loadingAnimation);
                }else{
                    // In the default mode, Glide loads the loading GIF from the app assets into
                    // the image.
                    com.galbevel.newconcept.GlideApp.with(this).load("file:///android_asset/loading.gif").into(loadingImage);
                }
                break;
            case 4: // error
                setVisibility(VISIBLE);
                hideAllLayouts();
                // In mode 2 the error image shrinks to 34dp and the text is hidden. Nothing here
                // restores them, so they stay that way for later error states.
                if(mode == 2){
                    errorImage.getLayoutParams().width = DensityUtils.dp2px(34);
                    errorImage.getLayoutParams().height = DensityUtils.dp2px(34);
                    errorText.setVisibility(GONE);
                }
                errorLayout.setVisibility(VISIBLE);
                break;
            case 5: // no network
                setVisibility(VISIBLE);
                hideAllLayouts();
                noNetworkLayout.setVisibility(VISIBLE);
                break;
        }
    }
}
