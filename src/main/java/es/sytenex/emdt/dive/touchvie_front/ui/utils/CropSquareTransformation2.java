package es.sytenex.emdt.dive.touchvie_front.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;

/**
 * Scales and crops a bitmap to the target size, keeping the part around the anchor, given as a
 * percentage of width and height.
 */
public class CropSquareTransformation2 implements Transformation {
	private int targetWidth ;
	private int targetHeight ;
	private int anchor_x ;
	private int anchor_y ;

	public CropSquareTransformation2(int width, int height, int x, int y) {
		targetWidth = width;
		targetHeight = height;
		anchor_x = x;
		anchor_y = y;
	}

	@Override
	public Bitmap transform(Bitmap source) {

		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		int finalWidth = sourceWidth;
		int finalHeight = sourceHeight;
		int finalOffsetX = 0;
		int finalOffsetY = 0;
		float scaleX = 1;
		float scaleY = 1;

		Matrix matrix = new Matrix();

		// Scale
		float scaleSizeX=1;
		float scaleSizeY=1;
		// A zero target side takes the other side's scale, so the aspect ratio is kept; 0x0 gives
		// no crop.
		if(targetWidth!=0) scaleSizeX = (float)targetWidth/sourceWidth;
		else scaleSizeX = (float)targetHeight/sourceHeight;
		if(targetHeight!=0) scaleSizeY = (float)targetHeight/sourceHeight;
		else scaleSizeY = (float)targetWidth/sourceWidth;


		if(scaleSizeX>scaleSizeY){
			// Height kept from the source so it fills the target after scaling; e.g. source
			// 200x200, target 100x50 gives 0.5/0.25 scales and a height of 100.
			finalHeight = (int) Math.ceil(scaleSizeY / scaleSizeX * sourceHeight);
			// Centers the crop on anchor_y percent; anchor 50 on height 200 with a crop of 100
			// gives offset 50.
			finalOffsetY = anchor_y*sourceHeight/100 - (finalHeight/2);

			// Check if the image is out of border
			if(finalOffsetY + finalHeight > sourceHeight){
				finalOffsetY = sourceHeight - (finalHeight);
			}

			// Scaling the y according to target image size
			scaleY = (float)targetHeight/finalHeight;
			scaleX = scaleSizeX;
		}
		else if (scaleSizeX<scaleSizeY){
			finalWidth = (int) Math.ceil(scaleSizeX / scaleSizeY * sourceWidth);
			finalOffsetX = anchor_x*sourceWidth/100 - (finalWidth/2);

			// Check if the image is out of borders
			if(finalOffsetX + finalWidth > sourceWidth){
				finalOffsetX = sourceWidth - (finalWidth);
			}

			// Scaling the x according to target image size
			scaleX = (float)targetWidth/finalWidth;
			scaleY = scaleSizeY;
		}
		else{ // Ratio preserved
			scaleX = scaleSizeX;
			scaleY = scaleSizeY;
		}
		// Checks if Scaling the bitmap is necessary
		if (shouldResize(sourceWidth, sourceHeight, targetWidth, targetHeight)) {
			// Scaling is applied only when the source is larger than the target in some side, so
			// small images are never enlarged.
			matrix.preScale(scaleX, scaleY);
		}

		//Check if offsets are out of border
		if(finalOffsetX<=0){
			finalOffsetX=0;
		}
		if(finalOffsetY<=0){
			finalOffsetY=0;
		}

		// cropping the bitmap from source using transform matrix
		if((targetWidth!=0) && (targetHeight!=0) && (sourceWidth!=0) && (sourceHeight!=0) && (finalWidth!=0) && (finalHeight!=0)) {
			Bitmap mBitmap = Bitmap.createBitmap(
					source,
					finalOffsetX,
					finalOffsetY,
					finalWidth,
					finalHeight,
					matrix,
					true);
			// createBitmap can return the source itself; it is recycled only when a new bitmap was
			// made, as Picasso requires.
			if (mBitmap != source) {
				source.recycle();
				source = mBitmap;
			}
		}
		return source;

	}

	@Override
	public String key() {
		// Cache key includes size and anchor, so each combination has its own cache entry in Picasso.
		return "square(" + targetWidth + "x" + targetHeight + "," + anchor_x + "," + anchor_y + ")";
	}

	private static boolean shouldResize(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
		return sourceWidth > targetWidth || sourceHeight > targetHeight;
	}
}
