/*
 * A Glide transformation that redraws a loaded image into a new ARGB_8888 bitmap exactly the size
 * of the screen, as DensityUtils.getScreenSize reports it. On screens at least as tall as
 * DensityUtils.dp2px(720) it crops the image's sides to the screen's aspect ratio and scales the
 * result to fill the screen. On shorter screens it copies a screen-sized window from the
 * horizontal centre without scaling.
 */
package com.galbevel.newconcept.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import util.DensityUtils;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class IndexBgTransformation extends BitmapTransformation{

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // The requested outWidth and outHeight and the bitmap pool are not consulted, so the
        // output size comes only from the screen.
        return resizeBitmapByScale(bitmap);
    }

    /**
     * 按比例裁剪图片
     */
    private Bitmap resizeBitmapByScale(Bitmap bitmap) {
        Bitmap bit = null;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect oldRect = null;
        RectF newRect = null;
        int[] screenSize = DensityUtils.getScreenSize();
        int w = screenSize[0];//获取屏幕分辨率
        int h = screenSize[1];
        // Example for a 1200x800 image on a 1080x1920 screen: offset = (1200 - 800*1080/1920)/2 =
        // (1200 - 450)/2 = 375, so source columns 375 to 825 are stretched over the whole
        // 1080x1920 target.
        if (h >= DensityUtils.dp2px(720)) {
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();

            float offset = (bitmapWidth - (bitmapHeight * w) / h) / 2;

            int offsets = (int) offset;

            // A negative offset means the image is narrower than the screen's proportion, so its
            // full width is used and it is stretched instead of cropped.
            if (offsets < 0) offsets = 0;

            oldRect = new Rect();
            oldRect.left = offsets;
            oldRect.top = 0;

            oldRect.right = bitmap.getWidth() - offsets;
            oldRect.bottom = bitmap.getHeight();

            newRect = new RectF();

            newRect.left = 0;
            newRect.top = 0;
            newRect.right = w;
            newRect.bottom = h;

            bit = Bitmap.createBitmap(w, h, config);

            Canvas localCanvas = new Canvas(bit);
            localCanvas.drawBitmap(bitmap, oldRect, newRect, paint);

        } else {

            // The source window is w by h pixels starting at the centred offset and is drawn
            // one-to-one into the target. The offset is clamped to 0 when the image is narrower
            // than the screen.
            int offset = (bitmap.getWidth() - w) / 2;

            if (offset < 0) offset = 0;

            oldRect = new Rect();
            oldRect.left = offset;
            oldRect.top = 0;
            oldRect.right = offset + w;
            oldRect.bottom = h;

            newRect = new RectF();

            newRect.left = 0;
            newRect.top = 0;
            newRect.right = w;
            newRect.bottom = h;

            bit = Bitmap.createBitmap(w, h, config);

            Canvas localCanvas = new Canvas(bit);
            localCanvas.drawBitmap(bitmap, oldRect, newRect, paint);

        }
        return bit;
    }

}
