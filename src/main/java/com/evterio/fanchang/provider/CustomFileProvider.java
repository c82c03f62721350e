/*
 * Subclasses the support-library FileProvider without overriding or adding anything.
 */
package com.evterio.fanchang.provider;

import android.support.v4.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
