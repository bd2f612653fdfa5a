package com.elsalix.videoeditor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Contains static utility methods to aid working with views.
 */
public class ImageViewUtil {

    /**
     *
     * @param imageWidth        The intrinsic width of this graphical image (ex bitmap.getWidth() )
     * @param imageHeight       The intrinsic height of this graphical image (ex bitmap.getHeight() )
     * @param contentWidthPx    The width of the content this graphical image sits in (ex ImageView.getWidth() )
     * @param contentHeightPx   The height of the content this graphical image sits in (ex ImageView.getHeight() )
     * @return Returns the rect that bounds this graphical image inside the specified content. This assumes
     * the graphic center inside the specified content.
     */
    public static Rect getBitmapRectCenterInside(int imageWidth, int imageHeight, int contentWidthPx, int contentHeightPx) {
        return getBitmapRectCenterInsideHelper(imageWidth, imageHeight, contentWidthPx, contentHeightPx);
    }

    public static Rect getBitmapRectCenterInside(Bitmap bm, View imageView) {
        return getBitmapRectCenterInsideHelper(bm.getWidth(), bm.getHeight(), imageView.getWidth(), imageView.getHeight());
    }

    /**
     * Each axis is scaled only where the image exceeds the view. Infinity marks "fits", and the
     * smaller scale wins. For example, 2000x1000 in a 1000x1000 view gives sX=0.5 and sY=infinity,
     * so it renders 1000x500 and returns Rect(0,250,1000,750).
     */
    private static Rect getBitmapRectCenterInsideHelper(int bW, int bH, int vW, int vH) {
        // A scale is only set in a direction where the image is larger than the view.
        double sX;
        if (vW < bW) {
            sX = (double) vW / bW;
        } else {
            sX = Double.POSITIVE_INFINITY;
        }
        double sY;
        if (vH < bH) {
            sY = (double) vH / bH;
        } else {
            sY = Double.POSITIVE_INFINITY;
        }

        double renderW, renderH;
        if (sX == Double.POSITIVE_INFINITY && sY == Double.POSITIVE_INFINITY) {
            // Image fits inside the view: keep its own size.
            renderH = bH;
            renderW = bW;
        } else if (sX <= sY) {
            renderW = vW;
            renderH = bH * renderW / bW;
        } else {
            renderH = vH;
            renderW = bW * renderH / bH;
        }

        int dx = 0;
        int dy;
        // The exact double comparison holds because renderW or renderH was assigned vW or vH
        // directly above.
        if (renderW == vW) {
            dy = (int) Math.round((vH - renderH) / 2.0d);
        } else if (renderH == vH) {
            dx = (int) Math.round((vW - renderW) / 2.0d);
            dy = 0;
        } else {
            // Reached only when the image fits unscaled. For example, 200x100 in 1000x1000 gives
            // dx=400 and dy=450.
            dx = (int) Math.round((vW - renderW) / 2.0d);
            dy = (int) Math.round((vH - renderH) / 2.0d);
        }

        // Ceil makes the rect cover a fractional last pixel.
        return new Rect(dx, dy, (int) Math.ceil(renderW) + dx, (int) Math.ceil(renderH) + dy);
    }
}
