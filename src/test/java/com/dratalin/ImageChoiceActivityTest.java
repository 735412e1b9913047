/*
 * Robolectric tests for the image picker, opened the way the module's choice call opens it, with a
 * limit of one and two 4x4 images in the gallery. One test walks the pick counter, the limit
 * toast, the confirm colour, the empty confirm and back. The other checks that a denied or empty
 * permission answer closes the picker.
 */
package com.dratalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalin.utils.PermissionUtils;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageChoiceActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Each test sees two images, a.jpg at grid position 0 and b.jpg at 1, since the provider
        // keeps argument order.
        Gallery.install(Gallery.jpeg(folder.newFile("a.jpg"), 4, 4), Gallery.jpeg(folder.newFile("b.jpg"), 4, 4));
    }

    /** The picker as choice({maxstr: 1}) opens it, with a colour Color.parseColor can't read. */
    private ImageChoiceActivity open() throws Exception {
        // The module starts the picker through startActivity, so the picker is built from the
        // intent the entrance activity recorded.
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        activity.exec("com.dratalin.moduleDemo.APIModuleDemo", "choice",
                new UZModuleContext(new JSONObject("{\"maxstr\":1,\"color\":\"#f00\"}"), null));
        return Robolectric.buildActivity(ImageChoiceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tapsStopAtMaxstrConfirmNeedsAPickAndBackClosesWithoutResult() throws Exception {
        // Without this grant the picker asks for storage on start, as the second test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storage);
        ImageChoiceActivity picker = open();
        GridView grid = picker.findViewById(R.id.gv_main);
        TextView confirm = picker.findViewById(R.id.confirm);
        // The confirm label shows picks made over the maxstr limit.
        assertEquals("0/1 完成", confirm.getText().toString());

        grid.performItemClick(null, 0, 0);
        assertEquals("1/1 完成", confirm.getText().toString());
        // An unreadable colour counts as none.
        assertEquals(Color.RED, confirm.getCurrentTextColor());
        ImageView check = grid.getAdapter().getView(0, null, grid).findViewById(R.id.cb_imageview);
        // A fresh view from the adapter shows the checked drawable for the picked cell.
        assertEquals(R.drawable.btn_check_dark, shadowOf(check.getDrawable()).getCreatedFromResId());

        // Past the limit a tap only tells; a tap on the pick takes it back.
        grid.performItemClick(null, 1, 1);
        // With the limit reached, tapping another cell only shows the toast; the count stays at
        // one.
        assertEquals("图片选择完成", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1 完成", confirm.getText().toString());
        grid.performItemClick(null, 0, 0);
        assertEquals("0/1 完成", confirm.getText().toString());
        // With no pick left, the confirm text goes back to gray.
        assertEquals(Color.GRAY, confirm.getCurrentTextColor());

        confirm.performClick();
        // Confirming with nothing picked shows a toast and leaves the picker open.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        picker.findViewById(R.id.back).performClick();
        assertTrue(picker.isFinishing());
        // Back finishes without setting a result, so the caller sees RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void aDeniedOrInterruptedStoragePermissionClosesThePicker() throws Exception {
        ImageChoiceActivity picker = open();
        // With no grant, the picker asks for exactly the storage list when it starts.
        assertArrayEquals(PermissionUtils.storage, shadowOf(picker).getLastRequestedPermission().requestedPermissions);
        int[] denied = new int[PermissionUtils.storage.length];
        // Only the first entry is denied; one denial is enough to close the picker.
        denied[0] = PackageManager.PERMISSION_DENIED;
        picker.onRequestPermissionsResult(100, PermissionUtils.storage, denied);
        assertTrue(picker.isFinishing());

        picker = open();
        // Empty arrays are what Android delivers when a permission request is interrupted, and the
        // picker closes on those too.
        picker.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertTrue(picker.isFinishing());
    }
}
