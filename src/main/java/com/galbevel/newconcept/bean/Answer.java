/*
 * Pairs a fixed type string with an AnswerItem payload. Only the payload can be replaced after
 * construction, through setContent.
 */
package com.galbevel.newconcept.bean;

public final class Answer{
    private final String type;
    private AnswerItem content;

    public Answer(String type, AnswerItem content) {
        this.type = type;
        this.content = content;
    }

    public final AnswerItem getContent() {
        return content;
    }

    public final String getType() {
        return type;
    }

    public final void setContent(AnswerItem answerItem) {
        this.content = answerItem;
    }
}
