/*
 * Wraps a nullable list of phrase items, each a phrase with its translation.
 */
package com.galbevel.newconcept.bean

import java.util.ArrayList

data class Phrs(var phrs: ArrayList<PhrsItem>?)
