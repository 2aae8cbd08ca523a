/*
 * Gallery that draws its children in cover-flow style: each child is turned about its vertical
 * axis by an angle set by how far its centre lies from the gallery centre, and children nearer the
 * centre get a larger depth shift. onSizeChanged stores that centre, getChildStaticTransformation
 * turns each child's offset into an angle, and applyCoverTransform builds the 3D matrix with one
 * shared Camera. setAdapter accepts only a CoverFlowImageAdapter and pushes the configured image
 * size, plus an optional reflection wrapper, into it.
 */
package com.syralio.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import unnamed.CoverFlowImageAdapter;
import unnamed.ReflectingImageAdapter;
import unnamed.UiHelper;

public class CoverFlow extends Gallery {
	/**
	 * Graphics Camera used for transforming the matrix of ImageViews
	 */
	public final Camera mCamera = new Camera();

	/**
	 * The maximum angle the Child ImageView will be rotated by
	 */
	public int mMaxRotationAngle = 60;

	/**
	 * The maximum zoom on the centre Child
	 */
	public int mMaxZoom = -120;

	/**
	 * The Centre of the Coverflow
	 */
	public int mCoveflowCenter;

	public CoverFlow(Context context) {
		super(context);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Get the Centre of the Coverflow
	 * 
	 * @return The centre of this Coverflow.
	 */
	private int getCenterOfCoverflow() {
		// Midpoint of the content area: width 1080 with 20 px padding on each side gives (1080 -
		// 40) / 2 + 20 = 540.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	@Override
	public boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();
		int rotationAngle = 0;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == mCoveflowCenter) {
			// Children must be ImageViews, or the cast throws ClassCastException.
			applyCoverTransform((ImageView) child, t, rotationAngle);
		} else {
			// One child width of offset equals the full maximum angle: centre 540, child width 200
			// and child centre 440 give (100 / 200) * 60 = 30 degrees; children left of centre get
			// positive angles.
			rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				// A child centred at 240 would give 90, clamped here to 60.
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
			}

			applyCoverTransform((ImageView) child, t, rotationAngle);
		}

		return true;
	}

	public final void applyCoverTransform(ImageView imageView, Transformation t, int rotationAngle) {
		// save and restore bracket the changes so the shared camera starts from the same state for
		// every child.
		mCamera.save();

		final Matrix imageMatrix = t.getMatrix();
		// Size comes from the layout params, so each child needs explicit pixel dimensions for the
		// pivot below.
		final int imageHeight = imageView.getLayoutParams().height;
		final int imageWidth = imageView.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);

		mCamera.translate(0.0f, 0.0f, 100.0f);

		// As the angle of the view gets less, zoom in
		if (rotation < mMaxRotationAngle) {

			// With the defaults, angle 0 adds -120 and angle 30 adds -75 to the 100 above; at the
			// maximum angle this step is skipped and the depth stays 100.
			float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
			mCamera.translate(0.0f, 0.0f, zoomAmount);
		}

		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// Moving the image centre to the origin before the camera matrix and back after it makes
		// the turn happen about the image middle rather than its corner.
		imageMatrix.preTranslate(-(imageWidth / 2.0f), -(imageHeight / 2.0f));
		imageMatrix.postTranslate(imageWidth / 2.0f, imageHeight / 2.0f);
		mCamera.restore();
	}

	public float getImageHeight() {
		return imageHeight;
	}

	public float getImageReflectionRatio() {
		return imageReflectionRatio;
	}

	public float getImageWidth() {
		return imageWidth;
	}

	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	public int getMaxZoom() {
		return mMaxZoom;
	}

	public float getReflectionGap() {
		return reflectionGap;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// mCoveflowCenter stays 0 until the first size change.
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setImageHeight(float imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageReflectionRatio(float imageReflectionRatio) {
		this.imageReflectionRatio = imageReflectionRatio;
	}

	public void setImageWidth(float imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}

	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

	public void setReflectionGap(float reflectionGap) {
		this.reflectionGap = reflectionGap;
	}

	public void setWithReflection(boolean withReflection) {
		this.withReflection = withReflection;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		if (!(adapter instanceof CoverFlowImageAdapter)) {
			throw new IllegalArgumentException(UiHelper.appendClassName(CoverFlowImageAdapter.class, UiHelper.newBuilder("The adapter should derive from ")));
		}
		CoverFlowImageAdapter coverflowImageAdapter = (CoverFlowImageAdapter) adapter;
		// Sizes are copied now, so the image size setters must be called before setAdapter.
		coverflowImageAdapter.setWidth(imageWidth);
		coverflowImageAdapter.setHeight(imageHeight);
		if (withReflection) {
			ReflectingImageAdapter adapterWithReflection = new ReflectingImageAdapter(coverflowImageAdapter);
			adapterWithReflection.reflectionGap = reflectionGap;
			adapterWithReflection.imageReflectionRatio = imageReflectionRatio;
			adapterWithReflection.setWidth(imageWidth);
			// The wrapper is taller by the reflection ratio: height 200 with ratio 0.5 becomes
			// 300.
			adapterWithReflection.setHeight(imageHeight * (1 + imageReflectionRatio));
			adapter = adapterWithReflection;
		}

		super.setAdapter(adapter);
	}

	/**
	 * Filled through the setters above; they stay 0 and false unless set.
	 */
	public float imageWidth, imageHeight, reflectionGap, imageReflectionRatio;
	public boolean withReflection;
}
