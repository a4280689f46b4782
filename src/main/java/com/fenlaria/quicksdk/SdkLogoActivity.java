/*
 * Shows a splash screen: a full-screen white layout with a logo that fades in. After a fixed delay
 * it starts the Airfight activity and finishes itself, with no transition animations.
 */
package com.fenlaria.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlaria.airfight.Airfight;
import com.fenlaria.airfight.cc.R;

public class SdkLogoActivity extends Activity {
	
	private static final int LOGO_START_OFFSET = 200;
	private static final int LOGO_DURATION = 1200;
	private static final int LOGO_END_OFFSET = 200;
	private Handler handler;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        LinearLayout container = new LinearLayout(this);
        container.setGravity(Gravity.CENTER);
        container.setBackgroundColor(Color.parseColor("#FFFFFF"));
		addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.flash_logo);
		
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		// The height is 1.5 times the screen width; for example, a width of 720 gives 1080. FIT_XY
		// stretches the image to that size.
		int height = (width * 3) / 2;
		logo.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		logo.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(logo);
		
		final AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(LOGO_DURATION);
		anim.setStartOffset(LOGO_START_OFFSET);
		logo.setAnimation(anim);
		anim.start();
		
		handler = new Handler();
		// The delay is 200 + 1200 + 200 = 1600 ms, covering the start offset, the fade and a short
		// hold after it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				gotoNextActivity();
			}
		}, LOGO_START_OFFSET + LOGO_DURATION + LOGO_END_OFFSET);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending runnable so that an activity already destroyed does not go on to
		// start the game.
		handler.removeCallbacksAndMessages(null);
	}
	
	private void gotoNextActivity() {
		Intent intent = new Intent(this, Airfight.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
		// Passing zero animations here, together with FLAG_ACTIVITY_NO_ANIMATION, removes the
		// transition in both directions.
		overridePendingTransition(0, 0);
	}
}
