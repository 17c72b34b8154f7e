/*
 * Draws a centred row of maxCount shaded dots, with the one at currentIndex drawn larger. On
 * setCur it runs a ValueAnimator whose updates IndexViewUpdateListener stores in animatedValue
 * before invalidating the view.
 */
package com.yf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class IndexView extends View {
	private int duration = 800;

	public IndexView(Context context) {
		this(context, null);
	}

	public IndexView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndexView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}


    private int maxCount=3;
    private int currentIndex=0;
    Shader shader=null;

	@Override
	protected void onDraw(Canvas canvas) {

		int height = getHeight();

		// Centres sit two heights apart, and the row spans that gap times maxCount minus one, plus
		// one height: height 20 and three dots give 40*2+20 = 100.
		int circleDis = height * 2;
		int circleOfAll = circleDis * (maxCount - 1) + height;

		if (circleOfAll > 0) {
            System.out.println("getWid:"+getWidth());
			// With width 200 the row starts at 50, which puts the centres at 60, 100 and 140.
			int left = (getWidth() - circleOfAll ) / 2;
			Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            for(int i=0;i<maxCount;i++)
            {
                int cx=circleDis*i+left+height/2;
                if(i==currentIndex)
                {
                    shader=new RadialGradient(cx,height/2,height/2,new int[]{Color.BLACK,0xAA888888,0x33FFFFFF},null, Shader.TileMode.MIRROR);
                    paint.setShader(shader);
                    canvas.drawCircle(cx,height/2, height/2, paint);
                }
                else
                {

                    // Other dots get radius 2*height/6, so height 20 gives 6 in integer maths.
                    shader=new RadialGradient(cx,height/2,2*height/6,new int[]{Color.BLACK,0x88555555,0x33FFFFFF},null, Shader.TileMode.MIRROR);
                    paint.setShader(shader);
                    canvas.drawCircle(cx,height/2, 2*height/6, paint);
                }

            }
            paint.setColor(Color.RED);
			super.onDraw(canvas);
		} else {
			super.onDraw(canvas);
		}

	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    super.onSizeChanged(w, h, oldw, oldh);
        System.out.println("w:"+w+"     h:"+h);
    }

	ValueAnimator animator;

	public void setCur(int index) {
		if (currentIndex != index) {

			// dis splits the width into maxCount*2+1 slots; width 210 and three dots give 30, so
			// moving from index 0 to 2 animates 30 to 150.
			int dis = getWidth() / (maxCount*2+1);

			if(animator!=null&&animator.isRunning())
			{
				animator.end();
			}

			animator = ObjectAnimator
					.ofInt(dis*2*currentIndex+dis, dis*2*index+dis);
			animator.addUpdateListener(new IndexViewUpdateListener(this));
			animator.start();


			// Set only after the animator is built, since its start value uses the old index.
			currentIndex = index;
		}
	}

	public void setMax(int max) {
		maxCount = max;
	}

    int animatedValue=-1;
}
