/*
 * Cuts bitmaps into a grid or into a head, body and foot, rescales them, and joins two pieces into
 * one image. split cuts any grid, splitDiaryBg puts a thin fixed strip between two equal halves,
 * and split2Pic puts a variable body between 550-pixel bands. getSuitablePic uses split2Pic and
 * then newBitmap to drop the body of tall images. newBitmap calls getNewSizeBitmap when the two
 * pieces differ in width. Everything is static, and the only shared state is constants.
 */
package com.evrovex.diary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import com.evrovex.diary.application.DiaryApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片切割
 */
public class ImageSplitter {
    /**
     * Number of rows: the fixed splits divide the height by this, so 3 gives head, body and foot.
     */
    private static final int DEFAULT_X_PIECE = 3;
    /**
     * Number of columns; with 1, each piece spans the full width.
     */
    private static final int DEFAULT_Y_PIECE = 1;

    /**
     * Height in pixels of the middle strip that splitDiaryBg cuts.
     */
    private static final int BODY_IMG_PX = 10;

    /**
     * yPiece counts columns and xPiece counts rows, and pieces are numbered column by column. For
     * a 300x600 bitmap with xPiece 3 and yPiece 2, each piece is 150x200, and column 1, row 2
     * starts at (150, 400) with index 5. Integer division drops leftover right or bottom pixels.
     */
    public static List<ImagePiece> split(Bitmap bitmap, int xPiece, int yPiece) {
        List<ImagePiece> pieces = new ArrayList<>(xPiece * yPiece);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int pieceWidth = width / yPiece;
        int pieceHeight = height / xPiece;
        for (int i = 0; i < yPiece; i++) {
            for (int j = 0; j < xPiece; j++) {
                ImagePiece imagePiece = new ImagePiece();
                imagePiece.index = j + i * xPiece;

                Bitmap bm = Bitmap.createBitmap(bitmap, i * pieceWidth, j * pieceHeight, pieceWidth, pieceHeight);
                imagePiece.bitmap = bm;

                pieces.add(imagePiece);
            }
        }
        return pieces;
    }


    /**
     * The picture scaled, with its aspect ratio, to the width of a diary page (the screen width),
     * so the head, body and foot pieces are cut at the sizes the editor draws them.
     */
    public static Bitmap scaleToStandardSize(Bitmap bitmap) {
        int width = DiaryApplication.getWidth();
        // Returns the same instance, not a copy, when there is no bitmap, the screen width is not
        // known yet, or the width already matches.
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        // A 540x800 bitmap on a 1080-wide screen becomes 1080x1600; Math.max keeps a very wide,
        // flat image at least one pixel tall.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Head and foot are each (height - 10) / 2 tall. At height 1010 the pieces cover 0..500,
     * 500..510 and 510..1010, and at an odd 1011 the last row is left out. A createBitmap failure,
     * such as a negative size when the height is under 10, is caught and that piece is skipped, so
     * the list can hold fewer than three.
     */
    public static List<ImagePiece> splitDiaryBg(Bitmap bitmap){
        List<ImagePiece> pieces = new ArrayList<>(DEFAULT_X_PIECE);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int pieceWidth = width / DEFAULT_Y_PIECE;
        int pieceHeight = height / DEFAULT_X_PIECE;
        for (int i = 0; i < DEFAULT_Y_PIECE; i++) {
            for (int j = 0; j < DEFAULT_X_PIECE; j++) {
                ImagePiece imagePiece = new ImagePiece();
                // With one column this is just j: 0 head, 1 body, 2 foot.
                imagePiece.index = j + i * DEFAULT_Y_PIECE;

                Log.e("tagsimple", "xValue"+i+",xValue:0");
                int yValue;
                if (j==0){
                    yValue = 0;
                }else if (j == 1){
                    yValue = (height - BODY_IMG_PX) /2;
                }else {
                    yValue = (height - BODY_IMG_PX) /2 + BODY_IMG_PX;
                }

                try {
                    Bitmap bm;
                    if (j==1){
                        bm =Bitmap.createBitmap(bitmap, i * pieceWidth, yValue, pieceWidth, BODY_IMG_PX);
                    }else {
                        bm =Bitmap.createBitmap(bitmap, i * pieceWidth, yValue , pieceWidth, (height - BODY_IMG_PX) /2);
                    }

                    imagePiece.bitmap = bm;
                    pieces.add(imagePiece);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return pieces;
    }

    /**
     * At height 1500 the body is 400 tall and the pieces cover 0..550, 550..950 and 950..1500. At
     * 1100 or less the body size is zero or negative, so the body is skipped and the foot moves to
     * list position 1.
     */
    public  static List<ImagePiece> split2Pic(Bitmap bitmap){
        List<ImagePiece> pieces = new ArrayList<>(DEFAULT_X_PIECE);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int pieceWidth = width / DEFAULT_Y_PIECE;
        int pieceHeight = height / DEFAULT_X_PIECE;
        final int bodyHeight= height-1100;
        for (int i = 0; i < DEFAULT_Y_PIECE; i++) {
            for (int j = 0; j < DEFAULT_X_PIECE; j++) {
                ImagePiece imagePiece = new ImagePiece();
                imagePiece.index = j + i * DEFAULT_Y_PIECE;

                Log.e("tagsimple", "xValue"+i+",xValue:0");
                int yValue;
                if (j==0){
                    yValue = 0;
                }else if (j == 1){
                    yValue = 550;
                }else {
                    yValue = 550 + bodyHeight;
                }

                try {
                    Bitmap bm;
                    if (j==1){
                        bm =Bitmap.createBitmap(bitmap, i * pieceWidth, yValue, pieceWidth, bodyHeight);
                    }else {
                        bm =Bitmap.createBitmap(bitmap, i * pieceWidth, yValue , pieceWidth, 550);
                    }

                    imagePiece.bitmap = bm;
                    pieces.add(imagePiece);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return pieces;

    }

    public static Bitmap getSuitablePic(Bitmap bitmap){
        // Short images are returned as a separate immutable ARGB_8888 copy rather than the input
        // itself.
        if (bitmap.getHeight() <= 1100) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Above 1100 pixels all three pieces exist, so positions 0 and 2 are the head and foot;
        // the result is 1100 pixels tall, with the body removed.
        List<ImagePiece> mImagePieces = split2Pic(bitmap);
        return  newBitmap(mImagePieces.get(0).bitmap,mImagePieces.get(2).bitmap);
    }

    public static Bitmap newBitmap(Bitmap topBitmap, Bitmap bottomBitmap) {

         Bitmap newBitmap;

        int width = topBitmap.getWidth();
        if (bottomBitmap.getWidth() != width) {
            // The bottom keeps its aspect ratio at the top's width: 500x300 under a 750-wide top
            // becomes 750x450, with the quotient truncated.
            int newHeight = bottomBitmap.getHeight() * width / bottomBitmap.getWidth();
            newBitmap = Bitmap.createBitmap(width, topBitmap.getHeight() + newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            bottomBitmap = getNewSizeBitmap(bottomBitmap ,width ,newHeight);

            canvas.drawBitmap(topBitmap, 0, 0, null);
            canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), null);

        }else {
            newBitmap = Bitmap.createBitmap(width, topBitmap.getHeight() + bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(topBitmap, 0, 0, null);
            canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), null);

        }



        return newBitmap;
    }

    /**
     * Separate x and y factors, so the aspect ratio is not kept; the result is about width by
     * height.
     */
    public static Bitmap getNewSizeBitmap(Bitmap srcBitmap ,int width ,int height){
        float scaleWidth = ((float) width)/srcBitmap.getWidth();
        float scaleHeight = ((float) height)/srcBitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return  Bitmap.createBitmap(srcBitmap,0,0, srcBitmap.getWidth(), srcBitmap.getHeight(),matrix,true);

    }

    public static Bitmap s(Bitmap bitmap){
        Bitmap destBitmap = Bitmap.createScaledBitmap(bitmap, 750, 1100, true);
        Log.d("imageSA","width:"+destBitmap.getWidth()+",height:"+destBitmap.getHeight());
        return destBitmap;
    }
}
