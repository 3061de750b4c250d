package model;

import java.util.List;

/** A fill-in-the-blank exercise as shown: the sentence's segments and the choice tags. */
public class BlankQuestionState {
    private List<BlankSegment> segments;
    private List<TagItem> tags;

    public List<BlankSegment> getSegments() {
        return segments;
    }

    public void setSegments(List<BlankSegment> segments) {
        this.segments = segments;
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }
}
