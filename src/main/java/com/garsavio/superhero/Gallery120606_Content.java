/*
 * Binds the shared photo screen to Gallery120606: its Up target, asset folder, photo file list and
 * title.
 */
package com.garsavio.superhero;

/** The photo screen of Gallery120606. */
public class Gallery120606_Content extends GalleryContent {

    public Gallery120606_Content() {
        super(Gallery120606.class, "Gallery120606/gallery_725691_633959_120606/", R.array.Gallery120606_photo_files,
                R.string.Gallery120606_activity_title);
    }
}
