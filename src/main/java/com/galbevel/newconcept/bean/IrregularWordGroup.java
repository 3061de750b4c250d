/*
 * Groups irregular verbs under a title and a description, with an expand flag. Title, description
 * and list must be non-null at construction, and the flag is the only field that can change
 * afterwards.
 */
package com.galbevel.newconcept.bean;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class IrregularWordGroup {
    private final String form_title;
    private final String form_desc;
    private final ArrayList<IrregularWordBean> list;
    /**
     * Starts false and changes only through setExpand.
     */
    private boolean expand;

    public IrregularWordGroup(String form_title, String form_desc, ArrayList<IrregularWordBean> list) {
        Intrinsics.checkNotNullParameter(form_title, "form_title");
        Intrinsics.checkNotNullParameter(form_desc, "form_desc");
        Intrinsics.checkNotNullParameter(list, "list");
        this.form_title = form_title;
        this.form_desc = form_desc;
        this.list = list;
    }

    public final boolean getExpand() {
        return this.expand;
    }

    public final String getForm_desc() {
        return this.form_desc;
    }

    public final String getForm_title() {
        return this.form_title;
    }

    /**
     * Returns the list passed to the constructor, not a copy, so adding to or removing from it
     * changes this group.
     */
    public final ArrayList<IrregularWordBean> getList() {
        return this.list;
    }

    public final void setExpand(boolean expand) {
        this.expand = expand;
    }
}
