/*
 * Binds the shared photo screen to Gallery120605: its Up target, asset folder, photo file list and
 * title.
 */
package com.garsavio.superhero;

/** The photo screen of Gallery120605. */
public class Gallery120605_Content extends GalleryContent {

    public Gallery120605_Content() {
        super(Gallery120605.class, "Gallery120605/gallery_725691_633959_120605/", R.array.Gallery120605_photo_files,
                R.string.Gallery120605_activity_title);
    }
}
