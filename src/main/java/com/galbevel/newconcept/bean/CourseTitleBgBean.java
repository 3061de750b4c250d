/*
 * Holds a start colour and an end colour as strings in public mutable fields.
 */
package com.galbevel.newconcept.bean;

import java.io.Serializable;

public class CourseTitleBgBean implements Serializable {
    public String startColor;
    public String endColor;
}
