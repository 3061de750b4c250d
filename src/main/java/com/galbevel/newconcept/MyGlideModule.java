package com.galbevel.newconcept;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds no options of its own, so Glide keeps its default configuration.
 */
public final class MyGlideModule extends AppGlideModule {
}
