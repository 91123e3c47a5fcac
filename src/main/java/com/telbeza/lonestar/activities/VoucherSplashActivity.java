/*
 * Shows a splash image loaded from the file path in the launch intent, then after splash_duration
 * milliseconds (default 1500) brings HomeActivity to the front and finishes. The delayed launch is
 * posted in onStart and cancelled in onStop; pressing back goes home at once and cancels it.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import screens.VoucherSplashBinding;

import java.io.File;

public class VoucherSplashActivity extends BaseActivity {
  private Runnable launchRunnable;
  private Handler handler;
  private long splashDuration;
  private String splashImagePath;
  private VoucherSplashBinding binding;

  @Override
  public void onBackPressed() {
    // REORDER_TO_FRONT brings an existing HomeActivity instance forward instead of stacking a new
    // one.
    Intent intent = new Intent(this, HomeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    startActivityIfNeeded(intent, 0);
    super.onBackPressed();
    // Cancelled after finishing, so the pending launch cannot start home a second time.
    if (handler != null) handler.removeCallbacks(launchRunnable);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler();
    binding = VoucherSplashBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    splashImagePath = getIntent().getStringExtra("splash_image");
    splashDuration = getIntent().getLongExtra("splash_duration", 1500);

    ImageView splashImage = binding.splashImage;
    File splashImageFile = new File(splashImagePath);

    // A missing file leaves the image view as the layout defines it.
    if (splashImageFile.exists()) {
      Bitmap splashImageBitmap = BitmapFactory.decodeFile(splashImagePath);
      splashImage.setImageBitmap(splashImageBitmap);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // A new runnable is posted on every start; onStop cancels the one before, so a stop and
    // restart queue only one launch.
    launchRunnable =
        new Runnable() {
          @Override
          public void run() {
            Intent intent = new Intent(VoucherSplashActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityIfNeeded(intent, 0);
            finish();
          }
        };
    handler.postDelayed(launchRunnable, splashDuration);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // While stopped, no launch fires; the next onStart posts a fresh one that waits the full
    // duration again.
    handler.removeCallbacks(launchRunnable);
  }
}
