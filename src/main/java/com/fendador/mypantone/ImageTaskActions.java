package com.fendador.mypantone;

/**
 * The steps ImageLoadTask publishes to the UI thread while it loads an image.
 */
final class ImageTaskActions {
    enum ImageTaskAction {
        SHOW_PROGRESS_WHEEL, SET_IMAGE, HIDE_PROGRESS_WHEEL
    }
}
