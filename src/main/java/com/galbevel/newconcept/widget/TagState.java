package com.galbevel.newconcept.widget;

/** A choice tag of a blank or order exercise: placed in the answer (selected) or still free. */
public enum TagState {
    selected, unselect
}
