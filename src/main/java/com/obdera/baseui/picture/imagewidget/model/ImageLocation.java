package com.obdera.baseui.picture.imagewidget.model;

import java.io.Serializable;

/**
 * Where the view that shows an image sits on the screen, in pixels.
 */
public class ImageLocation implements Serializable {
    public int locX;
    public int locY;
    public int width;
    public int height;
}
