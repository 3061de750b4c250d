package model;

import com.galbevel.newconcept.widget.TagState;

/**
 * A choice word of a blank or order exercise. It equals only itself: its view is found with
 * findViewWithTag, and a sentence may offer the same word twice.
 */
public class TagItem {
    private String text;
    private TagState state;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TagState getState() {
        return state;
    }

    public void setState(TagState state) {
        this.state = state;
    }
}
