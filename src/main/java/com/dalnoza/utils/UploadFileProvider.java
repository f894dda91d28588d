/*
 * Adds nothing to the support FileProvider; it only gives the app its own provider class.
 */
package com.dalnoza.utils;

import android.support.v4.content.FileProvider;

public class UploadFileProvider extends FileProvider {
}
