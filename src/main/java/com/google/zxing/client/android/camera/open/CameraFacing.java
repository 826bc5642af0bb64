/*
 * An enum of just two constants, with no fields or methods.
 */
package com.google.zxing.client.android.camera.open;

/**
 * Which way an opened camera faces.
 */
public enum CameraFacing {

  BACK,
  FRONT

}
