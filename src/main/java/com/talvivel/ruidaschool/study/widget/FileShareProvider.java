/*
 * A FileProvider subclass that adds no behavior of its own.
 */
package com.talvivel.ruidaschool.study.widget;

import androidx.core.content.FileProvider;

public class FileShareProvider extends FileProvider {
}
