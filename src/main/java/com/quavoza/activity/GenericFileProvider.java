/*
 * Reuses the support FileProvider unchanged under this app's own class name.
 */
package com.quavoza.activity;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
