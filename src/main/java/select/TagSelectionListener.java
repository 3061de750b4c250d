package select;

import android.graphics.RectF;

import model.TagItem;

/**
 * Told when a blank of the sentence gives its tag back: rect is the blank's place in the
 * container and typeIndex its segment's index; isSelected asks for the tag to be moved back to
 * the choices, false only frees it.
 */
public interface TagSelectionListener {
    void onTagSelectionChanged(TagContainer container, TagItem tag, RectF rect, int typeIndex, boolean isSelected);
}
