/*
 * Links a stem string to a nullable list of related items, each grouping words by part.
 */
package com.galbevel.newconcept.bean

import java.util.ArrayList

data class RelWord(var stem: String?, var rels: ArrayList<RelItem>?)
