/*
 * A view group that shows a row of fill-in tags, each backed by a TagItem. The constructors insert
 * a zero-width placeholder child before any item. addTag, setTags and replaceTags all go through
 * addTagView, which keeps tagList and the child views in step. Each item is stored as its view's
 * tag, so clicks and lookups map a view back to its item.
 */
package com.galbevel.newconcept.widget.blank;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.galbevel.newconcept.R;
import com.galbevel.newconcept.widget.TagState;

import model.TagItem;

import java.util.ArrayList;
import java.util.List;

//标签控件
public class TagLayout extends FlowLayout {

    /**
     * Items in the order they were added. Removal and replacement both edit this list together
     * with the child views.
     */
    private final List<TagItem> tagList = new ArrayList<>();

    private TagClickListener tagClickListener;

    public TagLayout(Context context) {
        super(context);
        addEmptyTag();
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmptyTag();
    }

    //空白tag
    private void addEmptyTag() {
        // The placeholder gets the string "empty" as its tag rather than a TagItem, so item
        // lookups never match it.
        TagView empty = new TagView(getContext());
        empty.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        empty.setText("");
        empty.setTag("empty");
        // Zero width keeps the placeholder from taking up horizontal space.
        MarginLayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        empty.setLayoutParams(params);
        addView(empty,params);
    }

    public List<TagItem> getTags() {
        // Returns the backing list itself, not a copy.
        return tagList;
    }

    private void createTagView(final TagItem blankBean, boolean animate) {
        TagView view = new TagView(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        view.setText(blankBean.getText());
        // Storing the item as the tag lets the click handler and getTagView go from a view back to
        // its item.
        view.setTag(blankBean);
        // A selected item gets the stroke background and transparent text, which hides its words;
        // any other state shows the text in red.
        if (blankBean.getState() == TagState.selected){
            view.setBackgroundResource(R.drawable.blank_stroke);
            view.setTextColor(Color.TRANSPARENT);
        }else {
            view.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.blank));
            view.setTextColor(getResources().getColor(R.color.question_red));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof TagView)) {
                    return;
                }
                // Reads back the item stored at creation.
                TagItem bean = (TagItem) v.getTag();
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(TagLayout.this, (TagView) v, bean);
                }
            }
        });
        view.setOnLongClickListener(new OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {

                return false;
            }
        });
        MarginLayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        view.setLayoutParams(params);
        addView(view, params);

    }

    public void addTag(TagItem tag) {
        addTagView(tag,false);
    }

    public void addTagView(final TagItem tag, boolean animate) {
        tagList.add(tag);
        createTagView(tag,animate);
    }

    public View getTagView(TagItem bean) {
        // findViewWithTag compares tags with equals, so when two items are equal the first
        // matching view is returned.
        return findViewWithTag(bean);
    }

    public void setOnTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setTags(List<? extends TagItem> tags) {
        replaceTags(tags,false);
    }

    public void removeTag(TagItem bean) {
        tagList.remove(bean);
        final View view = getTagView(bean);
        removeView(view);
    }

    public void replaceTags(List<? extends TagItem> tags,boolean animate) {
        // removeAllViews drops every child, including the placeholder from the constructor, so
        // afterwards only the given items' views remain.
        removeAllViews();
        tagList.clear();
        for (int i = 0; i < tags.size(); i++) {
            TagItem bean = tags.get(i);
            addTagView(bean,animate);
        }
    }

    public interface TagClickListener {
        void onTagClick(TagLayout layout, TagView tagView, TagItem tagItem);
    }

}
