/*
 * Builds the launcher list from two parallel arrays, one of gallery classes and one of their title
 * strings. onCreate first runs the base setup, which sets the layout and the toolbar. It then
 * fills the ListView with the resolved titles, and a tap opens the class at the same position
 * through ActivityLauncher. The other overrides tell the base class that this screen has no
 * parent, so it shows no Up arrow, and that it keeps its toolbar.
 */
package com.garsavio.superhero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher screen: lists the galleries by their titles and opens the one chosen. */
public class Activity000 extends AndromoActivity implements AdapterView.OnItemClickListener {

    /**
     * Index i here and index i in GALLERY_TITLES must name the same gallery, because list
     * positions index both arrays and the tests read them pairwise.
     */
    static final Class<?>[] GALLERIES = {
            Gallery120604.class, Gallery120605.class, Gallery120606.class, Gallery120607.class, Gallery120608.class
    };
    static final int[] GALLERY_TITLES = {
            R.string.Gallery120604_activity_title, R.string.Gallery120605_activity_title,
            R.string.Gallery120606_activity_title, R.string.Gallery120607_activity_title,
            R.string.Gallery120608_activity_title
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the content view, so findViewById below can find the list.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);
        // Titles are resolved once in array order, so list position i shows GALLERY_TITLES[i]. For
        // example, position 2 shows the third title and a tap there opens GALLERIES[2].
        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        ListView list = findViewById(R.id.gallery_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the array index, so reordering either array changes
        // which screen a row opens.
        ActivityLauncher.start(this, new Intent(this, GALLERIES[position]));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_000_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // An empty array leaves no Up target, which agrees with isParentReachable returning false
        // below.
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
