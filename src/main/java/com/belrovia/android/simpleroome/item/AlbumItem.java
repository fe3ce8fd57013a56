/*
 * Builds one row of two album tiles from an inflated layout, and callers place the row through
 * getView. setData fills each tile with its title, author and cover image, and wires a tap on the
 * tile to open the album detail screen. jump2Album copies deviceCode and clockMusicSyncModel into
 * the Intent at tap time, so setDeviceCode and setClockMusicSyncModel must be called before the
 * user taps. When the second model is null, the second tile is hidden.
 */
package com.belrovia.android.simpleroome.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.belrovia.android.simpleroome.AlarmMusicDetailActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.model.ClockAlbumModel;
import com.belrovia.android.simpleroome.model.ClockMusicSyncModel;
import com.belrovia.android.simpleroome.view.GlideRoundTransform;

public class AlbumItem implements View.OnClickListener {
	private RelativeLayout rl_album1;
	private TextView tv_album1;
	private TextView tv_singer1;
	private ImageView iv_album1;
	private RelativeLayout rl_album2;
	private TextView tv_album2;
	private TextView tv_singer2;
	private ImageView iv_album2;
	private String deviceCode;
	private int type;
	private View mView;
	private Context mContext;
	private LayoutInflater inflater;
	private ClockMusicSyncModel clockMusicSyncModel;

	/**
	 * The layout is inflated here, so getView returns a usable row right after construction. The
	 * context must be an Activity, because jump2Album casts it to start the detail screen.
	 */
	public AlbumItem(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		initView();
	}

	private void initView() {
		// The layout is inflated with no parent, so nothing is attached yet and the root's layout
		// params are not resolved against a parent; the caller adds getView() to its own
		// container.
		mView = inflater.inflate(R.layout.item_alarm_album, null);
		rl_album1 = (RelativeLayout) mView.findViewById(R.id.rl_album1);
		tv_album1 = (TextView) mView.findViewById(R.id.tv_album1);
		tv_singer1 = (TextView) mView.findViewById(R.id.tv_singer1);
		iv_album1 = (ImageView) mView.findViewById(R.id.iv_album1);
		rl_album2 = (RelativeLayout) mView.findViewById(R.id.rl_album2);
		tv_album2 = (TextView) mView.findViewById(R.id.tv_album2);
		tv_singer2 = (TextView) mView.findViewById(R.id.tv_singer2);
		iv_album2 = (ImageView) mView.findViewById(R.id.iv_album2);
		setListener();
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public void setClockMusicSyncModel(ClockMusicSyncModel clockMusicSyncModel) {
		this.clockMusicSyncModel = clockMusicSyncModel;
	}

	/**
	 * model1 is dereferenced without a check, so it must not be null. model2 may be null, which
	 * hides the second tile.
	 */
	public void setData(final ClockAlbumModel model1,
			final ClockAlbumModel model2) {
		tv_album1.setText(model1.getTitle());
		tv_singer1.setText(model1.getAuthor());
		// The cover is center-cropped and then given rounded corners of 5, in that order.
		// DiskCacheStrategy.SOURCE keeps the downloaded original on disk rather than the
		// transformed result.
		Glide.with(mContext).load(model1.getCoverUrl())
				.transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 5)})
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new GlideDrawableImageViewTarget(iv_album1, 5));
		rl_album1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump2Album(model1);
			}
		});
		if (model2 != null) {
			tv_album2.setText(model2.getTitle());
			tv_singer2.setText(model2.getAuthor());
			Glide.with(mContext).load(model2.getCoverUrl())
					.transform(new BitmapTransformation[]{new CenterCrop(mContext), new GlideRoundTransform(mContext, 5)})
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(new GlideDrawableImageViewTarget(iv_album2, 5));
			rl_album2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jump2Album(model2);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the second tile's space in the layout, so the first
			// tile is not stretched into it.
			rl_album2.setVisibility(View.INVISIBLE);
		}
	}

	private void startPlay(String song) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public View getView() {
		return mView;
	}

	private void setListener() {
	}

	/**
	 * All three extras come from the current fields, so a null deviceCode or model is passed on as
	 * null. The cast throws ClassCastException if the item was built with a non-Activity context.
	 * The result returns to that Activity's onActivityResult under request code 10001.
	 */
	protected void jump2Album(ClockAlbumModel model) {
		Intent intent = new Intent(mContext, AlarmMusicDetailActivity.class);
		intent.putExtra("model", model);
		intent.putExtra("clockMusicSyncModel", clockMusicSyncModel);
		intent.putExtra("deviceCode", deviceCode);
		((Activity) mContext).startActivityForResult(intent, 10001);
	}

}
