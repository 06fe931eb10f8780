package com.obdera.baseui.picture.imagewidget.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the image popup shows: the images (local paths or URLs), the one to start with and where
 * it was shown.
 */
public class ImageViewParams implements Serializable {
    public ArrayList<String> imagePaths;
    public int index;
    public boolean isLocal;
    public ImageLocation locs;
}
