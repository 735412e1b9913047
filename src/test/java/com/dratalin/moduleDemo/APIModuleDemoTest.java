/*
 * Robolectric tests that drive the module's choice and Takingone calls end to end against a local
 * upload server. Each call collects the module's JSON answers in a list. pick runs the picker the
 * module started and feeds its result back to the entrance activity. takePhoto answers the camera
 * intent with a turned JPEG written at the path the module inserted into MediaStore. The tests
 * check that the uploaded bytes equal the compressed local files, that picks keep their tap order,
 * that camera photos are turned upright, and that a failed upload shows an error panel that later
 * goes away.
 */
package com.dratalin.moduleDemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dratalin.Gallery;
import com.dratalin.ImageChoiceActivity;
import com.dratalin.R;
import com.dratalin.utils.PermissionUtils;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class APIModuleDemoTest {
    /**
     * Class name passed to exec to reach the module under test.
     */
    private static final String MODULE = "com.dratalin.moduleDemo.APIModuleDemo";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String uploadflowUrl;
    private EntranceActivity activity;
    private final List<JSONObject> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the received files land in the server folder,
        // which a test counts.
        server = UploadServer.start(0, folder.newFolder("server"));
        uploadflowUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
        // Storage is granted up front so the picker opens without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.storage);
        activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void call(String method, String params) throws Exception {
        // answers::add collects each JSON the module sends back, in order.
        activity.exec(MODULE, method, new UZModuleContext(new JSONObject(params), answers::add));
    }

    /** Runs the picker that the module started, taps the given cells, confirms twice, hands the result back. */
    private Intent pick(int... cells) throws Exception {
        // getNextStartedActivity takes the intent off the list, unlike the peek in the first test.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ImageChoiceActivity picker = Robolectric.buildActivity(ImageChoiceActivity.class, started).setup().get();
        GridView grid = picker.findViewById(R.id.gv_main);
        for (int cell : cells) {
            grid.performItemClick(null, cell, cell);
        }
        // The second tap on confirm comes while the first one's uploads run.
        View confirm = picker.findViewById(R.id.confirm);
        for (int tap = 0; tap < 2; tap++) {
            // Each tap is a down and up pair at (1, 1), so it goes through the view's normal touch
            // handling.
            confirm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            confirm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            // A click from ACTION_UP is posted, so idling runs it before the next tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits, idling the main looper, until the picker finishes on its own.
        Gallery.waitFor(picker::isFinishing);
        // Hands the picker's result to the entrance activity as the system would, which lets the
        // module answer.
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return started;
    }

    /** Each URL serves the bytes of the compressed local file at the same index. */
    private static void assertUploaded(JSONArray urls, JSONArray paths) throws Exception {
        // Same count, then pairwise bytes: the URL at index i must serve the file at index i of
        // paths.
        assertEquals(paths.length(), urls.length());
        for (int i = 0; i < urls.length(); i++) {
            File local = new File(paths.getString(i));
            // The local files are new IMAGE_ files, not the gallery originals.
            assertTrue(local.getName().startsWith("IMAGE_"));
            // Opening the URL reads from the local server, so this proves the upload stored
            // exactly the compressed bytes.
            assertArrayEquals(Files.readAllBytes(local.toPath()), new URL(urls.getString(i)).openStream().readAllBytes());
        }
    }

    @Test
    public void choiceUploadsEveryPickAndAnswersTheUrlsAndLocalPaths() throws Exception {
        // a.jpg is landscape and b.jpg portrait, so a height tells the two apart.
        Gallery.install(Gallery.jpeg(folder.newFile("a.jpg"), 40, 30), Gallery.jpeg(folder.newFile("b.jpg"), 30, 40));
        call("choice", "{\"uploadflowUrl\":\"" + uploadflowUrl + "\",\"maxstr\":9,\"color\":\"#00ff00\"}");
        // peek leaves the intent on the list for pick to take.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        assertEquals(ImageChoiceActivity.class.getName(), started.getComponent().getClassName());
        // maxstr from the call reaches the picker as an int extra.
        assertEquals(9, started.getIntExtra("maxstr", 0));

        // Taps b.jpg (cell 1) before a.jpg (cell 0).
        pick(1, 0);

        // Two picks give one answer holding both lists, not one answer per image.
        assertEquals(1, answers.size());
        JSONArray urls = answers.get(0).getJSONArray("allimgjs");
        JSONArray paths = answers.get(0).getJSONArray("alllocalpath");
        assertEquals(2, urls.length());
        assertUploaded(urls, paths);
        // b.jpg (30x40) was picked first.
        assertEquals(40, BitmapFactory.decodeFile(paths.getString(0)).getHeight());
        // One server file per pick, so the second confirm tap caused no extra upload.
        assertEquals(2, new File(folder.getRoot(), "server").list().length);
    }

    @Test
    public void takingoneFromTheGalleryAnswersOneUrlAndPath() throws Exception {
        Gallery.install(Gallery.jpeg(folder.newFile("a.jpg"), 40, 30));
        // Takingone first shows a two-item dialog; item 0 leads to the picker and item 1 to the
        // camera.
        call("Takingone", "{\"uploadflowUrl\":\"" + uploadflowUrl + "\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"从相册选择", "拍照"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(0);

        Intent started = pick(0);

        // The picker opened from Takingone allows a single pick.
        assertEquals(1, started.getIntExtra("maxstr", 0));
        assertEquals(1, answers.size());
        assertUploaded(answers.get(0).getJSONArray("oneimgjs"), answers.get(0).getJSONArray("onelocalpath"));
    }

    /**
     * Chooses the camera item, answers the capture intent with a photo, and returns the root of
     * the content view, whose child count shows whether the upload panel is still there.
     */
    private ViewGroup takePhoto(Gallery gallery) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        assertTrue(started.hasExtra(MediaStore.EXTRA_OUTPUT));
        // The camera writes a 40x20 photo that is to be turned a quarter to the right.
        ExifInterface exif = new ExifInterface(Gallery.jpeg(new File(gallery.inserted), 40, 20).getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // With EXTRA_OUTPUT given, the camera answers RESULT_OK with no data intent.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void takingoneWithTheCameraTurnsCompressesAndUploadsThePhoto() throws Exception {
        // The camera permission on top of storage lets the capture intent start directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.camera);
        // No gallery files; only the insert is used.
        Gallery gallery = Gallery.install();
        call("Takingone", "{\"uploadflowUrl\":\"" + uploadflowUrl + "\"}");
        ViewGroup window = takePhoto(gallery);
        // While the upload runs, the added panel shows progress and hides the error view.
        assertEquals(View.VISIBLE, window.getChildAt(1).findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, window.getChildAt(1).findViewById(R.id.error).getVisibility());

        // The answer arrives from background work, so the looper is driven until it comes.
        Gallery.waitFor(() -> !answers.isEmpty());

        JSONArray paths = answers.get(0).getJSONArray("onelocalpath");
        assertUploaded(answers.get(0).getJSONArray("oneimgjs"), paths);
        Bitmap photo = BitmapFactory.decodeFile(paths.getString(0));
        // 20x40 from a 40x20 capture shows the 90-degree EXIF turn was applied before saving.
        assertEquals(20, photo.getWidth());
        assertEquals(40, photo.getHeight());
        // On success the panel is removed, leaving only the page's own view.
        assertEquals(1, window.getChildCount());
    }

    @Test
    public void theCameraNeedsItsPermissionAndAFailedUploadShowsTheErrorPanel() throws Exception {
        Gallery gallery = Gallery.install();
        // The /nowhere path makes the server reject the upload.
        call("Takingone", "{\"uploadflowUrl\":\"" + uploadflowUrl.replace("/upload", "/nowhere") + "\"}");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Without the camera grant, tapping the camera item starts only the permission request, as
        // the null after it shows.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(PermissionUtils.camera, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.camera);
        ViewGroup window = takePhoto(gallery);
        // The failure swaps the progress indicator for the error view.
        Gallery.waitFor(() -> window.getChildAt(1).findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, window.getChildAt(1).findViewById(R.id.progress).getVisibility());
        assertEquals(2, window.getChildCount());
        // After 1.5 s of main-looper time the error panel is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, window.getChildCount());

        // So does a request that fails with no answer at all.
        call("Takingone", "{}");
        takePhoto(gallery);
        Gallery.waitFor(() -> window.getChildCount() == 2 && window.getChildAt(1).findViewById(R.id.error).getVisibility() == View.VISIBLE);
        // Neither failure sends any answer to the caller.
        assertTrue(answers.isEmpty());
    }
}
