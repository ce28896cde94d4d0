/*
 * Decodes one photo from a gallery's asset folder into a single image view. Each subclass passes
 * in four fixed values. onCreate lets AndromoActivity set the layout and toolbar, then sets the
 * title and reads the position extra. It appends the photo-list entry at that position to the
 * folder and decodes that asset. The gallery class becomes the only parent name, so Up and its
 * arrow both depend on that class loading.
 */
package com.garsavio.superhero;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The photo screen of a gallery: shows the full-size photo at the position the gallery hands on as
 * "index_position", under the gallery's title, with Up back to the gallery. Each gallery's
 * GalleryN_Content gives only its own gallery, asset folder, photo list and title.
 */
public abstract class GalleryContent extends AndromoActivity {

    /**
     * One ParentChecker for all photo screens; it holds no state.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    private final Class<?> gallery;
    private final String assetFolder;
    private final int photoFilesId;
    private final int titleId;

    protected GalleryContent(Class<?> gallery, String assetFolder, int photoFilesId, int titleId) {
        this.gallery = gallery;
        this.assetFolder = assetFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);
        // A missing extra falls back to 0, which is the first entry of the photo list.
        int position = getIntent().getIntExtra("index_position", 0);
        // The folder ends in a slash, so the entry is appended as a file name inside it.
        String path = assetFolder + getResources().getStringArray(photoFilesId)[position];
        // The stream is closed by try-with-resources. If opening fails, the stack trace is printed
        // and the image view keeps whatever the layout gave it.
        try (InputStream in = getAssets().open(path)) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Up leads to the gallery that opened this screen, since ParentChecker loads this name
        // with Class.forName.
        return new String[] { gallery.getName() };
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // This is true whenever the gallery class loads; the theme argument is not read by
        // isReachable.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
