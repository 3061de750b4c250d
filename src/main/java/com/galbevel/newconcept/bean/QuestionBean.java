/*
 * Holds a question's int id, its text and its list of Answer objects, all fixed after
 * construction. getAnswer returns that same list, which can still be modified.
 */
package com.galbevel.newconcept.bean;

import java.util.ArrayList;

public final class QuestionBean {
    private final int id;
    private final String question;
    private final ArrayList<Answer> answer;

    public QuestionBean(int id, String question, ArrayList<Answer> answer) {
        this.id = id;
        this.question = question;
        this.answer = answer;
    }

    public final ArrayList<Answer> getAnswer() {
        return this.answer;
    }

    public final int getId() {
        return this.id;
    }

    public final String getQuestion() {
        return this.question;
    }
}
