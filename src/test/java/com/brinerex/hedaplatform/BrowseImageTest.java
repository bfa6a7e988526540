/*
 * Robolectric tests of BrowseImageActivity. browse builds an intent with an images list of backend
 * URLs and a start position. delete taps the toolbar's first menu item, checks that it reads 删除
 * and that the dialog asks to delete this photo, then confirms. The toolbar title reads
 * current／total with a full-width slash. Going back, or deleting the last image, hands the
 * remaining list back with RESULT_OK.
 */
package com.brinerex.hedaplatform;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brinerex.hedaplatform.activity.BrowseImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing images: the start page, deleting with confirmation, and the list handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseImageTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private BrowseImageActivity browse(int position, String... images) throws Exception {
        // Every image is a full URL under the backend's /images/ path.
        String base = Host.backend.url() + "/images/";
        ArrayList<String> paths = new ArrayList<>();
        for (String image : images) paths.add(base + image);
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), BrowseImageActivity.class)
                .putStringArrayListExtra("images", paths).putExtra("position", position));
    }

    private String title(Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    private void delete(BrowseImageActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().getItem(0);
        assertEquals("删除", item.getTitle().toString());
        // Fires the item through the menu the way a tap on it would, which raises the confirmation
        // dialog checked next.
        toolbar.getMenu().performIdentifierAction(item.getItemId(), 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这张照片吗？", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.idle();
    }

    @Test
    public void deletesTheShownImageAndHandsBackTheRest() throws Exception {
        // Position 5 is past the three images, yet the title reads 3／3, so an out-of-range start
        // lands on the last image. Deleting it leaves a and b, shown as 2／2.
        BrowseImageActivity activity = browse(5, "a.png", "b.png", "c.png");
        assertEquals("3／3", title(activity));
        delete(activity);
        assertEquals("2／2", title(activity));

        // Back returns RESULT_OK with the images still left, in their original order.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> left = shadowOf(activity).getResultIntent().getStringArrayListExtra("images");
        assertEquals(Arrays.asList(Host.backend.url() + "/images/a.png", Host.backend.url() + "/images/b.png"), left);
    }

    @Test
    public void firstPageShowsItsTitleAndTheLastDeleteCloses() throws Exception {
        // Position 0 with one image covers the first page's title. Deleting the only image
        // finishes the activity with an empty list.
        BrowseImageActivity activity = browse(0, "a.png");
        assertEquals("1／1", title(activity));
        delete(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringArrayListExtra("images").isEmpty());
    }
}
