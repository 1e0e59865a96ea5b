/*
 * Shows a splash image named by an Intent extra for about two seconds, then closes itself.
 * onCreate builds a full-screen FrameLayout holding a hidden RelativeLayout with one ImageView.
 * onResume optionally forces landscape, resolves the image by mipmap name and starts a fade-in,
 * hold and fade-out animation whose end calls finish.
 */
package com.sp.channel.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.sp.channel.utils.XResourceUtil;

public class SplashActivity extends Activity {

    public static final String IMG_NAME_TAG = "splashImgName";
    public static final String ORIENTATION_TAG = "orientation";

    private FrameLayout frameLayout;
    private RelativeLayout layout;
    private ImageView imageView;

    /**
     * Set once the animation starts and never cleared, so later onResume calls neither restart it
     * nor reload the image.
     */
    private boolean inAnimation = false;
    private String splashImgName;
    private int orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Allowed after super.onCreate because no content has been set yet; after setContentView
        // below the request would fail.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        frameLayout = new FrameLayout(this);

        layout = new RelativeLayout(this);
        // Hidden until the animation starts, so the image does not appear at full opacity before
        // fading in.
        layout.setVisibility(View.INVISIBLE);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.addView(imageView, rl);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        frameLayout.addView(layout, fl);
        setContentView(frameLayout, params);

        splashImgName = this.getIntent().getStringExtra(IMG_NAME_TAG);
    }

    private Animation getAnimation() {
        // Timeline: fade in over 0 to 500 ms, stay fully visible until 1500 ms, then fade out over
        // 1500 to 2000 ms.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);

        // false lets each fade keep its own interpolator instead of sharing one.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);
        return animationSet;
    }

    private void startAnimationFrom(int resourceId) {
        if (!inAnimation) {
            inAnimation = true;
            imageView.setImageResource(resourceId);
            Animation animation = getAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });

            layout.startAnimation(animation);
            layout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
	protected void onResume()
	{
		super.onResume();
		// Read on each resume; a missing extra gives 0, ORIENTATION_UNDEFINED, which leaves the
		// orientation unchanged.
		orientation = getIntent().getIntExtra(ORIENTATION_TAG,0);
		if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
        // splashImgName must name a mipmap resource, which XResourceUtil resolves by name before
        // the animation starts.
        startAnimationFrom(XResourceUtil.getMipmapId(this, splashImgName));
	}

}
