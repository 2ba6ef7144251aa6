/*
 * Declares one public static final int constant, app_name, and nothing else.
 */
package com.valtano.source;

public final class R$string {
  public static final int app_name = 0x7f10001c;
}
