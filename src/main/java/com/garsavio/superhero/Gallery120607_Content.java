/*
 * Binds the shared photo screen to Gallery120607: its Up target, asset folder, photo file list and
 * title.
 */
package com.garsavio.superhero;

/** The photo screen of Gallery120607. */
public class Gallery120607_Content extends GalleryContent {

    public Gallery120607_Content() {
        super(Gallery120607.class, "Gallery120607/gallery_725691_633959_120607/", R.array.Gallery120607_photo_files,
                R.string.Gallery120607_activity_title);
    }
}
