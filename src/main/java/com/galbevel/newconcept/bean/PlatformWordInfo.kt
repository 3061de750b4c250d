/*
 * Carries a single nullable page URL string and nothing else.
 */
package com.galbevel.newconcept.bean

data class PlatformWordInfo(var page_url: String?)
