/*
 * Loads the native library "ssl-context" when the class is initialized and exposes two native
 * methods that map byte arrays to byte arrays.
 */
package com.zalroto.app.android.security.sslcontext;

public class SslContext {
  static {
    System.loadLibrary("ssl-context");
  }

  public static native byte[] encodeAppData(byte[] data);
  public static native byte[] decodeAppData(byte[] data);
}
