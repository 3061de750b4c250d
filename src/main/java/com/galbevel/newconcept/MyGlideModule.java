/*
 * Declares the application's Glide module, keeping Glide's default configuration.
 */
package com.galbevel.newconcept;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyGlideModule extends AppGlideModule {
}
