package com.google.zxing.client.android.camera.open;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OpenCameraTest {

    @Test
    public void toStringNamesIdFacingAndOrientation() {
        assertEquals("Camera #1 : FRONT,270", new OpenCamera(1, null, CameraFacing.FRONT, 270).toString());
    }
}
