/*
 * Checks that the region picker dialog reports a tapped row through its click listener and can be
 * closed from inside that listener. The listener reads the row position from the clicked view's
 * tag and stores it in a field, which the test then reads back.
 */
package com.alrozo.itubemusic.managebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrozo.itubemusic.dataapp.datamodel.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /**
     * Only the listener sets this. If no click reaches it, it stays null and the equality check
     * fails.
     */
    private Integer tappedPosition;

    @Test
    public void regionDialogHandsTheTappedRowsPositionToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Region> regions = new ArrayList<Region>();
        regions.add(new Region("us", "United States", "en", "us", false));
        regions.add(new Region("gb", "United Kingdom", "en", "gb", true));
        regions.add(new Region("vn", "Vietnam", "vi", "vn", false));

        DialogManager.showRegionDialog(activity, "Country", regions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tappedPosition = (Integer) v.getTag();
                DialogManager.closeRegionDialog();
            }
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView listView = dialog.getListView();
        // A ListView creates its child rows only during a measure and layout pass. Without these
        // calls, getChildAt(2) would return null.
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);

        listView.getChildAt(2).performClick();
        assertEquals(Integer.valueOf(2), tappedPosition);
        assertFalse(dialog.isShowing());
    }
}
