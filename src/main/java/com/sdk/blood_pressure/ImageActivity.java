/*
 * Shows one media file whose path arrives in the "path" intent extra. If the file exists, a path
 * containing "jpg" is decoded into an ImageView, and any other path plays in a VideoView with
 * playback controls. A missing file only shows a toast and leaves the viewer empty.
 */
package com.sdk.blood_pressure;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;

public class ImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		
		final String path = getIntent().getStringExtra("path"); //가져온 이미지 경로 저장
		File f = new File(path);
		final LinearLayout viewer = (LinearLayout) findViewById(R.id.viewer);
		if(f.exists()){ //저장된 이미지 파일이 있으면
			
			// This is a substring test, so "jpg" anywhere in the path, not only in the extension,
			// selects the image branch.
			if(path.contains("jpg")) {
				Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				ImageView image = new ImageView(this);
				viewer.addView(image);
				image.setImageBitmap(bitmap);
			}
			else {
				final VideoView mVideoView = new VideoView(this);
				viewer.addView(mVideoView);
				final MediaController mc = new MediaController(this);
				mVideoView.setMediaController(mc);
				mVideoView.setVideoPath(path);
				// Places the video surface above the activity window.
				mVideoView.setZOrderOnTop(true);
				mVideoView.requestFocus();
				

				// Playback begins from position 0 as soon as the file is prepared.
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mVideoView.seekTo(0);
						mVideoView.start();
						
					}
				});
			
			}
		}
		else
			Toast.makeText(this, "File not found.", Toast.LENGTH_SHORT).show();
	}

}
