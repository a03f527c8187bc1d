/*
 * Bundles the resource ids of a category's name, image and separator with its map bitmap and
 * subcategory ids; each value is set once by the constructor and only read back through getters.
 */
package com.calvero.city2go.others;

import android.graphics.Bitmap;

public class Category {
	private int mNameRes = 0;
	private int mImageRes = 0;
	private int mSepRes = 0;
	private Bitmap mMapBitmap = null;
	private CategoryId[] mSubCategory = null;
	
	public Category(int nameRes, int imageRes, int sepRes, Bitmap mapBitmap, CategoryId[] subcategory){
		mNameRes = nameRes;
		mImageRes = imageRes;
		mSepRes = sepRes;
		mMapBitmap = mapBitmap;
		mSubCategory = subcategory;
	}
	public int getNameRes(){return mNameRes;}
	public int getImageRes(){return mImageRes;}
	public int getSepRes(){return mSepRes;}
	public Bitmap getMapBitmap(){return mMapBitmap;};
	public CategoryId[] getSubCategory(){return mSubCategory;};
}
