/*
 * Binds the shared photo screen to Gallery120608: its Up target, asset folder, photo file list and
 * title.
 */
package com.garsavio.superhero;

/** The photo screen of Gallery120608. */
public class Gallery120608_Content extends GalleryContent {

    public Gallery120608_Content() {
        super(Gallery120608.class, "Gallery120608/gallery_725691_633959_120608/", R.array.Gallery120608_photo_files,
                R.string.Gallery120608_activity_title);
    }
}
