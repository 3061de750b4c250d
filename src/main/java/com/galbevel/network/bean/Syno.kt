/*
 * Wraps one nullable, mutable list of SynoItem entries.
 */
package com.galbevel.network.bean

import java.util.ArrayList

data class Syno(var synos:ArrayList<SynoItem>?)
