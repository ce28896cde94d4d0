/*
 * Binds the shared photo screen to Gallery120604: its Up target, asset folder, photo file list and
 * title.
 */
package com.garsavio.superhero;

/** The photo screen of Gallery120604. */
public class Gallery120604_Content extends GalleryContent {

    public Gallery120604_Content() {
        super(Gallery120604.class, "Gallery120604/gallery_725691_633959_120604/", R.array.Gallery120604_photo_files,
                R.string.Gallery120604_activity_title);
    }
}
