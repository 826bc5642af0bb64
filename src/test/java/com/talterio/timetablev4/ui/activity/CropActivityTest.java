/*
 * Drives the crop screen in Robolectric with native graphics, so drawing and bitmap decoding
 * produce real pixels. Each test writes or points at an image file, starts the activity with its
 * Uri under the imageUrl extra, then waits on the screen's asynchronous work: loading shows in the
 * crop view's pixels, saving in the activity finishing with a result and a PNG in its files
 * directory.
 */
package com.talterio.timetablev4.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import io.github.subhamtyagi.timetable.R;

import static com.talterio.timetablev4.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    private static CropActivity open(Uri image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("imageUrl", image);
        // setup() carries the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    /**
     * A 200 x 100 image, red on the left half and blue on the right.
     */
    private static Uri redBlueImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to x 0 to 100 limits the red fill to the left half over the blue background.
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Renders the view into a bitmap and samples the pixel a quarter of the way across and halfway
     * down, which lies over the image's red half once it is drawn unrotated.
     */
    private static int centre(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(view.getWidth() / 4, view.getHeight() / 2);
    }

    @Test
    public void theRotatedFrameIsSavedAtTheScreensSize() throws Exception {
        CropActivity activity = open(redBlueImage());
        View cropView = activity.findViewById(R.id.cropImageView);
        // Loading is asynchronous; red at that point means the image has been drawn.
        waitUntil(() -> centre(cropView) == Color.RED);

        activity.findViewById(R.id.imgBtn_rotate_right).performClick();
        activity.findViewById(R.id.imgBtn_done).performClick();
        // The progress bar is already visible right after done is clicked, while saving is still
        // under way.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(new File(activity.getFilesDir(), "cropped_image.png")));
        // A right rotation turns the left half to the top, so x 160 reads red near the top at y 10
        // and blue near the bottom at y 460.
        assertEquals(320, saved.getWidth());
        assertEquals(470, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(160, 10));
        assertEquals(Color.BLUE, saved.getPixel(160, 460));
    }

    @Test
    public void closeFinishesTheScreen() throws Exception {
        CropActivity activity = open(redBlueImage());
        activity.findViewById(R.id.imgBtn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnreadableImageIsToldAndClosesTheScreen() throws Exception {
        CropActivity activity = open(Uri.fromFile(new File("/no/such/image.png")));
        waitUntil(activity::isFinishing);
        assertEquals("Failed to load the image", ShadowToast.getTextOfLatestToast());
    }
}
