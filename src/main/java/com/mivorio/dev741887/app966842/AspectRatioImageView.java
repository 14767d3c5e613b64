/*
 * Sizes an image view so that it keeps the aspect ratio of its drawable. The space it may take
 * comes from the measure specs, minus padding, and can be further capped by a fraction of the size
 * of a chosen ancestor view. The adjust flags then decide which side is derived from the other.
 * With no drawable, with no flags, or when the drawable has no intrinsic size, it falls back to
 * the normal ImageView measurement.
 */
package com.mivorio.dev741887.app966842;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{

	/**
	 * Fractions of the ancestor's size that cap the available height and width. Both default to 1.
	 */
	private final double heightRatio;
	private final double widthRatio;
	/**
	 * Id of the ancestor whose size caps the view. It is -1 when the attribute is not set, which
	 * turns the capping off.
	 */
	private final int parentId;
	private final boolean adjustHeight;
	private final boolean adjustWidth;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// The adjust attribute is a bit set. 0x01 enables height adjustment and 0x02 enables width
		// adjustment. With both bits set, the image is fitted inside the available box.
		adjustHeight = (attributes.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 0x01) == 1;
		adjustWidth = (attributes.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 0x02) == 2;
		// -1 is the default here, and it doubles as the "no ancestor" value tested in onMeasure.
		parentId = attributes.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
		widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
		heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);
		// The TypedArray must be recycled once the values are copied into the final fields.
		attributes.recycle();

	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{

		double width;
        double height;

		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		// This is the content box available inside the padding. Padding is added back whenever an
		// EXACTLY spec is built below.
		height = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
		width = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;

		// With both ratios at 1 the ancestor lookup is skipped, even if an id is set.
		if (parentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {

			View parent = (View) getParent();
			while (parent != null) {
				if (parent.getId() == parentId) {

					ViewGroup.LayoutParams layout = parent.getLayoutParams();
					if (layout != null) {
						double maxWidth = 0.0, maxHeight = 0.0;
						// Only a positive layout size is a fixed pixel size. MATCH_PARENT and
						// WRAP_CONTENT are negative, so the ancestor's last measured size is used
						// instead. For example, a measured width of 400 with widthRatio 0.5 and 20
						// px of padding gives maxWidth 180.
						if (layout.width > 0) {
							maxWidth = layout.width * widthRatio - horizontalPadding;
						} else {
							maxWidth = parent.getMeasuredWidth() * widthRatio- horizontalPadding;
						}

						if (layout.height > 0) {
							maxHeight = layout.height * heightRatio - verticalPadding;
						} else {
							maxHeight = parent.getMeasuredHeight() * heightRatio - verticalPadding;
						}

						// The cap only ever shrinks the available size, and a cap of 0 or less is
						// ignored.
						if (maxWidth > 0 && width > maxWidth) {
							width = maxWidth;
						}

						if (maxHeight > 0 && height > maxHeight) {
							height = maxHeight;
						}
					}
					// The search stops at the first ancestor with a matching id, even if that
					// ancestor has no layout params.
					break;
				}

				// The window's root has a parent that is not a View, where the search ends.
				parent = parent.getParent() instanceof View ? (View)parent.getParent() : null;
			}
		}

		Drawable d = getDrawable();

		if ( d != null )
		{
			if(adjustHeight && adjustWidth) {
				double imageWidth = d.getIntrinsicWidth();
				double imageHeight = d.getIntrinsicHeight();
				if (imageWidth > 0 && imageHeight > 0) {
					// The smaller scale factor makes the image fit inside the box. For example, a
					// 300x200 box and a 600x300 image give factors 0.5 and 0.667, so 0.5 is used
					// and the result is 300x150. Adding 0.5 before the int cast rounds the result.
					double ratio = Math.min(Math.abs(width / imageWidth), Math.abs(height / imageHeight));
					super.onMeasure (MeasureSpec.makeMeasureSpec ((int)(imageWidth * ratio + 0.5) + horizontalPadding, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec((int)(imageHeight * ratio + 0.5) + verticalPadding, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (adjustHeight) {

				int dw = d.getIntrinsicWidth();
				if (dw > 0) {
					// The height follows from the available width. For example, a width of 300 and
					// a 600x400 drawable give (int)(0.5 + 300*400/600) = 200. The width spec is
					// passed on unchanged.
					final int targetHeight = (int) (0.5 + width * d.getIntrinsicHeight() / dw);
					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(targetHeight + verticalPadding, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}

			} else if (adjustWidth) {
				int dh = d.getIntrinsicHeight();
				if (dh > 0) {
					// This mirrors the height case. For example, a height of 200 and a 600x400
					// drawable give a width of 300.
					final int targetWidth = (int) (0.5 + height * d.getIntrinsicWidth() / dh);
					super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
}
