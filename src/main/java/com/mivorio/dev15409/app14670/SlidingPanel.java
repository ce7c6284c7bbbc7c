/*
 * A LinearLayout that, when built, reads an integer duration from its XML attributes and loads a
 * fade animation from resources. Its animation listener only clears the pressed state when an
 * animation starts. SavedState carries one int through a Parcel, placed after the superclass
 * state.
 */
package com.mivorio.dev15409.app14670;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SlidingPanel extends LinearLayout {

	private int duration = 300;
	private boolean isOpen = false;
	private Animation animation = null;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlidingPanel, 0 ,0);

		// Reads the duration attribute, falling back to 300 when the layout does not set it.
		this.duration = a.getInt(R.styleable.SlidingPanel_duration,
				300);
		// The TypedArray must not be read after it is recycled, so the duration is read first.
		a.recycle();
		animation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}

	Animation.AnimationListener listener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			setPressed(false);
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	};

	static class SavedState extends BaseSavedState {
		int value;

		private SavedState(Parcel in) {
			super(in);
			// Reads in the same order that writeToParcel writes: the superclass state first, then
			// the int.
			this.value = in.readInt();
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(this.value);
		}
		
	    /**
	     * Parcelable needs this static CREATOR to rebuild SavedState instances from a Parcel.
	     */
	    public static final Parcelable.Creator CREATOR =
	            new Parcelable.Creator() {
			        public SavedState createFromParcel(Parcel in) {
			            return new SavedState(in);
			        }
			        public SavedState[] newArray(int size) {
			            return new SavedState[size];
			        }
		    	};
	}

}
