/*
 * Pairs an opened camera with the ID, facing and orientation it was opened with, in final fields
 * that the getters return unchanged. Only code in the same package can construct one.
 */
package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

/**
 * Holds an opened camera together with its ID, facing and orientation.
 */
public final class OpenCamera {

  private final int cameraId;
  private final Camera camera;
  private final CameraFacing facing;
  private final int orientation;

  OpenCamera(int cameraId, Camera camera, CameraFacing facing, int orientation) {
    this.cameraId = cameraId;
    this.camera = camera;
    this.facing = facing;
    this.orientation = orientation;
  }

  public Camera getCamera() {
    return camera;
  }

  public CameraFacing getFacing() {
    return facing;
  }

  public int getOrientation() {
    return orientation;
  }

  @Override
  public String toString() {
    // Produces text such as "Camera #0 : BACK,90".
    return "Camera #" + cameraId + " : " + facing + ',' + orientation;
  }

}
